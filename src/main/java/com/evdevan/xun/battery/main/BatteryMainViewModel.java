/*
 * Loads and shapes battery data for the battery screen through the application's net service.
 * initData sends three independent requests: a map-get for the watch's level, operation mode and
 * sleep list; a watch message for per-mode remaining times; and a cloud query for three days of
 * per-app battery use. Their callbacks may return in any order, so mode times are cached in
 * modeTimes and setOperationMode recomputes the remaining time whenever the mode or the times
 * change. Results go into LiveData fields and card objects that BatteryMainActivity observes, with
 * the app list being edited in place before it is posted.
 */
package com.evdevan.xun.battery.main;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.AppUsageEntry;
import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.battery.bean.BatteryCardData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class BatteryMainViewModel extends ViewModel {

    /**
     * Falls back to 3, the normal mode, until a reply or onResume sets another.
     */
    private int operationMode = 3; //default normal operation mode

    private MutableLiveData<String> batteryLevelData = new MutableLiveData<>();

    private MutableLiveData<String> dateLabelData = new MutableLiveData<>();

    /**
     * Both cards are single objects returned to the activity by their getters and changed in place
     * by the setters here.
     */
    private BatteryCardData operationCard = new BatteryCardData();

    private BatteryCardData sleepCard = new BatteryCardData();

    private MutableLiveData<List<AppUsageEntry>> appList = new MutableLiveData<>();

    private MutableLiveData<Boolean> sleepSwitch = new MutableLiveData<>();

    /**
     * Null until loadModeTimes succeeds; setOperationMode only recomputes the remaining time after
     * that.
     */
    private JSONArray modeTimes;

    /**
     * Gives the list a non-null value before the activity builds its adapter from it.
     */
    public BatteryMainViewModel(){
        appList.setValue(new ArrayList<AppUsageEntry>());
    }

    /**
     * Sorts in place so that larger usage comes first; equal values compare as 0 and keep their
     * order, because Collections.sort is stable.
     */
    private void sortAppListByUsage(){
        Comparator<AppUsageEntry> pc = new Comparator<AppUsageEntry>() {
            @Override
            public int compare(AppUsageEntry p1, AppUsageEntry p2) {
                float usage1 = p1.getUsagePercent();
                float usage2 = p2.getUsagePercent();
                if (usage1 > usage2) {
                    return -1;
                } else if (usage1 == usage2) {
                    return 0;
                } else {
                    return 1;
                }
            }
        };
        Collections.sort(appList.getValue(), pc);
    }

    /**
     * Turns one day's entries into fractions of the battery and merges them into appList by
     * app_id, summing seconds and fractions. For example, with capacity 500, 50 used one day and
     * 25 the next give 0.1 + 0.05 = 0.15. The stored value is a fraction of 1, not a percent.
     */
    private void accumulateUsage(float batteryCapacity, JSONArray array){
        for(int i = 0; i < array.size(); i++){

            JSONObject obj = (JSONObject)array.get(i);
            final String appId = (String)obj.get("app_id");
            final String appName = (String)obj.get("app_name");
            final int appType = (Integer) obj.get("app_type");
            final int useSecond = (Integer) obj.get("use_second");
            // Read through Number so that any numeric JSON type is accepted, while app_type and
            // use_second must be Integers.
            final float useCapacity = ((Number)obj.get("use_battery")).floatValue();
            AppUsageEntry entry = findAppUsage(appId,appList.getValue());
            if(entry != null){
                //合并
                entry.setUseSeconds(entry.getUseSeconds() + useSecond);
                entry.setUsagePercent(entry.getUsagePercent() + useCapacity / batteryCapacity);
            }else{
                //添加
                AppUsageEntry newEntry = new AppUsageEntry();
                newEntry.setAppName(appName);
                newEntry.setAppId(appId);
                newEntry.setAppType(appType);
                newEntry.setUsagePercent(useCapacity / batteryCapacity);
                newEntry.setUseSeconds(useSecond);
                appList.getValue().add(newEntry);
            }
        }
    }

    /**
     * Linear search that returns the first entry whose app id equals pkgName, or null when none
     * does.
     */
    private AppUsageEntry findAppUsage(String pkgName, List<AppUsageEntry> list){

        for(int i = 0; i < list.size(); i++){
            if(pkgName.equals(list.get(i).getAppId())){
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Copies the icon of each app from the app-store table by matching "packagename" to the
     * entry's app id; the first match wins. The list is posted even when the table is empty, so
     * the activity still receives the merged usage.
     */
    private void loadAppIcons(BralalorApp app){

        List<AppUsageEntry> list = appList.getValue();
        List<Map<String,String>> tableList = AppStoreUtils.getTableFromSourceData(app);
        if(tableList.size() != 0){
            for(int i = 0; i < list.size(); i ++){
                AppUsageEntry entry = list.get(i);
                String pkg = entry.getAppId();
                for(int j = 0; j < tableList.size(); j++){
                    Map<String,String> data = tableList.get(j);
                    String pkgName = data.get("packagename");
                    String icon = data.get("icon");
                    if(pkgName.equals(pkg)){
                        entry.setIcon(icon);
                        break;
                    }
                }
            }
        }
        // postValue rather than setValue, because postValue may be called from any thread.
        appList.postValue(list);
    }

    /**
     * Requests per-app battery use for the focused watch over the last three days and rebuilds
     * appList from the reply. The list is cleared before merging so a repeated reply does not
     * count usage twice; it is then sorted and given icons, and loadAppIcons posts the finished
     * list.
     */
    private void loadBatteryHistory(final BralalorApp app) {

        final String eid = app.getCurUser().getFocusWatch().getEid();
        MyMsgData reqData = new MyMsgData();
        reqData.setTimeout(20000L);
        reqData.setNeedNetTimeout(true);

        int cid = 40311;
        JSONObject content = new JSONObject();
        content.put("CID", cid);
        content.put("SID",app.getToken());
        int msgSN = TimeUtil.generateMsgSN();
        content.put("SN",msgSN);
        JSONObject parameters = new JSONObject();
        JSONArray dates = new JSONArray();
        Calendar cal = Calendar.getInstance();

        //dates of the last three days, starting with today
        for(int i = 0; i < 3; i ++){
            // Each pass records the calendar's current time and then steps back one day, giving
            // today, yesterday and the day before.
            dates.add(TimeUtil.getTimeFromMills(cal.getTimeInMillis()));
            cal.add(Calendar.DAY_OF_YEAR,-1);
        }

        parameters.put("dates",dates);
        parameters.put("EID",eid);
        content.put("PL",parameters);

        LogUtil.e("getBatteryListFromCloud param : "+content.toJSONString());

        reqData.setReqMsg(content);
        reqData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject ReqMsg, JSONObject RspMsg) {

                int ret = CloudBridgeUtil.getCloudMsgRC(RspMsg);

                if(ret == 1){

                    JSONObject PL = (JSONObject)RspMsg.get("PL");
                    // The raw payload is kept under the watch's eid plus "batteryData".
                    app.setValue(eid+"batteryData",PL.toJSONString());

                    appList.getValue().clear();
                    Set set = PL.keySet();
                    Iterator iterator = set.iterator();
                    while(iterator.hasNext()){
                        String key = (String)iterator.next();
                        JSONObject watchBattery = (JSONObject)PL.get(key);

                        // Each payload key holds one record with its own capacity and app list,
                        // and usage from all records is merged into one list.
                        float capacity = (Integer) watchBattery.get("battery_capacity");
                        JSONArray array = (JSONArray)watchBattery.get("app_list");

                        accumulateUsage(capacity,array);
                    }

                    sortAppListByUsage();

                    loadAppIcons(app);
                }
            }
        });
        app.getNetService().sendNetMsg(reqData);
    }

    /**
     * Takes the part of the level stamp before its first underscore, turns it into a Date, then
     * formats it with the pattern from a string resource behind a title string.
     */
    private String formatDateLabel(Context context, String timeStamp){
        String[] strings = timeStamp.split("_");
        String batteryDateStamp = strings[0];
        Date batteryDate = TimeUtil.getDataFromTimeStamp(batteryDateStamp);
        SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.date_format_2019_8_22), Locale.getDefault());
        String dateStr = formatter.format(batteryDate);
        return context.getString(R.string.battery_level_date_title)+dateStr;
    }

    /**
     * Returns the text after the first underscore, or the whole string when there is none;
     * "<stamp>_85" gives "85".
     */
    private String stripTimePrefix(String levelStr){
        int index = levelStr.indexOf("_");
        if(index == -1) return levelStr;
        else{
            return levelStr.substring(index+1);
        }
    }

    /**
     * Treats the value as minutes, drops any fraction, then splits it into days, hours and minutes
     * and leaves out zero parts. For example "1565.7" gives 1565 minutes, which is 26 hours and 5
     * minutes, so day = 1, h = 2 and mi = 5. Zero minutes give an empty text inside
     * string_left_time.
     */
    private String formatDuration(Context context, String duration){
        String leftTime = "";
        String hms;
        if(duration.contains(".")){
            hms = duration.split("\\.")[0];
        }else{
            hms = duration;
        }
        int time = Integer.parseInt(hms);
        int ho = time / 60;
        int day = ho / 24;
        int h = ho % 24;

        int mi = time % 60;

        if(day != 0){
            if(h != 0 && mi != 0){
                leftTime = day+context.getString(R.string.string_day)+h+context.getString(R.string.string_hour)+mi+context.getString(R.string.string_minute);
            }else if(h == 0 && mi != 0){
                leftTime = day+context.getString(R.string.string_day)+mi+context.getString(R.string.string_minute);
            }else if(h != 0 && mi == 0){
                leftTime = day+context.getString(R.string.string_day)+h+context.getString(R.string.string_hour);
            }else{
                leftTime = day+context.getString(R.string.string_day);
            }
        }else{

            if(h != 0 && mi != 0){
                leftTime = h+context.getString(R.string.string_hour)+mi+context.getString(R.string.string_minute);
            }else if(h == 0 && mi != 0){
                leftTime = mi+context.getString(R.string.string_minute);
            }else if(h != 0 && mi == 0){
                leftTime = h+context.getString(R.string.string_hour);
            }else{
                leftTime = "";
            }
        }
        return context.getString(R.string.string_left_time,leftTime);
    }

    /**
     * Mode 3 selects normal and 4 selects bless; any other value falls to the save-mode card.
     */
    public void setOperationMode(BralalorApp app, int op){

        if(op == 3){
            operationCard.setIconRes(R.drawable.icon_normal_mode);
            operationCard.setTitle(app.getString(R.string.operation_normal_mode));
            operationCard.setDetail(app.getString(R.string.operation_mode_normal_detail));
        }else if(op == 4){
            operationCard.setIconRes(R.drawable.battery_operation_bless_mode_icon);
            operationCard.setTitle(app.getString(R.string.main_bless_mode_title));
            operationCard.setDetail(app.getString(R.string.bless_mode_detail));
        }else{
            operationCard.setIconRes(R.drawable.icon_save_mode);
            operationCard.setTitle(app.getString(R.string.main_save_mode_title));
            operationCard.setDetail(app.getString(R.string.operation_mode_high_save_detail));
        }
        operationMode = op;
        // Recomputes the remaining time for the new mode only when mode times have already
        // arrived.
        if(modeTimes != null){
            updateLeftTime(app, modeTimes);
        }

        // Also stores the mode under "curOpMode" in the application's storage.
        app.setValue("curOpMode",op);
    }

    public void initData(BralalorApp app){
        appList.setValue(new ArrayList<AppUsageEntry>());
        loadBatteryStatus(app);
        loadModeTimes(app);
        loadBatteryHistory(app);
    }

    public MutableLiveData<String> getBatteryLevel() {
        return batteryLevelData;
    }

    public MutableLiveData<String> getDateLabel() {
        return dateLabelData;
    }

    public int getOperationMode(){
        return operationMode;
    }

    public MutableLiveData<List<AppUsageEntry>> getAppList(){
        return appList;
    }

    public BatteryCardData getOperationCardData(){
        return operationCard;
    }

    /**
     * Finds the "mode,time" entry for the current mode. For example, with ["3,1565","4,900"] and
     * mode 4 it takes "900", which formats as 15 hours. When no entry matches, the card shows the
     * "not obtained" text.
     */
    private void updateLeftTime(BralalorApp app, JSONArray array){
        // Reads the mode when called. loadBatteryStatus or onResume may already have changed it.
        int mode = operationMode;
        String time = "";
        //each entry is "mode,time"; pick the one of the current mode
        for(int i = 0; i < array.size(); i++){
            String str = (String)array.get(i);
            String[] ss = str.split(",");
            int m = Integer.parseInt(ss[0]);
            if(m == mode){
                time = ss[1];
                break;
            }
        }
        if(time.isEmpty()){
            operationCard.setLeftTime(app.getString(R.string.dont_get_already));
            return;
        }
        operationCard.setLeftTime(formatDuration(app,time));
    }

    /**
     * Asks the watch for its per-mode remaining times with sub_action 517, sent from the current
     * user's eid with a 20-second timeout.
     */
    public void loadModeTimes(final BralalorApp app){
        final String eid = app.getCurUser().getFocusWatch().getEid();
        int msgTag = TimeUtil.generateMsgSN();
        String fromEid = app.getCurUser().getEid();
        int timeout = 20000;
        boolean needNetTimeout = true;
        int sub = 517;
        final JSONObject reqMsg = new JSONObject();
        reqMsg.put("SEID",fromEid);
        reqMsg.put("sub_action",sub);

        app.getNetService().sendE2eMsg(eid,msgTag,reqMsg,timeout,needNetTimeout,new CloudCallback() {
            @Override
            public void doCallBack(JSONObject ReqMsg, JSONObject RspMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(RspMsg);
                if(rc == 1){
                    JSONObject payload = (JSONObject)RspMsg.get("PL");
                    JSONArray array = (JSONArray)payload.get("mode_times");

                    app.setValue(eid+"mode_times",array.toJSONString());
                    // Saved under the watch's eid plus "mode_times" and kept in the field so later
                    // mode changes can reuse it.
                    modeTimes = array;

                    // Uses the mode at reply time; setOperationMode recomputes it when the mode
                    // changes later.
                    updateLeftTime(app, array);
                }else if(rc == -200){
                    // Any code other than 1 leaves the card showing the "not obtained" text.
                    operationCard.setLeftTime(app.getString(R.string.dont_get_already));
                }else {
                    operationCard.setLeftTime(app.getString(R.string.dont_get_already));
                }
            }
        });
    }

    public BatteryCardData getSleepCard(){
        return sleepCard;
    }

    /**
     * One map-get fetches the level stamp, the operation mode and the sleep list for the watch.
     * Its reply sets the level and date label, applies the mode and records the sleep switch.
     */
    public void loadBatteryStatus(final BralalorApp app){
        final String eid = app.getCurUser().getFocusWatch().getEid();
        String batteryInfo = "battery_level";
        String curOpMode = "operation_mode_value";
        String sleepInfo = "SleepList";
        String[] key = {batteryInfo, curOpMode, sleepInfo};
        app.getNetService().sendMapGetMsg(eid, key, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject ReqMsg, JSONObject RspMsg) {

                int ret = CloudBridgeUtil.getCloudMsgRC(RspMsg);
                if(ret == 1){

                    JSONObject PL = CloudBridgeUtil.getCloudMsgPL(RspMsg);
                    String levelStamp = (String)PL.get("battery_level");
                    // The same stamp supplies both values: the text after its underscore is the
                    // percent, and the text before it is the date.
                    String percentStr = stripTimePrefix(levelStamp);
                    batteryLevelData.postValue(percentStr);
                    String dateLabel = formatDateLabel(app,levelStamp);
                    dateLabelData.postValue(dateLabel);

                    // The mode arrives as a string; it is saved under "battery_cur_op_mode" and
                    // then applied, which also refreshes the remaining time if mode times are
                    // cached.
                    int mode = Integer.parseInt((String)PL.get("operation_mode_value"));
                    app.setValue("battery_cur_op_mode",mode);
                    setOperationMode(app,mode);

                    String sleepListStr = (String)PL.get("SleepList");
                    // SleepList is itself a JSON string, and its "onoff" value of "1" means on.
                    JSONObject sleepObj = (JSONObject)JSONValue.parse(sleepListStr);
                    String onoff = (String)sleepObj.get("onoff");
                    sleepSwitch.postValue(onoff.equals("1")?true:false);

                } else {
                    LogUtil.e("mapGet info failed.");
                }
            }
        });
    }
}
