/*
 * Animates float properties of one View in batches. Each setter records a PropertyOp with the
 * current value and the change to the target, then posts startRunnable on the view. All ops queued
 * before it runs therefore share one PropertyBatch and one animator. Every frame, the internal
 * listener sets each property to start plus fraction times delta, and an ended animator's batch
 * leaves animatorMap. Queuing a property that a running batch animates removes it from that batch;
 * a batch left empty has its animator cancelled.
 */
package com.welderex.wear;

import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

class ViewPropertyAnimatorImpl extends PropertyAnimatorBase {
    private long duration;
    /**
     * Duration, interpolator and start delay reach new animators only when their flag is set;
     * otherwise the animator's defaults stay.
     */
    private boolean hasDuration = false;

    private Interpolator interpolator;
    private boolean hasInterpolator = false;

    private long startDelay = 0;
    private boolean hasStartDelay = false;

    /**
     * Receives every callback forwarded by internalListener; set to null once animatorMap empties.
     */
    private AnimatorBase.Listener listener = null;
    private AnimatorListener internalListener = new AnimatorListener();

    /**
     * Held weakly so pending work does not keep the view alive; each use checks for null and skips
     * the view work.
     */
    private final WeakReference<View> viewRef;

    ArrayList<PropertyOp> pendingOps = new ArrayList<PropertyOp>();
    /**
     * Removed and reposted for each queued op, so several calls in one pass lead to a single
     * start.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimators();
        }
    };

    /**
     * Maps each running animator to its batch; the update and end callbacks look their batch up
     * here.
     */
    private HashMap<AnimatorBase, PropertyBatch> animatorMap =
            new HashMap<AnimatorBase, PropertyBatch>();

    ViewPropertyAnimatorImpl(View view) {
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Starts from the value at call time: scaleX(3) on a view at scale 1 records start 1 and delta
     * 2. With the view gone, start reads 0 and delta equals the target.
     */
    private void animateProperty(int property, float value) {
        float currentValue = getPropertyValue(property);
        float delta = (value - currentValue);
        addPropertyOp(property, currentValue, delta);
    }

    private void addPropertyOp(int property, float startValue, float deltaValue) {
        // Strips the property from batches until one becomes empty; the loop stops there, so at
        // most one animator is cancelled, after the key-set iteration ends.
        if (animatorMap.size() > 0) {
            AnimatorBase animToCancel = null;
            for (AnimatorBase anim : animatorMap.keySet()) {
                PropertyBatch batch = animatorMap.get(anim);
                if (batch.removeProperty(property) && batch.propertyMask == 0) {
                    // no more properties left in this operation - cancel it
                    animToCancel = anim;
                    break;
                }
            }
            if (animToCancel != null) {
                animToCancel.cancel();
            }
        }

        PropertyOp op = new PropertyOp(property, startValue, deltaValue);
        pendingOps.add(op);

        View v = viewRef.get();
        if (v != null) {
            v.removeCallbacks(startRunnable);
            v.post(startRunnable);
        }
    }

    // Property ids are single bits: 1 translationX, 2 translationY, 4 scaleX, 8 scaleY,
    // 16 rotation, 32 rotationX, 64 rotationY, 128 x, 256 y, 512 alpha
    private float getPropertyValue(int propertyId) {
        // Returns 0 for a collected view or an id outside the listed bits, such as a combined mask
        // like 12.
        float value = 0;
        View view = viewRef.get();

        if (view != null) {
            switch (propertyId) {
                case 128:
                    value = view.getX();
                    break;
                case 256:
                    value = view.getY();
                    break;
                case 1:
                    value = view.getTranslationX();
                    break;
                case 2:
                    value = view.getTranslationY();
                    break;
                case 512:
                    value = view.getAlpha();
                    break;
                case 4:
                    value = view.getScaleX();
                    break;
                case 8:
                    value = view.getScaleY();
                    break;
                case 16:
                    value = view.getRotation();
                    break;
                case 32:
                    value = view.getRotationX();
                    break;
                case 64:
                    value = view.getRotationY();
                    break;
            }
        }

        return value;
    }

    /**
     * A collected view or an id outside the listed bits leaves the view unchanged.
     */
    private void setPropertyValue(int propertyId, float value) {
        View view = viewRef.get();

        if (view != null) {
            switch (propertyId) {
                case 128:
                    view.setX(value);
                    break;
                case 256:
                    view.setY(value);
                    break;
                case 1:
                    view.setTranslationX(value);
                    break;
                case 2:
                    view.setTranslationY(value);
                    break;
                case 512:
                    view.setAlpha(value);
                    break;
                case 4:
                    view.setScaleX(value);
                    break;
                case 8:
                    view.setScaleY(value);
                    break;
                case 16:
                    view.setRotation(value);
                    break;
                case 32:
                    view.setRotationX(value);
                    break;
                case 64:
                    view.setRotationY(value);
                    break;
            }
        }
    }

    /**
     * One object serves as lifecycle and update listener for every animator started here; it finds
     * batches through animatorMap and relays lifecycle events to the client listener.
     */
    private class AnimatorListener implements AnimatorBase.Listener,
            ValueAnimatorBase.UpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimatorBase animator) {
            float fraction = animator.getAnimatedFraction();

            PropertyBatch batch = animatorMap.get(animator);
            // 0x1ff covers every property bit except alpha
            if ((batch.propertyMask & 0x1ff) != 0) {
                View view = viewRef.get();
                if (view != null) {
                    view.invalidate();
                }
            }

            ArrayList<PropertyOp> ops = batch.ops;
            if (ops != null) {
                int count = ops.size();
                for (int i = 0; i < count; ++i) {
                    PropertyOp op = ops.get(i);
                    // Linear in the animator's fraction: start 1, delta 2 and fraction 0.25 give
                    // 1.5.
                    float value = op.startValue + (fraction * op.deltaValue);
                    setPropertyValue(op.propertyId, value);
                }
            }

            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }

        @Override
        public void onAnimationEnd(AnimatorBase animation) {
            if (listener != null) {
                listener.onAnimationEnd(animation);
            }

            // Drops the finished batch; once no animators remain, the client listener is detached.
            animatorMap.remove(animation);
            if (animatorMap.isEmpty()) {
                listener = null;
            }
        }

        @Override
        public void onAnimationStart(AnimatorBase animation) {
            if (listener != null) {
                listener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationCancel(AnimatorBase animation) {
            if (listener != null) {
                listener.onAnimationCancel(animation);
            }
        }

        @Override
        public void onAnimationRepeat(AnimatorBase animation) {
            if (listener != null) {
                listener.onAnimationRepeat(animation);
            }
        }
    }

    /**
     * Clones then clears the queue so ops added later form a new batch. The mask is the OR of the
     * op ids: scaleX plus scaleY gives 4 | 8 = 12. Only the animator's fraction is read, not its
     * value.
     */
    private void startAnimators() {
        ValueAnimatorBase animator = ValueAnimatorBase.ofFloat(1.0f);
        ArrayList<PropertyOp> ops = (ArrayList<PropertyOp>) pendingOps.clone();
        pendingOps.clear();
        int propertyMask = 0;
        int propertyCount = ops.size();
        for (int i = 0; i < propertyCount; ++i) {
            PropertyOp op = ops.get(i);
            propertyMask |= op.propertyId;
        }

        // Registered before start so the first update and end callbacks find the batch.
        animatorMap.put(animator, new PropertyBatch(propertyMask, ops));
        animator.addListener(internalListener);
        animator.addUpdateListener(internalListener);

        if (hasStartDelay) {
            animator.setStartDelay(startDelay);
        }
        if (hasDuration) {
            animator.setDuration(duration);
        }
        if (hasInterpolator) {
            animator.setInterpolator(interpolator);
        }

        animator.start();
    }

    /**
     * One property's animation: its id bit, the value captured when queued, and the change over
     * the full run.
     */
    private static class PropertyOp {
        int propertyId;
        float startValue, deltaValue;

        PropertyOp(int propId, float startVal, float delta) {
            propertyId = propId;
            startValue = startVal;
            deltaValue = delta;
        }
    }

    /**
     * Ops of one animator plus the OR of their ids; removeProperty keeps both in step, so mask 0
     * means nothing is left.
     */
    private static class PropertyBatch {
        int propertyMask;
        ArrayList<PropertyOp> ops;

        PropertyBatch(int mask, ArrayList<PropertyOp> ops) {
            propertyMask = mask;
            this.ops = ops;
        }

        /**
         * Removes the first op with this id and clears its bit, returning true only then; mask 12
         * minus scaleX (4) leaves 8.
         */
        boolean removeProperty(int prop) {
            if ((propertyMask & prop) != 0 && ops != null) {
                int count = ops.size();
                for (int i = 0; i < count; ++i) {
                    PropertyOp op = ops.get(i);
                    if (op.propertyId == prop) {
                        ops.remove(i);
                        propertyMask &= ~prop;
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public PropertyAnimatorBase scaleX(float value) {
        // Target is absolute; animateProperty derives the delta from the current scale.
        animateProperty(4, value);
        return this;
    }

    @Override
    public PropertyAnimatorBase scaleY(float value) {
        animateProperty(8, value);
        return this;
    }

    @Override
    public PropertyAnimatorBase setDuration(long duration) {
        // Zero is accepted; the value affects only animators started afterwards.
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " +
                    duration);
        }

        hasDuration = true;
        this.duration = duration;
        return this;
    }

    @Override
    public void start() {
        // Starts queued ops now rather than when the posted runnable runs.
        startAnimators();
    }
}
