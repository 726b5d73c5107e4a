/*
 * Binds a list of TimeBean entries to rows showing the time range, repeat days and an on/off
 * toggle for one watch. Toggle presses are checked against network availability and admin rights
 * through the application object before the bean's status is changed and the owner's
 * OnCheckedChangedListener is told; a refused press flips the toggle back. Taps on a row header go
 * to the OnEditClick given to setOnEditClick, which has to be registered before any header is
 * tapped.
 */
package com.evdevan.xun.focustimeV2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.util.List;

public class FocusTimeRVAdapter extends RecyclerView.Adapter<FocusTimeRVHolder> {
    private List<TimeBean> datas;
    private AppCompatActivity activity;

    private BralalorApp mApp;

    private WatchData curWatch;
    private OnEditClick onEditClick;
    private OnCheckedChangedListener listener;

    public FocusTimeRVAdapter(AppCompatActivity activity, WatchData curWatch, List<TimeBean> datas, OnCheckedChangedListener listener) {
        this.activity = activity;
        this.datas = datas;
        this.mApp = (BralalorApp) activity.getApplicationContext();
        this.curWatch = curWatch;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return datas != null ? datas.size() : 0;
    }

    public void setOnEditClick(OnEditClick click) {
        this.onEditClick = click;
    }


    @Override
    public void onBindViewHolder(@NonNull FocusTimeRVHolder holder, int i) {
        //展示数据

        TimeBean data = datas.get(i);
        holder.tv_time.setText(data.formatStartEndTime());

        holder.tv_repeat.setText(CommonUtil.getRepeatWeeksFromMonday(activity, data.getRepeat()));

        // Status 1 shows as on; any other value shows as off. This runs while a recycled holder
        // may still carry the previous row's listener, which the isPressed check below ignores.
        holder.tg_switch.setChecked(data.getStatus() == 1 ? true : false);

        holder.tg_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only changes made while the button is pressed are acted on, so programmatic
                // setChecked calls such as the one during binding do not reach this logic.
                if (compoundButton.isPressed()) {
                    if (!ToolUtils.isNetworkAvailable(activity)) {
                        ToastUtil3.showToast(activity, activity.getString(R.string.check_net_info));
                        holder.tg_switch.setChecked(!b);
                    } else if (!mApp.isMeAdmin(curWatch)) {
                        ToastUtil3.showToast(activity, activity.getString(R.string.not_admin));
                        holder.tg_switch.setChecked(!b);
                    } else {
                        // The bean is updated in place so a later rebind shows the new state; the
                        // listener receives only the new flag and the bean id.
                        data.setStatus(b ? 1 : 0);
                        listener.onChanged(b, data.getId());
                    }

                }
            }
        });

        holder.ly_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClick.onClick(data);
            }
        });
    }

    @NonNull
    @Override
    public FocusTimeRVHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.focus_time_rv_items_layout, viewGroup, false);
        return new FocusTimeRVHolder(view);
    }

    public interface OnEditClick {
        void onClick(TimeBean timeBean);
    }

    public interface OnCheckedChangedListener {
        void onChanged(boolean isChecked, String id);
    }
}
