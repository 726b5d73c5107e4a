package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window built step by step: its content view, touch behaviour, width, the dimming of the
 * screen behind it (backgroundAlpha) and a callback once its view exists. showAtAnchor places it
 * by an anchor view: vertical 0 centre, 1 above, 2 below, 3 top edges aligned, 4 bottom edges
 * aligned; horizontal 0 centre, 1 left of, 2 right of, 3 left edges aligned, 4 right edges
 * aligned; then moved by x, y.
 */
public class PopupBuilder {

    /** Called once the popup's view is set, to look up and set up its children. */
    public interface PopupViewCallback {
        void onViewCreated(View view, PopupBuilder popupBuilder);
    }

    private View contentView;
    private boolean outsideTouchable = true;
    private boolean focusable = true;
    private float backgroundAlpha = 1f;
    private int backgroundColor = 0;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private PopupViewCallback viewCallback;
    private PopupWindow.OnDismissListener dismissListener;
    private PopupWindow popupWindow;

    public static PopupBuilder create() {
        return new PopupBuilder();
    }

    public PopupBuilder contentView(View view) {
        this.contentView = view;
        return this;
    }

    public PopupBuilder outsideTouchable(boolean touchable) {
        this.outsideTouchable = touchable;
        return this;
    }

    public PopupBuilder focusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    /** How bright the screen behind stays while the popup shows (1: not dimmed). */
    public PopupBuilder backgroundAlpha(float alpha) {
        this.backgroundAlpha = alpha;
        return this;
    }

    public PopupBuilder backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public PopupBuilder width(int width) {
        this.width = width;
        return this;
    }

    public PopupBuilder height(int height) {
        this.height = height;
        return this;
    }

    public PopupBuilder onCreateView(PopupViewCallback callback) {
        this.viewCallback = callback;
        return this;
    }

    public PopupBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public PopupBuilder build() {
        popupWindow = new PopupWindow(contentView, width, height, focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(() -> {
            setScreenAlpha(1f);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        if (viewCallback != null) {
            viewCallback.onViewCreated(contentView, this);
        }
        return this;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Redraws the popup (with its current views) where it is. */
    public void update() {
        if (isShowing()) {
            popupWindow.update();
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showAtAnchor(View anchor, int vertGravity, int horizGravity, int x, int y) {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = width > 0 ? width : contentView.getMeasuredWidth();
        int popupHeight = height > 0 ? height : contentView.getMeasuredHeight();
        int offsetY;
        switch (vertGravity) {
            case 1:
                offsetY = -(popupHeight + anchor.getHeight());
                break;
            case 2:
                offsetY = 0;
                break;
            case 3:
                offsetY = -anchor.getHeight();
                break;
            case 4:
                offsetY = -popupHeight;
                break;
            default:
                offsetY = -(anchor.getHeight() + popupHeight) / 2;
                break;
        }
        int offsetX;
        switch (horizGravity) {
            case 1:
                offsetX = -popupWidth;
                break;
            case 2:
                offsetX = anchor.getWidth();
                break;
            case 3:
                offsetX = 0;
                break;
            case 4:
                offsetX = anchor.getWidth() - popupWidth;
                break;
            default:
                offsetX = (anchor.getWidth() - popupWidth) / 2;
                break;
        }
        popupWindow.showAsDropDown(anchor, offsetX + x, offsetY + y);
        setScreenAlpha(backgroundAlpha);
    }

    private void setScreenAlpha(float alpha) {
        Activity activity = findActivity(contentView == null ? null : contentView.getContext());
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
