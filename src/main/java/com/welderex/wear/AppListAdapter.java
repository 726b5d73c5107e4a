/*
 * Binds a list of string maps to list rows, each row showing an icon, a name and a description
 * read from the keys "icon", "name" and "desc". getView inflates a row once, keeps its three child
 * views in a ViewHolder stored as the view tag, and reuses them when the framework passes back a
 * recycled row. Icons come either from one fixed drawable through Picasso or from the map's icon
 * value through Glide.
 */
package com.welderex.wear;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.heytap.msp.mobad.api.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AppListAdapter extends BaseAdapter {
    private final List<Map<String, String>> items;
    private final Activity activity;
    private LayoutInflater inflater;

    public AppListAdapter(Activity context, LayoutInflater inflater, List<Map<String, String>> apps) {
        this.inflater = inflater;
        // The caller's list is kept by reference, not copied, so getCount and getView see any
        // later changes made to it.
        this.items = apps;
        this.activity = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(2131558978, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_app_name);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_app_desc);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder as its tag, so the findViewById
            // lookups are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        // 位置超出数据范围时直接返回
        if (position > items.size() - 1) {
            return convertView;
        }
        Map<String, String> app = items.get(position);
        String icon = app.get("icon");
        // The fixed drawable is used when the icon value is null or empty, or when the row's name
        // equals one particular string resource; otherwise the icon value is loaded through Glide.
        if (TextUtils.isEmpty(icon) || Objects.equals(app.get("name"), activity.getString(2131891763))) {
            Picasso.with(activity).load(2131235295).into(holder.icon);
        } else {
            // Glide crops the loaded image to a circle and falls back to the same fixed drawable
            // if the load fails.
            Glide.with(activity)
                    .load(app.get("icon"))
                    .error(2131235295)
                    .transform(new CircleCrop())
                    .into(holder.icon);
        }
        holder.name.setText(app.get("name"));
        holder.desc.setText(app.get("desc"));
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
    }
}
