/*
 * Holds app store home page state for a watch in several LiveData fields, each filled by one or
 * more asynchronous loaders. Every loader derives the dev-server flag from dev_server_flag, passes
 * the store service and token to an AppStoreHelper request, and posts with postValue so callbacks
 * may run on any thread. Typed replies are posted as received. Raw ResponseBody replies are parsed
 * with json-smart and checked for RC equal to 1, then each PL element is re-serialized and mapped
 * to WAppInfoSnapShot with Gson. Two loaders share recommendSnapShot and two share searchList, so
 * whichever reply arrives last wins.
 */
package com.evdevan.xun.WatchAppStore.V2.ViewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppBannerBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppBannerList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppListSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppReddot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppSearchList;
import com.evdevan.xun.base.BaseViewModel;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WAppRecommonV2ViewModel extends BaseViewModel {
    MutableLiveData<List<WAppBannerBean>> banners = new MutableLiveData<>();
    /**
     * Written by both loadRecommendSnapShot and loadRecommendSnapShotV2.
     */
    MutableLiveData<WAppListSnapShot> recommendSnapShot = new MutableLiveData<>();

    MutableLiveData<List<WAppInfoSnapShot>> systemApps = new MutableLiveData<>();
    MutableLiveData<List<WAppInfoSnapShot>> otherApps = new MutableLiveData<>();
    /**
     * Filled only by searchApps when isShowResultOnly is "0".
     */
    MutableLiveData<List<WAppInfoSnapShot>> searchResults = new MutableLiveData<>();
    /**
     * Filled by searchApps for any other isShowResultOnly value, and by searchAppsSimple.
     */
    MutableLiveData<WAppSearchList> searchList = new MutableLiveData<>();
    /**
     * Set true when the red-dot reply reports hasupdate above 0, false otherwise.
     */
    MutableLiveData<Boolean> hasUpdate = new MutableLiveData<>();

    public MutableLiveData<Boolean> getHasUpdate() {
        return hasUpdate;
    }

    public MutableLiveData<List<WAppBannerBean>> getBanners() {
        return banners;
    }

    public MutableLiveData<List<WAppInfoSnapShot>> getOtherApps() {
        return otherApps;
    }

    public MutableLiveData<List<WAppInfoSnapShot>> getSystemApps() {
        return systemApps;
    }

    public MutableLiveData<WAppSearchList> getSearchList() {
        return searchList;
    }

    public MutableLiveData<List<WAppInfoSnapShot>> getSearchResults() {
        return searchResults;
    }

    public MutableLiveData<WAppListSnapShot> getRecommendSnapShot() {
        return recommendSnapShot;
    }

    public void loadBanners(WatchData mWatch, BralalorApp mApp) {
        // Computed before the null check; any positive flag value selects the dev server.
        boolean dev = mApp.getIntValue("dev_server_flag", 0) > 0;
        // Without a network service nothing is requested, and banners keeps its value.
        if (mApp.getNetService() == null) return;
        AppStoreHelper.requestTopBanners(dev, mWatch, mApp.getNetService().getAppStoreService(), mApp.getToken(), new Callback<WAppBannerList>() {
            @Override
            public void onResponse(@NonNull Call<WAppBannerList> call, @NonNull Response<WAppBannerList> rsp) {
                WAppBannerList bds = rsp.body();
                // Posts only when both the body and its PL array exist; an empty array still posts
                // an empty list.
                if (bds != null && bds.getPL() != null) {
                    banners.postValue(Arrays.asList(bds.getPL()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<WAppBannerList> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Posts the reply body unchanged to the same LiveData as loadRecommendSnapShotV2, but through
     * requestSnapshotList.
     */
    public void loadRecommendSnapShot(WatchData mWatch, BralalorApp mApp){
        AppStoreHelper.requestSnapshotList(mApp.getIntValue("dev_server_flag", 0) > 0, mWatch, mApp.getNetService().getAppStoreService(), mApp.getToken(), new Callback<WAppListSnapShot>() {
            @Override
            public void onResponse(@NonNull Call<WAppListSnapShot> call, @NonNull Response<WAppListSnapShot> rsp) {
                WAppListSnapShot data = rsp.body();
                if (data == null) return;
                recommendSnapShot.postValue(data);
            }

            @Override
            public void onFailure(@NonNull Call<WAppListSnapShot> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Posts the same way as loadRecommendSnapShot, but uses requestSnapshotListV3, returns early
     * on a null app or service, and logs failures.
     */
    public void loadRecommendSnapShotV2(WatchData mWatch, BralalorApp mApp) {
        if (mApp == null || mApp.getNetService() == null) return;
        AppStoreHelper.requestSnapshotListV3(mApp.getIntValue("dev_server_flag", 0) > 0, mWatch, mApp.getNetService().getAppStoreService(), mApp.getToken(), new Callback<WAppListSnapShot>() {
            @Override
            public void onResponse(@NonNull Call<WAppListSnapShot> call, @NonNull Response<WAppListSnapShot> rsp) {
                WAppListSnapShot data = rsp.body();
                if (data == null) return;
                recommendSnapShot.postValue(data);
            }

            @Override
            public void onFailure(@NonNull Call<WAppListSnapShot> call, @NonNull Throwable t) {
                // The null branch keeps this log line from throwing if a null throwable arrives
                // despite the annotation.
                LogUtil.e("initLoadRecomList2 onFailure:" + (t == null ? "null" : t.getMessage()));
            }
        });
    }

    public void loadRedDot(BralalorApp mApp){
        if (mApp.getNetService() != null) {
            // The watch comes from the current user's focus watch rather than a parameter, so the
            // result follows whichever watch is focused at call time.
            AppStoreHelper.requestRedDot(mApp.getIntValue("dev_server_flag", 0) > 0, mApp.getCurUser().getFocusWatch(), mApp.getNetService().getAppStoreService(), mApp.getToken(), new Callback<WAppReddot>() {
                @Override
                public void onResponse(@NonNull Call<WAppReddot> call, @NonNull Response<WAppReddot> rsp) {
                    LogUtil.e("wAppStoreActivity has reddot info");
                    WAppReddot redDotInfo = rsp.body();
                    if (redDotInfo != null && redDotInfo.getPL() != null) {
                        // Any hasupdate above 0 posts true, and 0 or below posts false; a reply
                        // without PL posts nothing.
                        if (redDotInfo.getPL().getHasupdate() > 0) {
                            hasUpdate.postValue(true);
                        } else {
                            hasUpdate.postValue(false);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<WAppReddot> call, Throwable t) {

                }
            });
        }
    }

    public void loadHomePage(WatchData mWatch, BralalorApp mApp) {
        AppStoreHelper.requestGenericData(mApp.getIntValue("dev_server_flag", 0) > 0, mWatch, mApp.getNetService().getAppStoreService(), mApp.getToken(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> rsp) {
                try {
                    // Any exception from a missing body, the casts or the Gson mapping skips to
                    // the catch, so nothing more from this reply is posted.
                    String res = rsp.body().string();
                    if (res == null) return;
                    JSONObject rootObj = (JSONObject) JSONValue.parse(res);
                    // RC has to come back as an integer value for this cast; any RC other than 1
                    // posts nothing.
                    int rc = (int) rootObj.get("RC");
                    if (rc == 1) {
                        // Here PL is an object holding two arrays, systemList and otherList, which
                        // are parsed into separate lists.
                        JSONObject contentObj = (JSONObject) rootObj.get("PL");
                        JSONArray systemObjArray = (JSONArray) contentObj.get("systemList");
                        JSONArray otherObjArray = (JSONArray) contentObj.get("otherList");
                        List<WAppInfoSnapShot> tmpSystemList = new ArrayList<>();
                        for (int i = 0; i < systemObjArray.size(); i++) {
                            JSONObject tmpObj = (JSONObject) systemObjArray.get(i);
                            // Each element is turned back into JSON text and mapped by Gson, so
                            // WAppInfoSnapShot field names must match the server's keys.
                            WAppInfoSnapShot tmpData = new Gson().fromJson(tmpObj.toJSONString(), WAppInfoSnapShot.class);
                            tmpSystemList.add(tmpData);
                        }
                        // Empty lists are not posted, so observers keep their previous value, and
                        // the same holds for otherList below. Example: 4 system entries and 0
                        // others posts only systemApps.
                        if (tmpSystemList.size() > 0) {
                            systemApps.postValue(tmpSystemList);
                        }
                        List<WAppInfoSnapShot> tmpOtherList = new ArrayList<>();
                        for (int i = 0; i < otherObjArray.size(); i++) {
                            JSONObject tmpObj = (JSONObject) otherObjArray.get(i);
                            WAppInfoSnapShot tmpData = new Gson().fromJson(tmpObj.toJSONString(), WAppInfoSnapShot.class);
                            tmpOtherList.add(tmpData);
                        }
                        if (tmpOtherList.size() > 0) {
                            otherApps.postValue(tmpOtherList);
                        }
                    }
                } catch (Exception e) {
                    // As in the search loaders, parse errors are only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void searchApps(WatchData mWatch, BralalorApp mApp, String key, String isShowResultOnly) {
        // key is sent as the search term; the reply's PL is an object holding resultapps and
        // otherapps arrays.
        AppStoreHelper.requestSearch(mApp.getIntValue("dev_server_flag", 0) > 0, key, mWatch, mApp.getNetService().getAppStoreService(), mApp.getToken(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> rsp) {
                try {
                    String data = rsp.body().string();
                    LogUtil.e("GetWAppSearchFromCloud:" + data);
                    JSONObject rootObj = (JSONObject) JSONValue.parse(data);
                    int rc = (int) rootObj.get("RC");
                    if (rc == 1) {
                        JSONObject contentObj = (JSONObject) rootObj.get("PL");
                        JSONArray resultAppsObjArray = (JSONArray) contentObj.get("resultapps");
                        JSONArray otherAppsObjArray = (JSONArray) contentObj.get("otherapps");
                        // For "0", only resultapps is parsed and posted to searchResults, and only
                        // when non-empty; otherapps is ignored.
                        if (isShowResultOnly.equals("0")) {
                            List<WAppInfoSnapShot> temAppList = new ArrayList<>();
                            for (int i = 0; i < resultAppsObjArray.size(); i++) {
                                JSONObject tmpObj = (JSONObject) resultAppsObjArray.get(i);
                                WAppInfoSnapShot tmpData = new Gson().fromJson(tmpObj.toJSONString(), WAppInfoSnapShot.class);
                                temAppList.add(tmpData);
                            }
                            if (temAppList.size() > 0) {
                                searchResults.postValue(temAppList);
                            }
                        } else {
                            // Any other value parses both arrays and posts them together to
                            // searchList.
                            List<WAppInfoSnapShot> temAppList = new ArrayList<>();
                            for (int i = 0; i < resultAppsObjArray.size(); i++) {
                                JSONObject tmpObj = (JSONObject) resultAppsObjArray.get(i);
                                WAppInfoSnapShot tmpData = new Gson().fromJson(tmpObj.toJSONString(), WAppInfoSnapShot.class);
                                temAppList.add(tmpData);
                            }
                            List<WAppInfoSnapShot> temOtherAppList = new ArrayList<>();
                            for (int i = 0; i < otherAppsObjArray.size(); i++) {
                                JSONObject tmpObj = (JSONObject) otherAppsObjArray.get(i);
                                WAppInfoSnapShot tmpData = new Gson().fromJson(tmpObj.toJSONString(), WAppInfoSnapShot.class);
                                temOtherAppList.add(tmpData);
                            }
                            // Posted when either list has entries: 0 results and 3 others posts a
                            // WAppSearchList with an empty resultapps, while both empty posts
                            // nothing.
                            if (temAppList.size() > 0 || temOtherAppList.size() > 0) {
                                WAppSearchList appSearchList = new WAppSearchList();
                                appSearchList.setResultapps(temAppList);
                                appSearchList.setOtherapps(temOtherAppList);
                                searchList.postValue(appSearchList);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Looks up a single package through requestSearch. Here PL is the array itself rather than
     * an object holding arrays.
     */
    public void searchAppsSimple(WatchData mWatch, BralalorApp mApp, String pkgName, String isShowResultOnly) {
        AppStoreHelper.requestSearch(mApp.getIntValue("dev_server_flag", 0) > 0, pkgName, mWatch, mApp.getNetService().getAppStoreService(), mApp.getToken(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> rsp) {
                try {
                    String data = rsp.body().string();
                    LogUtil.e("GetWAppSearchFromCloud:" + data);
                    JSONObject rootObj = (JSONObject) JSONValue.parse(data);
                    int rc = (int) rootObj.get("RC");
                    if (rc == 1) {
                        JSONArray resultAppsObjArray = (JSONArray) rootObj.get("PL");
                        List<WAppInfoSnapShot> temAppList = new ArrayList<>();
                        for (int i = 0; i < resultAppsObjArray.size(); i++) {
                            JSONObject tmpObj = (JSONObject) resultAppsObjArray.get(i);
                            WAppInfoSnapShot tmpData = new Gson().fromJson(tmpObj.toJSONString(), WAppInfoSnapShot.class);
                            temAppList.add(tmpData);
                        }
                        // Unlike searchApps, the list is posted even when empty, and setOtherapps
                        // is never called, so observers of searchList get only resultapps from
                        // this path.
                        WAppSearchList appSearchList = new WAppSearchList();
                        appSearchList.setResultapps(temAppList);
                        searchList.postValue(appSearchList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {

            }
        });


    }
}
