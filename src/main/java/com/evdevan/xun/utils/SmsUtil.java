/*
 * Reads and changes this app's own write-SMS app-op by calling hidden AppOpsManager methods
 * through reflection, using the app's uid and package name. It also builds wake-up text messages
 * for a watch. The wake-up path takes a 14-character local timestamp and hashes a bracketed record
 * of that timestamp, a MAC address and fixed fields. It then interleaves the timestamp into the
 * digest, prefixes WAKE and passes the text to the messaging screen. A separate probe reads each
 * SIM slot's state.
 */
package com.evdevan.xun.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SmsUtil {
	
	//反射--------------------------------------
	
	private static final int OP_WRITE_SMS = 15;//写短信
	
	@SuppressWarnings("rawtypes")
	private static Object checkOp(Context context, int op, int uid) {

		AppOpsManager localAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		Class localClass = localAppOpsManager.getClass();
		Object object = null;
		try {
			Class[] paramTypes = { int.class, int.class, String.class};
			Method localMethod = localClass.getMethod("checkOp", paramTypes);

			// On any reflective failure the exception is printed and null is returned, which
			// isWriteEnabled reads as disabled.
			object = localMethod.invoke(localAppOpsManager, op, uid, context.getPackageName());
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return object;
    }
	
	@SuppressWarnings("rawtypes")
	private static boolean setMode(Context context, int op, int uid, int mode){
		AppOpsManager localAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		Class localClass = localAppOpsManager.getClass();
		try {
			Class[] paramTypes ={int.class, int.class, String.class, int.class};
			Method localMethod = localClass.getMethod("setMode", paramTypes);

			localMethod.invoke(localAppOpsManager, op, uid, context.getPackageName(), mode);
			return true;
		} catch (NoSuchMethodException e){
			e.printStackTrace();
		} catch (InvocationTargetException e){
			e.printStackTrace();
		} catch (IllegalAccessException e){
			e.printStackTrace();
		}
		return false;
	}
	
	private static int getUid(Context context){
		try{
			PackageManager pmManager = context.getPackageManager();
			ApplicationInfo applicationInfo = pmManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_SERVICES);
			return applicationInfo.uid;
		} catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		// Falls back to uid 0 when the package is not found, so the app-op calls then target that
		// uid.
		return 0;
	}
	
	//设置本应用的写短信权限
	public static boolean setWriteEnabled(Context context, boolean enabled){
		// The result only says the reflective call completed without an exception, not that the
		// new mode took effect.
		return setMode(context, OP_WRITE_SMS, getUid(context), enabled ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
	}
	
	public static boolean isWriteEnabled(Context context){
		Object object = checkOp(context, OP_WRITE_SMS, getUid(context));
		if (object instanceof Integer) {
			// Zero is MODE_ALLOWED, so any other mode, null or a non-Integer result all count as
			// disabled.
			return (((Integer) object).intValue() == 0);
		} else {
			return false;
		}
	}
	
	//下面通过反射获取各卡槽的sim卡状态
	public static class GeminiMethodNotFoundException extends Exception {

		private static final long serialVersionUID = 20170103521L;

		public GeminiMethodNotFoundException(String info) {
			super(info);
		}
	
	}
	
	/**
	 * Returns true only if both slots report SIM_STATE_READY. Any failure with getSimStateGemini
	 * reruns both slots with getSimState. If that also fails, each flag keeps its last assigned
	 * value, which is false for a slot never read.
	 */
	private static boolean isDoubleSimEnable(Context context) {
		boolean isSIM1Ready = false;  
		boolean isSIM2Ready = false; 
		
	    try {  
	        isSIM1Ready = getSIMStateBySlot(context, "getSimStateGemini", 0);  
	        isSIM2Ready = getSIMStateBySlot(context, "getSimStateGemini", 1);  
	    } catch (GeminiMethodNotFoundException e) {
	    	e.printStackTrace();
	          
	        try {  
	            isSIM1Ready = getSIMStateBySlot(context, "getSimState", 0);  
	            isSIM2Ready = getSIMStateBySlot(context, "getSimState", 1);  
	        } catch (GeminiMethodNotFoundException e1) {
	        	e1.printStackTrace();
	   
	        }  
	    }  
	  
	    LogUtil.d("HYY    isSIM1Ready:"+isSIM1Ready+"   isSIM2Ready:"+isSIM2Ready);
	  
	    if (isSIM1Ready && isSIM2Ready) {  
	        return true;  
	    } else {  
	        return false;  
	    }  
	}
	
	private static boolean getSIMStateBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {

		boolean isReady = false; 
	    TelephonyManager telephony = (TelephonyManager)  context.getSystemService(Context.TELEPHONY_SERVICE);
	  
	    Class<?> telephonyClass;  
	    try {  
	        // Looking up the runtime class lets a subclass that adds the slot method be found.
	        telephonyClass = Class.forName(telephony.getClass().getName());  
	        Method getSimStateGemini = telephonyClass.getMethod(predictedMethodName, int.class);  
	  
	        Object ob_phone = getSimStateGemini.invoke(telephony, slotID);  
	  
	        if (ob_phone != null) {  
	            // The result is compared through its string form, so a non-numeric result throws
	            // here and is reported like a missing method.
	            int simState = Integer.parseInt(ob_phone.toString());  
	            if (simState == TelephonyManager.SIM_STATE_READY) {  
	                isReady = true;  
	            }  
	        }  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	        // Every failure is rethrown with the tried method name, and this exception triggers
	        // the caller's fallback.
	        throw new GeminiMethodNotFoundException(predictedMethodName);  
	    }  
	  
	    return isReady;  
	}
	
	
	/**
	 * Needs a timestamp of at least 14 characters and a digest that starts with a hex digit;
	 * otherwise substring or parseInt throws.
	 */
	private static String garbleSms(String timeStamp, String smsmd5) {		
		StringBuffer sb = new StringBuffer(smsmd5);
		// For example, a leading "a" gives pos 10, which is even, and a leading "3" gives pos 3,
		// which is odd.
		int pos = Integer.parseInt(smsmd5.substring(0, 1), 16);//MD5 的第一个字母，用16进制拿出来，这个值是取值区间是0-15，
		
		//按pos奇偶选择不同的插入间隔，把时间戳分段插入md5中
		if((pos & 1) == 0 ){
			// Each index counts characters already inserted. For pos 10, four timestamp characters
			// fill 11 to 14, and each later pair is separated by two digest characters. A
			// 32-character digest becomes 46 characters.
			sb.insert(pos + 1	,timeStamp.substring(0, 4));
			sb.insert(pos + 7	,timeStamp.substring(4, 6));
			sb.insert(pos +11	,timeStamp.substring(6, 8));
			sb.insert(pos +15	,timeStamp.substring(8, 10));
			sb.insert(pos +19	,timeStamp.substring(10, 12));
			sb.insert(pos +23	,timeStamp.substring(12, 14));
		} else {
			// This branch leaves three digest characters between pieces. For pos 1 the pieces
			// start at 2, 9, 14, 19, 24 and 29. For pos 15 the last insert is at 43 in a
			// 44-character buffer, which is still in range.
			sb.insert(pos + 1	,timeStamp.substring(0, 4));
			sb.insert(pos + 8	,timeStamp.substring(4, 6));
			sb.insert(pos +13	,timeStamp.substring(6, 8));
			sb.insert(pos +18	,timeStamp.substring(8, 10));
			sb.insert(pos +23	,timeStamp.substring(10, 12));
			sb.insert(pos +28	,timeStamp.substring(12, 14));
		}
		return sb.toString();
	}
	
	/**
	 * 将本地当前时间戳放入短信中唤醒手表。
	 */
	public static void sendWakeUpMsgToDevice(Context context, String wifiMacAddress, String number){
		String timeStrap = TimeUtil.getTimeStampLocal().substring(0, 14);
		
		StringBuffer sb = new StringBuffer();
		sb.append("<");
		sb.append(timeStrap);
		sb.append(",");
		sb.append(wifiMacAddress);
		sb.append(",");
		sb.append("E820");
		sb.append(",");
		sb.append("wake_up");
		sb.append(">");//<14位时间戳，手表mac地址，E820，wake_up>
		
		String smsmd5 = null;
		String smsgarble = null;
		String wakeup = null;
		
		smsmd5 = MD5.md5_string(sb.toString()); 
		smsgarble  = garbleSms(timeStrap, smsmd5);
		// The prefix is added after garbling, so it is neither hashed nor interleaved.
		wakeup = "WAKE" + smsgarble;
		
		LogUtil.d("HYY sms:"+sb);
		LogUtil.d("HYY smsmd5:"+smsmd5);
		LogUtil.d("HYY smsgarble:"+smsgarble);
		LogUtil.d("HYY smswake:"+wakeup);
		
		sendMsgToWatch(context, number, wakeup);//唤醒
	}

	public static void sendMsgToWatch(Context context, String number, String content) {
		LogUtil.d("HYY sms:"+content);
		//发送短信--------------------------------------------
		try{
			// Starts the messaging activity with the number and text already filled in, instead of
			// sending the message from this code.
			Intent intent=new Intent(Intent.ACTION_VIEW); 
		    intent.putExtra("address",number); 
		    intent.putExtra("sms_body",content); 
		    // NEW_TASK lets a non-Activity context start the screen; if the start fails, the
		    // exception is printed and swallowed.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.setType("vnd.android-dir/mms-sms"); 
		    context.startActivity(intent); 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
