/*
 * Supplies animators that scale a view's X and Y together from scaleFactor up to full size, half
 * size by default.
 */
package com.welderex.wear;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimatorFactory implements AnimatorProvider
{
    private final float scaleFactor;

    public ScaleAnimatorFactory()
    {
        this(0.5f);
    }

    public ScaleAnimatorFactory(float scaleFactor)
    {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public Animator[] createAnimators(View v)
    {
        // Both animators share target and range, so playing them together keeps the view's
        // proportions.
        return new ObjectAnimator[]
                {
                        ObjectAnimator.ofFloat(v, "scaleX", scaleFactor, 1.0f),
                        ObjectAnimator.ofFloat(v, "scaleY", scaleFactor, 1.0f),
                };
    }
}
