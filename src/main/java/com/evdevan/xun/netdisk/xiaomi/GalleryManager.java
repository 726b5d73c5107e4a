/*
 * Talks to a user's cloud gallery through one process-wide instance bound to a context and user
 * id. Each request method puts the user id into the URL path, sends a parameter map through a_2,
 * parses the returned string as JSON and passes it to CloudResponseChecker.check before returning.
 * getAlbumList, requestImageList, getCloudCapacity and delete let their exceptions propagate.
 * getAlbums and getImageData wrap them, map the data object to beans with Gson, and return null on
 * any exception. uploadFile hands a file to a new GalleryUploadController and FileUploader for the
 * given album id.
 */
package com.evdevan.xun.netdisk.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.CloudResponseChecker;
import com.welderex.wear.DownloadProgressListener;
import com.welderex.wear.FileUploader;
import com.welderex.wear.GalleryUploadController;
import com.xiaomi.micloudsdk.exception.CloudServerException;
import com.xiaomi.micloudsdk.request.utils.a_2;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.evdevan.xun.netdisk.xiaomi.bean.ImageData;
import com.evdevan.xun.netdisk.xiaomi.bean.MiAlbum;
import com.evdevan.xun.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryManager {

    private Context context;

    /**
     * Placed into every gallery URL path; fixed for the instance's lifetime because later
     * getInstance calls ignore their arguments.
     */
    private long userId;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GalleryManager instance;


    private GalleryManager(Context context, long userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * Only the first call's context and userid are used; a later call with another user id still
     * gets the first instance. The second null check inside the lock stops two racing threads from
     * both creating one.
     */
    public static GalleryManager getInstance(Context context, long userid) {
        if (instance == null) {
            synchronized (GalleryManager.class) {
                if (instance == null) {
                    instance = new GalleryManager(context, userid);
                }
            }
        }
        return instance;
    }


    /**
     * A new controller and uploader are built on each call, and the first upload argument is
     * passed as null; uploader exceptions propagate to the caller.
     */
    public void uploadFile(File file, String albumId, DownloadProgressListener listener) throws InterruptedException, RetriableException, AuthenticationException, UnretriableException {
        GalleryUploadController controller = new GalleryUploadController(context,albumId,userId);
        FileUploader uploader = new FileUploader<>(context, controller);
        uploader.upload(null, file, listener);
    }

    /**
     * Asks for at most 100 albums from syncId 0 and maps data.albums to MiAlbum. Any failure, such
     * as a missing data or albums key or an exception from the checker, is printed, and the method
     * returns null, so callers must null-check.
     */
    public ArrayList<MiAlbum> getAlbums(){
        ArrayList<MiAlbum> result = null;
        try {
            JSONObject jsonObject = getAlbumList(0,100);
            JSONArray albums = jsonObject.getJSONObject("data").getJSONArray("albums");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<MiAlbum> type, so Gson
            // builds MiAlbum elements rather than maps.
            Type listType = new TypeToken<List<MiAlbum>>(){}.getType();
            result = gson.fromJson(albums.toString(), listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public JSONObject getAlbumList(long syncId, int limit) throws CloudServerException, BadPaddingException, IllegalBlockSizeException, IOException, JSONException, UnretriableException, RetriableException {
        // %s formats the long user id as plain digits, e.g. 42 becomes the path segment 42.
        String url = String.format("https://micpdc.openapi.xiaomi.net/mic/open/pdc/gallery/%s/full/album",
                userId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("syncId",String.valueOf(syncId));
        params.put("limit",String.valueOf(limit));
        // The string returned by a_2.g is logged first and then parsed, so a non-JSON reply is
        // still logged before JSONException is thrown.
        String result = a_2.g(url, params);
        LogUtil.i("GalleryManager", "getAlbumList "
                + " url:" + url
                + " ,params(keys:" + Arrays.toString(params.keySet().toArray())
                + " ,values:" + Arrays.toString(params.values().toArray()) + ")"
                + " ,result:" + result);
        JSONObject jsonObject = new JSONObject(result);
        CloudResponseChecker.check(jsonObject);
        return jsonObject;
    }

    public JSONObject getCloudCapacity() throws CloudServerException, BadPaddingException, IllegalBlockSizeException, IOException, JSONException, UnretriableException, RetriableException {
        String url = String.format("https://micpdc.openapi.xiaomi.net/mic/open/pdc/gallery/%s/detail", userId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("vipLevel","true");
        String result = a_2.g(url, params);
        // Here parsing comes before logging, so a non-JSON reply throws without its text being
        // logged.
        JSONObject jsonObject = new JSONObject(result);
        LogUtil.i("GalleryManager", "getCloudCapacity "
                + " url:" + url
                + " ,params(keys:" + Arrays.toString(params.keySet().toArray())
                + " ,values:" + Arrays.toString(params.values().toArray()) + ")"
                + " ,result:" + result);
        CloudResponseChecker.check(jsonObject);
        return jsonObject;
    }

    public void delete(String genus, long id, String originId) throws CloudServerException, BadPaddingException, IllegalBlockSizeException, IOException, JSONException, UnretriableException, RetriableException {
        String url = String.format("https://micpdc.openapi.xiaomi.net/mic/open/pdc/gallery/%s/delete",
                userId);
        Map<String, String> params = new HashMap<String, String>();
        // The three parts are joined with hyphens, e.g. genus "img", id 7 and originId "abc" give
        // "img-7-abc".
        params.put("mediaId",genus+"-"+id+"-"+originId);
        // Uses a_2.i rather than a_2.g; the parsed reply is only checked and nothing is returned.
        String result = a_2.i(url, params);
        LogUtil.i("GalleryManager", "delete "
                + " url:" + url
                + " ,params(keys:" + Arrays.toString(params.keySet().toArray())
                + " ,values:" + Arrays.toString(params.values().toArray()) + ")"
                + " ,result:" + result);
        JSONObject jsonObject = new JSONObject(result);
        CloudResponseChecker.check(jsonObject);
    }

    /**
     * Requests up to 30 items of one album from the point given by syncTag and syncExtraInfo, then
     * maps the data object to ImageData. Any exception is printed and the method returns null. The
     * returned ImageData carries syncTag and syncExtraInfo fields with the same names as this
     * method's inputs.
     */
    public ImageData getImageData(long id, long syncTag, String syncExtraInfo){
        ImageData imageData = null;
        try {
            JSONObject jsonObject = requestImageList(id,syncTag,syncExtraInfo,30);
            jsonObject = jsonObject.getJSONObject("data");
            LogUtil.i("GalleryManager","getImageList: "+jsonObject);
            Gson gson = new Gson();
            Type listType = new TypeToken<com.evdevan.xun.netdisk.xiaomi.bean.ImageData>(){}.getType();
            imageData = gson.fromJson(jsonObject.toString(), listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageData;
    }

    public JSONObject requestImageList(long id, long tag, String syncExtraInfo, int limit) throws CloudServerException, BadPaddingException, IllegalBlockSizeException, IOException, JSONException, UnretriableException, RetriableException {
        String url = String.format("https://micpdc.openapi.xiaomi.net/mic/open/pdc/gallery/%s/full",
                userId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("syncTag",String.valueOf(tag));
        params.put("albumId",String.valueOf(id));
        params.put("limit",String.valueOf(limit));
        // When syncExtraInfo is null or empty, the key is left out of the request entirely rather
        // than sent blank.
        if (!TextUtils.isEmpty(syncExtraInfo)){
            params.put("syncExtraInfo",syncExtraInfo);
        }
        String result = a_2.g(url, params);
        LogUtil.i("GalleryManager", "getImageList "
                + " url:" + url
                + " ,params(keys:" + Arrays.toString(params.keySet().toArray())
                + " ,values:" + Arrays.toString(params.values().toArray()) + ")"
                + " ,result:" + result);
        JSONObject jsonObject = new JSONObject(result);
        CloudResponseChecker.check(jsonObject);
        return jsonObject;
    }

    /**
     * Scans in list order and returns the id of the first album whose name equals value, so among
     * duplicate names the earliest wins. It returns 0 when nothing matches. A null value throws
     * NullPointerException, while a null album name simply fails to match.
     */
    public long getAlbumIdByName(ArrayList<MiAlbum> albums ,String value ) {
        for (MiAlbum album : albums){
            if (value.equals(album.getName())){
                return album.getAlbumId();
            }
        }
        return 0;
    }
}
