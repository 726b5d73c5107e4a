package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.MapFctSettingActivity;
import com.welderex.wear.WatchCardController;

/**
 * The pen map's "more" menu, dropped down from its button: the map settings and the focus pen's
 * safe area. The button shows its pressed look while the menu is open and gets its own back when
 * the menu closes.
 */
public class MapMoreMenu extends PopupWindow {

    public MapMoreMenu(Activity activity, View menuButton, WatchCardController watchActions) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        addItem(activity, list, R.string.map_setting, () ->
                activity.startActivity(new Intent(activity, MapFctSettingActivity.class)));
        addItem(activity, list, R.string.safe_area, () ->
                watchActions.openSafeArea(((BralalorApp) activity.getApplication()).getCurUser().getFocusPen()));
        Drawable buttonBackground = menuButton.getBackground();
        setOnDismissListener(() -> menuButton.setBackground(buttonBackground));
    }

    private void addItem(Activity activity, LinearLayout list, int title, Runnable action) {
        TextView item = new TextView(activity);
        item.setText(title);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        list.addView(item);
    }
}
