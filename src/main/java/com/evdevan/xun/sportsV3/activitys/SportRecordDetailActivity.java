/*
 * Shows one sport record full screen: onCreate reads record_type, id, is_test and test_content
 * from the launching Intent, sets the header title, and adds a fragment chosen by record type and
 * test flag into fullScreenLayout. When ColorUtils3 says the type needs sport GPS authorisation,
 * the fragment is added only after the cloud check finishes through AuthResultHandler and, for
 * admins, DialogClickHandler, both of which call back through openRecordFragment. The title is set
 * at once on either path, so it can appear before the fragment does.
 */
package com.evdevan.xun.sportsV3.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welderex.wear.ColorUtils3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.sportsV3.recordFragments.OtherFragment;
import com.evdevan.xun.sportsV3.recordFragments.RideFragment;
import com.evdevan.xun.sportsV3.recordFragments.RopeSkipFragment;
import com.evdevan.xun.sportsV3.recordFragments.RopeSkipTestFragment;
import com.evdevan.xun.sportsV3.recordFragments.RunFragment;
import com.evdevan.xun.sportsV3.recordFragments.RunTestFragment;
import com.evdevan.xun.sportsV3.recordFragments.SitUpFragment;
import com.evdevan.xun.sportsV3.recordFragments.SitUpTestFragment;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;

public class SportRecordDetailActivity extends NormalAppCompatActivity {

    /**
     * True when the focused watch reports device type SW780; set in onCreate and read only by
     * getRecordTitle to pick between two titles for type 9.
     */
    private boolean isSw780 = false;
    // Maps a sport record type to the title string shown in the header.
    private String getRecordTitle(int record_type)
    {
        String str = "";
        // Types 5, 6, 8, 9 and 11 and each of 101 through 128 have their own string; any other
        // value, including the Intent default 0, falls to the default title.
        switch (record_type)
        {
            case 5:
                str = getString(2131890870);
                break;
            case 6:
                str = getString(2131889187);
                break;
            case 8:
                str = getString(2131889189);
                break;
            case 9:
                // Type 9 is the only case whose title depends on the device, so isSw780 must
                // already be set, which onCreate does before calling this.
                if(isSw780) {
                    str = getString(2131890760);
                } else {
                    str = getString(2131890759);
                }
                break;
            case 11:
                str = getString(2131889188);
                break;
            case 101:
                str = getString(2131889113);
                break;
            case 102:
                str = getString(2131889114);
                break;
            case 103:
                str = getString(2131889107);
                break;
            case 104:
                str = getString(2131889108);
                break;
            case 105:
                str = getString(2131889109);
                break;
            case 106:
                str = getString(2131889110);
                break;
            case 107:
                str = getString(2131889115);
                break;
            case 108:
                str = getString(2131889116);
                break;
            case 109:
                str = getString(2131889117);
                break;
            case 110:
                str = getString(2131889118);
                break;
            case 111:
                str = getString(2131889119);
                break;
            case 112:
                str = getString(2131889120);
                break;
            case 113:
                str = getString(2131889121);
                break;
            case 114:
                str = getString(2131889122);
                break;
            case 115:
                str = getString(2131889123);
                break;
            case 116:
                str = getString(2131889124);
                break;
            case 117:
                str = getString(2131889125);
                break;
            case 118:
                str = getString(2131889126);
                break;
            case 119:
                str = getString(2131889127);
                break;
            case 120:
                str = getString(2131889128);
                break;
            case 121:
                str = getString(2131889129);
                break;
            case 122:
                str = getString(2131889130);
                break;
            case 123:
                str = getString(2131889131);
                break;
            case 124:
                str = getString(2131889132);
                break;
            case 125:
                str = getString(2131889133);
                break;
            case 126:
                str = getString(2131889134);
                break;
            case 127:
                str = getString(2131889135);
                break;
            case 128:
                str = getString(2131889136);
                break;
            default:
                str = getString(2131889190);
                break;
        }
        return str;
    }

    /**
     * Picks the header title for a test record from test_content: the strings "0" through "4" each
     * select their own title, and any other value selects a fallback title.
     */
    private String getTestContentTitle(String testContent)
    {
        String str = "";
        if (testContent.equals("0")){
            str = getString(2131890875);
        }else if (testContent.equals("1")){
            str = getString(2131889175);
        }else if (testContent.equals("2")){
            str = getString(2131889177);
        }else if (testContent.equals("3")){
            str = getString(2131890839);
        }else if (testContent.equals("4")){
            str = getString(2131889178);
        }else{
            str = getString(2131890876);
        }
        return str;
    }
    /**
     * Starts the asynchronous cloud lookup of the "sportGPS" authorisation for the focused watch;
     * the fragment is shown later from AuthResultHandler, not from here.
     */
    private void checkAuthAndShow(int record_type,int id,boolean is_test){
        PersonalAuth.getAuthResultFromCloud(getMyApp().getCurUser().getFocusWatch().getEid(), "sportGPS", getMyApp(),
                new AuthResultHandler(this,record_type,id,is_test));
    }
    /**
     * Static, package-visible bridge so AuthResultHandler and DialogClickHandler, which are
     * separate classes, can reach the private showRecordFragment.
     */
    static void openRecordFragment(SportRecordDetailActivity activity,int record_type,int id,boolean is_test)
    {
        activity.showRecordFragment(record_type,id,is_test);
    }
    /**
     * Builds one fragment for the record type and test flag, hands it the record id in a Bundle
     * under "id", and adds it to fullScreenLayout. For example, record_type 9 with is_test true
     * gives RunTestFragment, type 8 gives RideFragment whatever the flag, and an unknown type such
     * as 0 gives OtherFragment.
     */
    private void showRecordFragment(int record_type,int id,boolean is_test){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment f;
        switch (record_type){
            // Types 5 and 9 share the run screens.
            case 5:
            case 9:
                if(!is_test){
                    f = new RunFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    f.setArguments(bundle);
                    transaction.add(R.id.fullScreenLayout, f);
                }else{
                    f = new RunTestFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    f.setArguments(bundle);
                    transaction.add(R.id.fullScreenLayout, f);
                }
                        break;
            case 6:
                if(!is_test){
                f = new RopeSkipFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                f.setArguments(bundle);
                transaction.add(R.id.fullScreenLayout, f);
            }else{
                f = new RopeSkipTestFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                f.setArguments(bundle);
                transaction.add(R.id.fullScreenLayout, f);
            }
                break;
            case 11:
                if(!is_test){
                    f = new SitUpFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    f.setArguments(bundle);
                    transaction.add(R.id.fullScreenLayout, f);
                }else{
                    f = new SitUpTestFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    f.setArguments(bundle);
                    transaction.add(R.id.fullScreenLayout, f);
                }
                        break;
            case 8:
                f = new RideFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                f.setArguments(bundle);
                transaction.add(R.id.fullScreenLayout, f);
                break;
                default:
                    f = new OtherFragment();
                    // The default case reuses the bundle variable declared under case 8, because
                    // all cases of a switch share one scope; it has to be assigned again here
                    // since case 8's initialisation does not run on this path.
                    bundle = new Bundle();
                    bundle.putInt("id", id);
                    f.setArguments(bundle);
                    transaction.add(R.id.fullScreenLayout, f);
                            break;
        }
        // When this runs from the cloud callback the activity may already be finishing or its
        // fragment manager destroyed; the transaction is then left uncommitted and nothing is
        // shown.
        if(!isFinishing() && !getSupportFragmentManager().isDestroyed()) {
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558809);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131100131));

        // Missing extras default to type 0, id 0 and not a test, which leads to OtherFragment and
        // the default record title; test_content has no default.
        int record_type = getIntent().getIntExtra("record_type",0);
        int id = getIntent().getIntExtra("id",0);
        boolean is_test = getIntent().getBooleanExtra("is_test",false);
        String test_content = getIntent().getStringExtra("test_content");
        // Must run before getRecordTitle further down, since type 9 reads this flag.
        isSw780 = "SW780".equals(getMyApp().getCurUser().getFocusWatch().getDeviceType());

        // Some record types require the sport GPS authorisation before being shown.
        if(ColorUtils3.needsSportGpsAuth(getMyApp(),record_type)) {
            // The fragment appears only after the cloud reply, and never for a non-admin without
            // authorisation or when the admin presses a button other than 1.
            checkAuthAndShow(record_type,id,is_test);
        }else{
            // No authorisation needed, so the fragment is added synchronously during onCreate.
            showRecordFragment(record_type,id,is_test);
        }

        ImageView backIcon = findViewById(R.id.backIcon);
        // The back icon closes the whole activity; the fragment was added without addToBackStack,
        // so there is no fragment step to pop.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        TextView title = findViewById(R.id.titleText);
        // Normal records take their title from record_type and test records from test_content, so
        // for tests record_type only decides which fragment is shown.
        if(!is_test){
        String temp = getRecordTitle(record_type);
            title.setText(temp);
        }else{
            String temp = getTestContentTitle(test_content);
            title.setText(temp);
        }
    }
}
