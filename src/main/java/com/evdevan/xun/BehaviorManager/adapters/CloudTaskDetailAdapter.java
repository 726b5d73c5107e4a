/*
 * Shows a ranked list of users for a cloud task. Each row has a rank medal or number, a nickname,
 * a count and a head image fetched separately for that row. onBindViewHolder fills the text at
 * once and starts an asynchronous CloudApi2 request for the user's head image; the callback writes
 * the image into the same holder. A token object stored on the holder lets a late callback see
 * that the row has been rebound since and drop its result.
 */
package com.evdevan.xun.BehaviorManager.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.ResultCallback;
import com.evdevan.xun.R;
import com.evdevan.xun.networkv2.beans.CloudTaskRankInfo;
import com.evdevan.xun.networkv2.beans.HeadImageResponseInfo;

import java.util.List;

public class CloudTaskDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String eid;
    private String secid;
    private List<CloudTaskRankInfo.UserRankInfo> userRankList;

    /**
     * sec is stored in secid and et in eid, and both are passed unchanged to every head-image
     * request. con must be an Activity, since the image callback casts it to one.
     */
    public CloudTaskDetailAdapter(Context con, List<CloudTaskRankInfo.UserRankInfo> rankInfo1, String sec, String et) {
        this.context = con;
        this.userRankList = rankInfo1;
        this.eid = et;
        this.secid = sec;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows nothing instead of failing.
        List<CloudTaskRankInfo.UserRankInfo> list = this.userRankList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CloudTaskRankViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_cloud_task_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CloudTaskRankInfo.UserRankInfo userRankInfo = this.userRankList.get(position);
        final CloudTaskRankViewHolder vh = (CloudTaskRankViewHolder) holder;
        // The top three ranks show a medal image instead of a number
        if (position == 0) {
            vh.rankView.setText(null);
            vh.rankView.setBackgroundResource(R.drawable.rank_no1);
        } else if (position == 1) {
            vh.rankView.setText(null);
            vh.rankView.setBackgroundResource(R.drawable.rank_no2);
        } else if (position != 2) {
            vh.rankView.setBackground(null);
            vh.rankView.setText(String.valueOf(position + 1));
        } else {
            vh.rankView.setText(null);
            vh.rankView.setBackgroundResource(R.drawable.rank_no3);
        }
        // A new token is made on every bind; storing it on the holder invalidates any callback
        // from an earlier bind of this holder, whose captured token no longer matches.
        final Object headRequest = new Object();
        vh.headRequest = headRequest;
        // The request uses the row user's eid together with the adapter's secid and eid, and asks
        // for no loading display.
        new CloudApi2.Builder().setShowLoading(false).build().getOtherHeadImage(userRankInfo.getEid(), this.secid, this.eid, new ResultCallback<HeadImageResponseInfo>() {
            @Override
            public void onCallBack(HeadImageResponseInfo result) {
                if (vh.headRequest != headRequest) {
                    return;
                }
                // Glide will not start loads for a destroyed Activity, so a result that arrives
                // after the screen has gone is dropped.
                if (!PhotoThumbnailLoader.isActivityGone((Activity) CloudTaskDetailAdapter.this.context)) {
                    // A missing result or any non-zero code falls back to the default head image.
                    if (result == null || result.getCode() != 0) {
                        Glide.with(CloudTaskDetailAdapter.this.context).load(Integer.valueOf(R.drawable.ic_default_user_head)).into(vh.headImageView);
                        return;
                    }
                    // The image arrives as a Base64 string and is decoded to bytes for Glide,
                    // which shows the default head as a placeholder until the bytes are ready.
                    RequestBuilder<Drawable> builder = Glide.with(CloudTaskDetailAdapter.this.context).load(Base64.decode(result.getHead_image_date(), 2)).placeholder(R.drawable.ic_default_user_head);
                    builder.into(vh.headImageView);
                }
            }
        }, null);
        // This runs right after the request starts and before any callback, so each row first
        // shows the default background behind the pending image.
        vh.headImageView.setBackgroundResource(R.drawable.icon_head_default);
        vh.nickNameView.setText(userRankInfo.getNickName());
        vh.numView.setText(String.valueOf(userRankInfo.getNum()));
    }

    class CloudTaskRankViewHolder extends RecyclerView.ViewHolder {
        ImageView headImageView;
        Object headRequest;
        TextView nickNameView;
        TextView numView;
        TextView rankView;
        View rootView;

        public CloudTaskRankViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.rankView = (TextView) itemView.findViewById(R.id.item_tvRank);
            this.headImageView = (ImageView) itemView.findViewById(R.id.item_ivRankHead);
            this.nickNameView = (TextView) itemView.findViewById(R.id.item_tvRankName);
            this.numView = (TextView) itemView.findViewById(R.id.item_tvAttrValue);
        }
    }
}
