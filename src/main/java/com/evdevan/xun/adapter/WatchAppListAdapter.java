/*
 * Lists watch apps with name, size, install count, description, icon and a status button. The
 * button's color, text and clickability are chosen from the app's status code. Taps on the button
 * and on the row go to optional listeners set through the two setters, which are checked when the
 * tap happens.
 */
package com.evdevan.xun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import java.util.List;

/**手表app列表adapter
 *
 */
public class WatchAppListAdapter extends RecyclerView.Adapter<WatchAppListAdapter.WatchAppViewHolder> {
    Context context;
    /**
     * Held by reference, so item n is always the caller's current element n.
     */
    List<WatchAppBean> apps;
    private OnItemClickListener itemClickListener;
    private OnButtonClickListener buttonClickListener;

    public WatchAppListAdapter(Context context, List<WatchAppBean> data){
        this.context = context;
        this.apps = data;
    }

    @Override
    public void onBindViewHolder(@NonNull WatchAppViewHolder holder, int position) {
        WatchAppBean data = apps.get(position);
        holder.nameView.setText(data.name);
        // data.size is divided by 1024 before formatting. The number part comes from
        // formatFlowStatiticsDataInfo2 and the unit part from formatFlowStatiticsDataInfo, joined
        // with no space.
        String fileSize = ToolUtils.formatFlowStatiticsDataInfo2(context,data.size / 1024)[0] +
                ToolUtils.formatFlowStatiticsDataInfo(context,data.size / 1024)[1];
        holder.sizeView.setText(fileSize);
        // The install count is formatted by AppStoreUtils and followed by a string resource
        // suffix.
        String installCount = AppStoreUtils.transformCount(context,data.install_num) + context.getString(2131888641);
        holder.installCountView.setText(installCount);
        holder.descriptionView.setText(data.description);
        loadIcon(context,data.icon,holder.iconView);
        // Runs on every bind, so a recycled holder always gets the color, text and clickability of
        // its current app.
        updateStatusButton(data.status,holder.statusButton);
        // position is the index at bind time, and the listener is looked up on each tap. A
        // listener set after binding still receives taps.
        holder.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buttonClickListener != null){
                    buttonClickListener.onButtonClick(position);
                }
            }
        });
        // container is the row's clickable area, so a tap anywhere on it reports the row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public WatchAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView gives the row default layout params.
        View view = View.inflate(context, 2131559380, null);
        return new WatchAppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * All views are looked up once per holder, so binding does no view searches.
     */
    class WatchAppViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView installCountView;
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        TextView descriptionView;
        BorderTextView statusButton;
        WatchAppViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(2131365914);
            installCountView = itemView.findViewById(2131368536);
            // These two ids come from the imported com.heytap.msp.mobad.api.R, not from the app's
            // own R.
            iconView = itemView.findViewById(R.id.iv_app_icon);
            nameView = itemView.findViewById(R.id.tv_app_name);
            sizeView = itemView.findViewById(2131368045);
            descriptionView = itemView.findViewById(2131368023);
            statusButton = itemView.findViewById(2131362304);
        }
    }

    public interface OnButtonClickListener{
        void onButtonClick(int pos);
    }

    public void setOnButtonClickLitener(OnButtonClickListener listener){
        this.buttonClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int pos);
    }

    public void setOnItemClickLitener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    private void loadIcon(Context context, String icon, ImageView iconView) {
        // DiskCacheStrategy.RESOURCE stores the decoded, transformed image on disk rather than the
        // original download.
        Glide.with(context).load(icon).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iconView);
    }

    /**
     * Status codes 0 and 3 make the button unclickable. Codes 1, 2 and 4, and any other value,
     * leave it clickable, each with its own color and text. For example, status 7 falls to default
     * and shows the same color as status 4.
     */
    private void updateStatusButton(int status,BorderTextView statusButton){
        switch (status){
            case 0:
                statusButton.setContentColorResource(2131099693);
                statusButton.setText(context.getString(2131891107));
                statusButton.setClickable(false);
                break;
            case 1:
                statusButton.setContentColorResource(2131099694);
                statusButton.setText(context.getString(2131891115));
                statusButton.setClickable(true);
                break;
            case 2:
                statusButton.setContentColorResource(2131099694);
                statusButton.setText(context.getString(2131891114));
                statusButton.setClickable(true);
                break;
            case 3:
                statusButton.setContentColorResource(2131099695);
                statusButton.setText(context.getString(2131891112));
                statusButton.setClickable(false);
                break;
            case 4:
                statusButton.setContentColorResource(2131099692);
                statusButton.setText(context.getString(2131891113));
                statusButton.setClickable(true);
                break;
            default:
                statusButton.setContentColorResource(2131099692);
                statusButton.setText(context.getString(2131888639));
                statusButton.setClickable(true);
                break;
        }
    }
}
