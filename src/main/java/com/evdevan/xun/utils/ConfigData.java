/*
 * Holds one shared set of feature switches and parameters for the selected device, filled by
 * parsing a JSON config text. The text comes from the bundled asset or from a private file of the
 * same name. analysisAssertsCfg or analysisLocalCfg reads that text, records its Version with the
 * caller's device version and serial, and picks the top-level entry whose key matches the device
 * type and, when present, the serial. It then hands that entry to analysisDevice, which walks
 * dozens of optional keys. Each key becomes a boolean through the version predicates or a value
 * through getVerControlValue, and is stored through setters that the rest of the app reads via
 * getters on the getInstance singleton.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Values start at the field defaults below and change only when analysisDevice finds the matching
 * key. Because getInstance hands out one shared object, a key missing from a later parse leaves
 * the value from an earlier parse, or the default, in place.
 */
public class ConfigData {
    /**
     * Log tag passed to LogUtil.e by both version readers and both analysis methods when a read
     * fails or no device entry matches.
     */
    public final static String APP_CFG_TAG = "AppCfg";
    public final static String UPDATEURL = "https://search-open.examplebrand.example/exampleapp/appconfig.cfg";
    public final static String TAG = "ConfigData";

    /**
     * Key inside a feature object naming the lowest device version at which its onoff flag
     * applies. It is compared with String.compareTo, so ordering is character by character: "T9"
     * sorts after "T10" because '9' is greater than '1'.
     */
    private final static String DEV_VER = "dev_ver";
    /**
     * Key whose value must be the exact string "1" to enable a feature; any other text, or no key
     * at all, reads as off in isFuncAvaliableAfterVer.
     */
    private final static String ONOFF = "onoff";
    /**
     * Key of the plain value in single-value objects such as max_cotact, default_map and
     * battery_min_level_value, and of the result in each entry of a version-range array.
     */
    private final static String VALUE = "value";
    /**
     * One name serves three roles: the bundled asset, the private file read by analysisLocalCfg
     * and getLocalCfgVersion, and the file that writeDataToCfgFile overwrites.
     */
    public final static String FILE_NAME = "appCfg.cfg";
    public final static String LOC_CONFIG_PATH = "ExampleApp/appCfg.cfg";

    /**
     * Set from the top-level "Version" entry of the last parsed text. It is null when that entry
     * is absent, because the cast of a missing key yields null.
     */
    private String cfgVersion = "";
    /**
     * Device version the last analysis ran with; it is the same ver string that every version
     * predicate compares against dev_ver and range bounds.
     */
    private String DevVer = "";
    /**
     * Serial used by getKeyBySNAndDevT to choose a serial-specific entry during the last analysis;
     * recorded even when no entry matched.
     */
    private String DevSn = "";

    private boolean switch_trace = false;
    private boolean switch_photo = false;
    private boolean switch_story = false;
    private boolean switch_step = false;
    private boolean switch_app_flow_detail = false;
    private boolean switch_function_control = false;
    private boolean switch_wifi = false;
    private boolean switch_bootup = false;
    private boolean switch_light_sound_vib = false;
    private boolean switch_sms_whitelist = false;
    private boolean switch_gallery = false;
    private boolean switch_friends = false;
    private boolean switch_wifi_download_device_software = false;
    private boolean switch_device_update_button = false;
    private boolean switch_private_msg = false;
    private boolean switch_video_call = false;
    private boolean switch_emoji = false;
    /**
     * Parsed with Integer.parseInt from the emoji object's emoji_type string; it stays at its
     * previous value when the emoji object has no emoji_type.
     */
    private int switch_emoji_type = 0;
    private boolean switch_input_text = false;
    private boolean switch_download_notice = false;
    private boolean switch_spam_sms_tips = false;
    private boolean switch_check_chinese = false;
    private boolean switch_bind_set_mode= false;
    private boolean switch_flow_statitics = false;
    private boolean switch_app_usage = false;
    private boolean switch_ai_help = false;
    private boolean switch_alipay = false;
    private boolean switch_ban_set_alipay_password = false;
    private boolean switch_wifi_setting = false;
    /**
     * Starts true, unlike most switches, so the feature counts as on for any device entry that has
     * no smart_schooltime_silence key.
     */
    private boolean switch_smart_schooltime_silence = true;
    private boolean switch_powersave = false;
    private boolean switch_intelligent_powersave = false;
    private boolean switch_bright = false;
    private boolean switch_alarm = false;
    private boolean switch_call_white_list = false;
    private boolean switch_report_fault = false;
    private boolean switch_bluetooth_update = false;
    private boolean switch_e2e_update = false;
    private boolean switch_hongshi_ota_check = false;
    private boolean switch_customer_service = false;
    private boolean switch_mall = false;
    private boolean sleep_list = false;
    private boolean operation_mode = false;
    private boolean apnconfig = false;
    private boolean sleep_power_off = false;
    private boolean sleep_power_off_force = false;
    private boolean alarm_bells = false;
    private boolean temperature_measure = false;
    private boolean watch_power = false;
    private boolean watch_duration_control = false;
    private boolean watch_icon_get_new = false;
    private boolean silence_holiday_ignore = false;
    private boolean remote_loss = false;
    private boolean switch_ban_phone_bill;
    private boolean switch_xiaopeng_auth_bind;
    private boolean switch_hecaiyun_cmcc;
    private boolean switch_cmcc_hcy_sim;
    private boolean switch_growth_record;
    /**
     * Written by two blocks of analysisDevice; when both carry a type array, the later block runs
     * second and its array is the one kept.
     */
    private JSONArray cmcc_type = null;
    private boolean switch_baby_home_work = false;

    private boolean switch_watch_friends = false;
    private boolean switch_dial_bg = false;
    /**
     * Integer read by getFuncValueVer from dial_bg.protocol_ver. It is 0 when that sub-object is
     * missing, or when its dev_ver sorts above the device version.
     */
    private int switch_dial_bg_protocol_ver = 0;
    private boolean switch_app_store = false;
    /**
     * Stays 0 only while no app_store key has been seen. Once app_store is present without a
     * non-null store_list_style, it is forced to 1.
     */
    private int store_list_style = 0;
    /**
     * Despite the switch prefix, this holds a string picked from the app_version range array;
     * getVerControlValue gives "0" when no range covers the device version.
     */
    private String switch_app_store_version = "0";
    private String switch_app_store_plat = "android";
    private boolean switch_app_manager = false;
    /**
     * Integer taken from app_manager.type through getFuncValueVer, so it is 0 when type is absent
     * or its dev_ver is above the device version.
     */
    private int switch_app_manager_type = 0;
    /**
     * Parsed from the range value that getVerControlValue picks out of
     * reset_password.password_type; a miss yields "0" and so 0.
     */
    private int switch_watch_reset_password_type = 0;
    private boolean switch_app_manager_time_interval = false;

    private boolean switch_navigation = false;
    private boolean switch_step_notice = false;
    private boolean switch_music_online = false;
    private boolean switch_offline_mode = false;
    private boolean switch_opt_silence = false;
    private boolean switch_english_study = false;
    private boolean switch_watch_change = false;
    private boolean switch_ban_auto_answer_now = false;
    private boolean switch_schedule_title = false;
    private boolean switch_schedule_course = false;
    private boolean switch_student_card = false;
    private boolean switch_intelligent_powersave_default = false;
    private boolean switch_new_sport = false;
    private boolean switch_hide_challenge = false;
    /**
     * Starts true, so step ranking counts as on unless a new_sport entry carries a step_rank
     * object that evaluates to off.
     */
    private boolean switch_step_rank = true;
    private boolean switch_sport_health_web_mode = false;
    private boolean auto_answer_newtime = false;
    private boolean app_store_download_without_charging = false;
    private boolean support_tuibida_power_saving = false;
    private boolean support_collision_reminder = false;
    private boolean data_sharing = false;
    private boolean is_health_fatigue_simplify = false;
    private boolean switch_set_auto_answer = false;
    private boolean switch_his_trace_alongroad = false;
    private boolean support_alongroad_walk = false;
    private boolean support_alongroad_ride = false;
    private boolean support_alongroad_drive = false;
    private boolean support_subline_trace = false;

    /**
     * The three video defaults below hold until video_config supplies a non-null string for the
     * matching key; a null value in the config does not erase them.
     */
    private String video_resolution = "240*240";
    private String video_rate = "10";
    private String video_bitrate = "800";
    private boolean sport_state = false;
    private boolean switch_offline_location = false;
    /**
     * Reset to "1" whenever an icon object is present without a version, so it does not keep a
     * value from an earlier parse in that case.
     */
    private String icon_version ="1";
    private boolean switch_long_battery = false;
    private String video_device_resolution = "240*240";
    private String watch_platform = "";
    private boolean private_chat_read = false;

    private boolean switch_watch_tutorial = false;
    private boolean switch_watch_usage_tutorial = false;
    private boolean switch_trace_type = false;
    /**
     * analysisDevice assigns this field directly and then calls its setter with the same value; it
     * becomes "0" whenever the trace object has no type.
     */
    private String trace_watch_type="0";
    private boolean switch_mul_del = false;
    private boolean switch_Watch_Del = false;
    private boolean switch_M4a = false;
    private boolean switch_Mp3_and_amr = false;
    private boolean switch_bind_set_function_list = false;
    private boolean switch_ban_trace_real_time = false;
    private boolean switch_bind_no_mode_safe = false;

    private boolean switch_bind_finish_guide_process = false;
    /**
     * Default mode 1 until bind_guide_process supplies a numeric mode string.
     */
    private int value_bind_finish_guide_process_mode = 1;
    private boolean switch_baidu_netdisk = false;
    private boolean switch_xiaomi_netdisk = false;
    /**
     * Protocol number chosen from a version-range array in analysisDevice; stays 0 until a block
     * carrying protocol_control is parsed.
     */
    private int value_xiaomi_netdisk_protocol_ver = 0;
    private String value_xiaomi_netdisk_brand = "examplebrand";
    private boolean switch_image_video_message = false;
    private boolean switch_call_monitor_device = false;
    private boolean switch_gps_type_sport = false;
    private JSONArray sport_type = null;
    private boolean switch_motion_record = false;
    private boolean switch_motion_body_test = false;
    private boolean switch_motion_setting = false;
    private boolean switch_motion_weekly = false;
    private boolean switch_ban_call_to_device = false;
    /**
     * Starts true and is recomputed with isFuncOnAfterVer, not the usual predicate, when
     * ban_call_monitor_device is present.
     */
    private boolean switch_ban_call_monitor_device = true;
    private boolean switch_ban_autoanswer_set = false;
    private boolean switch_ban_family_chat_msg = false;
    private boolean switch_ban_call_log = false;
    private boolean switch_ban_add_only_call_member = false;
    private boolean switch_ban_schooltime_silence = false;

    private boolean switch_ban_sex = false;
    private boolean switch_ban_birthday = false;
    private boolean switch_support_after_sale = false;
    private boolean switch_support_map_control_option = false;
    private boolean switch_take_record = false;
    private boolean switch_video_call_watchcamera = false;
    private boolean switch_ctcc_volte_check = false;
    private boolean switch_is_not_watch = false;

    private boolean switch_nfc_trans_card = false;
    /**
     * Reset to 0 when nfc_trans_card has no commond_trans_mode; otherwise set from a version-range
     * value parsed to int.
     */
    private int nfc_commond_trans_mode = 0;
    private boolean switch_nfc_doorcard = false;
    private int nfc_doorcard_type = 1;
    private boolean switch_3d_location = false;
    private boolean is_show_indoor_status = false;

    private boolean switch_low_power_disable = false;
    /**
     * Stays -1 until support_lowpower_disable carries low_power_disable_tips, so -1 marks that no
     * tips value was parsed.
     */
    private int low_power_disable_tips = -1;
    private boolean switch_sedentary = false;
    /**
     * Starts true, so the home Wi-Fi setting counts as on unless support_home_wifi_setting
     * evaluates to off.
     */
    private boolean switch_home_wifi_setting = true;
    private boolean switch_emergency_alarm = false;

    private boolean switch_behavior_manage = false;
    private boolean switch_calendar_table = false;
    private boolean calendar_table_close_notice = false;
    /**
     * Filled by String.valueOf, so a JSON number such as 5 becomes "5", and a present but null
     * value becomes the four-letter text "null".
     */
    private String custom_remind_max_num = "";
    private boolean switch_health_code = false;
    private boolean switch_heart_rate = false;
    private boolean switch_heart_rate_warn = false;
    private boolean switch_app_store_watch_auto_download_auth = false;
    private boolean switch_watch_battery = false;
    private boolean switch_ban_location_path = false;
    private boolean switch_ban_safe_area = false;
    private boolean switch_ban_watch_mode = false;
    private boolean switch_watch_controll = false;
    private boolean switch_pribebex_market = false;
    /**
     * Starts true; only a watch_avator_set object that evaluates to off turns it off.
     */
    private boolean switch_watch_avator_set = true;
    private boolean switch_evdevan_cloud_album = false;
    private String value_evdevan_cloud_album = "0";
    private boolean switch_evdevan_dial_market = false;
    private boolean switch_super_power_saving = false;
    private boolean switch_study_words = false;
    private boolean switch_608_floor_marker = false;
    private boolean switch_healthV3 = false;
    private boolean switch_sportV3 = false;
    /**
     * The V3 health and sport objects are kept whole as JSON text produced by toJSONString, so
     * callers can parse their own sub-keys.
     */
    private String sportV3_config = "";
    private String healthV3_config = "";
    private boolean switch_ban_motion_exercise = false;
    private boolean switch_multi_chat = false;
    private boolean switch_app_time_manager = false;
    private boolean switch_health_v2 = false;
    private boolean switch_health_v2_heartrate = false;
    private boolean ban_other_sports = false;
    private String health_v2_authority_type = "1";
    private String health_v2_health_diary = "0";

    /**
     * Range array that getValue_input_text_max scans; while it is null or empty, that method
     * returns 18.
     */
    private JSONArray input_text_max = null;
    /**
     * The whole online_story object, kept so callers can read keys that analysisDevice does not
     * parse.
     */
    private JSONObject story_json = null;

    /**
     * Default 10 until max_cotact supplies a numeric value string.
     */
    private int max_contact = 10;
    private int step_support_ranks = 0;
    private int ai_type = 0;
    private int wifi_setting_type = 0;
    private int silence_type = 0;
    private int course_type = 0;
    /**
     * Default 20 until battery_min_level_value supplies a numeric value string.
     */
    private int battery_min_level_value = 20;
    private int default_map = 0;
    /**
     * Array copied from watch_wifi.wifi_type; it becomes null when watch_wifi exists without that
     * key.
     */
    private JSONArray wifi_type = null;
    private int story_storage_size = 0;
    /**
     * Default 1, but becomes 0 when video_call_type exists and no range covers the device version,
     * since the miss value "0" is parsed.
     */
    private int video_call_version = 1;

    private String video_to_voice ="0";
    private boolean fast_join = false;
    /**
     * Copied from dial_bg.ratio only when that key exists.
     */
    private String device_ratio = "240*240";
    private int efence_version = 0;
    private int school_guard_version = 0;
    /**
     * A Chinese default label, replaced by watch_name.name when that object exists, even when name
     * is null.
     */
    private String watch_name = "儿童手表";
    private String study_words_value = "1";
    private String home_work_value = "1";
    private String study_words_type = "0";
    private String navigation_value = "0";
    private String family_member_contact = "0";

    private String txt_help_url = "";
    private String txt_light_sound_vib ="";
    private String txt_anti_disturb ="";
    private String txt_watch_brand_name = "";

    private String txt_mi_ai_brand = "";
    private String txt_mi_ai_index = "";
    /**
     * Default "2G"; analysisDevice also falls back to "2G" when smart_ai carries a null or empty
     * mi_ai_type.
     */
    private String txt_mi_ai_type = "2G";
    private String nfc_function_attr = "";

    private boolean nfc_low_battery = false;
    private boolean nfc_simulation = false;
    private boolean nfc_return = false;
    private boolean nfc_transfer = false;

    private String watch_build_model = "MiKidsWatch";
    private String alipay_device_build_model = "";
    private String alipay_device_os_type = "";

    /**
     * These three strings are copied from operationmode. normal_mode is exposed through
     * getPerformance_mode and setPerformance_mode rather than a getter of its own name.
     */
    private String powersaving_mode = "";
    private String normal_mode = "";
    private String fast_mode = "";
    private String weather_type = "0";

    private boolean switch_health = false;
    private boolean switch_health_monitor_time = false;
    private boolean switch_health_record = false;
    private boolean switch_health_fatigue = false;
    private int txt_health_monitor_explain = 0;

    private boolean switch_target_step_setting = false;
    private boolean switch_outside_duration = false;
    private boolean switch_heart_rate_setting = false;
    /**
     * Default 1 until health.fatigue_hf_mode supplies a numeric string.
     */
    private int fatigue_monitor_hf_mode = 1;
    private boolean switch_health_single_monitor = false;
    private boolean switch_location_onoff = false;

    private boolean switch_location_radar = false;
    private boolean switch_wifi_area_guardian = false;
    private boolean switch_device_shutdown_permission = false;
    private boolean group_chat_change_name = false;
    /**
     * Parsed from a version-range value in upgrade_module.module_version; stays 0 until that key
     * appears.
     */
    private int upgrade_module_version = 0;


    //保存云端配置，本地文件名为appCfg.cfg

    private void analysisDevice(JSONObject device, String ver, String devT, String type, String cfgVer) {

        // Every block below runs only when its key is present, and most booleans come from
        // isFuncAvaliableAfterVer. The casts assume the shapes shown. A wrong JSON type, a missing
        // nested object or a non-numeric string throws out of this method, skips all later blocks
        // and propagates to the analysis caller, with earlier fields already changed.
        JSONObject watch_wifi;
        if(device.containsKey("watch_wifi")){
            watch_wifi = (JSONObject) device.get("watch_wifi");
            setSwitch_wifi(isFuncAvaliableAfterVer(watch_wifi, ver));
            // When watch_wifi has no wifi_type, get returns null and the stored array is cleared
            // to null rather than kept.
            JSONArray wifi_type = (JSONArray) watch_wifi.get("wifi_type");
            setValue_wifi_type(wifi_type);
        }
        // The single-flag blocks below all follow one pattern: the whole object goes to
        // isFuncAvaliableAfterVer, which weighs onoff, dev_ver and any ver_control range against
        // ver.
        if(device.containsKey("private_msg")){
            setSwitch_private_msg(isFuncAvaliableAfterVer((JSONObject) device.get("private_msg"), ver));
        }
        if(device.containsKey("take_photo")){
            setSwitch_photo(isFuncAvaliableAfterVer((JSONObject) device.get("take_photo"), ver));
        }
        if(device.containsKey("sport_state")){
            setSport_state(isFuncAvaliableAfterVer((JSONObject) device.get("sport_state"), ver));
        }
        if(device.containsKey("offline_location")){
            setSwitch_offline_location(isFuncAvaliableAfterVer((JSONObject) device.get("offline_location"), ver));
        }
        if(device.containsKey("video_call")){
            JSONObject video_call = (JSONObject) device.get("video_call");
            setSwitch_video_call(isFuncAvaliableAfterVer(video_call, ver));
            if (video_call.containsKey("video_call_type")) {
                // Picks the value of the first range that covers ver. For example, with [{begin
                // T00, end T20, value 1}, {begin T21, value 2}] and ver "T25", the first range
                // fails and the second, whose end defaults to MAX, gives 2. A miss gives "0", and
                // so version 0.
                JSONArray jsonArr = (JSONArray) video_call.get("video_call_type");
                setVideo_call_version(Integer.valueOf(getVerControlValue(ver, jsonArr)));
            }
            // video_to_voice is copied only when present, so the "0" default or an earlier value
            // survives otherwise.
            if (video_call.containsKey("video_to_voice")) {
                String video_to_voice = (String) video_call.get("video_to_voice");
                setVideo_to_voice(video_to_voice);
            }
            // Only the exact string "1" turns fast join on; "0", other text or a null value turns
            // it off.
            if (video_call.containsKey("fast_join")) {
                String fast_join = (String) video_call.get("fast_join");
                setFast_join("1".equals(fast_join));
            }

        }
        if(device.containsKey("video_config")){
            JSONObject video_config = (JSONObject) device.get("video_config");
            // Each video field is replaced only when present and non-null, so an entry can
            // override just frame_rate while resolution keeps "240*240" or an earlier value.
            if (video_config.containsKey("resolution")) {
                String resolution = (String) video_config.get("resolution");
                if(resolution!=null)
                    setVideo_resolution(resolution);
            }
            if (video_config.containsKey("frame_rate")) {
                String frame_rate = (String) video_config.get("frame_rate");
                if(frame_rate!=null)
                    setVideo_rate(frame_rate);
            }
            if (video_config.containsKey("bitrate")) {
                String bitrate = (String) video_config.get("bitrate");
                if(bitrate!=null)
                    setVideo_bitrate(bitrate);
            }
            if (video_config.containsKey("device_resolution")) {
                String device_resolution = (String) video_config.get("device_resolution");
                if(device_resolution!=null)
                    setVideo_device_resolution(device_resolution);
            }
            if (video_config.containsKey("platform")) {
                String platform = (String) video_config.get("platform");
                if(platform!=null)
                    setWatch_platform(platform);
            }
        }
        if(device.containsKey("video_call_switch_watchcamera")){
            setSwitch_video_call_watchcamera(isFuncAvaliableAfterVer((JSONObject) device.get("video_call_switch_watchcamera"), ver));
        }
        if(device.containsKey("emoji")){
            JSONObject emoji = (JSONObject) device.get("emoji");
            setSwitch_emoji(isFuncAvaliableAfterVer(emoji, ver));
            // Integer.parseInt throws NumberFormatException for a null or non-numeric emoji_type,
            // which ends the whole analysis.
            if (emoji.containsKey("emoji_type")) {
                String emoji_type = (String) emoji.get("emoji_type");
                setSwitch_emoji_type(Integer.parseInt(emoji_type));
            }
        }
        if(device.containsKey("input_text")){
            setSwitch_input_text(isFuncAvaliableAfterVer((JSONObject) device.get("input_text"), ver));
        }
        if(device.containsKey("input_text_max")){
            // The assignment and the setter write the same field, so the raw range array is stored
            // for getValue_input_text_max.
            input_text_max = (JSONArray) device.get("input_text_max");
            setValue_input_text_max_json(input_text_max);
        }
        if(device.containsKey("download_notice")){
            setSwitch_download_notice(isFuncAvaliableAfterVer((JSONObject) device.get("download_notice"), ver));
        }
        if(device.containsKey("spam_sms_tips")){
            setSwitch_spam_sms_tips(isFuncAvaliableAfterVer((JSONObject) device.get("spam_sms_tips"), ver));
        }
        // The config key is spelled max_cotact. Its value string goes through
        // setValue_max_contact, which parses it and throws on null or non-numeric text.
        if(device.containsKey("max_cotact")){
            JSONObject max_contact = (JSONObject) device.get("max_cotact");
           setValue_max_contact((String)max_contact.get(ConfigData.VALUE));
        }
        // Three separate checks read the same smart_ai object. Brand and index are copied even
        // when their keys are absent, which stores null.
        if(device.containsKey("smart_ai")){
            setTxt_mi_ai_brand((String) ((JSONObject) device.get("smart_ai")).get("mi_ai_brand"));
        }
        if(device.containsKey("smart_ai")){
            setTxt_mi_ai_index((String) ((JSONObject) device.get("smart_ai")).get("mi_ai_index"));
        }
        if(device.containsKey("smart_ai")){
            JSONObject tmp =(JSONObject) device.get("smart_ai");
            // The type falls back to "2G" when mi_ai_type is missing or empty, so an empty string
            // never reaches the field.
            if((tmp.get("mi_ai_type")!=null)&&(!"".equals(tmp.get("mi_ai_type")))) {
                setTxt_mi_ai_type((String) tmp.get("mi_ai_type"));
            }else{
                setTxt_mi_ai_type("2G");
            }
        }
        if(device.containsKey("check_chinese")){
            JSONObject chinese = (JSONObject) device.get("check_chinese");
            setSwitch_check_chinese(isFuncAvaliableAfterVer(chinese, ver));
        }
        if(device.containsKey("bind_set_mode")){
            setSwitch_bind_set_mode(isFuncAvaliableAfterVer((JSONObject) device.get("bind_set_mode"), ver));
        }
        if(device.containsKey("app_flow_detail")){
            setSwitch_app_flow_detail(isFuncAvaliableAfterVer((JSONObject) device.get("app_flow_detail"), ver));
        }
        if(device.containsKey("campaign_steps")){
            JSONObject campaign_steps = (JSONObject) device.get("campaign_steps");
            // Uses isFuncOnAfterVer instead of the usual predicate. The next line also needs a
            // supportRanks object with a numeric value; without it the analysis stops with an
            // exception.
            setSwitch_step(isFuncOnAfterVer(campaign_steps, ver));
            String num_support_ranks = (String) ((JSONObject) campaign_steps.get("supportRanks")).get("value");
            setValue_support_ranks(Integer.parseInt(num_support_ranks));
        }
        if(device.containsKey("online_story")){
            JSONObject online_story = (JSONObject) device.get("online_story");
            setSwitch_story(isFuncAvaliableAfterVer(online_story, ver));
            // The whole object is kept first. Then four nested feature objects and
            // supportStorageSize.value are read. Each of them must exist, because the predicates
            // dereference their argument and the size is parsed with Integer.parseInt.
            setValue_story_json(online_story);
            setSwitch_mul_del(isFuncAvaliableAfterVer((JSONObject) online_story.get("supportMulDel"),ver));
            setSwitch_Watch_Del(isFuncAvaliableAfterVer((JSONObject) online_story.get("supportWatchDel"), ver));
            setSwitch_M4a(isFuncAvaliableAfterVer((JSONObject) online_story.get("supportM4a"), ver));
            setSwitch_Mp3_and_amr(isFuncAvaliableAfterVer((JSONObject) online_story.get("supportMp3AndAmr"), ver));
            setStory_storage_size(Integer.parseInt((String) ((JSONObject) online_story.get("supportStorageSize")).get(ConfigData.VALUE)));
        }
        if(device.containsKey("flow_statitics")){
            setSwitch_flow_statitics(isFuncAvaliableAfterVer((JSONObject) device.get("flow_statitics"), ver));
        }
        if(device.containsKey("app_usage")){
            setSwitch_app_usage(isFuncAvaliableAfterVer((JSONObject) device.get("app_usage"), ver));
        }
        if(device.containsKey("ai_help")){
            JSONObject ai_help = (JSONObject) device.get("ai_help");
            setSwitch_ai_help(isFuncAvaliableAfterVer(ai_help, ver));
            // setValue_ai_type parses the string, so ai_type must be present and numeric, or the
            // analysis stops here.
            setValue_ai_type((String)ai_help.get("ai_type"));
        }
        if(device.containsKey("alipay")){
            JSONObject alipay = (JSONObject) device.get("alipay");
            setSwitch_alipay(isFuncAvaliableAfterVer(alipay, ver));
            // The ban-password flag uses the same predicate on its own nested object; it is
            // updated only when that object exists.
            if(alipay.containsKey("ban_set_alipay_password"))
                setSwitch_ban_set_alipay_password(isFuncAvaliableAfterVer((JSONObject) alipay.get("ban_set_alipay_password"),ver));

            // Build model and OS type are copied only when their sub-object exists, is non-null
            // and carries value; otherwise the "" defaults or earlier strings stay.
            if(alipay.containsKey("watch_build_model"))
            {
                JSONObject watch_build_model = (JSONObject) alipay.get("watch_build_model");
                if(watch_build_model!=null)
                {
                    if(watch_build_model.containsKey("value")) {
                        setAlipay_device_build_model((String) watch_build_model.get("value"));
                    }
                }
            }

            if(alipay.containsKey("device_os_type"))
            {
                JSONObject device_os_type = (JSONObject) alipay.get("device_os_type");
                if(device_os_type!=null)
                {
                    if(device_os_type.containsKey("value")) {
                        setAlipay_device_os_type((String) device_os_type.get("value"));
                    }
                }
            }
        }
        if(device.containsKey("temperature_measure")){
            setTemperature_measure(isFuncAvaliableAfterVer((JSONObject) device.get("temperature_measure"), ver));
        }
        if(device.containsKey("watch_power")){
            setWatch_power(isFuncAvaliableAfterVer((JSONObject) device.get("watch_power"), ver));
        }
        if(device.containsKey("Duration_control")){
            setWatch_duration_control(isFuncAvaliableAfterVer((JSONObject) device.get("Duration_control"), ver));
        }
        if(device.containsKey("watch_icon_get_new")){
            setWatch_icon_get_new(isFuncAvaliableAfterVer((JSONObject) device.get("watch_icon_get_new"), ver));
        }
        if(device.containsKey("silence_holiday_ignore")){
            setSilence_holiday_ignore(isFuncAvaliableAfterVer((JSONObject) device.get("silence_holiday_ignore"), ver));
        }
        if(device.containsKey("remote_loss")){
            setRemote_loss(isFuncAvaliableAfterVer((JSONObject) device.get("remote_loss"), ver));
        }
        if(device.containsKey("ban_phone_bill")){
            setSwitch_ban_phone_bill(isFuncAvaliableAfterVer((JSONObject) device.get("ban_phone_bill"), ver));
        }
        if(device.containsKey("xiaopeng_auth_bind")){
            setSwitch_xiaopeng_auth_bind(isFuncAvaliableAfterVer((JSONObject) device.get("xiaopeng_auth_bind"), ver));
        }


        // The switch is first set from the whole object. When ver_control exists, it is written
        // again from the range lookup, where "1" means on and any other value off.
        if(device.containsKey("cmcc_hcy")){
            JSONObject cmcc_hcy = (JSONObject) device.get("cmcc_hcy");
            setSwitch_hecaiyun_cmcc(isFuncAvaliableAfterVer(cmcc_hcy, ver));
            if(cmcc_hcy.containsKey("cmcc_type")){
                JSONArray jsonArr = (JSONArray) cmcc_hcy.get("cmcc_type");
                setCmcc_type(jsonArr);
            }
            if (cmcc_hcy.containsKey("ver_control")) {
                JSONArray jsonArr = (JSONArray) cmcc_hcy.get("ver_control");
                String ver_control = getVerControlValue(ver, jsonArr);
                setSwitch_hecaiyun_cmcc(ver_control.equals("1"));
            }
        }

        // Runs after the block above, so when both objects carry cmcc_type, this block's array
        // replaces the one stored there.
        if(device.containsKey("cmcc_hcy_sim")){
            JSONObject cmcc_hcy_sim = (JSONObject) device.get("cmcc_hcy_sim");
            setSwitch_cmcc_hcy_sim(isFuncAvaliableAfterVer(cmcc_hcy_sim, ver));
            if(cmcc_hcy_sim.containsKey("cmcc_type")){
                JSONArray jsonArr = (JSONArray) cmcc_hcy_sim.get("cmcc_type");
                setCmcc_type(jsonArr);
            }
            // Same override as above: a covering ver_control range with value "1" turns this
            // switch on, and any other outcome turns it off.
            if (cmcc_hcy_sim.containsKey("ver_control")) {
                String ver_control = null;
                JSONArray jsonArr = (JSONArray) cmcc_hcy_sim.get("ver_control");
                ver_control = getVerControlValue(ver, jsonArr);
                setSwitch_cmcc_hcy_sim(ver_control.equals("1"));
            }
        }
        if(device.containsKey("growth_record")){
            setSwitch_growth_record(isFuncAvaliableAfterVer((JSONObject) device.get("growth_record"), ver));
        }
        if(device.containsKey("calendar_table")){
            JSONObject calendar_table = (JSONObject) device.get("calendar_table");
            setSwitch_calendar_table(isFuncAvaliableAfterVer(calendar_table, ver));
            // close_notice counts only as the exact string "1"; a missing key leaves the previous
            // notice flag untouched.
            if(calendar_table.containsKey("close_notice")){
                String notice = (String) calendar_table.get("close_notice");
                setCalendar_table_close_notice("1".equals(notice));
            }
            if(calendar_table.containsKey("custom_remind_max_num")){
                // String.valueOf accepts any JSON type, so a number such as 12 is stored as "12".
                try{
                    setCustom_remind_max_num(String.valueOf(calendar_table.get("custom_remind_max_num")));
                }catch (Exception e){

                }

            }
        }
        if(device.containsKey("schedule_title")){
            setSwitch_schedule_title(isFuncAvaliableAfterVer((JSONObject) device.get("schedule_title"), ver));
        }
        if(device.containsKey("health_code")){
            setSwitch_health_code(isFuncAvaliableAfterVer((JSONObject) device.get("health_code"), ver));
        }
        if(device.containsKey("wifi_setting")){
            JSONObject wifi_setting = (JSONObject) device.get("wifi_setting");
            // Uses isFuncOnAfterVer. The ranged wifi_setting_type_2 array takes precedence; only
            // without it is the plain wifi_setting_type string parsed, which must then be present
            // and numeric.
            setSwitch_wifi_setting(isFuncOnAfterVer(wifi_setting, ver));

            if(wifi_setting.containsKey("wifi_setting_type_2")){
                setValue_wifi_setting_type(getVerControlValue(ver, (JSONArray) wifi_setting.get("wifi_setting_type_2")));
            }else{
                setValue_wifi_setting_type((String) wifi_setting.get("wifi_setting_type"));
            }
        }
        if(device.containsKey("smart_schooltime_silence")){
            JSONObject smart_schooltime_silence = (JSONObject) device.get("smart_schooltime_silence");
            setSwitch_smart_schooltime_silence(isFuncAvaliableAfterVer(smart_schooltime_silence, ver));
            // Without silence_type, the value is reset to 0 rather than kept, so an earlier
            // device's type does not carry over.
            if(smart_schooltime_silence.containsKey("silence_type")){
                JSONArray jsonArr = (JSONArray) smart_schooltime_silence.get("silence_type");
                setSilence_type(getVerControlValue(ver, jsonArr));
            }else{
                setSilence_type("0");
            }
        }
        if(device.containsKey("powersave")){
            setSwitch_powersave(isFuncAvaliableAfterVer((JSONObject) device.get("powersave"), ver));
        }
        if(device.containsKey("intelligent_powersave")){
            setSwitch_intelligent_powersave(isFuncAvaliableAfterVer((JSONObject) device.get("intelligent_powersave"), ver));
        }
        if(device.containsKey("bright_volume_vibration")){
            setSwitch_light_sound_vib(isFuncAvaliableAfterVer((JSONObject) device.get("bright_volume_vibration"), ver));
        }
        if(device.containsKey("bright")){
            setSwitch_bright(isFuncAvaliableAfterVer((JSONObject) device.get("bright"), ver));
        }
        if(device.containsKey("alarm")){
            setSwitch_alarm(isFuncAvaliableAfterVer((JSONObject) device.get("alarm"), ver));
        }
        if(device.containsKey("call_white_list")){
            setSwitch_call_white_list(isFuncAvaliableAfterVer((JSONObject) device.get("call_white_list"), ver));
        }
        if(device.containsKey("Watch_Tutorial")){
            setSwitch_watch_tutorial(isFuncAvaliableAfterVer((JSONObject) device.get("Watch_Tutorial"), ver));
        }
        if(device.containsKey("Watch_Usage_Tutorial")){
            setSwitch_watch_usage_tutorial(isFuncAvaliableAfterVer((JSONObject) device.get("Watch_Usage_Tutorial"), ver));
        }
        if(device.containsKey("report_fault")){
            setSwitch_report_fault(isFuncAvaliableAfterVer((JSONObject) device.get("report_fault"), ver));
        }
        // The fota_wifi_only key feeds the wifi_download_device_software switch; the key and field
        // names differ.
        if(device.containsKey("fota_wifi_only")){
            setSwitch_wifi_download_device_software(isFuncAvaliableAfterVer((JSONObject) device.get("fota_wifi_only"), ver));
        }
        // trace_location drives getSwitch_trace. The separate trace object further down drives
        // isSwitch_trace_type.
        if(device.containsKey("trace_location")){
            setSwitch_trace(isFuncAvaliableAfterVer((JSONObject) device.get("trace_location"), ver));
        }
        // The default_map value must be a numeric string; setValue_default_map parses it and
        // throws otherwise.
        if(device.containsKey("default_map")){
            setValue_default_map((String) ((JSONObject) device.get("default_map")).get(ConfigData.VALUE));
        }
        if(device.containsKey("customer_service")){
            setSwitch_customer_service(isFuncAvaliableAfterVer((JSONObject) device.get("customer_service"), ver));
        }
        if(device.containsKey("mall")){
            setSwitch_mall(isFuncAvaliableAfterVer((JSONObject) device.get("mall"), ver));
        }
        if(device.containsKey("sms_white_list")){
            setSwitch_sms_whitelist(isFuncAvaliableAfterVer((JSONObject) device.get("sms_white_list"), ver));
        }
        if(device.containsKey("bluetooth_update")){
            setSwitch_bluetooth_update(isFuncAvaliableAfterVer((JSONObject) device.get("bluetooth_update"), ver));
        }
        if(device.containsKey("e2e_update")){
            setSwitch_e2e_update(isFuncAvaliableAfterVer((JSONObject) device.get("e2e_update"), ver));
        }
        if(device.containsKey("hongshi_ota_check")){
            setSwitch_hongshi_ota_check(isFuncAvaliableAfterVer((JSONObject) device.get("hongshi_ota_check"), ver));
        }
        // The battery_min_level_value value must be a numeric string, because the setter parses it
        // with Integer.valueOf.
        if(device.containsKey("battery_min_level_value")){
            setValue_battery_min_level_value((String) ((JSONObject) device.get("battery_min_level_value")).get(ConfigData.VALUE));
        }
        if(device.containsKey("function_control")){
            // function_control is evaluated with isFuncOnAfterVer, which ignores any ver_control
            // array inside it.
            setSwitch_function_control(isFuncOnAfterVer((JSONObject) device.get("function_control"), ver));
        }
        if(device.containsKey("sleep_list")){
            setSwitch_sleep_list(isFuncAvaliableAfterVer((JSONObject) device.get("sleep_list"), ver));
        }
        if(device.containsKey("operation_mode")){
            setSwitch_operation_mode(isFuncAvaliableAfterVer((JSONObject) device.get("operation_mode"), ver));
        }
        if(device.containsKey("apnconfig")){
            setSwitch_apnconfig(isFuncAvaliableAfterVer((JSONObject) device.get("apnconfig"), ver));
        }
        if(device.containsKey("sleep_power_off")){
            setSwitch_sleep_power_off(isFuncAvaliableAfterVer((JSONObject) device.get("sleep_power_off"), ver));
        }
        if(device.containsKey("sleep_power_off_force")){
            setSwitch_sleep_power_off_force(isFuncAvaliableAfterVer((JSONObject) device.get("sleep_power_off_force"), ver));
        }
        if(device.containsKey("alarm_bells")){
            setSwitch_alarm_bells(isFuncAvaliableAfterVer((JSONObject) device.get("alarm_bells"), ver));
        }
        if(device.containsKey("watch_friends")){
            JSONObject watch_friends = (JSONObject) device.get("watch_friends");
            setSwitch_watch_friends(isFuncAvaliableAfterVer(watch_friends, ver));
        }
        if(device.containsKey("dial_bg")){
            JSONObject dial_bg = (JSONObject) device.get("dial_bg");
            setSwitch_dial_bg(isFuncAvaliableAfterVer(dial_bg, ver));
            // ratio is copied only when present, so the "240*240" default or an earlier ratio
            // otherwise stays.
            if(dial_bg.containsKey("ratio"))
                setDevice_ratio((String)dial_bg.get("ratio"));
            // getFuncValueVer returns 0 when dial_bg has no protocol_ver object, so an earlier
            // protocol number is overwritten with 0 in that case.
            setSwitch_dial_bg_protocol_ver(getFuncValueVer(dial_bg,"protocol_ver", ver));
        }
        if(device.containsKey("app_store")){
            JSONObject app_store = (JSONObject) device.get("app_store");
            setSwitch_app_store(isFuncAvaliableAfterVer(app_store, ver));
            // Style 1 is the fallback both when store_list_style is missing and when it is null; a
            // present non-numeric string throws.
            if(app_store.containsKey("store_list_style")) {
                String _store_list_style = (String) app_store.get("store_list_style");
                if(_store_list_style!=null) {
                    setStore_list_style(Integer.parseInt(_store_list_style));
                }else{
                    setStore_list_style(1);
                }
            }else{
                setStore_list_style(1);
            }
            if (app_store.containsKey("app_version")) {
                JSONArray jsonArr = (JSONArray) app_store.get("app_version");
                // Stores the covering range's value as a string. A miss stores "0", replacing the
                // previous version string.
                setSwitch_app_store_version(getVerControlValue(ver, jsonArr));
            }
            if (app_store.containsKey("app_plat")) {
                String app_plat = (String) app_store.get("app_plat");
                setSwitch_app_store_plat(app_plat);
            }
        }
        if(device.containsKey("app_manager")){
            JSONObject app_manager = (JSONObject) device.get("app_manager");
            setSwitch_app_manager(isFuncAvaliableAfterVer(app_manager, ver));
            // Reads app_manager.type through getFuncValueVer: the value applies when its dev_ver
            // is empty or not above ver, else 0.
            setSwitch_app_manager_type(getFuncValueVer(app_manager,"type", ver));
        }
        if(device.containsKey("reset_password")){
            JSONObject reset_password = (JSONObject) device.get("reset_password");
            // password_type must exist, because a null array makes getVerControlValue catch the
            // failure and return "0". That "0" becomes type 0.
            JSONArray tmpAr =(JSONArray) reset_password.get("password_type");
            setSwitch_watch_reset_password_type(Integer.valueOf( getVerControlValue(ver, tmpAr)));
        }
        // time_manager feeds the app_time_manager switch read by isSwitch_app_time_manager.
        if(device.containsKey("time_manager")){

            setSwitch_app_time_manager(isFuncAvaliableAfterVer((JSONObject) device.get("time_manager"), ver));
        }
        if(device.containsKey("app_manager_time_interval")){
            setSwitch_app_manager_time_interval(isFuncAvaliableAfterVer((JSONObject) device.get("app_manager_time_interval"), ver));
        }

        if(device.containsKey("navigation")){
            JSONObject navigation = (JSONObject) device.get("navigation");
            setSwitch_navigation(isFuncAvaliableAfterVer(navigation, ver));
            // The navigation value is replaced only when the object carries value; the switch
            // above is recomputed either way.
            if(navigation.containsKey(ConfigData.VALUE)) {
                String _navigation_value = (String) navigation.get(ConfigData.VALUE);
                setNavigation_value(_navigation_value);
            }
        }
        // Only the value is read here; no switch is derived from family_member_contact.
        if(device.containsKey("family_member_contact")){
            JSONObject family_member_contact_ = (JSONObject) device.get("family_member_contact");
            if(family_member_contact_.containsKey(ConfigData.VALUE)) {
                String _family_member_contact = (String) family_member_contact_.get(ConfigData.VALUE);
                setFamily_member_contact(_family_member_contact);
            }
        }
        if(device.containsKey("step_notice")){
            setSwitch_step_notice(isFuncAvaliableAfterVer((JSONObject) device.get("step_notice"), ver));
        }
        if(device.containsKey("music_online")){
            setSwitch_music_online(isFuncAvaliableAfterVer((JSONObject) device.get("music_online"), ver));
        }


        if(device.containsKey("offline_mode")){
            setSwitch_offline_mode(isFuncAvaliableAfterVer((JSONObject) device.get("offline_mode"), ver));
        }
        if(device.containsKey("opt_silence")){
            setSwitch_opt_silence(isFuncAvaliableAfterVer((JSONObject) device.get("opt_silence"), ver));
        }
        // course_table drives isSwitch_schedule_course. course_type resets to 0 when absent,
        // matching the silence_type handling.
        if(device.containsKey("course_table")){
            JSONObject course_table = (JSONObject) device.get("course_table");
            setSwitch_schedule_course(isFuncAvaliableAfterVer(course_table, ver));
            if(course_table.containsKey("course_type")){
                JSONArray jsonArr = (JSONArray) course_table.get("course_type");
                setCourse_type(getVerControlValue(ver, jsonArr));
            }else{
                setCourse_type("0");
            }
        }
        if(device.containsKey("student_card")){
            Object json = device.get("student_card");
            // The instanceof test lets this key hold a non-object value without a
            // ClassCastException. In that case the student card switch keeps its previous value.
            if(json instanceof JSONObject) {
                JSONObject student_card = (JSONObject) device.get("student_card");
                setSwitch_student_card(isFuncAvaliableAfterVer(student_card, ver));
            }

        }
        if(device.containsKey("english_study")){
            setSwitch_english_study(isFuncAvaliableAfterVer((JSONObject) device.get("english_study"), ver));
        }
        // The copy_watch key feeds the watch_change switch.
        if(device.containsKey("copy_watch")){
            setSwitch_watch_change(isFuncAvaliableAfterVer((JSONObject) device.get("copy_watch"), ver));
        }
        if(device.containsKey("ban_DeviceAutoAnswerNow")){
            setSwitch_ban_auto_answer_now(isFuncAvaliableAfterVer((JSONObject) device.get("ban_DeviceAutoAnswerNow"), ver));
        }
        if(device.containsKey("trace")){
            JSONObject trace = (JSONObject) device.get("trace");
            setSwitch_trace_type(isFuncAvaliableAfterVer(trace, ver));
            // The type string is stored as given, and "0" is used when it is absent. The previous
            // type never survives a trace object.
            if(trace.containsKey("type")){
                trace_watch_type = (String)trace.get("type");
                setTrace_watch_type(trace_watch_type);
            }else{
                trace_watch_type = "0";
                setTrace_watch_type("0");
            }
            // along_road is optional. Each mode flag is on only for the exact string "1", so a
            // missing or null string reads as off.
            JSONObject along_road = (JSONObject) trace.get("along_road");
            if (along_road != null) {
                setSwitch_his_trace_alongroad(isFuncAvaliableAfterVer(along_road, ver));
                String support_walk = (String) along_road.get("support_walk");
                setSupport_alongroad_walk(support_walk!=null&&support_walk.equals("1"));
                String support_bike = (String) along_road.get("support_ride");
                setSupport_alongroad_ride(support_bike!=null&&support_bike.equals("1"));
                String support_car = (String) along_road.get("support_drive");
                setSupport_alongroad_drive(support_car!=null&&support_car.equals("1"));
            }
            // subline is also optional. Only "1" enables subline tracing, and without the subline
            // object the flag is left untouched.
            JSONObject subline = (JSONObject) trace.get("subline");
            if (subline != null) {
                String support_ = (String) subline.get("support_subline_trace");
                setSupport_subline_trace(support_!=null&&support_.equals("1"));
            }
        }
        // name is copied even when absent, which replaces the Chinese default with null.
        if(device.containsKey("watch_name")){
            setValue_watch_name((String) ((JSONObject) device.get("watch_name")).get("name"));
        }

        if(device.containsKey("intelligent_powersave_default")){
            setSwitch_intelligent_powersave_default(isFuncAvaliableAfterVer((JSONObject) device.get("intelligent_powersave_default"), ver));
        }

        if(device.containsKey("baidu_netdisk")){
            setSwitch_baidu_netdisk(isFuncAvaliableAfterVer((JSONObject) device.get("baidu_netdisk"), ver));
        }

        if(device.containsKey("image_video_message")){
            setSwitch_image_video_message(isFuncAvaliableAfterVer((JSONObject) device.get("image_video_message"), ver));
        }

        // All three mode strings are copied even when absent, storing null. normal_mode is stored
        // through setPerformance_mode.
        if(device.containsKey("operationmode")){
            JSONObject operationmode = (JSONObject) device.get("operationmode");
            setPowerSaving_mode((String) operationmode.get("powersaving_mode"));
            setPerformance_mode((String) operationmode.get("normal_mode"));
            setFast_mode((String) operationmode.get("fast_mode"));
        }
        if(device.containsKey("bind_set_function_list")){
            setSwitch_bind_set_function_list(isFuncAvaliableAfterVer((JSONObject) device.get("bind_set_function_list"), ver));
        }
        // weather.type is copied as a string and may be null when that key is missing.
        if(device.containsKey("weather")){
            setWeather_type((String) ((JSONObject) device.get("weather")).get("type"));
        }
        if(device.containsKey("ban_trace_real_time")){
            setSwitch_ban_trace_real_time(isFuncAvaliableAfterVer((JSONObject) device.get("ban_trace_real_time"), ver));
        }
        if(device.containsKey("bind_no_mode_safe")){
            setSwitch_bind_no_mode_safe(isFuncAvaliableAfterVer((JSONObject) device.get("bind_no_mode_safe"), ver));
        }
        if(device.containsKey("watch_brand_name")){
            setTxt_watch_brand_name((String) ((JSONObject) device.get("watch_brand_name")).get("name"));
        }
        if(device.containsKey("ban_call_to_device")){
            setSwitch_ban_call_to_device(isFuncAvaliableAfterVer((JSONObject) device.get("ban_call_to_device"), ver));
        }
        // Uses isFuncOnAfterVer. With onoff other than "1" and a dev_ver above ver, this yields
        // true, keeping the ban in force for older devices.
        if(device.containsKey("ban_call_monitor_device")){
            setSwitch_ban_call_monitor_device(isFuncOnAfterVer((JSONObject) device.get("ban_call_monitor_device"), ver));
        }
        if(device.containsKey("call_monitor_device")){
            setSwitch_call_monitor_device(isFuncAvaliableAfterVer((JSONObject) device.get("call_monitor_device"), ver));
        }
        // The sport_type array is copied only when present, so an earlier array survives a
        // gps_type_sport object without one.
        if(device.containsKey("gps_type_sport")){
            JSONObject gps_type_sport = (JSONObject) device.get("gps_type_sport");
            setSwitch_gps_type_sport(isFuncAvaliableAfterVer(gps_type_sport, ver));
            if(gps_type_sport.containsKey("sport_type")){
                JSONArray jsonArr = (JSONArray) gps_type_sport.get("sport_type");
                setSport_type(jsonArr);
            }
        }

        if(device.containsKey("motion_sport")){
            JSONObject motion_sport = (JSONObject) device.get("motion_sport");
            // Each motion sub-feature is optional and evaluated on its own object; the parent
            // object carries no switch of its own here.
            if(motion_sport.containsKey("motion_record")){
                setSwitch_motion_record(isFuncAvaliableAfterVer((JSONObject) motion_sport.get("motion_record"), ver));
            }
            if(motion_sport.containsKey("motion_weekly")){
                setSwitch_motion_weekly(isFuncAvaliableAfterVer((JSONObject) motion_sport.get("motion_weekly"), ver));
            }
            if(motion_sport.containsKey("motion_setting")){
                setSwitch_motion_setting(isFuncAvaliableAfterVer((JSONObject) motion_sport.get("motion_setting"), ver));
            }
            if(motion_sport.containsKey("motion_body_test")){
                setSwitch_motion_body_test(isFuncAvaliableAfterVer((JSONObject) motion_sport.get("motion_body_test"), ver));
            }
        }
        if(device.containsKey("ban_autoanswer_set")){
            setSwitch_ban_autoanswer_set(isFuncAvaliableAfterVer((JSONObject) device.get("ban_autoanswer_set"), ver));
        }
        if(device.containsKey("ban_family_chat_msg")){
            setSwitch_ban_family_chat_msg(isFuncAvaliableAfterVer((JSONObject) device.get("ban_family_chat_msg"), ver));
        }
        if(device.containsKey("ban_call_log")){
            setSwitch_ban_call_log(isFuncAvaliableAfterVer((JSONObject) device.get("ban_call_log"), ver));
        }
        if(device.containsKey("new_sport")){
            JSONObject new_sport = (JSONObject) device.get("new_sport");
            setSwitch_new_sport(isFuncAvaliableAfterVer(new_sport, ver));
            // step_rank changes only when its nested object exists, so the true default holds for
            // entries without it.
            if(new_sport.containsKey("step_rank")){
                setSwitch_step_rank(isFuncAvaliableAfterVer((JSONObject) new_sport.get("step_rank"), ver));
            }
        }
        if(device.containsKey("sport_health_web_mode")){
            setSwitch_sport_health_web_mode(isFuncAvaliableAfterVer((JSONObject) device.get("sport_health_web_mode"), ver));
        }
        if(device.containsKey("hide_challenge")){
            setSwitch_hide_challenge(isFuncAvaliableAfterVer((JSONObject) device.get("hide_challenge"), ver));
        }
        if(device.containsKey("ban_add_only_call_member")){
            setSwitch_ban_add_only_call_member(isFuncAvaliableAfterVer((JSONObject) device.get("ban_add_only_call_member"), ver));
        }
        if(device.containsKey("ban_schooltime_silence")){
            setSwitch_ban_schooltime_silence(isFuncAvaliableAfterVer((JSONObject) device.get("ban_schooltime_silence"), ver));
        }
        if(device.containsKey("support_after_sale")){
            setSwitch_support_after_sale(isFuncAvaliableAfterVer((JSONObject) device.get("support_after_sale"), ver));
        }
        if(device.containsKey("take_record")){
            setSwitch_take_record(isFuncAvaliableAfterVer((JSONObject) device.get("take_record"), ver));
        }
        if(device.containsKey("support_map_control_option")){
            setSwitch_support_map_control_option(isFuncAvaliableAfterVer((JSONObject) device.get("support_map_control_option"), ver));
        }
        if(device.containsKey("ban_sex")){
            setSwitch_ban_sex(isFuncAvaliableAfterVer((JSONObject) device.get("ban_sex"), ver));
        }
        if(device.containsKey("ban_birthday")){
            setSwitch_ban_birthday(isFuncAvaliableAfterVer((JSONObject) device.get("ban_birthday"), ver));
        }
        if(device.containsKey("ctcc_volte_check")){
            setSwitch_ctcc_volte_check(isFuncAvaliableAfterVer((JSONObject) device.get("ctcc_volte_check"), ver));
        }
        if(device.containsKey("is_not_watch")){
            setSwitch_is_not_watch(isFuncAvaliableAfterVer((JSONObject) device.get("is_not_watch"), ver));
        }
        // The top-level watch_build_model.value replaces the default, even with null. It is
        // separate from the build model read inside the payment block.
        if(device.containsKey("watch_build_model")){
            setWatch_build_model((String) ((JSONObject) device.get("watch_build_model")).get(ConfigData.VALUE));
        }
        if(device.containsKey("set_auto_answer")){
            setSwitch_set_auto_answer(isFuncAvaliableAfterVer((JSONObject) device.get("set_auto_answer"), ver));
        }

        if(device.containsKey("nfc_trans_card")){
            JSONObject nfc_trans_card = (JSONObject) device.get("nfc_trans_card");
            setSwitch_nfc_trans_card(isFuncAvaliableAfterVer(nfc_trans_card, ver));
            // function_attr is copied unconditionally, so a missing key stores null.
            setTxt_nfc_function_attr((String) nfc_trans_card.get("function_attr"));
            // The four NFC flags below accept only the exact string "1"; each one changes only
            // when its key is present.
            if(nfc_trans_card.containsKey("low_battery")){
                String notice = (String) nfc_trans_card.get("low_battery");
                setNfc_low_battery("1".equals(notice));
            }

            if(nfc_trans_card.containsKey("simulation")){
                String notice = (String) nfc_trans_card.get("simulation");
                setNfc_simulation("1".equals(notice));
            }
            if(nfc_trans_card.containsKey("return")){
                String notice = (String) nfc_trans_card.get("return");
                setNfc_return("1".equals(notice));
            }

            if(nfc_trans_card.containsKey("transfer")){
                String notice = (String) nfc_trans_card.get("transfer");
                setNfc_transfer("1".equals(notice));
            }

            // The mode comes from the covering range value and is parsed to int; a miss gives "0".
            // Without the array, the mode resets to 0.
            if(nfc_trans_card.containsKey("commond_trans_mode")){
                String tmpV = getVerControlValue(ver, (JSONArray)nfc_trans_card.get("commond_trans_mode"));
                setValue_nfc_commond_trans_mode(Integer.valueOf(tmpV));
            }else{
                setValue_nfc_commond_trans_mode(0);
            }
        }

        if(device.containsKey("nfc_doorcard")){
            setSwitch_nfc_doorcard(isFuncAvaliableAfterVer((JSONObject) device.get("nfc_doorcard"), ver));
        }
        if(device.containsKey("auto_answer_newtime")){
            setSupport_auto_answer_newtime(isFuncAvaliableAfterVer((JSONObject) device.get("auto_answer_newtime"), ver));
        }

        if(device.containsKey("app_store_download_without_charging")){
            setSwitch_app_store_download_without_charging(isFuncAvaliableAfterVer((JSONObject) device.get("app_store_download_without_charging"), ver));
        }

        if(device.containsKey("xiaomi_netdisk")){
            JSONObject xiaomi_netdisk = (JSONObject) device.get("xiaomi_netdisk");
            setSwitch_xiaomi_netdisk(isFuncAvaliableAfterVer(xiaomi_netdisk, ver));
            // The brand string replaces the default only when protocol_brand exists; the protocol
            // number comes from the covering range in protocol_control.
            if(xiaomi_netdisk.containsKey("protocol_brand")){
                setValue_xiaomi_netdisk_brand((String) xiaomi_netdisk.get("protocol_brand"));
            }
            if(xiaomi_netdisk.containsKey("protocol_control")){
                JSONArray jsonArr = (JSONArray) xiaomi_netdisk.get("protocol_control");
                setValue_xiaomi_netdisk_protocol_ver(Integer.valueOf(getVerControlValue(ver, jsonArr)));
            }

        }
        if(device.containsKey("support_tuibida_power_saving")){
            JSONObject support_tuibida = (JSONObject) device.get("support_tuibida_power_saving");
            setSwitch_support_tuibida_power_saving(isFuncAvaliableAfterVer(support_tuibida, ver));
        }
        if(device.containsKey("support_collision_reminder")){
            setSwitch_support_collision_reminder(isFuncAvaliableAfterVer((JSONObject) device.get("support_collision_reminder"), ver));
        }
        if(device.containsKey("icon")){
            JSONObject icon = (JSONObject) device.get("icon");
            // Missing version resets the icon version to "1" instead of keeping an older value.
            String _ver ="1";
            if(icon.containsKey("version")){
                _ver = (String) icon.get("version");
            }
            setIcon_version(_ver);
        }
        if(device.containsKey("long_battery")){
            setSwitch_long_battery(isFuncAvaliableAfterVer((JSONObject) device.get("long_battery"), ver));
        }

        if(device.containsKey("support_lowpower_disable")){
            JSONObject disable = (JSONObject) device.get("support_lowpower_disable");
            setSwitch_low_power_disable(isFuncAvaliableAfterVer(disable, ver));
            // low_power_disable_tips must be a numeric string when present; parseInt throws
            // otherwise and the analysis stops.
            if(disable.containsKey("low_power_disable_tips")) {
                setLow_power_disable_tips(Integer.parseInt((String) disable.get("low_power_disable_tips")));
            }
        }

        if(device.containsKey("support_sedentary")){
            setSwitch_sedentary(isFuncAvaliableAfterVer((JSONObject) device.get("support_sedentary"), ver));
        }
        if(device.containsKey("support_home_wifi_setting")){
            setSwitch_home_wifi_setting(isFuncAvaliableAfterVer((JSONObject) device.get("support_home_wifi_setting"), ver));
        }
        if(device.containsKey("emergency_alarm")){
            setSwitch_emergency_alarm(isFuncAvaliableAfterVer((JSONObject) device.get("emergency_alarm"), ver));
        }
        if(device.containsKey("behavior_manage")){
            setSwitch_behavior_manage(isFuncAvaliableAfterVer((JSONObject) device.get("behavior_manage"), ver));
        }
        if(device.containsKey("baby_home_work")){
            JSONObject baby_home_work = (JSONObject) device.get("baby_home_work");
            setSwitch_baby_home_work(isFuncAvaliableAfterVer(baby_home_work, ver));
            // value is copied even when absent, replacing the "1" default with null.
            setHome_work_value((String)baby_home_work.get(ConfigData.VALUE));
        }
        if(device.containsKey("support_3d_location")){
            JSONObject support_3d_location = (JSONObject) device.get("support_3d_location");
            setSwitch_3d_location(isFuncAvaliableAfterVer(support_3d_location, ver));
            // Indoor status is on only for the exact string "1"; a missing show_indoor_status
            // leaves it unchanged.
            if(support_3d_location.containsKey("show_indoor_status")){
                String show_indoor_status = (String) support_3d_location.get("show_indoor_status");
                set_show_indoor_status(show_indoor_status != null && show_indoor_status.equals("1"));
            }
        }
        // Both version values below are parsed with Integer.parseInt by their setters, so they
        // must be numeric strings.
        if(device.containsKey("efence_version")){
            setValue_efence_version((String) ((JSONObject) device.get("efence_version")).get(ConfigData.VALUE));
        }
        if(device.containsKey("school_guard_version")){
            setValue_school_guard_version((String) ((JSONObject) device.get("school_guard_version")).get(ConfigData.VALUE));
        }

        if(device.containsKey("heart_rate")){
            JSONObject heart_rate = (JSONObject) device.get("heart_rate");
            setSwitch_heart_rate(isFuncAvaliableAfterVer(heart_rate, ver));
            if(heart_rate.containsKey("heart_warn")){
                setSwitch_heart_rate_warn(isFuncAvaliableAfterVer((JSONObject) heart_rate.get("heart_warn"), ver));
            }
            // A ver_control array replaces the switch set two lines up: only a covering range with
            // value "1" keeps heart rate on.
            if(heart_rate.containsKey("ver_control")){
                String ver_control = null;
                JSONArray jsonArr = (JSONArray) heart_rate.get("ver_control");
                ver_control = getVerControlValue(ver, jsonArr);
                setSwitch_heart_rate(ver_control.equals("1"));
            }
        }

        if(device.containsKey("bind_guide_process")){
            JSONObject bind_guide = (JSONObject) device.get("bind_guide_process");
            setSwitch_bind_finish_guide_process(isFuncAvaliableAfterVer(bind_guide, ver));
            // mode is required whenever bind_guide_process exists; a missing or non-numeric mode
            // throws from parseInt.
            setValue_bind_finish_guide_process_mode(Integer.parseInt((String) bind_guide.get("mode")));
        }

        if(device.containsKey("watch_auto_download_auth")){
            setSwitch_app_store_watch_auto_download_auth(isFuncAvaliableAfterVer((JSONObject) device.get("watch_auto_download_auth"), ver));
        }

        if(device.containsKey("watch_battery")){
            setSwitch_watch_battery(isFuncAvaliableAfterVer((JSONObject) device.get("watch_battery"), ver));
        }

        if(device.containsKey("health")){
            JSONObject health = (JSONObject) device.get("health");
            setSwitch_health(isFuncAvaliableAfterVer(health, ver));
            // Each health sub-feature below is optional. monitor_explain and fatigue_hf_mode are
            // numeric strings parsed with parseInt, and the single-monitor key is spelled
            // single_moniitor.
            if(health.containsKey("monitor_time")){
                setSwitch_health_monitor_time(isFuncAvaliableAfterVer((JSONObject) health.get("monitor_time"), ver));
            }
            if(health.containsKey("monitor_record")){
                setSwitch_health_record(isFuncAvaliableAfterVer((JSONObject) health.get("monitor_record"), ver));
            }
            if(health.containsKey("fatigue")){
                setSwitch_health_fatigue(isFuncAvaliableAfterVer((JSONObject) health.get("fatigue"), ver));
            }
            if(health.containsKey("monitor_explain")){
                setTxt_health_monitor_explain(Integer.parseInt((String) health.get("monitor_explain")));
            }
            if(health.containsKey("target_step_setting")){
                setSwitch_target_step_setting(isFuncAvaliableAfterVer((JSONObject) health.get("target_step_setting"), ver));
            }
            if(health.containsKey("outside_duration")){
                setSwitch_outside_duration(isFuncAvaliableAfterVer((JSONObject) health.get("outside_duration"), ver));
            }
            if(health.containsKey("heart_rate_setting")){
                setSwitch_heart_rate_setting(isFuncAvaliableAfterVer((JSONObject) health.get("heart_rate_setting"), ver));
            }
            if(health.containsKey("fatigue_hf_mode")){
                setFatigue_monitor_hf_mode(Integer.parseInt((String) health.get("fatigue_hf_mode")));
            }
            if(health.containsKey("single_moniitor")){
                setSwitch_health_single_monitor(isFuncAvaliableAfterVer((JSONObject) health.get("single_moniitor"), ver));
            }
        }
        if(device.containsKey("ban_location_path")){
            setSwitch_ban_location_path(isFuncAvaliableAfterVer((JSONObject) device.get("ban_location_path"), ver));
        }
        if(device.containsKey("ban_safe_area")){
            setSwitch_ban_safe_area(isFuncAvaliableAfterVer((JSONObject) device.get("ban_safe_area"), ver));
        }
        if(device.containsKey("ban_watch_mode")){
            setSwitch_ban_watch_mode(isFuncAvaliableAfterVer((JSONObject) device.get("ban_watch_mode"), ver));
        }
        if(device.containsKey("watch_control")){
            setSwitch_watch_controll(isFuncAvaliableAfterVer((JSONObject) device.get("watch_control"), ver));
        }
        if(device.containsKey("pribebex_market")){
            setSwitch_pribebex_market(isFuncAvaliableAfterVer((JSONObject) device.get("pribebex_market"), ver));
        }
        // Read from the evdevan_netdisk key, while the fields use the cloud-album names.
        if(device.containsKey("evdevan_netdisk")){
            JSONObject evdevan_cloud_album  = (JSONObject) device.get("evdevan_netdisk");
            setSwitch_evdevan_cloud_album(isFuncAvaliableAfterVer(evdevan_cloud_album, ver));
            if(evdevan_cloud_album.containsKey("value")){
                setValue_evdevan_cloud_album((String) evdevan_cloud_album.get("value"));
            }
        }
        if(device.containsKey("evdevan_dial_market")){
            setSwitch_evdevan_dial_market(isFuncAvaliableAfterVer((JSONObject) device.get("evdevan_dial_market"), ver));
        }
        if(device.containsKey("location_onoff")){
            setSwitch_location_onoff(isFuncAvaliableAfterVer((JSONObject) device.get("location_onoff"), ver));
        }
        if(device.containsKey("watch_avator_set")){
            setSwitch_watch_avator_set(isFuncAvaliableAfterVer((JSONObject) device.get("watch_avator_set"), ver));
        }
        if(device.containsKey("super_power_saving")){
            setSwitch_super_power_saving(isFuncAvaliableAfterVer((JSONObject) device.get("super_power_saving"), ver));
        }
        // value is copied even when absent; words_type changes only when present.
        if(device.containsKey("study_words")){
            JSONObject study_words = (JSONObject) device.get("study_words");
            setSwitch_study_words(isFuncAvaliableAfterVer(study_words, ver));
            setStudy_words_value((String)study_words.get(ConfigData.VALUE));
            if(study_words.containsKey("words_type"))
                setStudy_words_type((String)study_words.get("words_type"));
        }
        if(device.containsKey("location_radar")){
            setSwitch_location_radar(isFuncAvaliableAfterVer((JSONObject) device.get("location_radar"), ver));
        }
        if(device.containsKey("healthV3")){
            JSONObject healthV3 = (JSONObject) device.get("healthV3");
            setSwitch_healthV3(isFuncAvaliableAfterVer(healthV3, ver));
            // toJSONString re-serializes the parsed object. Key order follows the map's iteration
            // and may differ from the source text.
            String healthV3_config = healthV3.toJSONString();
            setHealthV3_config(healthV3_config);


        }
        if(device.containsKey("sportV3")){
            JSONObject sportV3 = (JSONObject) device.get("sportV3");
            setSwitch_sportV3(isFuncAvaliableAfterVer(sportV3, ver));
            String sportV3_config = sportV3.toJSONString();
            setSportV3_config(sportV3_config);
        }
        // health_v2 sub-keys are optional. The no_heart_rate object drives the health_v2_heartrate
        // switch, and authority_type and health_diary are copied as strings.
        if(device.containsKey("health_v2")){
            JSONObject health_v2 = (JSONObject) device.get("health_v2");
            setSwitch_health_v2(isFuncAvaliableAfterVer(health_v2, ver));
            if(health_v2.containsKey("no_heart_rate")){
                setSwitch_health_v2_heartrate(isFuncAvaliableAfterVer((JSONObject) health_v2.get("no_heart_rate"), ver));
            }
            if(health_v2.containsKey("authority_type")){
                setHealth_v2_authority_type((String)health_v2.get("authority_type"));
            }
            if(health_v2.containsKey("health_diary")){
                setHealth_v2_health_diary((String)health_v2.get("health_diary"));
            }
            if(health_v2.containsKey("ban_other_sports")){
                setBan_other_sports(isFuncAvaliableAfterVer((JSONObject) health_v2.get("ban_other_sports"), ver));
            }
            if(health_v2.containsKey("ban_motion_exercise")){
                setSwitch_ban_motion_exercise(isFuncAvaliableAfterVer((JSONObject) health_v2.get("ban_motion_exercise"), ver));
            }
        }
        if(device.containsKey("multi_chat")){
            setSwitch_multi_chat(isFuncAvaliableAfterVer((JSONObject) device.get("multi_chat"), ver));
        }
        if(device.containsKey("private_chat_read")){
            setPrivate_chat_read(isFuncAvaliableAfterVer((JSONObject) device.get("private_chat_read"), ver));
        }
        if(device.containsKey("wifi_area_guardian")){
            setSwitch_wifi_area_guardian(isFuncAvaliableAfterVer((JSONObject) device.get("wifi_area_guardian"), ver));
        }
        if(device.containsKey("608_floor_marker")){
            setSwitch_608_floor_marker(isFuncAvaliableAfterVer((JSONObject) device.get("608_floor_marker"), ver));
        }
        // Uses isHealthFatigueSimplify, which applies onoff and dev_ver but never looks at a
        // ver_control array.
        if(device.containsKey("is_health_fatigue_simplify")){
            setIs_health_fatigue_simplify(isHealthFatigueSimplify((JSONObject) device.get("is_health_fatigue_simplify"), ver));
        }

        // Evaluated with isFuncOnAfterVer, like function_control and wifi_setting.
        if(device.containsKey("device_shutdown_permission")){
            setSwitch_device_shutdown_permission(isFuncOnAfterVer((JSONObject) device.get("device_shutdown_permission"), ver));
        }

        if(device.containsKey("upgrade_module")){
            JSONObject upgrade_module = (JSONObject) device.get("upgrade_module");
            if(upgrade_module.containsKey("module_version")){
                // The covering range value is parsed to int, and a miss gives 0; the version is
                // left unchanged when module_version is absent.
                String tmpV = getVerControlValue(ver, (JSONArray)upgrade_module.get("module_version"));
                setValue_upgrade_module_version(Integer.valueOf(tmpV));
            }
        }
        if (device.containsKey("group_chat_change_name")) {
            setGroup_chat_change_name(isFuncAvaliableAfterVer((JSONObject) device.get("group_chat_change_name"), ver));
        }
        if (device.containsKey("data_sharing")) {
            setSwitch_data_sharing(isFuncAvaliableAfterVer((JSONObject) device.get("data_sharing"), ver));
        }
    }

    public boolean getSwitch_data_sharing() {
        return data_sharing;
    }

    public void setSwitch_data_sharing(boolean data_sharing) {
        this.data_sharing = data_sharing;
    }

    public boolean getGroup_chat_change_name() {
        return group_chat_change_name;
    }

    public void setGroup_chat_change_name(boolean group_chat_change_name) {
        this.group_chat_change_name = group_chat_change_name;
    }

    public int getValue_upgrade_module_version(){
        return upgrade_module_version;
    };
    public void setValue_upgrade_module_version(int ver) {
        this.upgrade_module_version = ver;
    }


    public boolean getSwitch_device_shutdown_permission(){
        return switch_device_shutdown_permission;
    };
    public void setSwitch_device_shutdown_permission(boolean switch_device_shutdown_permission) {
        this.switch_device_shutdown_permission = switch_device_shutdown_permission;
    }


    public boolean getSwitch_wifi_area_guardian(){
        return switch_wifi_area_guardian;
    };
    public void setSwitch_wifi_area_guardian(boolean switch_wifi_area_guardian) {
        this.switch_wifi_area_guardian = switch_wifi_area_guardian;
    }


    public void setPrivate_chat_read(boolean private_chat_read) {
        this.private_chat_read = private_chat_read;
    }




    public boolean getSwitch_multi_chat() {
        return switch_multi_chat;
    }

    /**
     * Fed by the time_manager key in analysisDevice.
     */
    public boolean isSwitch_app_time_manager() {
        return switch_app_time_manager;
    }

    public boolean getSwitch_health_v2() {
        return switch_health_v2;
    }

    /**
     * Set from the no_heart_rate object inside health_v2.
     */
    public boolean getSwitch_health_v2_heartrate() {
        return switch_health_v2_heartrate;
    }



    public String getHealth_v2_authority_type() {
        return health_v2_authority_type;
    }

    public String getHealth_v2_health_diary() {
        return health_v2_health_diary;
    }

    public void setSwitch_health_v2_heartrate(boolean switch_health_v2_heartrate) {
        this.switch_health_v2_heartrate = switch_health_v2_heartrate;
    }

    public void setHealth_v2_authority_type(String health_v2_authority_type) {
        this.health_v2_authority_type = health_v2_authority_type;
    }

    public void setHealth_v2_health_diary(String health_v2_health_diary) {
        this.health_v2_health_diary = health_v2_health_diary;
    }

    public boolean isBan_other_sports() {
        return ban_other_sports;
    }

    public void setBan_other_sports(boolean ban_other_sports) {
        this.ban_other_sports = ban_other_sports;
    }

    public void setSwitch_multi_chat(boolean switch_multi_chat) {
        this.switch_multi_chat = switch_multi_chat;
    }

    public void setSwitch_app_time_manager(boolean switch_app_time_manager) {
        this.switch_app_time_manager = switch_app_time_manager;
    }

    public void setSwitch_health_v2(boolean switch_health_v2) {
        this.switch_health_v2 = switch_health_v2;
    }

    /**
     * Follows the onoff and dev_ver rule of isFuncAvaliableAfterVer without its ver_control
     * override. For example, dev_ver "T20" with ver "T25" and onoff "1" gives true, while ver
     * "T15" or an empty ver gives false. Without dev_ver, only onoff "1" gives true.
     */
    private boolean isHealthFatigueSimplify(JSONObject json, String ver) {
        // onoff may be null here. Every comparison tests for null first, so a missing onoff yields
        // false rather than an exception.
        String onoff = (String) json.get(ConfigData.ONOFF);
        if(json.containsKey(ConfigData.DEV_VER)){
            String dev_ver = (String) json.get(ConfigData.DEV_VER);
            if(ver!= null && !ver.equals("")){

                //当前软件版本大于等于json版本时才需要处理
                if(ver.compareTo(dev_ver)>=0&&onoff!=null&&onoff.equals("1")){
                    return true;
                }
                return false;
            }
            return false;
        }else{
            if(onoff!=null&&onoff.equals("1"))
                return true;
        }
        return false;
    }
    public boolean getSwitch_ban_motion_exercise() {
        return switch_ban_motion_exercise;
    }

    public void setSwitch_ban_motion_exercise(boolean switch_ban_motion_exercise) {
        this.switch_ban_motion_exercise = switch_ban_motion_exercise;
    }

    /**
     * The two V3 config strings hold the whole JSON object as text, or "" until the matching key
     * has been parsed.
     */
    public void setHealthV3_config(String healthV3_config) {
        this.healthV3_config = healthV3_config;
    }

    public String getHealthV3_config() {
        return healthV3_config;
    }

    public void setSportV3_config(String sportV3_config) {
        this.sportV3_config = sportV3_config;
    }

    public String getSportV3_config() {
        return sportV3_config;
    }

    public boolean getSwitch_sportV3() {
        return switch_sportV3;
    }

    public void setSwitch_sportV3(boolean switch_sportV3) {
        this.switch_sportV3 = switch_sportV3;
    }


    public boolean getSwitch_healthV3() {
        return switch_healthV3;
    }

    public void setSwitch_healthV3(boolean switch_healthV3) {
        this.switch_healthV3 = switch_healthV3;
    }

    public boolean getSwitch_608_floor_marker() {
        return switch_608_floor_marker;
    }

    public void setSwitch_608_floor_marker(boolean switch_608_floor_marker) {
        this.switch_608_floor_marker = switch_608_floor_marker;
    }

    public boolean isSwitch_study_words() {
        return switch_study_words;
    }

    public void setSwitch_study_words(boolean switch_study_words) {
        this.switch_study_words = switch_study_words;
    }

    public String getStudy_words_value() {
        return study_words_value;
    }

    public void setStudy_words_value(String study_words_value) {
        this.study_words_value = study_words_value;
    }

    public String getStudy_words_type() {
        return study_words_type;
    }

    public void setStudy_words_type(String study_words_type) {
        this.study_words_type = study_words_type;
    }

    public boolean getSwitch_location_radar() {
        return switch_location_radar;
    }

    public void setSwitch_location_radar(boolean switch_location_radar) {
        this.switch_location_radar = switch_location_radar;
    }


    public boolean getSwitch_super_power_saving() {
        return switch_super_power_saving;
    }

    public void setSwitch_super_power_saving(boolean switch_super_power_saving) {
        this.switch_super_power_saving = switch_super_power_saving;
    }


    public boolean getSwitch_watch_avator_set() {
        return switch_watch_avator_set;
    }

    public void setSwitch_watch_avator_set(boolean switch_watch_avator_set) {
        this.switch_watch_avator_set = switch_watch_avator_set;
    }

    public boolean isSwitch_pribebex_market() {
        return switch_pribebex_market;
    }

    public void setSwitch_pribebex_market(boolean switch_pribebex_market) {
        this.switch_pribebex_market = switch_pribebex_market;
    }

    public boolean isSwitch_evdevan_cloud_album() {
        return switch_evdevan_cloud_album;
    }

    public void setSwitch_evdevan_cloud_album(boolean switch_evdevan_cloud_album) {
        this.switch_evdevan_cloud_album = switch_evdevan_cloud_album;
    }

    public String getValue_evdevan_cloud_album() {
        return value_evdevan_cloud_album;
    }

    public void setValue_evdevan_cloud_album(String value_evdevan_cloud_album) {
        this.value_evdevan_cloud_album = value_evdevan_cloud_album;
    }

    public boolean isSwitch_evdevan_dial_market() {
        return switch_evdevan_dial_market;
    }

    public void setSwitch_evdevan_dial_market(boolean switch_evdevan_dial_market) {
        this.switch_evdevan_dial_market = switch_evdevan_dial_market;
    }

    public boolean getSwitch_location_onoff() {
        return switch_location_onoff;
    }

    public void setSwitch_location_onoff(boolean switch_location_onoff) {
        this.switch_location_onoff = switch_location_onoff;
    }



    public boolean getSwitch_watch_controll() {
        return switch_watch_controll;
    }

    public void setSwitch_watch_controll(boolean switch_watch_controll) {
        this.switch_watch_controll = switch_watch_controll;
    }




    public boolean getSwtich_ban_safe_area() {
        return switch_ban_safe_area;
    }

    public void setSwitch_ban_safe_area(boolean switch_ban_safe_area) {
        this.switch_ban_safe_area = switch_ban_safe_area;
    }

    public boolean getSwitch_ban_location_path() {
        return switch_ban_location_path;
    }

    public void setSwitch_ban_location_path(boolean switch_ban_location_path) {
        this.switch_ban_location_path = switch_ban_location_path;
    }

    public boolean getSwitch_ban_watch_mode() {
        return switch_ban_watch_mode;
    }

    public void setSwitch_ban_watch_mode(boolean switch_ban_watch_mode) {
        this.switch_ban_watch_mode = switch_ban_watch_mode;
    }


    public boolean getSwitch_watch_battery() {
        return switch_watch_battery;
    }

    public void setSwitch_watch_battery(boolean switch_watch_battery) {
        this.switch_watch_battery = switch_watch_battery;
    }

    public int getFatigue_monitor_hf_mode() {
        return fatigue_monitor_hf_mode;
    }

    public void setFatigue_monitor_hf_mode(int fatigue_monitor_hf_mode) {
        this.fatigue_monitor_hf_mode = fatigue_monitor_hf_mode;
    }

    public boolean getSwitch_target_step_setting() {
        return switch_target_step_setting;
    }

    public void setSwitch_target_step_setting(boolean switch_target_step_setting) {
        this.switch_target_step_setting = switch_target_step_setting;
    }

    public boolean getSwitch_heart_rate_setting() {
        return switch_heart_rate_setting;
    }

    public void setSwitch_heart_rate_setting(boolean switch_heart_rate_setting) {
        this.switch_heart_rate_setting = switch_heart_rate_setting;
    }


    public boolean getSwitch_outside_duration() {
        return switch_outside_duration;
    }

    public void setSwitch_outside_duration(boolean switch_outside_duration) {
        this.switch_outside_duration = switch_outside_duration;
    }

    public int getTxt_health_monitor_explain() {
        return txt_health_monitor_explain;
    }

    public void setTxt_health_monitor_explain(int txt_health_monitor_explain) {
        this.txt_health_monitor_explain = txt_health_monitor_explain;
    }

    public boolean getSwitch_health() {
        return switch_health;
    }

    public void setSwitch_health(boolean switch_health) {
        this.switch_health = switch_health;
    }

    public boolean getSwitch_health_single_monitor() {
        return switch_health_single_monitor;
    }

    public void setSwitch_health_single_monitor(boolean switch_health_single_monitor) {
        this.switch_health_single_monitor = switch_health_single_monitor;
    }

    public boolean getSwitch_health_monitor_time() {
        return switch_health_monitor_time;
    }

    public void setSwitch_health_monitor_time(boolean switch_health_monitor_time) {
        this.switch_health_monitor_time = switch_health_monitor_time;
    }

    public boolean getSwitch_health_record() {
        return switch_health_record;
    }

    public void setSwitch_health_record(boolean switch_health_record) {
        this.switch_health_record = switch_health_record;
    }

    public boolean getSwitch_health_fatigue() {
        return switch_health_fatigue;
    }

    public void setSwitch_health_fatigue(boolean switch_health_fatigue) {
        this.switch_health_fatigue = switch_health_fatigue;
    }

    public String getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(String weather_type) {
        this.weather_type = weather_type;
    }

    public String getPowerSaving_mode() {
        return powersaving_mode;
    }

    public void setPowerSaving_mode(String powersaving_mode) {
        this.powersaving_mode = powersaving_mode;
    }

    /**
     * Returns the normal_mode string copied from operationmode; there is no separate performance
     * field.
     */
    public String getPerformance_mode() {
        return normal_mode;
    }

    /**
     * Stores into normal_mode; analysisDevice calls this with operationmode.normal_mode.
     */
    public void setPerformance_mode(String normal_mode) {
        this.normal_mode = normal_mode;
    }

    public String getFast_mode() {
        return fast_mode;
    }

    public void setFast_mode(String fast_mode) {
        this.fast_mode = fast_mode;
    }




    public String getAlipay_device_build_model() {
        return alipay_device_build_model;
    }

    public void setAlipay_device_build_model(String alipay_device_build_model) {
        this.alipay_device_build_model = alipay_device_build_model;
    }

    public String getAlipay_device_os_type() {
        return alipay_device_os_type;
    }

    public void setAlipay_device_os_type(String alipay_device_os_type) {
        this.alipay_device_os_type = alipay_device_os_type;
    }
    public String getWatch_build_model() {
        return watch_build_model;
    }

    public void setWatch_build_model(String watch_build_model) {
        this.watch_build_model = watch_build_model;
    }

    public boolean isNfc_low_battery() {
        return nfc_low_battery;
    }

    public void setNfc_low_battery(boolean nfc_low_battery) {
        this.nfc_low_battery = nfc_low_battery;
    }

    public boolean isNfc_simulation() {
        return nfc_simulation;
    }

    public void setNfc_simulation(boolean nfc_simulation) {
        this.nfc_simulation = nfc_simulation;
    }

    public boolean isNfc_return() {
        return nfc_return;
    }

    public void setNfc_return(boolean nfc_return) {
        this.nfc_return = nfc_return;
    }

    public boolean isNfc_transfer() {
        return nfc_transfer;
    }

    public void setNfc_transfer(boolean nfc_transfer) {
        this.nfc_transfer = nfc_transfer;
    }

    public String getTxt_nfc_function_attr() {
        return nfc_function_attr;
    }

    public void setTxt_nfc_function_attr(String nfc_function_attr) {
        this.nfc_function_attr = nfc_function_attr;
    }

    public String getTxt_watch_brand_name() {
        return txt_watch_brand_name;
    }

    public void setTxt_watch_brand_name(String txt_watch_brand_name) {
        this.txt_watch_brand_name = txt_watch_brand_name;
    }

    public String getTxt_mi_ai_brand() {
        return txt_mi_ai_brand;
    }
    public void setTxt_mi_ai_brand(String txt_mi_ai_brand) {
        this.txt_mi_ai_brand = txt_mi_ai_brand;
    }
    public String getTxt_mi_ai_index() {
        return txt_mi_ai_index;
    }
    public void setTxt_mi_ai_index(String txt_mi_ai_index) {
        this.txt_mi_ai_index = txt_mi_ai_index;
    }
    public String getTxt_mi_ai_type() {
        return txt_mi_ai_type;
    }

    public String getTxt_anti_disturb() {
        return txt_anti_disturb;
    }

    public void setTxt_anti_disturb(String txt_anti_disturb) {
        this.txt_anti_disturb = txt_anti_disturb;
    }

    public String getTxt_light_sound_vib() {
        return txt_light_sound_vib;
    }

    public void setTxt_light_sound_vib(String txt_light_sound_vib) {
        this.txt_light_sound_vib = txt_light_sound_vib;
    }

    public String getTxt_help_url() {
        return txt_help_url;
    }

    public void setTxt_help_url(String txt_help_url) {
        this.txt_help_url = txt_help_url;
    }

    public void setTxt_mi_ai_type(String txt_mi_ai_type) {
        this.txt_mi_ai_type = txt_mi_ai_type;
    }


    public boolean isTemperature_measure() {
        return temperature_measure;
    }

    public void setTemperature_measure(boolean temperature_measure) {
        this.temperature_measure = temperature_measure;
    }

    public boolean isWatch_power() {
        return watch_power;
    }

    public void setWatch_power(boolean watch_power) {
        this.watch_power = watch_power;
    }

    public boolean isWatch_duration_control() {
        return watch_duration_control;
    }

    public void setWatch_duration_control(boolean watch_duration_control) {
        this.watch_duration_control = watch_duration_control;
    }

    public boolean isWatch_icon_get_new() {
        return watch_icon_get_new;
    }

    public void setWatch_icon_get_new(boolean watch_icon_get_new) {
        this.watch_icon_get_new = watch_icon_get_new;
    }

    public boolean isSilence_holiday_ignore() {
        return silence_holiday_ignore;
    }

    public void setSilence_holiday_ignore(boolean silence_holiday_ignore) {
        this.silence_holiday_ignore = silence_holiday_ignore;
    }


    public boolean isRemote_loss() {
        return remote_loss;
    }
    public void setRemote_loss(boolean remote_loss) {
        this.remote_loss = remote_loss;
    }

    public JSONArray getCmcc_type(){
        return cmcc_type;
    };
    public void setCmcc_type(JSONArray cmcc_type) {
        this.cmcc_type = cmcc_type;
    }


    public boolean isSwitch_baby_home_work() {
        // Fed by the baby_home_work key; its paired value string comes from the same object.
        return switch_baby_home_work;
    }

    public void setSwitch_baby_home_work(boolean switch_baby_home_work) {
        this.switch_baby_home_work = switch_baby_home_work;
    }

    public String getHome_work_value() {
        return home_work_value;
    }

    public void setHome_work_value(String home_work_value) {
        this.home_work_value = home_work_value;
    }


    public boolean getSwitch_watch_friends() {
        return switch_watch_friends;
    }
    public void setSwitch_watch_friends(boolean switch_watch_friends) {
        this.switch_watch_friends = switch_watch_friends;
    }
    public boolean getSwitch_dial_bg() {
        return switch_dial_bg;
    }
    public void setSwitch_dial_bg(boolean switch_dial_bg) {
        this.switch_dial_bg = switch_dial_bg;
    }
    public int getSwitch_dial_bg_protocol_ver() {
        return switch_dial_bg_protocol_ver;
    }
    public void setSwitch_dial_bg_protocol_ver(int switch_dial_bg_protocol_ver) {
        this.switch_dial_bg_protocol_ver = switch_dial_bg_protocol_ver;
    }

    public boolean getSwitch_app_store(){
        return switch_app_store;
    };
    public void setSwitch_app_store(boolean switch_app_store) {
        this.switch_app_store = switch_app_store;
    }
    public int getStore_list_style(){
        return store_list_style;
    };
    public void setStore_list_style(int style) {
        this.store_list_style = style;
    }

    /**
     * Returns the string value of the covering app_version range, or "0" after a miss, not a
     * boolean.
     */
    public String getSwitch_app_store_version(){
        return switch_app_store_version;
    };
    public void setSwitch_app_store_version(String ver_control) {
        this.switch_app_store_version = ver_control;
    }

    public String getSwitch_app_store_plat(){
        return switch_app_store_plat;
    };
    public void setSwitch_app_store_plat(String ver_control) {
        this.switch_app_store_plat = ver_control;
    }

    public boolean getSwitch_app_manager(){
        return switch_app_manager;
    };
    public int getSwitch_app_manager_type(){
        return this.switch_app_manager_type;
    }
    public void setSwitch_app_manager(boolean switch_app_manager) {
        this.switch_app_manager = switch_app_manager;
    }

    public void setSwitch_app_manager_type(int type) {
        this.switch_app_manager_type = type;
    }


    /**
     * Parsed from the password_type range value; 0 after a miss or before any reset_password key.
     */
    public int getSwitch_watch_reset_password_type(){
        return this.switch_watch_reset_password_type;
    }
    public void setSwitch_watch_reset_password_type(int type) {
        this.switch_watch_reset_password_type = type;
    }

    public boolean getSwitch_app_manager_time_interval(){
        return switch_app_manager_time_interval;
    };
    public void setSwitch_app_manager_time_interval(boolean switch_app_manager_time_interval) {
        this.switch_app_manager_time_interval = switch_app_manager_time_interval;
    }


    public boolean getSwitch_navigation(){
        return switch_navigation;
    };
    public void setSwitch_navigation(boolean switch_navigation) {
        this.switch_navigation = switch_navigation;
    }

    public String getNavigation_value(){
        return navigation_value;
    };
    public void setNavigation_value(String navigation_value) {
        this.navigation_value = navigation_value;
    }

    public String getFamily_member_contact() {
        return family_member_contact;
    }

    public void setFamily_member_contact(String family_member_contact) {
        this.family_member_contact = family_member_contact;
    }

    public boolean getSwitch_step_notice(){
        return switch_step_notice;
    };
    public void setSwitch_step_notice(boolean switch_step_notice) {
        this.switch_step_notice = switch_step_notice;
    }

    public boolean getSwitch_music_online(){
        return switch_music_online;
    };
    public void setSwitch_music_online(boolean switch_music_online) {
        this.switch_music_online = switch_music_online;
    }


    public boolean getSwitch_offline_mode(){
        return switch_offline_mode;
    };
    public void setSwitch_offline_mode(boolean switch_offline_mode) {
        this.switch_offline_mode = switch_offline_mode;
    }

    public boolean getSwitch_opt_silence(){
        return switch_opt_silence;
    };
    public void setSwitch_opt_silence(boolean switch_opt_silence) {
        this.switch_opt_silence = switch_opt_silence;
    }

    public boolean getSwitch_english_study(){
        return switch_english_study;
    };
    public void setSwitch_english_study(boolean switch_english_study) {
        this.switch_english_study = switch_english_study;
    }
    public boolean getSwitch_watch_change(){
        // Fed by the copy_watch key rather than a key named watch_change.
        return switch_watch_change;
    };
    public void setSwitch_watch_change(boolean switch_watch_change) {
        this.switch_watch_change = switch_watch_change;
    }
    public boolean isSwitch_ban_auto_answer_now(){
        return switch_ban_auto_answer_now;
    };
    public void setSwitch_ban_auto_answer_now(boolean switch_ban_auto_answer_now) {
        this.switch_ban_auto_answer_now = switch_ban_auto_answer_now;
    }
    public boolean isSwitch_schedule_title() {
        return switch_schedule_title;
    }

    public void setSwitch_schedule_title(boolean switch_schedule_title) {
        this.switch_schedule_title = switch_schedule_title;
    }

    public boolean isSwitch_schedule_course() {
        // Fed by the course_table key, whose course_type array also sets getCourse_type.
        return switch_schedule_course;
    }

    public void setSwitch_schedule_course(boolean switch_schedule_course) {
        this.switch_schedule_course = switch_schedule_course;
    }

    public boolean isSwitch_student_card() {
        return switch_student_card;
    }

    public void setSwitch_student_card(boolean switch_student_card) {
        this.switch_student_card = switch_student_card;
    }

    public void setSwitch_intelligent_powersave_default(boolean switch_intelligent_powersave_default) {
        this.switch_intelligent_powersave_default = switch_intelligent_powersave_default;
    }

    public boolean getSwitch_baidu_netdisk(){
        return switch_baidu_netdisk;
    };
    public void setSwitch_baidu_netdisk(boolean is_baidu_netdisk) {
        this.switch_baidu_netdisk = is_baidu_netdisk;
    }

    public boolean getSwitch_image_video_message(){
        return switch_image_video_message;
    };
    public void setSwitch_image_video_message(boolean switch_image_video_message) {
        this.switch_image_video_message = switch_image_video_message;
    }

    public boolean getSwitch_bind_set_function_list(){
        return switch_bind_set_function_list;
    };
    public void setSwitch_bind_set_function_list(boolean switch_bind_set_function_list) {
        this.switch_bind_set_function_list = switch_bind_set_function_list;
    }

    public boolean getSwitch_ban_trace_real_time(){
        return switch_ban_trace_real_time;
    };
    public void setSwitch_ban_trace_real_time(boolean switch_ban_trace_real_time) {
        this.switch_ban_trace_real_time = switch_ban_trace_real_time;
    }

    public boolean getSwitch_new_sport(){
        return switch_new_sport;
    };
    public void setSwitch_new_sport(boolean switch_new_sport) {
        this.switch_new_sport = switch_new_sport;
    }

    public boolean getSwitch_step_rank(){
        return switch_step_rank;
    };
    public void setSwitch_step_rank(boolean switch_step_rank) {
        this.switch_step_rank = switch_step_rank;
    }

    public boolean getSwitch_sport_health_web_mode(){
        return switch_sport_health_web_mode;
    };
    public void setSwitch_sport_health_web_mode(boolean switch_sport_health_web_mode) {
        this.switch_sport_health_web_mode = switch_sport_health_web_mode;
    }

    public boolean getSwitch_hide_challenge(){
        return switch_hide_challenge;
    };
    public void setSwitch_hide_challenge(boolean switch_hide_challenge) {
        this.switch_hide_challenge = switch_hide_challenge;
    }

    public boolean getSwitch_bind_no_mode_safe() {
        return switch_bind_no_mode_safe;
    }

    public void setSwitch_bind_no_mode_safe(boolean switch_bind_no_mode_safe) {
        this.switch_bind_no_mode_safe = switch_bind_no_mode_safe;
    }

    public boolean getSwitch_bind_finish_guide_process() {
        return switch_bind_finish_guide_process;
    }

    public void setSwitch_bind_finish_guide_process(boolean switch_bind_finish_guide_process) {
        this.switch_bind_finish_guide_process = switch_bind_finish_guide_process;
    }

    public int getValue_bind_finish_guide_process_mode() {
        return value_bind_finish_guide_process_mode;
    }

    public void setValue_bind_finish_guide_process_mode(int value_bind_finish_guide_process_mode) {
        this.value_bind_finish_guide_process_mode = value_bind_finish_guide_process_mode;
    }

    public String getVideo_bitrate() {
        return video_bitrate;
    }

    public void setVideo_bitrate(String video_bitrate) {
        this.video_bitrate = video_bitrate;
    }

    public boolean isSport_state() {
        return sport_state;
    }

    public void setSport_state(boolean sport_state) {
        this.sport_state = sport_state;
    }

    public boolean isSwitch_offline_location() {
        return switch_offline_location;
    }

    public void setSwitch_offline_location(boolean switch_offline_location) {
        this.switch_offline_location = switch_offline_location;
    }

    public boolean getSwitch_ai_help() {
        return switch_ai_help;
    }

    public void setSwitch_ai_help(boolean switch_ai_help) {
        this.switch_ai_help = switch_ai_help;
    }

    public int getValue_ai_type() {
        return ai_type;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text; called from
     * analysisDevice, that ends the parse.
     */
    public void setValue_ai_type(String ai_type) {
        this.ai_type = Integer.valueOf(ai_type);
    }

    public boolean getSwitch_alipay() {
        return switch_alipay;
    }

    public void setSwitch_alipay(boolean switch_alipay) {
        this.switch_alipay = switch_alipay;
    }

    public void setSwitch_ban_set_alipay_password(boolean switch_ban_set_alipay_password) {
        this.switch_ban_set_alipay_password = switch_ban_set_alipay_password;
    }

    public boolean isSwitch_ban_set_alipay_password() {
        return switch_ban_set_alipay_password;
    }

    public boolean getSwitch_app_usage() {
        return switch_app_usage;
    }

    public void setSwitch_app_usage(boolean switch_app_usage) {
        this.switch_app_usage = switch_app_usage;
    }

    public boolean getSwitch_bootup() {
        return switch_bootup;
    }

    public void setSwitch_bootup(boolean switch_bootup) {
        this.switch_bootup = switch_bootup;
    }

    public String getVideo_rate() {
        return video_rate;
    }

    public void setVideo_rate(String video_rate) {
        this.video_rate = video_rate;
    }

    public String getVideo_resolution() {
        return video_resolution;
    }

    public void setVideo_resolution(String video_resolution) {
        this.video_resolution = video_resolution;
    }

    public String getWatch_platform() {
        return watch_platform;
    }

    public void setWatch_platform(String watch_platform) {
        this.watch_platform = watch_platform;
    }
    public boolean getSwitch_flow_statitics() {
        return switch_flow_statitics;
    }

    public void setSwitch_flow_statitics(boolean switch_flow_statitics) {
        this.switch_flow_statitics = switch_flow_statitics;
    }

    public JSONObject getValue_story_json() {
        return story_json;
    }

    public void setValue_story_json(JSONObject value) {
        this.story_json = value;
    }

    public int getValue_max_contact() {
        return max_contact;
    }

    /**
     * Parses the config string to int. A null or non-numeric max_cotact value throws here and
     * stops analysisDevice.
     */
    public void setValue_max_contact(String max_contact) {
        this.max_contact = Integer.valueOf(max_contact);
    }

    public boolean getSwitch_trace() {
        return switch_trace;
    }
    public void setSwitch_trace(boolean value) {
        this.switch_trace = value;
    }

    public boolean getSwitch_photo() {
        return switch_photo;
    }
    public void setSwitch_photo(boolean value) {
        this.switch_photo = value;
    }

    public boolean getSwitch_story() {
        return switch_story;
    }
    public void setSwitch_story(boolean value) {
        this.switch_story = value;
    }

    /**
     * Fed by campaign_steps through isFuncOnAfterVer, not by a key named step.
     */
    public boolean getSwitch_step() {
        return switch_step;
    }
    public void setSwitch_step(boolean value) {
        this.switch_step = value;
    }

    public boolean getSwitch_app_flow_detail() {
        return switch_app_flow_detail;
    }
    public void setSwitch_app_flow_detail(boolean value) {
        this.switch_app_flow_detail = value;
    }

    /**
     * Set from function_control by isFuncOnAfterVer, which ignores ver_control arrays.
     */
    public boolean getSwitch_function_control() {
        return switch_function_control;
    }
    public void setSwitch_function_control(boolean value) {
        this.switch_function_control = value;
    }


    public boolean getSwitch_wifi() {
        return switch_wifi;
    }
    public void setSwitch_wifi(boolean value) {
        this.switch_wifi = value;
    }

    /**
     * Fed by the bright_volume_vibration key.
     */
    public boolean getSwitch_light_sound_vib() {
        return switch_light_sound_vib;
    }
    public void setSwitch_light_sound_vib(boolean value) {
        this.switch_light_sound_vib = value;
    }
    public boolean getSwitch_sms_whitelist() {
        return switch_sms_whitelist;
    }
    public void setSwitch_sms_whitelist(boolean value) {
        this.switch_sms_whitelist = value;
    }


    public boolean getSwitch_gallery() {
        return switch_gallery;
    }
    public void setSwitch_gallery(boolean value) {
        this.switch_gallery = value;
    }

    public boolean getSwitch_friends() {
        return switch_friends;
    }
    public void setSwitch_friends(boolean value) {
        this.switch_friends = value;
    }

    /**
     * Fed by the fota_wifi_only key.
     */
    public boolean getSwitch_wifi_download_device_software() {
        return switch_wifi_download_device_software;
    }

    public void setSwitch_wifi_download_device_software(boolean switch_wifi_download_device_software) {
        this.switch_wifi_download_device_software = switch_wifi_download_device_software;
    }

    public boolean getSwitch_download_notice() {
        return switch_download_notice;
    }

    public void setSwitch_download_notice(boolean switch_download_notice) {
        this.switch_download_notice = switch_download_notice;
    }

    public boolean getSwitch_spam_sms_tips() {
        return switch_spam_sms_tips;
    }

    public void setSwitch_spam_sms_tips(boolean switch_spam_sms_tips) {
        this.switch_spam_sms_tips = switch_spam_sms_tips;
    }

    public boolean getSwitch_device_update_button() {
        return switch_device_update_button;
    }

    public void setSwitch_device_update_button(boolean switch_device_update_button) {
        this.switch_device_update_button = switch_device_update_button;
    }

    public boolean getSwitch_private_msg() {
        return switch_private_msg;
    }

    public void setSwitch_private_msg(boolean switch_private_msg) {
        this.switch_private_msg = switch_private_msg;
    }

    public boolean getSwitch_check_chinese() {
        return switch_check_chinese;
    }

    public void setSwitch_check_chinese(boolean switch_check_chinese) {
        this.switch_check_chinese = switch_check_chinese;
    }

    public boolean getSwitch_bind_set_mode() {
        return switch_bind_set_mode;
    }

    public void setSwitch_bind_set_mode(boolean switch_bind_set_mode) {
        this.switch_bind_set_mode = switch_bind_set_mode;
    }

    public boolean getSwitch_video_call() {
        return switch_video_call;
    }

    public void setSwitch_video_call(boolean switch_video_call) {
        this.switch_video_call = switch_video_call;
    }

    public boolean getSwitch_powersave() {
        return switch_powersave;
    }

    public void setSwitch_powersave(boolean switch_powersave) {
        this.switch_powersave = switch_powersave;
    }

    public boolean getSwitch_intelligent_powersave() {
        return switch_intelligent_powersave;
    }

    public void setSwitch_intelligent_powersave(boolean switch_intelligent_powersave) {
        this.switch_intelligent_powersave = switch_intelligent_powersave;
    }

    public boolean getSwitch_bright() {
        return switch_bright;
    }

    public void setSwitch_bright(boolean switch_bright) {
        this.switch_bright = switch_bright;
    }

    public boolean getSwitch_alarm() {
        return switch_alarm;
    }

    public void setSwitch_alarm(boolean switch_alarm) {
        this.switch_alarm = switch_alarm;
    }

    public boolean getSwitch_call_white_list() {
        return switch_call_white_list;
    }

    public void setSwitch_call_white_list(boolean switch_call_white_list) {
        this.switch_call_white_list = switch_call_white_list;
    }

    public boolean isSwitch_watch_tutorial() {
        return switch_watch_tutorial;
    }

    public void setSwitch_watch_tutorial(boolean switch_watch_tutorial) {
        this.switch_watch_tutorial = switch_watch_tutorial;
    }

    public boolean isSwitch_watch_usage_tutorial() {
        return switch_watch_usage_tutorial;
    }

    public void setSwitch_watch_usage_tutorial(boolean switch_watch_usage_tutorial) {
        this.switch_watch_usage_tutorial = switch_watch_usage_tutorial;
    }

    public boolean getSwitch_report_fault(){
        return switch_report_fault;
    };
    public void setSwitch_report_fault(boolean switch_report_fault) {
        this.switch_report_fault = switch_report_fault;
    }

    public boolean getSwitch_bluetooth_update(){
        return switch_bluetooth_update;
    }
    public void setSwitch_bluetooth_update(boolean switch_bluetooth_update) {
        this.switch_bluetooth_update = switch_bluetooth_update;
    }
    public boolean getSwitch_e2e_update(){
        return switch_e2e_update;
    }
    public void setSwitch_e2e_update(boolean switch_e2e_update) {
        this.switch_e2e_update = switch_e2e_update;
    }
    public boolean getSwitch_hongshi_ota_check(){
        return switch_hongshi_ota_check;
    }
    public void setSwitch_hongshi_ota_check(boolean switch_hongshi_ota_check) {
        this.switch_hongshi_ota_check = switch_hongshi_ota_check;
    }
    public boolean getSwitch_customer_service(){
        return switch_customer_service;
    };
    public void setSwitch_customer_service(boolean switch_customer_service) {
        this.switch_customer_service = switch_customer_service;
    }

    public boolean getSwitch_mall(){
        return switch_mall;
    };
    public void setSwitch_mall(boolean switch_mall) {
        this.switch_mall = switch_mall;
    }

    public boolean getSwitch_ban_phone_bill() {
        return switch_ban_phone_bill;
    }
    public void setSwitch_ban_phone_bill(boolean switch_ban_phone_bill) {
        this.switch_ban_phone_bill = switch_ban_phone_bill;
    }


    public boolean isSwitch_xiaopeng_auth_bind() {
        return switch_xiaopeng_auth_bind;
    }

    public void setSwitch_xiaopeng_auth_bind(boolean switch_xiaopeng_auth_bind) {
        this.switch_xiaopeng_auth_bind = switch_xiaopeng_auth_bind;
    }

    public boolean isSwitch_growth_record() {
        return switch_growth_record;
    }

    public void setSwitch_growth_record(boolean switch_growth_record) {
        this.switch_growth_record = switch_growth_record;
    }

    public boolean getSwitch_sleep_list(){
        return sleep_list;
    };
    public void setSwitch_sleep_list(boolean sleep_list) {
        this.sleep_list = sleep_list;
    }
    public boolean getSwitch_operation_mode(){
        return operation_mode;
    };
    public void setSwitch_operation_mode(boolean operation_mode) {
        this.operation_mode = operation_mode;
    }

    public boolean getSwitch_apnconfig(){
        return apnconfig;
    };
    public void setSwitch_apnconfig(boolean apnconfig) {
        this.apnconfig = apnconfig;
    }

    public boolean getSwitch_sleep_power_off(){
        return sleep_power_off;
    };
    public void setSwitch_sleep_power_off(boolean sleep_power_off) {
        this.sleep_power_off = sleep_power_off;
    }

    public boolean getSwitch_sleep_power_off_force(){
        return sleep_power_off_force;
    };
    public void setSwitch_sleep_power_off_force(boolean sleep_power_off_force) {
        this.sleep_power_off_force = sleep_power_off_force;
    }

    public boolean getSwitch_alarm_bells(){
        return alarm_bells;
    };
    public void setSwitch_alarm_bells(boolean alarm_bells) {
        this.alarm_bells = alarm_bells;
    }
    /**
     * True only when the watch's device type equals the one string tested here and the app's
     * isControledByVersion check for "T30" returns false. The isEmpty test just guards the equals.
     */
    public boolean isShowVideoCallTips(WatchData selectedWatch, BralalorApp app) {
        String deviceType = selectedWatch.getDeviceType();
        return !TextUtils.isEmpty(deviceType) && "SW710".equals(deviceType) && !app.isControledByVersion(selectedWatch, false, "T30");
    }

    /**
     * The OTA-check switch wins first. Otherwise, a watch matching none of the four WatchData
     * family checks gets the second string, and any match gets the third.
     */
    public String contentAutoUpdateDesc(Activity activity, WatchData selectedWatch) {
        if (getSwitch_hongshi_ota_check()) {
            return activity.getString(2131886604);
        }
        if (!selectedWatch.isDevice701() && !selectedWatch.isDevice710() && !selectedWatch.isDevice703() && !selectedWatch.isDevice705()) {
            return activity.getString(2131886603);
        }
        return activity.getString(2131886605);
    }

    public void setSwitch_wifi_setting(boolean switch_wifi_setting) {
        this.switch_wifi_setting = switch_wifi_setting;
    }

    public boolean getSwitch_wifi_setting(){
        return switch_wifi_setting;
    };

    public int getValue_wifi_setting_type(){
        return wifi_setting_type;
    };
    /**
     * Parses the chosen type string. It comes from the ranged wifi_setting_type_2 value, or from
     * the plain wifi_setting_type key, which must then be numeric.
     */
    public void setValue_wifi_setting_type(String wifi_setting_type) {
        this.wifi_setting_type = Integer.valueOf(wifi_setting_type);
    }

    public int getValue_battery_min_level_value() {
        return this.battery_min_level_value;
    }
    /**
     * Parses the value string to int; the 20 default holds only until a battery_min_level_value
     * key is seen.
     */
    public void setValue_battery_min_level_value(String value) {
        this.battery_min_level_value = Integer.valueOf(value);
    }
    public int getValue_default_map() {
        return this.default_map;
    }
    /**
     * Parses the default_map value to int; null or non-numeric text throws.
     */
    public void setValue_default_map(String value) {
        this.default_map = Integer.valueOf(value);
    }

    public JSONArray getValue_wifi_type(){
        return this.wifi_type;
    };
    public void setValue_wifi_type(JSONArray wifi_type) {
        this.wifi_type = wifi_type;
    }

    public int getStory_storage_size() {
        return story_storage_size;
    }

    public void setStory_storage_size(int story_storage_size) {
        this.story_storage_size = story_storage_size;
    }

    public boolean getSwitch_emoji() {
        return switch_emoji;
    }

    public void setSwitch_emoji(boolean value) {
        this.switch_emoji = value;
    }

    public int getSwitch_emoji_type() {
        return switch_emoji_type;
    }

    public void setSwitch_emoji_type(int emoji_type) {
        this.switch_emoji_type = emoji_type;
    }
    public boolean getSwitch_input_text() {
        return switch_input_text;
    }

    public void setSwitch_input_text(boolean value) {
        this.switch_input_text = value;
    }

    /**
     * Parsed from campaign_steps.supportRanks.value.
     */
    public int getValue_support_ranks() {
        return step_support_ranks;
    }

    public void setValue_support_ranks(int value) {
        this.step_support_ranks = value;
    }

    public String getCfgVersion() {
        return cfgVersion;
    }

    public void setCfgVersion(String cfgVersion) {
        this.cfgVersion = cfgVersion;
    }

    public String getDevVer() {
        return DevVer;
    }

    public void setDevVer(String devVer) {
        DevVer = devVer;
    }

    public String getDevSn() {
        return DevSn;
    }

    public void setDevSn(String devSn) {
        DevSn = devSn;
    }
    public JSONArray getValue_input_text_max_json() {
        return input_text_max;
    }

    public void setValue_input_text_max_json(JSONArray value) {
        this.input_text_max = value;
    }

    /**
     * Chooses the input length for one device version. The version segment is cut from the text
     * after the last dot, then matched against the stored begin/end ranges. Example: devVer
     * "1.0.0.T35" gives code "T35", and a range {begin T30, end MAX, value 30} returns 30.
     */
    public int getValue_input_text_max(String devVer) {
        // 18 is returned when no ranges are stored, when version extraction throws, and when no
        // range matches.
        String maxValue = "18";
        if (input_text_max == null || input_text_max.isEmpty()) {
            return Integer.parseInt("18");
        }
        //从设备版本号最后一个"."之后取出T开头的三位版本段，如T30
        String verCode = "";
        if (devVer != null && !devVer.isEmpty()) {
            try {
                // Trace for "1.0.0.T35": the last dot is at 5, substring(5) is ".T35", and "T" is
                // at 1 there. So start is 6 and the code is "T35". Without a "T" after the last
                // dot, the code stays empty.
                int dotIndex = devVer.lastIndexOf(".");
                int tIndex = -1;
                if (dotIndex != -1) {
                    tIndex = devVer.substring(dotIndex).indexOf("T");
                }
                // The three characters starting at the "T" form the code. An empty code sorts
                // below any non-empty begin, so no range matches and 18 stays.
                if (tIndex != -1 && tIndex + 3 <= devVer.length()) {
                    int start = dotIndex + tIndex;
                    verCode = devVer.substring(start, start + 3);
                }
            } catch (StringIndexOutOfBoundsException e) {
                System.err.println("Error processing device version: " + e.getMessage());
                return Integer.parseInt("18");
            }
        }
        // Unlike getVerControlValue, this loop never stops at the first hit. Every matching range
        // overwrites maxValue, so the last match in array order wins. Entries that are not objects
        // are skipped.
        for (Object item : input_text_max) {
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject range = (JSONObject) item;
            String begin = (String) range.get("begin");
            String end = (String) range.get("end");
            // An end of "MAX" means open-ended: the range matches any code at or above begin, with
            // no upper comparison.
            if ("MAX".equals(end)) {
                if (verCode.compareTo(begin) >= 0) {
                    maxValue = (String) range.get(ConfigData.VALUE);
                }
                continue;
            }
            if (verCode.compareTo(begin) >= 0 && verCode.compareTo(end) <= 0) {
                maxValue = (String) range.get(ConfigData.VALUE);
            }
        }
        // The chosen value must be a numeric string, because Integer.valueOf parses it.
        return Integer.valueOf(maxValue);
    }

    /**
     * Reads only the Version entry of the private config file. It returns "0" when the file is
     * missing, unreadable, unparsable or lacks Version.
     */
    public static String getLocalCfgVersion(Context context) {
        File local_config_file = new File(context.getFilesDir() + "/" + ConfigData.FILE_NAME);
        if (!local_config_file.exists()) {
            return "0";
        }
        // openFileInput opens the same file whose existence was checked through getFilesDir, since
        // both use FILE_NAME in the app's private files directory.
        try (FileInputStream input = context.openFileInput(ConfigData.FILE_NAME)) {
            // available() sizes the buffer and one read fills it. The bytes are decoded with the
            // platform default charset, the same one writeDataToCfgFile encodes with.
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            String cfgStr = new String(buffer);

            // Text that does not parse to JSON yields null, so the get below throws; the general
            // catch turns that into the "0" result.
            JSONObject json = (JSONObject) JSONValue.parse(cfgStr);
            String versionStr = (String) json.get("Version");
            if (versionStr != null)
                return versionStr;
        } catch (FileNotFoundException e) {
            LogUtil.e(APP_CFG_TAG, "getLocalCfgVersion: 文件不存在 " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(APP_CFG_TAG, "getLocalCfgVersion: 失败 " + e.getMessage());
        }

        return "0";
    }

    /**
     * Same as getLocalCfgVersion but for the bundled asset; any failure, including a missing
     * asset, returns "0".
     */
    public static String getAssertsCfgVersion(Context context) {
        try (InputStream in = context.getAssets().open(ConfigData.FILE_NAME)) {
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            String cfgStr = new String(buffer);

            JSONObject json = (JSONObject) JSONValue.parse(cfgStr);
            String versionStr = (String) json.get("Version");
            if (versionStr != null)
                return versionStr;
        } catch (Exception e) {
            LogUtil.e(APP_CFG_TAG, "getAssertsCfgVersion: 失败 " + e.getMessage());
        }

        return "0";
    }

    /**
     * Parses the bundled asset, applies the entry matching desc and devSn, and returns the key
     * used, or null on a miss. An unreadable asset throws to the caller, and a parse that yields
     * null throws IllegalStateException.
     */
    public String analysisAssertsCfg(Context context, String desc, String ver, String devSn) throws Exception {
        String readStr = "";
        String mKey = null;

        InputStream in = context.getAssets().open(ConfigData.FILE_NAME);

        // try-with-resources on an existing variable closes the stream as soon as the bytes are
        // read, before parsing starts.
        try (in) {
            byte[] buffer = new byte[in.available()];
            in.read(buffer);

            readStr = new String(buffer);
        }

        JSONObject json = (JSONObject) JSONValue.parse(readStr);

        if(json==null){
            throw new IllegalStateException("analysisAssertsCfg: json parse null");
        }

        // Version, device version and serial are recorded before the lookup, so they change even
        // when no entry matches and null is returned.
        String cfgVer = (String) json.get("Version");
        setCfgVersion(cfgVer);
        setDevVer(ver);
        setDevSn(devSn);

        // devSn is compared with equals against serial lists, so a null serial reaches that
        // comparison only when a serial-specific key's type matches.
        mKey = getKeyBySNAndDevT(json, desc,devSn);
        if (mKey == null) {
            LogUtil.e(APP_CFG_TAG, "analysisAssertsCfg miss: " + desc + "/" + devSn);
        }else {
            JSONObject sub = (JSONObject) json.get(mKey);
            // An entry that is null under the found key counts as a miss: it is logged, nothing is
            // parsed and null is returned.
            if (sub != null){
                analysisDevice(sub, ver, desc, "Asserts", cfgVer);

            } else{
                LogUtil.e(APP_CFG_TAG, "analysisAssertsCfg empty key=" + mKey);
                mKey = null;
            }

        }

        return mKey;
    }
    /**
     * Same flow as analysisAssertsCfg for the private file. openFileInput throws
     * FileNotFoundException when the file is absent, and that propagates to the caller.
     */
    public String analysisLocalCfg(Context context,String desc,String ver, String devSn) throws Exception {
        String readStr = "";
        String mKey = null;

        FileInputStream input = context.openFileInput(ConfigData.FILE_NAME);

        try (input) {
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            readStr = new String(buffer);
        }

        // The text is decoded with the platform default charset, like the asset path, before
        // JSONValue parses it.
        JSONObject json = (JSONObject) JSONValue.parse(readStr);

        if(json==null){
            throw new IllegalStateException("analysisLocalCfg: json parse null");
        }
        String cfgVer = (String) json.get("Version");
        setCfgVersion(cfgVer);
        setDevVer(ver);
        setDevSn(devSn);

        // A type-plus-serial key is preferred over a plain type key, as getKeyBySNAndDevT shows.
        mKey = getKeyBySNAndDevT(json, desc,devSn);

        if (mKey == null) {
            LogUtil.e(APP_CFG_TAG, "analysisLocalCfg miss: " + desc + "/" + devSn);
        }else {
            JSONObject sub = (JSONObject) json.get(mKey);
            if (sub != null) {
                analysisDevice(sub, ver, desc, "network", cfgVer);

            } else {
                LogUtil.e(APP_CFG_TAG, "analysisLocalCfg empty key=" + mKey);
                mKey = null;
            }
        }

        return mKey;
    }

    /**
     * Finds the top-level key for a device. A one-field key matches when it equals the type; a
     * two-field key matches when field 0 equals the type and its slash-separated list contains the
     * serial. For example, with entries split to [A] and [A, S1/S2], serial S2 selects the second
     * key and serial S3 falls back to "A".
     */
    private String getKeyBySNAndDevT(JSONObject json,String devicetype,String devicesn){
        String foundk = null;
        String[] fs;
        for(String k:json.keySet()){
            boolean found = false;
            boolean foundSn = false;
            boolean foundAll = false;

            // ToolUtils.splitStringByMidline decides the field count; only one-field and two-field
            // results are handled, and keys with other counts never match.
            fs = ToolUtils.splitStringByMidline(k);
            //如果key字段是单个（type）
            if(fs.length==1){
                // A plain type match stores fs[0], the split piece, and keeps scanning. A later
                // serial-specific match for the same type can still replace it.
                if(fs[0].equals(devicetype)){
                    foundk = fs[0];
                    found = true;
                }
            }
            //如果有-，一定有两个字段
            if(fs.length==2){
                String type = fs[0];
                String sns = fs[1];
                if(type.equals(devicetype)){
                    found = true;
                }
                if(found){
                    // fs is reused for the serial list; its type fields are no longer needed once
                    // found is known.
                    fs = ToolUtils.splitStringBySlash(sns);
                    for(int i =0;i<fs.length;i++){
                        if(devicesn.equals(fs[i])){
                            foundSn = true;
                           break;
                       }
                    }
                    if(foundSn){
                        foundk = k;
                        foundAll = true;
                    }
                }
            }
             // Only a full type-and-serial match ends the loop early. Because JSONObject iterates
             // like a hash map, this keeps the serial match winning whichever order the keys
             // arrive in.
             if(foundAll){
                 break;
             }
        }
        return foundk;

    }

 /**
  * Returns the value of the first range that covers ver, or "0" when ver is null, nothing matches
  * or the array is malformed. Example: ranges [{begin T10, end T20, value 1}, {begin T21, value
  * 2}] with ver "T15" give "1"; ver "T05" gives "0".
  */
 public   String getVerControlValue(String ver, JSONArray jsonArr){
        String ver_control = "0";

     // A null version cannot be compared, so it always selects "0", which most callers read as off
     // or as number 0.
     if(ver == null){
         return ver_control;
     }

     // A null array or a non-object entry throws inside the try. The stack trace is printed and
     // "0" is returned.
     try {
         int sz = jsonArr.size();
         String begin="";
         String end = "";

         for(int i=0; i<sz; i++){
             begin = "T00";
             end = "MAX";
             // begin defaults to "T00" and end to "MAX" per entry, so {value 1} alone covers every
             // version from "T00" upward.
             if(((JSONObject)jsonArr.get(i)).containsKey("begin")){
                 begin = (String)((JSONObject)jsonArr.get(i)).get("begin");
             }
             if(((JSONObject)jsonArr.get(i)).containsKey("end")){
                 end = (String)((JSONObject)jsonArr.get(i)).get("end");
             }
             // MAX becomes "Z99" so the ordinary string comparison below works. Any version
             // starting with a letter up to 'Z' then sorts at or under the bound.
             if("MAX".equals(end)){
                 end="Z99";
             }
             // Bounds are inclusive and the comparison is lexicographic, so "T100" sorts between
             // "T10" and "T11". The first covering entry wins and the loop stops.
             if(ver.compareTo(begin)>=0&& ver.compareTo(end) <= 0) {
                 ver_control = (String)((JSONObject)jsonArr.get(i)).get("value");
                 break;
             }
         }
     }catch(Exception e){
         e.printStackTrace();
     }
     return ver_control;
    }

    /**
     * Reads a numeric sub-value guarded by an optional dev_ver. Missing json or missing typekey
     * gives 0, an empty or absent dev_ver returns the value outright, and otherwise the value
     * applies only when ver is at least dev_ver. Example: {dev_ver T30, value 2} with ver "T35"
     * gives 2, and with "T25" gives 0.
     */
    private  int getFuncValueVer(JSONObject json, String typekey, String ver){
        int res = 0;

        if(json == null){
            return res;
        }
        if(json.containsKey(typekey)){
            JSONObject json2 = (JSONObject) json.get(typekey);
            String dev_ver = (String) json2.get(ConfigData.DEV_VER);
            // TextUtils.isEmpty treats null and "" alike, so a sub-object without dev_ver returns
            // its value for every version.
            if(TextUtils.isEmpty(dev_ver)){
                return Integer.parseInt((String)json2.get(ConfigData.VALUE));
            }else{
                // A non-numeric value throws NumberFormatException from parseInt on either path.
                if(ver.compareTo(dev_ver)>=0){
                    //当前软件版本大于等于json版本
                    String enabletmp = (String) json2.get(ConfigData.VALUE);
                    return Integer.parseInt(enabletmp);
                }
            }
        }
        return res;
    }

    private  boolean isFuncUnAvaliableAfterVer(JSONObject json, String ver){
       // onoff为0，并且版本大于dev_ver
        boolean res = false;

        String onoff = (String)json.get(ConfigData.ONOFF);
        if(json.containsKey(ConfigData.DEV_VER)){
            String dev_ver = (String) json.get(ConfigData.DEV_VER);
            if(ver.compareTo(dev_ver)>=0){
                if(onoff.equals("0")){
                    return true;
                }else{
                    return false;
                }
            }
        }else{
            if(!onoff.equals("0")){
                return false;
            }else{
                return true;
            }
        }
        return res;
    }
    /**
     * With onoff "1": true when there is no dev_ver, or when ver is non-empty and at least
     * dev_ver. With any other onoff: true only when dev_ver exists and ver sorts below it.
     * Example: onoff "0", dev_ver "T30" gives true for "T25" and false for "T30". It ignores
     * ver_control.
     */
    private  boolean isFuncOnAfterVer(JSONObject json, String ver){
        //版本大于dev_ver,并且onoff已经为1
        String onoff = (String)json.get(ConfigData.ONOFF);

        // onoff is dereferenced directly, so every object passed here is expected to carry an
        // onoff string.
        if(onoff.equals("1")) {
            if (json.containsKey(ConfigData.DEV_VER)) {
                String dev_ver = (String) json.get(ConfigData.DEV_VER);
                if (ver == null||ver.equals("")){
                    return false;
                }
                if (ver.compareTo(dev_ver) >= 0) {
                    //当前软件版本大于等于json版本
                    onoff = "1";
                } else {
                    onoff = "0";
                }
            }
        }else {
            // This branch inverts the comparison: a version older than dev_ver yields on, and
            // dev_ver or newer yields off.
            if (json.containsKey(ConfigData.DEV_VER)) {
                String dev_ver = (String) json.get(ConfigData.DEV_VER);
                if(ver.compareTo(dev_ver)<0){
                    onoff = "1";
                }else{
                    onoff ="0";
                }
            }
        }
        if(onoff.equals("1"))
            return true;
        return  false;
    }
    /**
     * The usual feature test. It is on when onoff is "1" and either there is no dev_ver or ver is
     * at least dev_ver. Any ver_control array overrides that result. Example: onoff "1", dev_ver
     * "T20" gives true for ver "T20" and false for "T19". A dev_ver with a null or empty ver gives
     * false before ver_control is consulted.
     */
    private  boolean isFuncAvaliableAfterVer(JSONObject json, String ver){
        //版本大于等于dev_ver,并且onoff为1
        String onoff = (String)json.get(ConfigData.ONOFF);

        // A null onoff is allowed on every path and reads as off, unlike isFuncOnAfterVer.
        if(json.containsKey(ConfigData.DEV_VER)){
            String dev_ver = (String) json.get(ConfigData.DEV_VER);
            if(ver == null||ver.equals("")){
                return false;
            }
            // Inclusive: ver equal to dev_ver already enables the feature.
            if(ver.compareTo(dev_ver)>=0){
                //当前软件版本大于等于json版本
                if(onoff!=null && onoff.equals("1")) {
                    onoff = "1";
                } else {
                    onoff ="0";
                }
            }else{
                onoff = "0";
            }
        }else{
            if (onoff != null && onoff.equals("1")) {
                onoff = "1";
            } else{
                onoff ="0";
            }
        }

        //ver_control字段
        if(json.containsKey("ver_control")){
            // When present, ver_control decides alone. The onoff and dev_ver result above is
            // discarded and only a covering range with value "1" enables. For example, onoff "0"
            // with [{begin T30, value 1}] is on for ver "T31".
            String ver_control = null;
            JSONArray jsonArr = (JSONArray) json.get("ver_control");
            ver_control =  getVerControlValue(ver, jsonArr);
            return  ver_control.equals("1");
        }
        if(onoff.equals("1"))
            return true;
        return  false;
    }


    /**
     * Replaces the private config file, since MODE_PRIVATE overwrites any earlier content. The
     * text is encoded with the platform default charset that the readers decode with. I/O errors
     * are printed and swallowed, so the caller gets no failure signal.
     */
    void writeDataToCfgFile(Context context, String str) {
        try {
            FileOutputStream fout = context.openFileOutput(ConfigData.FILE_NAME, Context.MODE_PRIVATE);
            fout.write(str.getBytes());
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public int getSilence_type() {
        return silence_type;
    }

    /**
     * Parses the silence type string. analysisDevice passes either a range value or "0", and a
     * non-numeric range value throws.
     */
    public void setSilence_type(String silence_type) {
        this.silence_type = Integer.valueOf(silence_type);
    }
    /**
     * Double-checked locking. The first check skips the lock once the object exists; the second,
     * inside the lock, stops two racing threads from each building one. The volatile field
     * publishes the finished object to other threads.
     */
    public static ConfigData getInstance(String ver) {
        if (instance == null) {
            synchronized (ConfigData.class) {
                if (instance == null) {
                    instance = new ConfigData();
                }
            }
        }
        return instance;
    }
    /**
     * Declared after getInstance but initialized with the class, so it is null until the first
     * getInstance call.
     */
    private static volatile ConfigData instance = null; //单例声明

    public int getCourse_type() {
        return course_type;
    }

    /**
     * Parses the course type string; analysisDevice passes a range value or "0".
     */
    public void setCourse_type(String course_type) {
        this.course_type = Integer.valueOf(course_type);
    }
    public boolean getSwitch_3d_location() {
        return switch_3d_location;
    }

    public void setSwitch_3d_location(boolean switch_3d_location) {
        this.switch_3d_location = switch_3d_location;
    }

    public boolean getSwitch_take_record() {
        return switch_take_record;
    }

    public void setSwitch_take_record(boolean switch_take_record) {
        this.switch_take_record = switch_take_record;
    }

    public boolean getSwitch_video_call_watchcamera() {
        return switch_video_call_watchcamera;
    }

    public void setSwitch_video_call_watchcamera(boolean switch_video_call_watchcamera) {
        this.switch_video_call_watchcamera = switch_video_call_watchcamera;
    }

    public boolean isSwitch_intelligent_powersave_default() {
        return switch_intelligent_powersave_default;
    }
    public String getValue_watch_name() {
        return watch_name;
    }

    public void setValue_watch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public int getValue_efence_version() {
        return efence_version;
    }

    /**
     * Integer.parseInt throws for null or non-numeric text, which ends the remaining
     * analysisDevice blocks.
     */
    public void setValue_efence_version(String value) {
        this.efence_version = Integer.parseInt(value);
    }

    public int getValue_school_guard_version() {
        return school_guard_version;
    }

    /**
     * Parsed the same way as the efence version, from school_guard_version.value.
     */
    public void setValue_school_guard_version(String value) {
        this.school_guard_version = Integer.parseInt(value);
    }
    public String getDevice_ratio() {
        return device_ratio;
    }

    public void setDevice_ratio(String device_ratio) {
        this.device_ratio = device_ratio;
    }


    public int getValue_nfc_commond_trans_mode() {
        return nfc_commond_trans_mode;
    }

    public void setValue_nfc_commond_trans_mode(int value) {
        this.nfc_commond_trans_mode = value;
    }

    /**
     * Reports the parsed version, device version and serial; the deviceType slot holds the class's
     * simple name, not a parsed device type.
     */
    @Override
    public String toString() {
        return String.format("ConfigData{cfgVersion='%s', DevVer='%s', DevSn='%s', deviceType='%s'}",
                cfgVersion, DevVer, DevSn, getClass().getSimpleName());
    }

    public boolean getSwitch_nfc_trans_card() {
        return switch_nfc_trans_card;
    }

    public void setSwitch_nfc_trans_card(boolean switch_nfc_trans_card) {
        this.switch_nfc_trans_card = switch_nfc_trans_card;
    }

    public boolean getSwitch_nfc_doorcard() {
        return switch_nfc_doorcard;
    }

    public void setSwitch_nfc_doorcard(boolean switch_nfc_doorcard) {
        this.switch_nfc_doorcard = switch_nfc_doorcard;
    }

    public boolean getSwitch_ban_sex() {
        return switch_ban_sex;
    }

    public void setSwitch_ban_sex(boolean switch_ban_sex) {
        this.switch_ban_sex = switch_ban_sex;
    }

    public boolean getSwitch_ban_birthday() {
        return switch_ban_birthday;
    }

    public void setSwitch_ban_birthday(boolean switch_ban_birthday) {
        this.switch_ban_birthday = switch_ban_birthday;
    }

    public JSONArray getSport_type() {
        return sport_type;
    }

    public void setSport_type(JSONArray sport_type) {
        this.sport_type = sport_type;
    }

    public boolean isSwitch_gps_type_sport() {
        return switch_gps_type_sport;
    }

    public void setSwitch_gps_type_sport(boolean switch_gps_type_sport) {
        this.switch_gps_type_sport = switch_gps_type_sport;
    }

    public boolean isSwitch_motion_record() {
        return switch_motion_record;
    }

    public void setSwitch_motion_record(boolean switch_motion_record) {
        this.switch_motion_record = switch_motion_record;
    }

    public boolean isSwitch_motion_body_test() {
        return switch_motion_body_test;
    }

    public void setSwitch_motion_body_test(boolean switch_motion_body_test) {
        this.switch_motion_body_test = switch_motion_body_test;
    }

    public boolean isSwitch_motion_setting() {
        return switch_motion_setting;
    }

    public void setSwitch_motion_setting(boolean switch_motion_setting) {
        this.switch_motion_setting = switch_motion_setting;
    }

    public boolean isSwitch_motion_weekly() {
        return switch_motion_weekly;
    }

    public void setSwitch_motion_weekly(boolean switch_motion_weekly) {
        this.switch_motion_weekly = switch_motion_weekly;
    }

    public boolean isSwitch_mul_del() {
        return switch_mul_del;
    }

    public void setSwitch_mul_del(boolean switch_mul_del) {
        this.switch_mul_del = switch_mul_del;
    }

    public boolean isSwitch_Watch_Del() {
        return switch_Watch_Del;
    }

    public void setSwitch_Watch_Del(boolean switch_Watch_Del) {
        this.switch_Watch_Del = switch_Watch_Del;
    }

    public boolean isSwitch_M4a() {
        return switch_M4a;
    }

    public void setSwitch_M4a(boolean switch_M4a) {
        this.switch_M4a = switch_M4a;
    }

    public boolean isSwitch_Mp3_and_amr() {
        return switch_Mp3_and_amr;
    }

    public void setSwitch_Mp3_and_amr(boolean switch_Mp3_and_amr) {
        this.switch_Mp3_and_amr = switch_Mp3_and_amr;
    }

    /**
     * Fed by the trace object, while getSwitch_trace comes from trace_location.
     */
    public boolean isSwitch_trace_type() {
        return switch_trace_type;
    }

    public void setSwitch_trace_type(boolean switch_trace_type) {
        this.switch_trace_type = switch_trace_type;
    }

    public String getTrace_watch_type() {
        return trace_watch_type;
    }

    public void setTrace_watch_type(String trace_watch_type) {
        this.trace_watch_type = trace_watch_type;
    }

    public boolean getSwitch_support_after_sale() {
        return switch_support_after_sale;
    }

    public void setSwitch_support_after_sale(boolean switch_support_after_sale) {
        this.switch_support_after_sale = switch_support_after_sale;
    }

    public boolean getSwitch_support_map_control_option() {
        return switch_support_map_control_option;
    }

    public void setSwitch_support_map_control_option(boolean switch_support_map_control_option) {
        this.switch_support_map_control_option = switch_support_map_control_option;
    }

    /**
     * Set from trace.along_road; it keeps its previous value when the trace object has no
     * along_road.
     */
    public boolean getSwitch_his_trace_alongroad() {
        return switch_his_trace_alongroad;
    }

    public void setSwitch_his_trace_alongroad(boolean switch_his_trace_alongroad) {
        this.switch_his_trace_alongroad = switch_his_trace_alongroad;
    }

    public boolean getSupport_alongroad_walk() {
        return support_alongroad_walk;
    }

    public void setSupport_alongroad_walk(boolean support_alongroad_walk) {
        this.support_alongroad_walk = support_alongroad_walk;
    }

    public boolean getSupport_alongroad_ride() {
        return support_alongroad_ride;
    }

    public void setSupport_alongroad_ride(boolean support_alongroad_ride) {
        this.support_alongroad_ride = support_alongroad_ride;
    }

    public boolean getSupport_alongroad_drive() {
        return support_alongroad_drive;
    }

    public void setSupport_alongroad_drive(boolean support_alongroad_drive) {
        this.support_alongroad_drive = support_alongroad_drive;
    }
    public boolean getSupport_subline_trace() {
        return support_subline_trace;
    }

    public void setSupport_subline_trace(boolean support_subline_trace) {
        this.support_subline_trace = support_subline_trace;
    }
    /**
     * Backed by support_collision_reminder, fed by the key of the same name.
     */
    public boolean getSwitch_support_collision_reminder() {
        return support_collision_reminder;
    }
    public void setSwitch_support_collision_reminder(boolean isCollisionReminder) {
        this.support_collision_reminder = isCollisionReminder;
    }
    /**
     * Backed by auto_answer_newtime, fed by the key of the same name.
     */
    public boolean getSupport_auto_answer_newtime() {
        return auto_answer_newtime;
    }

    public void setSupport_auto_answer_newtime(boolean auto_answer_newtime) {
        this.auto_answer_newtime = auto_answer_newtime;
    }

    public boolean getSwitch_set_auto_answer() {
        return switch_set_auto_answer;
    }

    public void setSwitch_set_auto_answer(boolean switch_set_auto_answer) {
        this.switch_set_auto_answer = switch_set_auto_answer;
    }

    public boolean isFast_join() {
        return fast_join;
    }

    public void setFast_join(boolean fast_join) {
        this.fast_join = fast_join;
    }
    public String getVideo_to_voice() {
        return video_to_voice;
    }

    public void setVideo_to_voice(String video_to_voice) {
        this.video_to_voice = video_to_voice;
    }
    public int getVideo_call_version() {
        return video_call_version;
    }
    public void setVideo_call_version(int version) {
        this.video_call_version = version;
    }

    public String getVideo_device_resolution() {
        return video_device_resolution;
    }

    public void setVideo_device_resolution(String video_device_resolution) {
        this.video_device_resolution = video_device_resolution;
    }
    public boolean getSwitch_app_store_download_without_charging() {
        return app_store_download_without_charging;
    }

    public void setSwitch_app_store_download_without_charging(boolean app_store_download_without_charging) {
        this.app_store_download_without_charging = app_store_download_without_charging;
    }

    public boolean getSwitch_xiaomi_netdisk() {
        return switch_xiaomi_netdisk;
    }

    public void setSwitch_xiaomi_netdisk(boolean switch_xiaomi_netdisk) {
        this.switch_xiaomi_netdisk = switch_xiaomi_netdisk;
    }

    public int getValue_xiaomi_netdisk_protocol_ver() {
        return value_xiaomi_netdisk_protocol_ver;
    }

    public void setValue_xiaomi_netdisk_protocol_ver(int value_xiaomi_netdisk_protocol_ver) {
        this.value_xiaomi_netdisk_protocol_ver = value_xiaomi_netdisk_protocol_ver;
    }

    public String getValue_xiaomi_netdisk_brand() {
        return value_xiaomi_netdisk_brand;
    }

    public void setValue_xiaomi_netdisk_brand(String value_xiaomi_netdisk_brand) {
        this.value_xiaomi_netdisk_brand = value_xiaomi_netdisk_brand;
    }
    public String getIcon_version() {
        return icon_version;
    }

    public void setIcon_version(String icon_version) {
        this.icon_version = icon_version;
    }

    public boolean isSwitch_long_battery() {
        return switch_long_battery;
    }

    public void setSwitch_long_battery(boolean switch_long_battery) {
        this.switch_long_battery = switch_long_battery;
    }

    /**
     * Set from its object and then, when a ver_control array exists, overwritten by the range
     * lookup.
     */
    public boolean isSwitch_hecaiyun_cmcc() {
        return switch_hecaiyun_cmcc;
    }

    public void setSwitch_hecaiyun_cmcc(boolean switch_hecaiyun_cmcc) {
        this.switch_hecaiyun_cmcc = switch_hecaiyun_cmcc;
    }

    public boolean isSwitch_cmcc_hcy_sim() {
        return switch_cmcc_hcy_sim;
    }

    public void setSwitch_cmcc_hcy_sim(boolean switch_cmcc_hcy_sim) {
        this.switch_cmcc_hcy_sim = switch_cmcc_hcy_sim;
    }
    public boolean getSwitch_ban_autoanswer_set() {
        return switch_ban_autoanswer_set;
    }

    public void setSwitch_ban_autoanswer_set(boolean switch_ban_autoanswer_set) {
        this.switch_ban_autoanswer_set = switch_ban_autoanswer_set;
    }
    public boolean getSwitch_ban_family_chat_msg() {
        return switch_ban_family_chat_msg;
    }

    public void setSwitch_ban_family_chat_msg(boolean switch_ban_family_chat_msg) {
        this.switch_ban_family_chat_msg = switch_ban_family_chat_msg;
    }
    public boolean isPrivate_chat_read() {
        return private_chat_read;
    }
    public boolean getSwitch_ban_call_log() {
        return switch_ban_call_log;
    }

    public void setSwitch_ban_call_log(boolean switch_ban_call_log) {
        this.switch_ban_call_log = switch_ban_call_log;
    }
    /**
     * Backed by support_tuibida_power_saving, fed by the key of the same name.
     */
    public boolean getSwitch_support_tuibida_power_saving() {
        return  support_tuibida_power_saving;
    }
    public void setSwitch_support_tuibida_power_saving(boolean switch_tuibida_power_saving) {
        this.support_tuibida_power_saving = switch_tuibida_power_saving;
    }

    public boolean getSwitch_ctcc_volte_check() {
        return switch_ctcc_volte_check;
    }

    public void setSwitch_ctcc_volte_check(boolean switch_ctcc_volte_check) {
        this.switch_ctcc_volte_check = switch_ctcc_volte_check;
    }

    public boolean getSwitch_is_not_watch() {
        return switch_is_not_watch;
    }

    public void setSwitch_is_not_watch(boolean switch_is_not_watch) {
        this.switch_is_not_watch = switch_is_not_watch;
    }

    public boolean getSwitch_ban_add_only_call_member() {
        return switch_ban_add_only_call_member;
    }

    public void setSwitch_ban_add_only_call_member(boolean switch_ban_add_only_call_member) {
        this.switch_ban_add_only_call_member = switch_ban_add_only_call_member;
    }

    public boolean getSwitch_ban_call_to_device() {
        return switch_ban_call_to_device;
    }

    public void setSwitch_ban_call_to_device(boolean switch_ban_call_to_device) {
        this.switch_ban_call_to_device = switch_ban_call_to_device;
    }

    /**
     * True by default; the config can turn it off only through isFuncOnAfterVer.
     */
    public boolean getSwitch_ban_call_monitor_device() {
        return switch_ban_call_monitor_device;
    }

    public void setSwitch_ban_call_monitor_device(boolean switch_ban_call_monitor_device) {
        this.switch_ban_call_monitor_device = switch_ban_call_monitor_device;
    }

    public boolean isSwitch_call_monitor_device() {
        return switch_call_monitor_device;
    }

    public void setSwitch_call_monitor_device(boolean switch_call_monitor_device) {
        this.switch_call_monitor_device = switch_call_monitor_device;
    }

    public boolean getSwitch_ban_schooltime_silence() {
        return switch_ban_schooltime_silence;
    }

    public void setSwitch_ban_schooltime_silence(boolean switch_ban_schooltime_silence) {
        this.switch_ban_schooltime_silence = switch_ban_schooltime_silence;
    }

    /**
     * True by default, so devices whose entry lacks smart_schooltime_silence report it as on.
     */
    public boolean isSwitch_smart_schooltime_silence() {
        return switch_smart_schooltime_silence;
    }

    public void setSwitch_smart_schooltime_silence(boolean switch_smart_schooltime_silence) {
        this.switch_smart_schooltime_silence = switch_smart_schooltime_silence;
    }

    public boolean getSwitch_low_power_disable() {
        return switch_low_power_disable;
    }

    public void setSwitch_low_power_disable(boolean switch_low_power_disable) {
        this.switch_low_power_disable = switch_low_power_disable;
    }

    /**
     * -1 means no tips value has been parsed yet.
     */
    public int getLow_power_disable_tips() {
        return low_power_disable_tips;
    }

    public void setLow_power_disable_tips(int low_power_disable_tips) {
        this.low_power_disable_tips = low_power_disable_tips;
    }

    public boolean getSwitch_sedentary() {
        return switch_sedentary;
    }

    public void setSwitch_sedentary(boolean switch_sedentary) {
        this.switch_sedentary = switch_sedentary;
    }
    /**
     * True by default, so devices whose entry lacks support_home_wifi_setting report it as on.
     */
    public boolean getSwitch_home_wifi_setting() {
        return switch_home_wifi_setting;
    }

    public void setSwitch_home_wifi_setting(boolean switch_home_wifi_setting) {
        this.switch_home_wifi_setting = switch_home_wifi_setting;
    }
    public boolean isSwitch_emergency_alarm() {
        return switch_emergency_alarm;
    }

    public void setSwitch_emergency_alarm(boolean switch_emergency_alarm) {
        this.switch_emergency_alarm = switch_emergency_alarm;
    }

    public boolean isSwitch_behavior_manage() {
        return switch_behavior_manage;
    }

    public void setSwitch_behavior_manage(boolean switch_behavior_manage) {
        this.switch_behavior_manage = switch_behavior_manage;
    }
    public boolean isSwitch_calendar_table() {
        return switch_calendar_table;
    }

    public void setSwitch_calendar_table(boolean switch_calendar_table) {
        this.switch_calendar_table = switch_calendar_table;
    }

    public boolean isCalendar_table_close_notice() {
        return calendar_table_close_notice;
    }

    public void setCalendar_table_close_notice(boolean calendar_table_close_notice) {
        this.calendar_table_close_notice = calendar_table_close_notice;
    }

    /**
     * Holds text from String.valueOf, so a numeric JSON value arrives as its decimal string and
     * callers must parse it themselves.
     */
    public String getCustom_remind_max_num(){
        return custom_remind_max_num;
    }

    public void setCustom_remind_max_num(String custom_remind_max_num){
        this.custom_remind_max_num = custom_remind_max_num;
    }
    public boolean isSwitch_health_code() {
        return switch_health_code;
    }

    public void setSwitch_health_code(boolean switch_health_code) {
        this.switch_health_code = switch_health_code;
    }

    /**
     * May be written twice per parse: once from the heart_rate object, then from its ver_control
     * array when present.
     */
    public boolean getSwitch_heart_rate() {
        return switch_heart_rate;
    }

    public void setSwitch_heart_rate(boolean switch_heart_rate) {
        this.switch_heart_rate = switch_heart_rate;
    }

    public boolean getSwitch_heart_rate_warn() {
        return switch_heart_rate_warn;
    }

    public void setSwitch_heart_rate_warn(boolean switch_heart_rate_warn) {
        this.switch_heart_rate_warn = switch_heart_rate_warn;
    }

    public boolean getSwitch_app_store_watch_auto_download_auth() {
        return switch_app_store_watch_auto_download_auth;
    }

    public void setSwitch_app_store_watch_auto_download_auth(boolean switch_app_store_watch_auto_download_auth) {
        this.switch_app_store_watch_auto_download_auth = switch_app_store_watch_auto_download_auth;
    }

    /**
     * Set only from support_3d_location.show_indoor_status, on for the exact string "1".
     */
    public boolean is_show_indoor_status() {
        return is_show_indoor_status;
    }

    public void set_show_indoor_status(boolean is_indoor_status) {
        this.is_show_indoor_status = is_indoor_status;
    }

    /**
     * Set by isHealthFatigueSimplify, which has no ver_control override.
     */
    public boolean is_health_fatigue_simplify() {
        return is_health_fatigue_simplify;
    }

    public void setIs_health_fatigue_simplify(boolean is_health_fatigue_simplify) {
        this.is_health_fatigue_simplify = is_health_fatigue_simplify;
    }
}
