/*
 * Tracks two-finger movement from touch events: each update measures how far the focal point moved
 * since the stored previous event and adds that step to a running total. Event handling is split
 * between handlePointerDown and handleAction, which call back into GestureListener for moves,
 * scale checks and gesture end. The stored previous event is a copy made with MotionEvent.obtain.
 */
package com.welderex.wear;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class TwoFingerGestureDetector extends BaseGestureDetector {
    /**
     * Shared zero vector assigned to delta whenever the pointer count changes.
     */
    private static final PointF ZERO = new PointF();
    private final GestureListener listener;
    private PointF currentCenter;
    private PointF delta;
    private PointF previousCenter;
    private PointF totalTranslation;

    public interface GestureListener {
        void onGestureEnd(TwoFingerGestureDetector twoFingerGestureDetector);

        boolean onGestureMove(TwoFingerGestureDetector twoFingerGestureDetector);

        boolean onScaleCheck(TwoFingerGestureDetector twoFingerGestureDetector);
    }

    @Override
    protected void handlePointerDown(int i, MotionEvent motionEvent, int i2, int i3) {
        if (i == 0) {
            resetState();
            // The copy must be stored before updateCenter, which reads previousEvent and would
            // fail on null.
            this.previousEvent = MotionEvent.obtain(motionEvent);
            this.timeDelta = 0;
            updateCenter(motionEvent);
        } else if (i != 2) {
            if (i == 5) {
                MotionEvent motionEvent2 = this.previousEvent;
                if (motionEvent2 != null) {
                    motionEvent2.recycle();
                }
                this.previousEvent = MotionEvent.obtain(motionEvent);
                updateCenter(motionEvent);
            }
        } else {
            this.gestureInProgress = this.listener.onGestureMove(this);
        }
    }

    @Override
    protected void updateCenter(MotionEvent motionEvent) {
        super.updateCenter(motionEvent);
        // Delta is the focal point's move since previousEvent: centers (100, 200) then (110, 195)
        // give (10, −5), which is added to totalTranslation.
        MotionEvent lastEvent = this.previousEvent;
        this.currentCenter = BaseGestureDetector.getFocalPoint(motionEvent);
        this.previousCenter = BaseGestureDetector.getFocalPoint(lastEvent);
        boolean pointerCountChanged = this.previousEvent.getPointerCount() != motionEvent.getPointerCount();
        // A changed pointer count yields a zero step, so adding or lifting a finger does not make
        // the center jump.
        if (pointerCountChanged) {
            this.delta = ZERO;
        } else {
            PointF current = this.currentCenter;
            float currentX = current.x;
            PointF previous = this.previousCenter;
            this.delta = new PointF(currentX - previous.x, current.y - previous.y);
        }
        if (pointerCountChanged) {
            // The current event becomes the new baseline so later deltas measure from the new
            // finger layout.
            this.previousEvent.recycle();
            this.previousEvent = MotionEvent.obtain(motionEvent);
        }
        PointF total = this.totalTranslation;
        PointF step = this.delta;
        total.x += step.x;
        total.y += step.y;
    }

    public TwoFingerGestureDetector(Context context, GestureListener listener) {
        super(context);
        this.totalTranslation = new PointF();
        this.delta = new PointF();
        this.listener = listener;
    }

    @Override
    protected void handleAction(int i, MotionEvent motionEvent) {
        if (i != 1) {
            if (i == 2) {
                updateCenter(motionEvent);
                // Continues only while pressure stays above 0.67 of the previous value: 0.6 / 0.8
                // = 0.75 passes, 0.5 / 0.8 = 0.625 stops.
                if (this.currentPressure / this.previousPressure > 0.67f) {
                    if (motionEvent.getPointerCount() > 1) {
                        return;
                    }
                    // If the listener accepts, the current event becomes the baseline for the next
                    // move.
                    if (this.listener.onScaleCheck(this)) {
                        this.previousEvent.recycle();
                        this.previousEvent = MotionEvent.obtain(motionEvent);
                        return;
                    }
                    return;
                }
                return;
            } else if (i != 3) {
                return;
            }
        }
        // Values 1 and 3 end the gesture; the listener is notified before resetState runs.
        this.listener.onGestureEnd(this);
        resetState();
    }

    public PointF getDelta() {
        // Returns the internal PointF itself, which may be the shared ZERO instance, not a copy.
        return this.delta;
    }
}
