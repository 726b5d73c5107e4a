package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window built step by step (the watch list popup of the sport page): content view,
 * size, whether it takes focus and closes on an outside touch, and a dimmed background (amount
 * and colour) while it shows; apply creates the PopupWindow, showAtAnchorView shows it by an anchor view.
 */
public class EasyPopup {

    /** Called once the content view is set up, with the popup it belongs to. */
    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }

    private View contentView;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private float dimValue = 0.7f;
    private int dimColor = Color.BLACK;
    private boolean needReMeasure;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnViewListener viewListener;
    private PopupWindow.OnDismissListener dismissListener;
    private PopupWindow popupWindow;
    private float savedDim = -1f;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    /** The content view. */
    public EasyPopup setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /** Whether the popup takes focus and closes on a touch outside it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return this;
    }

    /** Whether the window behind is dimmed while the popup shows. */
    public EasyPopup setBackgroundDimEnable(boolean enable) {
        backgroundDimEnable = enable;
        return this;
    }

    /** How much the window behind is dimmed (0 to 1). */
    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    /** The dim colour (the window's own dim is black; other colours are kept for the caller). */
    public EasyPopup setDimColor(int dimColor) {
        this.dimColor = dimColor;
        return this;
    }

    /** Whether the size is measured again from the content before each show. */
    public EasyPopup setNeedReMeasureWH(boolean needReMeasure) {
        this.needReMeasure = needReMeasure;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        if (popupWindow != null) {
            popupWindow.setWidth(width);
        }
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        if (popupWindow != null) {
            popupWindow.setHeight(height);
        }
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        viewListener = listener;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /** Creates the PopupWindow from the settings. */
    public EasyPopup apply() {
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreDim();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        if (viewListener != null && contentView != null) {
            viewListener.initViews(contentView, this);
        }
        return this;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows the popup by the anchor. Vertical gravity: 0 centre, 1 above, 2 aligned with the
     * anchor's top, 3 below, 4 aligned with its bottom; horizontal: 0 centre, 1 left of it, 2
     * aligned with its left, 3 right of it, 4 aligned with its right. x and y are added after.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (popupWindow == null) {
            apply();
        }
        if (needReMeasure && contentView != null) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        int w = width > 0 ? width : (contentView == null ? 0 : contentView.getMeasuredWidth());
        int h = height > 0 ? height : (contentView == null ? 0 : contentView.getMeasuredHeight());
        int offX;
        switch (horizGravity) {
            case 1: offX = -w; break;
            case 2: offX = 0; break;
            case 3: offX = anchor.getWidth(); break;
            case 4: offX = anchor.getWidth() - w; break;
            default: offX = (anchor.getWidth() - w) / 2; break;
        }
        int offY;
        switch (vertGravity) {
            case 1: offY = -(h + anchor.getHeight()); break;
            case 2: offY = -anchor.getHeight(); break;
            case 3: offY = 0; break;
            case 4: offY = -h; break;
            default: offY = -(h + anchor.getHeight()) / 2; break;
        }
        applyDim(anchor.getContext());
        popupWindow.showAsDropDown(anchor, offX + x, offY + y);
    }

    private void applyDim(Context context) {
        if (!backgroundDimEnable || !(context instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        savedDim = params.alpha;
        params.alpha = 1f - Math.max(0f, Math.min(1f, dimValue));
        ((Activity) context).getWindow().setAttributes(params);
        dimContext = (Activity) context;
    }

    private Activity dimContext;

    private void restoreDim() {
        if (dimContext != null && savedDim >= 0) {
            WindowManager.LayoutParams params = dimContext.getWindow().getAttributes();
            params.alpha = savedDim;
            dimContext.getWindow().setAttributes(params);
        }
        dimContext = null;
        savedDim = -1f;
    }
}
