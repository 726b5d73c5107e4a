/*
 * Shows one watch's latest position as an avatar marker on an embedded map. initMap picks a map
 * provider on a background thread. Then, on the main thread, it adds the map fragment, draws the
 * marker once the map is ready and posts Listener.onReady. requestLocation sends a history query
 * and a request addressed to the watch. doCallBack turns history replies into the watch's current
 * location, updateLocation does the same for single location objects, and both cache the result
 * and call refreshMarker. initMap, requestLocation and refreshMarker do nothing until
 * setVisible(true). destroy sets a flag that makes pending callbacks return early, then releases
 * the map, fragment and bitmap.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.TimeUtil;

import java.util.Map;

import net.minidev.json.JSONObject;

public class WatchLocationPresenter2  implements CloudCallback {
    private final BralalorApp app;
    private final Activity activity;
    private final WatchData watch;

    /**
     * Set only by destroy and never reset; the background thread and each posted callback check
     * it, so work begun earlier stops.
     */
    private boolean destroyed = false;

    /**
     * Gate for initMap, requestLocation and refreshMarker, changed only through setVisible.
     */
    private boolean visible;

    /**
     * map view component
     */
    private MapAdapterApi map;
    /**
     * Assigned on initMap's background thread and read afterwards in the runnable that thread
     * posts to the main looper; destroy clears it.
     */
    private MapFactory mapFactory;

    /**
     * map market to show watch position
     */
    XunMarker marker;

    public WatchLocationPresenter2(BralalorApp app, WatchData watch, Activity activity) {
        this.app = app;
        this.activity = activity;
        this.watch = watch;
    }
    /**
     * Composed marker image, reused while isHeadCached holds and recycled by destroy.
     */
    private Bitmap headBitmap;
    /**
     * Avatar path the cached bitmap was built from, compared to spot an avatar change.
     */
    private String headPath;

    /**
     * 10 marks a built bitmap; -1 is the initial value and the one destroy restores.
     */
    private int headBitmapState = -1;

    /**
     * Adds transparent rows on top so the icon content sits lower; a new ARGB_8888 bitmap starts
     * transparent. The extra height is dpToPx(10) − 20, never below 0. At density 3 that gives 30
     * − 20 = 10 rows; at density 2 or less it is 0 and src itself is returned.
     */
    private Bitmap addTopPadding(Bitmap src) {
        if (src == null) {
            return null;
        }

        int paddingPx = Math.max(0, dpToPx(10) - 20);
        if (paddingPx == 0) {
            return src;
        }

        Bitmap result = Bitmap.createBitmap(
                src.getWidth(),
                src.getHeight() + paddingPx,
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, paddingPx, null);

        return result;
    }

    private int dpToPx(int dp) {
        return Math.round(dp *
                activity.getResources().getDisplayMetrics().density);
    }

    /**
     * marker图标增加了顶部透明占位后，锚点也要同步往下移动。
     * 这样原来的点位语义不变：底部点位仍然是图标最下面的尖角。
     */
    private float computeAnchorY(Bitmap originalBitmap) {
        float defaultAnchorY = 0.917f;

        if (originalBitmap == null) {
            return defaultAnchorY;
        }

        int paddingPx = Math.max(0, dpToPx(10) - 20);
        if (paddingPx == 0 || originalBitmap.getHeight() <= paddingPx) {
            return defaultAnchorY;
        }

        // The bitmap passed in is the already padded one from loadHeadBitmap, so the padding is
        // subtracted first. Example: height 110 with padding 10 gives content 100, an anchor pixel
        // of 10 + 91.7 = 101.7 and a fraction of about 0.925.
        float contentHeight = originalBitmap.getHeight() - paddingPx;
        float contentAnchorYPx = contentHeight * defaultAnchorY;
        float adjustedAnchorYPx = paddingPx + contentAnchorYPx;

        return adjustedAnchorYPx / originalBitmap.getHeight();
    }

    private Bitmap loadHeadBitmap(Context context, WatchData watch) {
        String currentHeadPath = watch.getHeadPath();

        // Rebuilds only on a cache miss, so repeated refreshes with the same avatar reuse one
        // bitmap.
        if (!this.isHeadCached(currentHeadPath)){
            // 没有照片才显示未绑定的图标
            Drawable headDraw = app.getHeadDrawableByFile(context.getResources(),
                    currentHeadPath, watch.getEid(), R.drawable.head2, true);
            // 读取手表头像
            Bitmap maskBitmap = ImageUtil.getMaskBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.marker3), headDraw);
            // The avatar masked into the marker shape is rounded with a radius of half its width
            // and combined with the arrow and position images. It is then padded, so
            // computeAnchorY's offset applies.
            headBitmap = addTopPadding(ImageUtil.getWatchLocationBitmap(ImageUtil.addCornerRadius(maskBitmap, maskBitmap.getWidth()/2.0f),
                    ImageUtil.decodeBitmapRes(context.getResources(),R.drawable.hd_video_location_call_arrow),
                    ImageUtil.decodeBitmapRes(context.getResources(),R.drawable.hd_circle_position)));

            // Path and state are recorded after the build, so the next isHeadCached call matches
            // it.
            this.headPath = currentHeadPath;
            headBitmapState = 10;
        }
        return headBitmap;
    }

    private boolean isHeadCached(String currentHeadPath){
        if (headBitmap == null || headBitmap.isRecycled()) return false;

        if (headBitmapState != 10) return false;

        if(headPath == null){
            return currentHeadPath == null;
        }

        return headPath.equals(currentHeadPath);
    }

    //向服务器发送获取位置的通知
    private void sendWatchLocationRequest() {
        MyMsgData myMsg = new MyMsgData();
        myMsg.setCallback(this);
        // Both timeouts are 20000 and a network timeout is requested; replies come back to
        // doCallBack.
        myMsg.setTimeout(20000L);
        myMsg.setFinalTimeout(20000);
        myMsg.setNeedNetTimeout(true);
        net.minidev.json.JSONObject pl = new net.minidev.json.JSONObject();
        pl.put("sub_action", 100);

        net.minidev.json.JSONObject reqMsg = CloudBridgeUtil.CloudE2eMsgContent(30011, TimeUtil.generateMsgSN(), app.getToken(), null, new String[]{watch.getEid()}, pl);
        myMsg.setReqMsg(reqMsg);
        // With no net service the message is dropped and no callback follows.
        if (app.getNetService() != null) {
            app.getNetService().sendMessage(myMsg);
        }
    }

    private void sendLocationHistoryRequest() {
        MyMsgData myMsg = new MyMsgData();
        myMsg.setCallback(this);
        JSONObject pl = new JSONObject();
        pl.put("EID", watch.getEid());
        // Key comes from reversing a fixed time string, and Size is 1; doCallBack acts only on CID
        // 50032 replies.
        String key = TimeUtil.getReversedOrderTime("21000101010101001");
        pl.put("Key", key);
        pl.put("Size", 1);
        net.minidev.json.JSONObject reqMsg = app.obtainCloudMsgContent(50031, pl);
        myMsg.setReqMsg(reqMsg);
        if (app.getNetService() != null) {
            app.getNetService().sendMessage(myMsg);
        }
    }

    @Override
    public void doCallBack(net.minidev.json.JSONObject reqMsg, net.minidev.json.JSONObject respMsg) {
        LogUtil.i("VideoCallLocationPresenter  reqMsg : " + reqMsg);
        LogUtil.i("VideoCallLocationPresenter  respMsg : " + respMsg);
        // CID is unboxed in the comparison below, so a reply without it throws
        // NullPointerException.
        Integer cid = (Integer) respMsg.get("CID");
        // Only CID 50032 with result code 1 is parsed; any other reply is just logged.
        if (cid == 50032 && 1 == CloudBridgeUtil.getCloudMsgRC(respMsg)) {
            JSONObject pl = (JSONObject) respMsg.get("PL");
            if (pl == null) {
                return;
            }
            try {
                JSONObject mList = (JSONObject) pl.get("List");
                if(mList != null) {
                    // Each entry's key is stored in it as timestamp before parsing. The watch is
                    // found by the entry's EID, so it may differ from this.watch, while
                    // refreshMarker always draws this.watch.
                    for (Map.Entry<String, Object> entry : mList.entrySet()) {
                        JSONObject locationJSONObject = (JSONObject) entry.getValue();
                        locationJSONObject.put("timestamp", entry.getKey());
                        String eid = (String) locationJSONObject.get("EID");
                        WatchData watch = app.getCurUser().queryWatchDataByEid(eid);
                        LocationData locationData = LocationData.parseLocation(app, locationJSONObject, watch.getCurLocation());
                        watch.setCurLocation(locationData);
                        LocationCache.getInstance(app).saveLocation(watch.getEid(), locationData);
                        refreshMarker();
                    }
                }
            } catch (Exception err) {
                // A failed cast or lookup ends the loop for the remaining entries; the error is
                // printed, not rethrown.
                err.printStackTrace();
            }
        }
    }

    public void destroy() {
        // Setting the flag and dropping the listener first makes pending thread and map callbacks
        // return without touching released objects.
        destroyed = true;
        listener = null;

        if (marker != null) {
            marker = null;
        }

        if (map != null) {
            try {
                map.destroy();
            } catch (Exception e) {
                LogUtil.e("VideoCallLocationPresenter destroy map error: " + e.getMessage());
            }
            map = null;
        }

        // The map fragment is removed only while the activity is alive; commitAllowingStateLoss
        // lets the removal commit even after state was saved.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
                androidx.fragment.app.Fragment old = fm.findFragmentById(R.id.video_call_position);
                if (old != null) {
                    fm.beginTransaction()
                            .remove(old)
                            .commitAllowingStateLoss();
                }
            } catch (Exception e) {
                LogUtil.e("VideoCallLocationPresenter destroy map fragment error: " + e.getMessage());
            }
        }

        mapFactory = null;

        /**
         * 回收图片
         */
        if(headBitmap != null && !headBitmap.isRecycled()){
            // The bitmap is recycled and the cache fields reset to their initial state, so a later
            // loadHeadBitmap rebuilds it.
            headBitmap.recycle();
        }
        headBitmap = null;
        headPath =null;
        headBitmapState = -1;

        LogUtil.d("VideoCallLocationPresenter VideoCallLocationPresenter destroyed");
    }

    public void initMap() {
        if (!visible || destroyed) return;
        // Provider setup runs on a new thread; fragment creation and getMapAsync run on the main
        // looper, and onReady is posted there too.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                // A stored change_map of 1, which is also the default, selects AMAP; any other
                // value selects BDMAP.
                MapConstant.MapProvider provider = (app.getIntValue("change_map", 1) == 1)
                        ? MapConstant.MapProvider.AMAP
                        : MapConstant.MapProvider.BDMAP;

                MapProviderManager.getInstance().init(activity, null, provider);
                mapFactory = MapProviderManager.getInstance().getMapFactory(provider);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) return;
                        // If the activity is finishing or destroyed, no fragment is added, yet
                        // setContext and getMapAsync still run.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            androidx.fragment.app.Fragment mapFragment = mapFactory.createMapFragment(activity);
                            ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                                    .add(R.id.video_call_position, mapFragment)
                                    .commitAllowingStateLoss();
                        }
                        mapFactory.setContext(activity);
                        mapFactory.getMapAsync(new MapFactory.MapReadyCallback() {
                            @Override
                            public void onMapReady(MapAdapterApi mapAdapterApi) {
                                // destroyed is checked again at every hop, since destroy may run
                                // between the thread, the post and the map callback.
                                if (destroyed) return;
                                map = mapAdapterApi;
                                map.setupMap(activity);
                                try {
                                    refreshMarker();
                                } catch (Exception e) {
                                    LogUtil.e(e.getMessage());
                                }
                                if (listener != null) {
                                    // onReady is posted to the main looper and skipped if destroy
                                    // ran in the meantime.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!destroyed) {
                                                listener.onReady();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }
    public void requestLocation() {
        if (!visible) return;
        sendLocationHistoryRequest();
        sendWatchLocationRequest();
    }

    private Listener listener;
    public interface Listener {
        void onReady();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setVisible(boolean visible) {
        // Only the flag and the container's visibility change; nothing is loaded or redrawn until
        // initMap, requestLocation or refreshMarker is called.
        this.visible = visible;
        activity.findViewById(R.id.rl_video_call_map)
                .setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void refreshMarker() {
        // Each guard returns silently, so a refresh before the map or a location exists does
        // nothing.
        if (!visible) return; /** 未开启 */
        if (watch == null) return; /** 无效的手表 */
        if (map == null) return; /** 未加载地图 */
        LocationData loc = watch.getCurLocation();
        if (loc == null) return; /** 未获取到位置 */
        XunLatLng latlng = loc.getXunLatLng();
        if (latlng == null) return; /** 无效的位置 */


            // A one-element array carries the same bitmap for setBitmapArray.
            Bitmap[] bitmaps = new Bitmap[1];
            //读取手表头像
            Bitmap headBitmap = this.loadHeadBitmap(activity, this.watch);

            bitmaps[0] = headBitmap;

            // The title describes the location's age and is replaced by an offline prompt when the
            // app's offline state for this EID is 1.
            String desc = TimeUtil.getLocationTimeIntervalDesc(activity, loc.getTimestamp());
        final Integer offlineState = (Integer) app.getmWatchOfflineState().get(this.watch.getEid());
        if (offlineState != null && 1 == offlineState) {
            desc = PromptUtils.getOfflinePrompt5(app, this.watch.getEid());
        }
            if (marker != null) {
                marker.setXunLatLng(latlng)
                        .setBitmap(bitmaps[0])
                        .setBitmapArray(bitmaps)
                        .setAnchor(0.5f, this.computeAnchorY(headBitmap))
                        .setzIndex(0f)
                        .setPeriod(10)
                        .setIsFlat(false)
                        .setTitle(desc);
                map.updateMarker(activity, marker, false);
            } else {
                marker = new XunMarker(activity)
                        .setXunLatLng(latlng)
                        .setBitmap(bitmaps[0])
                        .setBitmapArray(bitmaps)
                        .setAnchor(0.5f,this.computeAnchorY(headBitmap))
                        .setzIndex(0f)
                        .setPeriod(10)
                        .setIsFlat(false)
                        .setTitle(desc);
                map.addMarker(activity, marker, false);
            }
            int zoom;
            // Accuracy above 100 uses zoom 16, otherwise 17: an accuracy of 150 gives 16, and
            // exactly 100 gives 17.
            if (watch.getCurLocation() != null && watch.getCurLocation().getAccuracy() > 100) {
                zoom = 16;
            } else {
                zoom = 17;
            }
            map.moveCamera(latlng, zoom, 500);


    }

    /**
     * Handles one location object like an entry of doCallBack's loop. An EID with no matching
     * watch throws NullPointerException, which is not caught here. refreshMarker still draws
     * this.watch.
     */
    public void updateLocation(JSONObject locationJSONObject) {
        String eid = (String) locationJSONObject.get("EID");
        WatchData watch = app.getCurUser().queryWatchDataByEid(eid);
        LocationData locationData = LocationData.parseLocation(app, locationJSONObject, watch.getCurLocation());
        watch.setCurLocation(locationData);
        LocationCache.getInstance(app).saveLocation(watch.getEid(), locationData);

        refreshMarker();
    }
}
