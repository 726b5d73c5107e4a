/*
 * Binds a list of guard-map items to a RecyclerView using two row layouts. A head row shows an
 * avatar, a place description and an address; a normal row shows a time and a content text.
 * getItemViewType returns each item's own type, and onCreateViewHolder uses that type to choose
 * the layout and holder class. onBindViewHolder reads the type again to decide which holder cast
 * to make, so the two methods must agree. A click on any row goes to the optional listener with
 * the bound position and item.
 */
package com.evdevan.xun.allDayGuard.GuardMap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.OnGuardMapItemClickListener;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.allDayGuard.GuardMap.bean.GuardMapItemBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

public class GuardMapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private BralalorApp app;
    /**
     * The caller's list is kept by reference, not copied, so edits the caller makes to it are what
     * later counts and binds read.
     */
    private CopyOnWriteArrayList<GuardMapItemBean> items;
    private final WatchData watchData;
    /**
     * This stays null until setOnItemClickListener is called, and row clicks are ignored until
     * then.
     */
    private OnGuardMapItemClickListener listener;

    public void setOnItemClickListener(OnGuardMapItemClickListener listener) {
        this.listener = listener;
    }

    public GuardMapListAdapter(final Context context, WatchData watchData,CopyOnWriteArrayList<GuardMapItemBean> items) {
        super();
        this.context = context;
        // The application context is cast to BralalorApp, which supplies the head avatar drawable.
        this.app = (BralalorApp) context.getApplicationContext();
        this.watchData = watchData;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout follows the bean's type, not the position, so a head item placed anywhere
        // still gets the head layout.
        return items.get(position).getType();
    }

    /**
     * If the description contains "(" and the resource string, the result is the text between the
     * first "(" and the first occurrence of that string. Every occurrence of string_in_the is then
     * removed from that text. Otherwise the description is returned unchanged.
     */
    private String formatAddressDesc(GuardMapItemBean  itemData) {
        String description = itemData.getAddressInfo().getDesc();
        String bracketStr = context.getString(2131886205);
        if (description.contains("(") && description.contains(bracketStr)) {
            description = description.substring(description.indexOf("(") + 1, description.indexOf(bracketStr));
            description = description.replace(context.getString(R.string.string_in_the), "");
        }
        return description;
    }

    /**
     * Joins city, district and road with no separator; string concatenation turns a null part into
     * the text "null".
     */
    private String buildAddress(GuardMapItemBean  itemData) {
        String address = itemData.getAddressInfo().getCity() + itemData.getAddressInfo().getDistrict() + itemData.getAddressInfo().getRoad();
        return address;
    }

    /**
     * A timestamp containing "-" is read as a start and stop pair: "A-B" gives the hour-and-minute
     * text of A, a dash, then that of B. Any pieces after the second are ignored.
     */
    private String formatTime(GuardMapItemBean  itemData) {
        String timeStamp = itemData.getTimeStamp();
        String time = "";
        if (timeStamp.contains("-")) {//起止时间段
            String[] parts = timeStamp.split("-");
            Date startDate = TimeUtil.getDataFromTimeStamp(parts[0]);
            Date stopDate = TimeUtil.getDataFromTimeStamp(parts[1]);
            time = TimeUtil.getHourAndMin(startDate)
                    + "-" + TimeUtil.getHourAndMin(stopDate);
        } else {
            Date date = TimeUtil.getDataFromTimeStamp(timeStamp);
            time = TimeUtil.getHourAndMin(date);
        }
        return time;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position past the end returns early and leaves the holder's old content in place.
        if(position>items.size()-1){
            return;
        }
        GuardMapItemBean itemData = items.get(position);
        int type = itemData.getType();
        if (type == GuardMapItemBean.ITEM_TYPE_HEAD) {
            GuardMapListHeadItemHolder headHolder = (GuardMapListHeadItemHolder) holder;
            String description = formatAddressDesc(itemData);
            headHolder.descText.setText(description);

            String address = buildAddress(itemData);
            headHolder.addressText.setText(address);
            // The head's bottom line shows only when at least one more row follows the head.
            headHolder.bottomLine.setVisibility(items.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            GuardMapListItemHolder normalHolder = (GuardMapListItemHolder) holder;


            String time = formatTime(itemData);


            normalHolder.timeText.setText(time);

            normalHolder.contentText.setText(itemData.getContent());
            // The divider is hidden on the last row, so the list ends without a trailing line.
            normalHolder.divider.setVisibility(position==items.size()-1?View.INVISIBLE:View.VISIBLE);
        }
    // A new click listener is set on each bind and captures this bind's position and item, so a
    // click reports the values from the holder's latest bind.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener!=null){
                listener.onItemClick(position,itemData);
            }
        }
    });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == GuardMapItemBean.ITEM_TYPE_HEAD) {
            View commonItemView =
                    inflater.inflate(R.layout.itemview_guardmap_list_head, parent, false);
            holder = new GuardMapListHeadItemHolder(commonItemView);
            // The avatar is set once, when the head holder is created, not on each bind. It comes
            // from the watch's head path and eid and is drawn through bg_avatar_mask_large, so a
            // recycled head holder keeps its image.
            ImageUtil.setMaskImage(((GuardMapListHeadItemHolder) holder).headImage,R.drawable.bg_avatar_mask_large,app.getHeadDrawableByFile(context.getResources(),
                    watchData.getHeadPath(),watchData.getEid(),R.drawable.avatar_big_01,true));
        } else {
            View commonItemView =
                    inflater.inflate(R.layout.itemview_guardmap_list, parent, false);
            holder = new GuardMapListItemHolder(commonItemView);


        }
        return holder;
    }
}
