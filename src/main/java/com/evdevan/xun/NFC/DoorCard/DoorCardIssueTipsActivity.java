/*
 * Shows a fixed tips screen for issuing a door card. onCreate inflates the layout, tints the
 * status bar, sets the title text and makes the back button finish the activity. The three result
 * callbacks have empty bodies, so any result reported to this screen changes nothing.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beizi.ad.R;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class DoorCardIssueTipsActivity extends NfcNormalActivity {
    public void onResultError(String info) {

    }

    public void onResultCancel() {

    }

    public void onResultDone(String info) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views and
        // the later calls on them fail.
        setContentView(2131493003);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131099787));
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(getString(2131758038));
        ImageButton backButton = (ImageButton) findViewById(2131298820);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
