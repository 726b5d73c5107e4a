/*
 * Ends the current flow on an error event and maps the error to one UI code. Network and download
 * errors send -1, no package sends 2 with null, a flow already in progress sends -3, and anything
 * else sends -2.
 */
package com.cytedor.handler;

import android.content.Context;

import com.renbevex.app.Event;

public class ErHandler extends GmBasicHandler {
	
	private enum NetworkUIReason {
		E_FAILURE_UI_NO_ERROR,
		E_FAILURE_UI_UNKNOWN,
		E_FAILURE_UI_ROAMING,
		E_FAILURE_UI_NO_NETWORK,
		E_FAILURE_UI_WIFI_ONLY_WIFI_OFF		
	}

	public static final int ERR_TYPE_NONE = 0;
	public static final int ERR_TYPE_DL_GENERAL = 0x6380;
	public static final int ERR_TYPE_DL_NETWORK = 0x6381;
	public static final int ERR_TYPE_DM_GENERAL = 0x6382;
	public static final int ERR_TYPE_DM_NETWORK = 0x6383;
	public static final int ERR_TYPE_DM_NO_PKG = 0x6384;

	public static final int ERR_TYPE_DM_SESSION_IN_PROGRESS = 0x6385;
	public static final int ERR_TYPE_ROAMING_OR_EMERGENCY = 0x6386;

	public static final int ERR_TYPE_FLOW_IN_PROGRESS = 0x6388;
	public static final int ERR_TYPE_USER_INTERACTION_TIMEOUT = 0x6389;	

	public ErHandler(Context context) {
		super(context);
	}

	private void ProcessError(int errCode) {

		new StringBuilder("Showing m_error 0x")
				.append(Integer.toHexString(errCode));

			// error type may be common errors or errors defined by DK
			switch (errCode) {
			case ERR_TYPE_DM_NETWORK:
			case ERR_TYPE_DL_GENERAL:
			case ERR_TYPE_DL_NETWORK:
			case ERR_TYPE_ROAMING_OR_EMERGENCY:
				sendMsg2Ui(-1, null);
				break;
			
			case ERR_TYPE_DM_NO_PKG:
				sendMsg2Ui(2, null);
				break;
				
			case ERR_TYPE_FLOW_IN_PROGRESS:
				// This overrides the flowIsEnd = true set in genericHandler, because another flow
				// is still running.
				flowIsEnd = false;
				sendMsg2Ui(-3, null);
				break;

			default:
				sendMsg2Ui(-2, null);
				break;
			}			
		
	}

	@Override
	protected void genericHandler(Event evt) {
		
		String eventName = evt.getName();
		
		resetFlowStatus();
		// This is set before ProcessError so that the flow-in-progress case can clear it again.
		flowIsEnd = true;
		
		// A confirm event reaching this handler is treated as another flow already being in
		// progress.
		if(eventName.equals("DMA_MSG_SCOMO_DL_CONFIRM_UI")) {
			ProcessError(ERR_TYPE_FLOW_IN_PROGRESS);
		} 
		else if(eventName.equals("DMA_MSG_DNLD_FAILURE")) {
			ProcessError(ERR_TYPE_DL_GENERAL);			
		}
		else {
			// Any other event takes its error code from the DMA_VAR_ERROR variable. Unknown codes
			// fall into the system-error case.
			ProcessError( evt.getVarValue("DMA_VAR_ERROR"));
		} 
		
	}
}
