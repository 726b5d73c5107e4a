/*
 * Shows one watch app's details and lets an admin change its hidden and power switches, then send
 * the result to the watch. onCreate binds the views, hides them all, reads the app ID and watch
 * EID, and requests the watch's app list with DetailHandler as the reply target. Reply 1 parses
 * that list and picks the bean by ID. If a bean is found, reply 1 shows the views and requests the
 * app's permissions; reply 2 fills the permission list; reply 3 closes the screen. Switch taps
 * edit fields of appBean and redraw; the install button passes that bean to
 * AppControlHelper.sendAppControl.
 */
package com.evdevan.xun.WatchAppControl.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.AppControlHelper;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.adapters.WAppPerssionAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.wAppPerssion;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

public class WatchAppControlDetailV2Activity extends NormalAppCompatActivity {

    @BindView(R.id.iv_app_icon)
    ImageView mIvAppIcon;

    @BindView(R.id.tv_app_name)
    TextView mTvAppName;

    @BindView(R.id.mPessionOnOff)
    ImageView mPessionOnOff;

    @BindView(R.id.mTvHiddleOnOff)
    TextView mTvHiddleOnOff;

    @BindView(R.id.mPessionListView)
    RecyclerView mRecycleView;

    private BralalorApp app;
    /**
     * Looked up by findViewById in initView, unlike the bound fields above.
     */
    private CardView mPessionLyout;

    private DetailHandler handler;
    private String appId;
    /**
     * Null until the list reply finds an app with appId; the methods below guard against that.
     */
    private WatchAppBean appBean;
    private ArrayList<wAppPerssion> permissions;
    private TextView mNotHasPermissionText;
    private Group mChildeViewGroup;
    private View mProgressView;
    private XunLargeButton installBtn;
    private WatchData watchData;
    /**
     * Set by updateWhiteListLayout; updateToggleState reads it to decide whether to bring the
     * permission area back when the app becomes visible.
     */
    private boolean hasPermissions = false;
    private final List<String> selectedItems = new ArrayList<>();

    // ==================== 统一隐藏 View ====================
    private void hideAllViews() {
        // The null checks let this run whether or not each view was found.
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
        if (mPessionLyout != null) {
            mPessionLyout.setVisibility(View.GONE);
        }
        if (installBtn != null) {
            installBtn.setVisibility(View.GONE);
        }
        if (mNotHasPermissionText != null) {
            mNotHasPermissionText.setVisibility(View.GONE);
        }
        if (mChildeViewGroup != null) {
            mChildeViewGroup.setVisibility(View.GONE);
        }
        if (mRecycleView != null) {
            mRecycleView.setVisibility(View.GONE);
        }
        if (mPessionOnOff != null) {
            mPessionOnOff.setVisibility(View.GONE);
        }
        if (mTvHiddleOnOff != null) {
            // 隐藏开关用 INVISIBLE，保留占位
            mTvHiddleOnOff.setVisibility(View.INVISIBLE);
        }
    }

    private void readIntents() {
        // Both extras come from the launching intent; the watch's data is then looked up by EID
        // through the current user.
        appId = getIntent().getStringExtra("app_id");
        String watchEid = getIntent().getStringExtra("watchEid");
        app = getMyApp();
        watchData = app.getCurUser().queryWatchDataByEid(watchEid);
        // Created here, before any request, so every reply has a target.
        handler = new DetailHandler(this);
    }

    /**
     * Shows only the progress area and install button; the permission area is shown later by
     * updateToggleState or updateWhiteListLayout.
     */
    private void showViews() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
        if (installBtn != null) {
            installBtn.setVisibility(View.VISIBLE);
        }
    }

    private void updateToggleState(WatchAppBean appBean) {
        // Type 0 shows the switch in one background and, once permissions are loaded, the
        // permission area. Type 1 uses the other background and hides the permission group and
        // power switch. Type 2 removes the hide switch entirely.
        int hiddleType = AppControlHelper.getHiddenType(appBean);

        if (hiddleType == 0) {
            mTvHiddleOnOff.setVisibility(View.VISIBLE);
            mTvHiddleOnOff.setBackgroundResource(2131234938);
            if (hasPermissions) {
                mPessionLyout.setVisibility(View.VISIBLE);
                refreshPermissionUI(this.appBean);
                mChildeViewGroup.setVisibility(View.VISIBLE);
            }
        } else if (hiddleType == 1) {
            mTvHiddleOnOff.setVisibility(View.VISIBLE);
            mTvHiddleOnOff.setBackgroundResource(2131234936);
            mChildeViewGroup.setVisibility(View.GONE);
            mPessionOnOff.setVisibility(View.GONE);
        } else if (hiddleType == 2) {
            mTvHiddleOnOff.setVisibility(View.GONE);
        }

        // The power switch uses the same two backgrounds as the hide switch; any value other than
        // 0 or 1 leaves its background unchanged.
        int power_onoff = appBean.power_onoff;
        if (power_onoff == 1) {
            mPessionOnOff.setBackgroundResource(2131234938);
        } else if (power_onoff == 0) {
            mPessionOnOff.setBackgroundResource(2131234936);
        }
    }

    private void refreshAppInfo(WatchAppBean appBean) {
        AppControlHelper.loadAppIcon(this.app, this, appBean.icon, appBean.app_id, mIvAppIcon, AppStoreUtils.getTableFromSourceData(this.app));
        mTvAppName.setText(appBean.name);
    }

    /**
     * 仅刷新权限开关的可见性
     */
    private void refreshPermissionUI(WatchAppBean appBean) {
        // Returns early while no bean has been loaded; otherwise the power switch is shown only
        // for type 1 apps.
        if (this.appBean == null) {
            return;
        }

        if (appBean.type == 1) {
            mPessionOnOff.setVisibility(View.VISIBLE);
        } else {
            mPessionOnOff.setVisibility(View.GONE);
        }
    }

    private void updateWhiteListLayout(ArrayList<wAppPerssion> pers) {
        // Runs from reply 2, which is requested only after appBean was found, so appBean is
        // non-null here.
        if (pers != null && pers.size() > 0) {
            hasPermissions = true;

            mRecycleView.setLayoutManager(new LinearLayoutManager(WatchAppControlDetailV2Activity.this));
            int mode = app.getCurWatchConfigData().getSwitch_app_manager_type();
            // The adapter is given the watch config's app-manager mode along with the list.
            mRecycleView.setAdapter(new WAppPerssionAdapter(this, mode, pers));

            // The permission views appear only while the app's hidden field is 0; otherwise all of
            // them stay gone.
            if (appBean.hidden == 0) {
                mPessionLyout.setVisibility(View.VISIBLE);
                refreshPermissionUI(appBean);
                mChildeViewGroup.setVisibility(View.VISIBLE);
            } else {
                mChildeViewGroup.setVisibility(View.GONE);
                mPessionLyout.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.GONE);
                mPessionOnOff.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list hides every permission view.
            hasPermissions = false;
            mChildeViewGroup.setVisibility(View.GONE);
            mPessionLyout.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.GONE);
            mPessionOnOff.setVisibility(View.GONE);
        }
    }

    private void refreshNotAllowHiddenView(WatchAppBean appBean) {
        // The notice text is the reverse of the power switch: it is gone for type 1 apps and
        // visible for every other type.
        if (appBean.type == 1) {
            mNotHasPermissionText.setVisibility(View.GONE);
        } else {
            mNotHasPermissionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until the list reply has set appBean; then it redraws the switches, the icon
     * and name, and the notice text.
     */
    private void refreshView() {
        if (appBean == null) {
            return;
        }
        updateToggleState(appBean);
        refreshAppInfo(appBean);
        refreshNotAllowHiddenView(appBean);
    }

    private void initView() {
        mNotHasPermissionText = findViewById(R.id.mNotHasPermissionText);
        mChildeViewGroup      = findViewById(R.id.mAppPermissionGroup);

        mProgressView    = findViewById(R.id.layout_progress);
        mPessionLyout    = findViewById(R.id.mPessionLyout);
        installBtn       = findViewById(R.id.appInstallBtn);

        // INVISIBLE keeps the switch's space in the layout while it waits for data.
        mTvHiddleOnOff.setVisibility(View.INVISIBLE);
        // 默认全部不可见
        hideAllViews();
    }

    // ==================== View Click Handlers ====================

    @OnClick({R.id.iv_back, R.id.mTvHiddleOnOff, R.id.mPessionOnOff, R.id.appInstallBtn})
    public void onActionClick(View view) {
        // The hide, power and install actions first require the user to be admin of this watch;
        // otherwise they only show a toast.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mTvHiddleOnOff: {
                if (!app.isMeAdmin(watchData)) {
                    ToastUtil3.showToast(WatchAppControlDetailV2Activity.this, getString(2131889300));
                    return;
                }
                WatchAppBean cur = appBean;
                if (cur == null) {
                    return;
                }

                // Any hidden value other than 0 becomes 0; the change stays in memory and is
                // redrawn at once.
                if (cur.hidden == 0) {
                    cur.hidden = 1;   // 隐藏
                } else {
                    cur.hidden = 0;   // 显示
                }
                updateToggleState(cur);
            }
            break;
            case R.id.mPessionOnOff: {
                if (!app.isMeAdmin(watchData)) {
                    ToastUtil3.showToast(WatchAppControlDetailV2Activity.this, getString(2131889300));
                    return;
                }
                WatchAppBean cur = appBean;
                if (cur == null) {
                    return;
                }
                // Any power value other than 0 becomes 0.
                if (cur.power_onoff == 0) {
                    cur.power_onoff = 1;
                } else {
                    cur.power_onoff = 0;
                }
                updateToggleState(cur);
            }
            break;
            case R.id.appInstallBtn: {
                if (!app.isMeAdmin(watchData)) {
                    ToastUtil3.showToast(WatchAppControlDetailV2Activity.this, getString(2131889300));
                    return;
                }
                if (appBean == null) {
                    return;
                }
                WatchAppBean current = appBean;

                // The handler is passed with message code 3, and a message with that code closes
                // this screen.
                AppControlHelper.sendAppControl(WatchAppControlDetailV2Activity.this, app, watchData,
                        app.getNetService(), app.getToken(), current, 1, 0, handler, 3);
            }
            break;
            default:
                break;
        }
    }

    // ==================== Lifecycle ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind can find the bound views.
        setContentView(2131558880);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131101163));
        // Binding must come before initView, which uses mTvHiddleOnOff.
        ButterKnife.bind(this);

        initView();
        // readIntents sets app, watchData and handler, all of which the request below needs.
        readIntents();

        // Without a connected net service no request is made; a toast appears and every view stays
        // hidden.
        if (app.getNetService() != null && app.getNetService().isConnected()) {
            AppControlHelper.requestWatchAppList(this, watchData, app, app.getToken(), handler, 1);
        } else {
            ToastUtil3.showToastWithDuration(this, getString(2131889324), Toast.LENGTH_SHORT);
        }
    }

    // ==================== Handler ====================

    static class DetailHandler extends Handler {
        /**
         * A weak reference means queued messages do not keep a closed activity alive.
         */
        final WeakReference<WatchAppControlDetailV2Activity> activityRef;

        public DetailHandler(WatchAppControlDetailV2Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WatchAppControlDetailV2Activity activity = activityRef.get();
            // Replies that arrive after the activity has been collected are dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // The reply is a JSON text expected to parse to an array.
                    String appStr = (String) msg.obj;
                    LogUtil.e("AppSotre info:" + appStr);
                    if (activityRef.get() == null) {
                        return;
                    }
                    // A parse failure, or a result that is not a JSONArray, throws; the catch then
                    // hides every view and stops.
                    try {
                        ArrayList<WatchAppBean> appBeanList =
                                WatchAppBean.toWatchAppList((JSONArray) JSONValue.parse(appStr));
                        activityRef.get().appBean = AppControlHelper.findAppById(appBeanList, activity.appId);
                    } catch (Exception e) {
                        activityRef.get().hideAllViews();
                        return;
                    }

                    // If no app in the list matches appId, the screen stays fully hidden and no
                    // permission request is sent.
                    if (activityRef.get().appBean != null) {
                        activityRef.get().showViews();
                        activityRef.get().refreshView();
                        // 请求权限列表
                        AppControlHelper.requestAppPermissions(activity.app,
                                activity.watchData,
                                activity.appId,
                                activity.handler, 2);
                    } else {
                        activityRef.get().hideAllViews();
                    }
                }
                break;
                case 2: {
                    // The permission reply carries the list itself; a null or empty list hides the
                    // permission area.
                    activity.permissions = (ArrayList<wAppPerssion>) msg.obj;
                    activity.updateWhiteListLayout(activity.permissions);
                }
                break;
                case 3:
                    // Ends the screen once the control request has replied.
                    activity.finish();
                    break;
            }
        }
    }
}
