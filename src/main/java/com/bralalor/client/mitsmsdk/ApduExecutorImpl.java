package com.bralalor.client.mitsmsdk;

import android.content.Context;

import com.bralalor.client.mitsmsdk.internal.e2eSender;
import com.miui.tsmclient.sesdk.NorlaTixService;

import java.io.IOException;

/**
 * The card SDK's APDU executor when the watch's commands travel through the phone (the watch
 * config's NFC transmission mode other than 0): each APDU goes to the watch by e2eSender.
 */
public class ApduExecutorImpl implements NorlaTixService.ApduExecutor {
    private final Context context;

    public ApduExecutorImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public byte[] execute(byte[] apdu) throws IOException {
        return e2eSender.getInstance(context).transmit(apdu);
    }
}
