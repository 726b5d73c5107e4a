/*
 * Helpers for the network-flow statistics screens. They build the request JSON and post it with
 * OkHttp, handing the reply string to a Handler. Daily flow JSON is turned into lists of date/flow
 * points, and per-app flow JSON into grouped, sorted name/size/icon rows for list adapters. A
 * bottom date dialog picks a year and month. Several methods fill or change lists the caller
 * passes in rather than building new ones, so callers see the changes in their own objects.
 */
package com.evdevan.xun.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welderex.wear.ScreenHelper;
import com.welderex.wear.ViewUpdater;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.AppUsageBean;
import com.evdevan.xun.beans.AppUsageFlowBean;
import com.evdevan.xun.beans.flowStatiticsPointDate;
import com.evdevan.xun.views.CustomerPickerView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FlowStatUtil {
    /**
     * Formats a flow amount for display by dividing by 1024 twice and choosing a branch on the
     * results. For example, b = 3145728 gives kb = 3072 and m = 3, so it returns "3.00G"; b = 2048
     * gives kb = 2 and m < 1, so it returns "2.00M".
     */
    private static String calcCurFlowShow(double b){
        String num="";
        float kb = (float)b / 1024;
        float m = kb / 1024;
        if(m >= 1) {
            num = String.format("%.2fG", m);
        } else if(kb >= 1) {
            num = String.format("%.2fM", kb);
        } else {
            // Only reached when b is below 1024, so b itself is formatted here, not kb.
            num = String.format("%.2fKB", b);
        }
        return num;
    }

    /**
     * Adds up the flowPoint of every element despite the local name; an empty list gives 0.0.
     */
    public static float calcFlowStatiticsSum(ArrayList<flowStatiticsPointDate> array){
        float average=0.0f;
        for(flowStatiticsPointDate temp:array){
            average+=temp.flowPoint;
        }
        return average;
    }

    /**
     * Changes toArray in place and returns the same list. For each compareArray point, it looks
     * for a toArray point with an equal flowDate and raises that point's value to the larger of
     * the two. For example, toArray {d1: 5} and compareArray {d1: 8} leave toArray as {d1: 8}.
     * Dates with no match in toArray are not added. Every flowDate in toArray must be non-null,
     * because equals is called on it.
     */
    public static ArrayList<flowStatiticsPointDate> compareFlowDataToArray(ArrayList<flowStatiticsPointDate> toArray, ArrayList<flowStatiticsPointDate> compareArray){
        for(int index1=0;index1<compareArray.size();index1++){
            flowStatiticsPointDate temp1=compareArray.get(index1);
            for(int index2=0;index2<toArray.size();index2++){
                flowStatiticsPointDate temp2=toArray.get(index2);
                if(temp2.flowDate.equals(temp1.flowDate)){
                    // The inner search stops only after an update. If the toArray value is already
                    // larger or equal, scanning goes on through any later points with the same
                    // date.
                    if(temp2.flowPoint<temp1.flowPoint){
                        temp2.flowPoint=temp1.flowPoint;
                        break;
                    }
                }
            }
        }
        return toArray;
    }

    /**
     * Builds the flow query body with the four keys the request expects, each value stored as
     * given.
     */
    public static String flowStatRequestJson(String requestId, String eid, String bTime, String eTime){
        JSONObject flowQuery = new JSONObject();
        flowQuery.put("RequestId", requestId);
        flowQuery.put("Eid", eid);
        flowQuery.put("BeginTime", bTime);
        flowQuery.put("EndTime", eTime);
        return flowQuery.toJSONString();
    }

    /**
     * Keeps the first six characters (the yyyyMM part) and appends "01", so any string of eight
     * yyyyMMdd characters maps to the first day of its month. Input shorter than six characters
     * returns null.
     */
    public static String getFirstDateFormMonth(String month){
        if(month.length()>=6){
            String selectDate=month.substring(0, 6);
            selectDate=selectDate+"01";
            return selectDate;
        }else {
            return null;
        }
    }

    //新接口中取手表上APP的名称和图标时用。
    public static void getIconAndNameByNewInface(JSONArray jsonArray, ArrayList<AppUsageBean> mDatas, List<Map<String, String>> mListData) {
        // First pass: copies appName and appIcon from the JSON entry whose appId equals the bean's
        // id. Beans with no match keep their existing name and icon.
        for (AppUsageBean mBean: mDatas) {
            for(int index=0;index<jsonArray.size();index++){
                JSONObject temp =(JSONObject)jsonArray.get(index);
                if(temp.get("appId").equals(mBean.getAppId())){
                    mBean.setAppName((String)temp.get("appName"));
                    mBean.setAppIconUrl((String)temp.get("appIcon"));
                }
            }
        }
        // Second pass merges beans that share an app name, summing their flow. Each group gets a
        // fresh bean, so later duplicates add their flow to that copy and the caller's original
        // beans are not summed into.
        Map<String, AppUsageBean> mList = new HashMap<>();
        for(AppUsageBean bean: mDatas) {
            String name = bean.getAppName();
            if (mList.containsKey(name)) {
                AppUsageBean bean_tmp = mList.get(name);
                bean_tmp.setAppUsageNetFlow(bean_tmp.getAppUsageNetFlow()+bean.getAppUsageNetFlow());
            } else {
                mList.put(name,new AppUsageBean(bean.getAppId(),bean.getAppUsageNetFlow(),bean.getAppIconUrl(),bean.getAppName()));
            }
        }
        mDatas.clear();
        mDatas.addAll(mList.values());
        // Biggest flow first. HashMap.values() has no set order, so the sort fixes the final
        // order.
        mDatas.sort(Comparator.comparingDouble(AppUsageBean::getAppUsageNetFlow).reversed());
        // mListData is cleared and rebuilt only when there are beans. An empty mDatas leaves the
        // caller's old rows untouched.
        if(!mDatas.isEmpty()) {
            mListData.clear();
            for (AppUsageBean appUsageBean : mDatas) {
                LogUtil.e("AppUsageFlowActivity appUsageBean = " + appUsageBean.toString());
                Map<String, String> itemMap = new HashMap<>();
                itemMap.put("name", appUsageBean.getAppName());
                itemMap.put("desc", calcCurFlowShow(appUsageBean.getAppUsageNetFlow()));
                itemMap.put("icon", appUsageBean.getAppIconUrl());
                mListData.add(itemMap);
            }
        }
    }


    /**
     * date must start with at least six digits in yyyyMM form, because the year and month are cut
     * from it and parsed to set the initial picker positions. Cancel calls left_bt with an empty
     * string. Finish calls right_bt with the picked year and month joined, such as year "2019" and
     * month "07" giving "201907".
     */
    public static void openSelectDateDialog(final Context mContext,String date,final ViewUpdater left_bt, final ViewUpdater right_bt){
        // One-element arrays let the anonymous picker listeners below update the picked values,
        // because captured locals must be effectively final.
        final String[] year = {date.substring(0, 4)};
        final String[] month = {date.substring(4, 6)};
        TextView yearTv;
        TextView monthTv;
        final Dialog dlg = new Dialog(mContext, R.style.Dialog_Style);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.date_dialog, null);

        CustomerPickerView pvYear = (CustomerPickerView) layout.findViewById(R.id.PickErView_year);
        pvYear.setMarginAlphaValue(3.8f, "H");
        CustomerPickerView piView = (CustomerPickerView) layout.findViewById(R.id.PickErView);
        piView.setMarginAlphaValue(3.8f, "H");

        View parent=layout.findViewById(R.id.parent);
        // Year marker and labels are placed from the screen width. For example, width 1080 gives a
        // year-marker offset of 540, a year padding of 270 + 110 = 380 and a month padding of 810
        // + 55 = 865.
        int width=ScreenHelper.getInstance(mContext).getScreenWidth();
        View y_vi = layout.findViewById(R.id.year_vi);
        y_vi.setTranslationX(parent.getX() + ((5 * width) / 10));

        yearTv=(TextView)layout.findViewById(R.id.tv_year);
        yearTv.setPadding((2*width/8)+((55 * width) / 540),0,0,0);
        yearTv.setTextColor(0xffdf5600);

        monthTv=(TextView)layout.findViewById(R.id.tv_month);
        monthTv.setPadding((6*width/8)+((55 * width) / 1080),0,0,0);
        monthTv.setTextColor(0xffdf5600);

        List<String> list_month = new ArrayList<String>();
        List<String> list_year = new ArrayList<String>();
        int cur_year = Calendar.getInstance().get(Calendar.YEAR);
        // Year list runs from 2010 up to and including the current year, so a list index equals
        // year − 2010.
        for(int index = 2010; index < (cur_year+1); index++){
            if(index < 10)
                list_year.add("0" + index);
            else
                list_year.add(index + "");
        }
        for (int index = 1; index < 13; index++) {
            if(index < 10)
                list_month.add("0" + index);
            else
                list_month.add("" + index);
        }

        pvYear.setData(list_year);
        pvYear.setOnSelectListener(new CustomerPickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                year[0] =text;
            }
        });
        // Turns the passed year into a list index. A year before 2010 gives a negative index, and
        // one after the current year points past the list.
        pvYear.setSelected(Integer.valueOf(year[0])-2010);

        piView.setData(list_month);
        piView.setOnSelectListener(new CustomerPickerView.OnSelectListener() {

            @Override
            public void onSelect(String text) {
                month[0] =text;
            }
        });
        // Months are listed "01" to "12", so month "07" selects index 6.
        piView.setSelected(Integer.valueOf(month[0])-1);
        Button dlg_Cancel = layout.findViewById(R.id.cancel_btn);
        dlg_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_bt.UpdateView(v,"");
                dlg.dismiss();
            }
        });
        Button dlg_Finish= layout.findViewById(R.id.finish);
        dlg_Finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a picker was never touched, the values parsed from the passed date are used.
                String selectDate=year[0]+month[0];
                LogUtil.e("date:"+selectDate);
                right_bt.UpdateView(v,selectDate);
                dlg.dismiss();
            }
        });

        final Window window=dlg.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl=window.getAttributes();
        wl.x=0;
        // Gravity BOTTOM with a full-width window sets where the dialog appears.
        // onWindowAttributesChanged applies these params to the window before it is shown.
        wl.y=-1000;
        wl.gravity= Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        dlg.onWindowAttributesChanged(wl);

        dlg.setContentView(layout);
        // Not cancelable, so back and outside touches do nothing. The dialog closes only through
        // the two buttons, and each button notifies its updater first.
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Appends one point per JSON entry to the passed list and returns that same list. The key
     * becomes the date and the value's string form is parsed as a float. A value that is not a
     * number throws NumberFormatException, and points added before it stay in the list.
     */
    public static ArrayList<flowStatiticsPointDate> parseCurFlowStatiticsData(JSONObject jsonObject,ArrayList<flowStatiticsPointDate> array){
        Set<Map.Entry<String,Object>> entrys =jsonObject.entrySet();
        for(Map.Entry<String,Object> map:entrys){
            flowStatiticsPointDate bean = new flowStatiticsPointDate();
            bean.flowPoint = Float.valueOf(map.getValue().toString());
            bean.flowDate = map.getKey();
            array.add(bean);
        }
        return array;
    }

    /**
     * Turns an array of {"k": package id, "v": flow} entries into display rows. Names and icons
     * come from two local tables, rows are merged by name, and then sorted by flow. The rows are
     * appended to mListData, which is not cleared first, and the same list is returned. The catch
     * below only logs, so a failure in the loop still yields rows for the entries read before it.
     */
    public static List<Map<String, String>> parseJsonDataToUserInfo(Context context, BralalorApp app, JSONArray jsonArray, List<Map<String, String>> mListData){
        List<AppUsageFlowBean> AppFlowInfo = new ArrayList<>();
        try {
            List<Map<String, String>> mListTmp = AppStoreUtils.getTableFromSourceData(app);//调新接口后，取本地缓存的应用图标和名称
            List<Map<String, String>> mListTmp2= AppStoreUtils.getTableFromSourceData2(app);
            // An entry whose "v" is missing or not a number is skipped. Other bad entries throw
            // out of this loop; entries read before them are still grouped below.
            for(int index=0;index<jsonArray.size();index++){
                JSONObject obj =(JSONObject)jsonArray.get(index);
                String pkgId = (String)obj.get("k");
                Object flowObj = obj.get("v");
                if (!(flowObj instanceof Number))
                    continue;
                Double flow = ((Number) flowObj).doubleValue();
                AppUsageFlowBean appFlowInfoBean = new AppUsageFlowBean();
                String appName =AppStoreUtils.getInstance(context).getPackNameFromList(app,pkgId,mListTmp);
                // If the first table gives back the flowStatistics resource string, the second
                // table is tried for the name.
                if(app.getString(R.string.flowStatistics).equals(appName)){
                    appName =AppStoreUtils.getInstance(context).getPackNameFromList2(app,pkgId,mListTmp2);
                }
                appFlowInfoBean.setName(appName);
                appFlowInfoBean.setPackFlow(flow);
                // Icon lookup uses the second table only when the first one gives null or an empty
                // string.
                String iconStr = AppStoreUtils.getInstance(context).getIconUrlFromList(app,pkgId,mListTmp);
                if(TextUtils.isEmpty(iconStr)) {
                    iconStr = AppStoreUtils.getInstance(context)
                            .getIconUrlFromList2(app, pkgId, mListTmp2);
                }
                appFlowInfoBean.setIcon(iconStr);
                AppFlowInfo.add(appFlowInfoBean);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Names are trimmed before grouping, and null names are grouped together through
        // Objects.equals. The first bean with a name becomes the group's entry, and the flow of
        // later beans with that name is added to it.
        List<String> groupName_list = new ArrayList<>();// 去掉重复的app名称
        List<AppUsageFlowBean> appUsageFlowBeans_list = new ArrayList<>();//整合后的所有appName和使用流量
        for(int i = 0;i <AppFlowInfo.size();i++){
            AppUsageFlowBean appUsageFlowBean= AppFlowInfo.get(i);
            String appName = appUsageFlowBean.getName();
            if (appName!=null)
                appName = appName.trim();
            if(groupName_list.contains(appName)){
                boolean flag =false;
                AppUsageFlowBean appUsageFlowBean_exist = null;
                int index = 0;
                for(index=0;index < appUsageFlowBeans_list.size();index++){
                    appUsageFlowBean_exist = appUsageFlowBeans_list.get(index);
                    // Compares the trimmed name with the name stored on the existing bean, which
                    // was kept as it was read.
                    if(Objects.equals(appName, appUsageFlowBean_exist.getName())){
                        flag = true;
                        break;
                    }
                }
                if(flag){
                    // Adds the two flows together, and set writes the bean back at the index where
                    // the search stopped.
                    appUsageFlowBean_exist.setPackFlow(FlowStatUtil.addPackFlow(appUsageFlowBean.getPackFlow() , appUsageFlowBean_exist.getPackFlow()));
                    appUsageFlowBeans_list.set(index,appUsageFlowBean_exist);
                }
            }else {
                appUsageFlowBeans_list.add(appUsageFlowBean);
                groupName_list.add(appName);
            }
        }

        // Largest flow first, so the biggest user heads the list.
        appUsageFlowBeans_list.sort(Comparator.comparingDouble(AppUsageFlowBean::getPackFlow).reversed());
        for(int index=0; index < appUsageFlowBeans_list.size();index++){
            AppUsageFlowBean temp = appUsageFlowBeans_list.get(index);
            Map<String,String> item_map=new HashMap<String,String>();
            item_map.put("name",temp.getName());
            item_map.put("desc", FlowStatUtil.calcCurFlowShow(temp.getPackFlow()));
            item_map.put("icon",temp.getIcon());
            mListData.add(item_map);
        }

        return mListData;
    }

    /**
     * Plain sum of two flow values, used when merging beans with the same app name.
     */
    public static double addPackFlow(double appFlow , double appFlow_exist){
        return appFlow + appFlow_exist;
    }

    /**
     * Builds one point per day by walking back from end_time, so the list holds the newest day
     * first. Both times must parse as yyyyMMdd. If parsing fails the exception is logged and an
     * empty list is returned. Days missing from jsonObject get a flow of 0.
     */
    public static ArrayList<flowStatiticsPointDate> parseNetFlowStatiticsData(JSONObject jsonObject,String begin_time,String end_time){
        ArrayList<flowStatiticsPointDate> array=new ArrayList<>();
        SimpleDateFormat sdf_yd=new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar cal1=Calendar.getInstance();
        Calendar cal2=Calendar.getInstance();
        try {
            cal1.setTime(sdf_yd.parse(begin_time));
            cal2.setTime(sdf_yd.parse(end_time));
            // TimeUtil.getDaysBetween sets how many days are walked. Each pass moves cal2 back one
            // day whether or not a point was added.
            int days=TimeUtil.getDaysBetween(cal1,cal2);
            for (int index=0;index<days;index++) {
                String current_date = begin_time.substring(0, 6);
                // A day is added only when TimeUtil.compareMonthIsCurMon returns 0 for
                // begin_time's yyyyMM part and the current cal2 date. Other days are skipped.
                if (TimeUtil.compareMonthIsCurMon(current_date, cal2.getTime()) == 0) {
                    String date = sdf_yd.format(cal2.getTime());
                    flowStatiticsPointDate bean = new flowStatiticsPointDate();
                    if (jsonObject.get(date) != null)
                        bean.flowPoint = Float.valueOf(jsonObject.get(date).toString());
                    else
                        bean.flowPoint=0;
                    bean.flowDate = date;
                    array.add(bean);
                }
                cal2.add(Calendar.DAY_OF_MONTH, -1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * Sends json as a POST body, not a GET, and returns at once. The reply comes to myHandler as a
     * message whose what is message_index and whose obj is a String. A new OkHttpClient is built
     * on each call.
     */
    public static void sendGetHttpsFlowStat(final String url, final String json, final Handler myHandler, final int message_index){
        final OkHttpClient client =  new OkHttpClient();
        MediaType FORM_CONTENT_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(FORM_CONTENT_TYPE, json);
        Request request1 = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request1);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's worker thread. Sending through myHandler moves the result onto
                // the handler's own thread.
                Message msg = myHandler.obtainMessage();
                msg.what = message_index;
                try {
                    String httpPostStr = response.body().string();
                    LogUtil.e("flowStat:" + httpPostStr);
                    JSONObject json_obj1 = (JSONObject) JSONValue.parse(httpPostStr);
                    // The cast needs "RC" to be parsed as an Integer. A missing or non-integer RC
                    // throws and falls into the catch below.
                    int RC = (Integer) json_obj1.get("RC");
                    if(RC != 1)
                        msg.obj="{\"RC\":1,\"Content\":{}}";
                    else
                        msg.obj = httpPostStr;
                } catch (Exception e) {
                    // Parse errors, a null body and bad casts all end here with the same
                    // empty-content reply, so a message is still sent.
                    msg.obj = "{\"RC\":1,\"Content\":{}}";
                    e.printStackTrace();
                }
                myHandler.sendMessage(msg);
            }
        });
    }
}
