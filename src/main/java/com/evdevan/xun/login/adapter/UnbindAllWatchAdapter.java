/*
 * Binds the app's watch list into rows that show each watch's masked head image, its nickname and
 * an unbind button, and passes button taps to a listener along with the row position. Row content,
 * row count and click positions are all read from app.getWatchList() on every call, so that list
 * must not change without the adapter being told. The constructor sorts the current user's watch
 * list once, by nickname with nameless entries last; calling sortWatchList again re-sorts later
 * changes.
 */
package com.evdevan.xun.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ImageUtil;

import java.util.Collections;
import java.util.Comparator;

public class UnbindAllWatchAdapter extends RecyclerView.Adapter<UnbindAllWatchAdapter.WatchViewHolder> {
    private Context context;
    private ItemClickListener2 itemClickListener;
    private BralalorApp app;

    /**
     * An Activity is required because the application object is reached through getApplication();
     * the cast throws if the application is not a BralalorApp.
     */
    public UnbindAllWatchAdapter(Activity context) {
        this.context = context;
        app = (BralalorApp) context.getApplication();
        sortWatchList();
    }

    /**
     * Passes the stored head path, the watch's eid and a default portrait resource to the app to
     * get a drawable, then draws it through the head mask into the row's image view.
     */
    private void showHead(ImageView headIconIV, WatchData watchData) {
        String headPath = watchData.getHeadPath();
        Drawable drawable = app.getHeadDrawableByFile(context.getResources(), headPath, watchData.getEid(), R.drawable.boy_head_portrait1);
        ImageUtil.setMaskImage(headIconIV, R.drawable.head_portrate_mask, drawable);
    }

    @Override
    public void onBindViewHolder(@NonNull WatchViewHolder holder, int position) {
        // position indexes app.getWatchList() directly, the same list that getItemCount sizes.
        WatchData watchData = app.getWatchList().get(position);
        showHead(holder.headView, watchData);
        holder.nameView.setText(watchData.getNickname());

        // The listener field is read when the button is clicked, so a listener set after binding
        // still gets taps; with none set, taps are ignored. The position passed is the one
        // captured when this row was bound.
        holder.unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public WatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unbind_all_watch, parent, false);
        return new WatchViewHolder(view);
    }

    public void sortWatchList() {
        // Sorts in place, so later reads of that list see the new order. Watches that are null or
        // have no nickname go last and count as equal to each other; the rest compare with
        // String.compareTo, which is case-sensitive, so "Zed" sorts before "amy". Example: ["Bo",
        // null, "Al"] becomes ["Al", "Bo", null].
        Collections.sort(app.getCurUser().getWatchList(), new Comparator<WatchData>() {
            @Override
            public int compare(WatchData o1, WatchData o2) {
                if ((o1 == null || o1.getNickname() == null) && (o2 == null || o2.getNickname() == null)) {
                    return 0;
                }
                if (o1 == null || o1.getNickname() == null) {
                    return 1;
                }
                if (o2 == null || o2.getNickname() == null) {
                    return -1;
                }
                return o1.getNickname().compareTo(o2.getNickname());
            }
        });
    }

    @Override
    public int getItemCount() {
        return app.getWatchList().size();
    }

    public void setOnItemClickListener(ItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the three views, looked up once per inflated row, so that binding does not repeat
     * findViewById.
     */
    class WatchViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        TextView nameView;
        Button unbindButton;
        WatchViewHolder(View itemView) {
            super(itemView);
            headView = (ImageView)itemView.findViewById(R.id.item_unbind_all_watch_head);
            nameView = (TextView)itemView.findViewById(R.id.item_unbind_all_watch_name);
            unbindButton = (Button) itemView.findViewById(R.id.item_unbind_all_watch_un_bind_tv);
        }
    }
}
