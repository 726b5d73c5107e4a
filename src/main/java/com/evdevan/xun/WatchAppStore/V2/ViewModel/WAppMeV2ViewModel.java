/*
 * Fetches a list from the app store for a watch and holds it in mineList for observers.
 * loadMineList forwards the dev flag, watch, store service and token to AppStoreHelper, and posts
 * the reply only when it passes every check.
 */
package com.evdevan.xun.WatchAppStore.V2.ViewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppMineList;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WAppMeV2ViewModel extends ViewModel {
    /**
     * Package-private; the getter hands out this mutable LiveData itself, so callers can also set
     * it.
     */
    MutableLiveData<WAppMineList> mineList = new MutableLiveData<>();

    public MutableLiveData<WAppMineList> getMineList() {
        return mineList;
    }

    public void loadMineList(WatchData mWatch, BralalorApp mApp){
        AppStoreHelper.requestMineList(mApp.getIntValue("dev_server_flag", 0) > 0, mWatch, mApp.getNetService().getAppStoreService(), mApp.getToken(), new Callback<WAppMineList>() {
            @Override
            public void onResponse(@NonNull Call<WAppMineList> call, @NonNull Response<WAppMineList> rsp) {
                LogUtil.e("mev2viewmodel has mine list");
                WAppMineList mlist = rsp.body();
                // A value is posted only when the body exists, RC equals 1 and PL is non-null, and
                // the whole reply object is posted, not just PL. Any other outcome, including a
                // failure, leaves the last value in place.
                if(mlist == null) return;
                if(mlist.getRC() == 1) {
                    if(mlist.getPL() == null) return;
                    mineList.postValue(mlist);
                }
            }

            @Override
            public void onFailure(@NonNull Call<WAppMineList> call, Throwable t) {

            }
        });
    }
}
