/*
 * Marks the flow as ended and sends debug code -4, which the UI handler passes to onDebug.
 */
package com.cytedor.handler;

import android.content.Context;

import com.renbevex.app.Event;

public class FlowEndHandler extends GmBasicHandler {

	public FlowEndHandler(Context context) {
		super(context);
	}
	@Override
	protected void genericHandler(Event evt) {
		flowIsEnd = true;
		sendMsg2Ui(-4, "flow end you can start");
	}
}
