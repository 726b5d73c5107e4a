/*
 * Exposes a static API for a firmware-over-the-air update flow, built on one shared GmFotaService
 * instance returned by GmBasicHandler.getFotaService(). initGmFota must run first: it stores the
 * context and device details and installs the UI Handler that turns numeric message codes into
 * IGmFotaCallBack calls. startCheckFw starts ClientService with a user-initiated event,
 * upgradePkgDownload accepts a confirmed package, and cancelUpdate cancels or retries later. These
 * steps send events to BasicService or ClientService as intents aimed at an explicit component.
 * updateFinished records the outcome in a "result" file in the app's files directory, and
 * resultFileExists checks for that file.
 */
package com.cytedor.fota;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cytedor.handler.GmBasicHandler;
import com.renbevex.app.Event;
import com.renbevex.app.EventVar;
import com.renbevex.client.BasicService;
import com.renbevex.client.ClientService;
import com.renbevex.client.DmcBootReceiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class GmFotaService {

	private final static String LOG_TAG = "GmFotaService";

	protected static final String USER_INITIATED_EVENT_NAME = "DMA_MSG_SESS_INITIATOR_USER_SCOMO"; 

	public static boolean useTestServer;

	public	Context	ctx = null;
	
	/**
	 * brand, model and the device fields below are set by initGmFota; domain and pin are set by
	 * regiesterDomain.
	 */
	public String brand = null;
	public String domain = null;
	public String pin = null;
	
	public String devId = null;
	public String model = null;
	public String fwVer = null;
	
	/**
	 * ConfirmDownloadHandler fills dlVer, dlSize and dlRnUri from the download-confirm event, and
	 * DownloadedHandler sets dlDpFile.
	 */
	public String dlVer = null; 
	public String dlSize = null;
	
	public String dlRn = null;
	public String dlRnUri = null;
	
	public File   dlDpFile = null;

    /**
     * handleMessage in initGmFota maps message codes to these methods: -4 onDebug, -3 onProgress,
     * -1 onNetError, 1 onDownloading, 2 onSuccess, and -2 or any other code onSysError.
     */
    public	interface IGmFotaCallBack {
        public void onSysError();
        public void onNetError();
        
        public void onSuccess(GmFotaService config);
        public void onDownloading(int progress);
        
        public void onProgress();
        
        public void onDebug(String info);
    }

	// writes the update result ("0" success, "1" failure) to the "result" file and restarts the client flow
	public static void updateFinished(final boolean result) {
		GmFotaService fotaService = GmBasicHandler.getFotaService();
		
	    String content = result == true ?  "0" : "1";
	    String fileName = "result";
		
	    // The result file holds a single character: "0" means success and "1" means failure.
	    File file = new File(fotaService.ctx.getFilesDir(), fileName);
	    if(file.exists()) {
	    	file.delete();
	    }
	    
	    // A write failure only prints a stack trace, and the method still goes on to notify
	    // BasicService.
	    try (FileOutputStream fos = new FileOutputStream(file)) {
	        fos.write(content.getBytes("UTF-8"));
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    
	    // If BasicService is among the running services, it gets the SMM-started event; otherwise
	    // it is sent a dummy event.
	    if( (fotaService.ctx != null) && fotaService.isServiceRunning(fotaService.ctx, BasicService.class.getName())  ) {
	    	fotaService.sendEvt2BasicSvr("DMA_MSG_INT_SMM_STARTED");	    	
	    } else {
	    	fotaService.sendEvt2BasicSvr("DMA_MSG_CYTEDOR_DUMMY");
	    }
	    
	    // The boot receiver is invoked directly with a null intent to restart the client flow.
	    new DmcBootReceiver().onReceive(fotaService.ctx, null);
	    
	    // wait for a period, then set rebooting to false
	    new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				GmBasicHandler.rebooting = false;		
			}
		} , 2000);
	}	
    
    public boolean isServiceRunning(Context context, String serviceName){  
    	ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
        // Only the first 30 services returned by the system are compared against the full class
        // name.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);  
        for(int i = 0 ; i<runningService.size();i++){  
            if(runningService.get(i).service.getClassName().equals(serviceName)){  
                return true;  
            }  
        }  
        return false;  
    }
	
	public static void initGmFota(Context ctx, String devId, String brand, String model, String fwVersion) {
		GmFotaService fotaService = GmBasicHandler.getFotaService();
		
		// The handler is installed only while no user callback is registered.
		if(GmBasicHandler.getUsrCallback() == null)
			GmBasicHandler.setUiHandler(new Handler() {

				@Override
				public void handleMessage(Message msg) {

					// The callback is read when each message arrives, so messages sent before a
					// listener is registered are dropped.
					final IGmFotaCallBack callBack = GmBasicHandler.getUsrCallback();
					
					new StringBuilder("received msg id =").append(msg.what);
					
					if(callBack == null) {
						return;
					}
					
					switch (msg.what) {
						case -4: callBack.onDebug((String) msg.obj);
						break;
						
						case -3:
						callBack.onProgress();
							break;

						case -1:
						callBack.onNetError();
							break;

						case 1:
						callBack.onDownloading(toInteger(msg.obj));
							break;

						// ErHandler sends code 2 with a null object when the server reports no
						// package, so onSuccess(null) means no update is available.
						case 2:
							if(msg.obj == null)
								callBack.onSuccess(null);
							else
								callBack.onSuccess((GmFotaService) msg.obj);
							break;
							
						case -2:
						default:
							callBack.onSysError();
							break;
					}
					
				}
			});
		
		fotaService.ctx = ctx;
		fotaService.devId = devId;
		fotaService.brand = brand;
		fotaService.model = model;
		fotaService.fwVer = fwVersion;
		
		// These fields are cleared so results from an earlier check are not reported again.
		fotaService.dlVer = null;
		fotaService.dlRn = null;
		fotaService.dlRnUri = null;
	}
	
	public static void regiesterDomain(Context ctx, String domain, String pin) {
		// update domain & pin code
		GmFotaService fotaService = GmBasicHandler.getFotaService();
		
		fotaService.domain = domain;
		fotaService.pin = pin;
		
		// send the self-registration event with domain and pin
		Event evt = new Event("DMA_MSG_AUTO_SELF_REG_INFO").addVar( new EventVar ("DMA_VAR_AUTO_SELF_REG_DOMAIN_NAME", domain)).addVar(
				new EventVar("DMA_VAR_AUTO_SELF_REG_DOMAIN_PIN", pin));
		
        // The event becomes an intent aimed explicitly at BasicService.
        Intent intent = evt.createIntent();
        intent.setComponent(new ComponentName(ctx, BasicService.class));        
        ctx.startService(intent);
	}
	
	/*
	 * 	sends the named event to BasicService.
	 */
	private void sendEvt2BasicSvr(String evtName) {
        // This uses the context stored by initGmFota, so it must not run before initGmFota.
        Event evt = new Event(evtName);
        Intent intent = evt.createIntent();
        intent.setComponent(new ComponentName(ctx, BasicService.class));
        ctx.startService(intent);		
	}

	/**
	 * startCheckFw requires all four values passed to initGmFota to be non-null.
	 */
	private boolean checkDevInfo() {
		return ((devId != null)&& (brand != null) && (model != null) && (fwVer != null));
	}
	
	private boolean checkPkgInfo() {
		return GmBasicHandler.cancelAvailable();
	}

	public static void cancelUpdate()	{
		
		// cancelCalled is set before the guard below, so a request made while a retry is pending
		// is still recorded.
		GmBasicHandler.cancelCalled = true;
		
		// A retry is already scheduled, so no second retry is posted.
		if(GmBasicHandler.waitForStop) {
			return;
		}
		
		GmFotaService fotaService = GmBasicHandler.getFotaService();
		
		// if the flow is cancelable, simply send a cancel event
		if(GmBasicHandler.cancelAvailable()) {
			fotaService.sendEvt2BasicSvr("DMA_MSG_SCOMO_CANCEL");
			GmBasicHandler.waitForStop = false;
			return;
		}
		
		// rebooting is set by DownloadedHandler once the package is in place. When no flow is
		// running, the update is reported as failed, and the result file gets "1".
		if((GmBasicHandler.rebooting) && !GmBasicHandler.flowIsRunning()) {
			GmFotaService.updateFinished(false);
			GmBasicHandler.waitForStop = false;
			return;
		}
		else {
			// retry later
			Handler handler=new Handler();   
			handler.postDelayed(new Runnable() {   
				public void run() {   
					// The flag is cleared first so the retried call is not stopped by the
					// waitForStop guard.
					GmBasicHandler.waitForStop = false;
					cancelUpdate();
				}   
			}, 1000);   
			
			GmBasicHandler.waitForStop = true;
		}
	}
	
	public static void upgradePkgDownload(IGmFotaCallBack callBack) {
		GmFotaService fotaService = GmBasicHandler.getFotaService();
		
		// A download may only be accepted while GmBasicHandler.cancelAvailable() is true.
		if (!fotaService.checkPkgInfo()) {
			callBack.onSysError();
			return;
		}
		// The listener is registered before the accept event is sent, so progress messages can
		// reach it.
		GmBasicHandler.setProcessListener(callBack);
		
		fotaService.sendEvt2BasicSvr("DMA_MSG_SCOMO_ACCEPT");
	}

	/**
	 * An Integer is returned as is. Any other Number is truncated, so 42.9 gives 42. Text is
	 * parsed, so "57" gives 57, and non-numeric text throws NumberFormatException. Null or any
	 * other type gives null.
	 */
	public static Integer toInteger(Object v) {
		if (v instanceof Integer) {
			return (Integer) v;
		} else if (v instanceof Number) {
			return ((Number) v).intValue();
		} else if (v instanceof CharSequence) {
			return Integer.valueOf(v.toString());
		} else {
			return null;
		}
	}
	
	public static void startCheckFw(final IGmFotaCallBack callBack) {
		
		GmFotaService fotaService = GmBasicHandler.getFotaService();
		
		if (!fotaService.checkDevInfo()) {
			callBack.onSysError();
		} else {
			GmBasicHandler.waitForStop = false;

			GmBasicHandler.setProcessListener(callBack);
			
			// ClientService receives flow id 1 and the serialized user-initiated event in the
			// "serviceStartMsg" extra. If serialization fails, onSysError is called.
			Intent intent = new Intent(fotaService.ctx, ClientService.class);
			Event ev = new Event("DMA_MSG_SESS_INITIATOR_USER_SCOMO");
			
			byte[] msg;
			try {
				msg = ev.toByteArray();
				intent.putExtra("flowId", 1);
				intent.putExtra("serviceStartMsg", msg);
				fotaService.ctx.startService(intent);
			} catch (IOException e) {
				new StringBuilder("sendStartServiceEvent=>IOException: ").append(e.toString());
				callBack.onSysError();
				return;
			}
		}
	}

	public static boolean resultFileExists(Context context) {
		// The file is only checked for existence; its content is not read.
		File file = new File(context.getFilesDir(), "result");
		return file.exists();
	}
}
