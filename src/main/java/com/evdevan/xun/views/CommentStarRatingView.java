/*
 * Shows a rating from 0 to 5 as five small star images in a row. The constructors create the stars
 * showing the ic_xmwb_prdou_star5 image. setRating clamps the value and then has updateStars pick
 * each star's image.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evdevan.xun.R;

public class CommentStarRatingView extends LinearLayout {

    private final ImageView[] stars = new ImageView[5];
    private float rating = 0.f;

    public CommentStarRatingView(Context context) {
        super(context);
        initStars(context);
    }

    public CommentStarRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStars(context);
    }

    public CommentStarRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStars(context);
    }

    private void initStars(Context context) {
        setOrientation(HORIZONTAL);

        // Both sizes are cast to int and so truncate: at density 1.5 the star is 15px and the gap
        // is 3px.
        int size = (int) (10 * context.getResources().getDisplayMetrics().density);
        int space = (int) (2 * context.getResources().getDisplayMetrics().density);

        for (int i = 0; i < 5; i++) {
            ImageView img = new ImageView(context);
            LayoutParams p = new LayoutParams(size, size);
            if (i > 0) p.leftMargin = space;
            img.setLayoutParams(p);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setImageResource(R.drawable.ic_xmwb_prdou_star5);

            stars[i] = img;
            addView(img);
        }
    }

    public void setRating(float rating) {
        // Out-of-range ratings are clamped, so 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0f, Math.min(rating, 5f));
        updateStars();
    }

    public float getRating() {
        return rating;
    }

    private void updateStars() {
        int full = (int) rating;
        float fractional = rating - full;

        for (int i = 0; i < 5; i++) {
            if (i < full) {
                stars[i].setImageResource(R.drawable.ic_xmwb_prdou_star3);
            } else if (i == full && fractional > 0) {
                // The star right after the whole ones shows star3 when the fraction is above one
                // half, and star4 when it is one half or less. For example, 3.7 gives four star3
                // and one star5, while 2.5 gives two star3, one star4 and two star5.
                if (fractional > 0.5f)
                    stars[i].setImageResource(R.drawable.ic_xmwb_prdou_star3);
                else
                    stars[i].setImageResource(R.drawable.ic_xmwb_prdou_star4);
            } else {
                stars[i].setImageResource(R.drawable.ic_xmwb_prdou_star5);
            }
        }
    }
}
