/*
 * Shows recommendation comments, each pairing a user's rating and text with a card for the
 * recommended app. The adapter renders the list passed to its constructor, so the caller fills
 * that same list and notifies the adapter. Binding the last row hides its divider, adds a bottom
 * margin and calls the load-more listener, which lets the caller append more comments. Clicks on
 * the card's button and on the card itself go to two separate listeners along with the row
 * position.
 */
package com.evdevan.xun.WatchAppStore.V3.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.LoadMoreListener;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppAmwayComment;

import java.util.List;

public class WatchAppAmwayV3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Same list instance as the caller's; the count and contents follow whatever the caller puts
     * in it.
     */
    private final List<WAppAmwayComment> comments;
    private ItemClickListener2 appLayoutClickListener;
    private ItemClickListener2 appStateClickListener;
    private LoadMoreListener loadMoreListener;

    public WatchAppAmwayV3Adapter(Context context, List<WAppAmwayComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position0) {
        WAppAmwayComment amwayComment = comments.get(position0);
        ViewHoldAmwayV3Item pp = (ViewHoldAmwayV3Item) holder;
        pp.contentView.setText(amwayComment.getComment_content());
        pp.deviceNameView.setText(amwayComment.getDevice_name());
        pp.nicknameView.setText(amwayComment.getNickname());

        pp.ratingView.setRating(amwayComment.getComment_score());

        AppStoreHelper.bindDetailItemV3(context,
                pp.appItem,
                amwayComment.getName(),
                amwayComment.getDescription(),
                amwayComment.getSize(),
                AppDownloadManager.getInstance(context).getAppState(amwayComment.getApp_id()),
                amwayComment.getIcon(),
                amwayComment.getApp_id(),
                amwayComment.getVersion_code(),
                "2");

        // Comments without an avatar URL load the bundled default head image; both cases are
        // cropped to a circle.
        if(null != amwayComment.getHeadicon()){
            Glide.with(context).load(amwayComment.getHeadicon()).circleCrop().into(pp.avatarView);
        }else{
            Glide.with(context).load(R.drawable.default_head).circleCrop().into(pp.avatarView);
        }

        pp.appItem.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appStateClickListener != null)
                    appStateClickListener.onItemClick(v, position0);
            }
        });

        pp.appItem.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appLayoutClickListener != null)
                    appLayoutClickListener.onItemClick(v, position0);
            }
        });

        // Runs each time the last row is bound, including when it is bound again after scrolling,
        // so load-more can be called more than once for the same end of the list.
        if (position0 == comments.size() - 1) {
            pp.dividerView.setVisibility(View.GONE);

            final ViewGroup.LayoutParams vlp = pp.itemView.getLayoutParams();
            if (vlp instanceof RecyclerView.MarginLayoutParams) {
                RecyclerView.MarginLayoutParams mp = (RecyclerView.MarginLayoutParams) vlp;
                // Converts 12 dp to pixels: at a density of 2.0 the margin is 24 px.
                mp.bottomMargin = (int) (12 * context.getResources().getDisplayMetrics().density);
                pp.itemView.setLayoutParams(mp);
            }

            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            // The divider and margin are reset here because a recycled holder may still carry the
            // last-row settings.
            pp.dividerView.setVisibility(View.VISIBLE);

            final ViewGroup.LayoutParams vlp = pp.itemView.getLayoutParams();
            if (vlp instanceof RecyclerView.MarginLayoutParams) {
                RecyclerView.MarginLayoutParams mp = (RecyclerView.MarginLayoutParams) vlp;
                mp.bottomMargin = 0;
                pp.itemView.setLayoutParams(mp);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_watchapp_amway_v3, viewGroup, false);
        return new ViewHoldAmwayV3Item(itemView);
    }


    public void setItemAppLayoutClickListener(ItemClickListener2 listener) {
        appLayoutClickListener = listener;
    }

    public void setItemAppStateClickListener(ItemClickListener2 listener) {
        appStateClickListener = listener;
    }

    public void setmLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
