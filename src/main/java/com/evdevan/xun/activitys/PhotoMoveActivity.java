/*
 * Shows a two-button prompt about moving photos, on a screen the user cannot leave with Back.
 * Cancel opens the main screen and closes this one. Next asks AppDownloadManager for a migration
 * for the current user's focused watch, and on success opens a migration app's detail page.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.AppStoreUtils;
import com.pribefen.ads.chanel.bd.R;

public class PhotoMoveActivity extends NormalActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both buttons are looked up from this layout and cast to TextView.
        setContentView(R.layout.main_top_move_photo_dialog);

        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);
        TextView btnNext = (TextView) findViewById(R.id.btn_next);

        // Cancel is the only button that calls finish(), so it is the only path in this class that
        // leaves the screen.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.startMainActivity(PhotoMoveActivity.this,"100003");
                finish();
            }
        });

        // The focused watch is read when the button is pressed, not at creation. The screen stays
        // open while the request runs.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success, open the photo migration app's details for the focused watch
                AppDownloadManager.getInstance(PhotoMoveActivity.this).requestMigration(getMyApp().getCurUser().getFocusWatch().getEid(), getMyApp(), new AppStoreUtils.OperationCallback(){
                    @Override
                    public void onSuccess(String result) {
                        BralalorApp app = getMyApp();
                        AppStoreHelper.fetchAppDetailFromServer(app,PhotoMoveActivity.this, getMyApp().getCurUser().getFocusWatch(),"com.xxun.watch.photomigration",true);
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
            }
        });

    }

    /**
     * Overriding without calling super is what makes the system Back key do nothing here.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
