/*
 * A RecyclerView adapter that turns a list of HomeWorkData into rows showing a time, a title, a
 * message and an icon. The type of each entry picks the texts and the icon. For types 1 to 3, a
 * tap starts HomeWorkFlutterActivity with the type and the eid of the single watch given to the
 * constructor. The adapter keeps the caller's list, so the caller must notify it after changing
 * that list.
 */
package com.evdevan.xun.homeWork;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.flutter.HomeWorkFlutterActivity;
import com.evdevan.xun.homeWork.beans.HomeWorkData;

import java.util.List;

/**
 * 消息适配器
 */
public class HomeWorkMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference, so the row count and row content follow the caller's list as it is at
     * bind time.
     */
    private final List<HomeWorkData> homeWorkList;
    private final Activity activity;
    /**
     * Every row uses this one watch's eid in its launch intent, whatever the entry holds.
     */
    private final WatchData watch;

    public HomeWorkMessageAdapter(Activity activity, List<HomeWorkData> homeWorkList,WatchData watch) {
        this.homeWorkList = homeWorkList;
        this.activity = activity;
        this.watch = watch;
    }

    @Override
    public int getItemCount() {
        return homeWorkList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HomeWorkViewHolder.
        HomeWorkViewHolder viewHolder = (HomeWorkViewHolder) holder;
        HomeWorkData data = homeWorkList.get(position);
        // The time is set for every type before the type branch runs.
        viewHolder.timeView.setText(data.getTime());
        // Types 1, 2 and 3 are picture, video and audio uploads. Each opens
        // HomeWorkFlutterActivity with the same number as the string extra "type". Any other type
        // shows the dictation review entry and clears the click listener here.
        if(data.getType() == 1){
            viewHolder.titleView.setText(R.string.picture_homework_title);
            viewHolder.contentView.setText("宝贝上传了照片作业，快去看看吧");
            viewHolder.iconView.setImageResource(R.drawable.home_work_picture);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is passed as the string "1", not as an int, next to the watch eid.
                    activity.startActivity(new Intent(activity, HomeWorkFlutterActivity.class).putExtra("type","1").putExtra("eid",watch.getEid()));
                }
            });
        }else if(data.getType() == 2){
            viewHolder.titleView.setText(R.string.picture_homework_title);
            viewHolder.contentView.setText("宝贝上传了视频作业，快去看看吧");
            viewHolder.iconView.setImageResource(R.drawable.home_work_video);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, HomeWorkFlutterActivity.class).putExtra("type","2").putExtra("eid",watch.getEid()));
                }
            });
        }else if(data.getType() == 3){
            viewHolder.titleView.setText(R.string.picture_homework_title);
            viewHolder.contentView.setText("宝贝上传了音频作业，快去看看吧");
            viewHolder.iconView.setImageResource(R.drawable.home_work_audio);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, HomeWorkFlutterActivity.class).putExtra("type","3").putExtra("eid",watch.getEid()));
                }
            });
        }else {
            viewHolder.titleView.setText(R.string.audio_homework_title);
            viewHolder.contentView.setText("宝贝完成的听写作业，快去批改吧！");
            viewHolder.iconView.setImageResource(R.drawable.home_work_audio_review);
            // A recycled holder may still carry a click listener from an earlier type 1 to 3 row.
            // Clearing it keeps taps on this row from opening the wrong screen.
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row its layout params and
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_work_item_recycler,parent,false);
        return new HomeWorkViewHolder(view);
    }

    /**
     * Looks up the four row views once per holder so that binding does not search the view tree
     * again.
     */
    static class HomeWorkViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView timeView;
        TextView contentView;
        AppCompatImageView iconView;

        public HomeWorkViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view_id);
            timeView = itemView.findViewById(R.id.time_view_id);
            contentView = itemView.findViewById(R.id.content_view_id);
            iconView = itemView.findViewById(R.id.type_icon_id);
        }
    }
}
