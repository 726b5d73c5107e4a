/*
 * Lists the apps of one category as numbered rows, each with an embedded app card bound through
 * AppStoreHelper together with the app's current download state. Data comes either from a category
 * snapshot or from a plain list; both replace the internal list and refresh everything. Two
 * optional listeners receive clicks on the whole row and on the card's button, each with the
 * zero-based index and the app. Flags set before binding decide whether a badge is shown, whether
 * the last row shows a state label, and whether rows are narrowed for a peek layout.
 */
package com.evdevan.xun.WatchAppStore.V3.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WClassifySnapshot;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
    单一分类 集合页面 的适配器
 */
public class WAppClassifyV3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter and refilled by copying in setSnapshot and setApps, so the caller's
     * list is not kept.
     */
    private final List<WAppInfoSnapShot> apps;
    private ItemClickListener itemClickListener;               // 应用整体 的点击监听器
    private ItemClickListener itemStateClickListener;          // 应用状态 的点击监听器
    private boolean showBadge = false;
    /**
     * Checked only when a holder is created, against the list size at that moment.
     */
    private boolean peekMode = false;               // 多于3项时条目宽度为屏幕宽度的86%
    private boolean showLastItemState = false;

    public WAppClassifyV3Adapter(Context context, boolean peekMode){
        this.context = context;
        apps = new ArrayList<>();
        this.peekMode = peekMode;
    }

    /**
     * A null snapshot leaves the current list unchanged.
     */
    public void setSnapshot(WClassifySnapshot classify) {
        if (classify == null)
            return;

        apps.clear();
        Collections.addAll(apps, classify.getList());

        this.notifyDataSetChanged();
    }

    public void setApps(List<WAppInfoSnapShot> apps) {
        this.apps.clear();
        this.apps.addAll(apps);

        this.notifyDataSetChanged();
    }

    /**
     * Neither this nor setShowBadge notifies the adapter, so the change shows up only on rows
     * bound afterwards.
     */
    public void setShowLastItemState(boolean showLastItemState) {
        this.showLastItemState = showLastItemState;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Indexes apps with the holder's current adapter position rather than the pos argument.
        int position = holder.getAbsoluteAdapterPosition();
        WAppInfoSnapShot app = apps.get(position);
        ViewHoldClassifyV3Item pp = (ViewHoldClassifyV3Item) holder;

        // Turned into a one-based rank for display, so the first app shows "1".
        position++;

        LogUtil.e("position:" + position);

        pp.indexView.setBackground(null);
        pp.indexView.setText(String.valueOf(position));

        if(showBadge){
            pp.badgeLayout.setVisibility(View.VISIBLE);
        }else{
            pp.badgeLayout.setVisibility(View.GONE);
        }

        // After the increment, position equals apps.size() only on the last row; with 4 apps that
        // is rank 4.
        if(position == apps.size() && showLastItemState){
            pp.stateView.setVisibility(View.VISIBLE);
        }else{
            pp.stateView.setVisibility(View.GONE);
        }

        // The download state is looked up by app id at bind time, so a row shows the state as it
        // was when the row was last bound.
        AppStoreHelper.bindDetailItemV3(context, pp.appItem,
                app.getName(),
                app.getDescription(),
                app.getSize(),
                AppDownloadManager.getInstance(context).getAppState(app.getApp_id()),
                app.getIcon(),
                app.getApp_id(),
                app.getVersion_code(),
                "2");

        // Back to the zero-based index for the listeners, and final so the anonymous click
        // handlers can capture it.
        final int p = position - 1;
        pp.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, p, app);
            }
        });
        pp.appItem.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClickListener != null)
                    itemStateClickListener.onItemClick(v, p, app);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recommend_list_v3_homepage, viewGroup, false);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Clears the embedded card's end margins and narrows the row, for example on a 1080 px
        // wide screen to 1080 * 86 / 100 = 928 px after integer division.
        if(peekMode && apps.size() > 3){
            View appItem = itemView.findViewById(R.id.layout_appitem);
            if(appItem != null) {
                ViewGroup.LayoutParams appItemLp = appItem.getLayoutParams();
                // Only margin-capable layout params are changed; any other kind keeps the card's
                // margins as inflated.
                if (appItemLp instanceof RecyclerView.MarginLayoutParams) {
                    RecyclerView.MarginLayoutParams rlp = (RecyclerView.MarginLayoutParams) appItemLp;
                    rlp.setMarginEnd(0);
                    rlp.rightMargin = 0;
                    appItem.setLayoutParams(rlp);
                }
            }

            int width = context.getResources().getDisplayMetrics().widthPixels;
            lp.width = width * 86 / 100;
            itemView.setLayoutParams(lp);
        }
        return new ViewHoldClassifyV3Item(itemView);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemStateClickListener(ItemClickListener listener) {
        itemStateClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position, WAppInfoSnapShot app);
    }

}
