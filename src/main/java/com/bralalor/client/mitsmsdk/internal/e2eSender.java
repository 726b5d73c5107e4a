package com.bralalor.client.mitsmsdk.internal;

import android.content.Context;

import com.evdevan.xun.BralalorApp;

import java.io.IOException;

/**
 * The relay of the card SDK's APDUs to the focused watch's secure element. Disabled while the
 * watch's card app is uninstalled or its NFC is off (the card screens set isDisabled, the settings
 * screen clears it). The tree names no e2e message that carries an APDU to the watch, so the relay
 * has no channel and every APDU fails as an I/O error; the card SDK here reads the element through
 * its own stand-in and does not call it.
 */
public class e2eSender {
    private static e2eSender sInstance;

    public volatile boolean isDisabled = false;

    private final BralalorApp app;

    private e2eSender(Context context) {
        app = (BralalorApp) context.getApplicationContext();
    }

    public static synchronized e2eSender getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new e2eSender(context);
        }
        return sInstance;
    }

    /** Sends one APDU to the watch and returns its response (data and status word). */
    public byte[] transmit(byte[] apdu) throws IOException {
        if (isDisabled) {
            throw new IOException("watch card service disabled");
        }
        if (app.getCurUser() == null || app.getCurUser().getFocusWatch() == null) {
            throw new IOException("no watch");
        }
        throw new IOException("no APDU channel to the watch");
    }
}
