/*
 * Sends recorded track points to a track rectification web service and turns its reply back into
 * points. rectifyTrackAsync serializes the points with buildPointsJson, which converts each
 * timestamp through parseTimestamp. It picks a transport mode from the first point's active status
 * and submits postForm to the given executor. parseTrackResponse later takes the reply string
 * together with the original segment and spreads the returned points evenly over that segment's
 * time span.
 */
package com.welderex.wear;

import com.baidu.mapapi.model.LatLng;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.TimeUtil;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class TrackRectifier {

    /**
     * Reads a yyyyMMddHHmmssSSS string in the default time zone and returns whole seconds since
     * the epoch, dropping the milliseconds. Input that does not parse throws a RuntimeException
     * wrapping the ParseException.
     */
    private static long parseTimestamp(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        try {
            Date sdate = sdf.parse(timestamp);
            if (sdate != null) {
                return sdate.getTime()/1000;
            } else {
                return -1;
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);

        }
    }

    /**
     * Returns an empty list when the reply is not a JSON object, status is missing or nonzero,
     * total is missing or at most 1, or points is missing or empty. The segment must have at least
     * one point.
     */
    public static ArrayList<PointInfoBaidu> parseTrackResponse(String jsonResponse, TraceSegment segment) {
        ArrayList<PointInfoBaidu> trackSamples = new ArrayList<PointInfoBaidu>();
        JSONObject jsonResponseObject = (JSONObject) JSONValue.parse(jsonResponse);
        if (jsonResponseObject == null) {
            return trackSamples;
        }
        Integer status = (Integer) jsonResponseObject.get("status");
        if (status == null) {
            return trackSamples;
        }
        // 接口返回失败
        if (status != 0) {
            return trackSamples;
        }
        Integer total = (Integer) jsonResponseObject.get("total");
        LogUtil.e("track total = "+total);
        if (total == null || total <= 1) {
            return trackSamples;
        }


        int activeStatus = segment.getActiveStatus();
        ArrayList<PointInfoBaidu> origin_samples = segment.getPoints();
        // The spacing is the segment's duration divided by total, truncated: a duration of 100
        // with total 3 gives 33, so the returned points get offsets 0, 33 and 66 from the first
        // original timestamp.
        long deltaTimestamp = TimeUtil.getDurationFromTwoStamp(origin_samples.get(0).mTimeStamp, segment.getPoints().get(segment.getPoints().size() - 1).mTimeStamp) / total;
        String startTimestamp = segment.getPoints().get(0).mTimeStamp;
        JSONArray pointArray = (JSONArray) jsonResponseObject.get("points");
        if (pointArray == null || pointArray.isEmpty()) {
            return trackSamples;
        }
        for (int i=0;i< pointArray.size(); i++) {
            JSONObject pointObj = (JSONObject) pointArray.get(i);
            // A missing or non-Double latitude or longitude makes this line throw.
            Double lat = (Double) pointObj.get("latitude");
            Double lon = (Double) pointObj.get("longitude");
            LatLng outPoint = new LatLng(lat, lon);
            PointInfoBaidu point = new PointInfoBaidu();
            point.mLatlng = outPoint;
            point.mTimeStamp = TimeUtil.getTimestampByDuration(startTimestamp, deltaTimestamp * i);
            // Every returned point takes the segment's active status.
            point.active_status = activeStatus;
            trackSamples.add(point);
        }
        return trackSamples;
    }
    /**
     * Each entry holds the coordinates, the timestamp in epoch seconds and a fixed input
     * coordinate type of bd09ll.
     */
    private static String buildPointsJson(List<PointInfoBaidu> trackSamples) {
        JSONArray jsonArray = new JSONArray();
        for (int i=0; i<trackSamples.size(); i++) {
            JSONObject obj = new JSONObject();
            obj.put("latitude", trackSamples.get(i).mLatlng.latitude);
            obj.put("longitude", trackSamples.get(i).mLatlng.longitude);
            obj.put("loc_time", parseTimestamp(trackSamples.get(i).mTimeStamp));
            obj.put("coord_type_input", "bd09ll");
            jsonArray.add(obj);
        }
        return jsonArray.toJSONString();
    }

    /**
     * trackSamples must not be empty, because the first point selects the mode. Status 3 or 4
     * selects walking, 2 riding, 9 driving, and anything else auto; status 2 gives
     * need_mapmatch:1|transport_mode:riding|denoise_grade:2|vacuate_grade:0.
     */
    public static Future<String> rectifyTrackAsync(final List<PointInfoBaidu> trackSamples, ExecutorService fixedTheadPool) throws Exception {
        final String pointsJson = buildPointsJson(trackSamples);
        String option = "need_mapmatch:1|transport_mode:";
        String mode = "auto";
        if (trackSamples.get(0).active_status== 4
                || trackSamples.get(0).active_status == 3) {
            mode = "walking";
        } else if (trackSamples.get(0).active_status == 2) {
            mode = "riding";
        } else if (trackSamples.get(0).active_status == 9) {
            mode = "driving";
        }
        option += mode;
        option += "|denoise_grade:2|vacuate_grade:0";
        final String rectify_option = option;
        // A TreeMap keeps the keys sorted, so the form body lists ak, point_list and
        // rectify_option in that order.
        final Map<String, String> params = new TreeMap<>();
        params.put("point_list", pointsJson);
        params.put("rectify_option", rectify_option);
        params.put("ak", "YOUR_BAIDU_AK");


        return fixedTheadPool.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // With fewer than 10 samples, params is replaced by null, so postForm returns an
                // empty string without sending a request.
                return postForm("https://api.map.baidu.com/rectify/v1/track", (trackSamples.size() >= 10) ? params : null);
            }
        });
    }

    /**
     * Returns an empty string for a null or empty URL or parameter map, or when an IOException
     * occurs. Other exceptions reach the caller, through the Future when postForm runs from
     * rectifyTrackAsync.
     */
    public static String postForm(String urlString, Map<String, String> params) throws Exception {
        if (urlString == null || urlString.isEmpty() || params == null || params.isEmpty())
            return "";
        // 构建请求参数字符串
        StringBuilder dataString = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the values are URL-encoded; the keys are appended as given, and the trailing
            // ampersand is removed afterwards.
            dataString.append(entry.getKey())
                    .append("=")
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                    .append("&");
        }
        if (dataString.length() > 0) {
            dataString.deleteCharAt(dataString.length() - 1); // 删除最后一个&
        }

        HttpURLConnection conn = null;
        try {
            // 创建URL对象
            URL url = new URL(urlString);
            // 打开连接
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST"); // 设置请求方法为POST
            conn.setConnectTimeout(3000); // 设置连接超时时间
            conn.setReadTimeout(3000); // 设置读取超时时间
            conn.setDoOutput(true); // 设置为可输出流，用于发送POST请求参数
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // 设置请求头Content-Type
            OutputStream dos = conn.getOutputStream();
            dos.write(dataString.toString().getBytes());
            dos.flush();
            dos.close();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            // 读取服务器响应
            BufferedReader reader = new BufferedReader(in);
            StringBuffer strBuf = new StringBuffer();
            String line;
            // Response lines are joined without separators, so line breaks in the body are lost.
            while ((line = reader.readLine()) != null) {
                strBuf.append(line);
            }
            reader.close();
            in.close();
            // 返回服务器响应内容
            LogUtil.e("返回的内容: " + strBuf.toString());
            return strBuf.toString();
        } catch (IOException e) {

            LogUtil.e("请求失败: " + e.getMessage());
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
