/*
 * Delays Runnables on the main looper and cancels them when clicks come too close together. It is
 * a singleton; each Runnable maps to one DebounceTask in a ConcurrentHashMap. A single
 * lastClickTime is shared by all actions, so a quick click on one action can cancel a new click on
 * another. A task leaves the map when it runs or is cancelled.
 */
package com.evdevan.xun.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

public class ClickDeBouncer {

    private static final ClickDeBouncer instance = new ClickDeBouncer();
    /**
     * Shared by every action; cancelling a running task resets it to 0, so the next click is
     * always accepted.
     */
    private long lastClickTime = 0;


    private final ConcurrentHashMap<Runnable, DebounceTask> taskMap = new ConcurrentHashMap<>();


    private ClickDeBouncer() {
    }

    public static ClickDeBouncer getInstance() {
        return instance;
    }


    public void cancelDebounce(Runnable action) {
        DebounceTask debounceTask = taskMap.remove(action);
        if(debounceTask != null){
            debounceTask.cancel();
        }
    }

    public void clearAllTasks() {
        if (taskMap.isEmpty()){
            return;
        }
        // ConcurrentHashMap iterators are weakly consistent, so removing entries through
        // cancelDebounce during the loop does not throw.
        for (DebounceTask task : taskMap.values()){
            cancelDebounce(task.action);
        }
    }

    /**
     * A repeat call with the same Runnable reaches the existing task's start, which may cancel it
     * instead of rescheduling it.
     */
    public void debounceClick(Runnable action, long debounceDelay) {
        // Tasks are keyed by the Runnable itself. An existing entry keeps its first delay until
        // runAction removes it from the map.
        taskMap.computeIfAbsent(action, k -> {
            return new DebounceTask(action, debounceDelay);
        }).start();
    }


    private class DebounceTask {
        private final Runnable action;

        private final long debounceDelay;
        private boolean isRunning = false;
        private Handler handler;
        private final Runnable runner = this::runAction;

        DebounceTask(Runnable action, long debounceDelay) {
            this.action = action;
            this.debounceDelay = debounceDelay;
        }

        private void runAction(){
            action.run();
            isRunning = false;
            // The two-argument remove deletes the entry only if it still maps to this task, so a
            // newer task for the same action is left in place.
            taskMap.remove(action, this);
        }

        /**
         * A task that is not running only leaves the map (done by cancelDebounce); its handler and
         * lastClickTime are left as they were.
         */
        void cancel() {
            if (isRunning) {
                handler.removeCallbacks(runner);
                handler = null;
                isRunning = false;
                lastClickTime = 0;
            }
        }

        void start() {
            long currentTimeMillis = System.currentTimeMillis();
            // With a delay of 500 and a click accepted at t=1000, a call at 1300 (300 < 500)
            // cancels the pending task and nothing runs. Because lastClickTime is reset to 0, a
            // call at 1400 schedules the action again.
            if (currentTimeMillis - lastClickTime < debounceDelay) {
                cancelDebounce(action);
                return;
            }
            lastClickTime = currentTimeMillis;
            if (isRunning){
                cancelDebounce(action);
                return;
            }

            isRunning = true;
            // Each accepted start creates a new main-looper Handler, which cancel later uses to
            // remove the runner.
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runner, debounceDelay);

        }
    }

}
