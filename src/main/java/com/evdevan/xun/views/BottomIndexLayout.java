/*
 * Shows a horizontal row of indicator icons, one per count, with the icon at selectedIndex drawn
 * in the selected image. setCount rebuilds the whole row through rebuildViews, and selectIndex
 * moves the highlight by swapping images on the existing icons. selectedIndex is shared by both
 * methods and is the only record of which icon is highlighted.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;

/**
 * 底部手表选择控件
 */
public class BottomIndexLayout extends LinearLayout {

    /**
     * Kept so rebuildViews can create the icon ImageViews.
     */
    private Context context;
    private ArrayList<IndexHolder> items = new ArrayList<>();
    private int selectedIndex = 0;
    private int count = 0;

    public BottomIndexLayout(Context context) {
        super(context);
        this.context = context;

    }

    public BottomIndexLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BottomIndexLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Drops all icons and creates count fresh unselected ones, then highlights selectedIndex.
     * selectedIndex keeps its value across rebuilds; if it is no longer below count it moves to
     * the last icon.
     */
    private void rebuildViews() {

        removeAllViews();
        items.clear();

        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(context);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp, so the gap between icons looks smaller on
            // denser screens.
            params.setMarginStart(6);
            params.setMarginEnd(6);
            icon.setLayoutParams(params);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setImageResource(R.drawable.icon_bottom_index_unselected);

            IndexHolder holder = new IndexHolder(icon);
            items.add(holder);
            addView(icon);
        }

        //标记当前选中项
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        items.get(selectedIndex).icon.setImageResource(R.drawable.icon_bottom_index_selected);

        invalidate();
    }

    public void setCount(int count) {
        // A count of zero is ignored and the current icons stay. A positive count replaces them
        // all.
        if (count == 0) return;
        this.count = count;
        rebuildViews();
    }

    public void selectIndex(int index) {
        // The index is checked against items.size(), so a call made before setCount, or with an
        // index outside the row, does nothing.
        if (index < 0 || index >= items.size()) {
            return;
        }

        if (items.size() == 0) {
            return;
        }

        // The old icon is reset first. If index equals selectedIndex, the loop below sets it back
        // to selected.
        items.get(selectedIndex).icon.setImageResource(R.drawable.icon_bottom_index_unselected);

        for (int i = 0; i < items.size(); i++) {
            if (i == index) {
                items.get(i).icon.setImageResource(R.drawable.icon_bottom_index_selected);
                selectedIndex = i;
                break;
            }
        }


        LogUtil.e("gan--- selectWatch:    invalidate()");
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Holds the icon view for one position in items.
     */
    static class IndexHolder{

        public IndexHolder(ImageView icon) {
            this.icon = icon;
        }

        ImageView icon;
    }


}
