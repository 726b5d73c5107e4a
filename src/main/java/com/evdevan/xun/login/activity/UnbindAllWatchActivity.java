/*
 * Lists the current user's watches and lets them unbind each one, with the back key blocked so the
 * screen closes only once no watch remains. A tap on a row first runs ensureCloseOfflineThenRun,
 * which asks the user to switch off the offline-location setting on any watch they administer
 * where it is set to "1". Only after that does showUnbindConfirmDialog ask for confirmation, and
 * then unbindWatch calls WatchUnbindHelper. The single progress dialog is shown before the
 * request. It is hidden on failure or while watches remain; when the list becomes empty the
 * activity sets RESULT_OK and finishes.
 */
package com.evdevan.xun.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ResultCallback4;
import com.welderex.wear.WatchUnbindHelper;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.login.adapter.UnbindAllWatchAdapter;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class UnbindAllWatchActivity extends LoginNormalActivity {

    private TextView titleText, subtitleText;
    private RecyclerView watchListView;
    private UnbindAllWatchAdapter watchAdapter;

    /**
     * Filled from the "thtype" and "thnickname" intent extras (thType defaults to 1);
     * getTitleForType combines them into the label shown in the subtitle.
     */
    private int thType;
    private String nickname;

    /**
     * Built once in createProgressDialog and reused; the show and hide helpers both skip a null
     * dialog.
     */
    private LoadingDialog2 progressDialog;

    /**
     * 解绑前统一处理：
     * 遍历所有手表，若本人为管理员的任意手表开启了监护查找手表(1)，
     * 则弹框引导关闭，全部关闭成功后执行 action。
     */
    private void ensureCloseOfflineThenRun(Runnable action) {
        // Any exception while checking or building the dialog is logged and shown as a
        // network-connection toast, and action is not run in that case.
        try {
            // With no current user, or a null or empty watch list, there is nothing to switch off,
            // so action runs at once.
            if (getMyApp().getCurUser() == null) {
                action.run();
                return;
            }
            List<WatchData> watchList = getMyApp().getCurUser().getWatchList();
            if (watchList == null || watchList.isEmpty()) {
                action.run();
                return;
            }
            // Only watches the user administers are checked. The flag is read from app storage
            // under the watch eid followed by "offline_location_status", with "0" when unset. The
            // first "1" found ends the scan, e.g. one admin watch holding "1" sets anyOn even if
            // all the others hold "0".
            boolean anyOn = false;
            for (WatchData watch : watchList) {
                if (watch == null) continue;
                if (getMyApp().getCurUser().isMeAdminByWatch(watch)) {
                    String key = watch.getEid() + "offline_location_status";
                    if ("1".equals(getMyApp().getStringValue(key, "0"))) {
                        anyOn = true;
                        break;
                    }
                }
            }
            if (!anyOn) {
                action.run();
                return;
            }
            // Outside touches cannot dismiss this dialog and the left button does nothing, so
            // action can only run through the right button.
            new MiCustomDialog.Builder(this)
                    .setTitle(getString(R.string.str_tips))
                    .setTvContent(getString(R.string.offline_close_dialog_content2))
                    .setLeftText(getString(R.string.cancel))
                    .setRightText(getString(R.string.i_know))
                    .setTouchOutsideCancel(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onItemClick(@NonNull Object o) {
                        }

                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            // OfflineFindManager switches the setting off on every admin watch;
                            // its success callback runs action, and its failure callback toasts
                            // the message it is given. Both return Unit.INSTANCE as Kotlin
                            // function types require.
                            OfflineFindManager.Companion.getInstance(UnbindAllWatchActivity.this)
                                    .ensureAllAdminOfflineClosedThen(
                                            new Function0<Unit>() {
                                                @Override
                                                public Unit invoke() {
                                                    action.run();
                                                    return Unit.INSTANCE;
                                                }
                                            },
                                            new Function1<String, Unit>() {
                                                @Override
                                                public Unit invoke(String msg) {
                                                    ToastUtil.show(UnbindAllWatchActivity.this, msg);
                                                    return Unit.INSTANCE;
                                                }
                                            }
                                    );
                        }
                    })
                    .create()
                    .show();
        } catch (Exception e) {
            LogUtil.e("UnbindAllWatchActivity ensureCloseOfflineThenRun", e);
            ToastUtil.show(UnbindAllWatchActivity.this, getString(R.string.net_connect_exception));
        }
    }

    /**
     * Builds the label used in the subtitle: for thType 1, 2, 3 or 5, a role string is joined to
     * nickname with a colon, e.g. thType 2 gives the mom string + ":" + nickname; any other value
     * gives the bare nickname.
     */
    private String getTitleForType() {
        switch (thType) {
            case 1:
                return getString(R.string.phone)+":"+nickname;
            case 2:
                return getString(R.string.mom)+":"+nickname;
            case 3:
                return getString(R.string.dad)+":"+nickname;
            case 5:
                return getString(R.string.grandpa)+":"+nickname;
            default:
                return nickname;
        }
    }

    private void hideProgressDialog() {
        // Posted to the UI thread so it can be called from the unbind callbacks as well as from UI
        // code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }
        });
    }

    private void createProgressDialog() {
        progressDialog = new LoadingDialog2(this, R.style.progress_dialog, new LoadingDialog2.ConfirmCallback() {
            @Override
            public void confirmClick() {

            }
        });
    }

    private void showProgressDialog(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips a dialog that is already showing, so repeated calls do not re-show it;
                // state 1 and msg are applied before show.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setTouchOutsideCancelable(false);
                    progressDialog.updateState(1,msg);
                    progressDialog.show();
                }
            }
        });
    }

    private void showUnbindConfirmDialog(final int position){
        // The listener passed before the cancel text does nothing; the one passed before the
        // i_know text shows the waiting dialog and only then starts the unbind for that row.
        DialogUtil.CustomALertDialog(UnbindAllWatchActivity.this, getText(R.string.unbind_watch_title).toString(),
                        getText(R.string.confirm_kick_off_warning).toString(),new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, getText(R.string.cancel).toString(),new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 发请求前先弹进度框
                        showProgressDialog(getString(R.string.need_delete_watch_wait));
                        unbindWatch(position);
                    }
                },getText(R.string.i_know).toString()).show();
    }

    private void unbindWatch(int position){
        // position is used as an index into getMyApp().getWatchList() at the moment the user
        // confirms, not when the row was tapped.
        WatchData unbindWatch = (WatchData) getMyApp().getWatchList().get(position);
        WatchUnbindHelper.unbind(getMyApp(),unbindWatch,new ResultCallback4() {
            @Override
            public void onSuccess() {
                // After a successful unbind the adapter is refreshed. If watches remain, the
                // dialog is hidden and the user can unbind another; otherwise RESULT_OK is set and
                // the screen finishes, which is its only exit because back is ignored.
                watchAdapter.notifyDataSetChanged();
                if (getMyApp().getWatchList()!=null&&getMyApp().getWatchList().size()>0)
                    hideProgressDialog();
                else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure() {
                // On failure only the dialog is hidden, and the list is left as it was.
                hideProgressDialog();
            }
        });
    }

    private void initDatas(){

        titleText.setText(R.string.unbind_watch_title);
        // The subtitle format string receives the same type label twice.
        subtitleText.setText(getString(R.string.unbind_watch_subtitle,getTitleForType(),getTitleForType()));

        watchAdapter = new UnbindAllWatchAdapter(UnbindAllWatchActivity.this);
        watchAdapter.setOnItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                // 任意手表开启了监护查找手表 → 先弹框引导关闭，全部关闭后再弹确定解绑
                ensureCloseOfflineThenRun(new Runnable() {
                    @Override
                    public void run() {
                        showUnbindConfirmDialog(position);
                    }
                });
            }

            @Override
            public void onItemLongClick(View v, int p) {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(UnbindAllWatchActivity.this);
        watchListView.setLayoutManager(layoutManager);
        watchListView.setAdapter(watchAdapter);
        watchListView.addItemDecoration(new DividerItemDecoration(UnbindAllWatchActivity.this, DividerItemDecoration.VERTICAL));

    }

    private void initViews(){
        titleText = (TextView)findViewById(R.id.unbind_title_text);
        subtitleText = (TextView)findViewById(R.id.subtitle_text);
        watchListView = (RecyclerView)findViewById(R.id.watch_list);
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_all_watch);

        thType = getIntent().getIntExtra("thtype", 1);
        nickname = getIntent().getStringExtra("thnickname");

        // Views must be found before initDatas, which sets their text and attaches the adapter;
        // the progress dialog exists before any row can be tapped.
        initViews();
        createProgressDialog();
        initDatas();
    }
}
