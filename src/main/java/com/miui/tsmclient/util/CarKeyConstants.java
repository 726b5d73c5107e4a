/*
 * Holds codes for passive entry and RKE function states and actions under the CCC and ICCOA
 * schemes, with predicates that test incoming ids or parameters against them. The static
 * initializer fills two public mutable collections once: sRKEStatusOfCCC maps the lock-secure
 * function id to status values 0, 2 and 3, and sRKEWithoutEntityOfICCOA holds function id 5.
 * Neither collection is wrapped, so any caller can change them after class loading.
 */
package com.miui.tsmclient.util;

import com.tsmclient.smartcard.Coder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarKeyConstants {
    public static final int PASSIVE_ENTRY_ENABLE = 1;
    public static final int PASSIVE_ENTRY_DISABLE = 2;

    public static final int RKE_FUNCTION_STATUS_ID_CLOSE = 0;
    public static final int RKE_FUNCTION_STATUS_ID_OPEN = 1;

    public static final int RKE_FUNCTION_ACTION_ID_CLOSE = 0;
    public static final int RKE_FUNCTION_ACTION_ID_OPEN = 1;

    private static final int ICCOA_FUNCTION_ID_LOOKING_FOR_CAR = 5;
    public static final int ICCOA_RKE_FUNCTION_ACTION_ID_CLOSE = 2;
    public static final int ICCOA_RKE_FUNCTION_ACTION_ID_OPEN = 1;
    public static Map<Integer, List<Integer>> sRKEStatusOfCCC = new HashMap<>();
    public static List<Integer> sRKEWithoutEntityOfICCOA = new ArrayList<>();

    private static final int CCC_FUNCTION_ID_CENTRAL_LOCKING = 1;
    private static final int CCC_FUNCTION_ID_LOCK_SECURE = 2;

    public static final String CCC_ACTION_VEHICLE_TRIGGERED_LOCK = "50";
    public static final String CCC_ACTION_VEHICLE_TRIGGERED_UNLOCK = "51";

    //To check is there WHITE_LIST_RKE_AND_PWD
    private static final List<String> WHITE_LIST_RKE_AND_PWD = Arrays.asList("0002", "0004");
    /**
     * True only for the exact strings "0002" and "0004"; "2" or "00002" fail, and null gives
     * false.
     */
    public static boolean isCheckDeviceSecure(String currentParam){
        return WHITE_LIST_RKE_AND_PWD.contains(currentParam);
    }

    static {
        // The list reuses the lock-secure id 2 as one of its three status values alongside 0 and
        // 3.
        sRKEStatusOfCCC.put(CCC_FUNCTION_ID_LOCK_SECURE, new ArrayList<Integer>() {
            {
                add(0);
                add(CCC_FUNCTION_ID_LOCK_SECURE);
                add(3);
            }
        });

        sRKEWithoutEntityOfICCOA.add(ICCOA_FUNCTION_ID_LOOKING_FOR_CAR);
    }

    /**
     * Both action strings are converted with Coder.hexStringToInt on every call, and only ids
     * equal to one of the two results match.
     */
    public static boolean isActionVehicleTriggeredWithCCC(int actionId) {
        return Coder.hexStringToInt(CCC_ACTION_VEHICLE_TRIGGERED_LOCK) == actionId ||
                Coder.hexStringToInt(CCC_ACTION_VEHICLE_TRIGGERED_UNLOCK) == actionId ;
    }

    /**
     * Only function ids 1 and 2 match; every other id returns false.
     */
    public static boolean isFunctionIdOfLockWithCCC(int functionId) {
        return CCC_FUNCTION_ID_CENTRAL_LOCKING == functionId || CCC_FUNCTION_ID_LOCK_SECURE == functionId;
    }

    //To check if the RKE function is support in the inactive status
    public static boolean isRKESupportedInInactiveStatus(String currentParam){
        // Reads the same list as isCheckDeviceSecure, so the two predicates always give the same
        // answer for the same input.
        return WHITE_LIST_RKE_AND_PWD.contains(currentParam);
    }
}
