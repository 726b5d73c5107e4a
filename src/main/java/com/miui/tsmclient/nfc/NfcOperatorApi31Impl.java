/*
 * Wraps a vendor NFC adapter, loaded by class name through ReflectUtil, behind the INfcOperator
 * interface. Each operation builds an adapter through getNfcAdapter, invokes one named method
 * reflectively and casts the result. On failure, most methods log and return a fallback (0, -1,
 * "", false, null or the default firmware bytes) rather than throwing. getDiscoveryTech and
 * setListenTechMask convert between the caller's mask layout and the adapter's. The low four bits
 * pass through when mode bit 1 is set, and the caller's 0x100 bit maps to the adapter's 0x300 bits
 * when mode bit 2 is set.
 */
package com.miui.tsmclient.nfc;

import android.content.Context;

import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.ReflectUtil;
import com.miui.tsmclientsdk.UnSupportedException;
import com.tsmclient.smartcard.Coder;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class NfcOperatorApi31Impl implements INfcOperator {

    /**
     * Fully qualified name of the adapter class; setListenTechMask joins it with DISCOVERY_PARAMS
     * and "$" to load the nested parameter class.
     */
    private static final String MI_NFC_ADAPTER = "com.xiaomi.nfc.MiNfcAdapter";
    private static final String METHOD_GET_VERSION = "getVersion";
    private static final String METHOD_SET_CUSTOM_RF_CONFIG = "setCustomRFConfig";
    private static final String METHOD_GET_FEATURE_VERSION = "getFeatureVersion";
    private static final String METHOD_GET_CUSTOM_RF_CONFIG = "getCustomRFConfig";
    private static final String METHOD_SAVE_CUSTOM_RF_CONFIG_RESULT = "saveCustomRFConfigResult";
    private static final String METHOD_GET_CHIP_NAME = "getChipName";
    private static final String METHOD_GET_SPI_SIGNED_PK = "getSpiSignedPK";

    private static final String METHOD_SET_DISCOVERY_TECH = "setDiscoveryTech";
    private static final String METHOD_GET_DISCOVERY_TECH = "getDiscoveryTech";
    private static final String METHOD_GET_TECH_MASK = "getTechMask";

    private static final String DISCOVERY_PARAMS = "DiscoveryParams";
    private static final int ENABLE_CE_S = 1;
    /**
     * getDiscoveryTech requires both of these adapter-side bits before it reports the caller's
     * 0x100 bit, and setListenTechMask writes both bits for it.
     */
    private static final int ENABLE_POLL_S = 0x300;

    private static final int DISABLE_CE_S = 0;
    private static final int DISABLE_POLL_S = 0;

    /**
     * No adapter is kept in a field, so every public method asks for its own instance, built with
     * the context from EnvironmentConfig.
     */
    private Object getNfcAdapter() {
        Class<?> clazz = ReflectUtil.getClassFromName(MI_NFC_ADAPTER);
        return ReflectUtil.newInstance(clazz, new Class[] { Context.class }, EnvironmentConfig.getContext());
    }

    @Override
    public String getChipName() {
        try {
            return (String) ReflectUtil.callObjectMethod(getNfcAdapter(), METHOD_GET_CHIP_NAME, null);
        } catch (Exception e) {
            LogUtils.e("NfcOperatorApi31Impl getChipName", e);
            // An empty name on failure makes getFwVersion skip the chip query and return the
            // default version.
            return "";
        }
    }

    @Override
    public int getCustomRFConfig() {
        try {
            // A null result fails the Integer unboxing; because Throwable is caught, that case
            // also yields 0.
            return (Integer) ReflectUtil.callObjectMethod(getNfcAdapter(), METHOD_GET_CUSTOM_RF_CONFIG, null);
        } catch (Throwable e) {
            LogUtils.e(METHOD_GET_CUSTOM_RF_CONFIG, e);
        }
        return 0;
    }

    @Override
    public int getDiscoveryTech(int mode) throws UnSupportedException {
        try {
            // Modes with bit 0x10 or 0x20 are rejected, and so is adapter version 0, which is also
            // what getVersion returns when its own call fails.
            if ((mode & 0x10) == 0x10 || (mode & 0x20) == 0x20) {
                throw new UnSupportedException("the mode is not supported");
            }
            if (getVersion() < 1) {
                throw new UnSupportedException("getDiscoveryTech is not supported is current version");
            }
            Object discoveryTech = ReflectUtil.callObjectMethod(getNfcAdapter(), METHOD_GET_DISCOVERY_TECH, new Class[]{int.class}, mode);
            int techMask = (Integer) ReflectUtil.callObjectMethod(discoveryTech, METHOD_GET_TECH_MASK, null);
            int returnMask = 0;
            // Worked conversion: mode 3 with adapter mask 0x305 sets 0x100 here, since both 0x300
            // bits are present, and then ORs in 0x305 & 0x0f, giving 0x105. With adapter mask
            // 0x105, only one of those bits is set, so the result is 0x005.
            if ((mode & 2) == 2 && (techMask & ENABLE_POLL_S) == ENABLE_POLL_S) {
                returnMask = 0x100;
            }
            if ((mode & 1) == 1) {
                returnMask = returnMask | (techMask & 0x0f);
            }
            LogUtils.d(String.format("getDiscoveryTech(mode: %s) techMask from nfc is %s, converted mask is %s", mode, techMask, returnMask));
            return returnMask;
        } catch (Throwable e) {
            // every failure, including the unsupported checks above, is logged and wrapped
            LogUtils.e("getOriginalDiscoveryTech failed", e);
            throw new UnSupportedException(e);
        }
    }

    @Override
    public int getEseRouting() {
        try {
            return (Integer) ReflectUtil.callObjectMethod(getNfcAdapter(), "getSeRouting", null);
        } catch (Exception e) {
            LogUtils.e("getEseRouting", e);
            // -1 marks failure, so isRoutingESE reads it as not routed.
            return -1;
        }
    }

    @Override
    public int getFeatureVersion(String feature) {
        try {
            return (Integer) ReflectUtil.callObjectMethod(getNfcAdapter(), METHOD_GET_FEATURE_VERSION, new Class[] { String.class }, feature);
        } catch (Throwable e) {
            LogUtils.e(METHOD_GET_FEATURE_VERSION, e);
            return 0;
        }
    }

    @Override
    public byte[] getFwVersion() {
        try {
            String chipName = getChipName();
            // Only chips whose name has this prefix are queried; other chips and any exception
            // fall through to DEFAULT_FW_VERSION.
            if (chipName.startsWith("NXP")) {
                Object nfcAdapter = getNfcAdapter();
                // The firmware string is read only after extSmartcardApi(1) answers 1.
                Object extSmartcardApi = ReflectUtil.callObjectMethod(nfcAdapter, "extSmartcardApi", new Class[] { int.class }, 1);
                if (extSmartcardApi != null && (Integer) extSmartcardApi == 1) {
                    String fw = (String) ReflectUtil.callObjectMethod(nfcAdapter, "getFwVersion", null);
                    if (fw != null && fw.length() >= 6) {
                        // The dots are removed, then the first pair of digits moves to the end:
                        // "12.34.56" becomes "123456", then "345612", which gives the bytes 0x34,
                        // 0x56 and 0x12.
                        fw = fw.replace(".", "");
                        return Coder.hexStringToBytes(fw.substring(2, 4) + fw.substring(4, 6) + fw.substring(0, 2));
                    } else {
                        return NfcConstants.DEFAULT_FW_VERSION;
                    }
                } else {
                    return NfcConstants.DEFAULT_FW_VERSION;
                }
            }
        } catch (Exception e) {
            LogUtils.e("getFwVersion", e);
        }
        return NfcConstants.DEFAULT_FW_VERSION;
    }

    @Override
    public byte[] getNfccDieid() {
        try {
            return (byte[]) ReflectUtil.callObjectMethod(getNfcAdapter(), "getNfccDieid", null);
        } catch (Exception e) {
            LogUtils.e("getNfccDieid", e);
        }
        return null;
    }

    @Override
    public String getSignedSpiPk() {
        try {
            return (String) ReflectUtil.callObjectMethod(getNfcAdapter(), METHOD_GET_SPI_SIGNED_PK, null);
        } catch (Exception e) {
            LogUtils.e("getSignedSpiPk", e);
        }
        return null;
    }

    @Override
    public int getVersion() {
        try {
            int version = (Integer) ReflectUtil.callObjectMethod(getNfcAdapter(), METHOD_GET_VERSION, null);
            LogUtils.d("NfcAdapter.version = " + version);
            return version;
        } catch (Throwable e) {
            LogUtils.e(METHOD_GET_VERSION, e);
        }
        return 0;
    }

    @Override
    public boolean isRoutingESE() {
        // True only for routing value 1; the -1 failure value from getEseRouting counts as false.
        return getEseRouting() == 1;
    }

    @Override
    public void saveCustomRFConfigResult(String response, int pid) {
        try {
            // The hex response is turned into raw bytes and passed with pid; any failure is only
            // logged.
            ReflectUtil.callObjectMethod(getNfcAdapter(), METHOD_SAVE_CUSTOM_RF_CONFIG_RESULT, new Class[] { byte[].class, int.class }, Coder.hexStringToBytes(response), pid);
        } catch (Throwable e) {
            LogUtils.e(METHOD_SAVE_CUSTOM_RF_CONFIG_RESULT, e);
        }
    }

    @Override
    public int setConfig(String data) {
        try {
            return (Integer) ReflectUtil.callObjectMethod(getNfcAdapter(), "setConfig", new Class[] { String.class }, data);
        } catch (Exception e) {
            LogUtils.e("setConfig", e);
        }
        return -1;
    }

    @Override
    public boolean setCustomRFConfig(String indexValue, int pid) {
        try {
            return (Boolean) ReflectUtil.callObjectMethod(getNfcAdapter(), METHOD_SET_CUSTOM_RF_CONFIG, new Class[] { byte[].class, int.class }, Coder.hexStringToBytes(indexValue), pid);
        } catch (Throwable e) {
            LogUtils.e(METHOD_SET_CUSTOM_RF_CONFIG, e);
        }
        return false;
    }

    @Override
    public void setEseRouting(int routing) {
        try {
            ReflectUtil.callObjectMethod(getNfcAdapter(), "setSeRouting", new Class[] { int.class }, routing);
        } catch (Exception e) {
            LogUtils.e("setEseRouting", e);
        }
    }

    @Override
    public void setListenTechMask(int flags, int techMask) throws IOException {
        Object mAdapter = getNfcAdapter();
        // A missing adapter, or flags with bit 0x10 or 0x20, makes the call return silently; these
        // are the same modes getDiscoveryTech refuses.
        if (mAdapter == null || (flags & 0x10) == 0x10 || (flags & 0x20) == 0x20) {
            return;
        }
        // Inverse of getDiscoveryTech: flags 3 with techMask 0x105 give 0x005 | 0x300 = 0x305 for
        // the adapter.
        int techMaskPlus = 0;
        if ((flags & 1) == 1) {
            techMaskPlus = techMask & 0x0f;
        }
        if ((flags & 2) == 2 && (techMask & 0x100) == 0x100) {
            techMaskPlus = techMaskPlus | ENABLE_POLL_S;
        }

        try {
            // The read-back is in the caller's layout, so it is compared with techMask rather than
            // techMaskPlus; if the read fails, the write still goes ahead.
            int discoveryTech = getDiscoveryTech(flags);
            LogUtils.d(String.format("techMask is set from %s to %s", discoveryTech, techMask));
            if (discoveryTech == techMask) {
                return;
            }
        } catch (UnSupportedException e) {
            LogUtils.e("getDiscoveryTech failed", e);
        }


        try {
            Class<?> discoveryParamsClass = ReflectUtil.getClassFromName(MI_NFC_ADAPTER + "$" + DISCOVERY_PARAMS);
            Object params = ReflectUtil.newInstance(discoveryParamsClass, new Class[]{int.class, int.class}, flags, techMaskPlus);
            ReflectUtil.callObjectMethod(mAdapter, METHOD_SET_DISCOVERY_TECH, new Class[]{discoveryParamsClass}, new Object[]{params});

        } catch (InvocationTargetException e) {
            LogUtils.e("NfcOperatorApi31Impl setListenTechMask", e);
            // Only an IOException thrown inside the adapter reaches the caller, rewrapped; the
            // other reflective failures caught here are logged and dropped.
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw new IOException(e.getCause());
            }
        } catch (NoSuchMethodException | IllegalAccessException e ) {
            LogUtils.e("NfcOperatorApi31Impl setListenTechMask", e);
        }
    }

    @Override
    public boolean setCustomRFConfig(String indexValue) {
        try {
            // Overload without pid: the adapter method is looked up with a single byte[]
            // parameter.
            return (Boolean) ReflectUtil.callObjectMethod(getNfcAdapter(), METHOD_SET_CUSTOM_RF_CONFIG, new Class[] { byte[].class }, new Object[] { Coder.hexStringToBytes(indexValue) });
        } catch (Throwable e) {
            LogUtils.e(METHOD_SET_CUSTOM_RF_CONFIG, e);
        }
        return false;
    }
}
