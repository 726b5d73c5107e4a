/*
 * A selection-mode title bar. Each constructor inflates the shared title-bar layout into this view
 * and keeps the back button, count label and action button found there. Callers then attach click
 * listeners, set the selected count and change the action icon.
 */
package com.brarovia.ui_component.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarovia.ui_component.R;

public class EditTitleBar extends ConstraintLayout {
    private ImageView backButton;
    private TextView selectedCountText;
    private ImageView actionButton;

    public EditTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public EditTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EditTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * With attachToRoot true, the layout's views become children of this bar, so the findViewById
     * calls search inside it. Every constructor calls this, so the lookups finish before any
     * setter runs.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        backButton = findViewById(R.id.backButtonEdit);
        selectedCountText = findViewById(R.id.selectedCountText);
        actionButton = findViewById(R.id.actionButtonEdit);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnActionClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    /**
     * A count of 3 shows 已选择3项. If the layout has no view with that id, nothing is shown.
     */
    public void setSelectedCount(int count) {
        if (selectedCountText != null) {
            selectedCountText.setText("已选择" + count + "项");
        }
    }

    public void setActionIcon(@DrawableRes int iconResId) {
        if (actionButton != null) {
            actionButton.setImageResource(iconResId);
        }
    }
}
