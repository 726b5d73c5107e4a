package com.cytedor.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cytedor.fota.GmFotaService;
import com.renbevex.app.Event;
import com.renbevex.client.BasicService;

/**
 * Base of the FOTA flow's event handlers: the flow state they share, the one GmFotaService, and
 * the UI handler that turns their messages into the user's callback.
 */
public class GmBasicHandler {

	private static final GmFotaService fotaService = new GmFotaService();
	private static Handler uiHandler;
	private static GmFotaService.IGmFotaCallBack usrCallback;

	public static volatile boolean rebooting = false;
	public static volatile boolean cancelCalled = false;
	public static volatile boolean waitForStop = false;
	public static volatile boolean canCancel = false;
	// No flow runs until a FlowStartHandler resets the state.
	public static volatile boolean flowIsEnd = true;

	protected final Context ctx;
	protected final GmFotaService fotaSvr;

	public GmBasicHandler(Context context) {
		ctx = context;
		fotaSvr = fotaService;
	}

	public static GmFotaService getFotaService() {
		return fotaService;
	}

	public static GmFotaService.IGmFotaCallBack getUsrCallback() {
		return usrCallback;
	}

	public static void setUiHandler(Handler handler) {
		uiHandler = handler;
	}

	public static void setProcessListener(GmFotaService.IGmFotaCallBack callBack) {
		usrCallback = callBack;
	}

	/** A new flow: not cancelable yet and not ended. */
	protected static void resetFlowStatus() {
		canCancel = false;
		flowIsEnd = false;
	}

	public static boolean flowIsRunning() {
		return !flowIsEnd;
	}

	public static boolean cancelAvailable() {
		return canCancel && flowIsRunning();
	}

	/** Hands what and obj to the UI handler, which maps them onto the callback. */
	protected void sendMsg2Ui(int what, Object obj) {
		if (uiHandler != null) {
			uiHandler.obtainMessage(what, obj).sendToTarget();
		}
	}

	/** Sends the named event to BasicService. */
	protected void sendEvtToBs(Context context, String evtName) {
		Intent intent = new Event(evtName).createIntent();
		intent.setComponent(new ComponentName(context, BasicService.class));
		context.startService(intent);
	}

	/** One event of the flow; each handler takes the events it is registered for. */
	protected void genericHandler(Event evt) {
	}
}
