/*
 * Shows the focused watch's holiday entries in a RecyclerView, loads them from the cloud key
 * "vacation_guard_list" on creation, and writes the whole list back after every change. The
 * activity and its adapter share one list, holidayList. Each change mutates that list, refreshes
 * the adapter and calls onHolidayListChanged, which serializes every entry to JSON and uploads it
 * with mapSet. Adding and editing both open HolidaySafeSettingActivity through result launchers.
 * The returned "set_bean" is then appended, replaced in place or removed by matching id, while
 * toggling a row's switch flips that bean's onoff and uploads as well.
 */
package com.evdevan.xun.holidaySafe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.holidaySafe.databean.HolidayBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class HolidaySafeActivity extends NormalAppCompatActivity {


    RecyclerView recyclerView;
    HolidayAdapter adapter;
    /**
     * The adapter holds this same reference, so the list must be changed in place (clear, add,
     * remove) and never reassigned, or the adapter would keep showing the old list.
     */
    ArrayList<HolidayBean> holidayList = new ArrayList<HolidayBean>();
    /**
     * Its eid keys every cloud read and write, and its family id is also sent on write.
     */
    private WatchData watch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_list);

        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.title_color));


        // Must be set before fetchHolidayList runs, because both fetch and upload dereference
        // watch.
        watch = getMyApp().getCurUser().getFocusWatch();

        initViews();
        fetchHolidayList();
    }

    private void initViews() {
        ImageView backButton = findViewById(R.id.imv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.list1);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayout);

        adapter = new HolidayAdapter(this, holidayList);
        recyclerView.setAdapter(adapter);


        // Launchers are registered from onCreate via initViews; registerForActivityResult must be
        // called before the activity is started, so moving this later would throw.
        final ActivityResultLauncher<Intent>  setLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        LogUtil.e("xxxxx setting back : " + result.toString());
                        // A cancelled or data-less result leaves the list untouched and uploads
                        // nothing.
                        if (result.getData() == null) {
                            return;
                        } else if (result.getResultCode() != Activity.RESULT_OK) {

                            return;
                        }
                        // "delete" == 0 means the entry was edited and gets replaced in place
                        int ret = result.getData().getIntExtra("delete", 0);
                        HolidayBean bean = result.getData().getParcelableExtra("set_bean");

                        // Entries are matched by id. With ids [a, b, c] and a returned bean b with
                        // delete 0, b is removed at index 1 and the new bean inserted at 1, so
                        // order is kept; with a nonzero delete the list becomes [a, c]. The break
                        // stops iteration right after the removal, and if no id matches, the list
                        // is only redrawn and nothing is uploaded.
                        for (int i = 0 ; i < holidayList.size() ; i ++) {
                            HolidayBean item = holidayList.get(i);
                            if (item.getId().equals(bean.getId())) {
                                holidayList.remove(item);
                                if (ret == 0) {
                                    holidayList.add(i, bean);
                                }
                                onHolidayListChanged(HolidaySafeActivity.this);
                                break;
                            }

                        }
                        adapter.notifyDataSetChanged();

                    }
                });

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Mode 1 opens the setting screen for the tapped entry; the whole list is sent
                // along with the selected bean.
                Intent intent = new Intent(HolidaySafeActivity.this, HolidaySafeSettingActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("selected", holidayList.get(position));

                intent.putParcelableArrayListExtra("list", holidayList);
                setLauncher.launch(intent);
            }
        });
        Button addButton = findViewById(R.id.btn_add);
        final ActivityResultLauncher<Intent>  addLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        LogUtil.e("xxxxx setting back : " + result.toString() );
                        if (result.getData() == null) {
                            return;
                        } else if (result.getResultCode() != Activity.RESULT_OK) {

                            return;
                        }
                        HolidayBean bean = result.getData().getParcelableExtra("set_bean");
                        LogUtil.e("onActivityResult bean name = " + bean.getName());

                        // New entries go to the end of the list; the upload follows the redraw.
                        holidayList.add(bean);
                        adapter.notifyDataSetChanged();
                        onHolidayListChanged(HolidaySafeActivity.this);

                    }
                });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Intent intent = new Intent(HolidaySafeActivity.this, HolidaySafeSettingActivity.class);
                    // Mode 0 opens the setting screen for a new entry, again with the current
                    // list.
                    intent.putExtra("mode", 0);
                    intent.putParcelableArrayListExtra("list", holidayList);

                    addLauncher.launch(intent);


            }
        });

    }

    private void fetchHolidayList() {

        // Without a net service nothing is requested and the list stays as it is, empty on first
        // start.
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().mapGet(watch.getEid(), new String[]{"vacation_guard_list"}, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject header, JSONObject body) {
                    int rc = CloudBridgeUtil.getCloudMsgRC(body);
                    // Only rc 1 counts as success. A missing PL or an empty or absent value
                    // returns silently and keeps the current list; any other rc logs and shows a
                    // failure toast.
                    if(rc == 1){
                        JSONObject pl = (JSONObject) body.get("PL");
                        if (pl == null) {
                            return;
                        }
                        String vacationGuardListStr = (String) pl.get("vacation_guard_list");

                        if(vacationGuardListStr == null || vacationGuardListStr.isEmpty()) {
                            return;
                        }
                        JSONArray jsonArray = JSON.parseArray(vacationGuardListStr);
                        // The list is cleared only after a non-empty value has been parsed, then
                        // rebuilt from each array object key by key.
                        holidayList.clear();
                        for (int i = 0 ; i < jsonArray.size(); i ++) {
                            com.alibaba.fastjson.JSONObject item = (com.alibaba.fastjson.JSONObject) jsonArray.get(i);
                            HolidayBean bean = new HolidayBean();

                            bean.setId((String)item.get("id"));
                            bean.setName((String)item.get("name"));
                            bean.setOnoff((Integer)item.get("onoff"));
                            bean.setBssid((String)item.get("bssid"));
                            bean.setSsid((String)item.get("ssid"));
                            bean.setStime((String)item.get("stime"));
                            bean.setEtime((String)item.get("etime"));
                            bean.setDays((String)item.get("days"));

                            holidayList.add(bean);

                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        LogUtil.e("mapGetHolidyList get list fail : rc=" + rc +"" );
                        ToastUtil3.showToast(HolidaySafeActivity.this, getString(R.string.get_fail));
                    }

                }

            });
        }

    }

    /**
     * Builds a JSON array of every entry with the same keys fetchHolidayList reads, plus "type"
     * fixed to "1". It stores the array as one string, so the cloud copy is always overwritten as
     * a whole; an empty list uploads "[]".
     */
    private void uploadHolidayList() {
        if (getMyApp().getNetService() != null) {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0 ; i < holidayList.size(); i++) {
                JSONObject item = new JSONObject();
                HolidayBean bean = holidayList.get(i);
                item.put("id", bean.getId());
                item.put("name", bean.getName());
                item.put("onoff", bean.getOnoff());
                item.put("bssid", bean.getBssid());
                item.put("ssid", bean.getSsid());
                item.put("stime", bean.getStime());
                item.put("etime", bean.getEtime());
                item.put("days", bean.getDays());
                item.put("type", "1");
                jsonArray.add(item);
            }
            String json = jsonArray.toJSONString();

            getMyApp().getNetService().mapSet(watch.getEid(), watch.getFamilyId(), "vacation_guard_list", json, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject header, JSONObject body) {

                    int rc = CloudBridgeUtil.getCloudMsgRC(body);
                    // Only success gives feedback; a failed write shows nothing and the local list
                    // keeps its changes.
                    if(rc == 1){
                        ToastUtil3.showToast(HolidaySafeActivity.this, getString(R.string.set_success));

                    }

                }

            });
        }

    }

    /**
     * Single save point shared by all three change paths: the edit/delete result, the add result
     * and a switch tap.
     */
    static void onHolidayListChanged(HolidaySafeActivity activity) {

        activity.uploadHolidayList();
    }

    /**
     * Inner, not static, so it can reach getString and pass the enclosing activity to
     * onHolidayListChanged.
     */
    class HolidayAdapter extends RecyclerView.Adapter<HolidayViewHolder> {

        List<HolidayBean> holidays;
        Context context;
        ItemClickListener listener;

        public HolidayAdapter(Context context, List<HolidayBean> holidays) {
            super();
            this.context = context;
            this.holidays = holidays;

        }


        @Override
        public void onBindViewHolder(@NonNull HolidayViewHolder holder, int position) {

            // The switch listener below captures this bean, so a toggle edits the entry bound at
            // this moment.
            HolidayBean a = holidays.get(position);
            HolidayViewHolder.getTitleView(holder).setText(a.getName());
            HolidayViewHolder.getSubtitleView(holder).setText(a.getTimeText());
            HolidayViewHolder.getDetailView(holder).setText(a.getDateText(context));
            HolidayViewHolder.getDaysView(holder).setText(getString(R.string.holiday_days, a.getSsid()));
            // onoff 1 shows as checked and any other value as unchecked. This runs while the
            // listener from an earlier binding of a recycled holder is still attached, and the
            // isPressed check keeps it from reacting here.
            HolidayViewHolder.getSwitchView(holder).setChecked(a.getOnoff() == 1);
            HolidayViewHolder.getSwitchView(holder).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // only react to user taps, not to setChecked during binding
                    if (buttonView.isPressed()) {

                        a.setOnoff(isChecked ? 1 : 0);

                        onHolidayListChanged(HolidaySafeActivity.this);

                    }

                }
            });
            // The position is read when the click happens, not captured at bind time, so it stays
            // correct after items shift. Clicks are ignored until setOnItemClickListener has been
            // called.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onItemClick(holder.getBindingAdapterPosition());
                    }

                }
            });


        }

        @NonNull
        @Override
        public HolidayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.holiday_safe_item, parent, false);

            return new HolidayViewHolder(view);
        }

        public void setOnItemClickListener(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of a crash.
            return (holidays == null) ? 0 : holidays.size();
        }

    }

    /**
     * Looks up the five row views once per inflated row; the static getters give the adapter
     * access to these private fields.
     */
    static class HolidayViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView detailView;
        private TextView subtitleView;

        private TextView daysView;
        private ToggleButton switchView;
        public HolidayViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            detailView = itemView.findViewById(R.id.tv_date);
            daysView = itemView.findViewById(R.id.tv_holiday_days);
            switchView = itemView.findViewById(R.id.tb_onoff);
        }

        static TextView getTitleView(HolidayViewHolder holder) {
            return holder.titleView;
        }

        static TextView getSubtitleView(HolidayViewHolder holder) {
            return holder.subtitleView;
        }
        static TextView getDetailView(HolidayViewHolder holder) {
            return holder.detailView;
        }
        static ToggleButton getSwitchView(HolidayViewHolder holder) {
            return holder.switchView;
        }
        static TextView getDaysView(HolidayViewHolder holder) {
            return holder.daysView;
        }


    }

    /**
     * Passes the clicked adapter position back to the activity, which uses it as an index into
     * holidayList.
     */
    interface ItemClickListener {
        void onItemClick(int position);
    }


}
