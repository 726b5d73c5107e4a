/*
 * Shows a guard menu with two entries, each a text row plus an icon, that open the security zone
 * screen and the school guardian screen. The activity listens for clicks itself, and onClick sends
 * both views of an entry to the same screen. onStart styles the status bar and rescales the two
 * icons each time the screen becomes visible.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderex.wear.StatusBarUtil2;
import com.welderex.wear.ViewScaleUtil;
import com.evdevan.xun.R;
import com.evdevan.xun.securityarea.activity.SchoolGuardianActivity;
import com.evdevan.xun.securityarea.activity.SecurityZoneActivity;

public class GuardActivity extends NormalActivity implements View.OnClickListener{

    /**
     * Kept as fields because onStart resizes them after onCreate has looked them up.
     */
    ImageView securityZoneIcon,schoolGuardianIcon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_activity);
        TextView title = (TextView) findViewById(R.id.my_center_text);
        title.setText(getString(R.string.family_list_guard));

        // Back is an ImageButton here, and it only closes this screen.
        ImageButton back = (ImageButton) findViewById(R.id.back_layout_inc_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardActivity.this.finish();
            }
        });
        RelativeLayout fenceText = (RelativeLayout) findViewById(R.id.school_guard_text);
        fenceText.setOnClickListener(this);
        securityZoneIcon=(ImageView) findViewById(R.id.school_guard_icon);
        securityZoneIcon.setOnClickListener(this);

        RelativeLayout schoolGuardText = (RelativeLayout) findViewById(R.id.school_guardian_text);
        schoolGuardText.setOnClickListener(this);
        schoolGuardianIcon=(ImageView) findViewById(R.id.school_guardian_icon);
        schoolGuardianIcon.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        // The text row and icon share a case, so a tap on either opens the same screen; any other
        // id is ignored.
        switch (view.getId()){
            case R.id.school_guard_text:
            case R.id.school_guard_icon:
                startActivity(new Intent(this, SecurityZoneActivity.class));
                break;
            case R.id.school_guardian_text:
            case R.id.school_guardian_icon:
                startActivity(new Intent(this, SchoolGuardianActivity.class));
                break;
        }
    }
    @Override
    protected void onStart() {
        // Runs on every start, so the status bar style and icon sizes are applied again after
        // coming back from either child screen.
        super.onStart();
          StatusBarUtil2.applyStatusBar(this);
        //调整界面位置
        ViewScaleUtil.scaleView(securityZoneIcon,1005,570,60,0,69,69);
        ViewScaleUtil.scaleView(schoolGuardianIcon,1005,570,60,0,69,69);
    }
}
