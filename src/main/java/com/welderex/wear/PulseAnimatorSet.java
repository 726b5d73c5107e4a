/*
 * Runs two identical pulse animations. Each scales from 0 up to 1 and back over 2000 using eased
 * keyframes. The second starts half a period later, so the pulses alternate.
 */
package com.welderex.wear;

import android.animation.ValueAnimator;

public class PulseAnimatorSet extends AnimatorSetBase {
    @Override
    public void setDurations(Animation2... animation2s) {
        super.setDurations(animation2s);
        // Index 1 relies on createAnimations returning two animations; with fewer, this throws.
        animation2s[1].setAnimationDelay(1000);
    }

    @Override
    public Animation2[] createAnimations() {
        return new Animation2[]{
                new PulseAlphaAnimation(),
                new PulseAlphaAnimation()
        };
    }

    private class PulseAlphaAnimation extends ValueAnimation {
        PulseAlphaAnimation() {
            // Alpha stays at 153 while only scale animates, starting from the 0 of the first
            // keyframe.
            setAlpha(153);
            setScale(0f);
        }

        @Override
        public ValueAnimator createAnimator() {
            float[] progresses = {0f, .5f, 1f};
            return new KeyframesBuilder(this).scale(
                    progresses,
                    new Float[]{0f, 1f, 0f}
            ).duration(2000L).easeInOut(progresses).build();
        }
    }
}
