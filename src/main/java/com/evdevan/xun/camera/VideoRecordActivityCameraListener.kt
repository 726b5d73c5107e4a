/*
 * Turns preview touch gestures into CameraX controls. A tap runs autofocus at the touched point
 * and drives the focus animation, a double tap toggles zoom, and a pinch scales the zoom ratio.
 * Every call goes through the activity's camera control and preview view, which are dereferenced
 * with !!, so both must be set before any gesture arrives.
 */
package com.evdevan.xun.camera

import android.graphics.Point
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ZoomState
import androidx.lifecycle.LiveData
import java.util.concurrent.TimeUnit

/**
 * 视频录制Activity的相机手势监听器
 * 处理相机的手势操作（点击、双击、长按、缩放等）
 */
class VideoRecordActivityCameraListener(
    private val zoomState: LiveData<ZoomState>,
    private val activity: VideoRecordActivity
) : CameraXPreviewViewTouchListener.CustomTouchListener {

    override fun click(x: Float, y: Float) {
        // The view coordinates are mapped to a metering point, and the focus action uses autofocus
        // only. It cancels itself after 3 seconds.
        val point = activity.viewFinder!!.meteringPointFactory.createPoint(x, y)

        //对焦动作构造器。
        val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
            .setAutoCancelDuration(3, TimeUnit.SECONDS)
            .build()
        //开始对焦动画
        activity.mFocusView!!.startFocus(Point(x.toInt(), y.toInt()))
        //开始对焦
        val future = activity.mCameraControl!!.startFocusAndMetering(action)
        // The result is read on the main-thread executor, so future.get() returns the completed
        // result and the focus view is updated on the UI thread.
        future.addListener(
            {
                try {
                    //更新对焦动画状态
                    val result = future.get()
                    if (result.isFocusSuccessful) {
                        activity.mFocusView!!.onFocusSuccess()
                    } else {
                        activity.mFocusView!!.onFocusFailed()
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }, activity.mainThreadExecutor
        )
    }

    override fun doubleClick(x: Float, y: Float) {
        // This toggles zoom. Any ratio above the minimum resets to linear 0, and otherwise the
        // zoom jumps to 0.5, the middle of the linear range.
        if (zoomState.value!!.zoomRatio > zoomState.value!!.minZoomRatio) {
            //缩放比率，线性值（0.0到1.0）
            activity.mCameraControl!!.setLinearZoom(0.0f)
        } else {
            activity.mCameraControl!!.setLinearZoom(0.5f)
        }
    }

    override fun longPress(x: Float, y: Float) {
    }


    override fun zoom(delta: Float) {
        // Pinch scaling is relative: a ratio of 2.0 with a delta of 1.1 requests 2.2. Nothing
        // happens while no zoom state is available yet.
        zoomState.value?.let {
            val currentZoomRatio = it.zoomRatio
            activity.mCameraControl!!.setZoomRatio(currentZoomRatio * delta)
        }
    }

}
