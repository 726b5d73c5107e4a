/*
 * Base activity for screens such as NoWatchTipsActivity, handling app-wide concerns. onCreate
 * stores the application, arms a 500 ms fallback for the enter-animation queue, listens for
 * "connect" bus events for the activity's lifetime, and tints the status bar. Subclasses queue
 * work with runAfterEnterAnimation; whichever comes first, onEnterAnimationComplete or the
 * fallback, runs that queue exactly once. onResume, onPause and onStop keep the application's
 * foreground flags current. Unbind events close the activity unless a subclass overrides the two
 * unbind hooks.
 */
package com.evdevan.xun.activitys;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welderex.wear.WatchRemoveFlow;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchChange.AreaOverlap.CheckProtocol;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.HttpNetUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class NormalActivity extends AppCompatActivity {
    public final String TAG = getClass().getSimpleName();
    public BralalorApp myApp;
    /**
     * Set to true when the activity is recreated from saved state.
     */
    private boolean isFcState = false;

    /** 进场动画是否已结束（或已由兜底完成） */
    private boolean enterAnimationDone = false;
    /** 动画未完成时到达的待执行任务，进场动画结束后按序执行 */
    private List<Runnable> pendingAfterAnimation = null;
    /** 进场动画结束回调未触发时的兜底，防止任务永不执行 */
    private final Runnable enterAnimationFallback = () -> flushPendingAfterAnimation();

    /**
     * Allows subclasses to set a tint to the status bar.
     */
    public void setTintColor(int color) {

    }

    public BralalorApp getMyApp() {
        return myApp;
    }

    // 强制禁用字体缩放，在有字体缩放时避免UI混乱
    @Override
    public Resources getResources() {
        // Every resource lookup resets the shared Resources to a default Configuration, whose font
        // scale is 1, and reapplies the current display metrics, so text sizes ignore the system
        // font setting.
        Resources res = super.getResources();

        Configuration config = new Configuration();
        config.setToDefaults();

        res.updateConfiguration(config,res.getDisplayMetrics());

        return res ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the bus observer and the lifecycle methods use it; subclasses can rely on
        // myApp after calling super.onCreate.
        myApp = (BralalorApp)getApplication();

        // 兜底：进场动画回调可能不触发，保证待执行任务不会永远不执行
        getWindow().getDecorView().postDelayed(enterAnimationFallback, 500);

        // Non-null saved state means the activity is being recreated, so the event is written to
        // the sd card log and flagged.
        if(savedInstanceState != null) {
            myApp.sdcardLog("NormalActivity is fc!");
            isFcState = true;
        }

        // The observer is bound to this activity as lifecycle owner, so delivery stops when it is
        // destroyed; each event is dispatched by its name.
        LiveEventBus
                .get("connect", ConnectEvent.class)
                .observe(this, event -> {
            String sbCmd = (String) event.getEventName();
            if (sbCmd.equals("bralalor.quit")) {
                finish();
            } else if (sbCmd.equals("com.evdevan.xun.action.unbind.resetwatch")) {
                unbindResetFocusWatch();
            } else if (sbCmd.equals("com.evdevan.xun.action.unbind.otherwatch")) {
                unbindOtherWatch(event.getStringExtra("family_id"));
            } else if(sbCmd.equals("com.evdevan.xun.action.change.watch.areaoverlap")){
                String watchId = event.getStringExtra("watch_id");
                WatchData watch = myApp.getCurUser().queryWatchDataByEid(watchId);
                // Only an admin of the watch is offered the region dialog; other users return
                // silently.
                if (!myApp.getCurUser().isMeAdminByWatch(watch)) return;
                CheckProtocol.showRegionActionDialog(this, new CheckProtocol.RegionActionCallback() {
                    @Override
                    public void onRegionAction(CheckProtocol.RegionAction action) {
                        // Maps the chosen action to a check type: DELETE_DANGER gives 1,
                        // DELETE_SAFE gives 2, and any other action gives 3. The type is reported,
                        // then a loading dialog is shown.
                        int checkType = (action == CheckProtocol.RegionAction.DELETE_DANGER) ?
                                1 :
                                (action == CheckProtocol.RegionAction.DELETE_SAFE) ?
                                        2 : 3;
                        CheckProtocol.reportOverlap(myApp, NormalActivity.this, watchId, checkType);
                        CheckProtocol.showLoadingDialog(NormalActivity.this);
                    }
                });
            } else if (sbCmd.equals("com.evdevan.xun.action.receive.watchchange.fail")) {
                LogUtil.e("NormalActivity " + getClass().getSimpleName());
                // Passes the raw JSON extra to WatchRemoveFlow, which decides how to present the
                // failure.
                WatchRemoveFlow.handleWatchChangeFail(this, myApp, event.getStringExtra("json_msg"));
            }
                });

        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.color_phonecode));

    }

    @Override
    protected void onDestroy() {
        // Cancelling the fallback keeps it from running after destroy; clearing the list drops any
        // tasks still waiting for the animation.
        getWindow().getDecorView().removeCallbacks(enterAnimationFallback);
        pendingAfterAnimation = null;
        super.onDestroy();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Removes the pending fallback so the queue is not flushed a second time by the timer.
        getWindow().getDecorView().removeCallbacks(enterAnimationFallback);
        flushPendingAfterAnimation();
    }

    private void flushPendingAfterAnimation() {
        // Runs once: whichever of the callback and the fallback arrives first runs the tasks, and
        // the later one returns here. Tasks run in the order they were queued.
        if (enterAnimationDone) return;
        enterAnimationDone = true;
        List<Runnable> pending = pendingAfterAnimation;
        if (pending != null) {
            for (Runnable task : pending) {
                task.run();
            }
            pendingAfterAnimation = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The back-home flag is 0 while paused and set back to 1 in onResume.
        myApp.setmBackHomeFlag(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        myApp.setmBackHomeFlag(1);
        // Clears notices with ids 10 through 14 inclusive, which is five calls, each passing null
        // as the first argument.
        for(int i=10;i<=14;i++) {
            myApp.cleanNotice(null,i);
        }
        myApp.isCurrentRunningForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Foreground detection is skipped until the privacy agreement is stored as 1.
        if(myApp.getIntValue("share_pref_privacy_agree", 0) != 1){
            return;
        }
        //判断应用切到前台还是后台
        int runningState = myApp.getRunningForegroundState();

        // A negative state leaves the flag unchanged; 1 means foreground, and any other
        // non-negative value marks the app as in the background and logs the switch.
        if (runningState >=0) {
            myApp.isCurrentRunningForeground = (runningState == 1);
            if (!myApp.isCurrentRunningForeground) {
                LogUtil.d(">>>>>>>>>>>>>>>>>>>切到后台 Normal activity process");
                myApp.sdcardLog(">>>>>>>>>>>>>>>>>>>切到后台 Normal activity process");
            }
        }
    }

    /**
     * Once the animation is done, the task runs at once; before that it is queued and later run by
     * flushPendingAfterAnimation.
     */
    protected void runAfterEnterAnimation(Runnable task) {
        if (enterAnimationDone) {
            task.run();
        } else {
            if (pendingAfterAnimation == null) {
                pendingAfterAnimation = new ArrayList<>();
            }
            pendingAfterAnimation.add(task);
        }
    }

    public void sendTuibidaWakeMsg(){
        // Returns without any request if there is no network service or watch list; exceptions
        // thrown during the call are caught and printed, and both callbacks only log.
        if(myApp.getNetService() == null || myApp.getWatchList() == null) return;
        try {
            HttpNetUtils.threeCheckTuibida(myApp, this, new HttpNetUtils.HttpCallback() {
                @Override
                public void onSuccess(String info) {
                    LogUtil.d("发送推必达唤醒指令成功!");
                }

                @Override
                public void onFail(String info) {
                    LogUtil.d("发送推必达唤醒指令失败!");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * By default an unbind event just closes the screen; subclasses override this to react
     * differently.
     */
    protected void unbindOtherWatch(String family_id){
        finish();
    }

    protected void unbindResetFocusWatch(){
        finish();
    }
}
