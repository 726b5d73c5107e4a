/*
 * Lists records for the focused watch over one of three month ranges, fetched through NetService.
 * onCreate reads a month offset from the intent, binds the service and builds the views and month
 * popup. Once the service connects, queryRecords sends a request covering that month's time range
 * and shows the loading dialog. The reply reaches doCallBack, which parses the rows into records,
 * sorts them and refreshes the list before dismissing the dialog. Choosing another month in the
 * popup stores the new offset and repeats the query while the service is bound.
 */
package com.evdevan.xun.activitys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.MonthPickerPopup;
import com.welderex.wear.PositionListener;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class RechargeRecActivity extends NormalActivity implements PositionListener, View.OnClickListener,
        CloudCallback, LoadingDialog2.ConfirmCallback {

    /**
     * Cast from getApplication() in onCreate; supplies the user token, the focused watch's EID and
     * logging.
     */
    private BralalorApp app = null;
    private ServiceConnection netServiceConnection;
    /**
     * Null until the service connection callback runs; onPositionChanged checks it so it never
     * sends a query before then.
     */
    private NetService netService = null;
    private ImageView monthArrow;
    private ImageButton backButton;
    private View monthSelector;
    private TextView monthLabel;
    private RelativeLayout emptyView;
    private ListView recordList;
    private MonthPickerPopup monthPopup;
    private RecordAdapter adapter = null;

    /**
     * Starts from the "month" intent extra (default 0) and is later replaced by the popup's
     * position.
     */
    private int selectedMonth = 0;

    /**
     * One displayed row: date is already formatted for display and amount is the localized amount
     * string.
     */
    private class RecordItem {
        public String date;
        public String amount;
    }

    /**
     * The same list object is handed to the adapter, so clearing and refilling it in parseRecords
     * followed by notifyDataSetChanged is how the screen updates.
     */
    private ArrayList<RecordItem> records = new ArrayList<>();

    private void initViews() {
        monthArrow = findViewById(R.id.iv_arrow);
        monthArrow.setBackground(getResources().getDrawable(R.drawable.arrow_down));
        monthSelector = findViewById(R.id.rec_month);
        monthSelector.setOnClickListener(this);
        monthLabel = findViewById(R.id.tv_title);
        final Calendar curCalendar = Calendar.getInstance();
        // Offset 0 shows a fixed string label; offsets 1 and 2 show a month number. For example,
        // with the current month March, offset 1 moves the calendar back to February and shows 2,
        // because Calendar.MONTH counts from 0.
        if (selectedMonth == 0) {
            monthLabel.setText(getString(R.string.settings_zone));
        } else if (selectedMonth == 1) {
            curCalendar.add(Calendar.MONTH, -1);
            monthLabel.setText(String.valueOf(curCalendar.get(Calendar.MONTH) + 1));
        } else if (selectedMonth == 2) {
            curCalendar.add(Calendar.MONTH, -2);
            monthLabel.setText(String.valueOf(curCalendar.get(Calendar.MONTH) + 1));
        }
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_record);
        loadingDialog = new LoadingDialog2(this, R.style.customDialog, this);
        // The dialog is created and given its message here but only shown when a query is sent.
        loadingDialog.updateState(1, getString(R.string.ListenNetReminder1));
        recordList = findViewById(R.id.list2);
        adapter = new RecordAdapter(this, records);
        recordList.setAdapter(adapter);

    }

    private LoadingDialog2 loadingDialog;

    private void bindNetService() {
        app.sdcardLog("SimBillActivity initservice ");
        Intent intent = new Intent(this, NetService.class);
        // The connection callback arrives on the main thread after onCreate has returned, so the
        // views and dialog built in initViews already exist when the first query runs.
        netServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName arg0, IBinder arg1) {
                app.sdcardLog("SimBillActivity onServiceConnected ");
                netService = ((NetService.LocalBinder) arg1).getService();

                queryRecords(11, selectedMonth);
            }

            public void onServiceDisconnected(ComponentName arg0) {

            }
        };

        bindService(intent, netServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * opId goes into the message as TYPE, and month picks the time range. The range, page 1 and
     * limit 50 are serialized as a JSON string inside string_value; the whole message is then
     * wrapped with the user's token and the focused watch's EID as the only recipient.
     */
    private void queryRecords(int opId, int month) {

        MyMsgData mMyMsgData = new MyMsgData();
        mMyMsgData.setCallback(this);

        JSONObject JMsg = new JSONObject();
        int nSN = TimeUtil.generateMsgSN();
        JMsg.put("TYPE", opId);
        Calendar c = Calendar.getInstance();
        long startTime = 0;
        long endTime = 0;
        // 0: current month up to now, 1: previous month, 2: the month before that
        switch (month) {
            case 0: {
                // For the current month the end is now and the start is the 1st at 00:00:00.
                // Milliseconds are not reset, so they keep the current value.
                endTime = c.getTimeInMillis();
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.DATE, 1);
                startTime = c.getTimeInMillis();
            }
            break;
            case 1: {
                // The time is set to 23:59:59 before moving to the 1st and stepping back one day,
                // so the end is the last moment of the previous month. For example, from mid-March
                // the end becomes the last day of February at 23:59:59 and the start becomes
                // February 1st at 00:00:00.
                c.set(Calendar.SECOND, 59);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.DATE, 1);
                c.add(Calendar.DATE, -1);
                endTime = c.getTimeInMillis();
                c.set(Calendar.DATE, 1);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
                startTime = c.getTimeInMillis();
            }
            break;
            case 2: {
                // Stepping back one month first and then to the day before the 1st lands on the
                // end of the month two back. For example, from March 31st, adding -1 month gives
                // the end of February, setting the 1st gives February 1st, and -1 day gives
                // January 31st at 23:59:59; the start is then January 1st.
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DATE, 1);
                c.add(Calendar.DATE, -1);
                c.set(Calendar.SECOND, 59);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.HOUR_OF_DAY, 23);
                endTime = c.getTimeInMillis();
                c.set(Calendar.DATE, 1);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
                startTime = c.getTimeInMillis();
            }
            break;
            // Any other offset leaves both times at 0.
            default:
                break;
        }

        JSONObject JReq = new JSONObject();
        JReq.put("start_time", startTime);
        JReq.put("end_time", endTime);
        JReq.put("page", 1);
        JReq.put("limit", 50);
        JMsg.put("string_value", JReq.toString());
        String[] To = {app.getCurUser().getFocusWatch().getEid()};
        JMsg.put("EID", To[0]);
        JSONObject sReqMsg = CloudBridgeUtil.CloudE2eMsgContent(60111, nSN, app.getToken(), null, To, JMsg);
        mMyMsgData.setReqMsg(sReqMsg);
        netService.sendMessage2(mMyMsgData);
        // Shown only if not already visible, so repeated month changes reuse one dialog;
        // doCallBack dismisses it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargerec_new);
        app = (BralalorApp) getApplication();
        selectedMonth = getIntent().getIntExtra("month", 0);
        bindNetService();
        initViews();
        initMonthPopup();
        // Sorts records ascending by their date string as parsed back by TimeUtil. It returns 1
        // only when the first date is after the second and -1 otherwise, including for equal
        // dates.
        Comparator c = new Comparator<RecordItem>() {
            @Override
            public int compare(RecordItem o1, RecordItem o2) {
                String dateStr1 = o1.date;
                String dateStr2 = o2.date;
                Date date1 = TimeUtil.getDataFromTimeStamp(dateStr1);
                Date date2 = TimeUtil.getDataFromTimeStamp(dateStr2);
                if (date1.after(date2)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        };
        recordComparator = c;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(netServiceConnection);
    }

    private void showMonthPopup() {
        monthPopup.showAtLocation(findViewById(android.R.id.content).getRootView(), Gravity.TOP, 0, 0);
        monthPopup.onShown();
    }

    private String formatAmount(int amount) {
        // Integer amounts are divided by 100000 and shown with two decimals, for example 150000
        // becomes "1.50" and 0 becomes "0.00".
        return new DecimalFormat("0.00").format(amount / 100000f);
    }

    private void parseRecords(JSONObject JRes) {
        // Clearing first means each reply replaces the list rather than appending to it.
        records.clear();
        JSONArray rowsListArray = (JSONArray) JRes.get("data");
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd   HH:mm");
        for (int i = 0; i < rowsListArray.size(); i++) {
            JSONArray rowArray = (JSONArray) rowsListArray.get(i);
            // Each row is an array: index 0 is an epoch-millisecond time, index 1 an integer
            // amount and index 3 a status. Rows whose status is 2 are skipped.
            if ((int) rowArray.get(3) != 2) {
                RecordItem record = new RecordItem();
                record.date = df.format(new Date((long) rowArray.get(0)));
                record.amount = getString(R.string.line_ctrl_records_amount, formatAmount((int) rowArray.get(1)));
                records.add(record);
            }

        }
        // The empty view is shown when every row was skipped or none arrived.
        if (records.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
        Collections.sort(records, recordComparator);
        adapter.notifyDataSetChanged();
    }

    private void initMonthPopup() {
        monthPopup = new MonthPickerPopup(this, selectedMonth, this);
        monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                monthArrow.setBackground(getResources().getDrawable(R.drawable.arrow_down));
            }
        });
    }

    @Override
    public void onPositionChanged(int curPos, int month) {
        // curPos is the offset that queryRecords uses, while month is a 1 to 12 month number that
        // is compared with the current month only to choose the label.
        this.selectedMonth = curPos;
        Calendar calendar = Calendar.getInstance();
        int curMonth = (calendar.get(Calendar.MONTH) + 1);
        if (curMonth == month) {
            monthLabel.setText(getString(R.string.settings_zone));
        } else {
            String text = getString(R.string.ed_month, String.valueOf(month));
            monthLabel.setText(text);
        }
        if (netService != null) {
            queryRecords(11, selectedMonth);
        }
    }

    @Override
    public void doCallBack(JSONObject CData, JSONObject IData) {
        // Only replies with CID 60112 are handled; others pass through untouched, and the loading
        // dialog stays up for them.
        if ((Integer) IData.get("CID") == 60112) {
            int RC = CloudBridgeUtil.getCloudMsgRC(IData);
            if (RC == 1) {
                JSONObject RNO = (JSONObject) IData.get("PL");
                if (RNO != null) {
                    JSONObject dataJO = (JSONObject) RNO.get("data");
                    // When data is missing or empty, parseRecords is not called, so the list and
                    // empty view keep whatever the previous reply showed.
                    if (dataJO != null && dataJO.size() > 0) {
                        parseRecords(dataJO);
                    }
                }
            } else if (RC == -1) {
                // An RN object with info text is shown as-is; without it, a generic failure
                // message is used. Other codes besides those checked below produce no toast.
                JSONObject RNO = (JSONObject) IData.get("RN");
                String sErrcode = "";
                if (RNO != null) {
                    sErrcode = (String) RNO.get("info");
                    ToastUtil3.showToast(getApplication(), sErrcode, Toast.LENGTH_LONG);
                } else {
                    ToastUtil3.showToast(getApplication(), this.getString(R.string.str_requie_data_fail), Toast.LENGTH_LONG);
                }
            } else if (RC == -200) {
                ToastUtil3.showToast(getApplication(), getString(R.string.no_device_sharing), Toast.LENGTH_LONG);
            } else if ((RC == -201) || (RC == -202)) {
                ToastUtil3.showToast(getApplication(), this.getString(R.string.linglongtong_binded), Toast.LENGTH_LONG);
            }
            // The dialog is dismissed for every 60112 reply, whatever its result code.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Assigned in onCreate and used by parseRecords; onCreate finishes before any reply can
     * arrive.
     */
    Comparator<RecordItem> recordComparator;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rec_month:
                // The arrow flips up when the popup opens; the popup's dismiss listener flips it
                // back down.
                monthArrow.setBackground(getResources().getDrawable(R.drawable.arrow_up));
                showMonthPopup();
                break;
        }
    }

    @Override
    public void confirmClick() {

    }

    private class RecordAdapter extends BaseAdapter {
        /**
         * Collects every holder created in getView; holders for recycled views are not added
         * again.
         */
        public List<RecordViewHolder> viewHolders = new ArrayList<>();
        private LayoutInflater inflater = null;
        private ArrayList<RecordItem> records;

        public RecordAdapter(Context c, ArrayList<RecordItem> records) {
            inflater = LayoutInflater.from(c);
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RecordViewHolder holder;
            if (view == null) {
                // A null convertView means a new row is inflated and its holder is cached in the
                // view's tag, so recycled rows skip the findViewById calls.
                view = inflater.inflate(R.layout.layout_recharge_record_item, null);
                holder = new RecordViewHolder();
                holder.dateView = view.findViewById(R.id.date);
                holder.amountView = view.findViewById(R.id.amount);
                view.setTag(holder);
                viewHolders.add(holder);
            } else {
                holder = (RecordViewHolder) view.getTag();
            }
            holder.dateView.setText(records.get(i).date);
            holder.amountView.setText(records.get(i).amount);
            return view;
        }

        class RecordViewHolder {
            TextView dateView;
            TextView amountView;
        }
    }
}
