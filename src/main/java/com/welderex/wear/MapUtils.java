/*
 * Static helpers that share no state. They read and write typed SharedPreferences values chosen by
 * the runtime class of the value, and percent-encode values. buildSignedQuery builds a sorted,
 * encoded key=value query, and signHmacSha1 signs a query with a secret. Further helpers build
 * camera-update messages, convert dp to pixels, set up a GL surface view and parse a public key.
 */
package com.welderex.wear;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceHolder;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.base.amap.api.mapcore.IGLSurfaceView;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MapUtils {
    public static Object getPreference(Context context, String name, String key, Object defaultValue) {
        // The branch is picked from the simple class name of defaultValue. A null default throws
        // NullPointerException. Any type other than String, Integer, Boolean, Float or Long
        // returns null without reading. Mode 0 is Context.MODE_PRIVATE.
        String simpleName = defaultValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
        if ("String".equals(simpleName)) {
            return sharedPreferences.getString(key, (String) defaultValue);
        }
        if ("Integer".equals(simpleName)) {
            return Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultValue).intValue()));
        }
        if ("Boolean".equals(simpleName)) {
            return Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        }
        if ("Float".equals(simpleName)) {
            return Float.valueOf(sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue()));
        }
        if ("Long".equals(simpleName)) {
            return Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultValue).longValue()));
        }
        return null;
    }

    public static String signHmacSha1(String httpMethod, String query, String secret) throws Exception {
        String signature;
        String urlEncode = urlEncode(query);
        String upperCase = httpMethod.toUpperCase();
        // The string to sign joins the upper-cased method, the encoded slash and the encoded query
        // with &. For "get" and "a=1" it is "GET&%2F&a%3D1".
        String stringToSign = upperCase + "&%2F&" + urlEncode;
        // The HMAC key is the secret followed by &, taken as UTF-8 bytes. The digest is
        // Base64-encoded with NO_WRAP, so no line break enters the value.
        String signingKey = secret + "&";
        if (TextUtils.isEmpty(signingKey) || TextUtils.isEmpty(stringToSign)) {
            signature = null;
        } else {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(signingKey.getBytes("UTF-8"), "UTF-8"));
            byte[] digest = mac.doFinal(stringToSign.getBytes("UTF-8"));
            signature = (digest == null || digest.length == 0) ? null : Base64.encodeToString(digest, Base64.NO_WRAP);
        }
        // The signature is percent-encoded so it can go into a query string.
        return urlEncode(signature);
    }

    public static void putPreference(Context context, String name, String key, Object value) {
        // Same type dispatch as getPreference. An unsupported type still commits an empty edit,
        // and commit writes synchronously.
        String simpleName = value.getClass().getSimpleName();
        SharedPreferences.Editor edit = context.getSharedPreferences(name, 0).edit();
        if ("String".equals(simpleName)) {
            edit.putString(key, (String) value);
        } else if ("Integer".equals(simpleName)) {
            edit.putInt(key, ((Integer) value).intValue());
        } else if ("Boolean".equals(simpleName)) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if ("Float".equals(simpleName)) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if ("Long".equals(simpleName)) {
            edit.putLong(key, ((Long) value).longValue());
        }
        edit.commit();
    }

    public static void savePreference(Context context, String name, String key, Object value) {
        // Behaves exactly as putPreference, including the synchronous commit.
        String simpleName = value.getClass().getSimpleName();
        SharedPreferences.Editor edit = context.getSharedPreferences(name, 0).edit();
        if ("String".equals(simpleName)) {
            edit.putString(key, (String) value);
        } else if ("Integer".equals(simpleName)) {
            edit.putInt(key, ((Integer) value).intValue());
        } else if ("Boolean".equals(simpleName)) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if ("Float".equals(simpleName)) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if ("Long".equals(simpleName)) {
            edit.putLong(key, ((Long) value).longValue());
        }
        edit.commit();
    }

    public static String urlEncode(String value) {
        try {
            // After form encoding, + becomes %20, * becomes %2A and %7E goes back to ~, so "a b*~"
            // turns into "a%20b%2A~". Null stays null, and an encoding failure gives an empty
            // string.
            return value == null ? null : URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static AbstractCameraUpdateMessage newCameraPosition(CameraPosition cameraPosition) {
        AbstractCameraUpdateMessage message = new PositionCameraMessage();
        message.nowType = AbstractCameraUpdateMessage.Type.newCameraPosition;
        // The target is projected to pixel coordinates at level 20 and stored as geoPoint. With no
        // position or no target, only the type is set and the other fields keep their defaults.
        if (cameraPosition != null) {
            LatLng latLng = cameraPosition.target;
            if (latLng != null) {
                DPoint pixel = VirtualEarthProjection.latLongToPixelsDouble(latLng.latitude, cameraPosition.target.longitude, 20);
                message.geoPoint = new DPoint(pixel.x, pixel.y);
                message.zoom = cameraPosition.zoom;
                message.bearing = cameraPosition.bearing;
                message.tilt = cameraPosition.tilt;
                message.cameraPosition = cameraPosition;
            }
        }
        return message;
    }

    public static AbstractCameraUpdateMessage zoomOut() {
        AbstractCameraUpdateMessage message = new ZoomCameraMessage();
        message.nowType = AbstractCameraUpdateMessage.Type.zoomBy;
        // A zoomBy amount of -1 lowers the zoom by one.
        message.amount = -1.0f;
        return message;
    }

    public static com.amap.api.col._3sl.u6 newRequestQueue(String name) {
        return com.amap.api.col._3sl.u6.i(new com.amap.api.col._3sl.k6.a_2().b(name).e());
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to nearest. For example, 10.3
        // dp at density 2.0 gives 20.6 + 0.5 = 21.1, so 21 px.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static AbstractCameraUpdateMessage rotateTo(float bearing) {
        AbstractCameraUpdateMessage message = new PositionCameraMessage();
        message.nowType = AbstractCameraUpdateMessage.Type.newCameraPosition;
        // Only the type and bearing are set; position, zoom and tilt keep their defaults.
        message.bearing = bearing;
        return message;
    }

    /**
     * These three methods ignore their arguments and do nothing.
     */
    public static void noopLog(String first, String second, boolean enabled) {}

    public static void noopSave(String first, String second, boolean enabled) {}

    public static void noopWrite(String first, String second, boolean enabled) {}

    public static PublicKey publicKeyFromString(String keyData) throws Exception {
        try {
            // The key text is decoded by KeyDecoder and read as an X.509 SubjectPublicKeyInfo
            // structure.
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(KeyDecoder.decode(keyData));
            return KeyFactory.getInstance(com.amap.api.col._3sl.t5.m("EUlNB")).generatePublic(x509EncodedKeySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    public static void configureView(IGLSurfaceView view, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        // The surface format changes only when an alpha channel is requested and the holder is not
        // null. The context factory and a config chooser with all six sizes are set in every case.
        if (alphaSize > 0) {
            SurfaceHolder holder = view.getHolder();
            if (holder != null) {
                holder.setFormat(-3);
            }
        }
        view.setEGLContextFactory(new GLContextFactory());
        view.setEGLConfigChooser(new GLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
    }

    public static AbstractCameraUpdateMessage zoomAt(float amount, Point point) {
        AbstractCameraUpdateMessage message = new ZoomCameraMessage();
        message.nowType = AbstractCameraUpdateMessage.Type.zoomBy;
        message.amount = amount;
        // Unlike zoomOut, the amount comes from the caller and the point is stored as focus.
        message.focus = point;
        return message;
    }

    public static com.amap.api.col._3sl.u6 newThreadPool(int coreSize, int maxSize, BlockingQueue<Runnable> blockingQueue, String name) {
        return com.amap.api.col._3sl.u6.i(new com.amap.api.col._3sl.k6.a_2().a(coreSize).h(maxSize).d(blockingQueue).b(name).e());
    }

    public static AbstractCameraUpdateMessage moveTo(Point point) {
        AbstractCameraUpdateMessage message = new PositionCameraMessage();
        message.nowType = AbstractCameraUpdateMessage.Type.newCameraPosition;
        // The screen Point is copied into geoPoint as it is, with no projection, unlike
        // newCameraPosition which projects a LatLng.
        message.geoPoint = new DPoint(point.x, point.y);
        return message;
    }

    public static String buildSignedQuery(Map<String, String> map, String accessKeyId) {
        String query;
        // TreeMap keeps keys in natural String order, which fixes the parameter order. Caller
        // entries are added last, so they replace any default with the same key.
        TreeMap treeMap = new TreeMap();
        treeMap.put("AccessKeyId", accessKeyId);
        treeMap.put("SignatureMethod", "HMAC-SHA1");
        treeMap.put("SignatureVersion", "1.0");
        treeMap.put("SignatureNonce", UUID.randomUUID().toString());
        // Timestamp is in GMT with milliseconds and a literal Z suffix.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        treeMap.put("Timestamp", simpleDateFormat.format(new Date()));
        treeMap.putAll(map);
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            // Only values are percent-encoded and keys go in as given. A null value becomes
            // "key=null", because urlEncode returns null.
            arrayList.add(((String) entry.getKey()) + "=" + urlEncode((String) entry.getValue()));
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            sb.append((String) it.next());
            sb.append("&");
        }
        query = sb.toString();
        // The map always holds the five default keys, so the string is non-empty and cutting the
        // last character removes only the trailing &. For a caller map {Action=X}, the result
        // starts "AccessKeyId=...&Action=X&SignatureMethod=HMAC-SHA1&SignatureNonce=...".
        return query.substring(0, query.length() - 1);
    }
}
