/*
 * Turns SIM and activation broadcasts into listener notifications that carry a fresh status Bundle
 * per SIM. onReceive maps the intent to a SIM index and an Event. dispatchStatus then refetches
 * that SIM's activate info off the main thread into the shared activateBundles slot. After that,
 * notifyListeners adds the broadcast's extra fields to the Bundle on the main thread and passes it
 * to each listener. All state is static, so every receiver instance shares it.
 */
package com.xiaomi.accountsdk.activate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class ActivateStatusReceiver extends BroadcastReceiver {
    /**
     * One slot per SIM index, 0 and 1; onReceive drops any index outside this length.
     */
    private static final AtomicReferenceArray<Bundle> activateBundles = new AtomicReferenceArray(new Bundle[]{new Bundle(), new Bundle()});
    /**
     * Set to true after the first fetch finishes, whether or not it returned data.
     */
    private static volatile AtomicBoolean initialized = new AtomicBoolean(false);
    private static ArrayList<StatusListener> listeners = new ArrayList();
    private static ActivateStatusReceiver instance = null;

    public interface StatusListener {
        void onStatusChanged(int i, Event event, Bundle bundle);
    }

    public enum Event {
        EVENT_NONE,
        EVENT_INSERTED,
        EVENT_REMOVED,
        EVENT_UNACTIVATED,
        EVENT_ACTIVATING,
        EVENT_ACTIVATED
    }

    /**
     * For EVENT_ACTIVATED with featureIndices 3, it stores 3, the time and the method;
     * EVENT_UNACTIVATED also stores errCode. EVENT_INSERTED or EVENT_REMOVED stores only the time
     * and the method.
     */
    private static void notifyListeners(int simIndex, Event event, int featureIndices, int activateMethod, int errCode, long notifyTime) {
        Bundle statusBundle = (Bundle) activateBundles.get(simIndex);
        if (statusBundle != null) {
            switch (event) {
                case EVENT_UNACTIVATED:
                case EVENT_ACTIVATING:
                case EVENT_ACTIVATED:
                    statusBundle.putInt("extra_activate_feature_indices", featureIndices);
                    break;
            }
            if (event == Event.EVENT_UNACTIVATED) {
                statusBundle.putInt("extra_activate_err_code", errCode);
            }
            statusBundle.putLong("extra_activate_notify_time", notifyTime);
            statusBundle.putInt("extra_activate_method", activateMethod);
            // Listeners receive the same Bundle object that stays in the slot, so a later event
            // for that SIM overwrites its fields.
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((StatusListener) it.next()).onStatusChanged(simIndex, event, statusBundle);
            }
        }
    }

    /**
     * Blocks on the service reply, so it must run off the main thread. A failed or cancelled fetch
     * puts an empty Bundle in the slot instead of keeping the old one.
     */
    private static void updateActivateInfo(Context context, int i) {
        Bundle bundle = ActivateManager.getInstance(context.getApplicationContext()).getActivateInfo(i);
        if (bundle == null) {
            activateBundles.set(i, new Bundle());
            initialized.compareAndSet(false, true);
            return;
        }
        boolean simInserted = bundle.getBoolean("sim_inserted");
        int status = bundle.getInt("activate_status", -1);
        new StringBuilder().append("Updating activate info for sim ").append(i).append(" inserted=").append(simInserted).append(" status=").append(status);
        activateBundles.set(i, bundle);
        initialized.compareAndSet(false, true);
    }

    /**
     * The fetch runs in doInBackground and notification in onPostExecute, so listeners are called
     * on the main thread only after the slot has been refreshed. An index of -1 refreshes and
     * notifies both SIMs.
     */
    private static void dispatchStatus(final Context context, final int simIndex, final Event event, final int featureIndices, final int activateMethodIndex, final int errCode, final long extraActivateTime) {
        new AsyncTask<Void, Void, Bundle[]>() {
            @Override
            protected Bundle[] doInBackground(Void... params) {
                Bundle[] result = new Bundle[2];
                if (simIndex != -1) {
                    ActivateStatusReceiver.updateActivateInfo(context, simIndex);
                } else {
                    ActivateStatusReceiver.updateActivateInfo(context, 0);
                    ActivateStatusReceiver.updateActivateInfo(context, 1);
                }
                return result;
            }

            @Override
            protected void onPostExecute(Bundle[] result) {
                if (simIndex != -1) {
                    ActivateStatusReceiver.notifyListeners(simIndex, event, featureIndices, activateMethodIndex, errCode, extraActivateTime);
                    return;
                }
                ActivateStatusReceiver.notifyListeners(0, event, featureIndices, activateMethodIndex, errCode, extraActivateTime);
                ActivateStatusReceiver.notifyListeners(1, event, featureIndices, activateMethodIndex, errCode, extraActivateTime);
            }
        }.execute(new Void[0]);
    }

    /**
     * ACTIVATE_STATUS_CHANGED with extra_sim_index 1 and an extra_sim_inserted int of 3 dispatches
     * EVENT_ACTIVATED for SIM 1. Any other value there gives EVENT_NONE, which is still
     * dispatched.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int simIndex = -1;
        int featureIndices = 0;
        int activateMethod = 0;
        int errCode = -1;
        long extraActivateTime = -1;
        Event event = Event.EVENT_NONE;
        if ("com.xiaomi.action.MICLOUD_SIM_STATE_CHANGED".equals(action)) {
            simIndex = intent.getIntExtra("extra_sim_index", -1);
            // A missing inserted extra reads as false and is reported as EVENT_REMOVED.
            event = intent.getBooleanExtra("extra_sim_inserted", false) ? Event.EVENT_INSERTED : Event.EVENT_REMOVED;
        } else if ("com.xiaomi.action.ACTIVATE_STATUS_CHANGED".equals(action)) {
            simIndex = intent.getIntExtra("extra_sim_index", -1);
            int eventIndex = intent.getIntExtra("extra_sim_inserted", -1);
            featureIndices = intent.getIntExtra("extra_activate_feature_indices", 0);
            errCode = intent.getIntExtra("extra_activate_err_code", -1);
            extraActivateTime = intent.getLongExtra("extra_activate_notify_time", -1);
            activateMethod = intent.getIntExtra("extra_activate_method", 0);
            switch (eventIndex) {
                case 1:
                    event = Event.EVENT_UNACTIVATED;
                    break;
                case 2:
                    event = Event.EVENT_ACTIVATING;
                    break;
                case 3:
                    event = Event.EVENT_ACTIVATED;
                    break;
            }
        } else {
            new StringBuilder().append("Unknown action ").append(action);
        }
        // Unknown actions keep simIndex at -1 and are dropped here, as are missing or out-of-range
        // indices.
        if (simIndex >= 0 && simIndex < activateBundles.length()) {
            dispatchStatus(context, simIndex, event, featureIndices, activateMethod, errCode, extraActivateTime);
        }
    }
}
