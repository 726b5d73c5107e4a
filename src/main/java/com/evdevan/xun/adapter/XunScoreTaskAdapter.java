/*
 * Lists score tasks with an icon, name, description, reward, a drawn progress bar and an action
 * button that opens a screen chosen by task id. The ScoreTaskBean objects in tasks are shared and
 * changed in place. A bind fills doneCount from local storage the first time, clamps it to
 * totalCount, and forces it to totalCount once status is 1. incrementTaskProgress and
 * countCompletedTasks read and update the same objects, so later binds show their effect. The
 * progress bar background is a bitmap sized from the bar's layout params.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.ScoreTaskBean;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.activitys.WAppStoreActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.utils.XunScoreUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XunScoreTaskAdapter extends RecyclerView.Adapter<XunScoreTaskAdapter.ScoreTaskViewHolder> {
    private BralalorApp app;
    private Activity activity;
    private List<ScoreTaskBean> tasks;
    /**
     * Scrolled back to the top when task "100000" is tapped.
     */
    private ScrollView scrollView;

    public XunScoreTaskAdapter(BralalorApp app, Activity activity, List<ScoreTaskBean> tasks, ScrollView scrollView) {
        this.app = app;
        this.activity = activity;
        this.tasks = tasks;
        this.scrollView = scrollView;
    }

    static class ScoreTaskViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView icon;
        TextView titleText;
        TextView descriptionText;
        TextView rewardText;
        ImageView badge;
        Button actionButton;
        View progressBar;
        TextView progressText;
        /**
         * Colours taken from the layout, saved so that a row recycled after the grey zero-progress
         * colour can get them back.
         */
        ColorStateList progressTextColors;

        ScoreTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.icon);
            titleText = itemView.findViewById(R.id.title);
            descriptionText = itemView.findViewById(R.id.description);
            rewardText = itemView.findViewById(R.id.reward_text);
            badge = itemView.findViewById(R.id.badge);
            actionButton = itemView.findViewById(R.id.action_button);
            progressBar = itemView.findViewById(R.id.progress_bar);
            progressText = itemView.findViewById(R.id.progress_text);
            progressTextColors = progressText.getTextColors();
        }
    }

    @NonNull
    @Override
    public ScoreTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.xun_score_task_item, parent, false);
        return new ScoreTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScoreTaskViewHolder holder, int position) {
        ScoreTaskBean bean = tasks.get(position);
        Glide.with(activity).load(bean.iconUrl).into(holder.icon); // 使用了Glide加载图片，可根据需要替换成其他方式
        holder.titleText.setText(bean.taskName);
        holder.descriptionText.setText(bean.description);
        holder.rewardText.setText("+"+bean.score);
        // Task "100000" shows no reward or badge; countCompletedTasks also leaves it out.
        if ("100000".equals(bean.taskId)) {
            holder.rewardText.setVisibility(View.GONE);
            holder.badge.setVisibility(View.GONE);
        }else{
            holder.rewardText.setVisibility(View.VISIBLE);
            holder.badge.setVisibility(View.VISIBLE);
        }
        // A finished task gets a grey button that cannot be clicked, and doneCount is forced to
        // totalCount so the bar and the text read full.
        if (bean.status == 1) {
            holder.actionButton.setBackgroundResource(R.drawable.score_btn_gray_bg);
            holder.actionButton.setText(R.string.score_btn_gain_text);
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
            holder.actionButton.setClickable(false);
            holder.progressText.setText(bean.totalCount + "/" + bean.totalCount);
            bean.doneCount = bean.totalCount;
        } else {
            if (bean.doneCount < 0) {//从本地读取出的进度为 -1 代表首次赋值
                // Read from storage only while doneCount is still negative; later binds keep the
                // in-memory value, so counts added by incrementTaskProgress survive rebinding.
                bean.doneCount = XunScoreUtils.getXunTaskExecuteNum(app, bean.taskId);
            }
            if(bean.doneCount>bean.totalCount){//进度不超过总次数
                // Example: a stored count of 7 for a task of 5 is shown as "5/5".
                bean.doneCount = bean.totalCount;
            }
            holder.actionButton.setBackgroundResource(R.drawable.score_btn_blue_bg);
            holder.actionButton.setText(R.string.score_btn_go_complete_text);
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
            holder.actionButton.setClickable(true);
            holder.progressText.setText(bean.doneCount + "/" + bean.totalCount);
        }
        // The span covers the done count. In "12/20" the "12" is coloured.
        if (bean.doneCount > 0) {
            // Restores the saved colours, because this holder may have been grey from an earlier
            // zero-progress bind.
            holder.progressText.setTextColor(holder.progressTextColors);
            holder.progressBar.setBackground(new BitmapDrawable(activity.getResources(), createProgressBitmap(holder.progressBar, bean.doneCount, bean.totalCount)));
            SpannableString spannableString = new SpannableString(holder.progressText.getText());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity
                    .getResources().getColor(R.color.color_27C8AA));
            // The text begins with doneCount, so its digit count is the span end: for 12/20 the
            // span covers indexes 0 to 2.
            spannableString.setSpan(foregroundColorSpan, 0, String.valueOf(bean.doneCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.progressText.setText(spannableString);
        } else {
            // No progress: an empty grey track is drawn and the whole text turns grey.
            holder.progressBar.setBackground(new BitmapDrawable(activity.getResources(), createProgressBitmap(holder.progressBar, 0, bean.totalCount)));
            holder.progressText.setTextColor(activity.getResources().getColor(R.color.color_F0F0F0));
        }

        // A new listener is set on each bind. The status is checked again at click time, because
        // incrementTaskProgress can set it to 1 without a rebind.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.status == 1) {
                    return;
                }
                //百度统计 点击任务的类型
                Map<String, String> map = new HashMap<>();
                map.put("任务类型", bean.taskName);
                BaiDuStatCollect.onBaiDuStatHandlerById(activity, 76, map);
                // Some ids record an execution with updateXunTaskExecuteNum before opening their
                // screen. Others pass the id as the "type" extra to MainActivity, which is also
                // the default for unknown ids.
                switch (bean.taskId) {
                    case "100000":
                        scrollView.smoothScrollTo(0, 0);
                        break;
                    case "100001":
                    case "100003":
                        Intent mIntentBodyTemperature = new Intent(activity, MainActivity.class);
                        mIntentBodyTemperature.putExtra("type", bean.taskId);
                        activity.startActivity(mIntentBodyTemperature);
                        break;
                    case "100009":
                        XunScoreUtils.updateXunTaskExecuteNum(app, bean.taskId, bean.taskName);
                        //百度统计 安装应用商店中心 应用点击
                        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 9);
                        Intent intent = new Intent(activity, WAppStoreActivity.class);
                        activity.startActivity(intent);
                        break;
                    case "1000010":
                    case "1000011":
                        XunScoreUtils.updateXunTaskExecuteNum(app, bean.taskId, bean.taskName);
                        Intent mIntentLive = new Intent(activity, MainActivity.class);
                        mIntentLive.putExtra("type", bean.taskId);
                        activity.startActivity(mIntentLive);
                        break;
                    case "1000015":
                    case "1000017":
                        // The token is appended to bean.linkUrl itself, so later clicks find
                        // "?token=" and reuse the stored URL.
                        if (!bean.linkUrl.contains("?token=")) {
                            bean.linkUrl = bean.linkUrl+"?token="+AppStoreUtils.getContentToken(app);
                        }
                        WebViewUtil.onNextPage(activity, bean.linkUrl, true);
                        break;
                    default:
                        Intent mIntent = new Intent(activity, MainActivity.class);
                        mIntent.putExtra("type", bean.taskId);
                        activity.startActivity(mIntent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Needs fixed positive pixel sizes in the bar's layout params (MATCH_PARENT and WRAP_CONTENT
     * are negative, and Bitmap.createBitmap rejects sizes of zero or less) and progressAll above
     * zero. The corner radius is half the width.
     */
    private Bitmap createProgressBitmap(View progressBar, int progressNum, int progressAll) {
        int width = progressBar.getLayoutParams().width;
        int height = progressBar.getLayoutParams().height;
        int radius = width / 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(activity.getResources().getColor(R.color.color_F0F0F0));
        RectF rectF = new RectF(new Rect(0, 0, width, height));
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Multiplying before dividing keeps small fractions: width 200 with 3 of 10 done fills 60
        // px, where 3 / 10 first would give 0.
        int startW = width * progressNum / progressAll;
        paint.setColor(activity.getResources().getColor(R.color.color_27C8AA));
        canvas.drawRoundRect(new RectF(new Rect(0, 0, startW, height)), radius, radius, paint);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Counts tasks with status 1 except "100000"; it reads the in-memory status, so updates from
     * incrementTaskProgress are included.
     */
    public int countCompletedTasks() {
        int completedTasks = 0;
        for (ScoreTaskBean taskBean : tasks) {
            if (taskBean.status == 1 && !"100000".equals(taskBean.taskId)) {
                completedTasks++;
            }
        }
        return completedTasks;
    }

    /**
     * Adds one to the matching task. The status check runs for every task in the list, so any task
     * whose count has reached its total becomes status 1. Example: total 3, done 2, then one
     * increment gives 3 and status 1. No notify is sent, so rows change only on the next bind.
     */
    public void incrementTaskProgress(String taskPro) {
        for (ScoreTaskBean taskBean : tasks) {
            if (taskPro.equals(taskBean.taskId)) {
                taskBean.doneCount++;
            }
            if (taskBean.doneCount >= taskBean.totalCount){
                taskBean.status = 1;
            }
        }
    }
}
