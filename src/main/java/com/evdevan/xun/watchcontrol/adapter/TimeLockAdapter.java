/*
 * Shows the watch's time-lock entries, each with a day summary, a start~end time range and an
 * on/off toggle, and writes the whole list back to the server under "lock_time_list" whenever a
 * toggle changes. Turning a lock on applies at once. Turning it off first asks for confirmation,
 * and the toggle stays on until the user confirms. The day summary is built from a seven-character
 * string of day flags and collapses the first run of three or more enabled days into a range.
 */
package com.evdevan.xun.watchcontrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ViewUpdater;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.watchcontrol.bean.TimeLockBean;
import com.evdevan.xun.watchcontrol.utils.FreedomDialog;

import java.util.List;

import net.minidev.json.JSONObject;

public class TimeLockAdapter extends BaseQuickAdapter<TimeLockBean, BaseViewHolder> {
    /**
     * Watch and family ids, passed as the first two arguments of every upload.
     */
    private String eid, gid;
    /**
     * Assigned from the application context on each setData call, not in the constructor.
     */
    BralalorApp myApp;
    private final Context context;
    private List<TimeLockBean> data;

    public TimeLockAdapter(@Nullable List<TimeLockBean> data, Context context, String eid, String gid) {
        super(2131558960, data);
        this.context = context;
        this.data = data;
        this.eid = eid;
        this.gid = gid;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeLockBean item) {
        TextView time_lock_day = helper.getView(2131369385);
        TextView time_lock_time = helper.getView(2131369379);
        ToggleButton toggle = helper.getView(2131367860);
        // Only the exact string "1" counts as on, and onoff must not be null.
        toggle.setChecked(item.getOnoff().equals("1"));
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ToggleButton flips its checked state before calling this listener, so
                // isChecked() here is the state the user just asked for.
                if (toggle.isChecked()) {
                    toggle.setChecked(true);
                    // The bean is fetched again by layout position instead of using item, so that
                    // position must still match its index in data.
                    data.get(helper.getLayoutPosition()).setOnoff("1");
                    setData();
                } else {
                    // The switch is put back on straight away so it stays on while the dialog is
                    // open. Only the confirm button turns it off.
                    toggle.setChecked(true);
                    new FreedomDialog.DialogBuilder(context)
                            .setTitle(context.getString(2131887494))
                            .setContent(context.getString(2131887493))
                            .setRightButtonListener(new ViewUpdater() {
                                @Override
                                public void UpdateView(View view, String input) {
                                    toggle.setChecked(false);
                                    data.get(helper.getLayoutPosition()).setOnoff("0");
                                    setData();
                                }
                            }).setLeftButtonListener(new ViewUpdater() {
                        @Override
                        public void UpdateView(View view, String input) {
                            toggle.setChecked(true);
                        }
                    }).build().show();
                }
            }
        });
        time_lock_day.setText(setDay(item.getDays()));
        // Hours and minutes are joined as the getters return them, with no padding added.
        time_lock_time.setText(item.getStarthour() + ":" + item.getStartmin() + "~" + item.getEndhour() + ":" + item.getEndmin());
    }

    /**
     * Serializes every bean in data with fastjson and uploads the full list, not just the changed
     * row. The callback does nothing with the reply. The cast needs the application object to be a
     * BralalorApp.
     */
    private void setData() {
        JSONArray jarray = new JSONArray();
        jarray.addAll(this.data);
        myApp = (BralalorApp) this.context.getApplicationContext();
        if (myApp.getNetService() != null) {
            myApp.getNetService().setMapValue(eid, gid, "lock_time_list", jarray.toString(), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject jsonObject, JSONObject jsonObject1) {

                }
            });
        }
    }

    /**
     * str must have at least seven characters, one per day, where '1' means enabled; a shorter
     * string throws. Indexes 0 to 5 use consecutive label resources, and index 6 uses the one
     * numbered just below them. Each enabled day adds a space and its label, so the general result
     * starts with a space, and all zeros give an empty string.
     */
    private String setDay(String str) {
        String arr[] = new String[7];
        String result[] = new String[7];
        for (int i = 0, j = 0; i < 7; i++, j++) {
            arr[j] = String.valueOf(str.charAt(i));
        }

        result[0] = arr[0].equals("1") ? " " + context.getString(2131891867) : "";
        result[1] = arr[1].equals("1") ? " " + context.getString(2131891868) : "";
        result[2] = arr[2].equals("1") ? " " + context.getString(2131891869) : "";
        result[3] = arr[3].equals("1") ? " " + context.getString(2131891870) : "";
        result[4] = arr[4].equals("1") ? " " + context.getString(2131891871) : "";
        result[5] = arr[5].equals("1") ? " " + context.getString(2131891872) : "";
        result[6] = arr[6].equals("1") ? " " + context.getString(2131891866) : "";

        // This exact pattern, two runs of three split by one off day, gets two ranges. The general
        // path below would collapse only the first run.
        if (str.equals("1110111")) {
            return context.getString(2131891867) + "至" + context.getString(2131891869) + " " + context.getString(2131891871) + "至" + context.getString(2131891866);
        } else {
            int start_index = -1;
            int end_index = -1;
            // Only start positions 0 to 4 are tried, since a run starting later cannot span three
            // days. findStrIndex starts from the previous start and end. If arr[i] is '1' but
            // arr[i+1] is not, the old end is kept, so the difference stays below two.
            for (int i = 0; i < arr.length - 2; i++) {
                int findStrIndex[] = {start_index, end_index};
                //找到连续三个或以上都是开启的
                if (arr[i].equals("1")) {
                    findStrIndex[0] = i;
                    for (int j = i + 1; j < arr.length; j++) {
                        if (arr[j].equals("1")) {
                            findStrIndex[1] = j;
                        } else {
                            break;
                        }
                    }
                }
                start_index = findStrIndex[0];
                end_index = findStrIndex[1];
                // The break keeps only the first run of three or more as a range. Example: with
                // "1101110", positions 0 to 2 give no run. At i=3 the start is 3 and the end is 5,
                // so result[4] is blanked and result[5] becomes 至 plus its label, giving the
                // labels for days 0, 1 and 3, then 至 and day 5's label.
                if ((end_index - start_index) >= 2) {
                    for (int k = start_index + 1; k < end_index; k++) {
                        result[k] = "";
                    }
                    if (end_index == 2) {
                        result[end_index] = "至" + context.getString(2131891869);
                    } else if (end_index == 3) {
                        result[end_index] = "至" + context.getString(2131891870);
                    } else if (end_index == 4) {
                        result[end_index] = "至" + context.getString(2131891871);
                    } else if (end_index == 5) {
                        result[end_index] = "至" + context.getString(2131891872);
                    } else {
                        result[end_index] = "至" + context.getString(2131891866);
                    }
                    break;
                }
            }
            return result[0] + result[1] + result[2] + result[3] + result[4] + result[5] + result[6];
        }
    }
}
