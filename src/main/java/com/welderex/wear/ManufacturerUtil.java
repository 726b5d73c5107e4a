/*
 * Answers whether the manufacturer reported by AppConfig matches one of five fixed brand names.
 * Each method reads the manufacturer again on every call and compares it without regard to case.
 * Any exception is logged and turned into false, so callers never see a failure.
 */
package com.welderex.wear;

public class ManufacturerUtil {


    public static boolean isHuawei(){
        boolean isHuaweiDevice = false;
        try {
            // Calling equalsIgnoreCase on the literal means a null manufacturer fails the match
            // instead of throwing, and a lower-case value with the same letters still matches.
            if ("HUAWEI".equalsIgnoreCase(AppConfig.getInstance().getManufacturer())) {
                isHuaweiDevice = true;
            }
        } catch (Exception e) {
            Logger2.e("ManuUtil", e);
        }
        return  isHuaweiDevice;
    }

    /**
     * Repeats the same read, compare and log pattern with its own literal.
     */
    public static boolean isOppo(){
        boolean isHuaweiDevice = false;
        try {
            if ("OPPO".equalsIgnoreCase(AppConfig.getInstance().getManufacturer())) {
                isHuaweiDevice = true;
            }
        } catch (Exception e) {
            Logger2.e("ManuUtil", e);
        }
        return  isHuaweiDevice;
    }

    public static boolean isVivo(){
        boolean result = false;
        try {
            if ("VIVO".equalsIgnoreCase(AppConfig.getInstance().getManufacturer())) {
                result = true;
            }
        } catch (Exception e) {
            Logger2.e("ManuUtil", e);
        }
        return  result;
    }

    public static boolean isXiaomi(){
        boolean result = false;
        try {
            if ("XIAOMI".equalsIgnoreCase(AppConfig.getInstance().getManufacturer())) {
                result = true;
            }
        } catch (Exception e) {
            Logger2.e("ManuUtil", e);
        }
        return  result;
    }
    public static boolean isHonor(){
        boolean result = false;
        try {
            if ("HONOR".equalsIgnoreCase(AppConfig.getInstance().getManufacturer())) {
                result = true;
            }
        } catch (Exception e) {
            Logger2.e("ManuUtil", e);
        }
        return  result;
    }
}
