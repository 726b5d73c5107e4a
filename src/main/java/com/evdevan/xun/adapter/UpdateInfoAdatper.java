/*
 * Lists privacy-policy update entries, each showing its content and a privacy label. Tapping the
 * label opens that entry's privacy URL through WebViewUtil. The context used for that click is
 * taken from the parent in onCreateViewHolder, so it exists only once a holder has been created.
 */
package com.evdevan.xun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.networkv2.beans.PrivacyUpdateInfo;
import com.evdevan.xun.utils.WebViewUtil;

import java.util.List;

public class UpdateInfoAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PrivacyUpdateInfo.WatchPrivacyInfo> privacyInfos;
    private Context context;

    /**
     * A null privacyInfos is treated as an empty list rather than an error.
     */
    @Override
    public int getItemCount() {
        return privacyInfos == null ? 0 : privacyInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Captured by the click listener below, so each row opens the URL of the entry it was
        // bound to.
        PrivacyUpdateInfo.WatchPrivacyInfo privacyInfo = privacyInfos.get(position);
        ((ViewHoldItem)holder).contentView.setText(privacyInfo.getContent());
        ((ViewHoldItem)holder).privacyView.setText(privacyInfo.getPrivacyContent());
        ((ViewHoldItem)holder).privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewUtil.onNextPage(context,privacyInfo.getPrivacyUrl(),true);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for the click handlers, which run after creation and use this field.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(2131559957, parent, false);
        return new ViewHoldItem(inflate);
    }

    /**
     * Both views come from the same row layout, looked up once per holder rather than on each
     * bind.
     */
    public class ViewHoldItem extends RecyclerView.ViewHolder{
        TextView contentView;
        TextView privacyView;

        public ViewHoldItem(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_privacy_update_item_content);
            privacyView = itemView.findViewById(R.id.update_url);
        }
    }
}
