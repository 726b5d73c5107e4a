/*
 * Presents a menu of ways to add contacts for one watch, looked up by the "pen_id" extra. onCreate
 * resolves the app and the PenData before initView, which needs the pen for the isMeAdminByWatch
 * check. That check decides whether the rows are labelled plainly and clickable, or suffixed,
 * hinted and disabled. onClick sends each row to its follow-on screen, passing the pen's eid as
 * "watch_id" where needed. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * closes the screen when either of two add actions is broadcast.
 */
package com.evdevan.xun.cdb.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrinix.loader.R;
import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.AddCallMemberActivity;
import com.evdevan.xun.activitys.AddNewFriendActivity;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.cdb.bind.ScanQrcodeActivity;

public class CdbAddNewActivity extends NormalActivity implements View.OnClickListener {
    private ImageButton backBtn;
    private RelativeLayout addCallMemeberRow,adminRow,addFriendRow,scanRow,watchRow;
    public BralalorApp app;
    private String penId;
    private PenData pen;
    /**
     * Read from the extras, with 0 as the default when an extra is absent.
     */
    private int callMemberCount,watchFriendCount;
    private BroadcastReceiver receiver;
    private TextView headerText,scanText,adminText,addCallMemberText,titleText;
    private View listContainer,scanHint,watchHint,adminHint,addFriendHint;
    private View divider;
    private void initView(){
        backBtn = (ImageButton)findViewById(2131364260);
        backBtn.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(2131820637);
        headerText = (TextView)findViewById(2131367311);
        headerText.setText(2131821896);
        scanRow = (RelativeLayout)findViewById(2131365238);
        scanRow.setOnClickListener(this);
        watchRow = (RelativeLayout)findViewById(2131365379);
        watchRow.setOnClickListener(this);
        scanText = (TextView)findViewById(2131368511);
        adminRow = (RelativeLayout)findViewById(2131365289);
        adminRow.setOnClickListener(this);
        adminText = (TextView)findViewById(2131368177);
        addCallMemeberRow = (RelativeLayout)findViewById(2131365034);
        addCallMemeberRow.setOnClickListener(this);
        addCallMemberText = (TextView)findViewById(2131367306);
        listContainer = (LinearLayout)findViewById(2131361946);
        divider = findViewById(2131365036);
        addFriendRow = (RelativeLayout)findViewById(2131365044);
        addFriendRow.setOnClickListener(this);
        scanHint = findViewById(2131362803);
        watchHint = findViewById(2131362802);
        adminHint = findViewById(2131362800);
        addFriendHint = findViewById(2131362801);
        // Admin view: plain labels, hints hidden, and the other four rows clickable. The scan row
        // is never passed to setClickable, so it stays clickable for admins and others alike.
        if(app.getCurUser().isMeAdminByWatch(pen)){
            scanText.setText(2131825235);
            adminText.setText(2131824375);
            addCallMemberText.setText(2131820637);
            scanHint.setVisibility(View.GONE);
            watchHint.setVisibility(View.GONE);
            adminHint.setVisibility(View.GONE);
            addFriendHint.setVisibility(View.GONE);
            watchRow.setClickable(true);
            adminRow.setClickable(true);
            addCallMemeberRow.setClickable(true);
            addFriendRow.setClickable(true);
        } else {
            // Non-admin labels get a suffix string appended; scan and admin share one suffix,
            // while add-call-member uses a different one.
            scanText.setText(getString(2131825235)+getString(2131822981));
            adminText.setText(getString(2131824375)+getString(2131822981));
            addCallMemberText.setText(getString(2131820637)+getString(2131822979));
            scanHint.setVisibility(View.VISIBLE);
            watchHint.setVisibility(View.VISIBLE);
            adminHint.setVisibility(View.VISIBLE);
            addFriendHint.setVisibility(View.VISIBLE);
            // setOnClickListener earlier in initView made these rows clickable, so this must run
            // after it; reversing the order would make them clickable again.
            watchRow.setClickable(false);
            adminRow.setClickable(false);
            addCallMemeberRow.setClickable(false);
            addFriendRow.setClickable(false);
        }
    }
    @Override
    public void onClick(View view) {
        // Rows are told apart by identity, compared against the fields set in initView.
        if(view == scanRow) {
            app.getCurUser().queryFamilyByGid(pen.getFamilyId()).getMemberList().size();
            Intent intent = new Intent(CdbAddNewActivity.this, ScanQrcodeActivity.class);
            // The scanner gets the resolved pen's eid under "watch_id".
            intent.putExtra("watch_id", pen.getEid());
            startActivity(intent);
        }else if(view == watchRow || view == adminRow) {
            // these rows have no action
        }else if(view == addCallMemeberRow){
            Intent i = new Intent(CdbAddNewActivity.this, AddCallMemberActivity.class);
            i.putExtra("contactsType", 1);
            i.putExtra("watch_id", pen.getEid());
            startActivity(i);
        }else if(view == addFriendRow) {
            Intent i = new Intent(CdbAddNewActivity.this, AddNewFriendActivity.class);
            startActivity(i);
        }else if(view == backBtn) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558437);
        app = (BralalorApp) this.getApplication();
        penId = getIntent().getStringExtra("pen_id");
        callMemberCount = getIntent().getIntExtra("call_member_count", 0);
        watchFriendCount = getIntent().getIntExtra("watch_friend_count", 0);
        // The pen must be resolved before initView, which reads it for the admin check; the row
        // clicks also use it.
        pen = app.getCurUser().queryPenDataByEid(penId);
        initView();

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // getAction is non-null here because the filter below only lets these two actions
                // through; either one closes the screen.
                if (action.equals("com.evdevan.xun.action.add.callmember")) {
                    CdbAddNewActivity.this.finish();
                }else  if(action.equals("com.evdevan.xun.action.request.addfriend")){
                    CdbAddNewActivity.this.finish();
                }
            }
        };

        //  Register Message
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.xun.action.add.callmember");
        filter.addAction("com.evdevan.xun.action.request.addfriend");
        // The receiver stays registered for the activity's whole lifetime, so the screen also
        // closes on these broadcasts while it is in the background.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; leaving it out would leak the receiver
        // along with the destroyed activity.
        unregisterReceiver(receiver);
    }
}
