/*
 * Handles a finished download. It marks the device as rebooting, disables cancellation, records
 * the package file path, and sends an accept event to BasicService.
 */
package com.cytedor.handler;

import android.content.Context;

import com.renbevex.app.Event;

import java.io.File;

public class DownloadedHandler extends GmBasicHandler {

	public DownloadedHandler(Context context) {
		super(context);
	}

	@Override
	protected void genericHandler(Event evt) {
		// This flag stays true until updateFinished clears it, and during that time cancelUpdate
		// waits or fails the update.
		rebooting = true;
		
		canCancel = false;
		fotaSvr.dlDpFile = new File(ctx.getFilesDir(), "__FUMO");

		sendEvtToBs(ctx, "DMA_MSG_SCOMO_ACCEPT");
	}
}
