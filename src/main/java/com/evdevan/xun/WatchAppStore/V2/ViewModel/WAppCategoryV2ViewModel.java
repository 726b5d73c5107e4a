/*
 * Loads the app store category list for a watch and exposes it as LiveData. loadCategories sends
 * one request through AppStoreHelper. When the callback delivers a body, it posts that body's PL
 * array as a list to observers of categories.
 */
package com.evdevan.xun.WatchAppStore.V2.ViewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppClassifyList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.beans.WatchData;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WAppCategoryV2ViewModel extends ViewModel {
    private MutableLiveData<List<WAppInfoSnapShot>> categories = new MutableLiveData<>();

    public MutableLiveData<List<WAppInfoSnapShot>> getCategories() {
        return categories;
    }

    public void loadCategories(WatchData mWatch, BralalorApp mApp, String dataType){
        // A positive dev_server_flag value selects the dev server: 1 gives true, while 0 or a
        // missing key (default 0) gives false. dataType is passed through unchanged.
        AppStoreHelper.requestClassifyList(mApp.getIntValue("dev_server_flag", 0) > 0, mWatch, mApp.getNetService().getAppStoreService(), mApp.getToken(), dataType, new Callback<WAppClassifyList>() {
            @Override
            public void onResponse(@NonNull Call<WAppClassifyList> call, @NonNull Response<WAppClassifyList> rsp) {
                WAppClassifyList tmpList = rsp.body();
                // An empty body posts nothing, so observers keep the previous list; failures below
                // are likewise ignored.
                if(tmpList == null) return;
                // postValue may be called from any thread and delivers on the main thread;
                // Arrays.asList gives a fixed-size list backed by the PL array.
                categories.postValue(Arrays.asList(tmpList.getPL()));
            }

            @Override
            public void onFailure(@NonNull Call<WAppClassifyList> call, @NonNull Throwable t) {

            }
        });
    }
}
