/*
 * Holds raw result codes returned by the TSM service and translates them into the codes the client
 * checks. toResultCode maps each listed raw code to a client code, often many raw codes to one
 * client code. Codes that are not listed are passed on after BASE_CODE_OFFSET is added, which
 * keeps them above every translated value for non-negative input.
 */
package com.miui.tsmclient.model.mitsm;

public class TsmResultCodes {
    /**
     * Added to any raw code that is not listed. For example, 5000 becomes 1005000 and 7 becomes
     * 1000007.
     */
    public static final int BASE_CODE_OFFSET = 1000000;

    /**
     * Serves as both a raw code and a client code, since 0 maps to itself.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_3317 = 3317;
    public static final int ERROR_3601 = 3601;
    public static final int ERROR_3602 = 3602;
    public static final int ERROR_3603 = 3603;
    public static final int ERROR_3604 = 3604;
    public static final int ERROR_3605 = 3605;
    public static final int ERROR_3608 = 3608;
    public static final int ERROR_3609 = 3609;
    public static final int ERROR_3610 = 3610;
    public static final int ERROR_3611 = 3611;
    public static final int ERROR_3612 = 3612;
    public static final int ERROR_3613 = 3613;
    public static final int ERROR_3614 = 3614;
    public static final int ERROR_3617 = 3617;
    public static final int ERROR_3619 = 3619;
    public static final int ERROR_3106 = 3106;
    public static final int ERROR_3606 = 3606;
    public static final int ERROR_3616 = 3616;
    public static final int ERROR_3618 = 3618;
    public static final int ERROR_4009 = 4009;
    public static final int ERROR_4014 = 4014;
    public static final int ERROR_1130 = 1130;
    public static final int ERROR_10003 = 10003;
    public static final int ERROR_10048 = 10048;
    public static final int ERROR_10049 = 10049;
    public static final int ERROR_10050 = 10050;
    public static final int ERROR_10014 = 10014;
    public static final int ERROR_1002001 = 1002001;
    public static final int ERROR_1135 = 1135;
    public static final int ERROR_10076 = 10076;
    public static final int ERROR_10080 = 10080;
    public static final int ERROR_1136 = 1136;
    public static final int ERROR_1137 = 1137;
    public static final int ERROR_1138 = 1138;
    public static final int ERROR_1139 = 1139;
    public static final int ERROR_1140 = 1140;
    public static final int ERROR_1141 = 1141;
    public static final int ERROR_10073 = 10073;
    public static final int ERROR_10074 = 10074;
    public static final int ERROR_90020 = 90020;
    public static final int ERROR_1133 = 1133;
    public static final int ERROR_1126 = 1126;
    public static final int ERROR_1134 = 1134;

    /**
     * convert the tsm resultCode to make client understood
     */
    public static int toResultCode(int resultCode) {
        // Several raw codes collapse onto one client code. 3317 and 4009 both give 3017, and 4014
        // and 10014 both give 3013. 10048, 10050, 10073, 10074, 10076 and 10080 all give 3007. A
        // client code alone cannot tell which raw code produced it.
        switch (resultCode) {
            case SUCCESS:
                return 0;
            case ERROR_3317:
            case ERROR_4009:
                return 3017;
            case ERROR_4014:
            case ERROR_10014:
                return 3013;
            case ERROR_3601:
                return 3014;
            case ERROR_3106:
                return 3015;
            case ERROR_3606:
                return 3010;
            case ERROR_1126:
                return 205;
            case ERROR_1130:
                return 1004;
            case ERROR_1133:
                return 1012;
            case ERROR_3602:
                return 3001;
            case ERROR_3603:
                return 3008;
            case ERROR_3605:
                return 3009;
            case ERROR_3604:
                return 3012;
            case ERROR_3608:
                return 3020;
            case ERROR_3609:
                return 3002;
            case ERROR_3610:
                return 3003;
            case ERROR_3611:
                return 3016;
            case ERROR_3612:
                return 3004;
            case ERROR_3613:
                return 3011;
            case ERROR_3617:
                return 3019;
            case ERROR_3616:
                return 3023;
            case ERROR_3618:
                return 3021;
            case ERROR_3619:
                return 3022;
            case ERROR_3614:
                return 3005;
            case ERROR_10003:
                return 3025;
            case ERROR_10048:
                return 3007;
            case ERROR_10049:
                return 3018;
            case ERROR_10050:
                return 3007;
            case ERROR_10076:
                return 3007;
            case ERROR_10073:
            case ERROR_10074:
                return 3007;
            case ERROR_1002001:
                return 3024;
            // Raw 1135 is reported as SUCCESS, so callers comparing against SUCCESS treat it
            // exactly like 0.
            case ERROR_1135:
                return SUCCESS;
            case ERROR_10080:
                return 3007;
            // Codes 1136 through 1141 and 90020 come back unchanged, without the offset that
            // unlisted codes receive.
            case ERROR_1136:
                return 1136;
            case ERROR_1137:
                return 1137;
            case ERROR_1138:
                return 1138;
            case ERROR_1139:
                return 1139;
            case ERROR_1140:
                return 1140;
            case ERROR_1141:
                return 1141;
            case ERROR_90020:
                return 90020;
            default:
                // For example, raw 3607 is not listed, so it returns 1003607.
                return BASE_CODE_OFFSET + resultCode;
        }
    }
}
