/*
 * Handles the CameraX Finalize event that ends a video recording and chooses one of three
 * outcomes: a "too short" retry, a failure exit, or playback of the recorded file. Both the error
 * branch and the success branch resolve the output URI to a local File, store its path and URI in
 * outputFilePath and mUri, and read its duration. An empty URI, a missing file, a short duration
 * or a file-lookup exception sends the user back to the recording view through showMakeView. Other
 * failures show a generic error, set result code 103 and finish the activity. On success
 * takeStatus becomes 2 and playback starts on the video view's message queue.
 */
package com.evdevan.xun.camera

import android.content.Intent
import androidx.camera.video.VideoRecordEvent
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.ToastUtil
import com.evdevan.xun.utils.VideoUitls
import java.io.File
import java.io.FileNotFoundException

/**
 * 处理录制完成事件的扩展函数
 */
internal fun VideoRecordActivity.handleRecordFinalize(
    recordEvent: VideoRecordEvent,
    recordFile: File
) {
    // The cast throws ClassCastException for any other event type, so callers must pass only
    // Finalize events.
    val finalizeEvent = recordEvent as VideoRecordEvent.Finalize
    if (finalizeEvent.hasError()) {
        // 录制完成但有错误
        val mm = finalizeEvent.cause?.message ?: ""
        LogUtil.e("录制完成但有错误: $mm")
        
        // An error event can still carry an output URI, and the checks below use it to choose
        // between "too short" and a generic failure.
        if (finalizeEvent.outputResults.outputUri != null) {
            // 检查录制时长，防止极短录制导致的问题
            try {
                LogUtil.e("检查录制时长，URI: ${finalizeEvent.outputResults.outputUri}")
                val recordUri = finalizeEvent.outputResults.outputUri
                // 检查URI是否有效
                val uriString = recordUri.toString()
                if (uriString.length <= 0) {
                    LogUtil.e("录制的URI为空或无效")
                    ToastUtil.showInThread(this, "录制时间过短")
                    showMakeView()
                    return
                }
                
                // For a very short recording the conversion can return null or a file that does
                // not exist, and either case is reported as too short rather than as a failure.
                val file = UriUtils.uri2File(recordUri)
                if (file == null || !file.exists()) {
                    LogUtil.e("录制的文件不存在或无效: ${file?.absolutePath}")
                    ToastUtil.showInThread(this, "录制时间过短")
                    showMakeView()
                    return
                }
                // These fields are stored before the duration check, so they are overwritten even
                // when the recording is then rejected.
                outputFilePath = file.absolutePath
                mUri = recordUri
                
                val duration = VideoUitls.getDuration(outputFilePath)
                LogUtil.e("录制时长检查: ${duration}ms")
                if (duration / 1000 < 500L) {
                    ToastUtil.showInThread(this, "录制时间过短")
                    showMakeView()
                    return
                }
            } catch (e: Exception) {
                LogUtil.e("检查录制时长异常: ${e.message}")
                LogUtil.e("异常堆栈:")
                e.printStackTrace()

                // 对于特定的FileNotFoundException，我们直接处理
                if (e is FileNotFoundException) {
                    LogUtil.e("检测到极短录制导致的文件异常，提示录制时间过短")
                    ToastUtil.showInThread(this, "录制时间过短")
                    showMakeView()
                    return
                } else if (e.message?.contains("content provider") == true) {
                    LogUtil.e("检测到极短录制导致的文件异常，提示录制时间过短")
                    ToastUtil.showInThread(this, "录制时间过短")
                    showMakeView()
                    return
                } else if (e.message?.contains("No content provider") == true) {
                    LogUtil.e("检测到极短录制导致的文件异常，提示录制时间过短")
                    ToastUtil.showInThread(this, "录制时间过短")
                    showMakeView()
                    return
                }
            }
            
            // 其余情况显示通用错误提示
            ToastUtil.showInThread(this, "视频录制失败")
            // This point is reached when every check passed on an error event, or when an
            // unmatched exception occurred. The error event still counts as a failed recording,
            // and the activity ends with result code 103 and an empty Intent.
            val resultIntent = Intent()
            setResult(103, resultIntent)
            finish()
        } else {
            // With no output URI there is nothing to inspect, so this case is always treated as
            // too short.
            LogUtil.e("录制完成但outputUri为null，可能是极短录制")
            ToastUtil.showInThread(this, "录制时间过短")
            showMakeView()
        }
    } else {
        // 正常录制完成
        takeStatus = 2
        // takeStatus is set to 2 before validation, so it stays 2 even if the checks below send
        // the user back to recording.
        try {
            val recordUri = finalizeEvent.outputResults.outputUri
            if (recordUri.toString().length <= 0) {
                LogUtil.e("正常录制完成但URI为空")
                ToastUtil.showInThread(this, "录制时间过短")
                showMakeView()
                return
            }
            val file = UriUtils.uri2File(recordUri)
            if (file == null || !file.exists()) {
                LogUtil.e("正常录制完成但文件不存在: ${file?.absolutePath}")
                ToastUtil.showInThread(this, "录制时间过短")
                showMakeView()
                return
            }
            outputFilePath = file.absolutePath
            mUri = recordUri
            LogUtil.e("currentRecording  outputFilePath = $outputFilePath")
            if (VideoUitls.getDuration(outputFilePath) / 1000 < 500L) {
                ToastUtil.showInThread(this, "录制时间过短")
                showMakeView()
                return
            }
        } catch (e: Exception) {
            LogUtil.e("正常录制完成处理异常: ${e.message}")
            LogUtil.e("异常堆栈:")
            e.printStackTrace()
            // 特别针对FileNotFoundException和极短录制的情况进行处理
            if (e is FileNotFoundException || 
                (e.message?.contains("content provider") == true) || 
                (e.message?.contains("No content provider") == true)) {
                LogUtil.e("检测到极短录制导致的文件异常，提示录制时间过短")
                ToastUtil.showInThread(this, "录制时间过短")
                showMakeView()
                return
            }
            
            // 对于其他异常，显示通用错误提示
            ToastUtil.showInThread(this, "视频录制失败")
            val resultIntent = Intent()
            setResult(103, resultIntent)
            finish()
            // Returning here stops the playback setup below from running after finish().
            return
        }
        // This runs only after the URI, file and duration checks have passed.
        initCcompressRecordingPath(this@handleRecordFinalize)
        // recordFile is read only for these size logs, while playback uses outputFilePath.
        LogUtils.e("outputFilePath  file.length = " + recordFile.length())
        // Posting to the video view delays setting the path and starting playback until the view's
        // message queue runs them on the UI thread.
        mVideoView!!.post(Runnable {
            mVideoView!!.setVideoPath(outputFilePath)
            LogUtils.e("outputFilePath  未压缩 file.length = " + recordFile.length())
            playVideo()
            showRemakeVideoView()
        })
    }
}
