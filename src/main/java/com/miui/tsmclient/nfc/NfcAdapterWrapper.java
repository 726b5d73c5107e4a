/*
 * Calls enable, disable and disableNdefPush on the device's default NfcAdapter by method name
 * through ReflectUtil. Each method returns false both when no adapter exists and when the
 * reflective call fails, logging the failure in the second case. As a result, false covers both
 * not done and could not try. The adapter is looked up once, in the constructor.
 */
package com.miui.tsmclient.nfc;

import android.content.Context;
import android.nfc.NfcAdapter;

import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.ReflectUtil;

import java.lang.reflect.InvocationTargetException;

public class NfcAdapterWrapper {
    private static final String DISABLE = "disable";
    private static final String DISABLE_NDEF_PUSH = "disableNdefPush";
    private static final String ENABLE = "enable";

    private NfcAdapter mNfcAdapter;

    public NfcAdapterWrapper(Context context) {
        // Null on devices without NFC; every method checks for that before calling through
        // reflection.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
    }

    public boolean disable() {
        if (mNfcAdapter == null)
            return false;

        boolean ret = false;
        try {
            // A NoSuchMethodException, InvocationTargetException or IllegalAccessException is
            // logged and leaves ret false.
            ret = (Boolean) ReflectUtil.callObjectMethod(mNfcAdapter, DISABLE, null);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LogUtils.e("NfcAdapterWrapper " + DISABLE, e);
        }
        return ret;
    }

    public boolean disableNdefPush() {
        if (mNfcAdapter == null)
            return false;

        boolean ret = false;
        try {
            ret = (Boolean) ReflectUtil.callObjectMethod(mNfcAdapter, DISABLE_NDEF_PUSH, null);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LogUtils.e("NfcAdapterWrapper " + DISABLE_NDEF_PUSH, e);
        }
        return ret;
    }

    public boolean enable() {
        if (mNfcAdapter == null)
            return false;

        boolean ret = false;
        try {
            ret = (Boolean) ReflectUtil.callObjectMethod(mNfcAdapter, ENABLE, null);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LogUtils.e("NfcAdapterWrapper " + ENABLE, e);
        }
        return ret;
    }
}
