package com.evdevan.xun;

import com.baidu.mapapi.search.aoi.AoiSearch;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.evdevan.xun.beans.ADShowData;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.EFence;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.MyUserData;
import com.evdevan.xun.beans.OfflineMapData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.RelationSel;
import com.evdevan.xun.beans.WarningInfo;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchUpDateInfo;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ConfigData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: it keeps the preferences (values stored encrypted with the app's AES code,
 * except the "NoEncrypt" ones), the session, the current user with the families and watches the
 * cloud reported, the runtime state of each watch, the bound NetService, and the app's directories.
 */
public class BralalorApp extends Application {
    public static final String ACTION_LOGOUT = "com.evdevan.xun.action.logout";
    public static final String ACTION_CLEAR_CACHE_MAP = "com.evdevan.xun.action.clear.cache.map";
    /** The login state saveLoginOKResult stores once a login went through. */
    public static final int LOGIN_STATE_OK = 259;
    private static final String PREFS_NAME = "bralalor_prefs";
    private static final String KEY_TOKEN = "login_token";
    private static final String KEY_LOGIN_STATE = "login_stae";
    private static final String KEY_LOGIN_ID = "last_user";

    private static BralalorApp instance;
    private static File rootDir;
    private static long lastClickTime;

    public static Activity mTopActivity;
    public static String mDeviceModel;
    public static ArrayList<RelationSel> relationSels = new ArrayList<>();

    private SharedPreferences prefs;
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetService netService;
    private boolean netServiceBound = false;
    private final ServiceConnection netConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            netService = ((NetService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            netService = null;
            netServiceBound = false;
        }
    };

    private MyUserData curUser;
    private String token;

    // Flags screens read and write directly.
    public boolean isCurrentRunningForeground = false;
    /** The watch's NFC cards: the card service, the card the transit and door card screens work on, the lists. */
    public com.miui.tsmclient.sesdk.NorlaTixService norlaTixService;
    public com.miui.tsmclient.sesdk.SeCard curSelectTransCard;
    public com.miui.tsmclient.sesdk.SeCard curSelectDoorCard;
    public java.util.List<com.miui.tsmclient.sesdk.SeCard> supportTransCardList;
    public java.util.List<com.miui.tsmclient.sesdk.SeCard> issuedTransCardList;
    public boolean isPrivacyRequested = false;
    public boolean isAccountDeleted = false;
    public boolean isPreparedComplete = false;
    public boolean isGroupChatTopHintsClose = false;
    public boolean isMessagePrivateTopHintsClose = false;
    public boolean isMessageGroupTopHintsClose = false;
    public boolean isVideoTopHintsClose = false;
    public int callState = 0;
    public int status = 0;
    public int wifi = 0;
    public long size = 0;
    public String miit_oaid = "";
    public String mAudioPath;
    public String isLoginToStore;
    public String deviceUpdateEid;
    public String time_interval_onoff;

    // Runtime state of the watches, by eid.
    private final HashMap<String, Integer> mWatchIsOn = new HashMap<>();
    private final HashMap<String, Integer> mWatchOfflineState = new HashMap<>();
    private final HashMap<String, Integer> mChargeState = new HashMap<>();
    private final HashMap<String, Integer> watchStateMap = new HashMap<>();
    private final HashMap<String, Long> batteryTimeMap = new HashMap<>();
    private final HashMap<String, Long> requestTimeMap = new HashMap<>();
    private final HashMap<String, Long> batteryReportTimeMap = new HashMap<>();
    private final HashMap<String, Long> timeOfRecentBattery = new HashMap<>();
    /** When each watch (by eid) was last shut down from the watch manager. */
    public HashMap<String, Long> timeWatchShutDown;
    private final HashMap<String, ArrayList<EFence>> mWatchEFence = new HashMap<>();
    private final HashMap<String, Boolean> forceRecordState = new HashMap<>();
    private final HashMap<String, Boolean> forceRecording = new HashMap<>();
    private final HashMap<String, Boolean> forceTakePhotoState = new HashMap<>();
    private final HashMap<String, ArrayList<WarningInfo>> mWarningMsg = new HashMap<>();
    private final HashMap<String, HashMap<String, ArrayList<ChatMsgEntity>>> mSosCollectList = new HashMap<>();
    private final ArrayList<ChatMsgEntity> mSosChatList = new ArrayList<>();
    private final ArrayList<String> sosTempTaskList = new ArrayList<>();
    private final ArrayList<ADShowData> adShowList = new ArrayList<>();
    /** The offline map screens' rows (headers and cities) and the cities AMap offers for download. */
    private final ArrayList<OfflineMapData> mListCityMap = new ArrayList<>();
    private final ArrayList<OfflineMapCity> cityMap = new ArrayList<>();
    private final HashSet<Integer> videoCallSNs = new HashSet<>();
    private AoiSearch mAoiSearch;
    private final HashSet<String> groupChatUnread = new HashSet<>();
    private final HashSet<String> groupMsgUnread = new HashSet<>();
    private final HashSet<String> privateMsgUnread = new HashSet<>();
    /** The chat page's messages and notices, per watch, read from the database once. */
    private final HashMap<String, ArrayList<ChatMsgEntity>> chatMsgMap = new HashMap<>();
    private final HashMap<String, ArrayList<com.evdevan.xun.NoticeManage.beans.NoticeMsgData>> noticeMsgMap = new HashMap<>();
    private final HashMap<String, Integer> newNoticeMsg = new HashMap<>();
    private final HashSet<String> newSpamSms = new HashSet<>();
    private boolean hasNewSystemMessage;
    private boolean hasNewLifeMessage;
    private String noticeMsgOpenGid;
    private int noticeMsgOpenType;
    private final ArrayList<String> bindRequests = new ArrayList<>();
    /** The SN of each bind request sent, to the admin tag it was sent with. */
    private final HashMap<String, String> bindRequestSN = new HashMap<>();
    /** A watch binding is under way (the binding screens turn it on, the last one off). */
    private boolean bindingMode;

    private Object mAoiPolygon;
    private String mSosFamily;
    private String foregroundSosEid;
    private String groupMsgOpenGid;
    private String friendRequest;
    private String mWatchChangeRequest;
    private boolean mSosStartFlag = false;
    private boolean mUseCall = false;
    private int mBackHomeFlag = 0;
    private boolean mainActivityOpen = false;
    private boolean systemUpdateActivityOpen = false;
    private boolean isMsgPage = false;
    private boolean getAllGroupOK = false;
    private boolean bindAutoLogin = false;
    private boolean needInvalidFamilyDialog = false;
    private boolean noticePageFront = false;
    private boolean chatPageFront = false;
    private int frontend = 0;
    private boolean adSplashOnOff = false;
    private boolean adMainAdOnOff = false;
    private boolean adminBindFlag = false;
    private boolean firstSendTuibida = true;

    public static BralalorApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        norlaTixService = new com.miui.tsmclient.sesdk.NorlaTixService(this);
        initFileDirs();
        initRelationSels();
        resetCurUser();
        com.evdevan.xun.utils.ActivityLifecycleUtils.observeActivityLifeCycle(this);
        // The network starts only once the privacy prompt was agreed to.
        if (getIntValue("share_pref_privacy_prompt", 0) == 1) {
            startNetStervice();
        }
    }

    private void initRelationSels() {
        relationSels.clear();
        int[] images = {R.drawable.home_icon_xd, R.drawable.home_icon_xj, R.drawable.home_icon_yx,
                R.drawable.home_icon_xj_g, R.drawable.home_icon_ns_b, R.drawable.home_icon_ns_g,
                R.drawable.home_icon_ns_b, R.drawable.home_icon_ns_g, R.drawable.friend_icon_my_vip};
        int[] names = {R.string.dady, R.string.mom, R.string.shushu, R.string.aunt, R.string.gege_male,
                R.string.jiejie_female, R.string.diandi, R.string.meimei, R.string.friend_login};
        for (int i = 0; i < images.length; i++) {
            relationSels.add(new RelationSel(images[i], names[i]));
        }
    }

    public ArrayList<RelationSel> getRelationSels() {
        return relationSels;
    }

    // ---------------------------------------------------------------- preferences

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /** Strings are stored encrypted with the app's AES code. */
    public void setValue(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, AESUtil.encryptDataStr(value)).apply();
        }
    }

    public void setValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setValue(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** The size of an offline map download (AMap or Baidu), kept under its key. */
    public void updateDownFileSize(String key, long size) {
        setValue(key, size);
    }

    public void setStringValue(String key, String value) {
        setValue(key, value);
    }

    public void setIntValue(String key, int value) {
        setValue(key, value);
    }

    public void setBooleanValue(String key, boolean value) {
        setValue(key, value);
    }

    public String getStringValue(String key, String defValue) {
        String stored = readString(key);
        if (stored == null) {
            return defValue;
        }
        String plain = AESUtil.decryptDataStr(stored);
        return plain != null ? plain : defValue;
    }

    /** Stored as given, for values other parts (push, crash reports) read without the key. */
    public void setStringValueNoEncrypt(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getStringValueNoDecrypt(String key, String defValue) {
        String stored = readString(key);
        return stored != null ? stored : defValue;
    }

    private String readString(String key) {
        try {
            return prefs.getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public int getIntValue(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public long getLongValue(String key, long defValue) {
        try {
            return prefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean getBoolValue(String key, boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getBoolValue(key, defValue);
    }

    public boolean hasValue(String key) {
        return prefs.contains(key);
    }

    public void deletValue(String key) {
        prefs.edit().remove(key).apply();
    }

    // ---------------------------------------------------------------- session

    public String getToken() {
        if (token == null) {
            token = getStringValue(KEY_TOKEN, null);
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        setValue(KEY_TOKEN, token);
    }

    public String getLoginId() {
        return getStringValue(KEY_LOGIN_ID, null);
    }

    /** How the user signed in, as the login id's prefix tells it ("weixin@...", "qq@...", ...). */
    public String getLoginType() {
        return getLoginId();
    }

    public void setLoginId(String loginId) {
        setValue(KEY_LOGIN_ID, loginId);
    }

    public String getAccesskey() {
        return getStringValue("accessKey", "");
    }

    public void setAccessKey(String accessKey) {
        setValue("accessKey", accessKey);
    }

    public String getLastppssww() {
        return getStringValue("last_ppssww", null);
    }

    public void setLastppssww(String value) {
        setValue("last_ppssww", value);
    }

    public String getLastUnionId() {
        return getStringValue("last_unionid", null);
    }

    public void setLastUnionId(String unionId) {
        setValue("last_unionid", unionId);
    }

    public String getLoginXiaomiId() {
        return getStringValue("last_xiaomiid", null);
    }

    public void setLoginXiaomiId(String id) {
        setValue("last_xiaomiid", id);
    }

    public String getLoginPhoneNumber() {
        return getStringValue("login_phone_number", "");
    }

    public void setLoginPhoneNumber(String phone) {
        setValue("login_phone_number", phone);
    }

    public void saveLoginOKResult(int state) {
        setValue(KEY_LOGIN_STATE, state);
    }

    public int getLastLoginState() {
        return getIntValue(KEY_LOGIN_STATE, 0);
    }

    /** A saved session: the last login went through and its token is kept. */
    public boolean isAutoLogin() {
        return getLastLoginState() == LOGIN_STATE_OK && !TextUtils.isEmpty(getToken());
    }

    public boolean isHaveWatchList() {
        return curUser != null && curUser.getWatchList() != null && curUser.getWatchList().size() > 0;
    }

    public String getAES_KEY() {
        return netService != null ? netService.getAesKey() : null;
    }

    /** The login screen the "log in" entries open (activitys/LoginActivity). */
    public Class<?> getLoginClass() {
        return com.evdevan.xun.activitys.LoginActivity.class;
    }

    public String getIsLoginToStore() {
        return isLoginToStore;
    }

    public void setIsLoginToStore(String value) {
        isLoginToStore = value;
    }

    public void setGetAllGroupOK(boolean ok) {
        getAllGroupOK = ok;
    }

    public boolean getGetAllGroupOK() {
        return getAllGroupOK;
    }

    public void setBindAutoLogin(boolean bindAutoLogin) {
        this.bindAutoLogin = bindAutoLogin;
    }

    public void setIsNeedInvalidFamilyDialog(boolean need) {
        needInvalidFamilyDialog = need;
    }

    public boolean getIsNeedInvalidFamilyDialog() {
        return needInvalidFamilyDialog;
    }

    /**
     * Rebuilds the current user from what the last login saved (eid, uid, nickname); families and
     * watches come with the next group reply.
     */
    public void resetCurUser() {
        curUser = new MyUserData();
        curUser.setEid(getStringValue("login_eid", null));
        curUser.setUid(getStringValue("current_user_reflect_id", null));
        curUser.setNickname(getStringValueNoDecrypt("nick_name", null));
    }

    public void doLogout(String reason) {
        sdcardLog("doLogout: " + reason);
        saveLoginOKResult(0);
        setToken(null);
        if (netService != null) {
            netService.setLoginState(false);
        }
        curUser.getWatchList().clear();
        curUser.getFamilyList().clear();
        resetCurUser();
        sendBroadcast(new Intent(ACTION_LOGOUT));
        Intent intent = new Intent();
        intent.setClass(this, com.evdevan.xun.activitys.MainActivityNotLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** Starts the app over (e.g. after the map provider changed): the session ends and the start screen opens. */
    public void reStartApp() {
        doLogout("reStartApp");
        Intent intent = new Intent();
        intent.setClass(this, com.evdevan.xun.activitys.WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** Starts the app over (e.g. after the map provider changed): the session ends and the start screen opens. */
    /** The help centre; it opens on its own question list, whatever the topic the caller is on. */
    public Intent getHelpCenterIntent(Context context, String topic) {
        return new Intent().setClassName(context, "com.evdevan.xun.helpv2.UserHelpActivity");
    }

    /** Back to the main screen on the tab it was on. */
    public void startMainActivity(Context context) {
        startMainActivity(context, null);
    }

    /** Back to the main screen on the tab that type names (MainActivity.onNewIntent reads "type"). */
    public void startMainActivity(Context context, String type) {
        Intent intent = new Intent();
        intent.setClass(context, com.evdevan.xun.activitys.MainActivity.class);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void doLogoutByAccountDel(String reason) {
        isAccountDeleted = true;
        doLogout(reason);
    }

    /** The user left the last watch's group: logged out like any other logout. */
    public void doLogoutByOne(String reason) {
        doLogout(reason);
    }

    // ---------------------------------------------------------------- current user and watches

    public MyUserData getCurUser() {
        return curUser;
    }

    public ArrayList<WatchData> getWatchList() {
        return curUser != null ? curUser.getWatchList() : null;
    }

    public ArrayList<WatchData> getDeviceList() {
        return getWatchList();
    }

    public void setFocusWatch(WatchData watch) {
        curUser.setFocusWatch(this, watch);
    }

    public void setFocusPen(com.miui.zeus.landingpage.sdk.PenData pen) {
        curUser.setFocusPen(pen);
    }

    public boolean isMeAdmin(WatchData watch) {
        return curUser != null && curUser.isMeAdminByWatch(watch);
    }

    /** Keeps every watch of the user's families in the watch table (the list read at the next start). */
    public void saveAllFamilyToDB() {
        for (WatchData watch : new ArrayList<>(getWatchList())) {
            com.welderex.wear.WatchDataDao.getInstance(this).saveWatchData(watch);
        }
    }

    /** The family's admin is adminEid: set on it and on the user's family of the same group, then kept. */
    public void saveFamilyAdminEid(FamilyData family, String adminEid) {
        family.setAdminEId(adminEid);
        FamilyData mine = curUser.queryFamilyByGid(family.getFamilyId());
        if (mine != null) {
            mine.setAdminEId(adminEid);
        }
        saveAllFamilyToDB();
    }

    /** The phone number of the watch's admin, from the watch's contact book (null when unknown). */
    public String getAdminPhonenumber(String watchEid) {
        String adminEid = curUser.getAdminEidByWatch(curUser.queryWatchDataByEid(watchEid));
        PhoneNumber admin = getPhoneNumberByEid(adminEid, watchEid);
        return admin != null ? admin.number : null;
    }

    /** JSON posted to the voice assistant page: the session, the user and the focused watch. */
    public String getAiVoiceParams() {
        JSONObject params = new JSONObject();
        params.put("sid", getToken());
        if (curUser != null) {
            params.put("appEID", curUser.getEid());
            WatchData focus = curUser.getFocusWatch();
            if (focus != null) {
                params.put("watchEID", focus.getEid());
                params.put("deviceType", focus.getDeviceType());
            }
        }
        return params.toJSONString();
    }

    /** The session and watch parameters a web page of the app gets posted (as for the AI voice pages). */
    public String getRequestData() {
        return getAiVoiceParams();
    }

    /** Keeps the focus watch first, the rest in their order. */
    public void sortWatchListWithFocusProtection() {
        ArrayList<WatchData> list = getWatchList();
        WatchData focus = curUser.getFocusWatch();
        if (list == null || focus == null || !list.remove(focus)) {
            return;
        }
        list.add(0, focus);
    }

    /**
     * Builds the current user's families and watches from the group list of a 20092 reply: each
     * group {GID, AdminEid, Name, Endpoints:[...]}; an endpoint of Type 3 is a pen, one with a DeviceType
     * (or Type 2) a watch, the others are members. The focus watch and pen are kept if still bound.
     */
    public void parseJSONObjectGroups(JSONArray groups, boolean saveLocal) {
        ArrayList<FamilyData> families = new ArrayList<>();
        ArrayList<WatchData> watches = new ArrayList<>();
        if (groups != null) {
            for (Object item : groups) {
                if (!(item instanceof JSONObject)) {
                    continue;
                }
                JSONObject group = (JSONObject) item;
                String gid = (String) group.get("GID");
                FamilyData family = parseGroupEndpoints((JSONArray) group.get("Endpoints"), gid);
                family.setAdminEId((String) group.get("AdminEid"));
                family.setFamilyName((String) group.get("Name"));
                families.add(family);
                watches.addAll(family.getWatchlist());
            }
        }
        String focusEid = getStringValue("focus_watch_eid", null);
        curUser.setFamilyList(families);
        curUser.setWatchList(watches);
        if (focusEid != null && curUser.queryWatchDataByEid(focusEid) != null) {
            curUser.setFocusWatch(this, curUser.queryWatchDataByEid(focusEid));
        }
        // The pens of all groups; the focus stays on the same pen while it is still bound.
        curUser.getPenList().clear();
        for (FamilyData family : families) {
            for (WatchData pen : family.getPenList()) {
                curUser.getPenList().add((PenData) pen);
            }
        }
        PenData focusPen = curUser.getFocusPen() == null ? null
                : curUser.queryPenDataByEid(curUser.getFocusPen().getEid());
        curUser.setFocusPen(focusPen != null || curUser.getPenList().isEmpty() ? focusPen : curUser.getPenList().get(0));
        getAllGroupOK = true;
        if (saveLocal) {
            setValue("share_pref_groups_" + curUser.getEid(), groups == null ? "[]" : groups.toJSONString());
            saveAllFamilyToDB();
        }
    }

    public void parseJSONObjectGroups(JSONArray groups) {
        parseJSONObjectGroups(groups, true);
    }

    public FamilyData parseGroupEndpoints(JSONArray endpoints, String gid) {
        FamilyData family = new FamilyData();
        family.setFamilyId(gid);
        if (endpoints == null) {
            return family;
        }
        for (Object item : endpoints) {
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject ep = (JSONObject) item;
            String eid = (String) ep.get("EID");
            Object type = ep.get("Type");
            if (type instanceof Number && ((Number) type).intValue() == 3) {
                PenData pen = new PenData();
                pen.setEid(eid);
                pen.setFamilyId(gid);
                parseDevicePl(pen, ep);
                if (ep.get("Grade") != null) pen.setGrade(String.valueOf(ep.get("Grade")));
                if (ep.get("Semester") != null) pen.setSemester(String.valueOf(ep.get("Semester")));
                if (ep.get("Province") != null) pen.setProvince(String.valueOf(ep.get("Province")));
                if (ep.get("City") != null) pen.setCity(String.valueOf(ep.get("City")));
                if (ep.get("ImgUrl") != null) pen.setImgUrl(String.valueOf(ep.get("ImgUrl")));
                family.getPenList().add(pen);
            } else if (ep.get("DeviceType") != null || (type instanceof Number && ((Number) type).intValue() == 2)) {
                WatchData watch = new WatchData();
                watch.setEid(eid);
                watch.setFamilyId(gid);
                parseDevicePl(watch, ep);
                // the battery the cloud gave last (60052, kept by setBatteryLevel), also when it came before these groups
                String battery = getStringValue(eid + "battery_level", "-1");
                watch.setBattery(battery.matches("-?\\d+") ? Integer.parseInt(battery) : -1);
                // and the position it gave last (50032, kept in the location cache), so the map's card keeps it too
                watch.setCurLocation(com.welderex.wear.LocationCache.getInstance(this).getLocationData(eid));
                family.getWatchlist().add(watch);
            } else {
                MemberUserData member = new MemberUserData();
                member.setEid(eid);
                member.setFamilyId(gid);
                member.setUid((String) ep.get("UID"));
                member.setNickname((String) ep.get("NickName"));
                member.setCellNum((String) ep.get("SimNo"));
                if (ep.get("Custom") != null) {
                    member.getCustomData().setFromJsonStr(String.valueOf(ep.get("Custom")));
                }
                family.getMemberList().add(member);
                if (eid != null && eid.equals(curUser.getEid())) {
                    if (member.getUid() != null) {
                        curUser.setUid(member.getUid());
                    }
                    if (ep.get("Custom") != null) {
                        curUser.getCustomData().setFromJsonStr(String.valueOf(ep.get("Custom")));
                    }
                }
            }
        }
        return family;
    }

    /** Takes the device fields a profile (PL of 10262, or a group endpoint) carries. */
    public void parseDevicePl(WatchData watch, JSONObject pl) {
        if (watch == null || pl == null) {
            return;
        }
        if (pl.get("NickName") != null) watch.setNickname(String.valueOf(pl.get("NickName")));
        if (pl.get("SimNo") != null) watch.setCellNum(String.valueOf(pl.get("SimNo")));
        if (pl.get("DeviceType") != null) watch.setDeviceType(String.valueOf(pl.get("DeviceType")));
        if (pl.get("VerCur") != null) watch.setVerCur(String.valueOf(pl.get("VerCur")));
        if (pl.get("MachSn") != null) watch.setMachSn(String.valueOf(pl.get("MachSn")));
        if (pl.get("Imei") != null) watch.setImei(String.valueOf(pl.get("Imei")));
        if (pl.get("QrStr") != null) watch.setQrStr(String.valueOf(pl.get("QrStr")));
        if (pl.get("BtMac") != null) watch.setBtMac(String.valueOf(pl.get("BtMac")));
        if (pl.get("Birthday") != null) watch.setBirthday(String.valueOf(pl.get("Birthday")));
        if (pl.get("Sex") instanceof Number) watch.setSex(((Number) pl.get("Sex")).intValue());
        if (pl.get("Height") instanceof Number) watch.setHeight(((Number) pl.get("Height")).doubleValue());
        if (pl.get("Weight") instanceof Number) watch.setWeight(((Number) pl.get("Weight")).doubleValue());
        if (pl.get("Custom") != null) watch.getCustomData().setFromJsonStr(String.valueOf(pl.get("Custom")));
    }

    public ConfigData getConfigFormDeviceType(String deviceType, String verCur, String machSn) {
        ConfigData config = ConfigData.getInstance(verCur);
        try {
            if (config.analysisLocalCfg(this, deviceType, verCur, machSn) != null) {
                return config;
            }
        } catch (Exception e) {
            LogUtil.e("getConfigFormDeviceType local: " + e.getMessage());
        }
        try {
            config.analysisAssertsCfg(this, deviceType, verCur, machSn);
        } catch (Exception e) {
            LogUtil.e("getConfigFormDeviceType assets: " + e.getMessage());
        }
        return config;
    }

    public ConfigData getWatchConfigData(WatchData watch) {
        if (watch == null) {
            return ConfigData.getInstance(null);
        }
        return getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn());
    }

    public ConfigData getWatchConfigDataByEid(String eid) {
        return getWatchConfigData(curUser.queryWatchDataByEid(eid));
    }

    /** The watch's brand as its config names it (the netdisk brand when the config names none). */
    public String getWatchBrandName(WatchData watch) {
        ConfigData config = getWatchConfigData(watch);
        String brand = config.getTxt_watch_brand_name();
        return TextUtils.isEmpty(brand) ? config.getValue_xiaomi_netdisk_brand() : brand;
    }

    public ConfigData getCurWatchConfigData() {
        return getWatchConfigData(curUser != null ? curUser.getFocusWatch() : null);
    }

    public ConfigData getSettings() {
        return getCurWatchConfigData();
    }

    /** The watch's contact book, as the last contact sync stored it. */
    public ArrayList<PhoneNumber> getWatchContacts(String watchEid) {
        ArrayList<PhoneNumber> list = CloudBridgeUtil.parseContactListFromJsonStr(getStringValue(watchEid + "device_contact", null));
        return list != null ? list : new ArrayList<>();
    }

    public PhoneNumber getPhoneNumberByEid(String userEid, String watchEid) {
        if (userEid == null) {
            return null;
        }
        for (PhoneNumber number : getWatchContacts(watchEid)) {
            if (userEid.equals(number.userEid)) {
                return number;
            }
        }
        return null;
    }

    /** The contact list of the watch being bound (first setup), and whether it has been fetched. */
    private ArrayList<PhoneNumber> bindWhiteList = new ArrayList<>();
    private boolean bindWhiteListGetOk = false;

    public void setBindWhiteList(ArrayList<PhoneNumber> list) {
        bindWhiteList = list == null ? new ArrayList<>() : list;
    }

    public ArrayList<PhoneNumber> getBindWhiteList() {
        return bindWhiteList;
    }

    public void setBindWhiteListGetOk(boolean ok) {
        bindWhiteListGetOk = ok;
    }

    public boolean getBindWhiteListGetOk() {
        return bindWhiteListGetOk;
    }

    public PhoneNumber getPhoneWhiteDataByNumber(String watchEid, String phone) {
        if (phone == null) {
            return null;
        }
        for (PhoneNumber number : getWatchContacts(watchEid)) {
            if (phone.equals(number.number) || phone.equals(number.subNumber)) {
                return number;
            }
        }
        return null;
    }

    public PhoneNumber getPhoneNumberFromMemmberUser(MemberUserData user, List<PhoneNumber> contacts) {
        if (user == null || contacts == null) {
            return null;
        }
        for (PhoneNumber number : contacts) {
            if (user.getEid() != null && user.getEid().equals(number.userEid)) {
                return number;
            }
        }
        return null;
    }

    public String getRelation(PhoneNumber phone) {
        return phone != null ? phone.nickname : null;
    }

    public String getPhoneNumberFamilyNickname(PhoneNumber phone) {
        return getRelation(phone);
    }

    public int getUserAttriByEid(String watchEid, String userEid) {
        PhoneNumber number = getPhoneNumberByEid(userEid, watchEid);
        return number != null ? number.attri : -1;
    }

    public String getUserAvatarByEid(String watchEid, String userEid) {
        PhoneNumber number = getPhoneNumberByEid(userEid, watchEid);
        return number != null ? number.avatar : null;
    }

    /** The name the watch's family knows the user by, or the user id when the user isn't in it. */
    public String getUserNameByEid(String watchEid, String userEid) {
        PhoneNumber number = getPhoneNumberByEid(userEid, watchEid);
        return number != null && number.nickname != null ? number.nickname : userEid;
    }

    public String getUserNumberByEid(String userEid) {
        return curUser.queryNumberByEid(userEid);
    }

    public String getWatchPrivateGid(String watchEid) {
        return getPrivateGid(watchEid);
    }

    /** A user's private chat with a watch is kept under the watch eid joined with the user eid. */
    public String getPrivateGid(String watchEid) {
        return watchEid + "_" + curUser.getEid();
    }

    public String getPrivateChatId(String watchId) {
        return getPrivateGid(watchId);
    }

    public String getWatchEid(ChatMsgEntity message) {
        if (message == null) {
            return null;
        }
        if (curUser.queryWatchDataByEid(message.getmSrcId()) != null) {
            return message.getmSrcId();
        }
        return message.getmDstId();
    }

    /** The head of a user or watch: a cached picture when the head path names one, else the relation picture or the default. */
    public Drawable getHeadDrawableByFile(Resources res, String headPath, String eid, int defaultRes) {
        return getHeadDrawableByFile(res, headPath, eid, defaultRes, false);
    }

    public Drawable getHeadDrawableByFile(Resources res, String headPath, String eid, int defaultRes, boolean round) {
        return getHeadDrawableByFile(res, headPath, eid, defaultRes, round, false);
    }

    public Drawable getHeadDrawableByFile(Resources res, String headPath, String eid, int defaultRes, boolean round, boolean large) {
        String file = getWatchHeadLocalCachePath(headPath, eid);
        if (!file.isEmpty() && new File(file).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file);
            if (bitmap != null) {
                return new BitmapDrawable(res, bitmap);
            }
        }
        if (headPath != null && TextUtils.isDigitsOnly(headPath) && !headPath.isEmpty()) {
            int index = Integer.parseInt(headPath);
            if (index >= 0 && index < relationSels.size()) {
                return res.getDrawable(relationSels.get(index).ImageId, null);
            }
        }
        return res.getDrawable(defaultRes, null);
    }

    public Drawable getHeadDrawable(Resources res, String headPath, String eid, int defaultRes) {
        return getHeadDrawableByFile(res, headPath, eid, defaultRes);
    }

    /**
     * Asks the user to rate the app (AppScoreActivity) until a choice is kept under "app_score_state"
     * (the map calls it at most once a day).
     */
    public void checkAppScoreState(Activity activity) {
        if (activity == null || activity.isFinishing() || !TextUtils.isEmpty(getStringValue("app_score_state", ""))) {
            return;
        }
        activity.startActivity(new Intent(activity, com.evdevan.xun.activitys.AppScoreActivity.class));
    }

    /** The last step of setting up a watch: which of its functions are on (BindFunctionControlActivity). */
    public void checkSetFunctionList(Activity activity, WatchData watch) {
        Intent intent = new Intent(activity, com.evdevan.xun.activitys.BindFunctionControlActivity.class);
        intent.putExtra("watch_id", watch.getEid());
        activity.startActivity(intent);
    }

    /** A head path that is not a relation index names a picture kept in the icon cache; otherwise the path is empty. */
    public String getWatchHeadLocalCachePath(String headPath, String eid) {
        if (headPath == null || headPath.isEmpty() || TextUtils.isDigitsOnly(headPath)) {
            return "";
        }
        return new File(getIconCacheDir(), eid + "_" + headPath.hashCode() + ".jpg").getPath();
    }

    // ---------------------------------------------------------------- watch state

    public HashMap<String, Integer> getmWatchIsOn() {
        return mWatchIsOn;
    }

    public HashMap<String, Integer> getmWatchOfflineState() {
        return mWatchOfflineState;
    }

    public HashMap<String, Integer> getmChargeState() {
        return mChargeState;
    }

    public void setmChargeState(String eid, int state) {
        mChargeState.put(eid, state);
    }

    public void setChargingState(String eid, Integer state) {
        mChargeState.put(eid, state);
    }

    public HashMap<String, Integer> getChargingStateMap() {
        return mChargeState;
    }

    public void updatemWatchChargeState(String eid) {
        setValue(eid + "charge_state", mChargeState.containsKey(eid) ? mChargeState.get(eid) : 0);
    }

    public HashMap<String, Integer> getWatchStateMap() {
        return watchStateMap;
    }

    public void setWatchState(String eid, int state) {
        watchStateMap.put(eid, state);
    }

    public void setWatchBattery(WatchData watch, Integer battery) {
        if (watch != null && battery != null) {
            watch.setBattery(battery);
            batteryTimeMap.put(watch.getEid(), System.currentTimeMillis());
        }
    }

    public HashMap<String, Long> getBatteryTimeMap() {
        return batteryTimeMap;
    }

    public void setBatteryTime(String eid, long time) {
        batteryTimeMap.put(eid, time);
    }

    /** When each location request went out, by its request id (milliseconds). */
    public HashMap<String, Long> getRequestTimeMap() {
        return requestTimeMap;
    }

    public HashMap<String, Long> getBatteryReportTimeMap() {
        return batteryReportTimeMap;
    }

    public void setBatteryReportTime(String eid, long time) {
        batteryReportTimeMap.put(eid, time);
    }

    public HashMap<String, Long> gettimeOfRecentBattery() {
        return timeOfRecentBattery;
    }

    public void settimeOfRecentBattery(String eid, long time) {
        timeOfRecentBattery.put(eid, time);
    }

    public HashMap<String, ArrayList<EFence>> getmWatchEFence() {
        return mWatchEFence;
    }

    public boolean getForceRecordState(String eid) {
        return Boolean.TRUE.equals(forceRecordState.get(eid));
    }

    public void setForceRecordState(String eid, boolean state) {
        forceRecordState.put(eid, state);
    }

    public boolean isForceRecording(String eid) {
        return Boolean.TRUE.equals(forceRecording.get(eid));
    }

    public void setForceRecording(String eid, boolean state) {
        forceRecording.put(eid, state);
    }

    public void setForceTakePhotoState(String eid, boolean state) {
        forceTakePhotoState.put(eid, state);
    }

    public Object getmAoiPolygon() {
        return mAoiPolygon;
    }

    public void setmAoiPolygon(Object polygon) {
        mAoiPolygon = polygon;
    }

    // ---------------------------------------------------------------- sos, warnings, notices

    public HashMap<String, HashMap<String, ArrayList<ChatMsgEntity>>> getmSosCollectList() {
        return mSosCollectList;
    }

    public ArrayList<ChatMsgEntity> getmSosChatList() {
        return mSosChatList;
    }

    public HashMap<String, ArrayList<WarningInfo>> getmWarningMsg() {
        return mWarningMsg;
    }

    public HashMap<String, ArrayList<WarningInfo>> getWarningMap() {
        return getmWarningMsg();
    }

    public ArrayList<String> getSosTempTaskList() {
        return sosTempTaskList;
    }

    public boolean getmSosStartFlag() {
        return mSosStartFlag;
    }

    public void setmSosStartFlag(boolean flag) {
        mSosStartFlag = flag;
    }

    public String getmSosFamily() {
        return mSosFamily;
    }

    public void setmSosFamily(String familyId) {
        mSosFamily = familyId;
    }

    public void setForegroundSosEid(String eid) {
        foregroundSosEid = eid;
    }

    public String getForegroundSosEid() {
        return foregroundSosEid;
    }

    public String getGroupMsgOpenGid() {
        return groupMsgOpenGid;
    }

    public void setGroupMsgOpenGid(String gid) {
        groupMsgOpenGid = gid;
    }

    /** The family and notice type whose notice list is open (gid null: none). */
    public void setNoticeMsgOpenGid(String gid, int type) {
        noticeMsgOpenGid = gid;
        noticeMsgOpenType = type;
    }

    public void setHasNewSpamSms(String gid, boolean has) {
        if (has) {
            newSpamSms.add(gid);
        } else {
            newSpamSms.remove(gid);
        }
    }

    public boolean getHasNewSpamSms(String gid) {
        return newSpamSms.contains(gid);
    }

    /** Whether a system message came that the system message list has not shown yet. */
    public void setHasNewSystemMessage(boolean has) {
        hasNewSystemMessage = has;
    }

    /** Whether a life message (type 5) came that its list has not shown yet. */
    public void setHasNewLifeMessage(boolean has) {
        hasNewLifeMessage = has;
    }

    public String getFriendRequest() {
        return friendRequest;
    }

    public void setFriendRequest(String request) {
        friendRequest = request;
    }

    public List<String> getBindRequest() {
        return bindRequests;
    }

    public HashMap<String, String> getBindRequsetSN() {
        return bindRequestSN;
    }

    public void setBindingMode(boolean on) {
        bindingMode = on;
    }

    /** The binding under way is of the user's first watch (it is the only one in the list). */
    public boolean isFirstBinding() {
        return bindingMode && getWatchList().size() <= 1;
    }

    public String getmWatchChangeRequest() {
        return mWatchChangeRequest;
    }

    public void setmWatchChangeRequest(String request) {
        mWatchChangeRequest = request;
    }

    /** The watch's notice switches; each switch is "1" (on) until the user changes it. */
    public JSONObject getNoticeSetting(String eid) {
        Object parsed = JSONValue.parse(getStringValue(eid + "notice_setting", ""));
        return parsed instanceof JSONObject ? (JSONObject) parsed : null;
    }

    public void setNoticeSetting(String eid, JSONObject setting) {
        setValue(eid + "notice_setting", setting.toJSONString());
    }

    public JSONObject initNoticeSetting(String eid) {
        JSONObject setting = new JSONObject();
        String[] keys = {"EFENCE", "appstore", "appstore_install", "battery", "cloudspace", "collide",
                "course", "download", "flowmeter", "groupBody", "navigation", "ota_upgrade", "ota_upgrade_ex",
                "reset_password", "simChange", "sleep", "sms", "sos", "sportSteps", "steps", "stepsRank",
                "story_dl", "system", "temp", "yuer", "guard"};
        for (String key : keys) {
            setting.put(key, "1");
        }
        setValue(eid + "notice_setting", setting.toJSONString());
        return setting;
    }

    public void setHasNewNoticeMsg(String gid, int type, boolean has) {
        String key = gid + "_" + type;
        if (has) {
            newNoticeMsg.put(key, newNoticeMsg.containsKey(key) ? newNoticeMsg.get(key) + 1 : 1);
        } else {
            newNoticeMsg.remove(key);
        }
    }

    public boolean getHasNewNoticeMsg(String gid) {
        return getNewNoticeMsgCount(gid) > 0;
    }

    public int getNewNoticeMsgCount(String gid) {
        int count = 0;
        for (String key : newNoticeMsg.keySet()) {
            if (key.startsWith(gid + "_")) {
                count += newNoticeMsg.get(key);
            }
        }
        return count;
    }

    public boolean hasNoticeMsgUnread(String gid) {
        return getHasNewNoticeMsg(gid);
    }

    public boolean hasNewSpamSms(String gid) {
        return getHasNewSpamSms(gid);
    }

    public void setNoticeFlag(String gid, boolean has) {
        setHasNewSpamSms(gid, has);
    }

    public void setNoticeNewFlag(String gid, int type, boolean has) {
        setHasNewNoticeMsg(gid, type, has);
    }

    public void setViewingNotice(String gid, int type) {
        setNoticeMsgOpenGid(gid, type);
    }

    public void setHasNewGroupChatMsg(String gid, boolean has) {
        if (has) groupChatUnread.add(gid); else groupChatUnread.remove(gid);
    }

    public void setHasNewGroupMsg(String gid, boolean has) {
        setGroupMsgUnread(gid, has);
    }

    public void setGroupMsgUnread(String gid, boolean has) {
        if (has) groupMsgUnread.add(gid); else groupMsgUnread.remove(gid);
    }

    public boolean hasGroupMsgUnread(String gid) {
        return groupMsgUnread.contains(gid) || groupChatUnread.contains(gid);
    }

    public void setPrivateMsgUnread(String id, boolean has) {
        if (has) privateMsgUnread.add(id); else privateMsgUnread.remove(id);
    }

    public HashMap<String, ArrayList<ChatMsgEntity>> getChatMsgMap() {
        return chatMsgMap;
    }

    public HashMap<String, ArrayList<com.evdevan.xun.NoticeManage.beans.NoticeMsgData>> getNoticeMsgMap() {
        return noticeMsgMap;
    }

    public boolean hasPrivateMsgUnread(String id) {
        return privateMsgUnread.contains(id);
    }

    public int getTotalUnreadMsgCount() {
        int count = groupMsgUnread.size() + groupChatUnread.size() + privateMsgUnread.size();
        for (Integer n : newNoticeMsg.values()) {
            count += n;
        }
        return count;
    }

    public String buildTotalUnreadBreakdownForLog() {
        return "group=" + groupMsgUnread.size() + ", groupChat=" + groupChatUnread.size()
                + ", private=" + privateMsgUnread.size() + ", notices=" + newNoticeMsg;
    }

    /** The next key a family's notices are fetched from. */
    public void setNextContentKey(FamilyData family, String key) {
        if (family != null) {
            setValue("next_content_key" + family.getFamilyId(), key);
        }
    }

    public void setNextGroupChatContentKey(String gid, String key) {
        setValue("next_key" + gid, key);
    }

    public void setNextPrivateChatKey(String eid, String key) {
        setValue("next_private_chat_key" + eid, key);
    }

    public boolean getIsMsgPage() {
        return isMsgPage;
    }

    public void setIsMsgPage(boolean msgPage) {
        isMsgPage = msgPage;
    }

    public void setNoticePageFront(boolean front) {
        noticePageFront = front;
    }

    public void setChatPageFront(boolean front) {
        chatPageFront = front;
    }

    public void setFrontend(int frontend) {
        this.frontend = frontend;
    }

    /** Shows a notice in the status bar; a tap opens the given screen for the watch. */
    public void recvMsgNotify(String eid, String title, String content, int id, String gid, Class<?> target) {
        Intent intent = null;
        if (target != null) {
            intent = new Intent(this, target);
            intent.putExtra("watch_id", eid);
            intent.putExtra("family_id", gid);
        }
        recvMsgNotify(eid, title, content, id, gid, null, true, intent);
    }

    public void recvMsgNotify(String eid, String title, String content, int id, String gid, Class<?> target, boolean sound, Intent clickIntent) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channel = "bralalor_notice";
        manager.createNotificationChannel(new NotificationChannel(channel, getString(R.string.app_name),
                sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.drawable.ic_launcher_transparent_48x48)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        if (clickIntent == null && target != null) {
            clickIntent = new Intent(this, target);
        }
        if (clickIntent != null) {
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(this, id, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }

    /** Cancels the notice of this id (a null tag: the untagged one). */
    public void cleanNotice(String tag, int id) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(tag, id);
        }
    }

    public void clearNotification(String tag, int id) {
        cleanNotice(tag, id);
    }

    /** Cancels every notice the app shows in the status bar (they lead to the main screen, which has closed). */
    public void cleanTransNotice() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** What the older screens do as the main screen closes: its notices go. */
    public void cleanUp() {
        cleanTransNotice();
    }

    /** The in-app broadcasts between screens (a pen unbound, a watch to reset, ...). */
    public androidx.localbroadcastmanager.content.LocalBroadcastManager getLocalBroadcastManager() {
        return androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
    }

    // ---------------------------------------------------------------- network

    public NetService getNetService() {
        return netService;
    }

    public void setNetService(NetService netService) {
        this.netService = netService;
    }

    public void startNetStervice() {
        if (netServiceBound) {
            return;
        }
        Intent intent = new Intent(this, NetService.class);
        netServiceBound = bindService(intent, netConnection, Context.BIND_AUTO_CREATE);
    }

    /** A request frame {CID, SN, SID, PL} with the session token. */
    public JSONObject obtainCloudMsgContent(int cid, Object pl) {
        return CloudBridgeUtil.obtainCloudMsgContent(cid, TimeUtil.generateMsgSN(), getToken(), pl);
    }

    public JSONObject obtainCloudMsg(int cid, Object pl) {
        return obtainCloudMsgContent(cid, pl);
    }

    public JSONObject obtainUserMessage(int cid, Object pl) {
        return obtainCloudMsgContent(cid, pl);
    }

    public JSONObject buildCloudMessage(int cid, Object pl) {
        return obtainCloudMsgContent(cid, pl);
    }

    public JSONObject buildCloudMsg(int cid, Object pl) {
        return obtainCloudMsgContent(cid, pl);
    }

    /** A frame with extra top-level fields beside the PL. */
    public JSONObject obtainCloudMsgContentWithParam(int cid, Object pl, JSONObject params) {
        JSONObject msg = obtainCloudMsgContent(cid, pl);
        if (params != null) {
            msg.putAll(params);
        }
        return msg;
    }

    /**
     * Prepares what the find entrance shows and calls back on the main thread when done; the
     * caller's start-up waits for it.
     */
    public void prepareFindEntranceConfig(Runnable done) {
        runOnBackground(() -> {
            getCurWatchConfigData();
            if (done != null) {
                mainHandler.post(done);
            }
        });
    }

    public void runOnBackground(Runnable task) {
        background.execute(task);
    }

    /** Posts a body to a URL and returns the reply text, or null when it fails. */
    public static String PostJsonWithURLConnection(String body, String url, boolean isGzip, InputStream cert) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } catch (IOException e) {
            LogUtil.e("PostJsonWithURLConnection: " + e.getMessage());
            return null;
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public boolean isWifiEnabled() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isExistsSN(int sn) {
        return videoCallSNs.contains(sn);
    }

    public void addVideoCallSN(int sn) {
        videoCallSNs.add(sn);
    }

    public void removeVideoCallSN(int sn) {
        videoCallSNs.remove(sn);
    }

    public void clearVideoCallSN() {
        videoCallSNs.clear();
    }

    /** The map's area-of-interest search, made by MainActivity and used by the map page. */
    public AoiSearch getmAoiSearch() {
        return mAoiSearch;
    }

    public void setmAoiSearch(AoiSearch aoiSearch) {
        mAoiSearch = aoiSearch;
    }

    // ---------------------------------------------------------------- logging

    /** Appends a line to the app's log file under its files dir. */
    public void sdcardLog(String msg) {
        writeLogLine(msg);
    }

    public void sdcardLog(String tag, String msg) {
        writeLogLine(tag + ": " + msg);
    }

    public void sdcardLogNoEncrypt(String msg) {
        writeLogLine(msg);
    }

    public void writeLog(String msg) {
        writeLogLine(msg);
    }

    public void sdcardException(String tag, Exception e) {
        writeLogLine(tag + ": " + e);
    }

    private synchronized void writeLogLine(String msg) {
        LogUtil.i(msg);
        File dir = rootDir != null ? new File(rootDir, "log") : null;
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, "log_" + day + ".txt"), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            LogUtil.e("sdcardLog: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- directories

    /** Creates the app's directories under its external files dir (the internal one when there is none). */
    public void initFileDirs() {
        File base = getExternalFilesDir(null);
        rootDir = base != null ? base : getFilesDir();
        for (File dir : new File[]{getSaveDir(), getIconCacheDir(), getIconDir(), getChatCacheDir(), getImageDir(),
                getMapOfflineDir(), getMapCacheDir(), getRingDir(), getMyChat(), new File(getSaveDir(), "icon")}) {
            dir.mkdirs();
        }
    }

    private static File dir(String name) {
        return new File(rootDir, name);
    }

    public static File getStorageDir() {
        return rootDir;
    }

    public static File getSaveDir() {
        return dir("save");
    }

    public static File getIconCacheDir() {
        return dir("iconcache");
    }

    public static File getIconDir() {
        return dir("icon");
    }

    public static File getChatCacheDir() {
        return dir("chatcache");
    }

    public File getChatCacheDataDir() {
        return getChatCacheDir();
    }

    public static File getImageDir() {
        return dir("image");
    }

    public static File getMyChat() {
        return dir("mychat");
    }

    public static File getRingDir() {
        return dir("ring");
    }

    public static File getMapOfflineDir() {
        return dir("mapoffline");
    }

    public static File getMapBaiduOfflineDir() {
        return dir("mapoffline/baidu");
    }

    public static File getMapCacheDir() {
        return dir("mapcache");
    }

    public static String getChatFileName() {
        return "chat_" + System.currentTimeMillis() + ".amr";
    }

    public static String getImageFileName() {
        return "img_" + System.currentTimeMillis() + ".jpg";
    }

    /** A new file (in the save directory) for a video call's audio recording. */
    public File getAudioRecordFile() {
        File dir = getSaveDir();
        dir.mkdirs();
        return new File(dir, "call_audio_" + TimeUtil.getTimeStampLocal() + ".aac");
    }

    /** A new file (in the save directory) for a video call's recording. */
    public File getVideoRecordFile() {
        File dir = getSaveDir();
        dir.mkdirs();
        return new File(dir, "call_video_" + TimeUtil.getTimeStampLocal() + ".mp4");
    }

    // ---------------------------------------------------------------- flags and ui

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public int getmBackHomeFlag() {
        return mBackHomeFlag;
    }

    public void setmBackHomeFlag(int flag) {
        mBackHomeFlag = flag;
    }

    /** 1 when one of this app's processes is in the foreground, 0 when not, -1 when unknown. */
    public int getRunningForegroundState() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return -1;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 1 : 0;
            }
        }
        return 0;
    }

    public boolean isForeground() {
        return getRunningForegroundState() == 1;
    }

    public void setMainActivityOpen(boolean open) {
        mainActivityOpen = open;
    }

    /** setMainActivityOpen under the name the older screens use. */
    public void setActive(boolean active) {
        setMainActivityOpen(active);
    }

    public boolean getIsMainActivityOpen() {
        return mainActivityOpen;
    }

    public void setSystemUpdateActivityOpen(boolean open) {
        systemUpdateActivityOpen = open;
    }

    public boolean getIsSystemUpdateActivityOpen() {
        return systemUpdateActivityOpen;
    }

    /** The system dialogs BlankActivity shows, by the index its intent names ("key"). */
    private final HashMap<Integer, com.evdevan.xun.beans.DialogSet> sysDialogSets = new HashMap<>();

    public HashMap<Integer, com.evdevan.xun.beans.DialogSet> getSysDialogSets() {
        return sysDialogSets;
    }

    /** Guards a setting against repeated taps: an action stays "delayed" for 5 s after putDelayedTime. */
    private final HashMap<String, Long> delayedTimes = new HashMap<>();

    public boolean isInDelayedTime(String key) {
        Long until = delayedTimes.get(key);
        return until != null && System.currentTimeMillis() < until;
    }

    public void putDelayedTime(String key) {
        delayedTimes.put(key, System.currentTimeMillis() + 5000);
    }

    public boolean getmUseCall() {
        return mUseCall;
    }

    public void setmUseCall(boolean useCall) {
        mUseCall = useCall;
    }

    public boolean isAdSplashOnOff() {
        return adSplashOnOff;
    }

    public void setAdSplashOnOff(boolean on) {
        adSplashOnOff = on;
    }

    public void setAdMainAdOnOff(boolean on) {
        adMainAdOnOff = on;
    }

    public ArrayList<ADShowData> getAdShowList() {
        return adShowList;
    }

    public ArrayList<OfflineMapData> getmListCityMap() {
        return mListCityMap;
    }

    public ArrayList<OfflineMapCity> getCityMap() {
        return cityMap;
    }

    /** The id of the splash ad to show next, or "#########" when there is none. */
    public String startSplashPage() {
        return adShowList.isEmpty() ? "#########" : adShowList.get(0).adId;
    }

    public void setAdminBindFlag(boolean flag) {
        adminBindFlag = flag;
    }

    /** True while an admin's new watch is in its first-time setup (set with setAdminBindFlag). */
    public boolean getFirstSetFlag() {
        return adminBindFlag;
    }

    public void setFirstSendTuibida(boolean first) {
        firstSendTuibida = first;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showSoftInput(View view) {
        showKeyboard(view);
    }

    // ---------------------------------------------------------------- start-up after the privacy agreement

    /** Outside SDKs (push, maps, stats) get started only after the privacy agreement; they are stand-ins here. */
    public void initThirdSDK() {
        sdcardLog("initThirdSDK");
    }

    public void initContext() {
        initFileDirs();
        startNetStervice();
    }

    public void initWeiXinFromCloud() {
        sdcardLog("initWeiXinFromCloud");
    }

    // ---------------------------------------------------------------- versions, config and updates

    /** The "Txx" protocol version inside the watch's software version, or null. */
    public String getVerTxx(WatchData watch, boolean fromUpdate) {
        String ver = watch == null ? null : watch.getVerCur();
        if (ver == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("T\\d{2}").matcher(ver);
        return m.find() ? m.group() : null;
    }

    /** True when the watch runs the given "Txx" version or a later one. */
    public boolean isControledByVersion(WatchData watch, boolean fromUpdate, String ver) {
        String txx = getVerTxx(watch, fromUpdate);
        return txx != null && txx.compareTo(ver) >= 0;
    }

    public boolean isVersionSupported(WatchData watch, boolean fromUpdate, String ver) {
        return isControledByVersion(watch, fromUpdate, ver);
    }

    public boolean isFeatureSupported(WatchData watch, boolean fromUpdate, String ver) {
        return isControledByVersion(watch, fromUpdate, ver);
    }

    public String getVerControlValue(String ver, JSONArray ranges) {
        return ranges == null ? "0" : getCurWatchConfigData().getVerControlValue(ver, ranges);
    }

    public String getAssertCfgVersion() {
        return ConfigData.getAssertsCfgVersion(this);
    }

    public String getLocalCfgVersion() {
        return ConfigData.getLocalCfgVersion(this);
    }

    /** The config in force: the downloaded one when it is newer than the bundled one. */
    public String getEffectiveCfgVersion() {
        String local = getLocalCfgVersion();
        String asset = getAssertCfgVersion();
        try {
            return Integer.parseInt(local) > Integer.parseInt(asset) ? local : asset;
        } catch (NumberFormatException e) {
            return asset;
        }
    }

    public void clearCfgUpdateTime() {
        deletValue("cfg_update_time");
    }

    /** Asks the cloud for a newer config at most once a day. */
    public void checkCfgUpdate() {
        long last = getLongValue("cfg_update_time", 0);
        if (System.currentTimeMillis() - last > 24L * 3600 * 1000) {
            setValue("cfg_update_time", System.currentTimeMillis());
            sdcardLog("checkCfgUpdate: config " + getEffectiveCfgVersion());
            runOnBackground(com.evdevan.xun.utils.ConfigUtil::getCfgFromCloud);
        }
    }

    public boolean isUpdateHintTimeout(String key) {
        return System.currentTimeMillis() >= getLongValue(key, 0);
    }

    /** The update hint under this key shows again after a day. */
    public void setNextUpdateTimeout(String key) {
        setValue(key, System.currentTimeMillis() + 24L * 3600 * 1000);
    }

    /** Opens the system update screen (update type as SystemUpdateActivity reads it), with the watch's update info if given. */
    public void startSystemUpdateActivity(Activity activity, java.io.Serializable watchUpdateInfo, int updateType) {
        Intent intent = new Intent(activity, com.evdevan.xun.activitys.SystemUpdateActivity.class);
        intent.putExtra("SystemUpdateType", updateType);
        if (watchUpdateInfo != null) {
            intent.putExtra("WATCH_UPDATE_INFO", watchUpdateInfo);
        }
        activity.startActivity(intent);
    }

    /** 1 where the app update info asks for a forced update ("force": 1), else 0. */
    public int checkForceResult(org.json.JSONObject updateInfo) {
        return updateInfo != null && updateInfo.optInt("force", 0) == 1 ? 1 : 0;
    }

    /** Whether the message list shows the homework row: some bound watch has the homework feature. */
    public boolean isHomeWorkStatus() {
        for (WatchData w : new java.util.ArrayList<>(getWatchList())) {
            ConfigData config = getConfigFormDeviceType(w.getDeviceType(), w.getVerCur(), w.getMachSn());
            if (config != null && config.isSwitch_baby_home_work()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops from tracks the stories too big for the focus watch's story storage (KB): the size
     * sent is the AMR file's, or the MP3 (32 kbps) one's where a track has no AMR file.
     */
    public void checkTrackSize(List<com.ximalaya.ting.android.opensdk.model.track.Track> tracks) {
        if (tracks == null) {
            return;
        }
        int memory = com.evdevan.xun.utils.XimalayaUtil.getWatchMemorySize(this);
        java.util.Iterator<com.ximalaya.ting.android.opensdk.model.track.Track> it = tracks.iterator();
        while (it.hasNext()) {
            com.ximalaya.ting.android.opensdk.model.track.Track track = it.next();
            int size = track.getPlaySizeAmr() <= 0 ? track.getPlaySize32() : track.getPlaySizeAmr();
            if (size / 1024 > memory) {
                it.remove();
            }
        }
    }

    /** Where downloadNoticeVideo keeps the file of a storage key. */
    public File getChatMediaCacheFile(String key) {
        return new File(getChatCacheDir(), Integer.toHexString(key.hashCode()) + "_" + new File(key).getName());
    }

    /** The storage key of a chat photo or video: the cloud key it was stored under, else its content. */
    public String getMediaOssKey(ChatMsgEntity message) {
        String path = message.getmAudioPath();
        if (path != null && path.startsWith("GP/")) {
            return path;
        }
        return !TextUtils.isEmpty(message.getmContent()) ? message.getmContent() : path;
    }

    /** The watch a chat file is fetched for: the message's former watch eid if it has one, else eid. */
    public String getDownloadEid(ChatMsgEntity message, String eid) {
        return !TextUtils.isEmpty(message.getOldWatchEID()) ? message.getOldWatchEID() : eid;
    }

    /**
     * Fetches a chat or notice file (video, photo) by its storage key from the files service for the
     * watch eid into the chat cache; a file already there is not fetched again. The callback (may be
     * null) hears the local path, or onFail, on the main thread.
     */
    public void downloadNoticeVideo(String eid, String key, com.welderex.wear.AreaCallback callback) {
        if (TextUtils.isEmpty(key)) {
            if (callback != null) mainHandler.post(callback::onFail);
            return;
        }
        File target = getChatMediaCacheFile(key);
        if (target.exists() && target.length() > 0) {
            if (callback != null) mainHandler.post(() -> callback.onSuccess(target.getPath()));
            return;
        }
        String url = com.welderex.wear.NetConfig.getFilesDomain(this) + "/download?eid=" + android.net.Uri.encode(eid == null ? "" : eid)
                + "&key=" + android.net.Uri.encode(key);
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).get().build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
                sdcardLog("downloadNoticeVideo failed: " + e);
                if (callback != null) mainHandler.post(callback::onFail);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                boolean ok = false;
                try (okhttp3.Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        try (java.io.FileOutputStream out = new java.io.FileOutputStream(target)) {
                            out.write(r.body().bytes());
                        }
                        ok = true;
                    }
                } catch (java.io.IOException e) {
                    target.delete();
                    sdcardLog("downloadNoticeVideo failed: " + e);
                }
                if (callback != null) {
                    if (ok) mainHandler.post(() -> callback.onSuccess(target.getPath()));
                    else mainHandler.post(callback::onFail);
                }
            }
        });
    }

    public void markUpdateHintShown() {
        setNextUpdateTimeout("next.check.update");
    }

    // ---------------------------------------------------------------- app update download

    /** The APK address of the app update the server offered ("url" of app_update.info), or null. */
    public String getAppDownloadURL() {
        return appUpdateInfoValue("url");
    }

    /** 1 when the server offers an app version (app_update.info's "versionName") other than this one, else 0. */
    public int getAppUpdateCount(Context context, boolean quiet, boolean checkWhenStart) {
        String offered = appUpdateInfoValue("versionName");
        try {
            String own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return offered != null && !offered.isEmpty() && !offered.equals(own) ? 1 : 0;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The MD5 the server gave for the offered APK ("md5" of app_update.info), or null. */
    public String getUpdateAppMD5() {
        return appUpdateInfoValue("md5");
    }

    private String appUpdateInfoValue(String key) {
        String info = getStringValue("app_update.info", null);
        if (info == null) {
            return null;
        }
        try {
            return new org.json.JSONObject(info).optString(key, null);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    private volatile boolean appDownloadCancelled;

    /**
     * Downloads the APK at url to getSaveDir()/Bralalor.apk on a background thread. The handler hears
     * 260 with "offset" and "total" (Long) while bytes arrive, 261 when done and 262 on an error or a
     * cancel.
     */
    public void downNewVersion(String url, Handler handler) {
        appDownloadCancelled = false;
        new Thread(() -> {
            File apk = new File(getSaveDir(), "Bralalor.apk");
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                long total = conn.getContentLengthLong();
                try (InputStream in = conn.getInputStream(); OutputStream out = new java.io.FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    long offset = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        if (appDownloadCancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buf, 0, n);
                        offset += n;
                        if (total > 0) {
                            android.os.Message msg = handler.obtainMessage(260);
                            android.os.Bundle data = new android.os.Bundle();
                            data.putLong("offset", offset);
                            data.putLong("total", total);
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    }
                }
                handler.sendEmptyMessage(261);
            } catch (IOException e) {
                apk.delete();
                sdcardLog("downNewVersion failed: " + e);
                handler.sendEmptyMessage(262);
            }
        }).start();
    }

    public void cancelDownNewVersion() {
        appDownloadCancelled = true;
    }

    /**
     * Whether the downloaded update (getSaveDir()/Bralalor.apk) is there whole: its MD5 is the one
     * the server gave. onResume asks quietly (true); after a download the mismatch is logged.
     */
    public boolean checkAppDownloadState(boolean quiet) {
        File apk = new File(getSaveDir(), "Bralalor.apk");
        String md5 = getUpdateAppMD5();
        if (!apk.isFile() || md5 == null) {
            return false;
        }
        boolean ok = md5.equalsIgnoreCase(com.evdevan.xun.utils.MD5.md5_file(apk.getPath()));
        if (!ok && !quiet) {
            sdcardLog("checkAppDownloadState: " + apk + " does not match md5 " + md5);
        }
        return ok;
    }

    /**
     * Downloads a watch firmware package to getSaveDir()/update.bin on a background thread. The
     * handler hears 257 when it starts, then 258 with "checkMd5" (whether the file's MD5 is md5),
     * or 259 on a network error.
     */
    public void downWatchBin(String url, Handler handler, String md5) {
        handler.sendEmptyMessage(257);
        new Thread(() -> {
            File bin = new File(getSaveDir(), "update.bin");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new java.io.FileOutputStream(bin)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                bin.delete();
                sdcardLog("downWatchBin failed: " + e);
                handler.sendEmptyMessage(259);
                return;
            }
            String fileMd5 = com.evdevan.xun.utils.MD5.md5_file(bin.getPath());
            android.os.Message msg = handler.obtainMessage(258);
            android.os.Bundle data = new android.os.Bundle();
            data.putBoolean("checkMd5", md5 != null && md5.equalsIgnoreCase(fileMd5));
            msg.setData(data);
            handler.sendMessage(msg);
        }).start();
    }

    // ---------------------------------------------------------------- watch firmware update

    /** Watches whose update the user started from the update screen. */
    public final HashSet<String> isUserOpDeviceUpdate = new HashSet<>();

    /** The update server's question for the watch's newest firmware: eid, serial, type and version. */
    public String getWatchUpdateReqJsonString(WatchData watch) {
        JSONObject req = new JSONObject();
        req.put("EID", watch.getEid());
        req.put("sn", watch.getMachSn());
        req.put("type", watch.getDeviceType());
        req.put("ver", watch.getVerCur());
        return req.toJSONString();
    }

    /** The question for the description of one firmware version of the watch. */
    public String getWatchVerinfoReqJsonString(WatchData watch, String ver) {
        JSONObject req = new JSONObject();
        req.put("EID", watch.getEid());
        req.put("type", watch.getDeviceType());
        req.put("ver", ver);
        return req.toJSONString();
    }

    /** The answer kept for an update question ({ver, oldver, downloadUrl, md5, description}), or null. */
    public String getWatchUpdateJsonByReq(String req) {
        return getStringValue("watch_update_resp" + req, null);
    }

    /** The answer kept for a version question ({description}), or null. */
    public String getWatchVerInfoJsonByReq(String req) {
        return getStringValue("watch_verinfo_resp" + req, null);
    }

    /**
     * Asks the update server for the watch's newest firmware and keeps the answer; then the update
     * screens hear "com.evdevan.xun.action.upgrade.result" (type watch) and the main screen
     * "com.evdevan.xun.action.watch.upgrade.result" (checkWhenStart).
     */
    public void checkUpdateWatch(Activity activity, boolean checkWhenStart, WatchData watch) {
        if (watch == null) {
            return;
        }
        String req = getWatchUpdateReqJsonString(watch);
        postOtaRequest("/watch/update", req, "watch_update_resp" + req, () -> {
            setNextUpdateTimeout("next.check.watch.update" + watch.getEid());
            LiveEventBus.get("connect").post(new ConnectEvent("com.evdevan.xun.action.upgrade.result").putExtra("type", "watch"));
            LiveEventBus.get("connect").post(new ConnectEvent("com.evdevan.xun.action.watch.upgrade.result")
                    .putExtra("checkWhenStart", checkWhenStart));
        });
    }

    /** checkUpdateWatch, at most once a day per watch. */
    public void checkNeedUpdateWatch(Activity activity, boolean checkWhenStart, WatchData watch) {
        if (watch != null && isUpdateHintTimeout("next.check.watch.update" + watch.getEid())) {
            checkUpdateWatch(activity, checkWhenStart, watch);
        }
    }

    public void checkWatchVerInfo(WatchData watch) {
        checkWatchVerInfo(watch, watch.getVerCur());
    }

    /** Asks for the description of a firmware version; then "com.evdevan.xun.action.watch.verinfo.result". */
    public void checkWatchVerInfo(WatchData watch, String ver) {
        String req = getWatchVerinfoReqJsonString(watch, ver);
        postOtaRequest("/watch/verinfo", req, "watch_verinfo_resp" + req,
                () -> LiveEventBus.get("connect").post(new ConnectEvent("com.evdevan.xun.action.watch.verinfo.result")));
    }

    private void postOtaRequest(String path, String req, String key, Runnable done) {
        com.welderex.wear.HttpPostUtil.post(com.welderex.wear.DomainConfig.getInstance().getXunKidsOtaDomain() + path, req,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        sdcardLog("ota request " + path + " failed: " + e);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        String body = response.body() == null ? null : response.body().string();
                        if (response.isSuccessful() && body != null && JSONValue.parse(body) instanceof JSONObject) {
                            setValue(key, body);
                            mainHandler.post(done);
                        }
                    }
                });
    }

    /** The newest firmware the kept answer offers the watch ("ver"), or null. */
    public String watchUpdateMaxVersion(WatchData watch) {
        JSONObject resp = keptWatchUpdate(watch);
        return resp == null ? null : (String) resp.get("ver");
    }

    private JSONObject keptWatchUpdate(WatchData watch) {
        String json = watch == null ? null : getWatchUpdateJsonByReq(getWatchUpdateReqJsonString(watch));
        Object parsed = json == null ? null : JSONValue.parse(json);
        return parsed instanceof JSONObject ? (JSONObject) parsed : null;
    }

    /** Asks the watch for its update state; the answer comes as "com.evdevan.xun.action.watch.upgrade.state". */
    public void checkUpdateStateWatch(WatchData watch) {
        if (netService == null || watch == null) {
            return;
        }
        netService.sendE2EQuery(watch.getEid(), 504, 30000, true, (req, resp) -> {
            JSONObject pl = CloudBridgeUtil.getCloudMsgPL(resp);
            if (CloudBridgeUtil.getCloudMsgRC(resp) == 1 && pl != null && pl.get("state") instanceof Number) {
                LiveEventBus.get("connect").post(new ConnectEvent("com.evdevan.xun.action.watch.upgrade.state")
                        .putExtra("eid", watch.getEid()).putExtra("state", ((Number) pl.get("state")).intValue()));
            }
        });
    }

    public int showWatchUpdateResult(Activity activity, boolean quiet, boolean checkWhenStart) {
        return showWatchUpdateResult(activity, curUser == null ? null : curUser.getFocusWatch(), quiet, checkWhenStart);
    }

    /** The firmware updates waiting for the focus watch (0 or 1); see showWatchUpdateResult. */
    public int getWatchUpdateCount(Activity activity, boolean quiet, boolean checkWhenStart, boolean forced) {
        return showWatchUpdateResult(activity, quiet, checkWhenStart);
    }

    /**
     * 1 when the kept answer offers the watch a firmware newer than the one it runs (its "oldver"
     * is the watch's version), else 0. Unless quiet, the update hint is then shown; at start-up
     * only once the hint's day is over.
     */
    public int showWatchUpdateResult(Activity activity, WatchData watch, boolean quiet, boolean checkWhenStart) {
        JSONObject resp = keptWatchUpdate(watch);
        if (resp == null || watch.getVerCur() == null || resp.get("ver") == null
                || !watch.getVerCur().equals(resp.get("oldver")) || watch.getVerCur().equals(resp.get("ver"))) {
            return 0;
        }
        if (!quiet && activity != null) {
            WatchUpDateInfo info = new WatchUpDateInfo();
            info.setFullJsonStr(resp.toJSONString());
            info.setCurVer(watch.getVerCur());
            info.setNewVerName((String) resp.get("ver"));
            info.setBtMac(watch.getBtMac());
            info.setMd5((String) resp.get("md5"));
            info.setDownLoadUrl((String) resp.get("downloadUrl"));
            String item = resp.get("description") == null ? info.getNewVerName() : (String) resp.get("description");
            boolean timeout = !checkWhenStart || isUpdateHintTimeout("next.check.update");
            mainHandler.post(new UpdateHintRunnable(this, activity, checkWhenStart ? 1 : 0,
                    getString(R.string.device_update_tip_verupdate), item, info,
                    getString(R.string.device_update_tip_verupdate), getString(R.string.device_update_tip_verupdate), timeout));
        }
        return 1;
    }

    // ---------------------------------------------------------------- ads, new functions, config

    /** The ad list is fetched at most once a day. */
    public void checkNeedGetAdUpdate() {
        if (isUpdateHintTimeout("next.get.ad.update")) {
            getAdUpdateData();
        }
    }

    /** Ads are a stand-in here: no ad service is asked; only the day's mark is set. */
    public void getAdUpdateData() {
        setNextUpdateTimeout("next.get.ad.update");
        sdcardLog("getAdUpdateData: no ad service");
    }

    /**
     * Whether the new-function pop-up info (share_pref_new_function_info) is still to come: true
     * when none is kept, so there are no pictures to fetch yet.
     */
    public boolean checkNeedGetNewFuncUpdate() {
        return getStringValue("share_pref_new_function_info", null) == null;
    }

    /** Fetches each pop-up's picture (PL[].pictureUrl) to getIconCacheDir()/advertisement_id.jpg, once. */
    public void downNewFunctionImage(String info) {
        Object parsed = info == null ? null : JSONValue.parse(info);
        if (!(parsed instanceof JSONObject) || !(((JSONObject) parsed).get("PL") instanceof JSONArray)) {
            return;
        }
        for (Object o : (JSONArray) ((JSONObject) parsed).get("PL")) {
            if (!(o instanceof JSONObject)) continue;
            String url = (String) ((JSONObject) o).get("pictureUrl");
            String id = (String) ((JSONObject) o).get("advertisement_id");
            if (url == null || id == null) continue;
            File target = new File(getIconCacheDir(), id + ".jpg");
            if (target.exists()) continue;
            runOnBackground(() -> {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new java.io.FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                } catch (IOException e) {
                    target.delete();
                    sdcardLog("downNewFunctionImage failed: " + e);
                }
            });
        }
    }

    /** A newer app config was announced: asks for it (version ver) when the daily check allows. */
    public void requestCfgUpdate(Activity activity, String aesKey, String token, String ver) {
        sdcardLog("requestCfgUpdate ver=" + ver);
        clearCfgUpdateTime();
        checkCfgUpdate();
    }

    /**
     * For an admin of a cloud-album watch: when the album is not open yet, asks once a week
     * (eid + "hecaiyun_pop_time", set by the pop-up) whether to open it (BlankActivity type 10).
     */
    public void checkHeCaiYunStatus(Activity activity, String eid) {
        String last = getStringValue(eid + "hecaiyun_pop_time", null);
        if (last != null && TimeUtil.compareToDiffForTwoTime(last, TimeUtil.getTimeStampLocal()) > -7L * 24 * 3600 * 1000) {
            return;
        }
        com.welderex.wear.AlbumPointUtil.requestStatus(this, com.welderex.wear.DomainConfig.getInstance().getXunDomainCloudAlbum()
                + "/v2/bindState", eid, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                sdcardLog("checkHeCaiYunStatus failed: " + e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                String plain = body == null ? null : com.welderex.wear.AlbumPointUtil.parseBody(body, netService == null ? null : netService.getEncryptKey());
                Object parsed = plain == null ? null : JSONValue.parse(plain);
                if (parsed instanceof JSONObject && ((JSONObject) parsed).get("data") instanceof JSONObject
                        && Integer.valueOf(0).equals(((JSONObject) ((JSONObject) parsed).get("data")).get("status"))) {
                    Intent intent = new Intent(BralalorApp.this, com.evdevan.xun.activitys.BlankActivity.class);
                    intent.putExtra("type", 10);
                    intent.putExtra("watchEid", eid);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    // ---------------------------------------------------------------- after login

    public void checkSignFromNetwork() {
        sdcardLog("checkSignFromNetwork");
    }

    /** Push registration is a stand-in here: nothing registers. */
    public boolean getMiPushRegister() {
        return false;
    }

    public void setMiPushAlias() {
    }

    public void initPushMessage() {
    }

    /** The map provider the user chose last (1 AMAP, else BDMAP), kept for the map screens. */
    public void initMapType() {
        if (!hasValue("change_map")) {
            setValue("change_map", 1);
        }
    }

    /** The SIM's caller-id service state (1 on) for the watch eid, as the SIM screen last read it. */
    public void setsimCalleridStatus(String eid, Integer status) {
        setValue(eid + "sim_callerid_status", status);
    }

    public void refrshAllWatchSimCertiStatus() {
        for (WatchData watch : getWatchList()) {
            watch.setSimCertiStatus(getIntValue(watch.getEid() + "sim_certi_status", watch.getSimCertiStatus()));
        }
    }

    // ---------------------------------------------------------------- watch modes

    /** The watch's sleep/silence state as the last state report gave it (0 when none). */
    public int isInSilenceTime(String eid) {
        Integer state = watchStateMap.get(eid);
        return state != null ? state : 0;
    }

    public boolean isOpenSleepTime(String eid) {
        return isInSilenceTime(eid) > 0;
    }

    /**
     * Whether any of the watch's silence periods is switched on, from its stored SilenceList
     * (a list of periods, or one object, each with onoff "1" when on).
     */
    public boolean isOpenSilenceTime(String eid) {
        Object list = JSONValue.parse(getStringValue(eid + "SilenceList", ""));
        if (list instanceof JSONObject) {
            return "1".equals(String.valueOf(((JSONObject) list).get("onoff")));
        }
        if (list instanceof JSONArray) {
            for (Object item : (JSONArray) list) {
                if (item instanceof JSONObject && "1".equals(String.valueOf(((JSONObject) item).get("onoff")))) {
                    return true;
                }
            }
        }
        return false;
    }

    public int isInCollisionTime(String eid) {
        return getIntValue(eid + "collision_state", 0);
    }

    public boolean isFlightMode(String eid) {
        return getIntValue(eid + "flight_mode", 0) == 1;
    }

    public boolean isFlightModeOn(String eid) {
        return isFlightMode(eid);
    }

    public boolean isFlightModeTime() {
        WatchData focus = curUser.getFocusWatch();
        return focus != null && isFlightMode(focus.getEid());
    }

    public int getRecordMode(String eid) {
        return getIntValue(eid + "record_mode", 0);
    }
}
