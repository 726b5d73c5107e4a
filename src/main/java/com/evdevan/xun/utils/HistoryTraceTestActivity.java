/*
 * Shows a recorded track on a Baidu map: raw location points are posted to Baidu's track rectify
 * web service, and the road-matched points it returns are drawn as a textured polyline. When the
 * map finishes loading, a fixed JSON point list goes through displayAlongRoadData and
 * doTrackRectify. That path runs requestPost on a worker thread, turns the reply into linePoints
 * with parsePoints, and then draws on the UI thread. readLocalFile is a second entry point: it
 * gathers points from a local trace JSON, sorts them by timestamp and filters them in several
 * stages. It then keeps the result in srcLinePoints and sends the same points for rectifying. Two
 * buttons toggle the rectified and source polylines, and each draw fits the camera to linePoints.
 */
package com.evdevan.xun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welderex.wear.LoadingDialog2;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.traceFilter.DouglasPeuckerFilter;
import com.evdevan.xun.utils.traceFilter.StatisticalOutlierFilter;
import com.evdevan.xun.utils.traceFilter.StopAggregation;
import com.evdevan.xun.utils.traceFilter.StrategyFilter;
import com.evdevan.xun.utils.traceFilter.TestLocalData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Holds the map, the two point lists and the polyline overlays drawn from them. All drawing
 * happens on the UI thread, while the network request and reply parsing run on RxJava worker
 * threads.
 */
public class HistoryTraceTestActivity extends NormalActivity {

    /**
     * Access key sent as the ak form field on every rectify request.
     */
    private static final String AK = "YOUR_BAIDU_MAP_AK";
    /**
     * Rectify service endpoint; requestPost sends a form-encoded POST body here.
     */
    private static final String URL = "https://api.map.baidu.com/rectify/v1/track";

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Subscription of the latest rectify request, kept so onDestroy can cancel it; each
     * doTrackRectify call overwrites it.
     */
    private Disposable rectifyDisposable;
    /**
     * Rectified polyline overlay. Null means it is not on the map, which is what the toggle button
     * checks to decide between drawing and removing.
     */
    Polyline rectifyLine;
    /**
     * Source polyline overlay, toggled the same way as rectifyLine.
     */
    Polyline srcLine;

    private LoadingDialog2 loadingdlg;
    /**
     * Road-matched points from the last rectify reply. They are assigned on a worker thread in
     * doTrackRectify and read by the drawing code on the UI thread.
     */
    ArrayList<LatLng> linePoints;
    /**
     * Filtered but unrectified points, assigned only in readLocalFile; while this is null,
     * drawSrcLine draws nothing.
     */
    ArrayList<LatLng> srcLinePoints;


    /**
     * Speed limits are in metres per hour, because speedFilter divides a DistanceUtil distance in
     * metres by a time in hours; 3.0f * 1000 is therefore 3 km/h.
     */
    private final static float SPEED_MOTIONLESS_LIMIT = 3.0f * 1000;

    /**
     * 10 km/h, in the same metres-per-hour unit.
     */
    private final static float SPEED_WALK_LIMIT = 10.0f * 1000;

    /**
     * 30 km/h, in metres per hour.
     */
    private final static float SPEED_RIDE_LIMIT = 30.0f * 1000;

    /**
     * 150 km/h, in metres per hour.
     */
    private final static float SPEED_CAR_LIMIT = 150.0f * 1000;

    /**
     * 500 km/h fallback, used when two neighbouring points differ in active_status or share a
     * status that getSpeedLimit has no case for.
     */
    private static float SPEED_FILTER_LIMIT = (float)500* 1000;

    /**
     * Fixed sample track of latitude,longitude strings, in the layout convertList parses.
     */
    private static final String[] points = {
            "23.007515,114.35693",
            "23.006829883721192,114.35691258083165",
            "23.00688056444161,114.35703468823566",
            "23.0068851516302,114.35690497135992",
            "23.007301,114.356982",
            "23.007273,114.356976",
            "23.007267,114.356948",
            "23.007226,114.356944",
            "23.006832,114.356922",
            "23.007289,114.356971",
            "23.00772810490089,114.35708764019311",
            "23.007728,114.357094",
            "23.00795030221111,114.35696567937791",
            "23.007857707123705,114.35704939869113",
            "23.00789704567669,114.35717909905962",
            "23.007923415384788,114.35731666173972",
            "23.007875357891148,114.35747646801514",
            "23.007830714141924,114.35759104823181",
            "23.007761798108124,114.35775899662599",
            "23.007703800713404,114.3579039232264",
            "23.007543733410078,114.35793460145472",
            "23.00738162344747,114.35791165428016",
            "23.007263303128624,114.35790412597277",
            "23.007123552717445,114.3578963377214",
            "23.006982507276977,114.35789640554701",
            "23.00681265158196,114.35788890481561",
            "23.006680981949692,114.35787380274148",
            "23.006545361900507,114.3578738707779",
            "23.006407996373273,114.35785877330574",
            "23.006280242610096,114.35785883900404",
            "23.006150319088118,114.35785890659704",
            "23.00602072609334,114.35786655842564",
            "23.005904211676864,114.35788178769211",
            "23.005740560673786,114.35790462680633",
            "23.005614231784094,114.35784375566442",
            "23.005578432432042,114.35770645949934",
            "23.005588270795833,114.35754612095258",
            "23.005586822005423,114.35740122982817",
            "23.005587382416014,114.35727177767724",
            "23.005585834151244,114.35711903980376",
            "23.005584268752003,114.35696657664477",
            "23.005582550002458,114.35679868208246",
            "23.005580673971295,114.35661562817528",
            "23.0055747699924,114.35644016382365",
            "23.005567287549216,114.3562728285451",
            "23.005556260416153,114.35613528396799",
            "23.005554642919822,114.35599042678199",
            "23.00555493376373,114.35567770719288",
            "23.00555683916623,114.35551011664909",
            "23.00556069306143,114.35534983926406",
            "23.0055646050878,114.35519741694661",
            "23.005562723525284,114.35503715063078",
            "23.00556652065828,114.35487715593584",
            "23.005570487796906,114.35470931469862",
            "23.005568627810096,114.35455691080318",
            "23.005558803741067,114.35439693548375",
            "23.005551208429257,114.35424427136078",
            "23.0055456612278,114.35410703838502",
            "23.00554959312862,114.3539698030562",
            "23.005559394486472,114.353824988632",
            "23.005574266715694,114.35364986046399",
            "23.005578148791134,114.35351236390116",
            "23.00569796511649,114.35348198529906",
            "23.005835812666614,114.35353523016207",
            "23.00598369412249,114.35358847100231",
            "23.006113688890938,114.3536189871467",
            "23.006251549062657,114.35364950014564",
            "23.0063890499666,114.35367216514712",
            "23.006534859566703,114.35371025471922",
            "23.006691178201446,114.35371775522118",
            "23.00683040885573,114.35372526523537",
            "23.006954808548326,114.35374063260521",
            "23.007090681371984,114.3537633032323",
            "23.007233880511013,114.35378624203437",
            "23.007362074378285,114.35380133950258",
            "23.00750345817327,114.35383185982636",
            "23.007609540246982,114.35390814046043",
            "23.00771344516691,114.35398415280291",
            "23.007821584913113,114.35407586396842",
            "23.007948781327137,114.35417460638195",
            "23.008081753496043,114.35428146916027",
            "23.00822420783197,114.35438805983101",
            "23.008225,114.354388",
            "23.008482112496015,114.35456336254192",
            "23.008580366035908,114.35464723947064",
            "23.008690196550123,114.3547232628824",
            "23.008843696106354,114.3547995413194",
            "23.00898545017939,114.35486824643168",
            "23.009129716445344,114.35494426159772",
            "23.00924902641149,114.35502055868105",
            "23.009292299763974,114.35514263728504",
            "23.009190411284923,114.35523418008151",
            "23.009097857367593,114.35531028957674",
            "23.008984367850616,114.35540942082383",
            "23.008857924675905,114.35551614003184",
            "23.00875011804834,114.35561554439327",
            "23.00866964572759,114.35573768274153",
            "23.00857313705407,114.35582896450063",
            "23.008496227829486,114.35592836271734",
            "23.008417279475335,114.35604265553988",
            "23.008332766644987,114.35617238683615",
            "23.008258140447,114.35631700959401",
            "23.008187367514065,114.35646975782444",
            "23.008129931080436,114.35662981568795",
            "23.008074308715393,114.35678256571435",
            "23.008024295854725,114.3569274641024",
            "23.007960639235883,114.35706478946393",
            "23.007838384508315,114.3570418246598",
            "23.007714685750802,114.35707248096881",
            "23.007599833096403,114.35702676652366",
            "23.00748300522055,114.35700407230453",
            "23.00727738338739,114.35684385375852",
            "23.007232174379947,114.35672932887935",
            "23.0068720496471,114.3569585964163",
            "23.007285,114.356967",
            "23.007278,114.356974"
    };

    // 自定义比较器类
    Comparator<PointInfoBaidu> comparator = new Comparator<PointInfoBaidu>() {
        @Override
        public int compare(PointInfoBaidu stu1, PointInfoBaidu stu2) {
            // Distinct timestamp strings are compared lexicographically, so fixed-width digit
            // stamps sort in chronological order.
            String o1 = stu1.mTimeStamp;
            String o2 = stu2.mTimeStamp;
            if(o1!=o2) {
                return o1.compareTo(o2);
            }
            return -100;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById can return the MapView, and the BaiduMap
        // is then taken from that view.
        setContentView(R.layout.test_history_trace_activity);
        mMapView = findViewById(R.id.tracemap_baidu);
        mBaiduMap = mMapView.getMap();

        // The dialog is created with a confirm callback that does nothing.
        loadingdlg = new LoadingDialog2(this, R.style.loadingDialog, new LoadingDialog2.ConfirmCallback() {
            @Override
            public void confirmClick() {

            }
        });

        ImageButton ibtn_back = findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryTraceTestActivity.this.finish();
            }
        });
        // Rectifying waits until the map has loaded, so the line and the camera animation are
        // applied to a ready map.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                // Inline request data: a JSON array of point objects with latitude, longitude,
                // coord_type_input bd09ll and loc_time in Unix seconds. This is the same shape
                // that parsePointsToString builds.
                displayAlongRoadData(
                        "[{\"latitude\":31.240010946343652,\"coord_type_input\":\"bd09ll\",\"longitude\":121.47980638879203,\"loc_time\":1773817371},{\"latitude\":31.239913766538535,\"coord_type_input\":\"bd09ll\",\"longitude\":121.47988273097106,\"loc_time\":1773817381},{\"latitude\":31.239844622419724,\"coord_type_input\":\"bd09ll\",\"longitude\":121.47999749984064,\"loc_time\":1773817393},{\"latitude\":31.239862797076903,\"coord_type_input\":\"bd09ll\",\"longitude\":121.48014277829795,\"loc_time\":1773817405},{\"latitude\":31.239915295651944,\"coord_type_input\":\"bd09ll\",\"longitude\":121.48028041656394,\"loc_time\":1773817415},{\"latitude\":31.239977167448494,\"coord_type_input\":\"bd09ll\",\"longitude\":121.4804101472192,\"loc_time\":1773817424},{\"latitude\":31.2399895277826,\"coord_type_input\":\"bd09ll\",\"longitude\":121.48054779190406,\"loc_time\":1773817434},{\"latitude\":31.240076928020063,\"coord_type_input\":\"bd09ll\",\"longitude\":121.48064698751996,\"loc_time\":1773817446},{\"latitude\":31.240184279662568,\"coord_type_input\":\"bd09ll\",\"longitude\":121.48072355483073,\"loc_time\":1773817457},{\"latitude\":31.2402839125168,\"coord_type_input\":\"bd09ll\",\"longitude\":121.48079221861363,\"loc_time\":1773817467},{\"latitude\":31.240382,\"coord_type_input\":\"bd09ll\",\"longitude\":121.480886,\"loc_time\":1773817480},{\"latitude\":31.240409,\"coord_type_input\":\"bd09ll\",\"longitude\":121.480905,\"loc_time\":1773817493},{\"latitude\":31.240833,\"coord_type_input\":\"bd09ll\",\"longitude\":121.481566,\"loc_time\":1773817520}]");
            }
        });

        // This button toggles the rectified line. When no line is shown it draws one; otherwise it
        // removes the overlay and clears the reference, so the next click draws again.
        Button bt_show_hide = findViewById(R.id.bt_off_line);
        bt_show_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rectifyLine == null) {
                    drawRectifyLine();
                }else {
                    rectifyLine.remove();
                    rectifyLine = null;
                }
            }
        });
        // This button toggles the source line the same way. While srcLinePoints is still null, the
        // draw call returns without adding anything.
        Button bt_off_line = findViewById(R.id.bt_on_line);
        bt_off_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(srcLine == null) {
                    drawSrcLine();
                }else {
                    srcLine.remove();
                    srcLine = null;
                }
            }
        });


    }

    /**
     * Turns each entry of points into a LatLng in order, splitting at the comma: field 0 is the
     * latitude and field 1 the longitude. A malformed entry throws from Double.parseDouble.
     */
    private ArrayList<LatLng> convertList(){
        int len = points.length;
        ArrayList<LatLng> pst = new ArrayList<>();
        for(int i = 0; i < len; i++) {
            //23.007515,114.35693
            String pointSt = points[i];
            String[] pos = pointSt.split(",");

            double lat = Double.parseDouble(pos[0]);
            double lng = Double.parseDouble(pos[1]);
            LatLng point = new LatLng(lat, lng);
            pst.add(point);
        }
        return pst;

    }
    /**
     * The option string is pipe-separated key:value pairs, sent verbatim as the rectify_option
     * form field; readLocalFile sends the same string.
     */
    private void displayAlongRoadData(String trackList){

        String rectifyOption = "need_mapmatch:1|transport_mode:auto|denoise_grade:2|vacuate_grade:0";
        doTrackRectify(trackList, rectifyOption);
    }

    /**
     * Passes a fixed 4.0 as the second argument of StatisticalOutlierFilter.removeOutliers and
     * returns that call's list.
     */
    private List<PointInfoBaidu> StatisticalTraceFilter(List<PointInfoBaidu> trace){
        List<PointInfoBaidu>  filterOutlier = StatisticalOutlierFilter.removeOutliers(trace, 4.0);
        return filterOutlier;
    }
    /**
     * Passes a fixed 30.0 as the second argument of DouglasPeuckerFilter.simplifyTrajectory and
     * returns the simplified list.
     */
    private List<PointInfoBaidu> DouglasPeuckerFilter(List<PointInfoBaidu> trace){
        List<PointInfoBaidu> pbTrace = DouglasPeuckerFilter.simplifyTrajectory(trace,30.0);
        return pbTrace;
    }
    @Override
    protected void onDestroy() {
        // Disposing the pending rectify chain first keeps it from delivering a reply that would
        // try to draw on a destroyed map.
        if(rectifyDisposable != null){
            rectifyDisposable.dispose();
        }
        // MapView needs its lifecycle forwarded; this releases the map before the activity
        // finishes tearing down.
        mMapView.onDestroy();
        super.onDestroy();
        // Both lists may still be null if no request or file read ever completed.
        if(linePoints !=null){
            linePoints.clear();
        }
        if(srcLinePoints !=null){
            srcLinePoints.clear();
        }
    }

    /**
     * Holds one point for a rectify request. The coordinates are in Baidu coordinates, matching
     * the bd09ll type that parsePointsToString declares. The timestamp must parse with the
     * yyyyMMddHHmmssSSS pattern used by convertTimestampToUnix.
     */
    static class RectifyBean {
        public double latitude;
        public double longitude;
        public String timestamp;

        public RectifyBean(String timestamp, double latitude, double longitude) {
            this.timestamp = timestamp;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }


    /**
     * Fits the camera to the rectified points only, even when called after drawing the source
     * line. Does nothing while linePoints is null or empty.
     */
    private void allMarkersShowInScreen() {
        if(linePoints == null || linePoints.isEmpty()){
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Each include widens the builder to the smallest box that covers every rectified point so
        // far.
        for (int i = 0; i < linePoints.size(); i++) {
            LatLng ll = linePoints.get(i);
            builder.include(ll);
        }
        int top = DisplayUtil.INSTANCE.dip2pxCalc(this,100.0f);
        // Animates the camera so that the built box fits in the map view.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * Serializes beans in list order into the JSON point array the rectify service takes. An empty
     * list gives an empty array. A timestamp that cannot be parsed throws from
     * convertTimestampToUnix and aborts the whole conversion.
     */
    private String parsePointsToString(List<RectifyBean> traceBeans) {
        JSONArray traceinfo = new JSONArray();
        {
            for(int i=0;i<traceBeans.size();i++){
                JSONObject pointJson = new JSONObject();
                pointJson.put("latitude",traceBeans.get(i).latitude);
                pointJson.put("longitude",traceBeans.get(i).longitude);
                long timeStamp = convertTimestampToUnix(traceBeans.get(i).timestamp);
                pointJson.put("loc_time", timeStamp);
                pointJson.put("coord_type_input", "bd09ll");
                traceinfo.add(pointJson);
            }
        }
        return traceinfo.toJSONString();
    }

    /**
     * Parses a yyyyMMddHHmmssSSS stamp in the default time zone and returns whole seconds since
     * the epoch. The integer division drops the milliseconds, so two stamps within the same second
     * get the same loc_time. A ParseException is rethrown unchecked.
     */
    private long convertTimestampToUnix(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        try {
            Date date = sdf.parse(timestamp);
            if (date != null) {
                // 返回10位Unix时间戳（秒级）
                return date.getTime() / 1000;
            }
            return -1;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Copies only the coordinates into LatLng objects, keeping list order, so the source line
     * follows the filtered point sequence.
     */
    private ArrayList<LatLng> initSrcList(List<RectifyBean> srcs){
        ArrayList<LatLng> linePoints1 = new ArrayList<>();
        for(int i=0;i<srcs.size();i++){
            RectifyBean point = srcs.get(i);
            linePoints1.add(new LatLng(point.latitude, point.longitude));
        }
        return linePoints1;
    }
    private void drawSrcLine() {
        // A polyline needs at least two points, so with fewer the map and srcLine are left as they
        // were.
        if(srcLinePoints == null || srcLinePoints.size() < 2){
            return;
        }
        // A 6 dp width converted to pixels keeps the line the same visual thickness at any screen
        // density.
        int weight = DisplayUtil.INSTANCE.dip2pxCalc(this,6.0f);

        //绘制折线
        OverlayOptions ooPolyline = new PolylineOptions().dottedLine(true)
                .color(Color.GREEN)
                .zIndex(0).width(weight).points(srcLinePoints);

        // 添加，得到overlay
        srcLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
        // Fits the camera to linePoints, not to the source points, so the view stays put while no
        // rectified points exist.
        allMarkersShowInScreen();
    }
    private void drawRectifyLine() {
        // Same two-point minimum as drawSrcLine; with fewer points rectifyLine stays null.
        if(linePoints == null || linePoints.size() < 2){
            return;
        }
        // The arrow drawable, scaled to 16 by 64 pixels, becomes the line texture; it is decoded
        // and scaled again on every draw.
        Bitmap bm = resizeImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_arrow), 16, 64);
        BitmapDescriptor mCustomTexture = BitmapDescriptorFactory.fromBitmap(bm);
        //使用自定义纹理绘制折线s
        int weight = DisplayUtil.INSTANCE.dip2pxCalc(this,6.0f);

        //绘制折线
        OverlayOptions ooPolyline = new PolylineOptions().dottedLine(true).customTexture(mCustomTexture)//设置自定义纹理
                .zIndex(0).width(weight).points(linePoints);

        // 添加，得到overlay
        rectifyLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
        allMarkersShowInScreen();
    }

    /**
     * Emits a single signal when linePoints has points and then draws the rectified line; the
     * emitted value itself is never read. linePoints must be non-null before this is called, since
     * subscribe reads it on a new thread.
     */
    private void doDrawLine(){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if(!linePoints.isEmpty()){
                    emitter.onNext("1");
                }else{
                    // An empty list ends in onError, whose handler is empty, so nothing is drawn.
                    emitter.onError(new Exception("fatal"));
                }
                // After onError the emitter ignores this onComplete.
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        // observeOn already delivers on the main thread, so runOnUiThread runs
                        // this Runnable immediately.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                drawRectifyLine();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Scales bitmap to exactly w by h pixels and stretches it if the aspect ratio differs. For
     * example, a 32x128 source gets factors 0.5 and 0.5, while a 16x16 source gets 1.0 and 4.0.
     * The final true asks for filtered scaling. A null input returns null.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        Bitmap resizedBitmap = null;
        if (BitmapOrg != null) {

            int width = BitmapOrg.getWidth();
            int height = BitmapOrg.getHeight();
            int newWidth = w;
            int newHeight = h;

            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
        }
        return resizedBitmap;
    }


    /**
     * Sends trackPositions and rectifyOption to the rectify service, then parses and draws the
     * reply. Both subscribeOn and observeOn use new threads, so onNext parses the reply off the UI
     * thread and hands only the drawing to runOnUiThread. An empty reply, including the empty
     * string requestPost returns on I/O failure, becomes onError, which does nothing.
     */
    private void doTrackRectify(String trackPositions, String rectifyOption){
        String url = URL;
        // A TreeMap iterates in key order, so the body is always encoded as ak, point_list,
        // rectify_option.
        Map params = new TreeMap();
        params.put("point_list", trackPositions);
        params.put("rectify_option", rectifyOption);
        params.put("ak", AK);
        LogUtil.e("抓路请求");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String result = requestPost(url, params);
                LogUtil.e("抓路返回");
                if(!TextUtils.isEmpty(result)){
                    emitter.onNext(result);
                }else{
                    emitter.onError(new Exception("result is null"));
                }
                // After onError the emitter ignores this onComplete.
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved so onDestroy can dispose this request.
                        rectifyDisposable = d;
                    }

                    @Override
                    public void onNext(String value) {
                        // Replaces linePoints with a fresh list, which is empty when the reply's
                        // status is not 0.
                        linePoints = parsePoints(value);
                        LogUtil.e("抓路结果数:" + linePoints.size());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // drawRectifyLine already fits the camera when it draws. The extra
                                // call still fits it when the reply holds a single point, which
                                // draws no line.
                                drawRectifyLine();
                                allMarkersShowInScreen();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Returns an empty string without any network call when url or params is null or empty.
     * Otherwise each value is URL-encoded as UTF-8 and appended as key=value&; keys are appended
     * unencoded. For example, keys a and b with values 1 and 2 become a=1&b=2 once the trailing &
     * is removed. Response lines are joined without their line breaks. Any IOException is logged
     * and turned into an empty string, including a connect or read timeout of 3000 ms, or an HTTP
     * error status raised by getInputStream.
     */
    public String requestPost(String url, Map<String, String> params) throws Exception {

        if (url == null || url.length() <= 0 || params == null
                || params.size() <= 0) {
            return "";
        }

        StringBuffer sbParams = new StringBuffer();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            sbParams.append(entry.getKey() + "=");
            sbParams.append(
                    URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
        }

        if (sbParams != null && sbParams.length() > 0) {
            // Removes the trailing & left after the last pair.
            sbParams.deleteCharAt(sbParams.length() - 1);
        }

        HttpURLConnection conn = null;
        try {
            conn =
                    (HttpURLConnection) new URL(url)
                            .openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            OutputStream out = conn.getOutputStream();
            out.write(sbParams.toString().getBytes());
            out.flush();
            out.close();

            // Without an explicit charset the reader uses the platform default, which is UTF-8 on
            // Android.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            BufferedReader buffer = new BufferedReader(in);
            String inputLine = null;

            StringBuffer result = new StringBuffer();
            while (((inputLine = buffer.readLine()) != null)) {
                result.append(inputLine);
            }
            buffer.close();
            in.close();
            LogUtil.e("返回的内容: " + result.toString());
            return result.toString();

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Disconnects on every path, including right after a successful return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
    /**
     * Only a top-level status of 0 leads to reading the points array; each element's latitude and
     * longitude then become a LatLng in order. Unparsable input, a missing or non-zero status, or
     * a missing or empty points array all give an empty list. The casts expect json-smart to yield
     * Integer for status and Double for the coordinates.
     */
    private ArrayList<LatLng> parsePoints(String data) {
        ArrayList<LatLng> linePoints = new ArrayList<>();
        // 解析
        JSONObject dataJson = (JSONObject) JSONValue.parse(data);
        Integer status;
        if (dataJson != null) {
            status = (Integer) dataJson.get("status");
            if (status != null && status == 0) {
                // point_size is only logged, not checked against the array length.
                Integer total = (Integer) dataJson.get("point_size"); //抓路总计点数
                LogUtil.e("track total = " + total );
                JSONArray stayPoints = (JSONArray) dataJson.get("points");
                if(stayPoints == null || stayPoints.isEmpty()){
                    return linePoints;
                }
                int len = stayPoints.size();
                for (int i = 0; i < len; i++) {
                    JSONObject ele = (JSONObject) stayPoints.get(i);
                    final Double latitude = (Double) ele.get("latitude");
                    final Double longitude = (Double) ele.get("longitude");
                    LatLng latLng = new LatLng(latitude, longitude);
                    linePoints.add(latLng);
                }
            }
        }
        return linePoints;
    }
    /**
     * Loads a trace through TestLocalData and filters it with getLocationArraylist. It stores the
     * result as srcLinePoints before sending the same points for rectifying, so the source line
     * can be drawn while the request is still in flight. A null trackObject does nothing.
     */
    private void readLocalFile(){
        TestLocalData.readTraceFileData(this, new TestLocalData.readLocalDataCallBack() {
            @Override
            public void readDataFinished(JSONObject trackObject) {
                if(trackObject != null) {
                    LogUtil.e("抓路开始");
                    ArrayList<RectifyBean> beans1 = getLocationArraylist(trackObject);
                    srcLinePoints = initSrcList(beans1);
                    String trackPoints = parsePointsToString(beans1);
                    LogUtil.e("parsePointsToString = " + trackPoints);
                    String rectifyOption = "need_mapmatch:1|transport_mode:auto|denoise_grade:2|vacuate_grade:0";
                    doTrackRectify(trackPoints, rectifyOption);
                }
            }
        });
    }
    /**
     * Collects points the same way as getLocationArraylist but returns them sorted by timestamp
     * with no filtering. Each value in trackObject must be a JSON object, which may hold a
     * pt_wgs_list_v1 array and a result object; both feed one list.
     */
    private List<RectifyBean> getTrackArraylist(JSONObject trackObject){
        List<PointInfoBaidu> tracejointList = new ArrayList<>();
        for (Map.Entry<String, Object> entry : trackObject.entrySet()) {
            JSONObject dataNode = (JSONObject) entry.getValue();
            JSONObject resultPoint = (JSONObject) dataNode.get("result");
            JSONArray subTracearray = (JSONArray) dataNode.get("pt_wgs_list_v1");
            if (subTracearray != null) {
                // Reads every element except the last, each as timestamp,longitude,latitude.
                // Fields 2 and 1 go through LocationUtils.convertWgs84LatlngToBdLatlng as latitude
                // and longitude, and each point is tagged G.
                for(int i=0; i<subTracearray.size()-1; i++ ){
                    String ele = (String) subTracearray.get(i);
                    String[] rawLocation = ele.split(",");
                    String timeStamp = rawLocation[0];
                    String latsSt = rawLocation[2];
                    String lngSt = rawLocation[1];
                    LatLng newlatLng = LocationUtils.convertWgs84LatlngToBdLatlng(Double.parseDouble(latsSt),Double.parseDouble(lngSt));

                    PointInfoBaidu ps = new PointInfoBaidu();
                    ps.mLatlng = newlatLng;
                    ps.lat = newlatLng.latitude;
                    ps.lng = newlatLng.longitude;
                    ps.mTimeStamp = timeStamp;
                    ps.type = "G";
                    tracejointList.add(ps);
                }
            }
            // A missing bd_location skips only this node's result point; the sampled points from
            // the array above are already in the list.
            if (resultPoint != null) {
                String gps = (String) resultPoint.get("bd_location");
                if(gps == null){
                    continue;
                }
                String[] gpss = gps.split(",");
                String strLng = gpss[1];
                String strLat = gpss[0];
                // The second comma field becomes the latitude and the first the longitude, so
                // bd_location is read as longitude,latitude.
                LatLng loc = new LatLng(Double.parseDouble(strLng), Double.parseDouble(strLat));

                PointInfoBaidu ps = new PointInfoBaidu();
                ps.mLatlng = loc;
                ps.lat = loc.latitude;
                ps.lng = loc.longitude;
                ps.mTimeStamp = (String) dataNode.get("timestamp");

                String type = (String) resultPoint.get("type");
                // type must be a numeric string; null or non-numeric text throws
                // NumberFormatException and aborts the whole read.
                int type_int = Integer.parseInt(type);

                // Maps the numeric type to a letter tag. Codes without a case, such as 6, fall
                // back to N, the same tag as 0.
                switch (type_int) {
                    case 0:
                        ps.type = "N";
                        break;
                    case 1:
                        ps.type = "G";
                        break;
                    case 2:
                        ps.type = "W";
                        break;
                    case 3:
                        ps.type = "H";
                        break;
                    case 4:
                        ps.type = "C";
                        break;
                    case 5:
                        ps.type = "O";
                        break;
                    case 50:
                        ps.type = "GO";
                        break;
                    default:
                        ps.type = "N";
                        break;
                }
                tracejointList.add(ps);
            }
        }
        // Sorting puts points from both sources into a single timestamp order.
        tracejointList.sort(comparator);
        LogUtil.e("filter source size = " + tracejointList.size());
        List<RectifyBean> traceBeans = new ArrayList<>();
        for(int i=0; i<tracejointList.size(); i++){
            PointInfoBaidu point = tracejointList.get(i);
            traceBeans.add(new RectifyBean(point.mTimeStamp, point.lat, point.lng));
        }
        return traceBeans;
    }
    /**
     * Builds the same sorted point list as getTrackArraylist, then narrows it through four stages
     * in fixed order: StrategyFilter, speedFilter, StatisticalTraceFilter and
     * StopAggregation.mergeStayPoints. The list must be sorted first, because speedFilter only
     * compares each point with its neighbour. The surviving points become RectifyBeans that carry
     * their own timestamps.
     */
    public ArrayList<RectifyBean> getLocationArraylist(JSONObject trackObject){
        ArrayList<RectifyBean> traceBeans = new ArrayList<>();
        List<PointInfoBaidu> tracejointList = new ArrayList<>();
        for (Map.Entry<String, Object> entry : trackObject.entrySet()) {
            JSONObject dataNode = (JSONObject) entry.getValue();
            JSONObject resultPoint = (JSONObject) dataNode.get("result");
            JSONArray subTracearray = (JSONArray) dataNode.get("pt_wgs_list_v1");
            if (subTracearray != null) {
                // Same layout as in getTrackArraylist: every element but the last, read as
                // timestamp,longitude,latitude.
                for(int i=0; i<subTracearray.size()-1; i++ ){
                    String ele = (String) subTracearray.get(i);
                    String[] rawLocation = ele.split(",");
                    String timeStamp = rawLocation[0];
                    String latsSt = rawLocation[2];
                    String lngSt = rawLocation[1];
                    LatLng newlatLng = LocationUtils.convertWgs84LatlngToBdLatlng(Double.parseDouble(latsSt),Double.parseDouble(lngSt));

                    PointInfoBaidu ps = new PointInfoBaidu();
                    ps.mLatlng = newlatLng;
                    ps.lat = newlatLng.latitude;
                    ps.lng = newlatLng.longitude;
                    ps.mTimeStamp = timeStamp;
                    ps.type = "G";
                    tracejointList.add(ps);
                }
            }
            if (resultPoint != null) {
                String gps = (String) resultPoint.get("bd_location");
                if(gps == null){
                    continue;
                }
                String[] gpss = gps.split(",");
                String strLng = gpss[1];
                String strLat = gpss[0];
                // As in getTrackArraylist, the second bd_location field is used as the latitude.
                LatLng loc = new LatLng(Double.parseDouble(strLng), Double.parseDouble(strLat));

                PointInfoBaidu ps = new PointInfoBaidu();
                ps.mLatlng = loc;
                ps.lat = loc.latitude;
                ps.lng = loc.longitude;
                ps.mTimeStamp = (String) dataNode.get("timestamp");

                String type = (String) resultPoint.get("type");
                int type_int = Integer.parseInt(type);

                switch (type_int) {
                    case 0:
                        ps.type = "N";
                        break;
                    case 1:
                        ps.type = "G";
                        break;
                    case 2:
                        ps.type = "W";
                        break;
                    case 3:
                        ps.type = "H";
                        break;
                    case 4:
                        ps.type = "C";
                        break;
                    case 5:
                        ps.type = "O";
                        break;
                    case 50:
                        ps.type = "GO";
                        break;
                    default:
                        ps.type = "N";
                        break;
                }
                tracejointList.add(ps);
            }
        }
        LogUtil.e("抓路点数" +  tracejointList.size());
        tracejointList.sort(comparator);

        LogUtil.e("filter source size = " + tracejointList.size());
        List<PointInfoBaidu>  strategyFilter = StrategyFilter.filter(tracejointList);
        LogUtil.e("filter cell size = "+ strategyFilter.size());
        // speedFilter removes points from the list it is given and returns that same list.
        List<PointInfoBaidu> filterSpeedlist = speedFilter(strategyFilter);
        LogUtil.e("filter speed size = "+ filterSpeedlist.size());

        List<PointInfoBaidu>  filterOutlier = StatisticalTraceFilter(filterSpeedlist);
        LogUtil.e("filter Statistical size = "+ filterOutlier.size());


        // Only the stay-point merge is timed, because start is read just before it.
        long start = System.currentTimeMillis();
        //停留点聚合
        List<PointInfoBaidu> stayPointlist = StopAggregation.getInstance().mergeStayPoints(filterOutlier);
        LogUtil.e("filter stop dura = "+ (System.currentTimeMillis() - start));
        LogUtil.e("filter stop size = "+ stayPointlist.size());
        for(int i=0; i<stayPointlist.size(); i++){
            PointInfoBaidu point = stayPointlist.get(i);
            traceBeans.add(new RectifyBean(point.mTimeStamp,  point.lat,point.lng));
        }
        return traceBeans;
    }
    /**
     * Walks adjacent pairs and drops the later point when the speed between the two reaches the
     * limit for their active_status values, editing beans in place. For example, 500 m in 36 s is
     * 0.01 h, or 50000 m/h; with both statuses 2 the limit is 10000, so the later point is
     * removed. Lists with fewer than two points come back unchanged.
     */
    private List<PointInfoBaidu> speedFilter(List<PointInfoBaidu> beans){
        if(beans.size() < 2){
            LogUtil.e("speedFilter not enough points.");
            return beans;
        }
        for(int i=0;i<beans.size()-1;i++){
            LatLng pos = beans.get(i).mLatlng;
            LatLng nextpos = beans.get(i+1).mLatlng;
            float distance = (float) DistanceUtil.getDistance(pos, nextpos);
            long nexttime = TimeUtil.getDataFromTimeStamp(beans.get(i+1).mTimeStamp).getTime();
            long fomertime = TimeUtil.getDataFromTimeStamp(beans.get(i).mTimeStamp).getTime();
            // Milliseconds divided by 3600000 give hours, so 36000 ms becomes 0.01.
            float time_hour = (float) (nexttime - fomertime) / (3600 * 1000);
            // Equal timestamps would divide by zero, and pairs less than 1 m apart are kept
            // without any speed check.
            if(time_hour == 0 || distance < 1.0){
                continue;
            }
            float speed = distance / time_hour;
            float speedLimit = getSpeedLimit(i, beans.get(i).active_status, beans.get(i+1).active_status);
            if(speed >= speedLimit){
                LogUtil.e("speedfilter remove item = " + beans.get(i+1).mTimeStamp + " | status = " + beans.get(i+1).active_status +" | dis = " + distance + " | speed = " + speed);
                LogUtil.e("speedfilter pos = " + pos.toString()  + " | next pos = " + nextpos.toString());
                beans.remove(i+1);
                // Decrementing i makes the loop compare the same kept point with the point that
                // followed the removed one; at i = 0 it becomes -1 and the loop increment brings
                // it back to 0.
                i--;
            }
        }
        return beans;
    }
    /**
     * A specific limit applies only when both points share one active_status: 1 gives
     * SPEED_MOTIONLESS_LIMIT, 2 and 3 give SPEED_WALK_LIMIT, 4 gives SPEED_RIDE_LIMIT and 9 gives
     * SPEED_CAR_LIMIT. Any other shared status, or a change such as 2 then 4, gives
     * SPEED_FILTER_LIMIT (500000 m/h). idx does not affect the result.
     */
    private float getSpeedLimit(int idx, int formerActiveStatus, int nextActiveStatus){
        float speedLimit = SPEED_FILTER_LIMIT;
        if(formerActiveStatus == nextActiveStatus){
            switch (formerActiveStatus){
                case 1:
                    speedLimit = SPEED_MOTIONLESS_LIMIT;
                    break;
                case 2:
                case 3:
                    speedLimit = SPEED_WALK_LIMIT;
                    break;
                case 4:
                    speedLimit = SPEED_RIDE_LIMIT;
                    break;
                case 9:
                    speedLimit = SPEED_CAR_LIMIT;
                    break;
            }
        }
        return speedLimit;
    }




}
