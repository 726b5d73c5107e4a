/*
 * Singleton gateway to the watch-face API and to the ids of purchased themes. Category and
 * theme-list calls enqueue Retrofit requests and return a new LiveData that is set when the reply
 * arrives. Theme-list failures are also posted to the shared errorObserver. Purchased ids come
 * from a switchMap over historyRefresh: HistoryRepository calls setHistoryRefresh after each save
 * or delete, and each flip re-reads the local history. getHistoryThemeIds must run first, because
 * it seeds that flag.
 */
package com.pribebex.watchface.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.pribebex.watchface.http.DialService;
import com.pribebex.watchface.http.RetrofitManager;
import com.pribebex.watchface.request.ThemeListBody;
import com.pribebex.watchface.response.Category;
import com.pribebex.watchface.response.CommonResponse;
import com.pribebex.watchface.response.PayThemeList;
import com.pribebex.watchface.response.ThemeItem;
import com.pribebex.watchface.response.ThemeList;
import com.pribebex.watchface.user.UserHelper;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialRepository {
    private DialService dialService;
    /**
     * Shared by all callers; every failed theme-list load posts its message here, whether the
     * request or the uid lookup failed.
     */
    final MutableLiveData<String> errorObserver = new MutableLiveData<>();
    LiveData<List<String>> historyThemeIds = new MutableLiveData<>();
    /**
     * Only changes matter here: each new value, true or false, reruns the history query.
     */
    final MutableLiveData<Boolean> historyRefresh = new MutableLiveData<>();
    public static final String TAG = DialRepository.class.getSimpleName();

    private DialRepository() {
        dialService = RetrofitManager.getInstance().create(DialService.class);
    }

    private static class SingletonHolder {
        private static DialRepository INSTANCE = new DialRepository();
    }

    public static DialRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call sends a new request and returns its own LiveData. A 200 result sets the categories
     * and a network failure sets an empty list; any other reply leaves the value unset, so
     * observers get nothing.
     */
    public MutableLiveData<List<Category>> getCategoryList() {
        MutableLiveData<List<Category>> categoryList = new MutableLiveData<>();
        dialService.getCategoryList().enqueue(new Callback<CommonResponse<List<Category>>>() {
            @Override
            public void onResponse(Call<CommonResponse<List<Category>>> call, Response<CommonResponse<List<Category>>> response) {
                if (response != null && response.body() != null) {
                    CommonResponse<List<Category>> body = response.body();
                    if (body.resultCode == 200) {
                        categoryList.setValue(body.data);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<List<Category>>> call, Throwable t) {
                categoryList.setValue(new ArrayList<>());
            }
        });

        return categoryList;
    }

    public MutableLiveData<String> getErrorObserver() {
        return errorObserver;
    }

    public LiveData<List<String>> getHistoryThemeIds(Context context) {
        historyRefresh.setValue(false);
        // Each flag change builds a fresh LiveData of ids, and switchMap drops the previous one;
        // after one save, false becomes true and the ids are read again. The field itself is
        // replaced on every call.
        historyThemeIds = Transformations.switchMap(historyRefresh, (b) -> {
            // The database read runs synchronously on the main thread, where switchMap invokes
            // this function.
            List<ThemeItem> themeHistoryList = HistoryRepository.getInstance().getPayThemeHistoryList2(context);
            List<String> ids = new ArrayList<>();
            for (ThemeItem item : themeHistoryList) {
                ids.add(item.themeId);
            }
            MutableLiveData<List<String>> stringLiveData = new MutableLiveData<>();
            stringLiveData.postValue(ids);
            return stringLiveData;
        });
        return historyThemeIds;
    }

    /**
     * Returned unchanged; no request is sent until a caller subscribes.
     */
    public Observable<CommonResponse<PayThemeList>> getPayThemeList(ThemeListBody body) {
        return dialService.getPayWatchList(body);
    }

    public LiveData<ThemeList> getThemeList(int categoryId) {
        return getThemeListWithPage(categoryId, 1);
    }

    public LiveData<ThemeList> getThemeListWithPage(int categoryId, int pageNum) {
        MutableLiveData<ThemeList> data = new MutableLiveData<>();
        // The request is built only once the uid is emitted; if that source emits again, each uid
        // sends another request into the same LiveData.
        UserHelper.getInstance().getUidObserver().doOnNext((s -> {
        }))
                .subscribe((uid -> {
                    ThemeListBody body = new ThemeListBody();
                    body.categoryId = categoryId + "";
                    body.pageNum = pageNum;
                    body.userId = uid;
                    dialService.getWatchList(body).enqueue(new Callback<CommonResponse<ThemeList>>() {
                        @Override
                        public void onResponse(Call<CommonResponse<ThemeList>> call, Response<CommonResponse<ThemeList>> response) {
                            if (response != null && response.body() != null) {
                                CommonResponse<ThemeList> body = response.body();
                                if (body.resultCode == 200) {
                                    data.setValue(body.data);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResponse<ThemeList>> call, Throwable t) {
                            errorObserver.postValue("请检查网络");
                            // Observers still get a value on failure: an empty ThemeList, not
                            // null.
                            ThemeList themeList = new ThemeList();
                            data.setValue(themeList);
                        }
                    });

                }), (throwable -> {
                    // Get uid error
                    errorObserver.postValue("请检查网络");
                    data.postValue(new ThemeList());
                }));

        return data;
    }

    public void setHistoryRefresh() {
        // Negating makes every call a change. getValue() is null until getHistoryThemeIds has
        // seeded it, and unboxing null would throw. postValue lets HistoryRepository call this
        // from its io-thread subscribers.
        historyRefresh.postValue((!historyRefresh.getValue()));
    }
}
