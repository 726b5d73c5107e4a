/*
 * Binds a list of user comments, each paired with the app it is about, into comment rows. For each
 * row it fills the comment fields, reads that app's current download state from the download
 * manager and passes it with the app data to the shared app-row binder. It then connects two click
 * targets to listeners the caller sets. Binding the last row also asks for the next page, which
 * makes this adapter the paging trigger for its list.
 */
package com.evdevan.xun.WatchAppStore.adapters;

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
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppAmwayComment;

import java.util.List;

public class WatchAppAmwayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference as given, so changes the caller makes to this list appear once the adapter
     * is notified.
     */
    private final List<WAppAmwayComment> comments;

    private ItemClickListener2 layoutClickListener;
    private ItemClickListener2 stateClickListener;

    private LoadMoreListener loadMoreListener;

    public WatchAppAmwayAdapter(Context context, List<WAppAmwayComment> apps) {
        this.context = context;
        this.comments = apps;
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        WAppAmwayComment comment = comments.get(position);

        // Only holders made in onCreateViewHolder reach this method, so the cast holds for every
        // row.
        ViewHoldAmwayItem hold = (ViewHoldAmwayItem) holder;
        hold.contentView.setText(comment.getComment_content());
        hold.deviceNameView.setText(comment.getDevice_name());
        hold.nicknameView.setText(comment.getNickname());
        hold.ratingView.setRating(comment.getComment_score());

        AppDownloadManager manager = AppDownloadManager.getInstance(context);
        // The state is read again on each bind, so rebinding a row is what updates its tag after a
        // download changes.
        int downloadState = manager.getDownloadState(comment.getApp_id());

        AppStoreHelper.bindDetailItem(context,hold.detailItem,comment.getName(),
                comment.getDescription(),
                comment.getSize(),
                downloadState,
                comment.getIcon(),
                comment.getApp_id(),
                comment.getVersion_code(),"0");

        // When the head icon is null, nothing is loaded and any earlier load on the avatar view is
        // cleared on this bind.
        if (comment.getHeadicon() != null) {
            Glide.with(context).load(comment.getHeadicon()).into(hold.avatarView);
        } else {
            Glide.with(context).clear(hold.avatarView);
        }

        // Each listener field is read when the view is clicked, not when it is bound, so setting a
        // listener after the first bind still works; the position passed on is the one from this
        // bind.
        hold.detailItem.getTagView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateClickListener != null) {
                    stateClickListener.onItemClick(v,position);
                }
            }
        });
        hold.detailItem.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutClickListener != null) {
                    layoutClickListener.onItemClick(v,position);
                }
            }
        });


        // Reaching the last item requests the next page
        if (position == (comments.size() - 1)){
            // This runs on every bind of the last position, including a rebind after scrolling
            // away and back; with a single comment, position 0 is both the first and the last, so
            // the very first bind triggers it.
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent but not attached, so the row gets the list's layout params
        // and the list adds the row itself.
        View view = LayoutInflater.from(context).inflate(2131558972, parent, false);

        return new ViewHoldAmwayItem(view);
    }

    public void setItemAppLayoutClickListener(ItemClickListener2 listener) {
        this.layoutClickListener = listener;
    }

    public void setItemAppStateClickListener(ItemClickListener2 listener) {
        this.stateClickListener = listener;
    }

    public void setmLoadMoreListener(LoadMoreListener mLoadMoreListener) {
        this.loadMoreListener = mLoadMoreListener;
    }
}
