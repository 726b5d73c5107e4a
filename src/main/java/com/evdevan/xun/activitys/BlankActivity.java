/*
 * Shows one dialog with no content of its own and closes itself when that dialog is dismissed or a
 * button finishes it. The intent's key selects a DialogSet from the app's system dialog store.
 * When a set exists, its listener and description fields choose among a countdown dialog, a
 * two-button dialog, a span dialog and a single-button dialog, and the set is dropped from the
 * store after showing. When no set is found, the type extra picks one of three binding
 * confirmation dialogs for the watch eid, each writing a preference value, or finishes at once.
 */
package com.evdevan.xun.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.welderex.wear.BindConfirmDialog;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import org.greenrobot.eventbus.Subscribe;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.DialogSet;
import com.evdevan.xun.miCustomViews.dialog.BottomCountDownDialog;
import com.evdevan.xun.miCustomViews.dialog.BottomNormalDialog;
import com.evdevan.xun.miCustomViews.dialog.BottomNormalSpanDialog;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.TimeUtil;

import org.greenrobot.eventbus.ThreadMode;

public class BlankActivity extends NormalAppCompatActivity {

    /**
     * Marker event: when this activity is registered on EventBus, posting it closes the activity
     * through the subscriber below.
     */
    public static class FinishActivityEvent {
    }

    /**
     * Kept as a field because the single-button dialog's right click calls its rightListener after
     * onCreate has returned.
     */
    DialogSet dialogSet;

    /**
     * Delivered on the main thread, so finish() runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivityEvent(FinishActivityEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both key and type default to 0, so a launch without extras reads entry 0 and, if a set
        // is found, uses the plain two-button variant.
        int dialogSetIndex = getIntent().getIntExtra("key",0);
        int type = getIntent().getIntExtra("type", 0);
        String mWatchNickName = getIntent().getStringExtra("mWatchNickName");
        String watchEid = getIntent().getStringExtra("watchEid");
        dialogSet = myApp.getSysDialogSets().get(dialogSetIndex);
        if (dialogSet != null) {
            // Sets that have a left listener and no description use the bottom dialogs below, and
            // type picks the variant.
            if (dialogSet.leftListener != null && dialogSet.description == null) {
                if (type == 1) {
                    DialogSet data =dialogSet;
                    // Countdown dialog runs 6000 ms in 1000 ms steps and uses the set's own labels
                    // and listeners.
                    BottomCountDownDialog satusDialog = new BottomCountDownDialog(this, data.titile, data.desc,
                            data.leftBtnStr, data.leftListener, data.rightBtnStr, data.rightListener, 6 * 1000, 1000);
                    satusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    satusDialog.setCancelable(false);
                    satusDialog.setCanceledOnTouchOutside(false);
                    satusDialog.show();
                } else if (type == 2) {
                    DialogSet data =dialogSet;
                    // Type 2 ignores the set's button labels and uses the fixed remove-watch texts
                    // with the set's listeners. Here only touch-outside cancel is turned off, and
                    // any dismissal still finishes the activity.
                    BottomNormalDialog satusDialog = new BottomNormalDialog(this, data.titile, data.desc, getString(R.string.remove_watch_exit),
                            getString(R.string.setting_watch_label_cancel), dialogSet.leftListener, getString(R.string.remove_watch_reset),
                            dialogSet.rightListener);
                    satusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    satusDialog.setCanceledOnTouchOutside(false);
                    satusDialog.show();
                } else {
                    DialogSet data =dialogSet;
                    BottomNormalDialog satusDialog = new BottomNormalDialog(this, data.titile, data.desc, data.leftBtnStr,
                            data.leftListener, data.rightBtnStr, data.rightListener);
                    satusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    satusDialog.setCancelable(false);
                    satusDialog.setCanceledOnTouchOutside(false);
                    satusDialog.show();
                }
            } else {
                // Also reached when there is no left listener. A non-empty description selects the
                // span dialog laid out with the set's gravity; otherwise the single-button dialog
                // is used.
                if (dialogSet.description != null && dialogSet.description.length() > 0) {
                    DialogSet data =dialogSet;
                    BottomNormalSpanDialog satusDialog = new BottomNormalSpanDialog(this, data.titile, data.description,
                            data.leftBtnStr, data.leftListener, data.rightBtnStr, data.rightListener, data.mGravity);
                    satusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    satusDialog.setCancelable(false);
                    satusDialog.setCanceledOnTouchOutside(false);
                    satusDialog.show();
                } else {
                    // Text is centred only when mGravity is Gravity.CENTER. The right button calls
                    // the set's rightListener with a null view before finishing, so that listener
                    // must accept null.
                    new MiCustomDialog.Builder(BlankActivity.this)
                            .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                            .setOnlyBotton(true)
                            .setTitle(dialogSet.titile)
                            .setTvIsCenter(dialogSet.mGravity == Gravity.CENTER)
                            .setTvContent(dialogSet.desc)
                            .setRightText(dialogSet.rightBtnStr)
                            .setTouchOutsideCancel(false)
                            .setClickListener(new MiCustomDialog.OnClickListener() {
                                @Override
                                public void onLeftClick() {
                                    finish();
                                }

                                @Override
                                public void onRightClick() {
                                    dialogSet.rightListener.onClick(null);
                                    finish();
                                }

                                @Override
                                public void onItemClick(@NonNull Object o) {

                                }
                            })
                            .create().show();
                }
            }
            //弹框后移除dialog对象
            myApp.getSysDialogSets().remove(Integer.valueOf(dialogSetIndex));
        } else {
            // With no set for this key, types 10, 11 and 12 show binding confirmation dialogs for
            // watchEid, and any other type closes at once.
            switch (type) {
                case 10:
                    BindConfirmDialog bindConfirmDialog = new BindConfirmDialog(this, watchEid);
                    bindConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    bindConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    bindConfirmDialog.setCancelable(false);
                    bindConfirmDialog.setCanceledOnTouchOutside(false);
                    bindConfirmDialog.show();
                    // After showing, stores the local timestamp under watchEid plus a fixed
                    // suffix.
                    String value1 = watchEid + "hecaiyun_pop_time";
                    myApp.setValue(value1, TimeUtil.getTimeStampLocal());
                    break;
                case 11:
                    // Needs a watch eid and an activity that is still alive; otherwise it just
                    // finishes.
                    if (watchEid == null) {
                        finish();
                        return;
                    }
                    if (isFinishing() || isDestroyed()) {
                        finish();
                        return;
                    }
                    // The first listener shows the enterprise tip toast and then finishes; the
                    // second just finishes.
                    BindConfirmDialog dialog = new BindConfirmDialog(this, watchEid, myApp, new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil3.show(BlankActivity.this, getString(R.string.enterprise_decoupler_tips));
                            finish();
                        }
                    }, new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    // The popup time is written only once the dialog is actually on screen, not
                    // when it is built.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            myApp.setValue(watchEid + "cmcc_auth_dialog_popup_time", TimeUtil.getTimeStampLocal());
                        }
                    });
                    dialog.show();
                    break;
                case 12:
                    if (watchEid != null) {
                        // createCmccDialog sets the first-join flag before the dialog is shown.
                        createCmccDialog(mWatchNickName, watchEid).show();
                    } else {
                        finish();
                    }
                    break;
                default:
                    finish();
                    break;
            }
        }

    }

    @NonNull
    private BindConfirmDialog createCmccDialog(String mWatchNickName, String watchEid) {
        myApp.setValue("cmcc_first_join_show" + watchEid, true);
        BindConfirmDialog dz = new BindConfirmDialog(this, mWatchNickName, watchEid, new DialogClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dz.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dz.setCancelable(false);
        dz.setCanceledOnTouchOutside(false);
        return dz;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
