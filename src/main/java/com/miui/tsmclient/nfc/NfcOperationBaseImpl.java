/*
 * Default INfcOperator that reaches hidden NfcAdapter methods, and an adapter extension class for
 * the firmware version, by reflection through ReflectUtil. Each call fetches the default adapter
 * afresh from the environment context. Failures are logged and mapped to fallbacks
 * (SE_ROUTE_UNKNOWN, -1, null or DEFAULT_FW_VERSION) rather than thrown. The one exception is
 * setListenTechMask, which rethrows an IOException raised inside the adapter. Chip name, version
 * and discovery tech get no real implementation: an empty string, 0 and an exception.
 */
package com.miui.tsmclient.nfc;

import android.content.Context;
import android.nfc.NfcAdapter;

import com.miui.tsmclient.common.util.Coder;
import com.miui.tsmclient.entity.CardInfoFactory;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.ReflectUtil;
import com.miui.tsmclientsdk.UnSupportedException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NfcOperationBaseImpl implements INfcOperator {
    /**
     * Reflective lookup names; if the adapter lacks one, the matching call falls back instead of
     * failing.
     */
    private static final String METHOD_GET_NXP_NFC_ADAPTER = "getNxpNfcAdapter";
    private static final String METHOD_SET_LISTEN_TECH_MASK = "setListenTechMask";
    private static final String NXP_NFC_ADAPTER = "com.nxp.nfc.NxpNfcAdapter";

    // 0x0004 0000
    private static final int ENABLE_CE_FOR_LIN_NAN_TONG = 0x0004_0000;

    // 0x0C14 0000
    private static final int ENABLE_CE = 0x0C10_0000 | ENABLE_CE_FOR_LIN_NAN_TONG;
    // 0x0C00 0000
    private static final int DISABLE_CE = 0x0C00_0000;
    // 0x0000 0001
    private static final int ENABLE_CE_Q = (1 << 0);
    // 0x0000 0002
    private static final int DISABLE_CE_Q = (1 << 1);

    /**
     * Fetched on every call rather than cached, so each operation sees the current context's
     * adapter and gets null on devices without NFC.
     */
    private NfcAdapter getNfcAdapter() {
        Context context = EnvironmentConfig.getContext();
        return NfcAdapter.getDefaultAdapter(context);
    }

    @Override
    public String getChipName() {
        // An empty name, not null, so callers can compare without a null check.
        return "";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public byte[] getFwVersion() {
        Object object;
        // Starts as the shared empty array, so every early return below yields DEFAULT_FW_VERSION.
        byte[] version = NfcConstants.DEFAULT_FW_VERSION;
        try {
            // When the NXP_NFC_ADAPTER class is absent on the device, the empty version is
            // returned.
            Class extension = ReflectUtil.getClassFromName(NXP_NFC_ADAPTER);
            if (extension == null)
                return version;

            // getNxpNfcAdapter takes an NfcAdapter and is invoked with a null receiver below, so
            // it is called as a static method.
            Method method = ReflectUtil.getMethod(extension,
                    METHOD_GET_NXP_NFC_ADAPTER, NfcAdapter.class);
            if (method == null)
                return version;

            // obtain the NXP adapter for the default NfcAdapter
            object = ReflectUtil.invoke(method, null, NfcAdapter.getDefaultAdapter(EnvironmentConfig.getContext()));
            if (object == null)
                return version;

            // enable firmware version control on the NXP adapter
            Object ret = ReflectUtil.callObjectMethod(object, NfcConstants.METHOD_EXT_SMART_CARD_API
                    , new Class[]{int.class}, NfcConstants.ENABLE_FW_VERSION_CONTROL);
            // The extension must echo ENABLE_FW_VERSION_CONTROL (0x01); null or any other answer
            // skips reading the version.
            if (ret == null || (int) ret != NfcConstants.ENABLE_FW_VERSION_CONTROL)
                return version;

            // read the firmware version from the NXP adapter
            version = (byte[]) ReflectUtil.callObjectMethod(object, NfcConstants.METHOD_GET_FW_VERSION, null);
            if (version == null)
                return NfcConstants.DEFAULT_FW_VERSION;
        } catch (Exception e) {
            // version is only reassigned by the final call, so any exception, including a failed
            // cast, returns the empty default.
            LogUtils.e("getting fw version fails: " + e);
            return version;
        }
        LogUtils.d("current fw version: " + Coder.byteArrayToString(version));
        // Two bytes or fewer count as no version: a 3-byte answer is returned as is, while a
        // 2-byte one becomes the empty default.
        return version.length > 2 ? version : NfcConstants.DEFAULT_FW_VERSION;
    }

    @Override
    public boolean isRoutingESE() {
        // SE_ROUTE_UNKNOWN (-1) from a failed read counts as not eSE, just like HCE routing (0).
        return getEseRouting() == NfcConstants.SE_ROUTE_ESE;
    }

    @Override
    public int getEseRouting() {
        NfcAdapter nfcAdapter = getNfcAdapter();
        if (nfcAdapter != null) {
            try {
                // A null result fails the int cast; the exception is caught, so callers get
                // SE_ROUTE_UNKNOWN rather than a crash.
                return (int) ReflectUtil.callObjectMethod(nfcAdapter, NfcConstants.METHOD_GET_SE_ROUTING, null);
            } catch (Exception e) {
                LogUtils.e("getEseRouting", e);
            }
        }
        return NfcConstants.SE_ROUTE_UNKNOWN;
    }

    @Override
    public void setEseRouting(int route) {
        NfcAdapter nfcAdapter = getNfcAdapter();
        if (nfcAdapter != null) {
            try {
                // Failures are only logged, so the caller gets no sign that routing did not
                // change; getEseRouting can confirm.
                ReflectUtil.callObjectMethod(nfcAdapter, NfcConstants.METHOD_SET_SE_ROUTING,
                        new Class[]{int.class}, route);
            } catch (Exception e) {
                LogUtils.e("setEseRouting", e);
            }
        }
    }

    @Override
    public void setListenTechMask(int pollTechMask, int listenTechMask) throws IOException {
        NfcAdapter nfcAdapter = getNfcAdapter();
        if (nfcAdapter != null) {
            // Stays 0 when pollTechMask has neither listen bit, and 0 is still sent to the
            // adapter.
            int mode = 0x0;
            // The compat bit 0x10 wins: pollTechMask 0x11 takes this branch, where listenTechMask
            // 0x10 gives ENABLE_CE 0x0C14_0000 and 0x01 gives DISABLE_CE 0x0C00_0000.
            if ((pollTechMask & NfcConstants.MASK_LISTEN_ENABLE_COMPAT) == NfcConstants.MASK_LISTEN_ENABLE_COMPAT) {
                if ((listenTechMask & NfcConstants.MASK_LISTEN_ENABLE_COMPAT) == NfcConstants.MASK_LISTEN_ENABLE_COMPAT) {
                    mode = ENABLE_CE;
                } else {
                    mode = DISABLE_CE;
                }
            } else if ((pollTechMask & NfcConstants.MASK_LISTEN_ENABLE) == NfcConstants.MASK_LISTEN_ENABLE) {
                // Any of the low four listen bits enables: listenTechMask 0x05 gives ENABLE_CE_Q
                // 1, while 0x10 gives DISABLE_CE_Q 2 because 0x10 & 0xF is 0.
                if ((listenTechMask & NfcConstants.LISTEN_MASK) > 0) {
                    mode = ENABLE_CE_Q;
                } else {
                    mode = DISABLE_CE_Q;
                }
            }
            try {
                LogUtils.d("NfcOperationBaseImpl setListenTechMask:" + mode);
                ReflectUtil.callObjectMethod(nfcAdapter, METHOD_SET_LISTEN_TECH_MASK,
                        new Class[]{int.class}, mode);
            } catch (InvocationTargetException e) {
                LogUtils.e("NfcOperationBaseImpl setListenTechMask", e);
                // Only an IOException raised inside the adapter method reaches the caller, wrapped
                // again; other invocation failures and lookup errors are logged and swallowed.
                Throwable cause = e.getCause();
                if (cause instanceof IOException) {
                    throw new IOException(e.getCause());
                }
            } catch (NoSuchMethodException | IllegalAccessException e) {
                LogUtils.e("NfcOperationBaseImpl setListenTechMask", e);
            }
        }
    }

    @Override
    public int setConfig(String config) {
        NfcAdapter nfcAdapter = getNfcAdapter();
        if (nfcAdapter != null) {
            try {
                // Returns the adapter's own int result; the -1 below covers a missing adapter or
                // any reflective failure.
                return (int) ReflectUtil.callObjectMethod(nfcAdapter, NfcConstants.METHOD_SET_CONFIG,
                        new Class[]{String.class}, config);
            } catch (Exception e) {
                LogUtils.e("setConfig", e);
            }
        }
        return -1;
    }

    @Override
    public byte[] getNfccDieid() {
        NfcAdapter nfcAdapter = getNfcAdapter();
        if (nfcAdapter != null) {
            try {
                return (byte[]) ReflectUtil.callObjectMethod(nfcAdapter, NfcConstants.METHOD_GET_NFCC_DIEID, null);
            } catch (Exception e) {
                LogUtils.e("getNfccDieid", e);
            }
        }
        // Null, not an empty array, when the die id cannot be read.
        return null;
    }

    @Override
    public String getSignedSpiPk() {
        try {
            // The signed SPI public key comes from the terminal of a BANKCARD card info built with
            // null, not from the NfcAdapter.
            return CardInfoFactory.makeCardInfo("BANKCARD", null)
                    .getTerminal().getSignedSpiPK();
        } catch (IOException e) {
            LogUtils.e("getSignedSpiPk error", e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers up the stack still see it; null is returned,
            // as for an IOException.
            Thread.currentThread().interrupt();
            LogUtils.e("getSignedSpiPk is interrupted.", e);
        }
        return null;
    }

    @Override
    public int getDiscoveryTech(int pollTech) throws UnSupportedException {
        // Always throws here; only an override can supply a discovery tech value.
        throw new UnSupportedException("getDiscoveryTech is not supported in current version");
    }
}
