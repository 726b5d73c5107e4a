/*
 * Final screen after account deletion. Both the back key and the confirm button call doLogout with
 * the same reason text.
 */
package com.evdevan.xun.AccountDelete;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;

public class AccountDeleteResultActivity extends NormalAppCompatActivity {
    /**
     * super is not called, so pressing back does not just finish the screen but logs out instead.
     */
    public void onBackPressed() {
        this.getMyApp().doLogout("account delete do logout");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_account_delete_result);
        Button confirmButton = (Button) this.findViewById(R.id.btn_account_delete_result_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AccountDeleteResultActivity.this.getMyApp().doLogout("account delete do logout");
            }
        });
    }
}
