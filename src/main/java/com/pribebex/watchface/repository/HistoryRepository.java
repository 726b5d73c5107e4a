/*
 * Stores and reads the purchased-theme history in the local database through DataBaseHelper,
 * mapping each row to a ThemeItem. Saves and deletes run on an RxJava io thread and, on success,
 * call DialRepository.setHistoryRefresh, which makes DialRepository re-read the ids through
 * getPayThemeHistoryList2. getPayThemeHistoryList offers the same rows as a shared LiveData filled
 * asynchronously, while getPayThemeHistoryList2 reads them on the calling thread.
 */
package com.pribebex.watchface.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import com.pribebex.watchface.db.DataBaseHelper;
import com.pribebex.watchface.response.ThemeItem;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HistoryRepository {
    public static final String TAG = HistoryRepository.class.getSimpleName();

    /**
     * Created on the first getPayThemeHistoryList call and reused after that, so every observer
     * shares one LiveData.
     */
    private MutableLiveData<List<ThemeItem>> historyThemeList;

    private HistoryRepository() {
    }

    private static class SingletonHolder {
        private static HistoryRepository INSTANCE = new HistoryRepository();
    }

    public static HistoryRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The delete runs on an io thread and the caller gets no result back.
     */
    public void delPayThemeHistory(Context context, String themeId) {
        DataBaseHelper helper = new DataBaseHelper(context);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @SuppressLint("Range")
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Throwable {
                helper.delete(themeId);
                // True is emitted once delete returns, whatever it removed, so a refresh follows
                // every completed delete, even one for an unknown id.
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe((Boolean b) -> {
                    if (b) {
                        DialRepository.getInstance().setHistoryRefresh();
                    }
                });
    }

    public MutableLiveData<List<ThemeItem>> getPayThemeHistoryList(Context context) {
        // The empty list gives observers a non-null value before the first query finishes.
        if (historyThemeList == null) {
            historyThemeList = new MutableLiveData<>();
            List<ThemeItem> list = new ArrayList<>();
            historyThemeList.setValue(list);
        }
        DataBaseHelper helper = new DataBaseHelper(context);
        Observable.create(new ObservableOnSubscribe<List<ThemeItem>>() {
                    @SuppressLint("Range")
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<ThemeItem>> emitter) throws Throwable {
                        List<ThemeItem> list = new ArrayList<>();
                        Cursor cursor = helper.select();
                        // Each row becomes one ThemeItem, with columns looked up by name;
                        // @SuppressLint("Range") only silences the lint warning that
                        // getColumnIndex can return -1.
                        while (cursor.moveToNext()) {
                            ThemeItem themeItem = new ThemeItem();
                            themeItem.themeId = cursor.getString(cursor.getColumnIndex("themeId"));
                            themeItem.name = cursor.getString(cursor.getColumnIndex("name"));
                            themeItem.thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
                            themeItem.authorName = cursor.getString(cursor.getColumnIndex("authorName"));
                            themeItem.authorId = cursor.getString(cursor.getColumnIndex("authorId"));
                            themeItem.userName = cursor.getString(cursor.getColumnIndex("userName"));
                            themeItem.categoryId = cursor.getString(cursor.getColumnIndex("categoryId"));
                            themeItem.price = cursor.getString(cursor.getColumnIndex("price"));
                            themeItem.zipUrl = cursor.getString(cursor.getColumnIndex("zipUrl"));
                            list.add(themeItem);
                        }
                        cursor.close();
                        helper.close();
                        emitter.onNext(list);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<ThemeItem>>() {
                    @Override
                    public void accept(List<ThemeItem> list) throws Throwable {
                        // postValue because accept runs on the io thread; each call replaces the
                        // whole list with a fresh read.
                        historyThemeList.postValue(list);
                    }
                });

        // Returned at once, still holding the previous list (empty on the first call) until the
        // query posts.
        return historyThemeList;
    }

    @SuppressLint("Range")
    public List<ThemeItem> getPayThemeHistoryList2(Context context) {
        DataBaseHelper helper = new DataBaseHelper(context);
        List<ThemeItem> list = new ArrayList<>();
        Cursor cursor = helper.select();
        while (cursor.moveToNext()) {
            ThemeItem themeItem = new ThemeItem();
            themeItem.themeId = cursor.getString(cursor.getColumnIndex("themeId"));
            themeItem.name = cursor.getString(cursor.getColumnIndex("name"));
            themeItem.thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
            themeItem.authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            themeItem.authorId = cursor.getString(cursor.getColumnIndex("authorId"));
            themeItem.userName = cursor.getString(cursor.getColumnIndex("userName"));
            themeItem.categoryId = cursor.getString(cursor.getColumnIndex("categoryId"));
            themeItem.price = cursor.getString(cursor.getColumnIndex("price"));
            themeItem.zipUrl = cursor.getString(cursor.getColumnIndex("zipUrl"));
            list.add(themeItem);
        }
        cursor.close();
        helper.close();
        return list;
    }

    public void savePayThemeHistory(Context context, ThemeItem themeItem) {
        DataBaseHelper helper = new DataBaseHelper(context);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @SuppressLint("Range")
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Throwable {
                // A row id above 0 counts as saved; otherwise no refresh runs, and observers keep
                // the old ids.
                long id = helper.insert(themeItem.themeId, themeItem.name, themeItem.thumbnail, themeItem.authorName, themeItem.authorId, themeItem.userName, themeItem.categoryId, themeItem.price, themeItem.zipUrl);
                emitter.onNext(id > 0);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe((Boolean b) -> {
                    if (b) {
                        DialRepository.getInstance().setHistoryRefresh();
                    }
                });
    }


}
