/*
 * Tells a CloudSwitchReceiver whether a dispatched JSON object contains that receiver's key.
 */
package com.welderex.wear;

import org.json.JSONObject;

public class AmapCloudListener extends BaseDispatcher<CloudSwitchReceiver> {
    private boolean distributed = false;
    public AmapCloudListener(CloudSwitchReceiver receiver, InitResult handler) {
        super(receiver, handler);
    }

    @Override
    public void onDispatch(int what, int ext1, int ext2, Object obj) {

        if (obj == null) return;
        Logger2.log("AmapCloudWrapper", "what: " + what + " mDistributed:" + distributed);
        JSONObject objects = (JSONObject) obj;
        CloudSwitchReceiver receiver = getReceiver();

        // A what of 1 checks every time; a what of 2 checks only while distributed is false, and
        // distributed becomes true at the first check and never resets here. An empty key returns
        // before that latch is set, so a later message can still check.
        if (what == 1 || (what == 2 && !distributed)) {
            if (StringUtils.isEmpty(receiver.getKey())) {
                return;
            }
            distributed = true;
            if (objects.has(receiver.getKey())) {
                receiver.onKeyPresent();
            } else {
                receiver.onKeyAbsent();
            }
        }

    }
}
