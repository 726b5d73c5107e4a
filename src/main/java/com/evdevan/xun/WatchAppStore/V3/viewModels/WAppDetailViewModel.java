/*
 * Holds the state of an app detail screen in LiveData holders: an app info snapshot, its comment
 * list, submit and loading flags, a count and watch data. Setters push values with setValue, which
 * LiveData requires to be called on the main thread. Observers registered through the getters
 * receive each new value.
 */
package com.evdevan.xun.WatchAppStore.V3.viewModels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.beans.CommentBean;
import com.evdevan.xun.beans.WatchData;

import java.util.List;

public class WAppDetailViewModel extends ViewModel {
    /**
     * Each holder is created without a value, so an observer gets nothing until the matching
     * setter has run once.
     */
    private MutableLiveData<WAppInfoSnapShot> shot = new MutableLiveData<>();
    private MutableLiveData<List<CommentBean>> comments = new MutableLiveData<>();
    private MutableLiveData<Boolean> submitting = new MutableLiveData<>();
    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Integer> count = new MutableLiveData<>();
    private MutableLiveData<WatchData> watchData = new MutableLiveData<>();

    /**
     * The snapshot (also as getAppInfo), comments, submitting and loading flags are exposed, only as read-only
     * LiveData.
     */
    public LiveData<WAppInfoSnapShot> getShot() {
        return shot;
    }

    /**
     * Returns the same holder as getShot, so observers of either name see the same updates.
     */
    public LiveData<WAppInfoSnapShot> getAppInfo() {
        return getShot();
    }

    /**
     * Exposes the submitting flag written by setSubmitting, despite the different name.
     */
    public LiveData<Boolean> getCommentSubmitted() {
        return submitting;
    }

    public LiveData<List<CommentBean>> getComments() {
        return comments;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void setShot(WAppInfoSnapShot shot) {
        this.shot.setValue(shot);
    }

    public void setComments(List<CommentBean> comments) {
        this.comments.setValue(comments);
    }

    /**
     * The int is boxed into an Integer before it is stored in the holder.
     */
    public void setCount(int c) {
        this.count.setValue(c);
    }

    public void setSubmitting(boolean v) {
        submitting.setValue(v);
    }

    public void setLoading(boolean v) {
        loading.setValue(v);
    }

    public void setWatchData(WatchData watchData) {
        this.watchData.setValue(watchData);
    }

}
