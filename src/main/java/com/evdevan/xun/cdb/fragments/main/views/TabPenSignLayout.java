/*
 * Shows a row of indicator icons, one per pen, with one of them drawn as selected. setPens stores
 * the list and calls refreshSigns, which creates an ImageView per pen, records it with the pen's
 * eid in signs, and adds it to this LinearLayout. selectSign later moves the selected image to the
 * icon whose eid matches. The signs list and the child views are kept in step, and selectedIndex
 * always points into signs after a build.
 */
package com.evdevan.xun.cdb.fragments.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;

public class TabPenSignLayout extends LinearLayout {

    /**
     * Pairs a pen's eid with its indicator icon, so selectSign can find the icon for a pen without
     * going back to the pen list.
     */
    static class PenSignItem {
        String eid;
        ImageView icon;

        public PenSignItem(String eid, ImageView icon) {
            this.eid = eid;
            this.icon = icon;
        }
    }

    private Context context;

    private ArrayList<PenData > pens = new ArrayList<>();

    private ArrayList<PenSignItem > signs = new ArrayList<>();

    /**
     * Index into signs of the icon currently shown as selected; it starts at the first icon.
     */
    private int selectedIndex = 0;

    /**
     * Icons are rebuilt only when the number of pens changes; a new list of the same size keeps
     * the existing icons and the eids they were built with.
     */
    private void refreshSigns() {
        if(pens == null || pens.isEmpty()) {
            LogUtil.e("penList is null.");
            return;
        }
        if(!signs.isEmpty()) {
            LogUtil.e("imgs is not null.");
            if(pens.size() == signs.size()) {
                LogUtil.e("no list change.");
                return;
            }
            // the pen list changed: drop the old signs before rebuilding them
            for (PenSignItem item : signs) {
                removeView(item.icon);
            }
            signs.clear();
            // When the list shrinks past the selection, the selection falls back to the first
            // icon; for example, with the fourth icon selected (index 3) and a new list of 2 pens,
            // the index becomes 0.
            if(selectedIndex >= pens.size()) {
                selectedIndex = 0;
            }
        }

        for (int i = 0; i < pens.size(); i++) {
            ImageView icon = new ImageView(context);
            ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // MarginLayoutParams margins are in pixels, so icons sit 12 pixels apart whatever the
            // screen density.
            layoutParams.setMarginStart(6);
            layoutParams.setMarginEnd(6);
            icon.setLayoutParams(layoutParams);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setImageResource(R.mipmap.ic_cdb_tab_sign_nor);
            PenSignItem item = new PenSignItem(pens.get(i).getEid(), icon);
            signs.add(item);
            addView(icon);
        }

        signs.get(selectedIndex).icon.setImageResource(R.mipmap.ic_cdb_tab_sign_sel);
        invalidate();

    }

    public TabPenSignLayout(Context context) {
        super(context);
        this.context = context;
    }

    public TabPenSignLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TabPenSignLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setPens(ArrayList<PenData> pens) {
        this.pens = pens;
        refreshSigns();
    }

    /**
     * The previous icon is reset before the search, so an eid that matches no icon leaves no icon
     * drawn as selected while selectedIndex keeps its old value; eid must be non-null, because
     * equals is called on it.
     */
    public void selectSign(String eid) {
        // unselect last
        signs.get(selectedIndex).icon.setImageResource(R.mipmap.ic_cdb_tab_sign_nor);
        // selected this
        for (int i = 0; i < signs.size(); i++) {
            if(eid.equals(signs.get(i).eid)) {
                signs.get(i).icon.setImageResource(R.mipmap.ic_cdb_tab_sign_sel);
                selectedIndex = i;
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
