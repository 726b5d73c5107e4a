/*
 * Shows the one-time intro screen for the watch calendar. Next clears this watch's first-use flag,
 * opens CalendarTypeActivity with empty calendar data and the first-launch flag set, then closes
 * this screen.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.StatusBarUtil;

public class CalendarGuideActivity extends NormalAppCompatActivity {
    @BindView(R.id.bg)
    public ConstraintLayout mBg ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_guide);
        // The full-screen and status bar setup looks up views by id, so it must come after
        // setContentView.
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(), findViewById(R.id.bg));
        StatusBarUtil.setStatusbarSeatHeight(this, findViewById(R.id.statusbar_seat), getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
        ButterKnife.bind(this);
        mBg.setBackgroundResource(2131231910);
    }
    @OnClick(R.id.action_back)
    public void onActionBack(){
        finish();
    }
    @OnClick(R.id.tv_next)
    public void onActionNext(){
        if (ClickUtils.isFastClick()) return;
        // The key joins "calendar_first" with the focused watch's eid, so each watch keeps its own
        // first-use flag.
        getMyApp().setValue("calendar_first" + getMyApp().getCurUser().getFocusWatch().getEid(),false);
        Intent i = new Intent(this,CalendarTypeActivity.class);
        i.putExtra("calendar_data","");
        i.putExtra("calendar_first",true);
        startActivity(i);
        // Finishing means Back from the next screen does not return to the guide.
        finish();
    }

}
