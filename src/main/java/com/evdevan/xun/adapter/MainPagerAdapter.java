/*
 * Supplies a FragmentPagerAdapter with one page per TabItemInfo entry, plus a matching tab view
 * for each. getTabView inflates a tab layout and fills its title and icon from the entry's
 * resources. getItem returns the entry's fragment, or null if that lookup throws. The page count
 * follows the size of the tabs list, which is held by reference.
 */
package com.evdevan.xun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.R;

import com.evdevan.xun.beans.TabItemInfo;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<TabItemInfo> tabs;
    private Context context;

    public MainPagerAdapter(Context context, FragmentManager fragmentManager, List<TabItemInfo> tabs) {
        super(fragmentManager);
        this.context = context;
        this.tabs = tabs;
    }

    public View getTabView(int position) {
        TabItemInfo tabItemInfo = tabs.get(position);
        // Every call inflates a fresh view with no parent, so the caller is responsible for
        // attaching it, for example to a tab.
        View tab = LayoutInflater.from(context).inflate(2131559702, null);
        TextView textView = (TextView) tab.findViewById(R.id.title);
        textView.setText(tabItemInfo.getNameResource());
        ImageView icon = (ImageView) tab.findViewById(2131363853);
        icon.setImageResource(tabItemInfo.getIconResource());

        return tab;
    }

    @Override
    public Fragment getItem(int i) {
        try {
            return tabs.get(i).getFragmentClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
