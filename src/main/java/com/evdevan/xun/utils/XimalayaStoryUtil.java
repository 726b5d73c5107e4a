/*
 * Helpers for the download flow. They turn a JSON play description into a list of track maps keyed
 * online_media_*, sum and look up WatchDownloadBean entries, and record downloaded URLs per device
 * as a JSON array string in app storage under deviceWid + "local_download". isHaveRepeatDownload
 * and saveDownloadDataToLocal share that key, where the string "0" means nothing has been saved.
 * The last helper replaces characters that are not allowed in file names.
 */
package com.evdevan.xun.utils;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchDownloadBean;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class XimalayaStoryUtil {


    /**
     * Clears and refills trackList in place and returns the play position as a string. An "album"
     * returns its currentPlayNo and adds one map per chapter, all sharing the top-level provider.
     * Any other type adds one map built from top-level fields and returns "1". When parsing or a
     * cast fails the result is "0", and trackList may already be cleared or partly filled.
     */
    public static String convertJsonToTrackList(String strResult,ArrayList<Map<String,Object>> trackList){
        String currentPlayTrack="0";
        try {
            JSONObject resultJson  = (JSONObject) JSONValue.parse(strResult);
            String type = (String) resultJson.get("type");
            trackList.clear();
            // A missing type field leaves type null and this call throws; the catch then returns
            // "0".
            if (type.equals("album")){
                currentPlayTrack= (String) resultJson.get("currentPlayNo");
                String albumTitle = (String) resultJson.get("provider");
                JSONArray trackArry = (JSONArray) resultJson.get("chapters");
                for (int i = 0; i < trackArry.size(); i++) {
                    JSONObject o = (JSONObject) trackArry.get(i);
                    Map<String, Object> track = new HashMap<String, Object>();
                    track.put("online_media_coverurl", o.get("coverUrl"));
                    track.put("online_media_duration", o.get("duration"));
                    track.put("online_media_size", o.get("size"));
                    track.put("online_media_provider", albumTitle);
                    track.put("online_media_name", o.get("name"));
                    track.put("online_media_playurl", o.get("playUrl"));
                    trackList.add(track);
                }
            }else {
                Map<String, Object> localTrack = new HashMap<String, Object>();
                localTrack.put("online_media_coverurl", resultJson.get("coverUrl"));
                localTrack.put("online_media_duration", resultJson.get("duration"));
                localTrack.put("online_media_size", resultJson.get("size"));
                localTrack.put("online_media_provider", resultJson.get("provider"));
                localTrack.put("online_media_name", resultJson.get("title"));
                localTrack.put("online_media_playurl", resultJson.get("playUrl"));
                trackList.add(localTrack);
                currentPlayTrack="1";
            }

        }catch (Exception e){
            currentPlayTrack="0";
        }
        return currentPlayTrack;
    }


    public static int getTrackTotalSize(List<WatchDownloadBean> trackList){
        int totalSize=0;
        LogUtil.e(trackList.toString());
        WatchDownloadBean bean=null;
        // An entry that throws, such as a null one, is logged and left out, so the loop always
        // finishes. Example: sizes 10, 20 (status 105) and 30 give 40.
        for (int i = 0; i <trackList.size() ; i++) {
            try {
                bean = trackList.get(i);
                // 状态105的条目不计入总大小
                if (bean.getStatus()!=105)
                    totalSize+=bean.getSize();

            }catch (Exception e){
                if (bean!=null)
                    LogUtil.e(bean.toString());
                else
                    LogUtil.e("bean is null");
                e.printStackTrace();
            }
        }

        return totalSize;
    }

    /**
     * Returns the first entry whose data JSON has a track_id equal to the track's data id, or null
     * if there is none. Entries with null data are passed over, and entries whose data fails to
     * parse or cast are logged and skipped.
     */
    public static WatchDownloadBean isDownload(Track track, List<WatchDownloadBean> trackList){
        WatchDownloadBean bean=null;
        for (int i = 0; i <trackList.size() ; i++) {
            bean = trackList.get(i);
            if (bean!=null&&bean.getData()!=null)
                try {
                    JSONObject resultJson  = (JSONObject) JSONValue.parse(bean.getData());
                    int trackId= (int) resultJson.get("track_id");
                    if (trackId==track.getDataId())
                        return bean;
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
        return null;
    }


    public static boolean isHaveRepeatDownload(BralalorApp app, String deviceWid,String url){
        String downloadCodeList = app.getStringValue(deviceWid + "local_download", "0");
        LogUtil.e("Code:"+downloadCodeList);
        if (downloadCodeList==null||downloadCodeList.equals("0"))
            return false;
        else {
            // The stored value is the JSON array of URLs written by saveDownloadDataToLocal;
            // contains compares with equals.
            JSONArray json = (JSONArray) JSONValue.parse(downloadCodeList);
            LogUtil.e("json:"+json);
            if (json.contains(url))
                return true;
            else
                return false;
        }
    }

    public static void saveDownloadDataToLocal(BralalorApp app, String deviceWid,String url){
        String downloadCodeList = app.getStringValue(deviceWid + "local_download", "0");
        JSONArray json;
        // Reads, appends and writes back the whole array, and a URL already present returns before
        // any write. Example: stored ["a"] plus "b" stores ["a","b"], while saving "a" again
        // changes nothing.
        if (downloadCodeList!=null&&!downloadCodeList.equals("0")){
            json= (JSONArray) JSONValue.parse(downloadCodeList);
            if (json.contains(url)) {
                LogUtil.e(url+":"+json.toString()+":repeat");
                return;
            }
            json.add(url);
        } else{
            json=new JSONArray();
            json.add(url);
        }
        LogUtil.e(url+":"+json.toString());
        app.setValue(deviceWid + "local_download", json.toString());
    }

    public static boolean isSupportM4a(BralalorApp app,WatchData watchData){
        // The result comes only from the M4a switch of the app's current watch config.
        if (app.getCurWatchConfigData().isSwitch_M4a()){
            return true;
        }else {
            return false;
        }
    }

    //[ | \ ? / * " < > :]
    public static String replaceSpecialCharacter(String name){
        // Each of the nine characters becomes "_", using one replaceAll per character, and name
        // must not be null. Example: "a/b:c?" gives "a_b_c_".
        String temp = name.replaceAll("[\\|]", "_");
        temp=temp.replaceAll("[\\\\]", "_");
        temp=temp.replaceAll("[\\?]", "_");
        temp=temp.replaceAll("[\\/]", "_");
        temp=temp.replaceAll("[\\*]", "_");
        temp=temp.replaceAll("[\"]", "_");
        temp=temp.replaceAll("[<]", "_");
        temp=temp.replaceAll("[>]", "_");
        temp=temp.replaceAll("[:]", "_");
        return temp;
    }

}
