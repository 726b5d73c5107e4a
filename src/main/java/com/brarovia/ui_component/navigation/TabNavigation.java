package com.brarovia.ui_component.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.brarovia.ui_component.R;

import java.util.List;

/**
 * TabNavigation is a horizontal tab navigation bar that supports customization of text size,
 * padding, colors for selected/normal states, and background for selected/normal states.
 */
public class TabNavigation extends LinearLayout {

    /**
     * Children are rebuilt from this list in order, so child index i always belongs to title i.
     * updateTabStyle casts every child to TextView on that basis.
     */
    private List<String> tabTitles;
    /**
     * Reset to 0 whenever the titles are set or the tabs are rebuilt.
     */
    private int selectedPosition = 0;
    private int textSize;
    private int horizontalPadding;
    private int verticalPadding;
    private int selectedTextColor;
    private int normalTextColor;
    /**
     * A value of -1 means no background resource. In that case updateTabStyle leaves the tab's
     * current background in place.
     */
    private int selectedBackground;
    private int normalBackground;
    private Paint paint;

    /**
     * Listener for tab selection events.
     */
    public interface OnTabSelectedListener {
    }

    public TabNavigation(Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * Adds a tab with the specified title and position to the navigation bar.
     *
     * @param title    The title text to display on the tab.
     * @param position The index position of the tab (0-based).
     */
    private void addTab(String title, int position) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        // textSize already holds pixels, hence COMPLEX_UNIT_PX. Passing it as sp would scale it a
        // second time.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tab.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        tab.setLayoutParams(params);

        tab.setOnClickListener(v -> onTabClicked(position, v));

        addView(tab);
        // This must follow addView, because updateTabStyle finds the tab by child index and
        // ignores positions not yet added.
        updateTabStyle(position, position == selectedPosition);
    }

    /**
     * Exactly two tabs are centred only when they fit, and any other count is left-aligned.
     * Nothing changes for null or empty titles.
     */
    private void updateGravity() {
        if (tabTitles != null && !tabTitles.isEmpty()) {
            if (tabTitles.size() == 2) {
                if (isOverflowing()) {
                    // 溢出，居左显示
                    setGravity(Gravity.START);
                } else {
                    // 不溢出，居中显示
                    setGravity(Gravity.CENTER);
                }
            } else {
                // 大于两个 item，固定居左显示
                setGravity(Gravity.START);
            }
            requestLayout();
        }
    }

    /**
     * Initializes default attribute values and parses custom XML attributes.
     *
     * @param context The context used to retrieve styled attributes.
     * @param attrs   The attribute set from XML, or null if not using XML.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // 默认值设置
        setOrientation(LinearLayout.HORIZONTAL);
        // This is only the default. updateGravity may change it once titles exist and the view has
        // a width.
        setGravity(Gravity.START);
        paint = new Paint();

        // attrs is null for the one-argument constructor, and then every read below falls back to
        // its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabNavigation);

        // 读取属性
        textSize = a.getDimensionPixelSize(R.styleable.TabNavigation_tabTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        horizontalPadding = a.getDimensionPixelSize(R.styleable.TabNavigation_tabHorizontalPadding,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        verticalPadding = a.getDimensionPixelSize(R.styleable.TabNavigation_tabVerticalPadding,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        selectedTextColor = a.getColor(R.styleable.TabNavigation_selectedTextColor, Color.BLUE);
        normalTextColor = a.getColor(R.styleable.TabNavigation_normalTextColor, Color.BLACK);
        selectedBackground = a.getResourceId(R.styleable.TabNavigation_selectedBackground, -1);
        normalBackground = a.getResourceId(R.styleable.TabNavigation_normalBackground, -1);

        a.recycle();
    }

    /**
     * 辅助方法：判断当前内容是否超出了可用宽度
     */
    private boolean isOverflowing() {
        // Only the two-tab case is measured. Other counts never count as overflowing.
        if (tabTitles == null || tabTitles.size() != 2) return false;

        // 获取控件实际可用宽度（总宽度 - Padding）
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, which is why updateGravity is posted to run after layout.
        if (availableWidth <= 0) return false; // 控件还没测量完成，默认不溢出

        // 测试每个 Item 的宽度
        paint.setTextSize(textSize);

        // 计算第一个和第二个 Item 的总宽度
        // 标准宽度 = 文字宽度 + 左右 Padding
        float width1 = paint.measureText(tabTitles.get(0)) + (horizontalPadding * 2);
        // Example: titles measuring 60px and 80px with 32px horizontal padding give 124 + 144 =
        // 268px.
        float width2 = paint.measureText(tabTitles.get(1)) + (horizontalPadding * 2);

        float totalContentWidth = width1 + width2;

        // 容器也要预留一点空间
        float containerPadding = getResources().getDisplayMetrics().density * 16;

        // 16dp is reserved on top. At density 2, 268 + 32 = 300px must not exceed the available
        // width.
        return totalContentWidth + containerPadding > availableWidth;
    }

    /**
     * Handles tab click events and updates selection.
     *
     * @param position The position of the clicked tab.
     */
    private void onTabClicked(int position, View tabView) {
        // Clicking the tab that is already selected does nothing.
        if (position != selectedPosition) {
            setSelectedPosition(position);
        }
    }

    /**
     * 刷新所有 Tab 的颜色和背景（当颜色配置改变时调用）
     */
    private void refreshTabColors() {
        // Only recolours the existing tabs; the selection and the layout are kept.
        for (int i = 0; i < getChildCount(); i++) {
            boolean isSelected = (i == selectedPosition);
            updateTabStyle(i, isSelected);
        }
    }

    /**
     * 重建所有 Tab（当文字大小或 padding 改变时调用）
     */
    private void refreshTabTitles() {
        // Rebuilding through setTabTitles also resets the selection to the first tab.
        if (tabTitles != null) {
            setTabTitles(tabTitles);
        }
    }

    /**
     * 更新 Tab 的样式（内部使用）
     *
     * @param position   Tab 位置
     * @param isSelected 是否为选中状态
     */
    private void updateTabStyle(int position, boolean isSelected) {
        if (position < 0 || position >= getChildCount()) return;
        TextView tab = (TextView) getChildAt(position);
        if (tab == null) return;

        tab.setTextColor(isSelected ? selectedTextColor : normalTextColor);

        // With -1 the background is not touched, so a tab changing state keeps whatever background
        // it had before.
        if (isSelected && selectedBackground != -1) {
            tab.setBackgroundResource(selectedBackground);
        } else if (!isSelected && normalBackground != -1) {
            tab.setBackgroundResource(normalBackground);
        }
    }

    /**
     * Gets the currently selected tab position.
     *
     * @return Index of the selected tab (0-based).
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Gets the total number of tabs currently displayed.
     *
     * @return Number of tabs, or 0 if tabTitles is null.
     */
    public int getTabCount() {
        return tabTitles != null ? tabTitles.size() : 0;
    }

    /**
     * 设置选中和未选中状态的背景资源
     *
     * @param selectedBg 选中状态的背景资源 ID
     * @param normalBg   未选中状态的背景资源 ID（-1 表示不设置背景）
     */
    public void setBackgroundResources(int selectedBg, int normalBg) {
        this.selectedBackground = selectedBg;
        this.normalBackground = normalBg;
        refreshTabColors();
    }

    /**
     * 动态设置选中的标签位置
     *
     * @param position 新的选中位置（0-based）
     */
    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored. When there are no tabs, that includes every
        // position.
        if (position < 0 || position >= getChildCount()) return;

        // 先取消之前选中的状态
        updateTabStyle(selectedPosition, false);

        selectedPosition = position;

        // 设置新的选中状态
        updateTabStyle(position, true);
    }

    /**
     * 设置标签的 padding（水平和垂直）
     *
     * @param horizontal 水平 padding（像素）
     * @param vertical   垂直 padding（像素）
     */
    public void setTabPadding(int horizontal, int vertical) {
        this.horizontalPadding = horizontal;
        this.verticalPadding = vertical;
        refreshTabTitles();
    }

    /**
     * 动态设置标签文本大小
     *
     * @param size 新的文本大小（像素）
     */
    public void setTabTextSize(int size) {
        this.textSize = size;
        refreshTabTitles();
    }

    /**
     * Sets the tab titles to display and rebuilds the navigation bar.
     *
     * @param titles List of tab title strings. If null or empty, no tabs will be shown.
     */
    public void setTabTitles(List<String> titles) {
        this.tabTitles = titles;
        // The previous selection is dropped, even if the new list is the same one passed again.
        selectedPosition = 0;

        removeAllViews();

        // Null or empty leaves the bar with no children, and getTabCount then returns 0.
        if (titles == null || titles.isEmpty()) {
            return;
        }

        // 添加所有标签
        for (int i = 0; i < titles.size(); i++) {
            addTab(titles.get(i), i);
        }

        // 初始设置对齐方式
        post(this::updateGravity); // 使用 post 确保在 layout 后执行
    }

    /**
     * 动态设置选中和未选中状态的文本颜色
     *
     * @param selected 选中状态的文本颜色（@ColorInt）
     * @param normal   未选中状态的文本颜色（@ColorInt）
     */
    public void setTextColors(@ColorInt int selected, @ColorInt int normal) {
        this.selectedTextColor = selected;
        this.normalTextColor = normal;
        refreshTabColors();
    }

    /**
     * 设置标签选择监听器（当前不保存监听器）
     *
     * @param listener 监听器对象
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {

    }

    public TabNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TabNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
