/*
 * Shows and toggles an on/off option stored under the cloud map key "story_dl_opt" for the current
 * user's focused watch. On start, the screen asks the net service for the value, and the CID 60052
 * reply sets the icon and storyDlEnabled. A tap sends the opposite value and records it in
 * pendingStoryDlEnabled. The CID 60032 reply applies that value only when its RC is positive.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.CloudBridgeUtil;

import net.minidev.json.JSONObject;

public class StoryWifiOnlyActivity extends NormalActivity  implements View.OnClickListener, CloudCallback {
    private ImageView toggleIcon;
    /**
     * This is the last value the cloud confirmed. It stays false until a read or set reply says
     * otherwise.
     */
    private boolean storyDlEnabled = false;
    /**
     * This is the value asked for by the latest tap. A second tap before the reply arrives
     * overwrites it.
     */
    private boolean pendingStoryDlEnabled = false;
    private ImageView backIcon;

    private void initView() {
        TextView midTitleText = (TextView) findViewById(R.id.tv_page_title);
        midTitleText.setText(R.string.setting_story_option_title);
        toggleIcon = (ImageView) findViewById(R.id.toggleIcon);
        toggleIcon.setOnClickListener(this);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
    }

    private void loadStoryDlOpt() {
        // With no net service, nothing is requested and storyDlEnabled stays false.
        if(myApp.getNetService()!=null){
            String[] keyarr = new String[1];
            keyarr[0] = "story_dl_opt";
            myApp.getNetService().getMapValues(myApp.getCurUser().getFocusWatch().getEid(), keyarr, this);
        }
    }

    @Override
    public void doCallBack(JSONObject jsonObject, JSONObject cloudMsg) {
        int code=(Integer) cloudMsg.get("CID");
        // Replies with any other CID are ignored.
        switch (code) {
            case 60032: {
                int rc= CloudBridgeUtil.getCloudMsgRC(cloudMsg);
                // An RC of zero, or a negative RC other than -200, -201, -202 or -12, changes
                // nothing and shows no toast.
                if(rc>0){
                    // a successful set shows the value that was written
                    if(!pendingStoryDlEnabled){
                        storyDlEnabled = false;
                        toggleIcon.setBackgroundResource(R.drawable.open_btn_p_ns);
                    }else{
                        storyDlEnabled = true;
                        toggleIcon.setBackgroundResource(R.drawable.open_btn);
                    }
                }else if(rc==-200){
                    ToastUtil3.showToast(this, getString(R.string.modifyfailnosu), Toast.LENGTH_SHORT);
                }else if(rc==-201||rc==-202) {
                    ToastUtil3.showToast(this, getString(R.string.SYS_PRI_ERR), Toast.LENGTH_SHORT);
                }else if(rc==-12){
                    ToastUtil3.showToast(this, getString(R.string.cloud_errcode_permission_denied), Toast.LENGTH_SHORT);
                }
                break;
            }
            case 60052: {
                if (CloudBridgeUtil.getCloudMsgRC(cloudMsg) == 1) {
                    JSONObject PL = (JSONObject) cloudMsg.get("PL");
                    String nsudStatus = (String) PL.get("story_dl_opt");
                    // A missing or empty value leaves the toggle untouched. "0" means off, and any
                    // other non-empty string, such as "1", means on.
                    if (nsudStatus != null && nsudStatus.length()>0) {
                        if (nsudStatus.equals("0")) {
                            toggleIcon.setBackgroundResource(R.drawable.open_btn_p_ns);
                            storyDlEnabled = false;
                        } else {
                            toggleIcon.setBackgroundResource(R.drawable.open_btn);
                            storyDlEnabled = true;
                        }
                    }
                } else {
                    // On a read, any RC other than 1 shows this generic error toast.
                    ToastUtil3.showToast(this, getString(R.string.SYS_PRI_ERR), Toast.LENGTH_SHORT);
                }
                break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.toggleIcon:
                // Without a net service, the tap is dropped.
                if(myApp.getNetService()==null){
                    break;
                }
                String eid = myApp.getCurUser().getFocusWatch().getEid();
                String familyid = myApp.getCurUser().getFocusWatch().getFamilyId();
                String key = "story_dl_opt";
                // Example: if storyDlEnabled is true, pending becomes false and "0" is sent. The
                // icon changes only when the set reply succeeds.
                pendingStoryDlEnabled = !storyDlEnabled;
                if(storyDlEnabled){
                    myApp.getNetService().setMapValue(eid, familyid,
                            key, "0", this);
                }else{
                    myApp.getNetService().setMapValue(eid, familyid,
                            key, "1", this);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_wifi_only_layout);
        initView();
        // This runs after initView so that toggleIcon is already assigned when the read reply
        // updates it.
        loadStoryDlOpt();
    }
}
