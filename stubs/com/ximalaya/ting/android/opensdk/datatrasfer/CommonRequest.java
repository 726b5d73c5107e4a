// Stand-in for the Ximalaya audio SDK (com.ximalaya): the content queries. There is no audio service here, so
// each query is answered, on the main thread, with an error (604, no service).
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.CategoryRecommendAlbumsList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.coldboot.GenreList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;

import java.util.Map;

public final class CommonRequest {
    static final int NO_SERVICE = 604;
    private static final CommonRequest INSTANCE = new CommonRequest();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private int defaultPageSize = 20;

    private CommonRequest() {
    }

    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    public void init(android.content.Context context, String appKey) {
    }

    public void setDefaultPagesize(int size) {
        defaultPageSize = size;
    }

    private static <T> void refuse(IDataCallBack<T> callback) {
        if (callback != null) {
            HANDLER.post(() -> callback.onError(NO_SERVICE, "no audio service"));
        }
    }

    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        refuse(callback);
    }

    public static void getBatch(Map<String, String> params, IDataCallBack<BatchAlbumList> callback) {
        refuse(callback);
    }

    public static void getCategoryRecommendAlbums(Map<String, String> params,
                                                  IDataCallBack<CategoryRecommendAlbumsList> callback) {
        refuse(callback);
    }

    public static void getColdbootGenres(Map<String, String> params, IDataCallBack<GenreList> callback) {
        refuse(callback);
    }

    public static void getLastPlayTracks(Map<String, String> params, IDataCallBack<LastPlayTrackList> callback) {
        refuse(callback);
    }

    public static void getSearchedAlbums(Map<String, String> params, IDataCallBack<SearchAlbumList> callback) {
        refuse(callback);
    }

    public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callback) {
        refuse(callback);
    }

    public static void getSuggestWord(Map<String, String> params, IDataCallBack<SuggestWords> callback) {
        refuse(callback);
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callback) {
        refuse(callback);
    }
}
