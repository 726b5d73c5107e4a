/*
 * Edits one school-guard time entry: a clock time picked from an hour range that depends on the
 * entry type, plus a seven-flag weekday pattern. The entry arrives as a serialized "data" extra,
 * or is built with defaults when that extra is absent. onCreate fixes the type-dependent hour
 * bounds before initViews, initListener and initData run, and initData builds its hour list from
 * them. The weekday pattern is edited in LeaveSchoolDaySetActivity under request code 1, and the
 * time in a PickViewSelectDialog. hour, minute and days are held in fields and written into the
 * bean only on save, which returns the bean as RESULT_OK.
 */
package com.evdevan.xun.securityarea.activity;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.securityarea.bean.SchoolGuardTimeBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.views.IsolateData;

import java.util.ArrayList;
import java.util.List;

public class LeaveSchoolTimeSetActivity extends NormalActivity implements View.OnClickListener{

    private ImageButton backButton;
    private Button saveButton,deleteButton,cancelButton;
    private CardView timeCard,daysCard;
    TextView timeText;
    TextView daysText;
    private SchoolGuardTimeBean bean;
    /**
     * The current time split into parts, either taken from the bean's time at load or picked in
     * the dialog; they reach the bean only on save.
     */
    private String hour,minute;
    private int type;
    /**
     * days is the seven-flag pattern being edited; repeatDays is passed unchanged to the
     * day-setting screen as "mDays" and replaced by whatever that screen returns.
     */
    private String days,repeatDays;
    private int listSize = 0;
    /**
     * startHour is inclusive and endHour exclusive when initData fills hourList.
     */
    private int startHour,endHour;
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    /**
     * Set when no bean was passed in; it selects the save-only button layout in initViews.
     */
    private boolean isNewRecordFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558642);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131101026));
        // A missing "data" extra leaves bean null, which marks this as a new entry below.
        bean = (SchoolGuardTimeBean) getIntent().getSerializableExtra("data");
        listSize = getIntent().getIntExtra("list_size",0);
        repeatDays = getIntent().getStringExtra("days");
        type = getIntent().getIntExtra("type",1);
        if(bean == null){
            isNewRecordFlag = true;
            if(type == 1){
                // New entries get the current epoch seconds as id and all-zero weekday flags, so
                // save is refused until days are picked. Their default time lies inside the type's
                // hour range: 08:00 for type 1, 16:00 otherwise.
                bean = new SchoolGuardTimeBean(String.valueOf(System.currentTimeMillis()/1000), "1", "08:00", "0000000", "6,24");
            }else {
                bean = new SchoolGuardTimeBean(String.valueOf(System.currentTimeMillis()/1000), "2", "16:00", "0000000", "6,24");
            }
        }
        days = bean.getDays();
        // Type 1 offers hours 6 to 10 and any other type 12 to 20, because endHour is exclusive.
        if(this.type == 1){
            startHour = 6;
            endHour = 11;
            ((TextView)findViewById(2131369413)).setText(2131888051);
            ((TextView)findViewById(2131369143)).setText(2131888051);
        }else {
            startHour = 12;
            endHour = 21;
            ((TextView)findViewById(2131369413)).setText(2131888062);
            ((TextView)findViewById(2131369143)).setText(2131888062);
        }
        // Order matters: initData writes into views found by initViews and reads startHour and
        // endHour set above.
        initViews();
        initListener();
        initData();
    }

    /**
     * Reuses the launching intent as the result intent, so its existing extras travel back along
     * with the bean. A missing ClipData is replaced by an empty plain-text clip. The 0xC3 mask
     * clears Intent's read, write, persistable and prefix URI-grant flag bits.
     */
    private Intent createSafeIntent() {
        Intent originalIntent = getIntent();
        if (originalIntent.getClipData() == null) {
            originalIntent.setClipData(ClipData.newPlainText(null, null));
        }
        originalIntent.setFlags(originalIntent.getFlags() & ~(0xC3));
        return originalIntent;
    }

    private void initData() {
        // For type 1 this yields "06", "07", "08", "09", "10". Values below 10 are zero-padded so
        // picker entries read as two digits.
        for(int i = startHour;i<endHour;i++){
            if(i<10){
                hourList.add("0"+i);
            }else {
                hourList.add(""+i);
            }
        }
        for(int i = 0;i<60;i++){
            if(i<10){
                minuteList.add("0"+i);
            }else {
                minuteList.add(""+i);
            }
        }

        // Expects "H:MM" or "HH:MM"; a time without ':' throws at timeStrs[1]. The padding below
        // affects only the label, so a loaded "8" stays "8" in hour for the picker default and for
        // save.
        String[] timeStrs = bean.getTime().split(":");
        hour = timeStrs[0];
        minute = timeStrs[1];
        if(hour!=null && hour.length()==1)
            timeText.setText("0"+hour + ":" + minute);
        else
            timeText.setText(hour + ":" + minute);
        updateDaysText(days);
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        daysCard.setOnClickListener(this);
        timeCard.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initViews() {
        backButton = findViewById(2131364595);
        saveButton = findViewById(2131362372);
        deleteButton = findViewById(2131362388);
        cancelButton = findViewById(2131362387);
        daysCard = findViewById(2131363099);
        daysText = findViewById(2131368957);
        timeText = findViewById(2131368576);
        timeCard = findViewById(2131363116);
        // The two fixed ids and new entries show only save. Every other existing entry shows
        // delete and cancel instead.
        if(bean.getId().equals("0000000020") || bean.getId().equals("0000000010") || isNewRecordFlag){
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }else{
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    // days holds seven "0"/"1" flags, one per weekday
    private void updateDaysText(String days){
        // Three whole patterns get a single label. Otherwise each set flag appends a space and its
        // day label in position order, so "1010000" yields " <first> <third>" with a leading
        // space, and "0000000" gives empty text. A null pattern throws in the switch, and one
        // shorter than seven characters throws in substring.
        switch (days) {
            case "1111111":
                daysText.setText(getText(2131887405));
                break;
            case "1111100":
                daysText.setText(getText(2131887776));
                break;
            case "0000011":
                daysText.setText(getText(2131887775));
                break;
            default:
                String str = "";
                str += (days.substring(0, 1).equals("1") ? (" " + getText(2131891867)) : "") +
                        (days.substring(1, 2).equals("1") ? (" " + getText(2131891868)) : "") +
                        (days.substring(2, 3).equals("1") ? (" " + getText(2131891869)) : "") +
                        (days.substring(3, 4).equals("1") ? (" " + getText(2131891870)) : "") +
                        (days.substring(4, 5).equals("1") ? (" " + getText(2131891871)) : "") +
                        (days.substring(5, 6).equals("1") ? (" " + getText(2131891872)) : "") +
                        (days.substring(6, 7).equals("1") ? (" " + getText(2131891866)) : "");
                daysText.setText(str);
                break;
        }
    }

    /**
     * Request code 1 matches the days-card launch, and with RESULT_OK data must be non-null. "day"
     * replaces the pattern in the field, the bean and the label. "mDays" only replaces repeatDays
     * for the next launch.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String day = data.getStringExtra("day");
                String mDays = data.getStringExtra("mDays");
                if (day != null) {
                    LogUtil.e("xxx day = " + day);
                    days = day;
                    bean.setDays(day);
                    updateDaysText(day);
                }
                if (mDays != null) {
                    repeatDays = mDays;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == backButton){
            finish();
        }else if(v == saveButton || v==deleteButton){
            // An all-zero pattern blocks the return. A type-specific toast is shown and the screen
            // stays open.
            if(days.equals("0000000")){
                String tips = "";
                if(this.type == 1){
                    tips = getString(2131886572);
                }else {
                    tips = getString(2131888747);
                }
                Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), getString(2131890352), Toast.LENGTH_SHORT).show();
                bean.setDays(days);
                // The stored time is rebuilt from hour and minute through format resource
                // 2131888080, using whatever digits those fields hold.
                bean.setTime(getString(2131888080,hour,minute));
                Intent intent = createSafeIntent();
                intent.putExtra("data", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        }else if(v == daysCard){
            // Passes the current pattern, repeatDays and listSize; the answer arrives in
            // onActivityResult under request code 1.
            Intent intentTime =  new Intent(this, LeaveSchoolDaySetActivity.class);
            intentTime.putExtra("mDays", repeatDays);
            intentTime.putExtra("day",days);
            intentTime.putExtra("list_size",listSize);
            startActivityForResult(intentTime,1);
        }else if(v == cancelButton){
            // Result code 2 with no data, unlike the RESULT_OK that save and delete return.
            setResult(2);
            finish();
        }else if(v == timeCard){
            ArrayList<String> unitList = new ArrayList<>();
            unitList.add("时");
            unitList.add("分");

            // The dialog opens on the current hour and minute.
            ArrayList<String> defSelList = new ArrayList<>();
            defSelList.add(hour);
            defSelList.add(minute);
            String title;
            if(type == 1){
                title = getString(2131888051);
            }else {
                title = getString(2131888062);
            }
            PickViewSelectDialog pickViewSelectDialog = new PickViewSelectDialog<>(LeaveSchoolTimeSetActivity.this, title, "", new IsolateData(hourList, minuteList), unitList, defSelList, new PickViewSelectDialog.BtnClick() {
                @Override
                public void onConfirm(@NonNull String s, @NonNull String s1, @NonNull String s2) {
                    // s and s1 follow the order of hourList and minuteList; the third value is
                    // unused. Picker values are already two-digit, so no padding is needed here.
                    hour = s;
                    minute = s1;
                    timeText.setText(hour + ":" + minute);

                }

                @Override
                public void onCancel() {
                }
            });
            pickViewSelectDialog.show();
        }
    }
}
