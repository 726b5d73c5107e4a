/*
 * Forwards each download-progress event to the UI as code 1, which becomes onDownloading.
 */
package com.cytedor.handler;

import android.content.Context;

import com.renbevex.app.Event;

public class DownLoadingHandler extends GmBasicHandler {

	protected static final String DMA_MSG_SCOMO_DL_PROGRESS = "DMA_MSG_SCOMO_DL_PROGRESS";
	protected static final String DMA_VAR_DL_PROGRESS = "DMA_VAR_DL_PROGRESS";

	int m_progress = 0;
	
	public DownLoadingHandler(Context context) {
		super(context);
	}

	private void updateProgress(Event evt) {
		int progress = evt.getVarValue(DMA_VAR_DL_PROGRESS);
		// A progress of 0 is treated as no new value: after 40, an event reporting 0 sends 40
		// again.
		if (progress == 0) {
			progress = m_progress;
		}
		if (progress != m_progress) {
			m_progress = progress;
		}

		new StringBuilder("ScomoDownloadProgress.updateProgress:progress = ").append(m_progress);
		
		sendMsg2Ui(1, m_progress);
	}

	@Override
	protected void genericHandler(Event evt) {
		
		updateProgress(evt);
	}
}
