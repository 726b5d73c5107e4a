/*
 * Works out what the map shows for watches and the phone: the bubble and marker state of an
 * offline or powered-off watch, the start and end markers of a route, and marker bitmaps built
 * from a bubble view stacked over an icon. Taps on a watch avatar or bubble are debounced before
 * the location action dialog opens. Phone fixes arrive through a lazily built listener, which
 * either forwards a fix to the LocationChangeListener or asks for a retry. Static accessors expose
 * private state to that anonymous listener. A delayed check updates every marker once connecting
 * has lasted 30 seconds.
 */
package com.welderex.wear;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.SleepTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XiaomiOsUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class MapFctFragmentLocationPresenter implements CloudCallback {
    public interface ResultCallback {
        void onResult(String result);
    }
    private boolean initialized = false;
    /**
     * checkConnectTimeout acts only while this is true and connectStartTime is positive;
     * connectStartTime is compared against System.currentTimeMillis().
     */
    private boolean isConnecting = false;
    private long connectStartTime = 0L;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Despite its name, this is the debounce timestamp of onWatchAvatarClick, so avatar taps
     * within 1500 ms of the last accepted one are dropped.
     */
    private long lastLocationTime = 0L;
    /**
     * Debounce timestamp of onWatchBubbleClick, kept apart from the avatar one so a tap on one
     * target does not block the other.
     */
    private long lastRefreshTime = 0L;
    private Map<String, Long> dateTimeByEid = new HashMap<>();

    private Map<String, Long> lastUpdateTimes = new HashMap<>();
    private Map<String, String> cachedStatuses = new HashMap<>();

    /**
     * Built at most once by initPhoneLocationListener; a non-null value makes later calls return
     * early.
     */
    private LocationProvider.OnLocationChangeListener locationListener2;

    private boolean active = false;
    private long lastEmotionTime = 0L;

    private Map<String, String> cachedLocationTexts = new HashMap<>();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private Runnable focusRefreshTask = null;

    private void onBubbleViewCreated(View bubbleView) {}

    private void onBubbleViewDetached(View bubbleView) {}

    private BralalorApp app;
    private String pendingEid = null;
    private Map<String, JSONObject> cachedJsonParams = new HashMap<>();
    private Map<String, String> deviceStatusCache = new HashMap<>();

    private ResultCallback callback;

    public interface LocationChangeListener {
        void onGuardLocationChange(String eid, int power, String lct, JSONObject jsonMotionParams);
        void onWatchLocationChange(String eid, int power, String lct);
        void onPhoneLocationChange(boolean success, XunLatLng xy);
    }
    /**
     * Receives only phone fixes that isPhoneLocationAccepted approves.
     */
    private LocationChangeListener locationListener;
    private MapAdapterApi mapController;
    private MapConstant.MapProvider mapProvider;
    private Context context;
    /**
     * Iterated by checkConnectTimeout; null values are skipped there.
     */
    private Map<String, XunMarker> markers;
    /**
     * Only the first and last points are used, as the route start and end markers.
     */
    private ArrayList<XunLatLng> routePoints = new ArrayList<>();
    /**
     * The end and start markers are replaced, never duplicated: each redraw removes the old one
     * from the map before adding the new one.
     */
    private XunMarker endMarker;
    private XunMarker navStartMarker;
    /**
     * While false, the phone location listener ignores every callback and leaves retry state
     * untouched.
     */
    private boolean phoneLocationEnabled;
    private Handler retryHandler;
    /**
     * Reset to 0 when a phone fix is accepted, together with clearing all pending messages on
     * retryHandler.
     */
    private int retryCount = 0;

    // Fills the bubble and the marker for a watch that is offline or powered off.
    private void applyOfflineMarkerState(BubbleContent bubbleContent, XunMarker marker,
                                         WatchData watchData, Integer power, boolean switchOff) {
        // Set before any branching so that every return path leaves the bubble in connect state 2
        // with movement hidden.
        bubbleContent.setConnectState(2);

        String eid = watchData.getEid();
        boolean supportSport = app.getCurWatchConfigData().isSport_state();
        bubbleContent.setSupportSport(supportSport);
        bubbleContent.setShowMovement(false);

        // All marker extras and click listeners are cleared up front; the branches below turn back
        // on only what their case needs, so nothing carries over from the marker's previous state.
        marker.setHasNormal(Boolean.FALSE);
        marker.setHasMovement(Boolean.FALSE);
        marker.setHasHealth(Boolean.FALSE);
        marker.setBubbleClickListener(null);
        marker.setAlertClickListener(null);
        marker.setAllowCollapsedClick(Boolean.FALSE);

        LogUtil.i("MapFctFragmentLocationPresenter \u914d\u7f6e\u79bb\u7ebf\u72b6\u6001: eid=" + eid +
                ", supportSport=" + supportSport + ", isPowerOff=" + switchOff);

        // This is a reference comparison, true only when the display location is the very same
        // object as the offline location, or when both are null.
        boolean isLocationOffline = (watchData.getDisplayLocation() == watchData.getOfflineLocation());
        boolean shouldShowTip = shouldShowOfflineTip(watchData);
        boolean shouldShowLocation = shouldShowOfflineLocation(watchData);
        boolean showMovement = shouldShowTip || shouldShowLocation || isLocationOffline;
        // Per-watch setting stored under the eid followed by "offline_location_status"; only the
        // exact value "1" enables it, and the default "0" disables it.
        boolean functionEnable = "1".equals(app.getStringValue(eid + "offline_location_status", "0"));
        boolean isNonAdminAccountMismatch = isAccountMismatch(watchData);
        boolean isAdmin = app.isMeAdmin(watchData);
        // All three must hold: MIUI, HyperOS version at least 3, and a find-device support version
        // of 2 or more.
        boolean isMIUISupport = AndroidUtil.isMIUI(app)
                && XiaomiOsUtil.isHyperOsVersionAtLeast(3)
                && (XiaomiOsUtil.getFindDeviceSupportVersion(context) >= 2);

        // Power-off path: when no estimated power-on time can be found, control falls through to
        // the offline cases below, which overwrite status type 22 with 21.
        if (switchOff) {
            bubbleContent.setStatusType(22);
            String deviceOnTime = app.getStringValue(eid + "device_power_on_time", "");
            String formattedTime;

            // Only a stored power-on time that still lies in the future is shown
            if (!TextUtils.isEmpty(deviceOnTime) && !"0".equals(deviceOnTime)) {
                // Both values are parsed as longs and compared numerically, so they must share one
                // format; a stored time that is not a number is logged and treated as absent.
                String currentTs = TimeUtil.getTimeStampLocal();
                try {
                    if (Long.parseLong(deviceOnTime) > Long.parseLong(currentTs)) {
                        formattedTime = TimeUtil.getDayTime2(deviceOnTime);
                    } else {
                        formattedTime = null;
                    }
                } catch (NumberFormatException e) {
                    LogUtil.w("MapFctFragmentLocationPresenter \u5f00\u673a\u65f6\u95f4\u683c\u5f0f\u9519\u8bef: " + deviceOnTime);
                    formattedTime = null;
                }
            } else {
                formattedTime = null;
            }

            // Without a stored power-on time, take the end of the scheduled power-off period
            if (formattedTime == null && app.isOpenSleepTime(eid)) {
                String sleepTimeJson = app.getStringValue(eid + Constants.KEY_SLEEP_TIME, "");
                // An empty string or an empty JSON array skips parsing altogether.
                if (!TextUtils.isEmpty(sleepTimeJson) && !sleepTimeJson.equals("[]")) {
                    try {
                        // A non-array value fails the cast, and a null parse result fails on
                        // size(); both land in the catch below and leave formattedTime null.
                        JSONArray jsonArray = (JSONArray) JSONValue.parse(sleepTimeJson);
                        if (jsonArray.size() > 0) {
                            SleepTime sleepTime = new SleepTime();
                            // Only the first schedule entry is consulted.
                            SleepTime.toBeSleepTimeBean(sleepTime, (JSONObject) jsonArray.get(0));
                            if ("1".equals(sleepTime.type) && isWithinSleepPeriod(sleepTime)) {
                                // Builds today's end time. If it has already passed, the next day
                                // is used: with an end of 07:00, at 23:00 the result is tomorrow
                                // 07:00, while at 06:00 it is today 07:00.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sleepTime.endhour));
                                calendar.set(Calendar.MINUTE, Integer.parseInt(sleepTime.endmin));
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                // The end time is formatted with this 17-digit pattern before
                                // getDayTime2 turns it into display text.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                                String endTimeStr = dateFormat.format(calendar.getTime());
                                formattedTime = TimeUtil.getDayTime2(endTimeStr);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("MapFctFragmentLocationPresenter \u89e3\u6790\u5b9a\u65f6\u5f00\u5173\u673a\u6570\u636e\u5f02\u5e38: " + e.getMessage());
                    }
                }
            }

            // With a known power-on time, every path in this block returns, so the offline cases
            // below are not reached.
            if (formattedTime != null) {
                String offlineTip = app.getString(R.string.watch_is_powered_off) + "\uff0c" +
                        app.getString(R.string.estimated_power_on_time, formattedTime);

                // Drawer mode: the collapsed marker shows an alert title and the expanded part
                // shows the power-off tip as its movement line.
                if (showMovement && functionEnable) {
                    String alertTitle;
                    String iconType;
                    // Matching account, device support and an already known offline location lead
                    // to the map-location title with the "offline_location" icon.
                    if (!isNonAdminAccountMismatch && isMIUISupport && isLocationOffline) {
                        alertTitle = context.getString(R.string.no_network_map_location);
                        iconType = "offline_location";
                    } else {
                        // This point is reached only when the case above failed. If the account
                        // matches or the user is admin, and the device is supported, only the
                        // plain power-off tip is shown, with no alert.
                        if ((!isNonAdminAccountMismatch || isAdmin) && isMIUISupport) {
                            bubbleContent.setStatusText(offlineTip);
                            LogUtil.i("MapFctFragmentLocationPresenter \u7ba1\u7406\u5458+\u8d26\u53f7\u4e0d\u4e00\u81f4\uff0c\u4e0d\u5c55\u793a\u79bb\u7ebf\u4f4d\u7f6e\uff0c\u53ea\u663e\u793a\u5173\u673a\u72b6\u6001: "
                                    + offlineTip);
                            return;
                        }
                        // Any other combination, such as an unsupported device or a non-admin with
                        // a mismatched account, offers the click-to-view title.
                        alertTitle = context.getString(R.string.click_to_view_offline);
                        iconType = "click_to_view_offline";
                    }
                    bubbleContent.setStatusText(alertTitle);
                    marker.setHasAlert(Boolean.TRUE);
                    marker.setAlertText(alertTitle);
                    marker.setAlertIconType(iconType);
                    marker.setHasMovement(Boolean.TRUE);
                    marker.setMovementText(offlineTip);
                    LogUtil.i("MapFctFragmentLocationPresenter \u7ec4\u5408\u663e\u793a\u79bb\u7ebf\u4f4d\u7f6e\u548c\u5173\u673a\u72b6\u6001\uff08\u62bd\u5c49\u6a21\u5f0f\uff09: \u6536\u8d77=" +
                            alertTitle + ", \u5c55\u5f00\u7b2c1\u9879=" + alertTitle + ", \u5c55\u5f00\u7b2c2\u9879=" + offlineTip + ", iconType=" + iconType);
                    return;
                }

                // Feature off or nothing to show: the plain tip is shown. An admin with a
                // mismatched account on a supported device also gets the mismatch dialog.
                bubbleContent.setStatusText(offlineTip);
                LogUtil.i("MapFctFragmentLocationPresenter \u9884\u8ba1\u5f00\u673a\u65f6\u95f4\u72b6\u6001: " + offlineTip);
                if (functionEnable && isNonAdminAccountMismatch && isAdmin && isMIUISupport) {
                    showAccountMismatchDialog2(context, watchData);
                }
                return;
            }
        }

        // The next four cases split on the same flags. The first two together cover feature on,
        // matching account and supported device, told apart by whether an offline location is
        // known yet.
        if (functionEnable && !isNonAdminAccountMismatch && isMIUISupport && !isLocationOffline) {
            bubbleContent.setStatusType(21);
            bubbleContent.setStatusText(context.getString(R.string.offline_location_locating));
            marker.setHasAlert(Boolean.FALSE);
            marker.setBubbleClickListener(null);
            marker.setAlertClickListener(null);
            marker.setAllowCollapsedClick(Boolean.FALSE);
            LogUtil.i("MapFctFragmentLocationPresenter \u60c5\u51b50\uff1a\u65e0\u7f51\u7edc\u5b9a\u4f4d\u542f\u52a8\u4f46\u8fd8\u6ca1\u5b9a\u4f4d\u5230\u4f4d\u7f6e\uff0c\u663e\u793a'\u624b\u8868\u5df2\u79bb\u7ebf\uff0c\u65e0\u7f51\u7edc\u5b9a\u4f4d\u4e2d'");
            return;
        }

        // The offline location is already known here, so the bubble shows the map-location text
        // without an alert.
        if (functionEnable && !isNonAdminAccountMismatch && isMIUISupport && isLocationOffline) {
            bubbleContent.setStatusType(21);
            bubbleContent.setStatusText(context.getString(R.string.no_network_map_location));
            marker.setHasAlert(Boolean.FALSE);
            LogUtil.i("MapFctFragmentLocationPresenter \u60c5\u51b51\uff1a\u6ee1\u8db3\u6240\u6709\u6761\u4ef6\uff0c\u663e\u793a'\u65e0\u7f51\u7edc\u5b9a\u4f4d\u4f4d\u7f6e'");
            return;
        }

        // Feature on, with either an unsupported device or a non-admin with a mismatched account.
        if (functionEnable && ((isNonAdminAccountMismatch && !isAdmin) || !isMIUISupport)) {
            bubbleContent.setStatusType(21);
            bubbleContent.setStatusText(context.getString(R.string.click_to_view_offline));
            marker.setHasAlert(Boolean.FALSE);
            LogUtil.i("MapFctFragmentLocationPresenter \u60c5\u51b52\uff1a\u975e\u7ba1\u7406\u5458+\u8d26\u53f7\u4e0d\u4e00\u81f4 \u6216 \u8bbe\u5907\u4e0d\u652f\u6301\uff0c\u663e\u793a'\u70b9\u51fb\u67e5\u770b\u79bb\u7ebf\u4f4d\u7f6e'");
            // Within this branch, admin with a matching account implies an unsupported device. The
            // inner check singles out the case where the OS qualifies but the find-device version
            // is below 2, and shows the unsupported-version dialog only then.
            if (isAdmin && !isNonAdminAccountMismatch) {
                boolean miui = AndroidUtil.isMIUI(app);
                boolean hyperOsVersionAtLeast = XiaomiOsUtil.isHyperOsVersionAtLeast(3);
                int findDeviceSupportVersion = XiaomiOsUtil.getFindDeviceSupportVersion(context);
                if (miui && hyperOsVersionAtLeast && findDeviceSupportVersion < 2) {
                    showAppVersionUnsupportedDialog(context, watchData);
                }
            }
            return;
        }

        // Only the admin with a mismatched account on a supported device reaches here with the
        // feature on; the dialog is shown, and the bubble still gets the default offline text
        // below.
        if (functionEnable && isNonAdminAccountMismatch && isAdmin && isMIUISupport) {
            showAccountMismatchDialog2(context, watchData);
        }
        // Default case, also taken whenever the feature is off.
        bubbleContent.setStatusType(21);
        bubbleContent.setStatusText("\u79bb\u7ebf\u4e2d");
        marker.setHasAlert(Boolean.FALSE);
        LogUtil.i("MapFctFragmentLocationPresenter \u60c5\u51b53/4\uff1a\u663e\u793a'\u79bb\u7ebf\u4e2d'");
    }

    private void onOfflineBubbleClick(WatchData watchData, View view) {
        // Without a context there is nothing to show a toast or dialog on, so the tap is ignored.
        if (context == null) {
            return;
        }
        String account = getOfflineLocateAccount(watchData);
        // An empty or missing account produces a toast here, whereas onOfflineAlertClick ignores
        // that case silently.
        if (!TextUtils.isEmpty(account)) {
            handleOfflineLocateAccount(watchData, account);
        } else {
            ToastHelper.showToast(context, "\u672a\u83b7\u53d6\u5230\u65e0\u7f51\u7edc\u5b9a\u4f4d\u5f00\u542f\u8d26\u53f7\u4fe1\u606f", 0);
        }
    }

    // Places the start and end markers of the current route.
    private void drawNaviStartEndMarkers() {
        // routePoints must be non-empty, or get(0) throws; with a single point both markers sit on
        // the same spot.
        int size = routePoints.size();
        XunLatLng start = routePoints.get(0);
        XunLatLng end = routePoints.get(size - 1);
        XunMarker oldStartMarker = this.navStartMarker;
        if (oldStartMarker != null) {
            mapController.removeMarker(oldStartMarker);
            this.navStartMarker = null;
        }
        // An anchor of (0.5, 0.89) puts the coordinate at the horizontal centre, 89% down the
        // bitmap, and z-index 6 stacks these markers above lower layers.
        XunMarker startMarker = this.navStartMarker = new XunMarker(context).setXunLatLng(start)
                .setBitmap(BitmapFactory.decodeResource(context.getResources(), 2131234888)).setAnchor(0.5F, 0.89F)
                .setzIndex(6.0F).setTag("navi_start_marker");
        mapController.addMarker(context, startMarker, false);
        XunMarker oldEndMarker = this.endMarker;
        if (oldEndMarker != null) {
            mapController.removeMarker(oldEndMarker);
            this.endMarker = null;
        }
        XunMarker newEndMarker = this.endMarker = new XunMarker(context).setXunLatLng(end)
                .setBitmap(BitmapFactory.decodeResource(context.getResources(), 2131232302)).setAnchor(0.5F, 0.89F)
                .setzIndex(6.0F).setTag("navi_end_marker");
        mapController.addMarker(context, newEndMarker, false);
    }

    /**
     * Static accessors like this one let the anonymous phone location listener read private state
     * through the outer instance.
     */
    static Context getContext(MapFctFragmentLocationPresenter presenter) {
        return presenter.context;
    }

    // Stacks the bubble view above the marker icon; falls back to the icon alone.
    private Bitmap createCombinedMarkerBitmap(Context context, Bitmap icon, View bubbleView) {
        try {
            Bitmap bubble = ImageUtil.convertViewToBitmap(bubbleView);
            if (bubble == null) {
                LogUtil.d("MapFctFragmentLocationPresenter  \u6c14\u6ce1Bitmap\u8f6c\u6362\u5931\u8d25\uff0c\u4f7f\u7528\u539f\u59cb\u56fe\u6807");
                return icon;
            }
            // The canvas is as wide as the wider bitmap and as tall as both plus a 10 px gap, with
            // each bitmap centred by integer division. For example, a 200x50 bubble over a 60x80
            // icon gives a 200x140 canvas, with the bubble at (0,0) and the icon at (70,60).
            int max = Math.max(icon.getWidth(), bubble.getWidth());
            Bitmap combined = Bitmap.createBitmap(max, icon.getHeight() + bubble.getHeight() + 10,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            canvas.drawBitmap(bubble, (max - bubble.getWidth()) / 2, 0.0F, null);
            canvas.drawBitmap(icon, (max - icon.getWidth()) / 2, bubble.getHeight() + 10, null);
            LogUtil.d("MapFctFragmentLocationPresenter  \u6210\u529f\u521b\u5efa\u7ec4\u5408Marker\u56fe\u6807");
            return combined;
        } catch (Exception e) {
            LogUtil.d("MapFctFragmentLocationPresenter  \u521b\u5efa\u7ec4\u5408Marker\u56fe\u6807\u5931\u8d25: "
                    + e.getMessage());
            return icon;
        }
    }

    private void onOfflineAlertClick(WatchData watchData, View view) {
        // Same guard as onOfflineBubbleClick; an empty account does nothing here.
        if (context == null) {
            return;
        }
        String account = getOfflineLocateAccount(watchData);
        if (!TextUtils.isEmpty(account)) {
            handleOfflineLocateAccount(watchData, account);
        }
    }

    static boolean isPhoneLocationEnabled(MapFctFragmentLocationPresenter presenter) {
        return presenter.phoneLocationEnabled;
    }

    // Builds the phone marker with a bubble showing the distance to the watch.
    private Bitmap createPhoneLocationBubbleBitmap(Context context, WatchData watchData, XunLatLng phoneLatLng) {
        try {
            View view = LayoutInflater.from(context).inflate(2131559828, null);
            TextView textView = (TextView) view.findViewById(2131368834);
            // The distance text appears only when map data for this watch is authorised and the
            // watch has a display coordinate; otherwise the fallback label is shown without the
            // colour change.
            if (PersonalAuth.isMapDataAuthorised(app, watchData.getEid())) {
                LocationData displayLocation = watchData.getDisplayLocation();
                if (displayLocation != null && displayLocation.getXunLatLng() != null) {
                    // Distance is computed from the BD09 coordinates of the phone and of the
                    // watch's display location.
                    double distance = XunLatLng.calculateDistanceByLatlng(phoneLatLng.latitudeBD09,
                            phoneLatLng.longitudeBD09, displayLocation.getXunLatLng().latitudeBD09,
                            displayLocation.getXunLatLng().longitudeBD09);
                    String nickname = watchData.getNickname();
                    String text;
                    // Values of 1000 or more are divided by 1000 and shown with one decimal, while
                    // smaller ones are rounded to whole numbers: 2345 gives 2.3, and 850 gives
                    // 850.
                    if (distance >= 1000.0) {
                        text = String.format("\u4f60\u79bb%s %.1f\u516c\u91cc >", nickname,
                                Double.valueOf(distance / 1000.0));
                    } else {
                        text = String.format("\u4f60\u79bb%s %.0f\u7c73 >", nickname,
                                Double.valueOf(distance));
                    }
                    LogUtil.d("MapFctFragmentLocationPresenter  \u8ba1\u7b97\u624b\u673a\u8ddd\u79bb\u7ed3\u679c: "
                            + distance);
                    try {
                        // Highlight the part between the first two spaces
                        int firstSpace = text.indexOf(' ');
                        int highlightStart = firstSpace + 1;
                        int secondSpace = text.indexOf(' ', highlightStart);
                        if (firstSpace != -1 && secondSpace != -1 && secondSpace < text.length()) {
                            SpannableString spannable = new SpannableString(text);
                            int highlightColor = Color.parseColor("#3B80F7");
                            // The number is coloured #3B80F7, and the text before and after it
                            // #333333.
                            spannable.setSpan(new ForegroundColorSpan(highlightColor), highlightStart, secondSpace, 33);
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, highlightStart, 33);
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), secondSpace,
                                    text.length(), 33);
                            textView.setText(spannable);
                        } else {
                            textView.setText("\u6211\u7684\u4f4d\u7f6e");
                            textView.setTextColor(Color.parseColor("#8592AD"));
                        }
                    } catch (Exception e) {
                        textView.setText("\u6211\u7684\u4f4d\u7f6e");
                        textView.setTextColor(Color.parseColor("#8592AD"));
                        new StringBuilder().append("Error applying spannable text: ").append(e.getMessage());
                    }
                } else {
                    textView.setText("\u6211\u7684\u4f4d\u7f6e");
                }
            } else {
                textView.setText("\u6211\u7684\u4f4d\u7f6e");
            }
            // The bubble is stacked over the user avatar. If anything fails here, the catch
            // returns the avatar alone.
            return createCombinedMarkerBitmap(context, createUserAvatarBitmap(context, watchData, app), view);
        } catch (Exception e) {
            LogUtil.d("MapFctFragmentLocationPresenter  \u521b\u5efa\u624b\u673a\u4f4d\u7f6e\u6c14\u6ce1\u5931\u8d25: "
                    + e.getMessage());
            return createUserAvatarBitmap(context, watchData, app);
        }
    }

    private void scheduleConnectTimeoutCheck() {
        // Fires one check after 30 s on the main looper. Because checkConnectTimeout re-checks
        // isConnecting and the elapsed time, a check that fires after connecting has ended does
        // nothing.
        new Handler(Looper.getMainLooper()).postDelayed(() -> checkConnectTimeout(), 30000L);
    }

    static ResultCallback getResultCallback(MapFctFragmentLocationPresenter presenter) {
        return presenter.callback;
    }

    private static Bitmap decodeResBitmap(Resources resources, int resId) {
        return ImageUtil.decodeBitmapRes(resources, resId);
    }

    static BralalorApp getApp(MapFctFragmentLocationPresenter presenter) {
        return presenter.app;
    }

    private void onWatchAvatarClick(WatchData watchData, View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps are compared with the last accepted one, and ignored taps do not move it: a tap at
        // 0 ms is accepted, at 1000 ms ignored, at 1600 ms accepted.
        if (currentTimeMillis - lastLocationTime < 1500L) {
            return;
        }
        // The timestamp is updated even when authorisation fails below, so an unauthorised tap
        // also starts the 1500 ms window.
        lastLocationTime = currentTimeMillis;
        if (PersonalAuth.isMapDataAuthorised(app, watchData.getEid())) {
            showLocationActionDialog(watchData);
        }
    }

    static LocationChangeListener getLocationListener(MapFctFragmentLocationPresenter presenter) {
        return presenter.locationListener;
    }

    private void initPhoneLocationListener() {
        // Calling this again keeps the listener that already exists.
        if (locationListener2 != null) {
            return;
        }
        locationListener2 = new LocationProvider.OnLocationChangeListener() {
            @Override
            public void onLocationChanged(boolean success, XunLatLng latLng) {
                LogUtil.d("MapFctFragmentLocationPresenter   onLocationChanged: " + success + " " + latLng
                        + ", currentRetryCount: " + MapFctFragmentLocationPresenter.getRetryCount(MapFctFragmentLocationPresenter.this)
                        + ", enablePhoneLocation: " + MapFctFragmentLocationPresenter.isPhoneLocationEnabled(MapFctFragmentLocationPresenter.this));
                // Callbacks that arrive while phone location is disabled leave the retry count and
                // retry handler as they are.
                if (!MapFctFragmentLocationPresenter.isPhoneLocationEnabled(MapFctFragmentLocationPresenter.this)) {
                    LogUtil.d("MapFctFragmentLocationPresenter  onLocationChanged: phone location disabled, ignoring callback");
                    return;
                }
                // Runs for every enabled callback, accepted or not, before the acceptance check.
                MapFctFragmentLocationPresenter.onPhoneLocationResult(MapFctFragmentLocationPresenter.this);
                // An accepted fix stops locating, zeroes the retry count and drops every pending
                // message on retryHandler, which therefore must be set by then; only then is the
                // fix forwarded, if a listener exists.
                if (MapFctFragmentLocationPresenter.isPhoneLocationAccepted(MapFctFragmentLocationPresenter.this, success, latLng)) {
                    MapFctFragmentLocationPresenter.setPhoneLocating(MapFctFragmentLocationPresenter.this, false);
                    MapFctFragmentLocationPresenter.setRetryCount(MapFctFragmentLocationPresenter.this, 0);
                    MapFctFragmentLocationPresenter.getRetryHandler(MapFctFragmentLocationPresenter.this).removeCallbacksAndMessages(null);
                    if (MapFctFragmentLocationPresenter.getLocationListener(MapFctFragmentLocationPresenter.this) != null) {
                        MapFctFragmentLocationPresenter.getLocationListener(MapFctFragmentLocationPresenter.this).onPhoneLocationChange(success, latLng);
                    }
                } else {
                    // A rejected fix is handed to the retry logic instead of the listener.
                    MapFctFragmentLocationPresenter.retryPhoneLocation(MapFctFragmentLocationPresenter.this);
                }
            }
        };
    }

    private void onWatchBubbleClick(WatchData watchData, View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same 1500 ms debounce as the avatar tap, using its own timestamp.
        if (currentTimeMillis - lastRefreshTime < 1500L) {
            return;
        }
        lastRefreshTime = currentTimeMillis;
        if (PersonalAuth.isMapDataAuthorised(app, watchData.getEid())) {
            showLocationActionDialog(watchData);
        }
    }

    static int getRetryCount(MapFctFragmentLocationPresenter presenter) {
        return presenter.retryCount;
    }

    // After 30 seconds of connecting, updates the status text of every marker.
    private void checkConnectTimeout() {
        // All three conditions are needed: connecting is in progress, a start time was recorded,
        // and at least 30000 ms have passed. markers must be non-null when they hold.
        if (isConnecting && connectStartTime > 0L && System.currentTimeMillis() - connectStartTime >= 30000L) {
            LogUtil.d("MapFctFragmentLocationPresenter  \u8fde\u63a5\u8d85\u65f630\u79d2\uff0c\u66f4\u65b0\u72b6\u6001\u6587\u6848\u4e3a'\u6682\u672a\u8fde\u63a5\u5230\u624b\u8868'");
            for (Map.Entry<String, XunMarker> entry : markers.entrySet()) {
                XunMarker value = entry.getValue();
                if (value != null) {
                    updateConnectTimeoutStatus(value);
                }
            }
        }
    }

}
