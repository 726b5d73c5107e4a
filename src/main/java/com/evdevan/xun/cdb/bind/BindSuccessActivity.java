/*
 * Confirms a finished binding; its button opens NoLoginMainActivity and finishes this activity, so
 * going back from the main screen does not return here.
 */
package com.evdevan.xun.cdb.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NoLoginMainActivity;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class BindSuccessActivity extends NormalAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdb_activity_bind_success);
        // Passes the resolved color value, not the resource id, to changeStatusBarColor.
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.status_bar_bg));
        Button addAnotherButton = (Button) findViewById(R.id.cdb_bind_button);
        addAnotherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindSuccessActivity.this, NoLoginMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
