/*
 * Only the constructor acts: it resets the flow status, clears any cancel request and allows
 * cancellation.
 */
package com.cytedor.handler;

import android.content.Context;

public class FlowStartHandler extends GmBasicHandler {

	public FlowStartHandler(Context context) {
		super(context);
		resetFlowStatus();
		cancelCalled = false;
		canCancel = true;
		
	}
}
