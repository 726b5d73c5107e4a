/*
 * Receives the outcome of saving an ImageCapture to the given file and updates the owning
 * activity. On error it logs the camera state, clears isTakePhotoing and, if the activity is still
 * alive, finishes it with result code 103. On success it records the photo path, passes the URI to
 * onFileSaved, sets takeStatus to 1 and posts the preview sizing and the retake view to the image
 * view. Each posted block checks again that the activity is alive, because the activity can finish
 * between posting and running.
 */
package com.evdevan.xun.camera

import android.content.Intent
import android.net.Uri
import androidx.camera.core.CameraState
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.ToastUtil
import java.io.File

/**
 * 视频录制Activity的拍照回调类
 * 处理拍照保存结果和错误
 */
class VideoRecordActivityTakePictureCallback(
    private val activity: VideoRecordActivity,
    private val file: File
) : ImageCapture.OnImageSavedCallback {

    override fun onError(exception: ImageCaptureException) {

        LogUtil.e("  异常消息: ${exception.message}")
        if (exception.cause != null) {
            LogUtil.e("  根本原因: ${exception.cause?.message}")
        }

        //检查相机状态
        if (activity.mCameraInfo != null) {
            try {
                // Reading the camera state is for logging only, and any failure here is logged
                // without changing the outcome.
                val cameraState = activity.mCameraInfo?.cameraState?.value
                if (cameraState != null) {
                    LogUtil.e("  相机是否开启: ${cameraState.type == CameraState.Type.OPEN}")
                }
            } catch (e: Exception) {
                LogUtil.e("获取相机状态时出错: ${e.message}")
            }
        }
        
        // 重置拍照状态
        activity.isTakePhotoing = false
        
        // 检查Activity状态
        if (activity.isFinishing || activity.isDestroyed) {
            // isTakePhotoing has already been cleared at this point, so the flag is reset on every
            // error path, including this early return.
            return
        }
        
        activity.runOnUiThread {
            if (!activity.isFinishing && !activity.isDestroyed) {
                ToastUtil.showInThread(activity, "拍照失败，请重试")
                val resultIntent = Intent()
                activity.setResult(103, resultIntent)
                activity.finish()
            }
        }
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        try {
            // 检查Activity状态
            if (activity.isFinishing || activity.isDestroyed) {
                LogUtil.e("Activity已销毁，取消处理拍照结果")
                activity.isTakePhotoing = false
                return
            }
            
            // A null savedUri falls back to a file Uri of the constructor's file, and iPhotoPath
            // always comes from that file.
            val savedUri = outputFileResults.savedUri ?: Uri.fromFile(file)
            activity.iPhotoPath = file.absolutePath
            
            // 使用统一的方法处理文件保存
            activity.onFileSaved(savedUri)

            if (!activity.isFinishing && !activity.isDestroyed && activity.imagePhoto != null) {
                // The flag is cleared in the finally of the posted block, so it stays set until
                // the sizing and the retake view have run, even if they throw.
                activity.imagePhoto!!.post {
                    try {
                        //设置控件的大小
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            activity.adjustImageViewSize(activity.iPhotoPath.toString())
                            activity.showRemakeView()
                        }
                    } catch (e: Exception) {
                        LogUtil.e("显示拍照结果异常: ${e.message}")

                    } finally {
                        // 重置拍照状态
                        activity.isTakePhotoing = false
                    }
                }
            } else {
                // 重置拍照状态
                activity.isTakePhotoing = false
            }
            // This is set right after posting, so takeStatus is already 1 when the posted UI work
            // runs.
            activity.takeStatus = 1
            LogUtil.e("拍照成功: ${activity.iPhotoPath}")
        } catch (e: Exception) {
            LogUtil.e("处理拍照结果异常: ${e.message}")
            LogUtil.e("处理拍照结果异常堆栈:")
            e.printStackTrace()
            
            // 重置拍照状态
            activity.isTakePhotoing = false
            
            // Unlike onError, a failure here only shows a toast and leaves the activity open.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.runOnUiThread {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        ToastUtil.showInThread(activity, "拍照处理失败，请重试")
                    }
                }
            }
        }
    }
}
