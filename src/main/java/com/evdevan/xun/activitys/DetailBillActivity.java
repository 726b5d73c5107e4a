/*
 * Shows a watch's bill for a chosen day under two tabs: type 8 for itemised records and type 10
 * for traffic summaries. After NetService binds, it sends one cloud request per type. doCallBack
 * routes each reply with CID 60112 into handleBillResponse, which rebuilds that type's list, sorts
 * it and refreshes its adapter. The fields currentType, pageLimit and currentDate are shared by
 * the tab buttons, scroll paging, the calendar popup and the response handler. The static
 * CalendarData is set on create and reset on destroy.
 */
package com.evdevan.xun.activitys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.BillTabAdapter;
import com.welderex.wear.CalendarData;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.miui.tsmclient.platform.R;
import com.evdevan.calendar.CalendarCustomDate;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.GridData;
import com.evdevan.xun.utils.TimeUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class DetailBillActivity extends NormalActivity implements View.OnClickListener,LoadingDialog2.ConfirmCallback,com.evdevan.calendar.DateListener,CloudCallback {

    private LinearLayout backButton;
    private ImageView    calendarIcon;
    private TextView firstTab;
    private TextView secondTab;
    private LinearLayout dateButton;
    private TextView dateLabel;
    private HorizontalScrollView headerScrollView;
    private ListView listView;
    private LinearLayout headerLayout;
    private RelativeLayout emptyLayout;
    private TextView emptyText;

    private String[] firstColumnTitles;
    private String[] secondColumnTitles;
    private BillTabAdapter recordAdapter;
    private BillTabAdapter summaryAdapter;

    private ArrayList<GridData> records = new ArrayList<GridData>();
    private ArrayList<GridData> summaryRecords = new ArrayList<GridData>();
    private LoadingDialog2 loadingDialog;
    private int currentType = 8;
    private int recordTotal = 0;
    private int summaryTotal = 0;
    private int pageLimit = 50;
    private NetService netService = null;
    private calendarView calendarPopup;

    private ServiceConnection serviceConnection;
    private Date currentDate;
    Comparator<GridData> compareByData0;
    Comparator<GridData> compareByData1;

    /**
     * Set on both the list and the header row so one touch also scrolls the horizontal header.
     * Returning false leaves the touched view to handle the event as usual.
     */
    class ScrollTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            headerScrollView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * The tab matching currentType gets evdevan_yellow_title_bg and the other gets evdevan_teal.
     * firstTab belongs to type 8.
     */
    private void updateTabColors() {
        if (currentType == 10) {
            firstTab.setTextColor(getResources().getColor(R.color.evdevan_teal));
            secondTab.setTextColor(getResources().getColor(R.color.evdevan_yellow_title_bg));
        } else {
            firstTab.setTextColor(getResources().getColor(R.color.evdevan_yellow_title_bg));
            secondTab.setTextColor(getResources().getColor(R.color.evdevan_teal));
        }
    }

    /**
     * Turns a byte count into kilobytes with two decimals. For example, 2048 gives "2.00" and 1536
     * gives "1.50".
     */
    private String formatKb(long flow) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format((float) flow / 1024);
    }

    /**
     * Maps a status code to a label. "00" and "03" share the 24h label, and any other code gets
     * not_available. The status must be non-null, since equals is called on it.
     */
    private String formatStatusCode(String status) {
        if (status.equals("00") || status.equals("03")) {
            return getResources().getString(R.string.bill_status_24h);
        } else if (status.equals("01")) {
            return getResources().getString(R.string.bill_status_unlimited_dual);
        } else if (status.equals("02")) {
            return getResources().getString(R.string.bill_status_unlimited);
        }
        return getResources().getString(R.string.not_available);
    }

    /**
     * Expects data to hold a "data" array of row arrays and an integer "total". Rows that are null
     * or empty are skipped, but the row index i still counts them. When a type's total is positive
     * and another tab is showing, the display switches to that type's tab. The empty panel is only
     * shown or hidden when the response's type matches the visible tab.
     */
    private void handleBillResponse(JSONObject data, int type) {
        JSONArray recordList = (JSONArray) data.get("data");
        int total = (Integer) data.get("total");

        if (type == 10) {
            summaryRecords.clear();
            for (int i = 0; i < recordList.size(); i++) {
                JSONArray record = (JSONArray) recordList.get(i);
                if (record == null || record.size() == 0) continue;

                // Summary rows use columns 0 and 1 as text and column 2 as an integer byte count.
                // For example, 5120 becomes "5.00KB".
                String data0 = (String) record.get(0);
                String data1 = (String) record.get(1);
                int amount = (Integer) record.get(2);

                GridData row = new GridData(
                        i, data0, data1, formatKb(amount) + "KB", null, null
                );
                summaryRecords.add(row);
            }
            // Sorts by the value TimeUtil.getDataFromTimeStamp derives from data0. Record rows
            // below are sorted the same way on data1.
            Collections.sort(summaryRecords, compareByData0);
            summaryTotal = total;
            if (summaryTotal > 0 && currentType != 10) {
                currentType = 10;
                switchTab(10);
                updateTabColors();
            }
            summaryAdapter.notifyDataSetChanged();
        } else if (type == 8) {
            records.clear();
            for (int i = 0; i < recordList.size(); i++) {
                JSONArray record = (JSONArray) recordList.get(i);
                if (record == null || record.size() == 0) continue;

                // Record rows hold five columns. Column 2 is a string of seconds, column 3 is a
                // status code, and column 4 is an integer amount scaled down by 100000 in
                // formatAmount.
                String data0 = (String) record.get(0);
                String data1 = (String) record.get(1);
                String data2 = formatDuration(Integer.valueOf((String) record.get(2)));
                String data3 = formatStatusCode((String) record.get(3));
                int amount = (Integer) record.get(4);

                GridData row = new GridData(
                        i, data0, data1, data2, data3, formatAmount(amount) + getResources().getString(R.string.yuan)
                );
                records.add(row);
            }
            Collections.sort(records, compareByData1);
            recordTotal = total;
            if (recordTotal > 0 && currentType != 8) {
                currentType = 8;
                switchTab(8);
                updateTabColors();
            }
            recordAdapter.notifyDataSetChanged();
        }

        // An empty result for the summary tab also sets currentType back to 8. This happens after
        // the colours are updated, so the tab highlight is left as it was.
        if (total <= 0 && currentType == type) {
            if (currentType == 10) {
                emptyText.setText(R.string.bill_empty_summary);
                updateTabColors();
                currentType = 8;
            } else {
                emptyText.setText(R.string.bill_empty_records);
                updateTabColors();
            }
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (currentType == type) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The array lengths, five and three, set how many columns each BillTabAdapter is built with in
     * onCreate.
     */
    private void initTitles() {
        firstColumnTitles = new String[] {
                getString(R.string.bill_col_data0),
                getString(R.string.bill_col_data1),
                getString(R.string.bill_col_data2),
                getString(R.string.bill_col_data3),
                getString(R.string.bill_col_data4),
        };
        secondColumnTitles = new String[] {
                getString(R.string.bill_col_data0_alt),
                getString(R.string.bill_col_data1_alt),
                getString(R.string.bill_col_data2_alt),
        };
    }

    private void initPopups() {
        calendarPopup = new calendarView(this, this);
        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restore calendar icon when popup dismisses
                calendarIcon.setImageDrawable(getResources().getDrawable(R.drawable.calendar_gray));
            }
        });
        loadingDialog = new LoadingDialog2(this, R.style.dialog2, this);
    }

    /**
     * The bind is asynchronous, and the connection callback runs on the main thread after onCreate
     * returns. This is why the adapters and comparators created later in onCreate exist before any
     * response arrives. The summary is requested before the records.
     */
    private void bindNetService() {
        myApp.sdcardLog("SimOpLayoutActivity initservice ");
        Intent bindIntent = new Intent(this, NetService.class);
        serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder binder) {
                myApp.sdcardLog("TestPointActivityActivity onServiceConnected ");
                netService = ((NetService.LocalBinder) binder).getService();
                requestBillData(10, currentDate);
                requestBillData(8, currentDate);
            }

            public void onServiceDisconnected(ComponentName className) {
            }
        };
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initViews() {
        listView = findViewById(R.id.bill_list_view);
        listView.setOnTouchListener(new ScrollTouchListener());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging works by widening the limit, not by advancing the page. When the list is
                // scrolled to its last row and the server reported more rows than pageLimit, the
                // limit is raised to that total and page 1 is fetched again. Because pageLimit is
                // shared, a raised limit also applies to the other type until a new date resets it
                // to 50.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (currentType == 8 && recordTotal > pageLimit) {
                        pageLimit = recordTotal;
                        requestBillData(8, currentDate);
                    }
                    if (currentType == 10 && summaryTotal > pageLimit) {
                        pageLimit = summaryTotal;
                        requestBillData(10, currentDate);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        headerLayout = findViewById(R.id.header_layout);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.evdevan_bill_title_white_bg));
        headerLayout.setOnTouchListener(new ScrollTouchListener());
        headerScrollView = findViewById(R.id.header_scroll_view);
        firstTab = findViewById(R.id.tab_row_title);
        firstTab.setOnClickListener(this);
        secondTab = findViewById(R.id.tab_total_title);
        secondTab.setOnClickListener(this);
        updateTabColors();

        emptyLayout = findViewById(R.id.bill_empty_layout);
        emptyText = findViewById(R.id.bill_empty_text);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        dateButton = findViewById(R.id.date_selector);
        dateButton.setOnClickListener(this);
        dateLabel = findViewById(R.id.selected_date);
        //获取是否需要显示当月日期
        Intent intent = getIntent();
        // A month extra of 0 shows the current-month label. Any other value shows currentDate,
        // which selectMonthDate must already have set.
        int isCurrentMonth = intent.getIntExtra("month", 0);
        if (isCurrentMonth == 0){
            dateLabel.setText("  " + getText(R.string.current_month) + "  ");
        }else{
            SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(R.string.date_format_year_month), Locale.CHINA);
            dateLabel.setText("  " + formatter.format(currentDate) + "  ");
        }
        calendarIcon = findViewById(R.id.datepicker);
        calendarIcon.setImageDrawable(getResources().getDrawable(R.drawable.calendar_gray));

        initPopups();
    }

    /**
     * Both bounds come from the same calendar date, so the request covers a single day: start is
     * 00:00:00.000 and end is 23:59:59.000. The filter goes in as a JSON string under
     * string_value, always with page 1. netService must already be bound, or the send fails.
     */
    private void requestBillData(int type, Date date) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);
        JSONObject reqMsg = new JSONObject();

        int sn = TimeUtil.generateMsgSN();
        reqMsg.put("TYPE", type);
        JSONObject stringValue = new JSONObject();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        long end_time = calendar.getTimeInMillis();
        stringValue.put("end_time", end_time);

        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        long start_time = calendar.getTimeInMillis();
        stringValue.put("start_time", start_time);
        stringValue.put("page", 1);
        stringValue.put("limit", pageLimit);
        reqMsg.put("string_value", stringValue.toString());

        String[] EIDArrays = new String[1];
        EIDArrays[0] = myApp.getCurUser().getFocusWatch().getEid();
        reqMsg.put("EID", EIDArrays[0] );

        // The request goes out with CID 60111. doCallBack only handles replies with CID 60112.
        msgData.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(60111, sn, myApp.getToken(), null, EIDArrays, reqMsg));
        netService.sendMessage2(msgData);

        loadingDialog.updateState(1, getResources().getString(R.string.wait_loading));
        loadingDialog.show();
    }

    private void showCalendar(){
        calendarPopup.showAtLocation(findViewById(android.R.id.content).getRootView(), Gravity.TOP, 0, 0);
        calendarPopup.show();
    }
    /**
     * The records tab shows all five header columns. The summary tab hides the first two and
     * relabels columns 2 to 4. The empty panel is decided from the list that is already loaded,
     * not from the server total.
     */
    private void switchTab(int tabType) {
        TextView headerColumn0 = findViewById(R.id.header_column_0);
        TextView headerColumn1 = findViewById(R.id.header_column_1);
        TextView headerColumn2 = findViewById(R.id.header_column_2);
        TextView headerColumn3 = findViewById(R.id.header_column_3);
        TextView headerColumn4 = findViewById(R.id.header_column_4);

        if (tabType == 8) {
            headerColumn0.setVisibility(View.VISIBLE);
            headerColumn1.setVisibility(View.VISIBLE);
            headerColumn2.setText(R.string.bill_col_data0);
            headerColumn3.setText(R.string.bill_col_data1);
            headerColumn4.setText(R.string.bill_col_data2);
            if (records.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyText.setText(R.string.bill_empty_records);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            listView.setAdapter(recordAdapter);
        } else if (tabType == 10) {
            headerColumn0.setVisibility(View.GONE);
            headerColumn1.setVisibility(View.GONE);
            headerColumn2.setText(R.string.bill_col_data0_alt);
            headerColumn3.setText(R.string.bill_col_data1_alt);
            headerColumn4.setText(R.string.bill_col_data2_alt);
            if (summaryRecords.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyText.setText(R.string.bill_empty_summary);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            listView.setAdapter(summaryAdapter);
        }
        headerScrollView.scrollTo(0, 0);
    }

    /**
     * Index 1 moves to the last day of the previous month, and index 2 to the last day of the
     * month before that. For example, on 15 March, index 1 gives 1 March minus one day, which is
     * the last day of February. Index 2 goes to 15 February, then 1 February, then 31 January. Any
     * other index keeps today.
     */
    private void selectMonthDate(int monthIndex) {
        Calendar calendar = Calendar.getInstance();
        switch (monthIndex) {
            case 0: // Current month
                break;
            case 1: // Last month
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case 2: // Month before last
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
        }
        // CalendarData stores the month as 1 to 12, but Calendar.MONTH counts from 0.
        CalendarData.selectedDate.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        CalendarData.selectedDate.setYear(calendar.get(Calendar.YEAR));
        CalendarData.selectedDate.setMonth(calendar.get(Calendar.MONTH) + 1);

        currentDate = calendar.getTime();
    }

    /**
     * Scales a raw amount by 100000 with two decimals. For example, 250000 gives "2.50".
     */
    private String formatAmount(long amount) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(amount / 100000.0F);
    }

    /**
     * For example, 59 gives "00:00:59" and 3725 gives "01:02:05", which is 62 minutes split into 1
     * hour and 2 minutes plus 5 seconds. Zero or negative input gives all zeros. Anything from
     * 360000 seconds up, which is over 99 hours, is capped at "99:59:59".
     */
    public String formatDuration(int seconds) {
        if (seconds <= 0)
            return "00:00:00";
        int mins = seconds / 60;
        if (mins < 60) {
            int secondsRemainder = seconds % 60;
            return "00:" + padTwoDigits(mins) + ":" + padTwoDigits(secondsRemainder);
        }
        int hours = mins / 60;
        if (hours > 99)
            return "99:59:59";
        mins = mins % 60;
        int secondsRemainder = seconds - hours * 3600 - mins * 60;
        return padTwoDigits(hours) + ":" + padTwoDigits(mins) + ":" + padTwoDigits(secondsRemainder);
    }

    /**
     * Only 0 to 9 get a leading zero, so 7 gives "07". Negative numbers and numbers of 10 or more
     * are returned as they are.
     */
    public String padTwoDigits(int num) {
        if (num >= 0 && num < 10) {
            return "0" + Integer.toString(num);
        }
        return "" + num;
    }

    @Override
    public void doCallBack(JSONObject reqMessage, JSONObject ackMessage) {
        // The type is read from the request's PL, because that tells which list the reply fills.
        int cid = (Integer) ackMessage.get("CID");
        int ackType = (Integer) ((JSONObject)reqMessage.get("PL")).get("TYPE");
        int rcode = CloudBridgeUtil.getCloudMsgRC(ackMessage);

        // Return code 1 is handled as success. Code -1 shows the server's RN.info message, or a
        // generic error if it is absent. Codes -200, -201 and -202 share a network message, and
        // any other code shows nothing. The loading dialog is dismissed for every 60112 reply, so
        // the first of the two replies closes it.
        if (cid == 60112) {
            JSONObject res;
            if (rcode == 1) {
                res = (JSONObject) ((JSONObject) ackMessage).get("PL");
                if (res != null) {
                    JSONObject data = (JSONObject) res.get("data");
                    if (data != null) {
                        handleBillResponse(data,  ackType);
                    }
                }
            } else if (rcode == -1) {
                JSONObject pn = (JSONObject) ((JSONObject) ackMessage).get("RN");
                if (pn != null) {
                    String errorMessage = (String) pn.get("info");
                    ToastUtil3.show(getApplication(), errorMessage, Toast.LENGTH_LONG);
                } else {
                    ToastUtil3.show(getApplication(), getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG);
                }
            } else if (rcode == -200) {
                ToastUtil3.show(getApplication(), getResources().getString(R.string.networksucking), Toast.LENGTH_LONG);
            } else if (rcode == -201 || rcode == -202) {
                ToastUtil3.show(getApplication(), getResources().getString(R.string.networksucking), Toast.LENGTH_LONG);
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void confirmClick() {

    }

    @Override
    public void getItemDate(CalendarCustomDate date, int cellIndex, int itemIndex) {
        // The deprecated Date constructor takes the year as an offset from 1900 and the month from
        // 0, hence the adjustments to the picker's one-based month. The current-month label
        // appears only when the pick is exactly today; any other day shows the formatted year and
        // month.
        Date selectedDate = new Date(date.getYear()-1900,date.getMonth()-1,date.getDay());
        SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(R.string.date_format_year_month), Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        if (cal.get(Calendar.YEAR) == selectedDate.getYear()+1900&& cal.get(Calendar.MONTH)  == selectedDate.getMonth() && cal.get(Calendar.DATE) == selectedDate.getDate())
            dateLabel.setText("  " + getText(R.string.current_month) + "  ");
        else
            dateLabel.setText("  " + formatter.format(selectedDate) + "  ");

        calendarPopup.hide();
        //反复点击同一天时不做处理
        if (selectedDate.getYear() == currentDate.getYear() && selectedDate.getMonth() == currentDate.getMonth() && selectedDate.getDate() == currentDate.getDate())
        {
            return;
        }
        //整理页面数据
        headerScrollView.scrollTo(0, 0);
        // A new date resets paging to the default limit before both types are re-requested.
        // currentDate is updated only after the requests, which are given selectedDate directly.
        pageLimit = 50;
        requestBillData(10, selectedDate);
        requestBillData(8, selectedDate);
        currentDate = selectedDate;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tab_row_title) {
            currentType = 8;
            updateTabColors();
            switchTab(currentType);
        } else if (id == R.id.tab_total_title) {
            currentType = 10;
            updateTabColors();
            switchTab(currentType);
        } else if (id == R.id.back_button) {
            finish();
        } else if (id == R.id.date_selector) {
            // The icon changes while the popup is open. The dismiss listener in initPopups
            // restores it.
            calendarIcon.setImageDrawable(getResources().getDrawable(R.drawable.top_arrow));
            showCalendar();
        }
    }

    /**
     * selectMonthDate must run before initViews, because initViews may format currentDate for the
     * date label. The record adapter is set on the list at once, while the summary adapter is only
     * attached by switchTab(10).
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);

        CalendarData.updateMode = 0;
        int dateMonth = getIntent().getIntExtra("month", 0);
        selectMonthDate(dateMonth);
        initTitles();
        initViews();

        bindNetService();
        recordAdapter = new BillTabAdapter(this, firstColumnTitles.length, firstColumnTitles,
                records, getLayoutInflater(), headerLayout);
        listView.setAdapter(recordAdapter);
        summaryAdapter = new BillTabAdapter(this, secondColumnTitles.length, secondColumnTitles,
                summaryRecords, getLayoutInflater(), headerLayout);

        compareByData0 = new Comparator<GridData>() {
            @Override
            public int compare(GridData o1, GridData o2) {
                return TimeUtil.getDataFromTimeStamp(o1.data0).compareTo(TimeUtil.getDataFromTimeStamp(o2.data0));
            }
        };
        compareByData1 = new Comparator<GridData>() {
            @Override
            public int compare(GridData o1, GridData o2) {
                return TimeUtil.getDataFromTimeStamp(o1.data1).compareTo(TimeUtil.getDataFromTimeStamp(o2.data1));
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static CalendarData selection and display mode are reset so that the next calendar
        // user does not inherit this screen's chosen date.
        unbindService(serviceConnection);
        calendarPopup.release();
        CalendarData.displayMode = 2;
        CalendarData.selectedDate.setDay(1);
        CalendarData.selectedDate.setMonth(1);
        CalendarData.selectedDate.setYear(1900);
    }
}
