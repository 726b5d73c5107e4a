/*
 * Opens the guard screens and fetches safe-area and daily trace data from the location service for
 * a device id (wid). Each request builds a JSON body, AES-encrypts and Base64-encodes it, appends
 * the session token, and posts it on a fresh RxJava thread. A reply made only of digits is treated
 * as a server error code and passed on as the result code. Any other reply is Base64-decoded and
 * decrypted with the same key, then delivered with code 1. Early validation failures call back
 * synchronously on the caller's thread, while network results arrive on a background thread.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.allDayGuard.GuardMap.GuardMapActivity;
import com.evdevan.xun.allDayGuard.Setting.SettingMainActivity;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SafeAreaNavigator {
    /**
     * These are built once, at class initialization, from the domain DomainConfig returns at that
     * moment; the request methods rebuild the same paths at call time instead of reading these
     * constants.
     */
    public static final String efenceInfoUrl = DomainConfig.getSharedInstance().getXunKidsLocation()+"/location/getEfenceInfo";
    public static final String expEfenceUrl = DomainConfig.getSharedInstance().getXunKidsLocation()+"/location/getExpEfence";
    public static final String traceDataByDayUrl = DomainConfig.getSharedInstance().getXunKidsLocation()+"/location/getTraceDataByDay";


    public static void openGuardPage(BralalorApp app, Activity context, String wid){
        // A stored flag per device id, defaulting to true when never saved, sends the user to the
        // settings screen on first entry and to the map afterwards; this method only reads the
        // flag and never clears it.
        if(app.getBoolValue("guard_need_first_entry_in"+wid,true)){//第一次进来，
            Intent intent = new Intent(context,SettingMainActivity.class);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context,GuardMapActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Encrypts with AES-CBC through AESUtil, then Base64-encodes with NO_WRAP so the text has no
     * line breaks and can be joined directly to the token.
     */
    public static String encryptAesBase64(String data,String aesKey){
        byte[] encodeBytes = AESUtil.encryptAESCBC(data,aesKey,aesKey);
        return Base64.encodeToString(encodeBytes, Base64.NO_WRAP);
    }

    /**
     *获取安全地区设置
     */
    public static void requestAreaSetting(final BralalorApp app, final String wid, final int mode, final AreaResponseCallback cb){
        app.sdcardLog("testlog : getAreaSetting.");
        // Both checks report -1 synchronously, before any request is built, because the body needs
        // the net service's AES key and the post needs the token.
        if(app.getToken() == null){
            LogUtil.e("getAreaSetting token null.");
            app.sdcardLog("testlog : getAreaSetting token null.");
            cb.onResult(-1,"getAreaSetting token null.");
            return;
        }
        if(app.getNetService() == null){
            LogUtil.e("getNetService  null.");
            app.sdcardLog("testlog : getNetService  null.");
            cb.onResult(-1,"getNetService  null.");
            return;
        }
        String url = "";
        // Mode 1 selects the e-fence info endpoint and mode 2 the exp-e-fence endpoint; any other
        // mode leaves url as initialized above.
        switch (mode){
            case 1:
                url = DomainConfig.getSharedInstance().getXunKidsLocation()+"/location/getEfenceInfo";
                break;
            case 2:
                url = DomainConfig.getSharedInstance().getXunKidsLocation()+"/location/getExpEfence";
                break;
        }
        String t = TimeUtil.getTimeStampLocal();
        JsonObject jsontest = new JsonObject();
        jsontest.addProperty("timestamp",t);
        jsontest.addProperty("EID",wid);
        jsontest.addProperty("version","1");
        String result = new Gson().toJson(jsontest);

        String testEncode = encryptAesBase64(result, app.getNetService().getAesKey());
        // The token follows the Base64 ciphertext directly, with no separator.
        String finalPost = testEncode + app.getToken();
        LogUtil.e("getAreaSetting req : "+result);
        final String finalUrl = url;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String response = "";
                HttpWorks.HttpWorksResponse realResponse = null;
                // An exception thrown by httpPost is routed to onError by Observable.create; after
                // onError, the later onComplete is ignored because the stream has already
                // terminated.
                realResponse = HttpWorks.httpPost(finalUrl, finalPost);
                if(realResponse.isSuccess()){
                    response = realResponse.data;
                    e.onNext(response);
                }else{
                    Throwable throwable = new Exception("Network Erro");
                    e.onError(throwable);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String value) {
                String raw = value;
                // A purely numeric body is a server error code passed through as is, so "12" gives
                // onResult(12, ...); any other body is treated as Base64 ciphertext and decrypted
                // with the same AES key.
                if(!ToolUtils.isNumberic(raw)){
                    try{
                        byte[] content = AESUtil.decryptAESCBC(Base64.decode(raw, Base64.NO_WRAP), app.getNetService().getAesKey(), app.getNetService().getAesKey());
                        if(content != null) {
                            // new String decodes the decrypted bytes with the platform default
                            // charset.
                            String result = new String(content);
                            cb.onResult(1,result);
                        }else{
                            cb.onResult(-1,"getAreaSetting decrypt error.");
                        }
                    }catch (Exception e){
                        app.sdcardLog("testlog : getAreaSetting error.decrypt error");
                        cb.onResult(-1,"getAreaSetting decrypt error.");
                        return;
                    }
                }else{
                    app.sdcardLog("testlog : getAreaSetting error.error code = "+Integer.parseInt(raw));
                    cb.onResult(Integer.parseInt(raw),"getAreaSetting error.");
                }
            }
            @Override
            public void onError(Throwable e) {
                app.sdcardLog("testlog : getAreaSetting error."+e.getMessage());
                cb.onResult(-1,e.toString());
            }
            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 获取当天轨迹
     */

    public static void requestCurrentDayTraceData(final BralalorApp app, final String wid, final TraceCallback cb){
        // Unlike requestAreaSetting, this method does not check getNetService; a null service
        // throws inside the try below and is reported as -1 with a null message.
        if(app.getToken() == null ){
            LogUtil.e("getCurrentDayTraceData token null.");
            cb.onResult(-1,null);
            return;
        }
        // This try covers only building the request and subscribing; failures on the background
        // threads are handled by the observer, which reports -1 with a null message.
        try{
            String t = TimeUtil.getTimeStampLocal();
            String day = TimeUtil.getDay();
            JsonObject jsontest = new JsonObject();

            jsontest.addProperty("timestamp",t);
            jsontest.addProperty("EID",wid);
            // Date is a one-element array holding today's day string from TimeUtil, and Efence is
            // fixed at 0.
            JsonArray dates = new JsonArray();
            dates.add(day);
            jsontest.add("Date",dates);
            jsontest.addProperty("version","1");
            jsontest.addProperty("Efence",0);
            String result = new Gson().toJson(jsontest);

            String testEncode = encryptAesBase64(result, app.getNetService().getAesKey());
            String finalPost = testEncode + app.getToken();
            LogUtil.e("getCurrentDayTraceData req : "+result);
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    HttpWorks.HttpWorksResponse realResponse = HttpWorks.httpPost(DomainConfig.getSharedInstance().getXunKidsLocation()+"/location/getTraceDataByDay", finalPost);
                    if(realResponse.isSuccess()){
                        String response = realResponse.data;
                        e.onNext(response);
                    }else{
                        Throwable throwable = new Exception("Network Erro");
                        e.onError(throwable);
                    }
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }
                @Override
                public void onNext(String value) {
                    String raw = value;
                    if(!ToolUtils.isNumberic(raw)){
                        try{
                        byte[] content = AESUtil.decryptAESCBC(Base64.decode(raw, Base64.NO_WRAP), app.getNetService().getAesKey(), app.getNetService().getAesKey());
                        if(content != null) {
                            String result = new String(content);
                            cb.onResult(1,result);
                        }else{
                            cb.onResult(-1,null);
                        }
                        }catch (Exception e){
                            cb.onResult(-1,null);
                        }
                    }else{
                        // A numeric body becomes the result code with a fixed message, while every
                        // other failure path in this method passes a null message.
                        cb.onResult(Integer.parseInt(raw),"getCurrentDayTraceData error.");
                    }
                }
                @Override
                public void onError(Throwable e) {
                    cb.onResult(-1,null);
                }
                @Override
                public void onComplete() {
                }
            });
        }catch (Exception e){
            cb.onResult(-1,null);
        }
    }

}
