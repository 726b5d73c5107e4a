/*
 * Binds a ranked list of app snapshots, numbering each row by its position and reusing the shared
 * app-row binder for the app details. Ranks one to three get badge backgrounds and later ranks
 * show their number. A per-adapter flag hides or shows each row's container. Taps on the row and
 * on the tag go back to two listeners the caller sets, along with the position from the bind.
 */
package com.evdevan.xun.WatchAppStore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.utils.LogUtil;

import java.util.List;

public class WatchAppClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<WAppInfoSnapShot> shots;
    private ItemClickListener2 layoutClickListener;
    private ItemClickListener2 stateClickListener;

    /**
     * Read on each bind, so a change affects only rows bound after it.
     */
    private boolean showState = true;

    public WatchAppClassifyAdapter(Context context, List<WAppInfoSnapShot> shots) {
        this.context = context;
        this.shots = shots;
    }

    public void setShowState(boolean show) {
        this.showState = show;
    }
    @Override
    public int getItemCount() {
        return shots == null ? 0 : shots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final int pos  = position;
        WAppInfoSnapShot shot = shots.get(pos);
        ViewHoldClassifyItem item = (ViewHoldClassifyItem) holder;

        // The first three ranks show a badge image instead of a number
        switch (pos) {
            case 0:
                // The text is cleared because a recycled holder may still show a number from a
                // lower row.
                item.rankView.setText(null);
                item.rankView.setBackgroundResource(2131235285);
                break;
            case 1:
                item.rankView.setText(null);
                item.rankView.setBackgroundResource(2131235286);
                break;
            case 2:
                item.rankView.setText(null);
                item.rankView.setBackgroundResource(2131235287);
                break;
            default:
                // Positions start at zero, so position 3 shows rank 4 and position 9 shows 10.
                int rank = pos + 1;
                // Logs each numbered rank on every bind of that row.
                LogUtil.e("position:" + rank);
                // Clears any badge a recycled holder kept from positions 0 to 2.
                item.rankView.setBackground(null);
                item.rankView.setText(String.valueOf(rank));
                break;
        }


        if (showState) {
            item.container.setVisibility(View.VISIBLE);
        } else {
            item.container.setVisibility(View.GONE);
        }



        AppDownloadManager manager = AppDownloadManager.getInstance(context);
        // Looked up by app id on each bind, so rebinding a row shows its latest download state.
        int downloadState = manager.getDownloadState(shot.getApp_id());

        AppStoreHelper.bindDetailItem(context,item.appItem,shot.getName(),shot.getDescription(),
                shot.getSize(),downloadState,shot.getIcon(),shot.getApp_id(),shot.getVersion_code(),"0");

        // The row listener goes on the whole item and the state listener on the nested app row's
        // tag, so a tap on the tag is handled by the tag's own listener.
        item.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutClickListener != null) {
                    layoutClickListener.onItemClick(v,pos);
                }
            }
        });
        item.appItem.getTagView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateClickListener != null) {
                    stateClickListener.onItemClick(v,pos);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(2131559993, parent, false);

        return new ViewHoldClassifyItem(view);
    }

    public void setItemClickListener(ItemClickListener2 listener) {
        this.layoutClickListener = listener;
    }

    public void setItemStateClickListener(ItemClickListener2 listener) {
        this.stateClickListener = listener;
    }
}
