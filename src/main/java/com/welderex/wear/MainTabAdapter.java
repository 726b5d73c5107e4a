package com.welderex.wear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.MainActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bottom tabs of MainActivity: each tab's icon (selected or normal) and title, the tabs sharing
 * the list's width, and a badge per tab: a count (unread messages) or a plain dot (settings, shop).
 * Badges show only while the user is logged in.
 */
public class MainTabAdapter extends ArrayAdapter<MainActivity.TabItem> {
    /** A badge that is a dot without a number. */
    private static final int DOT = -1;
    private final LayoutInflater inflater;
    private final Map<Integer, Integer> badges = new HashMap<>();
    private int selectedPosition;
    private int listWidth;

    public MainTabAdapter(Context context, int resource, List<MainActivity.TabItem> items) {
        super(context, resource, items);
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The tabs share this width equally. */
    public void setListWidth(int width) {
        listWidth = width;
        notifyDataSetChanged();
    }

    public void setDiscoveryCount(int index, int count, boolean loggedIn) {
        setBadge(index, loggedIn && count > 0 ? count : 0);
    }

    public void setUnreadCount(int index, int count, boolean loggedIn) {
        setBadge(index, loggedIn && count > 0 ? count : 0);
    }

    public void setSettingRedDot(int index, boolean show, boolean loggedIn) {
        setBadge(index, loggedIn && show ? DOT : 0);
    }

    public void setShopRedDot(int index, boolean show, boolean loggedIn) {
        setBadge(index, loggedIn && show ? DOT : 0);
    }

    private void setBadge(int index, int value) {
        if (index < 0 || index >= getCount()) {
            return;
        }
        badges.put(index, value);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.main_tab_item, parent, false);
        MainActivity.TabItem item = getItem(position);
        ((TextView) view.findViewById(R.id.main_tab_title)).setText(item.title);
        ((ImageView) view.findViewById(R.id.id_7f0a080d)).setImageResource(
                position == selectedPosition ? item.selectedIcon : item.normalIcon);
        view.setSelected(position == selectedPosition);
        TextView badge = (TextView) view.findViewById(R.id.main_tab_badge);
        Integer value = badges.get(position);
        if (value == null || value == 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setText(value == DOT ? "" : (value > 99 ? "99+" : String.valueOf(value)));
            badge.setVisibility(View.VISIBLE);
        }
        if (listWidth > 0 && getCount() > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(listWidth / getCount(), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp.width = listWidth / getCount();
            }
            view.setLayoutParams(lp);
        }
        return view;
    }
}
