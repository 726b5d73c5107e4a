/*
 * Lists privacy-policy V2 details. Each row shows a title, an HTML-rendered change text and an
 * update URL. Empty title or change text hides that view. Tapping the URL view opens
 * HelpWebActivity with the item's file URL, and every row uses the context passed to the
 * constructor.
 */
package com.evdevan.xun.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.networkv2.beans.PrivacyUpdateV2Info;

import java.util.List;

/**
 * 隐私政策V2
 *
 */
public class UpdateV2InfoAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PrivacyUpdateV2Info.PrivacyUpdateDetailInfo> details;
    private Context context;

    public UpdateV2InfoAdatper(Context context, List<PrivacyUpdateV2Info.PrivacyUpdateDetailInfo> details){
        this.context = context;
        this.details = details;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PrivacyUpdateV2Info.PrivacyUpdateDetailInfo item = details.get(position);
        // Visibility is set in both branches because holders are recycled. A row that follows a
        // hidden one must turn the view back on.
        if (TextUtils.isEmpty(item.getContent())){
            ((ViewHoldItem)holder).titleView.setVisibility(View.GONE);
        }else{
            ((ViewHoldItem)holder).titleView.setVisibility(View.VISIBLE);
        }
        ((ViewHoldItem)holder).titleView.setText(item.getContent());
        // The change text is parsed as HTML in compact mode, so tags in it are rendered, not shown
        // as text. When it is empty, the view is hidden and its old text is left in place.
        if (TextUtils.isEmpty(item.getUpdate_content())){
            ((ViewHoldItem)holder).contentView.setVisibility(View.GONE);
        }else{
            ((ViewHoldItem)holder).contentView.setVisibility(View.VISIBLE);
            ((ViewHoldItem)holder).contentView.setText(Html.fromHtml(item.getUpdate_content(),
                    Html.FROM_HTML_MODE_COMPACT));
        }
        ((ViewHoldItem)holder).urlView.setText(item.getUpdate_url());
        ((ViewHoldItem)holder).urlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, HelpWebActivity.class);
                // HelpWebActivity receives the address under the "help_url" extra.
                i.putExtra("help_url", item.getFile_url());
                context.startActivity(i);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same row layout as UpdateInfoAdatper, with an extra tip view used for the change text.
        View inflate = LayoutInflater.from(context).inflate(2131559957, parent, false);
        return new ViewHoldItem(inflate);
    }

    public class ViewHoldItem extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView contentView;
        TextView urlView;

        public ViewHoldItem(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_privacy_update_item_content);
            urlView = itemView.findViewById(R.id.update_url);
            contentView = itemView.findViewById(R.id.tip);
        }
    }
}
