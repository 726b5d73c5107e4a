/*
 * Bottom sheet with a title, body text, tip, progress bar and two buttons, used in three modes.
 * Mode 0 fills the texts from PrivacyData, mode 1 shows update info under a fixed title, and mode
 * 2 shows only the sync risk HTML with a single relabeled button. Either button shows the progress
 * bar and then passes the clicked view and this dialog to the caller's listener. The sheet cannot
 * be cancelled, so the listeners are what close it.
 */
package com.evdevan.xun.dataSharing.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welderex.wear.ChartUtils;
import com.welderex.wear.DataSharingUtils;
import com.welderex.wear.PrivacyInfoResponse;
import com.welderex.wear.PrivacyUpdateResponse;

public class DataShareAuthDialog extends BottomSheetDialog {
    /**
     * Made visible by either button press and never hidden here; the listener decides what happens
     * next.
     */
    ProgressBar progressBar;

    public interface ActionListener {
        void onAction(View view, DataShareAuthDialog dialog);
    }

    /**
     * A mode other than 0, 1 or 2 leaves the inflated texts unchanged. data may be null in mode 0
     * and updateData in mode 1, but mode 2 reads data directly.
     */
    public DataShareAuthDialog(Activity activity, int mode, PrivacyInfoResponse.PrivacyData data, PrivacyUpdateResponse.PrivacyUpdateData updateData, final ActionListener rightBtnListener, final ActionListener leftBtnListener) {
        super(activity, 2131952339);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载布局
        View view = inflater.inflate(2131559072, null);
        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView tvText = (TextView) view.findViewById(2131368255);
        final TextView tvTip = (TextView) view.findViewById(2131369370);
        progressBar = (ProgressBar) view.findViewById(2131366793);
        TextView rightBtn = (TextView) view.findViewById(2131362468);
        rightBtn.setText(activity.getString(2131891846));
        // The lambdas go through helper methods so each listener receives this dialog along with
        // the view.
        rightBtn.setOnClickListener(v -> onPrimaryClicked(rightBtnListener, v));
        TextView leftBtn = (TextView) view.findViewById(2131362961);
        leftBtn.setText(activity.getString(2131886302));
        leftBtn.setOnClickListener(v -> onSecondaryClicked(leftBtnListener, v));
        switch (mode) {
            case 0:
                tvTip.setVisibility(View.GONE);
                if (data != null) {
                    DataSharingUtils.bindAuthInfo(activity, data, titleView, tvText, tvTip);
                }
                break;
            case 1:
                tvTip.setVisibility(View.GONE);
                titleView.setText(2131887374);
                if (updateData != null) {
                    DataSharingUtils.bindUpdateInfo(activity, updateData, tvText);
                }
                break;
            case 2:
                // Mode 2 hides the right button, so only the left listener can be triggered.
                rightBtn.setVisibility(View.GONE);
                leftBtn.setText(activity.getString(2131889753));
                tvTip.setVisibility(View.GONE);
                titleView.setText(2131890332);
                // Renders the risk text as HTML; Html.fromHtml with a flags argument needs API
                // level 24 or later.
                tvText.setText(Html.fromHtml(data.getSyncRiskContent(), Html.FROM_HTML_MODE_COMPACT));
                break;
        }
        Window window = getWindow();
        // Removes the decor view's padding so the sheet can span the full width set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = 80;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Sets a fixed height of 546 dp, converted to pixels through ChartUtils.dpToPx.
        layoutParams.height = (int) ChartUtils.dpToPx(546.0f);
        // Applies the edited layout parameters to this dialog's window.
        this.onWindowAttributesChanged(layoutParams);
        // Back presses and taps outside do not dismiss the sheet.
        setCancelable(false);
        setContentView(view);
    }

    private void onPrimaryClicked(ActionListener rightBtnListener, View v) {
        // The bar is shown before the listener runs and stays up unless the listener hides it or
        // dismisses the dialog.
        progressBar.setVisibility(View.VISIBLE);
        if (rightBtnListener != null) {
            rightBtnListener.onAction(v, this);
        }
    }

    private void onSecondaryClicked(ActionListener leftBtnListener, View v) {
        progressBar.setVisibility(View.VISIBLE);
        if (leftBtnListener != null) {
            leftBtnListener.onAction(v, this);
        }
    }
}
