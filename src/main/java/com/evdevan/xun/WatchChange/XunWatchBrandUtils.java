/*
 * Fetches brand data for a list of watches and looks up brand names in the result.
 * getWatchBrandList sends the session token, the comma-joined serials, the app user's eid and the
 * first watch's eid from a new thread. Then, on the main thread, it passes watchBrandCallback
 * either 1 and the brand object or -1 and null. getWatchBrandName reads a single entry from such a
 * brand object.
 */
package com.evdevan.xun.WatchChange;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.NetConfig;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class XunWatchBrandUtils {
    public interface watchBrandCallback {
        /**
         * Status 1 comes with the object parsed from the reply's data string; -1 comes with null
         * after an HTTP failure or a nonzero reply code.
         */
        void onGetWatchBrandList(int resultStatus, JsonObject watchBrandJsonObj);
    }
    public static void getWatchBrandList(BralalorApp mApp, List<WatchData> mWatchList, watchBrandCallback callback){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) {
                String sid = mApp.getToken();
                StringBuilder sn = new StringBuilder();
                // Commas go only between serials; e.g. A1 and B2 become A1,B2.
                for (int i=0;i<mWatchList.size();i++){
                    sn.append(mWatchList.get(i).getMachSn());
                    if (i!=mWatchList.size()-1){
                        sn.append(",");
                    }
                }
                JsonObject bodyJson = new JsonObject();
                bodyJson.addProperty("sid", sid);
                bodyJson.addProperty("sn", sn.toString());
                bodyJson.addProperty("appEid",mApp.getCurUser().getEid());
                // The eid comes from the first watch, so callers must pass a non-empty list.
                bodyJson.addProperty("eid",mWatchList.get(0).getEid());
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(NetConfig.getWatchBrandUrl(mApp), bodyJson.toString());
                if (response.isSuccess()) {
                    emitter.onNext(response.data);
                }else{
                    // A failed post reaches onError, which reports -1; the onComplete call that
                    // follows has no effect once the stream has errored.
                    emitter.onError(new Throwable("getWatchBrandList failed."));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String value) {
                        JsonObject obj = new Gson().fromJson(value, JsonObject.class);
                        if(obj.get("code").getAsInt() == 0){
                            // The reply nests JSON as a string in data, so a second parse yields
                            // the brand object.
                            String data = obj.get("data").getAsString();
                            JsonObject json = new Gson().fromJson(data, JsonObject.class);
                            callback.onGetWatchBrandList(1, json);
                        }else{
                            callback.onGetWatchBrandList(-1, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("getWatchBrandList failed.");
                        callback.onGetWatchBrandList(-1, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Looks up a brand by manufacturer key and returns an empty string when the key is absent;
     * e.g. an object mapping M1 to X gives X for M1 and an empty string for M2.
     */
    public static String getWatchBrandName(JsonObject brandObj, String mManufactory){
        String brandName = "";
        if(brandObj.has(mManufactory)){
            brandName = brandObj.get(mManufactory).getAsString();
        }
        return brandName;
    }
}
