/*
 * Fetches brand data for a set of watches. getWatchBrandList builds a JSON body from the session
 * token, the comma-joined serial numbers, the app user's eid and the first watch's eid, posts it
 * on a new thread, and hands the reply to an observer on the main thread. That observer unwraps a
 * two-level reply: the outer JSON's code must be 0, and its data field is itself a JSON string,
 * parsed into the object passed to BrandListCallback.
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

public class WatchBrandListLoader {
    //获取品牌列表的回调
    public interface BrandListCallback {
        /**
         * resultStatus is 1 with the parsed brand object, or -1 with null after an HTTP failure or
         * a nonzero reply code.
         */
        void onGetWatchBrandList(int resultStatus, JsonObject watchBrandJsonObj);
    }


    /**
     * 获取所有手表的品牌列表
     *
     * @param app             App
     * @param mWatchList      所有手表列表
     * @param brandCallback   品牌列表回调
     */
    public static void getWatchBrandList(BralalorApp app, List<WatchData> mWatchList, BrandListCallback brandCallback){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) {
                String sid = app.getToken();
                StringBuilder sn = new StringBuilder();
                // Commas go only between serials; e.g. A1, B2, C3 join to A1,B2,C3 with no
                // trailing comma.
                for (int i=0;i<mWatchList.size();i++){
                    sn.append(mWatchList.get(i).getMachSn());
                    if (i!=mWatchList.size()-1){
                        sn.append(",");
                    }
                }
                JsonObject bodyJson = new JsonObject();
                bodyJson.addProperty("sid", sid);
                bodyJson.addProperty("sn", sn.toString());
                bodyJson.addProperty("appEid",app.getCurUser().getEid());
                // The eid is read from the first watch, so the list must hold at least one entry.
                bodyJson.addProperty("eid",mWatchList.get(0).getEid());
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(NetConfig.getWatchBrandUrl(app), bodyJson.toString());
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
                            // The data field holds JSON as a string, so it is parsed a second time
                            // to get the brand object.
                            String data = obj.get("data").getAsString();
                            JsonObject json = new Gson().fromJson(data, JsonObject.class);
                            brandCallback.onGetWatchBrandList(1, json);
                        }else{
                            brandCallback.onGetWatchBrandList(-1, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("getWatchBrandList failed.");
                        brandCallback.onGetWatchBrandList(-1, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
