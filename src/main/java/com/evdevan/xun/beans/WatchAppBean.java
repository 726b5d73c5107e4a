/*
 * Models a watch app entry and builds it from json-smart objects: toWatchAppList and
 * toHighPowerWatchAppList turn an array into beans through toWatchAppBean, which also parses any
 * custom time intervals, while toAppDeatilBean fills the separate detail record.
 * updateWatchAppList merges fresh status into an existing list in place. Helpers format install
 * counts for display and map a package name to a small index that stays within the app_icons
 * bounds. Fields missing from the JSON keep the defaults set by the constructor.
 */
package com.evdevan.xun.beans;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import com.evdevan.xun.R;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WatchAppBean implements Serializable{
    public String name;
    public String app_id;
    public int type;
    public String icon;
    public String description;
    public String version;
    public int version_code;
    public String download_url;
    public String md5;
    public int size;
    public int status;
    public int hidden;
    public int wifi;
    public String classifyCode;
    public int allowWatchUsage;
    public int dailyUsageLimit;
    public int power_onoff;
    public String time_interval_onoff;
    public int install_num;
    public String attr;
    public ArrayList<Custom_time_interval> time_interval_list;
    public String updateTS;
    public String dev_version;
    public WatchAppBean.AppDetail app_deatil;

    /**
     * Fixed so serialized beans stay readable across builds while the field layout is unchanged;
     * the nested types are Serializable too, so the detail and the interval list serialize with
     * the bean.
     */
    public static final long serialVersionUID = 201906141049423L;
    /**
     * These defaults survive whenever the JSON omits a key: status -1, classifyCode "puzzle",
     * allowWatchUsage 1, dailyUsageLimit -1, and both switches off, with time_interval_onoff held
     * as the string "0" while power_onoff is an int.
     */
    public WatchAppBean(){
        this.type=0;
        this.power_onoff=0;
        this.time_interval_onoff="0";
        this.time_interval_list=new ArrayList<Custom_time_interval>();
        this.status=-1;
        this.classifyCode="puzzle";
        this.allowWatchUsage=1;
        this.dailyUsageLimit=-1;
    }

    /**
     * Filled only by toAppDeatilBean, where comment_score must arrive as a JSON string while
     * user_comment_score accepts any value through String.valueOf.
     */
    public static class AppDetail implements Serializable{
        public String name;
        public String description;
        public String function;
        public String[] page;
        public String version;
        public int    comment_flag;//1：可以评论打分 0：不可以评论打分
        public int    comments; // 评论打分人数
        public String comment_score; // 评论平均得分
        public String user_comment_score; // 用户评论得分
        public String user_comment_content; // 用户评论内容
        public int    intall_num;
    }

    /**
     * Every field is a string as read from JSON; timeStampId is taken from the key "timeid" in
     * toCustomTimeIntervalJson.
     */
    public static class Custom_time_interval implements Serializable,Cloneable {
        public String starthour;
        public String startmin;
        public String endhour;
        public String endmin;
        public String days;
        public String onoff;
        public String timeStampId;

        public Custom_time_interval(){}
        public Custom_time_interval(String starthour, String startmin, String endhour, String endmin,
                                    String days, String onoff,String timeStampId) {
            super();
            this.starthour = starthour;
            this.startmin = startmin;
            this.endhour = endhour;
            this.endmin = endmin;
            this.days = days;
            this.onoff = onoff;
            this.timeStampId = timeStampId;
        }
    }
    /**
     * Twenty-five drawable ids in fixed order; every value getResIdByPackage returns, including
     * its default 17, is a valid position in this array.
     */
    public static int[] app_icons={
            R.drawable.xx_chancejl_icon,
            R.drawable.xx_fanyi_icon,
            R.drawable.xx_mjzj_icon,
            R.drawable.xx_nljs_icon,
            R.drawable.xx_scanqr_icon,
            R.drawable.xx_webcamera_icon,
            R.drawable.xx_zkfdj_icon,
            R.drawable.xx_remotepho_icon,
            R.drawable.xx_instaboo_icon,
            R.drawable.xx_englishreading_icon,
            R.drawable.xx_videocall_icon,
            R.drawable.xx_wxpetsecond_icon,
            R.drawable.xx_zxmps_icon,
            R.drawable.xx_zzdbmx_icon,
            R.drawable.xx_kqxz_icon,
            R.drawable.xx_yczp_icon,
            R.drawable.xx_lxtx_icon,
            R.drawable.xx_aliapy_icon,
            R.drawable.xx_hzxh_icon,
            R.drawable.xx_watchimg_icon,
            R.drawable.xx_zxhy_icon,
            R.drawable.xx_zwlt_icon,
            R.drawable.xx_jkzj_icon,
            R.drawable.xx_loon_icon,
            R.drawable.loonstore_icon
    };

    /**
     * Keys read without a containsKey check (name, app_id, icon, version, download_url, md5, size)
     * must have the right shape: an absent size gives null and the int cast throws, and any number
     * that is not an Integer fails the cast. Exceptions from this first part reach the caller,
     * whereas the two try blocks below only log, leaving the fields they had not yet reached at
     * their defaults.
     */
    private static WatchAppBean toWatchAppBean(JSONObject jsonObject) {
        WatchAppBean bean = new WatchAppBean();
        bean.name = (String) jsonObject.get("name");
        bean.app_id = (String) jsonObject.get("app_id");
        if (jsonObject.containsKey("type")) {
            bean.type = (int) jsonObject.get("type");
        }
        bean.icon = (String) jsonObject.get("icon");
        if (jsonObject.containsKey("description")) {
            bean.description = (String) jsonObject.get("description");
        }
        bean.version = (String) jsonObject.get("version");
        if (jsonObject.containsKey("version_code")) {
            bean.version_code = (int) jsonObject.get("version_code");
        }
        bean.download_url = (String) jsonObject.get("download_url");
        bean.md5 = (String) jsonObject.get("md5");
        bean.size = (int) jsonObject.get("size");
        if (jsonObject.containsKey("status")) {
            bean.status = (int) jsonObject.get("status");
        }
        if (jsonObject.containsKey("hidden")) {
            bean.hidden = (int) jsonObject.get("hidden");
        }
        if (jsonObject.containsKey("wifi")) {
            bean.wifi = (int) jsonObject.get("wifi");
        }
        if (jsonObject.containsKey("attr")) {
            // attr being a string type, add a backward compatibility method;
            bean.attr = String.valueOf(jsonObject.get("attr"));
        }
        if (jsonObject.containsKey("install_num")) {
            bean.install_num = (int) jsonObject.get("install_num");
        }
        if (jsonObject.containsKey("updateTS")) {
            bean.updateTS = (String) jsonObject.get("updateTS");
        }
        // A failure stops this block at that key, so for example a non-string classifyCode also
        // leaves allowWatchUsage and dailyUsageLimit at their defaults.
        try{
            if (jsonObject.containsKey("classifyCode")) {
                bean.classifyCode = (String) jsonObject.get("classifyCode");
            }
            if (jsonObject.containsKey("allowWatchUsage")) {
                bean.allowWatchUsage = (int) jsonObject.get("allowWatchUsage");
            }
            if (jsonObject.containsKey("dailyUsageLimit")) {
                bean.dailyUsageLimit = (int) jsonObject.get("dailyUsageLimit");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //自定义时间段方式
        try{
            if (jsonObject.containsKey("time_interval_onoff")) {
                bean.time_interval_onoff = (String) jsonObject.get("time_interval_onoff");
            }
            if (jsonObject.containsKey("time_interval_list")) {
                // time_interval_list arrives as a string holding JSON text, so it is parsed a
                // second time; a non-array result fails the cast and, since the block stops there,
                // power_onoff also keeps its default.
                JSONArray array = (JSONArray) JSONValue.parse((String)jsonObject.get("time_interval_list"));
                bean.time_interval_list = WatchAppBean.toWatchCustomTimeInterval(array);
            }
            if (jsonObject.containsKey("power_onoff")) {
                bean.power_onoff = (int) jsonObject.get("power_onoff");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Below 10,000 the count is shown as is; from 10,000 to 99,999 it is divided into units of 万
     * with one decimal, then shown as whole 万 by integer division, and the same two steps repeat
     * for 亿 from 100,000,000. For example 12345 gives "1.2万", 99999 rounds to "10.0万", 123456
     * gives "12万" and 150000000 gives "1.5亿"; negative counts fall into the first branch
     * unchanged.
     */
    public static String transformCount(int originCount) {
        // A DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
        // separator may not be a dot.
        NumberFormat numberFormat = new DecimalFormat("0.0");
        String resultCount = "";
        if (originCount < 10000) {
            resultCount = String.valueOf(originCount);
        } else if (originCount < 100000) {
            resultCount = numberFormat.format((float) originCount / 10000) + "万";
        } else if (originCount < 100000000) {
            resultCount = String.valueOf(originCount / 10000) + "万";
        } else if (originCount < 1000000000) {
            resultCount = numberFormat.format((float) originCount / 100000000) + "亿";
        } else {
            resultCount = String.valueOf(originCount / 100000000) + "亿";
        }
        return resultCount;
    }

    /**
     * Keeps input order; any element that is not a JSONObject or that fails in toWatchAppBean
     * throws, and no list is returned.
     */
    public static ArrayList<WatchAppBean> toWatchAppList(JSONArray jsonArray) {
        ArrayList<WatchAppBean> list_app = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            WatchAppBean bean = toWatchAppBean((JSONObject) jsonArray.get(index));
            list_app.add(bean);
        }
        return list_app;
    }

    /**
     * 时间段方式自定义时间段解释json
     */
    public static ArrayList<Custom_time_interval> toWatchCustomTimeInterval(JSONArray jsonArray) {
        // Each entry is parsed inside its own try, so a malformed entry is logged and skipped and
        // the result can be shorter than the input.
        ArrayList<Custom_time_interval> list_time_interval = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            try{
                Custom_time_interval timeinterval = WatchAppBean.toCustomTimeIntervalJson((JSONObject) jsonArray.get(index));
                list_time_interval.add(timeinterval);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return list_time_interval;
    }

    /**
     * Only entries whose attr is "1" are kept. attr may arrive as a JSON string or as a JSON
     * number.
     */
    public static ArrayList<WatchAppBean> toHighPowerWatchAppList(JSONArray jsonArray) {
        // Entries without attr are skipped before parsing; a numeric attr matches only when
        // String.valueOf gives exactly "1", so 1.0 would not. Exceptions from toWatchAppBean still
        // end the whole call.
        ArrayList<WatchAppBean> list_app = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            JSONObject json_obj=(JSONObject) jsonArray.get(index);
            if(json_obj.containsKey("attr")) {
                String attr = String.valueOf(json_obj.get("attr"));
                if ("1".equals(attr)) {
                    WatchAppBean bean = toWatchAppBean(json_obj);
                    list_app.add(bean);
                }
            }
        }
        return list_app;
    }

    /**
     * page is required: a missing page leaves pageArray null and the size call throws, and each
     * page entry must be a string. Only the comment fields are guarded with containsKey.
     */
    public static AppDetail toAppDeatilBean(JSONObject jsonObject) {
        AppDetail detail = new AppDetail();
        detail.name=(String)jsonObject.get("name");
        JSONArray pageArray=(JSONArray) jsonObject.get("page");
        detail.page=new String[pageArray.size()];
        for (int i=0;i<pageArray.size();i++){
           detail.page[i]=(String)pageArray.get(i);
        }
        detail.description=(String)jsonObject.get("description");
        detail.function=(String)jsonObject.get("function");
        detail.version=(String)jsonObject.get("version");
        if (jsonObject.containsKey("comments")){
            detail.comments=(int)jsonObject.get("comments");
        }
        if (jsonObject.containsKey("comment_flag")){
            detail.comment_flag=(int)jsonObject.get("comment_flag");
        }
        if (jsonObject.containsKey("comment_score")){
            detail.comment_score=(String)jsonObject.get("comment_score");
        }
        if (jsonObject.containsKey("user_comment_score")){
            detail.user_comment_score=String.valueOf(jsonObject.get("user_comment_score"));
        }
        if (jsonObject.containsKey("user_comment_content")){
            detail.user_comment_content=(String)jsonObject.get("user_comment_content");
        }

        return detail;
    }

    /**
     * 时间段方式自定义时间段解释json
     */
    public static Custom_time_interval toCustomTimeIntervalJson(JSONObject jsonObject) {
        // A missing key leaves its field null, while a non-string value fails the cast;
        // toWatchCustomTimeInterval catches that and drops the entry.
        Custom_time_interval time_interval_detail = new WatchAppBean.Custom_time_interval();
        time_interval_detail.starthour=(String)jsonObject.get("starthour");
        time_interval_detail.startmin=(String)jsonObject.get("startmin");
        time_interval_detail.endhour=(String)jsonObject.get("endhour");
        time_interval_detail.endmin=(String)jsonObject.get("endmin");
        time_interval_detail.days=(String)jsonObject.get("days");
        time_interval_detail.onoff=(String)jsonObject.get("onoff");
        time_interval_detail.timeStampId=(String)jsonObject.get("timeid");
        return time_interval_detail;
    }

    /**
     * 更新应用状态
     */
    public static void updateWatchAppList(ArrayList<WatchAppBean> bean,ArrayList<WatchAppBean> objectList){
        // Both lists are scanned in full for every pair, so if objectList holds an app_id twice
        // the later match wins. Status and wifi are copied from the new bean, and a new status 0
        // becomes 4 when the held version_code is higher, e.g. held 12 against new 10. Entries
        // with no match are left as they were; a null app_id in the first list throws.
        for (WatchAppBean oldbean : bean) {
            for (WatchAppBean newbean : objectList) {
                if (oldbean.app_id.equals(newbean.app_id)) {
                    oldbean.status = newbean.status;
                    oldbean.wifi = newbean.wifi;
                    if ((oldbean.status == 0) && (oldbean.version_code > newbean.version_code)) {
                        oldbean.status = 4;
                    }
                }
            }
        }
    }

    public static int getResIdByPackage(String pkg) {
        // Switching on a String throws NullPointerException for a null pkg. Several packages share
        // one index (3, 9 and 15), and indices 4, 8 and 14 are never returned.
        switch (pkg) {
            case "com.xxun.duer.dcs": // 百度语音
                return 0;
            case "com.xxun.xunimgrec": // 图像识别
                return 1;
            case "com.xxun.screenon": // 抬腕亮屏
                return 2;
            case "com.android.dialer":  // 拨号
            case "com.evdevan.dialer":
                return 3;
            case "com.xxun.xungallery": // 相册
                return 5;
            case "com.xxun.watch.xunchatroom":
                return 6;
            case "com.xxun.watch.xunpet":
                return 7;
            case "com.xxun.camera":       // 相机
            case "com.xxun.xuncamera":
                return 9;
            case "com.tencent.qqlite": // qq
                return 10;
            case "com.xxun.watch.xunsettings": // 设置
                return 11;
            case "com.xxun.watch.stepstart": // 运动
                return 12;
            case "com.xxun.watch.storytall":
                return 13;
            case "com.xxun.watch.xunbrain.c3": // 益智游戏
            case "com.xxun.watch.xunbrain"   :
            case "com.xxun.watch.xunbrain.x2":
            case "com.xxun.watch.xunbrain.y1":
                return 15;
            case "com.eg.android.AlipayGphone": // 支付宝
                return 16;
            case "com.xxun.watch.xunfriends":   // 朋友列表
                return 23;
            case "com.xxun.watch.xunstopwatch": // 秒表
                return 24;
            case "com.xxun.videocall":          // 视频通话
                return 18;
            case "com.evdevan.englishdailystudy"://英语
                return 19;
            case "com.xxun.xunbaidulbs":
                return 20;
            case "com.xxun.pointsystem":        //积分系统
                return 21;
            case "ado.install.evdevan.com.xiaoxuninstallapk":
                return 22;
        }
        // Any package not listed, including an empty string, gets 17.
        return 17;
    }
}
