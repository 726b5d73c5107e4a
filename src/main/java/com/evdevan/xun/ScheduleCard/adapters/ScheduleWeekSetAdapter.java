package com.evdevan.xun.ScheduleCard.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.ScheduleCard.activitys.ScheduleWeekSettingActivity;
import com.evdevan.xun.ScheduleCard.beans.ScheduleWeekBean;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.SelectTimeUtils;
import com.evdevan.xun.views.IsolateData;
import com.brarovia.ui_component.dialog.XunPhoneEditDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScheduleWeekSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<ScheduleWeekBean> weekBeans;

    public ScheduleWeekSetAdapter(Context context, ArrayList<ScheduleWeekBean> weekBeans) {
        this.context = context;
        this.weekBeans = weekBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sch_items_wekk_set, parent, false);
        return new ScheduleWeekSetViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return weekBeans == null ? 0 : weekBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ScheduleWeekBean bean = weekBeans.get(position);
        ScheduleWeekSetViewHolder viewHolder = (ScheduleWeekSetViewHolder) holder;
        viewHolder.mStartInfo.setText(CalendarScheduleRequest.formatHourMinute(bean.getmStartTime()));
        viewHolder.mEndInfo.setText(CalendarScheduleRequest.formatHourMinute(bean.getmEndTime()));
        viewHolder.mTvWeekName.setText(bean.getmWeekClassName());
        viewHolder.mTvWeekName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                XunPhoneEditDialog inputDialog = new XunPhoneEditDialog((AppCompatActivity) context, context.getString(R.string.sch_scc_new_table_name_label), context.getString(R.string.sch_scc_new_table_name_too_long), null, true,
                        16, context.getString(R.string.common_cancel), context.getString(R.string.common_confirm), null, 1);
                if (!TextUtils.isEmpty(bean.getmWeekClassName())) {
                    inputDialog.setEditText(bean.getmWeekClassName());
                }
                // Rejects names containing punctuation or emoji, or longer than 6 characters
                inputDialog.setInputValidator(input -> {
                    input = input.trim();
                    Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]");
                    Pattern pattern2 = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|[\\U0001f600-\\U0001f64f]|[\\U0001f680-\\U0001f6ff]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                    Matcher matcher = pattern.matcher(input);
                    Matcher matcher2 = pattern2.matcher(input);
                    if (matcher.find() || matcher2.find()) {
                        return context.getString(R.string.sch_scc_new_table_name_illegal);
                    }
                    if (input.length() > 6) {
                        return context.getText(R.string.sch_scc_new_table_name_too_long).toString();
                    }
                    return null;
                });

                inputDialog.setConfirmCallback(input -> {
                    input = input.trim();
                    if (input.isEmpty()) {
                        inputDialog.setErrorMessage(context.getText(R.string.sch_scc_new_table_name_hit).toString());
                        return null;
                    }
                    bean.setmWeekClassName(input);
                    notifyDataSetChanged();
                    inputDialog.dismiss();
                    return null;
                });
                inputDialog.show();
            }
        });

        viewHolder.mDeleteClassTime.setOnClickListener(new DeleteClickListener(position));

        viewHolder.mSetClassTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                List<String> StartHour = new ArrayList<>();
                List<String> StartMin = new ArrayList<>();
                ArrayList<String> Str = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    StartHour.add((i < 10) ? "0" + i : i + "");
                }
                for (int i = 0; i < 60; i++) {
                    StartMin.add((i < 10) ? "0" + i : i + "");
                }
                Str.add("时");
                Str.add("分");
                ArrayList<String> StartTime = new ArrayList<>();
                StartTime.add(bean.getmStartTime().substring(0, 2));
                StartTime.add(bean.getmStartTime().substring(2));
                PickViewSelectDialog dialog = new PickViewSelectDialog(context, context.getString(R.string.sch_scc_set_start_time_label),
                        "", new IsolateData(StartHour, StartMin), Str, StartTime,
                        new PickViewSelectDialog.BtnClick() {
                            @Override
                            public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String third) {
                                if (minute.length() < 2) {
                                    minute = "0" + minute;
                                }
                                if (third.length() < 2) {
                                    third = "0" + third;
                                }
                                LogUtil.e("str = " + hour + " str1 = " + minute + " str2 = " + third);
                                String timeString = hour + minute;
                                boolean Time= SelectTimeUtils.CheckClassTimeToPass(timeString, (bean.getmEndTime()));
                                if (!Time) {
                                    ToastUtil3.showToast(context, context.getString(R.string.sch_scc_toast_lesson_time_error), 0);
                                    return;
                                }
                                bean.setmStartTime(timeString);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }

                );
                dialog.show();
            }
        });

        viewHolder.mOutClassTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                List<String> StartHour = new ArrayList<>();
                List<String> StartMin = new ArrayList<>();
                ArrayList<String> Str = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    StartHour.add((i < 10) ? "0" + i : i + "");
                }
                for (int i = 0; i < 60; i++) {
                    StartMin.add((i < 10) ? "0" + i : i + "");
                }
                Str.add("时");
                Str.add("分");
                ArrayList<String> StartTime = new ArrayList<>();
                StartTime.add(bean.getmEndTime().substring(0, 2));
                StartTime.add(bean.getmEndTime().substring(2));
                PickViewSelectDialog dialog = new PickViewSelectDialog(context, context.getString(R.string.sch_scc_set_end_time_label),
                        "", new IsolateData(StartHour, StartMin), Str, StartTime,
                        new PickViewSelectDialog.BtnClick() {
                            @Override
                            public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String third) {
                                if (minute.length() < 2) {
                                    minute = "0" + minute;
                                }
                                if (third.length() < 2) {
                                    third = "0" + third;
                                }
                                LogUtil.e("str = " + hour + " str1 = " + minute + " str2 = " + third);
                                String timeString = hour + minute;
                                boolean Time= SelectTimeUtils.CheckClassTimeToPass((bean.getmStartTime()),timeString);
                                if (!Time) {
                                    ToastUtil3.showToast(context, context.getString(R.string.sch_scc_toast_lesson_time_error), 0);
                                    return;
                                }
                                bean.setmEndTime(timeString);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                );
                dialog.show();
            }
        });
    }

    private long lastClickTime = 0L;

    class DeleteClickListener implements View.OnClickListener {
        final int position;

        DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < 1500) {
                return;
            }
            lastClickTime = currentTime;

            MiCustomDialog dialog = new MiCustomDialog.Builder(context)
                    .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                    .setTitle(context.getText(R.string.sch_scc_delete_week_set).toString())
                    .setTvContent(context.getText(R.string.sch_scc_confirm_delete_week_table).toString())
                    .setClickListener(new DeleteDialogListener())
                    .create();
            dialog.show();
        }

        private class DeleteDialogListener implements MiCustomDialog.OnClickListener {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onItemClick(@NonNull Object type) {

            }

            @Override
            public void onRightClick() {
                if (position > weekBeans.size() - 1) return;
                ((ScheduleWeekSettingActivity) context).removeWeekBean(weekBeans.get(position));
            }
        }
    }

    class ScheduleWeekSetViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sch_tv_delete_class)
        TextView mDeleteClass;
        @BindView(R.id.sch_tv_week)
        TextView mTvWeekName;
        @BindView(R.id.sch_layout_start_time)
        View mSetClassTime;
        @BindView(R.id.sch_layout_end_time)
        View mOutClassTime;
        @BindView(R.id.sch_layout_delete_class)
        View mDeleteClassTime;
        @BindView(R.id.sch_tv_start_time_info)
        TextView mStartInfo;
        @BindView(R.id.sch_tv_end_time_info)
        TextView mEndInfo;

        public ScheduleWeekSetViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
