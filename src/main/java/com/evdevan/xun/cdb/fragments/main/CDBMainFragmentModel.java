/*
 * Fetches a pen's query and word-book counts from a web service and exposes each of the eight
 * numbers as a String LiveData for CDBMainFragment to observe. fetchMainData sends the eid in a
 * JSON POST on a worker thread; on an HTTP success the body goes to parseMainData, which posts the
 * counts only when the body's "code" is 0. A failed request is only logged, so the LiveData keep
 * whatever they held before.
 */
package com.evdevan.xun.cdb.fragments.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.miui.zeus.landingpage.sdk.HttpClient;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class CDBMainFragmentModel extends ViewModel {
    private MutableLiveData<String> queryDay;
    private MutableLiveData<String> queryWeek;
    private MutableLiveData<String> queryZh;
    private MutableLiveData<String> queryEn;

    private MutableLiveData<String> bookDay;
    private MutableLiveData<String> bookWeek;
    private MutableLiveData<String> bookZh;
    private MutableLiveData<String> bookEn;



    public CDBMainFragmentModel(){
        queryDay = new MutableLiveData<>();
        queryWeek = new MutableLiveData<>();
        queryZh = new MutableLiveData<>();
        queryEn = new MutableLiveData<>();

        bookDay = new MutableLiveData<>();
        bookWeek = new MutableLiveData<>();
        bookZh = new MutableLiveData<>();
        bookEn = new MutableLiveData<>();
    }

    private void parseMainData(String jsonStr){
        JSONObject dataJo = (JSONObject) JSONValue.parse(jsonStr);

        // The (int) casts unbox Integer values, so each key has to be present and parsed as an
        // Integer; a missing key throws NullPointerException.
        if((int)dataJo.get("code") == 0){
            JSONObject queryJo = (JSONObject) dataJo.get("query");

            int day = (int)queryJo.get("day");
            int week = (int)queryJo.get("week");
            int en = (int)queryJo.get("en");
            int zh = (int)queryJo.get("zh");

            // postValue is used because this runs on a worker thread, not the main thread.
            queryDay.postValue(String.valueOf(day));
            queryWeek.postValue(String.valueOf(week));
            queryEn.postValue(String.valueOf(en));
            queryZh.postValue(String.valueOf(zh));


            // The "nwbook" object has the same four keys as "query" and fills the four book
            // LiveData.
            JSONObject nwbookJo = (JSONObject) dataJo.get("nwbook");

            day = (int)nwbookJo.get("day");
            week = (int)nwbookJo.get("week");
            en = (int)nwbookJo.get("en");
            zh = (int)nwbookJo.get("zh");

            bookDay.postValue(String.valueOf(day));
            bookWeek.postValue(String.valueOf(week));
            bookEn.postValue(String.valueOf(en));
            bookZh.postValue(String.valueOf(zh));

        }
    }

    public void fetchMainData(BralalorApp app, String eid){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String url = "https://dict.service.example/snapshotData";
                JSONObject postJo = new JSONObject();

                // The request body is a JSON object holding only the eid.
                postJo.put("eid",eid);

                LogUtil.v("getWeekScanRecord post : " + postJo.toJSONString());
                HttpClient.Result postResp = HttpClient.post(url,postJo.toJSONString());
                // A successful response emits its body; a failure signals onError, after which the
                // onComplete call below has no effect.
                if (postResp.isSuccess()) {
                    emitter.onNext(postResp.body);
                }else {
                    emitter.onError(new Throwable("cdb getMainData fail"));
                }

                emitter.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>(){
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                LogUtil.v("onNext : " + s);
                // A null body is skipped, so nothing is parsed or posted.
                if(s != null){
                    parseMainData(s);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; no LiveData is changed and the screen shows no error.
                LogUtil.v("onError : " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The getters hand out the mutable LiveData that CDBMainFragment observes.
     */
    public MutableLiveData<String> getQueryZh() {
        return queryZh;
    }

    public MutableLiveData<String> getQueryEn() {
        return queryEn;
    }

    public MutableLiveData<String> getQueryDay() {
        return queryDay;
    }

    public MutableLiveData<String> getQueryWeek() {
        return queryWeek;
    }

    public MutableLiveData<String> getBookZh() {
        return bookZh;
    }

    public MutableLiveData<String> getBookEn() {
        return bookEn;
    }

    public MutableLiveData<String> getBookDay() {
        return bookDay;
    }

    public MutableLiveData<String> getBookWeek() {
        return bookWeek;
    }


}
