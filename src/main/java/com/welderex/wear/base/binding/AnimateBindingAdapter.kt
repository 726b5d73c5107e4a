/*
 * Data-binding attributes that show or hide views, either at once or with ViewCompat's property
 * animator. The animated variants set VISIBLE as the animation starts and apply INVISIBLE or GONE
 * only when it ends, so the view can still be seen while it fades out. INVISIBLE keeps the view's
 * space in layout and GONE removes it. The left variant also resizes a ConstraintLayout child's
 * percent width on every frame.
 */
package com.welderex.wear.base.binding

import android.content.res.ColorStateList
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.databinding.BindingAdapter

object AnimateBindingAdapter {

    @BindingAdapter("animInVisible")
    @JvmStatic
    fun setAnimInVisible(view: View?,visible:Boolean) {
       // A null view is ignored.
       if(view!=null){
           // Hiding moves the view to translationY -50 and alpha 0, while showing moves it to 0
           // and alpha 1.
           ViewCompat.animate(view)
               .translationY(if(visible) 0f else -50f)
               .alpha(if(visible) 1f else 0f)
               .setListener(object :ViewPropertyAnimatorListener{
                   override fun onAnimationStart(view: View) {
                       if(visible) {
                           // Without VISIBLE here, a view hidden earlier would stay invisible
                           // while its alpha rises.
                           view.visibility = View.VISIBLE
                           view.translationY = -50f
                       }
                   }

                   override fun onAnimationEnd(view: View) {
                       if(!visible) {
                           view.visibility = View.INVISIBLE
                       }
                       // Reset in both directions, so a hidden view is not left at its -50 offset
                       // when it is shown again instantly.
                       view.translationY = 0f
                   }

                   // Nothing is done on cancel, so visibility stays as the animation left it.
                   override fun onAnimationCancel(view: View) {
                   }

               })
               .start()
       }
    }
    /**
     * Same slide and fade as animInVisible, but the hidden view ends as GONE and gives up its
     * layout space.
     */
    @BindingAdapter("animVisible")
    @JvmStatic
    fun setAnimVisible(view: View?,visible:Boolean) {
        if(view!=null){
            ViewCompat.animate(view)
                .translationY(if(visible) 0f else -50f)
                .alpha(if(visible) 1f else 0f)
                .setListener(object :ViewPropertyAnimatorListener{
                    override fun onAnimationStart(view: View) {
                        if(visible) {
                            view.visibility = View.VISIBLE
                            view.translationY = -50f
                        }
                    }

                    override fun onAnimationEnd(view: View) {
                        if(!visible) {
                            view.visibility = View.GONE
                        }
                        view.translationY = 0f
                    }

                    override fun onAnimationCancel(view: View) {
                    }

                })
                .start()
        }
    }

    /**
     * Instant version of animInVisible, with no animation and no change to translation.
     */
    @BindingAdapter("solidInVisible")
    @JvmStatic
    fun setSolidInVisible(view: View?,visible:Boolean) {
        if(view!=null){
            view.visibility =  if(!visible) {
                View.INVISIBLE
            }else View.VISIBLE
        }
    }

    /**
     * Instant version of animVisible.
     */
    @BindingAdapter("solidVisible")
    @JvmStatic
    fun setSolidVisible(view: View?,visible:Boolean) {
        if(view!=null){
            view.visibility =  if(!visible) {
                View.GONE
            }else View.VISIBLE
        }
    }


    @BindingAdapter("backgroundTint")
    @JvmStatic
    fun setBackgroundTint(view: View?,imageRes:Int) {
        if(view!=null){
            // The int is used directly as a color for a single-state ColorStateList, so every
            // state gets the same tint.
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(imageRes))
        }
    }

    /**
     * Fades alpha with ease-in/ease-out timing and drives the view's percent width from alpha on
     * each frame.
     */
    @BindingAdapter("animVisibleLeft")
    @JvmStatic
    fun setLeftAnimVisible(vi: View?,visible:Boolean) {
        if(vi!=null){
            ViewCompat.animate(vi)
                .alpha(if(visible) 1f else 0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setUpdateListener {
                    // Width follows the alpha, capped at 40% of the parent
                    val percent = (it.alpha * 0.4f).coerceAtMost(0.4f)
                    // For example, alpha 0.5 gives a percent of 0.2, and alpha 1 gives the full
                    // 0.4.
                    var params = it.layoutParams as? ConstraintLayout.LayoutParams
                    params?.matchConstraintPercentWidth= percent
                    // Assigning the layout params again makes the new percent width take effect on
                    // each frame.
                    it.layoutParams = params
                }
                .setListener(object :ViewPropertyAnimatorListener{
                    override fun onAnimationStart(view: View) {
                        // Only visibility is changed here; this variant has no translation.
                        if(visible) {
                            view.visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationEnd(view: View) {
                        if(!visible) {
                            view.visibility = View.GONE
                        }
                    }

                    override fun onAnimationCancel(view: View) {
                    }

                })
                .start()
        }
    }


}
