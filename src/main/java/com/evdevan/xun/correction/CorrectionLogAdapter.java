/*
 * Binds a list of correction log records to list rows, showing the corrected address, the original
 * address and floor, who made the change and when. Rows use one of two layouts. In select mode
 * each row has a checkbox, and taps flip the record's select flag and notify a SelectionListener.
 * Otherwise each row has a map button that parses both coordinate pairs and opens
 * CorrectionDetailActivity with them. Selection lives on the records themselves, so selectAll, row
 * taps and any holder of getItems() all see the same flags.
 */
package com.evdevan.xun.correction;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.CorrectionLogData;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

public class CorrectionLogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CorrectionLogData> items;
    private BralalorApp app;

    /**
     * Read only when a row view is first inflated in getView; a recycled row keeps whichever
     * layout it was inflated with.
     */
    private boolean selectMode = false;
    public interface SelectionListener {
        void onSelectChanged();
    }
    /**
     * Called after each row or checkbox tap in select mode; selectAll does not call it, and it may
     * be null.
     */
    SelectionListener listener;

    public ArrayList<CorrectionLogData> getItems() {
        return items;
    }

    /**
     * Sets every record's select flag to b and redraws the list; a null list is ignored.
     */
    public void selectAll(boolean b) {
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            CorrectionLogData tmp = items.get(i);
            tmp.setSelect(b);
            // Writes back the same object at the same index; the flag was already changed on it in
            // place.
            items.set(i, tmp);
        }
        notifyDataSetChanged();
    }

    public CorrectionLogAdapter(Context context, ArrayList<CorrectionLogData> items, BralalorApp app) {
        this.context = context;
        this.items = items;
        this.app = app;
    }

    public void setSelectMode(boolean b) {
        this.selectMode = b;
    }

    public void setOnSelectChangedListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller has to refresh the list afterwards.
     */
    public void setItems(ArrayList<CorrectionLogData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return i;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById; checkBox or
     * mapButton stays null depending on the layout.
     */
    private class ViewHolder {
        TextView timeText;
        TextView modifierText;
        TextView errFloorText;
        TextView errAddressText;
        TextView addressText;
        CheckBox checkBox;
        TextView mapButton;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        View v = null;
        final ViewHolder holder;
        final CorrectionLogData data = items.get(position);
        if (view == null) {
            holder = new ViewHolder();
            if (selectMode) {
                // Select-mode layout: only the checkbox is looked up, so mapButton stays null and
                // no map listener is attached later.
                v = LayoutInflater.from(context).inflate(2131559062, null);
                holder.checkBox = v.findViewById(R.id.checkbox);
            } else {
                // Normal layout: checkBox stays null, which skips the selection listeners below.
                v = LayoutInflater.from(context).inflate(2131559061, null);
                holder.mapButton = v.findViewById(2131366587);
            }
            holder.addressText = v.findViewById(2131366582);
            holder.errAddressText = v.findViewById(2131366583);
            holder.errFloorText = v.findViewById(2131366584);
            holder.modifierText = v.findViewById(2131366585);
            holder.timeText = v.findViewById(2131366586);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }
        // The display name is looked up only when the record has a uid; otherwise it stays empty
        // and the modifier falls back to the default label.
        String uid = "";
        if (data.getUid() != null) {
            uid = app.getUserNameByEid(data.getEid(), data.getUid());
        }
        holder.addressText.setText(data.getAddress());
        // Hides the address line when the corrected address is null or empty.
        if (data.getAddress() != null && !data.getAddress().isEmpty()) {
            holder.addressText.setVisibility(View.VISIBLE);
        } else {
            holder.addressText.setVisibility(View.GONE);
        }
        String a = "无";
        if (data.getErraddress() != null && !data.getErraddress().isEmpty()) {
            a = data.getErraddress();
        }
        holder.errAddressText.setText("原地址：" + a);
        a = "无";
        // A literal "null" string counts as missing, just like null or empty, so the floor shows
        // the "无" placeholder.
        if (data.getErrfloor() != null && !"".equals(data.getErrfloor()) && !"null".equals(data.getErrfloor())) {
            a = data.getErrfloor();
        }
        holder.errFloorText.setText("原楼层：" + a);
        // For example, a record with no uid leaves uid empty, so the line reads "修改人：家长".
        a = "家长";
        if (!"".equals(uid) && !"null".equals(uid)) {
            a = uid;
        }
        holder.modifierText.setText("修改人：" + a);
        // Prefers the update time and falls back to the record time; the "time" extra below
        // follows the same rule.
        if (data.getUpdateTime() != null) {
            holder.timeText.setText("纠偏时间：" + TimeUtil.getDay3(data.getUpdateTime()));
        } else {
            holder.timeText.setText("纠偏时间：" + TimeUtil.getDay3(data.getTime()));
        }
        if (selectMode && holder.checkBox != null) {
            holder.checkBox.setChecked(data.isSelect());
            final ViewHolder holder2 = holder;
            // Listeners are set again on every bind, so a recycled row acts on the record now at
            // this position. A whole-row tap toggles from the record's flag and pushes the result
            // to the box.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean check = !data.isSelect();
                    holder2.checkBox.setChecked(check);
                    new StringBuilder().append("item clicked, box : ").append(check);
                    data.setSelect(check);
                    getItems().set(position, data);
                    if (listener != null) {
                        listener.onSelectChanged();
                    }
                }
            });
            // A direct tap has already toggled the box, so its new state is copied to the record
            // rather than flipped again.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean check = holder2.checkBox.isChecked();
                    new StringBuilder().append("checkbox clicked, box : ").append(check);
                    data.setSelect(check);
                    getItems().set(position, data);
                    if (listener != null) {
                        listener.onSelectChanged();
                    }
                }
            });
        }
        if (holder.mapButton != null) {
            final String finalUid = uid;
            holder.mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing opens unless both coordinate strings are present.
                    if (data.getLnglat() == null) return;
                    if (data.getErrlnglat() == null) return;
                    // Each string is read as "lng,lat". For example, "116.40,39.90" gives lng
                    // 116.40 and lat 39.90. A non-numeric part makes Double.valueOf throw
                    // NumberFormatException.
                    String[] tmp = data.getLnglat().split(",");
                    String[] tmp2 = data.getErrlnglat().split(",");
                    double lng = Double.valueOf(tmp[0]);
                    double lat = Double.valueOf(tmp[1]);
                    double lng2 = Double.valueOf(tmp2[0]);
                    double lat2 = Double.valueOf(tmp2[1]);
                    Intent intent = new Intent(context, CorrectionDetailActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("err_lat", lat2);
                    intent.putExtra("err_lng", lng2);
                    intent.putExtra("address", data.getAddress());
                    intent.putExtra("erraddress", data.getErraddress());
                    // Passes the resolved display name, which may be empty.
                    intent.putExtra("uid", finalUid);
                    intent.putExtra("errfloor", data.getErrfloor());

                    if (data.getUpdateTime() != null) {
                        intent.putExtra("time", data.getUpdateTime());
                    } else {
                        intent.putExtra("time", data.getTime());
                    }

                    intent.putExtra("type", data.getType());
                    context.startActivity(intent);
                }
            });
        }

        return v;
    }
}
