/*
 * Starts a given service while holding a wake lock: sendEvent sends a serialized Event as bytes,
 * and setFlag sends true under the caller's key.
 */
package com.renbevex.app;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.io.IOException;

abstract public class SmmReceive extends WakefulBroadcastReceiver{
	protected final String LOG_TAG = getClass().getSimpleName();

	// Build and send out intent to wake up the service.
	private static void sendData(Context context, Class<?> svcClass, String key, byte[] value) {
		Intent i = new Intent(context.getApplicationContext(), svcClass);
		if (value != null) {
			i.putExtra(key, value);
		} else {
			// A null value marks a flag, so the key holds true instead of bytes.
			i.putExtra(key, true);
		}
		i.putExtra("startServiceFromSmmReceive", true);
		startWakefulService(context, i);
	}

	protected static void sendEvent(Context context, Class<?> svcClass, Event event) {
		try {
			sendData(context, svcClass, "serviceStartMsg", event.toByteArray());
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	protected static void setFlag(Context context, Class<?> svcClass, String key) {
		sendData(context, svcClass, key, null);
	}
}
