/*
 * Shows a watch's data usage for one month: a bar chart of daily flow with its total, the usage
 * threshold, and a list of per-app usage for one chosen day. onCreate picks the watch and date
 * range, draws the chart from a starting series and, when logged in, asks for the threshold and
 * the month's flow. Replies and redraws go through mHandler by message code: 4 parses the month
 * and then uses 1 to redraw and 3 to load one day's detail, while 2 redraws the date label.
 * curDate, monthDate and selectDate are shared state that the requests read when sent and the
 * reply handling reads when it runs.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.welderex.wear.AppListAdapter;
import com.welderex.wear.BarData;
import com.welderex.wear.BarDataSet2;
import com.welderex.wear.ChartEntry;
import com.welderex.wear.ChartHighlight;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.MultiItemSequence;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.ValueSelectionListener;
import com.welderex.wear.ViewUpdater;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.flowStatiticsPointDate;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.FlowStatUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class FlowStatiticsActivity2 extends NormalActivity implements View.OnClickListener, CloudCallback {
    private View backButton;
    private RelativeLayout dateSelectLayout;
    private ImageView dateSelectImageView;
    private TextView curSelectDateTextView;
    private TextView curSelectSumFlowTextView;
    private TextView curFlowTipsTextView;
    private BarChart flowChart;
    private TextView flowSettingsTextView;
    private TextView appUsageTextView;

    /**
     * Last day of the range being shown; its first six characters are used as the month. For the
     * current month it is today, and for a chosen past month it is that month plus "31".
     */
    private String curDate;
    /**
     * Day whose per-app detail is listed. Message 3 reads it when the reply is handled, not when
     * the request was sent.
     */
    private String selectDate;
    /**
     * Only picks the arrow icon in refreshDateUi. It is set on opening the date dialog and cleared
     * by either dialog callback.
     */
    private boolean hasOpenDateDialog = false;

    private List<Map<String,String>> userLists;
    private AppListAdapter m_Adapter;
    private ListView userListView;

    /**
     * One point per day of the shown range. The list is replaced, not edited, on each monthly
     * reply and on each live-data merge.
     */
    private ArrayList<flowStatiticsPointDate> flowPointArrays;

    private WatchData mWatchData;
    private Handler mHandler;

    /**
     * Pass 10 to the zoom helper along with the point count, draw the bars, recolour them, then
     * scroll to the last point and highlight it. With an empty list the index passed is -1. The
     * total label joins the two strings returned by the formatter.
     */
    private void refreshFlowChart(){
        int index = flowPointArrays.size() - 1;
        Sport2Utils.setBarchartZoomCount(flowChart,flowPointArrays.size(),10);
        Sport2Utils.setBarChartFlowData(this,flowPointArrays,flowChart);
        updateBarColor();
        Sport2Utils.moveToEndAndHighlight(flowChart,index);
        float sum = FlowStatUtil.calcFlowStatiticsSum(flowPointArrays);
        String[] flowInfo = ToolUtils.formatFlowStatiticsDataInfo(this, sum);
        curSelectSumFlowTextView.setText(flowInfo[0] + flowInfo[1]);
    }

    private void refreshDateUi(){
        LogUtil.e("flow curDate:" + curDate);
        if(!hasOpenDateDialog){
            dateSelectImageView.setBackgroundResource(R.drawable.icon_task_arrow_down);
        }else{
            dateSelectImageView.setBackgroundResource(R.drawable.icon_up);
        }
        // Only the month part of curDate is passed to the formatter.
        curSelectDateTextView.setText(TimeUtil.tranfTimeFormat2(this,curDate.substring(0,6)));
    }

    /**
     * Reads the cached threshold for this watch, keyed by eid plus "flowmeterthreshold", where
     * "-1" means no limit. Values whose /1024 result is at most 500 show as M; larger ones are
     * divided by 1024 twice and show as G. Integer division truncates, so 512000 gives "/500M",
     * 1048576 gives "/1G" and 1572864 also gives "/1G".
     */
    private void shouSettingThreshodUi(){
        String threshodInfo = myApp.getStringValue(mWatchData.getEid()+"flowmeterthreshold","-1");
        if(threshodInfo.equals("-1")){
            curFlowTipsTextView.setText("/" + getString(R.string.flow_unlimit));
        }else{
            if(Integer.valueOf(threshodInfo)/1024<=500){
                curFlowTipsTextView.setText("/" + Integer.valueOf(threshodInfo)/1024 + "M");
            }else{
                curFlowTipsTextView.setText("/" + Integer.valueOf(threshodInfo)/1024/1024 + "G");
            }
        }
    }

    /**
     * Only the first data set is recoloured. Because the highlight colour is the same as the bar
     * colour, the selected bar looks like the others.
     */
    private void updateBarColor(){
        BarData data = flowChart.getData();
        if(data != null && data.getDataSetCount()>0){
            int curColor = getResources().getColor(R.color.flow_normal_color);
            ((BarDataSet2)data.getDataSetByIndex(0)).setColor(curColor);
            ((BarDataSet2)data.getDataSetByIndex(0)).setHighlightColor(curColor);
            flowChart.invalidate();
        }
    }

    /**
     * The request body holds the eid and the same day as both BeginTime and EndTime. It is AES-CBC
     * encrypted with the network service's AES key as both key and IV, Base64 encoded, and has the
     * token appended. The reply arrives as message 3. Any exception is only printed, so no request
     * is sent and the list keeps its old rows.
     */
    private void requestFlowUseDetail(String selectDate){
        try{
            LogUtil.e("getFlowStat:" + selectDate);
            JSONObject json = new JSONObject();
            json.put("Eid", mWatchData.getEid());
            json.put("BeginTime", selectDate);
            json.put("EndTime", selectDate);
            byte[] params = AESUtil.encryptAESCBC(json.toString(),myApp.getNetService().getAesKey(),myApp.getNetService().getAesKey());
            String p = BASE64Encoder.encode(params) + myApp.getToken();
            FlowStatUtil.sendGetHttpsFlowStat(DomainConfig.getInstance().getXunDomainFlowMeterV2() + "/flow/applyDateFlowMeter/encrypt", p, mHandler,3);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * First day of the range being shown, paired with curDate in each monthly request.
     */
    private String monthDate;

    private void loginRequest(){
        requestFlowThreshod();
        requestFlowAll();
    }

    private void requestFlowThreshod(){
        if(myApp.getNetService()!= null) {
            myApp.getNetService().requestSettingValue(mWatchData.getEid(), "flowmeterthreshold", this);
        }
    }

    /**
     * Requests the flow from monthDate to curDate, with the reply arriving as message 4. Callers
     * set both fields first.
     */
    private void requestFlowAll(){
        String paramsAll =  FlowStatUtil.flowStatRequestJson(myApp.getToken(),
                mWatchData.getEid(),
                monthDate,
                curDate
        );
        FlowStatUtil.sendGetHttpsFlowStat(DomainConfig.getInstance().getXunDomainFlowMeterV2() + "/flow/getmeter", paramsAll, mHandler,4);
    }

    private void initState(){
        // Without a watchEid extra the focus watch is used; otherwise the watch with that eid is
        // looked up.
        String watchEid = getIntent().getStringExtra("watchEid");
        // the watch manager and the flow notice start this page for the focus watch, without watchEid
        mWatchData = watchEid == null ? myApp.getCurUser().getFocusWatch() : myApp.getCurUser().queryWatchDataByEid(watchEid);
        curDate = TimeUtil.getDay();
        monthDate = FlowStatUtil.getFirstDateFormMonth(curDate);

        // Created in onCreate, so it uses the main thread's looper. Messages sent during onCreate
        // are only handled after it returns, by which time the views are found and the chart is
        // configured.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean ret = false;
                // 1 redraws the chart, 2 redraws the date label, 3 is a day-detail reply and 4 is
                // a monthly reply. Only 3 and 4 carry a JSON string in obj.
                int aaa = msg.what;
                String str = (String)msg.obj;

                JSONObject jsonObjectRet;
                if(aaa==1){
                    refreshFlowChart();
                }else if(aaa==2){
                    refreshDateUi();
                }else if(aaa==3){
                    try {
                        jsonObjectRet = (JSONObject) JSONValue.parse(str);
                        jsonObjectRet = (JSONObject) jsonObjectRet.get("Content");
                        // The Content object is keyed by day, and the entry is read under the
                        // current selectDate. The list is cleared even when that day has no
                        // records, so the adapter then shows an empty list.
                        JSONArray useRecord = (JSONArray) jsonObjectRet.get(selectDate);
                        userLists.clear();
                        if(useRecord != null && useRecord.size()>0){
                            FlowStatUtil.parseJsonDataToUserInfo(FlowStatiticsActivity2.this,myApp,useRecord,userLists);
                        }
                        m_Adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(aaa == 4){
                    try {
                        jsonObjectRet = (JSONObject) JSONValue.parse(str);
                        jsonObjectRet = (JSONObject) jsonObjectRet.get("Content");
                        // Replaces the series for monthDate..curDate and queues a redraw before
                        // the live request, so the stored data shows first.
                        flowPointArrays = FlowStatUtil.parseNetFlowStatiticsData(jsonObjectRet,monthDate,curDate);
                        mHandler.sendEmptyMessage(1);
                        if(TimeUtil.compareMonthIsCurMon(curDate.substring(0,6), new Date())==0){
                            // the current month's live flow data arrives in doCallBack
                            myApp.getNetService().sendE2EMessage(
                                    mWatchData.getEid(),
                                    411,
                                    30000,
                                    true,
                                    FlowStatiticsActivity2.this
                            );
                        }
                        // After each monthly load the detail list follows the last day of the
                        // range. For a past month that is the month plus "31".
                        selectDate = curDate;
                        requestFlowUseDetail(curDate);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Returning false lets Handler's own handleMessage run too, which is the empty
                // default here.
                return ret;
            }
        });
    }

    private void initChart(){
        Sport2Utils.initChartParms(flowChart);
        // Fixed margins around the plot area, given in dp and converted to pixels.
        flowChart.setViewPortOffsets(DensityUtil.dip2px(this, 35F), DensityUtil.dip2px(this, 10F), DensityUtil.dip2px(this, 33f), DensityUtil.dip2px(this, 46F));
        flowChart.setOnChartValueSelectedListener(new ValueSelectionListener() {
            @Override
            public void onValueSelected(ChartEntry aa, int idx, ChartHighlight o) {
                // Only bars with flow above zero reload the detail. Each entry's data object is
                // its day string, which becomes selectDate.
                if(aa.getY()>0) {
                    String selectTime = (String) aa.getData();
                    selectDate  = selectTime;
                    requestFlowUseDetail(selectDate);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    private void registerListener(){
        backButton.setOnClickListener(this);
        dateSelectLayout.setOnClickListener(this);
        flowSettingsTextView.setOnClickListener(this);
        appUsageTextView.setOnClickListener(this);
    }

    private void initData(){
        userLists = new ArrayList<>();
        flowPointArrays = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        flowPointArrays = FlowStatUtil.parseNetFlowStatiticsData(jsonObject,monthDate,curDate);
    }

    private void initView(){

        ((TextView)findViewById(R.id.txt)).setText(R.string.txt_flow_info);
        backButton = findViewById(R.id.txt_back);
        dateSelectLayout = (RelativeLayout)findViewById(R.id.flow_data_select_layout);
        curSelectDateTextView = (TextView)findViewById(R.id.flow_data_textview);
        curSelectSumFlowTextView = (TextView)findViewById(R.id.flow_data_thres_textview);
        dateSelectImageView = (ImageView) findViewById(R.id.show_date_down_imageview);
        curFlowTipsTextView = (TextView)findViewById(R.id.flow_data_whole_sum_textview);
        flowSettingsTextView = (TextView) findViewById(R.id.flow_stat_settings_textview);
        appUsageTextView = (TextView) findViewById(R.id.flow_stat_app_usage);
        flowChart = (BarChart)findViewById(R.id.data_chart);
        userListView = (ListView)findViewById(R.id.user_listview);

        mHandler.sendEmptyMessage(1);//更新图表
        mHandler.sendEmptyMessage(2);//更新日期UI

        LayoutInflater aLayoutInflater = getLayoutInflater();
        m_Adapter = new AppListAdapter(this,aLayoutInflater,userLists);
        userListView.setAdapter(m_Adapter);
    }

    @Override
    public void doCallBack(JSONObject json, JSONObject rsp) {
        JSONObject msg;
        int cid = (Integer)rsp.get("CID");
        int aa = CloudBridgeUtil.getCloudMsgRC(rsp);
        if(cid == 30012){
            try {
                LogUtil.e("FlowStatitics2:" + rsp.toJSONString());
                ArrayList<flowStatiticsPointDate> curFlowPointArrays = new ArrayList<>();
                msg = (JSONObject)rsp.get("PL");
                // This local curDate hides the field of the same name and holds the live flow
                // object.
                JSONObject curDate = (JSONObject)msg.get("cur_flowmeter");
                FlowStatUtil.parseCurFlowStatiticsData(curDate,curFlowPointArrays);
                // compareFlowDataToArray returns the merged list. The redraw is queued through the
                // handler rather than called here.
                flowPointArrays = FlowStatUtil.compareFlowDataToArray(flowPointArrays,curFlowPointArrays);
                mHandler.sendEmptyMessage(1);
            }catch (Exception e){
                LogUtil.e("e2e message error:" + e.toString());
            }
        }else if(cid == 60022){
            if(aa == 1){
                msg = (JSONObject)rsp.get("PL");
                String threshod = (String)msg.get("flowmeterthreshold");
                // An empty or missing threshold leaves the cached value and the label as they
                // were.
                if(threshod!=null && !threshod.equals("")){
                    myApp.setValue(mWatchData.getEid()+"flowmeterthreshold",threshod);
                    shouSettingThreshodUi();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.flow_data_select_layout:
                // The arrow flips up at once. Both dialog callbacks put it back down.
                hasOpenDateDialog = true;
                mHandler.sendEmptyMessage(2);
                FlowStatUtil.openSelectDateDialog(FlowStatiticsActivity2.this,
                        curDate,
                        new ViewUpdater() {
                            @Override
                            public void UpdateView(View view, String date) {
                                hasOpenDateDialog = false;
                                mHandler.sendEmptyMessage(2);
                            }
                        },
                        new ViewUpdater() {
                            @Override
                            public void UpdateView(View view, String date) {
                                hasOpenDateDialog = false;
                                mHandler.sendEmptyMessage(2);
                                if(myApp.getNetService() != null && myApp.getNetService().isLoggedIn()){
                                    // The current month reloads from its first day to today. A
                                    // later month is refused with a toast and the view is reset to
                                    // the current month, and it is only re-requested when the
                                    // label is not already the "this month" text. A past month
                                    // uses that month plus "01" and "31" as its bounds.
                                    if ( TimeUtil.compareMonthIsCurMon(date,new Date()) == 0) {//如果用户选中的是当前月份，那么就重新获取当前月份的数据，并且重新刷新图表数据
                                        curDate = TimeUtil.getDay();
                                        monthDate = FlowStatUtil.getFirstDateFormMonth(curDate);
                                        requestFlowAll();
                                    } else if (TimeUtil.compareMonthIsCurMon(date,new Date()) > 0) {//选择的是要大于当前月份
                                        if (curSelectDateTextView.getText().equals(getString(R.string.flow_this_month))) {
                                            curDate = TimeUtil.getDay();
                                        } else {
                                            curDate = TimeUtil.getDay();
                                            monthDate = FlowStatUtil.getFirstDateFormMonth(curDate);
                                            requestFlowAll();
                                        }
                                        ToastUtil3.showToast(FlowStatiticsActivity2.this, getString(R.string.flow_stat_not_select_month));
                                    } else {
                                        if ("".equals(date)) {
                                            curDate = TimeUtil.getDay();
                                            monthDate = FlowStatUtil.getFirstDateFormMonth(curDate);
                                        }
                                        monthDate = date  + "01";
                                        curDate = date + "31";
                                        requestFlowAll();
                                    }
                                }else{
                                    ToastUtil3.showToastWithDuration(FlowStatiticsActivity2.this,getString(R.string.login_first),0);
                                }
                            }
                        }
                );
                break;
            case R.id.flow_stat_settings_textview:
                Intent intent = new Intent(this,FlowStatiticsSettingsActivity.class);
                // The settings screen receives the cached threshold, or "-1" when none is stored.
                intent.putExtra("flowmeterthreshold",myApp.getStringValue(mWatchData.getEid()+"flowmeterthreshold","-1"));
                startActivity(intent);
                break;
            case R.id.flow_stat_app_usage:
                Intent intent2 = new Intent(this,AppUsageFlowActivity.class);
                // curDate is passed as a full day string, not only the month.
                intent2.putExtra("flowMonth",curDate);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_statitics2);
        // Order matters. initState sets the watch, the dates and mHandler, which initData and
        // initView use. initView finds flowChart, which initChart configures.
        initState();
        initData();
        initView();
        registerListener();
        initChart();
        // Without a login only a toast is shown, and the chart keeps its starting series.
        if(myApp.getNetService() != null && myApp.getNetService().isLoggedIn()){
            loginRequest();
        }else{
            ToastUtil3.showToastWithDuration(this,getString(R.string.login_first),0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cached threshold on every resume, so a value stored while another screen
        // was in front is shown on return.
        shouSettingThreshodUi();
    }
}
