/*
 * Shows the apps installed on the user's focused watch in a RecyclerView and lets an admin toggle
 * each app's hidden flag or ask for uninstall. onCreate wires the views, data, event receiver and
 * click listener in that order, then checks app-store authorisation before reqInstalledAppList
 * fills appList. Row clicks go from AppAdapter through itemListener to the handlers in
 * initListener, which may show a confirmation dialog and then call sendAppState. Server replies
 * come back as messages or posts on ActivityHandler, so list changes and adapter notifications run
 * on the main looper. The operating flag blocks a second hidden-state toggle while one is still
 * pending.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppControlHelper;
import com.welderex.wear.AppItemListener;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.brarovia.ui_component.basic.XunSwitchButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

public class AppManagerActivity extends NormalActivity {

    /**
     * Backing list for AppAdapter. updateAppList replaces its contents with clear plus addAll, and
     * the click handlers change fields of its elements in place.
     */
    private ArrayList<WatchAppBean> appList = new ArrayList();
    private LinearLayoutManager layoutManager;
    private AppAdapter adapter;
    private ImageButton backButton;
    private ImageButton rightButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private WatchData focusWatch;
    private NetService netService;
    /**
     * Table built from AppStoreUtils source data in initData and passed to
     * AppControlHelper.loadAppIcon for every row.
     */
    private List<Map<String, String>> appTable;

    /**
     * Runs on the main looper. Message 2 refreshes every row. Message 3 refreshes the single row
     * whose index is boxed in obj.
     */
    class ActivityHandler extends Handler {
        final WeakReference<AppManagerActivity> activityRef;

        ActivityHandler(AppManagerActivity act, Looper loop) {
            super(loop);
            this.activityRef = new WeakReference<>(act);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            AppManagerActivity act = this.activityRef.get();
            switch (msgId) {
                case 2:
                    AppManagerActivity.this.adapter.notifyDataSetChanged();
                    return;

                case 3:
                    int pos = (int) msg.obj;
                    // Bounds check so that a reply for a row that no longer exists, after the list
                    // was reloaded smaller, does not notify the adapter of a missing position.
                    if (pos >= 0 && pos < AppManagerActivity.this.appList.size()) {
                        AppManagerActivity.this.adapter.notifyItemChanged(pos);
                        return;
                    }
                    return;
            }
        }
    }

    ActivityHandler handler;
    /**
     * Passed to AppControlHelper.loadHiddenAppNames. Apps whose name is in this list need a
     * confirmation dialog before they are shown again. While it is empty, every hidden app is
     * shown without asking.
     */
    private final List<String> hiddenAppNames = new ArrayList();
    // Set while a state change request is pending, to reject repeated clicks
    private boolean operating = false;
    /**
     * Set once in initListener. Adapter clicks are null-checked against it, so a click before that
     * point does nothing.
     */
    private AppItemListener itemListener;

    public void setItemListener(AppItemListener ea) {
        this.itemListener = ea;
    }

    /**
     * Caches one row's views. The badge and version texts are hidden on creation and are never
     * shown again in this class.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        View statusView;
        ImageView iconView;
        TextView nameView;
        TextView badgeText;
        TextView versionText;
        ImageButton moreButton;
        XunSwitchButton switchButton;

        AppViewHolder(@NonNull View view) {
            super(view);

            statusView = view.findViewById(2131365914);

            iconView = view.findViewById(R.id.iv_app_icon);
            nameView = view.findViewById(R.id.tv_app_name);
            badgeText = view.findViewById(2131368045);
            badgeText.setVisibility(8);

            versionText = view.findViewById(2131368023);
            versionText.setVisibility(8);

            moreButton = view.findViewById(2131362412);
            switchButton = view.findViewById(2131362304);
        }
    }

    class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {
        Context context;

        AppAdapter(Context context0) {
            this.context = context0;
        }

        /**
         * Forwards only the position. The new state is worked out from the bean's hidden field in
         * onHiddenSwitchClick, not from the switch's checked value.
         */
        private void onSwitchToggled(int pos, XunSwitchButton btn, boolean toggles) {
            if (AppManagerActivity.this.itemListener != null) {
                AppManagerActivity.this.itemListener.onHiddenSwitchClick(pos);
            }
        }

        /**
         * The click lambdas capture the bind-time position. The listener indexes appList with it
         * directly, so it is only correct while the list has not changed since the row was bound.
         */
        public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
            WatchAppBean app = AppManagerActivity.this.appList.get(position);
            holder.nameView.setText(app.name);
            // The status indicator is shown for status 0, 2 or 3. Any other status hides it.
            if (app.status == 0
                    || app.status == 2
                    || app.status == 3)
                holder.statusView.setVisibility(View.VISIBLE);
            else
                holder.statusView.setVisibility(View.GONE);

            AppControlHelper.loadAppIcon(AppManagerActivity.this.myApp,
                    context,
                    app.icon,
                    app.app_id,
                    holder.iconView,
                    appTable);
            // Both the action button and the switch are set from the bean before the new listeners
            // are attached below.
            AppManagerActivity.this.updateActionButton(app, holder.moreButton);
            AppManagerActivity.this.updateSwitchState(app, holder.switchButton);

            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (AppManagerActivity.this.itemListener != null) {
                        AppManagerActivity.this.itemListener.onActionButtonClick(position);
                    }
                }
            });
            holder.switchButton.setOnCheckedChangeListener((button,
                                                            checked) -> AppAdapter.this.onSwitchToggled(position, button, checked));

        }

        @NonNull
        public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row's layout parameters come from the
            // RecyclerView's defaults rather than from the parent.
            View view = View.inflate(this.context, 2131559378, null);

            return new AppViewHolder(view);
        }

        public int getItemCount() {
            return AppManagerActivity.this.appList.size();
        }
    }

    /**
     * The one app id checked here gets an invisible switch, which keeps its space. For other apps,
     * hidden 0 checks the switch and hidden 1 unchecks it. Any other value leaves the state from
     * the previous bind.
     */
    private void updateSwitchState(WatchAppBean app, XunSwitchButton btn) {
        if ("ado.install.evdevan.com.xiaoxuninstallapk".equals(app.app_id)) {
            btn.setVisibility(View.INVISIBLE);
        } else {
            btn.setVisibility(View.VISIBLE);
            if (app.hidden == 0)
                btn.setCheckedNoEvent(true);
            else if (app.hidden == 1)
                btn.setCheckedNoEvent(false);
        }
    }

    /**
     * Same app id exclusion as updateSwitchState. Only type 1 apps can show the button: status 0
     * or 2 uses one background and status 3 uses another. Every other case removes the button from
     * the layout.
     */
    private void updateActionButton(WatchAppBean app, ImageButton more) {
        if ("ado.install.evdevan.com.xiaoxuninstallapk".equals(app.app_id))
            more.setVisibility(View.INVISIBLE);
        else {
            if (app.type == 1) {
                if (app.status == 0 || app.status == 2) {
                    more.setVisibility(View.VISIBLE);
                    more.setBackgroundResource(2131231393);
                } else if (app.status == 3) {
                    more.setVisibility(View.VISIBLE);
                    more.setBackgroundResource(2131231673);
                } else {
                    more.setVisibility(View.GONE);
                }
            } else {
                more.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Must run after initView, because it attaches the layout manager and adapter to recyclerView.
     * It also creates the handler that the network callbacks post to.
     */
    private void initData() {
        this.focusWatch = myApp.getCurUser().getFocusWatch();
        this.netService = myApp.getNetService();
        this.handler = new ActivityHandler(this, getMainLooper());
        this.appTable = AppStoreUtils.getTableFromSourceData(this.myApp);
        // The override catches IndexOutOfBoundsException from layout and only logs it. appList is
        // cleared and refilled by updateAppList, so a pass can still hold an old count. Prefetch
        // is also turned off below.
        this.layoutManager = new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    LogUtil.e("AppManagerActivity: RecyclerView layout inconsistency caught, recovering");
                }
            }
        };
        this.layoutManager.setItemPrefetchEnabled(false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new AppAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void initListener() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppManagerActivity.this.finish();
            }
        });
        // Both handlers first require the user to be admin of focusWatch and show a toast
        // otherwise.
        this.setItemListener(new AppItemListener() {
            public void onHiddenSwitchClick(int position) {
                if (!AppManagerActivity.this.myApp.isMeAdmin(focusWatch)) {
                    ToastUtil3.showToast(AppManagerActivity.this, AppManagerActivity.this.getString(2131889300));
                    return;
                }
                if (operating) {
                    LogUtil.e("onHidderClick click frequence.");
                    ToastUtil3.showToast(getApplicationContext(), String.valueOf(getString(2131887203)));
                    return;
                }
                WatchAppBean alterApp;

                // Set before any branch runs. The onSuccess and onFail callbacks in sendAppState
                // clear it again, as do paths that send no request.
                AppManagerActivity.this.operating = true;

                alterApp = AppManagerActivity.this.appList.get(position);

                if (alterApp.name == null) {
                    AppManagerActivity.this.operating = false;
                    return;
                }

                // hidden 1 becomes 0, possibly after a confirmation. hidden 0 becomes 1 at once.
                // Any other value sends nothing and clears operating.
                if (alterApp.hidden == 1) {
                    if (AppManagerActivity.this.hiddenAppNames.size() > 0) {
                        // startVal equals i + 1, so the direct branch can only fire on the last
                        // pass and only if no earlier name matched. With names [A, B], app B is
                        // confirmed at i = 1. App C reaches startVal 2 equal to size with no match
                        // and is shown directly. App A matches at i = 0, so i = 1 is skipped.
                        int startVal = 0, hiddenNamesMatched = 0;

                        // Apps in the hidden-name list need a confirmation; others are shown directly
                        for (int i = 0; i < AppManagerActivity.this.hiddenAppNames.size(); ++i) {
                            ++startVal;

                            String appName = (String) AppManagerActivity.this.hiddenAppNames.get(i);
                            if (alterApp.name.equals(appName)) {
                                AppManagerActivity.this.showHideConfirm(alterApp, 1, position);
                                hiddenNamesMatched = 1;
                            } else if (startVal == AppManagerActivity.this.hiddenAppNames.size() && hiddenNamesMatched == 0) {
                                alterApp.hidden = 0;
                                AppManagerActivity.this.sendAppState(alterApp, 1, position);
                            }
                        }
                    } else {
                        alterApp.hidden = 0;
                        AppManagerActivity.this.sendAppState(alterApp, 1, position);
                    }
                } else if (alterApp.hidden == 0) {
                    // The bean is changed before the request goes out. The row is only re-notified
                    // after onSuccess.
                    alterApp.hidden = 1;

                    AppManagerActivity.this.sendAppState(alterApp, 1, position);
                } else {
                    AppManagerActivity.this.operating = false;
                }
            }

            // Unlike the switch, this does not check or set operating. The uninstall dialog
            // handles the rest.
            public void onActionButtonClick(int pos) {
                if (!AppManagerActivity.this.myApp.isMeAdmin(focusWatch)) {
                    ToastUtil3.showToast(AppManagerActivity.this, AppManagerActivity.this.getString(2131889300));
                    return;
                }

                WatchAppBean targetApp = AppManagerActivity.this.appList.get(pos);

                AppManagerActivity.this.showUninstallConfirm(targetApp, pos);
            }
        });
    }

    /**
     * The caller has already set operating. The right button sets hidden to 0 and sends the state,
     * and the request callbacks clear the flag. The left button clears it directly, since no
     * request is made. Outside taps do not dismiss the dialog.
     */
    private void showHideConfirm(final WatchAppBean dApp, final int devState, final int position) {
        String title = this.getString(2131890097);
        String content = this.getString(2131887496, dApp.name);

        MiCustomDialog dialog = (new MiCustomDialog.Builder(this))
                .setTitle(title)
                .setTvContent(content)
                .setRightText(this.getText(2131887298).toString())
                .setLeftText(this.getText(2131886966).toString())
                .setTouchOutsideCancel(false)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    public void onRightClick() {
                        dApp.hidden = 0;
                        AppManagerActivity.this.sendAppState(dApp, 1, position);
                    }

                    public void onItemClick(@NonNull Object extraParam) {
                    }

                    public void onLeftClick() {
                        AppManagerActivity.this.operating = false;
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * On confirm the bean's status is set to 3 before sending. Once the row is re-bound, that
     * status shows the indicator and switches the action button to its other background.
     */
    private void showUninstallConfirm(final WatchAppBean dApp, final int position) {
        String title = this.getString(2131891451, dApp.name);
        String content = this.getString(2131886540);

        MiCustomDialog dialog = (new MiCustomDialog.Builder(this))
                .setTitle(title)
                .setTvContent(content)
                .setRightText(this.getText(2131887298).toString())
                .setLeftText(this.getText(2131886966).toString())
                .setTouchOutsideCancel(false)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    public void onRightClick() {
                        dApp.status = 3;
                        AppManagerActivity.this.sendAppState(dApp, 1, position);
                    }

                    public void onItemClick(@NonNull Object extraParam) {

                    }

                    public void onLeftClick() {

                    }
                })
                .create();

        dialog.show();
    }

    /**
     * The request carries the watch's eid and family id and the app token. On success, a message 3
     * with the row position is posted to the handler, so the row is re-bound on the main looper.
     * On failure, the returned message is shown as a toast. Both outcomes clear operating, so the
     * next toggle is accepted.
     */
    private void sendAppState(WatchAppBean dApp, final int devState, final int position) {
        AppStoreUtils.getInstance(this).setWatchAppState(this.myApp, dApp, devState, this.focusWatch.getEid(), this.focusWatch.getFamilyId(), this.netService, this.myApp.getToken(), new AppStoreUtils.OperationCallback() {
            public void onSuccess(String jsonObject) {
                Message m = Message.obtain();
                m.what = 3;
                m.obj = position;

                AppManagerActivity.this.handler.sendMessage(m);
                AppManagerActivity.this.operating = false;
            }

            public void onFail(String msg) {
                ToastUtil3.showToast(AppManagerActivity.this, msg);
                AppManagerActivity.this.operating = false;
            }
        });
    }

    /**
     * Observed with this activity as lifecycle owner, so delivery follows the activity's
     * lifecycle. Only the install-list-change event name triggers a reload.
     */
    private void initReceiver() {
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            if ("com.evdevan.xun.action.install.applist.change".equals(event.getEventName())) {
                AppManagerActivity.this.reqInstalledAppList();
            }

        });
    }

    /**
     * Looks up the title bar views and the list. The right title button is removed because this
     * screen has no action for it.
     */
    private void initView() {
        this.backButton = this.findViewById(2131364595);
        this.rightButton = this.findViewById(2131364603);
        this.titleView = this.findViewById(2131369413);
        this.recyclerView = this.findViewById(2131366983);

        this.titleView.setText(2131886495);
        this.rightButton.setVisibility(View.GONE);
    }

    /**
     * The init order matters: views first, then data and handler, then the receiver and listeners
     * that use them. The list is only requested after a network check and the cloud authorisation
     * result.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558465);
        this.initView();
        this.initData();
        this.initReceiver();
        this.initListener();
        if (this.myApp.getNetService() != null && this.myApp.getNetService().checkNetworkConnected()) {
            PersonalAuth.getAuthResultFromCloud(this.myApp.getCurUser().getFocusWatch().getEid(), "appstore", this.myApp, new PersonalAuth.AuthResultListener() {
                public void onResult(int eventCode, String msg) {
                    // Without authorisation, an admin gets a dialog where choice 1 loads the app
                    // list and hidden names, and any other choice closes the screen. A non-admin
                    // only sees a notice, and the list stays empty.
                    if (!PersonalAuth.isAppStoreAuthorised(AppManagerActivity.this.myApp, AppManagerActivity.this.myApp.getCurUser().getFocusWatch().getEid())) {
                        if (AppManagerActivity.this.myApp.isMeAdmin(AppManagerActivity.this.myApp.getCurUser().getFocusWatch())) {
                            PersonalAuth.showAppStoreAuthorisedDialog(AppManagerActivity.this, AppManagerActivity.this.myApp, AppManagerActivity.this.myApp.getCurUser().getEid(), AppManagerActivity.this.myApp.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                public void onClick(int which) {
                                    if (which == 1) {
                                        AppManagerActivity.this.reqInstalledAppList();
                                        AppControlHelper.loadHiddenAppNames(AppManagerActivity.this.myApp, hiddenAppNames, AppManagerActivity.this.focusWatch.getEid());
                                    } else {
                                        AppManagerActivity.this.finish();
                                    }
                                }
                            });
                        } else {
                            PersonalAuth.showAppStoreAuthorisedNotAdminDialog(AppManagerActivity.this, AppManagerActivity.this.myApp);
                        }
                    } else {
                        AppManagerActivity.this.reqInstalledAppList();
                        AppControlHelper.loadHiddenAppNames(AppManagerActivity.this.myApp, hiddenAppNames, AppManagerActivity.this.focusWatch.getEid());
                    }

                }
            });
        } else {
            // Without a connected NetService no request is made, so the list stays empty after the
            // toast.
            ToastUtil3.showToastWithDuration(this, this.getString(2131889324), 0);
        }
    }

    private void reqInstalledAppList() {
        // The response is cast to a JSONArray and converted to beans off the adapter. The update
        // itself is posted to the handler so that clearing appList and notifying the adapter
        // happen together on the main looper.
        AppStoreUtils.getInstance(this).getInstalledAppList(this.focusWatch.getEid(), this.myApp, this.myApp.getToken(), new AppStoreUtils.OperationCallback() {
            public void onSuccess(String respStr) {
                JSONArray jsonArray = (JSONArray) JSONValue.parse(respStr);
                ArrayList<WatchAppBean> parseApps = WatchAppBean.toWatchAppList(jsonArray);
                AppManagerActivity.this.handler.post(() -> updateAppList(parseApps));
            }

            private void updateAppList(ArrayList<WatchAppBean> parseApps) {
                // Skipped once the activity is finishing or destroyed, so a late reply does not
                // touch the list or the adapter. A null parse result leaves the list empty.
                if (!isFinishing() && !isDestroyed()) {
                    AppManagerActivity.this.appList.clear();
                    if (parseApps != null) {
                        AppManagerActivity.this.appList.addAll(parseApps);
                    }

                    AppManagerActivity.this.adapter.notifyDataSetChanged();
                }

            }

            // On failure nothing changes, and appList keeps its previous contents.
            public void onFail(String msg) {
            }
        });
    }

    /**
     * No extra teardown is done here. The event observer is tied to this activity's lifecycle, and
     * list updates check isFinishing and isDestroyed themselves.
     */
    protected void onDestroy() {
        super.onDestroy();
    }
}
