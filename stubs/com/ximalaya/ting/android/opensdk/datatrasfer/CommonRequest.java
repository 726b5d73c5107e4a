// Stand-in for the Ximalaya audio SDK (com.ximalaya): the content queries, answered on the main thread from a
// small table of its own (two children's albums with their tracks); the queries it has no table for (genres,
// suggestions) are answered with an error (604, no service).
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

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.CategoryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CommonRequest {
    static final int NO_SERVICE = 604;
    private static final CommonRequest INSTANCE = new CommonRequest();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final Album FOX = new Album(1001, "Fox Tales", "Bedtime stories of a little fox", "story,children,Ximalaya gushi");
    private static final Album SONGS = new Album(1002, "Morning Songs", "Songs to wake up with", "song,children");
    /** The tracks of each album, in the album's order (sort "asc"). */
    private static final List<Track> TRACKS = Arrays.asList(
            new Track(2001, "The Little Fox", 300, FOX, 1200000, 400000),
            new Track(2002, "The Fox and the Moon", 360, FOX, 1440000, 480000),
            new Track(2003, "Good Morning Sun", 120, SONGS, 480000, 160000));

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

    private static <T> void answer(IDataCallBack<T> callback, T result) {
        if (callback != null) {
            HANDLER.post(() -> callback.onSuccess(result));
        }
    }

    private static List<Album> albums() {
        return Arrays.asList(FOX, SONGS);
    }

    /** The album's tracks in the order asked ("asc" the album's, else newest first), one page of them. */
    private static List<Track> tracksOf(Map<String, String> params) {
        List<Track> tracks = new ArrayList<>();
        for (Track track : TRACKS) {
            if (String.valueOf(track.getAlbum().getAlbumId()).equals(params.get("album_id"))) {
                tracks.add(track);
            }
        }
        if (!"asc".equals(params.get("sort"))) {
            Collections.reverse(tracks);
        }
        int page = params.get("page") == null ? 1 : Integer.parseInt(params.get("page"));
        int from = Math.min(tracks.size(), (page - 1) * INSTANCE.defaultPageSize);
        return tracks.subList(from, Math.min(tracks.size(), from + INSTANCE.defaultPageSize));
    }

    /** The albums of a tag (tag_name among the album's tags), on one page. */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        AlbumList list = new AlbumList();
        for (Album album : albums()) {
            if ("1".equals(params.getOrDefault("page", "1"))
                    && Arrays.asList(album.getAlbumTags().split(",")).contains(params.get("tag_name"))) {
                list.getAlbums().add(album);
            }
        }
        answer(callback, list);
    }

    /** The albums of the ids asked (comma-separated). */
    public static void getBatch(Map<String, String> params, IDataCallBack<BatchAlbumList> callback) {
        BatchAlbumList list = new BatchAlbumList();
        List<String> ids = Arrays.asList(String.valueOf(params.get("ids")).split(","));
        for (Album album : albums()) {
            if (ids.contains(String.valueOf(album.getId()))) {
                list.getAlbums().add(album);
            }
        }
        answer(callback, list);
    }

    /** Every album of the table, as one recommended group. */
    public static void getCategoryRecommendAlbums(Map<String, String> params,
                                                  IDataCallBack<CategoryRecommendAlbumsList> callback) {
        CategoryRecommendAlbumsList list = new CategoryRecommendAlbumsList();
        CategoryRecommendAlbums group = new CategoryRecommendAlbums();
        group.getAlbumList().addAll(albums());
        list.getCategoryRecommendAlbumses().add(group);
        answer(callback, list);
    }

    public static void getColdbootGenres(Map<String, String> params, IDataCallBack<GenreList> callback) {
        refuse(callback);
    }

    /** The page of the album's tracks that holds the last played one. */
    public static void getLastPlayTracks(Map<String, String> params, IDataCallBack<LastPlayTrackList> callback) {
        LastPlayTrackList list = new LastPlayTrackList();
        list.getTracks().addAll(tracksOf(params));
        answer(callback, list);
    }

    /** The albums whose title holds the words searched (q), whatever their case. */
    public static void getSearchedAlbums(Map<String, String> params, IDataCallBack<SearchAlbumList> callback) {
        SearchAlbumList list = new SearchAlbumList();
        String q = String.valueOf(params.get("q")).toLowerCase();
        for (Album album : albums()) {
            if (album.getAlbumTitle().toLowerCase().contains(q)) {
                list.getAlbums().add(album);
            }
        }
        answer(callback, list);
    }

    /** The tracks whose title holds the words searched (q), whatever their case. */
    public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callback) {
        SearchTrackList list = new SearchTrackList();
        String q = String.valueOf(params.get("q")).toLowerCase();
        for (Track track : TRACKS) {
            if (track.getTrackTitle().toLowerCase().contains(q)) {
                list.getTracks().add(track);
            }
        }
        answer(callback, list);
    }

    public static void getSuggestWord(Map<String, String> params, IDataCallBack<SuggestWords> callback) {
        refuse(callback);
    }

    /** A page of the album's tracks. */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callback) {
        TrackList list = new TrackList();
        list.setTracks(new ArrayList<>(tracksOf(params)));
        answer(callback, list);
    }
}
