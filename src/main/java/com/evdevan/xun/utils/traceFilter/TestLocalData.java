/*
 * Loads a bundled trace from the asset trace.txt off the main thread and hands it back as a JSON
 * object keyed by each point's timestamp. readTraceFileData reads the whole asset inside an
 * Observable, and the subscriber passes the text through parseTraceText into parseFileData before
 * calling readDataFinished. The callback receives null when the text does not parse or the read
 * fails, and it runs on a background thread.
 */
package com.evdevan.xun.utils.traceFilter;

import android.content.Context;
import android.content.res.AssetManager;

import com.evdevan.xun.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class TestLocalData {

    static JSONObject parseTraceText(String trace){
        return parseFileData(trace);
    }

    public interface readLocalDataCallBack{
        void readDataFinished(JSONObject result);
    }
    /**
     * Each element is cast to a JSONObject and stored under its "timestamp" string, so a later
     * point with the same timestamp replaces an earlier one. Null is returned when parsing yields
     * no array.
     */
    private static JSONObject parseFileData(String data){
        JSONObject trace=new JSONObject();
        JSONArray jsonArray = (JSONArray)JSONValue.parse(data);  //convert to JSONArray
        if(null != jsonArray){
            LogUtil.e("trace parseFileData : size = "+jsonArray.size());
            for(int i=0;i<jsonArray.size();i++){
                JSONObject point_jsonObject = (JSONObject)jsonArray.get(i);
                String timestamp = (String)point_jsonObject.get("timestamp");
                //将处理过的原始数据 统一添加到 同一父 JSONObject 去方便以后处理
                // trace.json { "20190818102254807" : {} , "20190818102655648" : {} }
                //这里连着时间戳一起存下来
                trace.put(timestamp,point_jsonObject);
            }
            return trace;
        }
        return null;
    }

    public static void readTraceFileData(final Context context, final readLocalDataCallBack cb){

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                AssetManager assetManager = context.getAssets();
                InputStream in_s = assetManager.open("trace.txt"); // 打开文件

                // The buffer is sized by available(), filled with a single read, and decoded with
                // the platform default charset.
                byte[] buffer = new byte[in_s.available()];
                in_s.read(buffer);
                String trace = new String(buffer);
                LogUtil.e("trace readTraceFileData : "+ trace );
                in_s.close();
                emitter.onNext(trace);
                emitter.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String trace) {
                JSONObject jsonObject = parseTraceText(trace);
                // A null parse result is passed on as well, so the callback fires once for every
                // emitted text.
                if(jsonObject != null){
                    cb.readDataFinished(jsonObject);
                }else {
                    cb.readDataFinished(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures to open or read the asset land here, and the caller receives null
                // instead of a trace.
                LogUtil.e("readFile fail.");
                cb.readDataFinished(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
