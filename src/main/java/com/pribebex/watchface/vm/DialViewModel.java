/*
 * Gives the UI the theme category list as LiveData that can be reloaded, and the paid theme lists
 * as RxJava streams built from the current user id. Category loading hangs off cateGoryRetry:
 * getCateGoryList builds a switchMap over it once, and retryCateGoryList sets a new value so the
 * repository is asked again. Both theme list methods wait for a uid from UserHelper and then pass
 * it to a repository.
 */
package com.pribebex.watchface.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.pribebex.watchface.repository.DialRepository;
import com.pribebex.watchface.repository.PayRepository;
import com.pribebex.watchface.request.ThemeListBody;
import com.pribebex.watchface.response.Category;
import com.pribebex.watchface.response.CommonResponse;
import com.pribebex.watchface.response.PayThemeList;
import com.pribebex.watchface.response.ThemeItem;
import com.pribebex.watchface.user.UserHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public class DialViewModel extends ViewModel {
    private LiveData<List<Category>> cateGoryList;
    /**
     * Each value set here makes the switchMap in getCateGoryList fetch again; LiveData requires
     * setValue on the main thread.
     */
    private MutableLiveData<Boolean> cateGoryRetry = new MutableLiveData<>();
    private Observable<CommonResponse<PayThemeList>> payThemeList;
    private Observable<CommonResponse<List<ThemeItem>>> payXXThemeList;
    public LiveData<List<Category>> getCateGoryList(){
        if(cateGoryList==null){
            // Set before the switchMap is built so the first active observer sees a value and
            // triggers the first repository call.
            cateGoryRetry.setValue(false);
            // Built once and cached; later calls return the same LiveData, so observers keep one
            // stream across retries.
            cateGoryList =  Transformations.switchMap(cateGoryRetry,input -> {
                return DialRepository.getInstance().getCategoryList();
            });
        }

        return cateGoryList;
    }

    public Observable<CommonResponse<PayThemeList>> getPayThemeList(){
        // A new chain is built on every call and replaces the field; the lambdas run only after
        // subscription, once for each uid the observer emits.
        payThemeList =   UserHelper.getInstance().getUidObserver().map(uid -> {
                 ThemeListBody themeListBody = new ThemeListBody();
                 themeListBody.userId = uid;
                 // isPay is fixed to the string 1 for this request.
                 themeListBody.isPay = "1";
                 return themeListBody;

        }).flatMap(new Function<ThemeListBody, ObservableSource<CommonResponse<PayThemeList>>>() {
            @Override
            public ObservableSource<CommonResponse<PayThemeList>> apply(ThemeListBody themeListBody) throws Throwable {
                return DialRepository.getInstance().getPayThemeList(themeListBody);
            }
        });
        return payThemeList;
    }
    public Observable<CommonResponse<List<ThemeItem>>> getXXPayThemeList(){

        return payXXThemeList = UserHelper.getInstance().getUidObserver().flatMap(new Function<String, ObservableSource<CommonResponse<List<ThemeItem>>>>() {
            @Override
            public ObservableSource<CommonResponse<List<ThemeItem>>> apply(String s) throws Throwable {
                // The uid goes to PayRepository as it is, without a request body.
                return PayRepository.getInstance().getXXPayThemeList(s);
            }
        });


    }
    public void retryCateGoryList(){
        // setValue dispatches even when the value is already true, so each call runs the switchMap
        // function again.
        cateGoryRetry.setValue(true);
    }

}
