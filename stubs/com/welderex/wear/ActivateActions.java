// Stand-in for the Xiaomi account SDK's intent actions of the SIM-activation service.
package com.welderex.wear;

public class ActivateActions {
    public static final String SERVICE_ACTION = "com.xiaomi.action.ACTIVATE_SERVICE";
}
