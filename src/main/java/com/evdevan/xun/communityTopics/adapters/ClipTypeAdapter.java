/*
 * Offers a fixed set of crop-ratio choices, built once by initClipTypes, with at most one marked
 * as selected. Each bind tints the icon and colors the title according to the item's select flag.
 * A tap clears all flags, selects the tapped item, redraws and passes the ratio title to the
 * ViewUpdater. clearSelection resets every flag without calling the listener.
 */
package com.evdevan.xun.communityTopics.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ViewUpdater;
import com.welderex.wear.TintedDrawable;
import com.kwad.sdk.R;
import com.evdevan.xun.communityTopics.beans.ClipTypeBeans;

import java.util.ArrayList;

public class ClipTypeAdapter extends RecyclerView.Adapter<ClipTypeAdapter.ClipTypeViewHolder> {

    private Context context;
    private ArrayList<ClipTypeBeans> clipTypes;
    public ViewUpdater listener;

    public ClipTypeAdapter(Context context) {
        this.context = context;
        initClipTypes();
    }

    private void initClipTypes() {
        // The ratio strings such as "3:4" are exactly what the listener receives on a tap; every
        // item starts unselected.
        clipTypes = new ArrayList<>();
        // 裁剪比例选项
        clipTypes.add(new ClipTypeBeans("1:1", 2131232127, false));
        clipTypes.add(new ClipTypeBeans("2:3", 2131232127, false));
        clipTypes.add(new ClipTypeBeans("3:2", 2131232128, false));
        clipTypes.add(new ClipTypeBeans("3:4", 2131232127, false));
        clipTypes.add(new ClipTypeBeans("4:3", 2131232129, false));
        clipTypes.add(new ClipTypeBeans("9:16", 2131232130, false));
    }

    public void clearSelection() {
        for (ClipTypeBeans item : clipTypes) {
            item.setSelect(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ClipTypeViewHolder holder, int position) {
        ClipTypeBeans clipType = clipTypes.get(position);
        holder.titleText.setText(clipType.getmClipTitle());
        // The plain icon is set first so getDrawable has something to wrap; it is then replaced by
        // a TintedDrawable built on it.
        holder.icon.setImageResource(clipType.getmSelectDId());

        // 设置图标颜色
        int primaryColor = ContextCompat.getColor(context, 2131101159);
        Drawable originalDrawable = holder.icon.getDrawable();
        TintedDrawable tintedDrawable = new TintedDrawable(originalDrawable,primaryColor);
        holder.icon.setImageDrawable(tintedDrawable);

        // The selected state is pushed to the icon view on every bind, because holders are reused
        // and would otherwise keep another item's state.
        if (clipType.isSelect()) {
            holder.icon.setSelected(true);
            holder.titleText.setTextColor(context.getResources().getColor(2131101159));
        } else {
            holder.icon.setSelected(false);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
        }



        holder.container.setOnClickListener(view -> {
            // With no listener set, a tap does nothing at all, not even a change of selection.
            if (listener!=null){
                // Every flag is cleared before the tapped one is set, which keeps at most one item
                // selected.
                for (ClipTypeBeans item : clipTypes) {
                    item.setSelect(false);
                }
                // 选中当前项
                clipType.setSelect(true);
                notifyDataSetChanged();
                listener.UpdateView(view, clipType.getmClipTitle());

            }

        });



    }

    @NonNull
    @Override
    public ClipTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(2131558948, parent, false);
        return new ClipTypeViewHolder(view);
    }


    public void setListener(ViewUpdater listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return clipTypes.size();
    }

    /**
     * The holder is an inner class, so each holder keeps a reference to its adapter.
     */
    class ClipTypeViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private ImageView icon;
        private TextView titleText;

        public ClipTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            icon = itemView.findViewById(2131364520);
            titleText = itemView.findViewById(2131369127);
        }
    }

}
