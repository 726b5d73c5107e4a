package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * A popup of a layout that dims its screen while shown: FilterPopup.create() sets it up (layout,
 * focus, outside touch, dim amount and colour, height, and what fills its views) and build() makes it.
 */
public class FilterPopup extends PopupWindow {

    /** Fills the popup's views once its layout is inflated. */
    public interface ViewInitializer {
        void initView(View view, FilterPopup popup);
    }

    private Context context;
    private float dimAmount;
    private int dimColor;
    private ColorDrawable dim;

    private FilterPopup() {
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * Shows the popup under the anchor, moved by x and y. The two gravities keep the form of the
     * callers (0, 1: under the anchor, from its left edge) and are otherwise not used.
     */
    public void showAt(View anchor, int verticalGravity, int horizontalGravity, int x, int y) {
        showAsDropDown(anchor, x, y);
        applyDim();
    }

    private void applyDim() {
        if (!(context instanceof Activity) || dimAmount <= 0) {
            return;
        }
        ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        dim = new ColorDrawable(dimColor);
        dim.setBounds(0, 0, root.getWidth(), root.getHeight());
        dim.setAlpha((int) (255 * dimAmount));
        ViewGroupOverlay overlay = root.getOverlay();
        overlay.add(dim);
    }

    @Override
    public void dismiss() {
        if (dim != null && context instanceof Activity) {
            ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).getOverlay().remove(dim);
            dim = null;
        }
        super.dismiss();
    }

    /** Collects the popup's settings; build() makes the popup. */
    public static class Builder {
        private Context context;
        private int layoutRes;
        private boolean focusable;
        private boolean outsideTouchable;
        private float dimAmount;
        private int dimColor;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private ViewInitializer initializer;

        public Builder setLayout(Context context, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setDimColor(int dimColor) {
            this.dimColor = dimColor;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setOnViewCreated(ViewInitializer initializer) {
            this.initializer = initializer;
            return this;
        }

        public FilterPopup build() {
            FilterPopup popup = new FilterPopup();
            popup.context = context;
            popup.dimAmount = dimAmount;
            popup.dimColor = dimColor;
            View content = LayoutInflater.from(context).inflate(layoutRes, null, false);
            popup.setContentView(content);
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setHeight(height);
            popup.setFocusable(focusable);
            popup.setOutsideTouchable(outsideTouchable);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            if (initializer != null) {
                initializer.initView(content, popup);
            }
            return popup;
        }
    }
}
