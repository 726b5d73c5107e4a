package com.evdevan.xun.cdb.fragments.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinix.loader.R;
import com.evdevan.xun.views.WatchHeadIv;

/**
 * Holds the four views of one pen card, looked up once per holder. The ids resolve through the
 * imported R, not com.evdevan.xun.R.
 */
public class PenCardViewHolder extends RecyclerView.ViewHolder{
    WatchHeadIv avatarView;
    TextView nameView;
    TextView infoView;
    TextView statusView;

    public PenCardViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_img);
        nameView = itemView.findViewById(R.id.tv_pen_name);
        infoView = itemView.findViewById(R.id.tv_pen_info);
        statusView = itemView.findViewById(R.id.tv_pen_status);
    }
}
