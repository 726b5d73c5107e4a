/*
 * A compact title bar with a back button, a main title and a subtitle. It inflates the same
 * title-bar layout and reads its views by its own ids. Callers set the two titles and the back
 * listener after construction.
 */
package com.brarovia.ui_component.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarovia.ui_component.R;

/**
 * 小标题栏 WidgetView
 */
public class SmallTitleBar extends ConstraintLayout {
    private ImageView backButton;
    private TextView mainTitle;
    private TextView subTitle;

    public SmallTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public SmallTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SmallTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The ids end in Small, so these lookups pick different views from the shared layout than
     * EditTitleBar does.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        backButton = findViewById(R.id.backButtonSmall);
        mainTitle = findViewById(R.id.mainTitleSmall);
        subTitle = findViewById(R.id.subTitleSmall);
    }

    /**
     * Each setter checks its view for null. If an id is missing from the layout, the call does
     * nothing instead of throwing.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setMainTitle(String title) {
        if (mainTitle != null) {
            mainTitle.setText(title);
        }
    }

    public void setSubTitle(String title) {
        if (subTitle != null) {
            subTitle.setText(title);
        }
    }
}
