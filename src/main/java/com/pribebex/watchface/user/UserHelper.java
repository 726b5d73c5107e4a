/*
 * Process-wide holder for the current user ID and eid, kept in memory only and replaced by plain
 * setters.
 */
package com.pribebex.watchface.user;

import io.reactivex.rxjava3.core.Observable;

public class UserHelper {
    public static final String TAG = "UserHelper";
    /**
     * 临时传个假的uid.
     */
    private final static String TEST_UID = "";
    private String uid = TEST_UID;
    private String eid = "";

    private UserHelper() {
    }

    private static class SingletonHolder {
        private static UserHelper INSTANCE = new UserHelper();
    }

    public static UserHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getUid() {
        return uid;
    }

    public String getEId() {
        return eid;
    }

    /**
     * Observable.just captures uid now; a later setUserId does not change what an already built
     * Observable emits.
     */
    public Observable<String> getUidObserver() {
        return Observable.just(uid);
    }

    public void setUserId(String userId) {
        this.uid = userId;
    }

    public void setEId(String eid) {
        this.eid = eid;
    }
}
