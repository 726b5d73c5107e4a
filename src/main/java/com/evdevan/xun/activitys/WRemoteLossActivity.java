/*
 * Shows and toggles the remote-loss flag of the user's focus watch. onCreate binds views, takes
 * the watch and NetService from the app, shows the locally stored state and asks NetService for
 * the remote one. doCallBack updates the flag, icon and local copy from a CID 60022 reply, or from
 * the request of a successful CID 60032 write. Switch clicks are throttled by the updating flag,
 * which a delayed Handler task clears 1.5 seconds after each accepted click; onDestroy removes
 * that task.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.SettingBase;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minidev.json.JSONObject;

public class WRemoteLossActivity extends NormalActivity implements CloudCallback {

    @BindView(R.id.tv_head_title)
    TextView mHeadTitle;

    @BindView(R.id.go_to_smart_staff)
    TextView mGoToSmartStaff;

    @BindView(R.id.switch_on_off)
    ImageButton mRemoteLossOnOff;

    private WatchData watch;
    private NetService netService;

    /**
     * Holds the last loaded or confirmed state; a click sends its opposite and does not flip it
     * locally.
     */
    private boolean remoteLossOn = false;
    /**
     * Set when a click is accepted and cleared only by resetUpdatingTask, not by any reply, so
     * further clicks within 1500 ms are dropped.
     */
    private final AtomicBoolean updating = new AtomicBoolean(false);

    Handler handler = new Handler();
    Runnable resetUpdatingTask = new Runnable() {
        @Override
        public void run() {
            updating.set(false);
        }
    };

    private void initView(){
        mHeadTitle.setText(R.string.remote_loss_title);
    }

    private void scheduleReset() {
        handler.postDelayed(resetUpdatingTask, 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_loss);
        ButterKnife.bind(this);

        loadWatch();

        initView();
        loadState();
        queryState();

        NetService ns = myApp.getNetService();
        // Warns at start when NetService is absent or not connected; the screen still opens.
        boolean iswificonn = ns != null && ns.isConnected();
        if (!iswificonn) {
            ToastUtil3.showToast(WRemoteLossActivity.this,
                    WRemoteLossActivity.this.getString(R.string.wifi_error),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(resetUpdatingTask);
    }

    private void loadState() {
        if (watch == null) {
            return;
        }

        String eid = watch.getEid();
        // The local copy is keyed by the eid plus SettingBase.FUNCTION_REMOTE_LOSS, and CommonUtil
        // turns the stored text into the flag.
        String state = myApp.getStringValue(eid + SettingBase.FUNCTION_REMOTE_LOSS, "");
        remoteLossOn = CommonUtil.setFunctionStateByStrAndDefClose(state);
        updateButtonIcon();
    }

    /**
     * A missing watch closes the screen, while a missing NetService only warns; both return false
     * so the caller stops.
     */
    private boolean checkReady() {
        if (watch == null) {
            ToastUtil3.show(this, getString(R.string.no_watch));
            finish();
            return false;
        }
        if (netService == null) {
            ToastUtil3.show(this, getString(R.string.wifi_error));
            return false;
        }
        return true;
    }

    private void queryState() {
        if (!checkReady()) {
            return;
        }
        if (netService != null) {
            netService.getWatchSetting(watch.getEid(), "remote_loss", this);
        }
    }

    private void loadWatch() {
        watch = myApp.getCurUser().getFocusWatch();
        netService = myApp.getNetService();
        checkReady();
    }

    @OnClick(R.id.switch_on_off)
    public void onUpdateRemoteLossState() {
        if (!checkReady()) {
            return;
        }

        // compareAndSet lets only the first click through until the flag is cleared.
        if (!updating.compareAndSet(false, true)) {
            return;
        }

        try {
            scheduleReset();
        } catch (Exception ex) {
            updating.set(false);
        }

        // Asks for the opposite of the current state, "1" to switch on and "0" to switch off.
        String newState = remoteLossOn ? "0" : "1";

        // When this check fails, updating stays set, so the switch stays blocked until the reset
        // task runs.
        if (!ToolUtils.isNetworkAvailable(WRemoteLossActivity.this)) {
            ToastUtil3.show(WRemoteLossActivity.this, getString(R.string.wifi_error));
            return;
        }

        if (netService != null) {
            netService.setWatchSetting(watch.getEid(), watch.getFamilyId(), "remote_loss", newState, this);
        }
    }

    private void updateButtonIcon() {
        if (remoteLossOn) {
            mRemoteLossOnOff.setBackgroundResource(R.drawable.ic_on);
        } else {
            mRemoteLossOnOff.setBackgroundResource(R.drawable.ic_off);
        }
    }

    @Override
    public void doCallBack(JSONObject req, JSONObject rep) {
        int cid = (int) rep.get("CID");
        // msgPL is read from the reply and used only by the 60022 branch.
        JSONObject msgPL = (JSONObject) rep.get("PL");

        if (cid == 60022) {
            if (CloudBridgeUtil.getCloudMsgRC(rep) == 1) {
                String state = (String) msgPL.get("remote_loss");
                remoteLossOn = CommonUtil.setFunctionStateByStrAndDefClose(state);
                updateButtonIcon();
                myApp.setValue(watch.getEid() + SettingBase.FUNCTION_REMOTE_LOSS,
                    CommonUtil.setFunctionStateByBool(remoteLossOn));
            }
        } else if (cid == 60032) {
            // On a successful write the new state is read from the request's PL; "1" means on, and
            // anything else, including a missing PL, means off.
            if (CloudBridgeUtil.getCloudMsgRC(rep) == 1) {
                JSONObject mpl = CloudBridgeUtil.getCloudMsgPL(req);
                String state = null;
                if (mpl != null) {
                    state = (String) mpl.get("remote_loss");
                }
                remoteLossOn = "1".equals(state);
                updateButtonIcon();
                myApp.setValue(watch.getEid() + SettingBase.FUNCTION_REMOTE_LOSS,
                    CommonUtil.setFunctionStateByBool(remoteLossOn));

                LogUtil.e("WRemoteLossActivity: 挂失状态设置成功 - " + (remoteLossOn ? "开启" : "关闭"));
            } else {
                // On failure the flag and icon keep their previous state.
                ToastUtil3.show(this, "设置失败，请重试");

                LogUtil.e("WRemoteLossActivity: 挂失状态设置失败，保持原状态");
            }
        }
    }

    @OnClick(R.id.ib_head_back)
    public void onBackViewClick(View view) {
        finish();
    }

    @OnClick(R.id.go_to_smart_staff)
    public void onGoToMiAiSmartService() {
        CommonUtil.gotoMiAiService(this, getString(R.string.remote_loss_title));
    }
}
