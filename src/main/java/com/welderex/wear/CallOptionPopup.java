/*
 * Builds a full-screen transparent popup whose visible part is a menu taken from one of several
 * layouts, chosen by which constructor runs. Each constructor inflates its layout, attaches the
 * caller's listeners to rows or buttons, and installs a touch listener that dismisses the popup
 * when a finger lifts outside the menu's bounds. Where a constructor registers the popup on the
 * call button, a tap reaches onClick. onClick flips the shared call flag on the application
 * object, shows a toast and posts an event on the "connect" bus. showBelow and its two aliases
 * place the menu by setting its margins, then show the window at the screen origin.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话选项弹窗：支持通话模式切换、按锚点定位菜单，点击菜单外区域时关闭。
 */
public class CallOptionPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Root of the inflated layout. showBelow, applyRowBackgrounds and dpToPx all look up views or
     * resources through it, so a constructor must set it before any of them runs.
     */
    private View contentView;
    /**
     * Only the constructors whose layouts contain these ids set them. The title constructor leaves
     * all four null, and the isNeedTitle constructor leaves buttonFour null.
     */
    private ImageButton buttonOne, buttonTwo, buttonThree, buttonFour;
    /**
     * rowOne is looked up by the call-fast constructor and by the dialog_pattern constructors
     * other than the isNeedTitle one. firstRow and secondRow are set only by the call-fast
     * constructor, which attaches the caller's listeners to them.
     */
    private RelativeLayout rowOne, firstRow, secondRow;
    /**
     * Application object holding the shared call-mode flag; constructors read it and onClick flips
     * it.
     */
    private BralalorApp app;
    private ImageButton callButton;
    /**
     * Switched to the headset-mode string only when the flag is set at construction time;
     * otherwise it keeps the layout's text. It is not refreshed after onClick.
     */
    private TextView callModeLabel;


    /**
     * 构造函数
     *
     * @param context ：上下文对象
     * @param title   ：标题
     * @param cancelListener ：取消按钮的点击监听
     */
    public CallOptionPopup(Activity context, String title, View.OnClickListener cancelListener) {
        // Inflates the restore-default option layout, writes the title and gives cancelListener to
        // the cancel button; the call button is not wired here.
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (BralalorApp) context.getApplication();
        // Inflated with a null root, so the layout root's own size attributes have no parent to
        // apply to; the window size comes from the MATCH_PARENT width and height set below.
        contentView = inflater.inflate(R.layout.dialog_restore_default_option, null);
        TextView tv = contentView.findViewById(R.id.title);
        tv.setText(title);

        ImageButton cancel = contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(cancelListener);
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key input such as Back while shown.
        this.setFocusable(true);
        // Fully transparent background: only the menu is drawn, while the window still covers the
        // whole screen and receives every touch.
        ColorDrawable dw = new ColorDrawable(0x00);
        this.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Bounds are taken from menu_container here, while the other constructors use
                // menu. getTop and its siblings are relative to that view's parent, but event
                // coordinates are relative to the content view, so the two agree only when the
                // container sits directly in the content view.
                int top = CallOptionPopup.this.getContentView().findViewById(R.id.menu_container).getTop();
                int bottom = CallOptionPopup.this.getContentView()
                        .findViewById(R.id.menu_container).getBottom();
                int left = CallOptionPopup.this.getContentView()
                        .findViewById(R.id.menu_container).getLeft();
                int right = CallOptionPopup.this.getContentView()
                        .findViewById(R.id.menu_container).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();

                // Only the finger-up position decides: a lift outside the rectangle dismisses, and
                // any other action is ignored.
                boolean isTOuch = event.getAction() == MotionEvent.ACTION_UP;
                if (isTOuch && (y < top || y > bottom || x < left || x > right)) {
                    dismiss();
                }

                // Returning true on ACTION_DOWN is what keeps later events of the gesture,
                // including ACTION_UP, coming to this listener.
                return true;
            }

        });
    }

    // 仅收集可见的行
    private void addIfVisible(List<View> list, View view) {
        // Null-safe, so a layout that lacks one of the ids contributes nothing instead of
        // throwing; GONE and INVISIBLE rows are both skipped.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            list.add(view);
        }
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 12dp at
        // density 1.333 gives 15.996 + 0.5 = 16.496, which becomes 16 px.
        return (int) (dp * contentView.getResources().getDisplayMetrics().density + 0.5f);
    }

    //控制背景圆角或平直角
    private void applyRowBackgrounds() {
        // Rows are collected in the order listed. That order, after hidden rows are dropped,
        // decides which row counts as first and which as last.
        List<View> visibleRows = new ArrayList<>();
        addIfVisible(visibleRows, contentView.findViewById(R.id.four_item_container));
        addIfVisible(visibleRows, contentView.findViewById(R.id.row_one));
        addIfVisible(visibleRows, contentView.findViewById(R.id.first_row));
        addIfVisible(visibleRows, contentView.findViewById(R.id.four_item_container2));
        addIfVisible(visibleRows, contentView.findViewById(R.id.second_row));
        addIfVisible(visibleRows, contentView.findViewById(R.id.three_in_one_row));

        int count = visibleRows.size();
        int verticalPadding = dpToPx(12f);
        for (int i = 0; i < count; i++) {
            View v = visibleRows.get(i);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null) {
                // Height is forced to wrap content, so the padding added below changes the row's
                // size.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.setLayoutParams(lp);
            }
            // Only the outer ends get 12dp of vertical padding; inner rows get none, and left and
            // right padding are left unchanged.
            int top = (i == 0) ? verticalPadding : 0;
            int bottom = (i == count - 1) ? verticalPadding : 0;
            v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), bottom);

            // With three visible rows, index 0 gets the top-rounded shape, index 1 the flat one
            // and index 2 the bottom-rounded one. A single row gets the all-round shape, and zero
            // rows leave everything unchanged.
            if (count == 1) {
                v.setBackgroundResource(R.drawable.menu_row_bg_all_round);
            } else if (i == 0) {
                v.setBackgroundResource(R.drawable.menu_row_bg_top_round);
            } else if (i == count - 1) {
                v.setBackgroundResource(R.drawable.menu_row_bg_bottom_round);
            } else {
                v.setBackgroundResource(R.drawable.menu_row_bg_flat);
            }
        }
    }

    //在锚点附近显示选项（menu），下方空间不足时显示在上方
    public void showBelow(View anchor) {
        // The menu's layout params must be margin params, because any other type fails this cast.
        // A fresh instance is created only when none are set.
        View menu = contentView.findViewById(R.id.menu);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) menu.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int offsetY = 0;
        // Offsets are measured against this view: the activity's decor view when the anchor's
        // context is an activity, otherwise the anchor's root view. Its screen position is
        // subtracted below, so the margin is relative to it.
        View screen = anchor.getContext() instanceof Activity ? ((Activity) anchor.getContext()).getWindow().getDecorView() : anchor.getRootView();
        int[] screenLocation = new int[2];
        screen.getLocationOnScreen(screenLocation);
        float density = anchor.getResources().getDisplayMetrics().density;

        // 左外边距120dp
        int leftPx = (int) (120 * density);
        // The left margin is a fixed 120dp; the anchor's x position plays no part.
        lp.leftMargin = leftPx;
        menu.setLayoutParams(lp);
        // 宽度固定200dp，高度不限
        int maxWidth = (int) (200 * density);
        int maxHeight = (int) (0 * density);
        // Measures with an exact 200dp width and unbounded height. The 0 size is ignored under
        // UNSPECIFIED, so measuredHeight is the menu's natural height at that width.
        menu.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.UNSPECIFIED)
        );
        int measuredHeight = menu.getMeasuredHeight();

        // Compares against the display height. Example at density 2 with the reference view's top
        // at 0: anchor y 1500, height 100 and menu 400 on a 1920 px display gives 2000 > 1920, so
        // the menu goes above at max(0, 1500 − 400 − 32 − 0 − 40) = 1028.
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        // 判断超出底部
        if (location[1] + anchor.getHeight() + measuredHeight > screenHeight) {
            // 改为显示在上方
            offsetY = Math.max(0, location[1] - measuredHeight - (int) (16 * density) - screenLocation[1] - (int) (20 * density)); // 16dp 间隔，防止紧贴
        } else {
            // Below case: the menu's top goes at the anchor's bottom, raised by 40dp, and unlike
            // the above case it is not clamped at 0. With anchor y 300 and height 100 at density
            // 2, the offset is 300 + 100 − 0 − 80 = 320.
            offsetY = location[1] + anchor.getHeight() - screenLocation[1] - (int) (40 * density);
        }

        // Setting the layout params a second time applies the new top margin on the next layout
        // pass.
        lp.topMargin = offsetY;
        menu.setLayoutParams(lp);

        // The window fills the screen from the origin, so where the menu appears depends only on
        // the margins set above.
        this.showAtLocation(screen, Gravity.NO_GRAVITY, 0, 0);
    }

    // The notice rows' names for showBelow.
    public void show(View anchor) {
        // Gives the same placement as showBelow, which already chooses between above and below.
        showBelow(anchor);
    }

    public void showAt(View anchor) {
        showBelow(anchor);
    }

    @Override
    public void onClick(View v) {
        // Only the call button is handled here. It reaches this method only from constructors that
        // register the popup as its listener, and the title and type constructors do not.
        if (v.getId() == R.id.call_button) {
                // Toggles the application-wide flag and toasts the mode just switched to: turning
                // it off shows call_hear, and turning it on shows call_headset.
                if (app.getmUseCall()) {
                    app.setmUseCall(false);
                    ToastUtil2.showToast(app.getApplicationContext(), app.getString(R.string.call_hear), Toast.LENGTH_SHORT);
                } else {
                    app.setmUseCall(true);
                    ToastUtil2.showToast(app.getApplicationContext(), app.getString(R.string.call_headset), Toast.LENGTH_SHORT);
                }
                // The flag is changed before the audio-mode event is posted in order on the
                // "connect" channel, so receivers already see the new value; the popup then
                // closes.
                ConnectEvent mConnectEvent = new ConnectEvent("com.evdevan.xun.action.change.audio.mode");
                LiveEventBus.get("connect")
                        .postOrderly(mConnectEvent);
                dismiss();
        }
    }

    /**
     * Builds through the two-listener dialog_pattern constructor, then gives i3 to buttonThree. A
     * non-null i0 makes rowOne visible and wires buttonFour; a null i0 leaves rowOne as the layout
     * defines it.
     */
    public CallOptionPopup(Activity context, View.OnClickListener i1, View.OnClickListener i2, View.OnClickListener i3, View.OnClickListener i0) {
        this(context, i1, i2);
        buttonThree.setOnClickListener(i3);
        if (i0 != null) {
            rowOne.setVisibility(View.VISIBLE);
            buttonFour.setOnClickListener(i0);
        }
    }

    /**
     * 构造函数
     *
     * @param context          ：上下文对象
     * @param i1：onclickListener
     * @param i2：onclickListener
     */
    public CallOptionPopup(Activity context, View.OnClickListener i1, View.OnClickListener i2, View.OnClickListener i3, View.OnClickListener i0, boolean showTop) {
        // Call-fast layout: the caller's listeners go on whole row containers rather than on the
        // buttons, and row backgrounds are fitted to whichever rows are visible.
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        app = (BralalorApp) context.getApplication();
        contentView = inflater.inflate(R.layout.dialog_call_fast, null);
        buttonOne = contentView.findViewById(R.id.buttonOne);
        buttonTwo = contentView.findViewById(R.id.buttonTwo);
        buttonThree = contentView.findViewById(R.id.buttonThree);
        buttonFour = contentView.findViewById(R.id.buttonFour);
        rowOne = contentView.findViewById(R.id.row_one);
        firstRow = contentView.findViewById(R.id.first_row);
        secondRow = contentView.findViewById(R.id.second_row);
        callButton = contentView.findViewById(R.id.call_button);
        callButton.setOnClickListener(this);

        callModeLabel = contentView.findViewById(R.id.call_mode_label);
        if (app.getmUseCall()) {
            callModeLabel.setText(R.string.call_headset_mode);
        }
        // i1 and i2 are attached to the row containers, so a tap anywhere in the row fires them.
        firstRow.setOnClickListener(i1);
        TextView tv = contentView.findViewById(R.id.text_one);
        tv.setText(context.getString(R.string.fast_answer_1_h));
        secondRow.setOnClickListener(i2);
        TextView tv1 = contentView.findViewById(R.id.text_two);
        tv1.setText(context.getString(R.string.cancel_txt));
        // Both four-item containers are hidden before applyRowBackgrounds runs, so they are left
        // out of its first and last choice.
        contentView.findViewById(R.id.four_item_container).setVisibility(View.GONE);
        contentView.findViewById(R.id.four_item_container2).setVisibility(View.GONE);
        if (i0 != null) {
            rowOne.setVisibility(View.VISIBLE);
            rowOne.setOnClickListener(i0);
        }
        // Must run after every visibility change above, because rows made visible later keep the
        // backgrounds chosen now.
        applyRowBackgrounds();
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Only this constructor marks the popup as outside-touchable.
        this.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00);
        this.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = CallOptionPopup.this.getContentView().findViewById(R.id.menu).getTop();
                int bottom = CallOptionPopup.this.getContentView()
                        .findViewById(R.id.menu).getBottom();
                int left = CallOptionPopup.this.getContentView()
                        .findViewById(R.id.menu).getLeft();
                int right = CallOptionPopup.this.getContentView()
                        .findViewById(R.id.menu).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();

                boolean isTOuch = event.getAction() == MotionEvent.ACTION_UP;
                if (isTOuch && (y < top || y > bottom || x < left || x > right)) {
                    dismiss();
                }

                return true;
            }

        });
    }

    /**
     * 构造函数
     *
     * @param context               ：上下文对象
     * @param onRepeatChooseClicked ：onclickListener
     * @param onResetClicked        ：onclickListener
     */
    public CallOptionPopup(Activity context, boolean isNeedTitle,
                           View.OnClickListener onRepeatChooseClicked,
                           View.OnClickListener onResetClicked,
                           View.OnClickListener onCancelClicked) {
        // Uses the dialog_pattern layout with three buttons for the three listeners; the call
        // button routes to onClick.
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (BralalorApp) context.getApplication();
        contentView = inflater.inflate(R.layout.dialog_pattern, null);

        buttonOne = contentView.findViewById(R.id.buttonOne);
        buttonTwo = contentView.findViewById(R.id.buttonTwo);
        buttonThree = contentView.findViewById(R.id.buttonThree);

        callButton = contentView.findViewById(R.id.call_button);
        callButton.setOnClickListener(this);

        callModeLabel = contentView.findViewById(R.id.call_mode_label);
        // text_one is replaced only when isNeedTitle is true; otherwise the layout's text stays.
        if (isNeedTitle) {
            TextView tv = contentView.findViewById(R.id.text_one);
            tv.setText(context.getString(R.string.dialog_pattern_ongoing_call));
        }
        if (app.getmUseCall()) {
            callModeLabel.setText(R.string.call_headset_mode);
        }

        buttonOne.setOnClickListener(onRepeatChooseClicked);
        buttonTwo.setOnClickListener(onResetClicked);
        buttonThree.setOnClickListener(onCancelClicked);
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00);
        this.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Uses the same outside-tap dismissal as the other constructors, measured against
                // the menu view.
                int top = CallOptionPopup.this.getContentView().findViewById(R.id.menu).getTop();
                int bottom = CallOptionPopup.this.getContentView().findViewById(R.id.menu).getBottom();
                int left = CallOptionPopup.this.getContentView().findViewById(R.id.menu).getLeft();
                int right = CallOptionPopup.this.getContentView().findViewById(R.id.menu).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                boolean isTouch = event.getAction() == MotionEvent.ACTION_UP;
                if (isTouch && (y < top || y > bottom || x < left || x > right)) {
                    dismiss();
                }
                return true;
            }

        });
    }

    /**
     * 构造函数
     *
     * @param context ：上下文对象
     * @param firstListener ：第一个按钮的点击监听
     * @param secondListener ：第二个按钮的点击监听
     */
    public CallOptionPopup(Activity context, View.OnClickListener firstListener, View.OnClickListener secondListener) {
        // Uses the dialog_pattern layout with two buttons. text_one and text_two get fixed
        // strings, the four-item containers are hidden, and rowOne stays as the layout defines it
        // unless the five-listener constructor changes it.
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (BralalorApp) context.getApplication();
        contentView = inflater.inflate(R.layout.dialog_pattern, null);

        buttonOne = contentView.findViewById(R.id.buttonOne);
        buttonTwo = contentView.findViewById(R.id.buttonTwo);
        buttonThree = contentView.findViewById(R.id.buttonThree);
        buttonFour = contentView.findViewById(R.id.buttonFour);
        rowOne = contentView.findViewById(R.id.row_one);

        callButton = contentView.findViewById(R.id.call_button);
        callButton.setOnClickListener(this);

        callModeLabel = contentView.findViewById(R.id.call_mode_label);
        if (app.getmUseCall()) {
            callModeLabel.setText(R.string.call_headset_mode);
        }

        buttonOne.setOnClickListener(firstListener);
        TextView tv = contentView.findViewById(R.id.text_one);
        tv.setText(context.getString(R.string.fast_answer_1_h));
        buttonTwo.setOnClickListener(secondListener);
        TextView tv1 = contentView.findViewById(R.id.text_two);
        tv1.setText(context.getString(R.string.cancel_txt));
        contentView.findViewById(R.id.four_item_container).setVisibility(View.GONE);
        contentView.findViewById(R.id.four_item_container2).setVisibility(View.GONE);
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00);
        this.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = CallOptionPopup.this.getContentView().findViewById(R.id.menu).getTop();
                int bottom = CallOptionPopup.this.getContentView().findViewById(R.id.menu).getBottom();
                int left = CallOptionPopup.this.getContentView().findViewById(R.id.menu).getLeft();
                int right = CallOptionPopup.this.getContentView().findViewById(R.id.menu).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                boolean isTouch = event.getAction() == MotionEvent.ACTION_UP;
                if (isTouch && (y < top || y > bottom || x < left || x > right)) {
                    dismiss();
                }
                return true;
            }

        });
    }

    public CallOptionPopup(int type, String title, Activity context,
                           View.OnClickListener onRepeatChooseClicked,
                           View.OnClickListener onResetClicked) {
        // The call button is looked up but given no listener, so onClick is never reached from a
        // popup built this way.
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (BralalorApp) context.getApplication();
        contentView = inflater.inflate(R.layout.dialog_pattern, null);

        buttonOne = contentView.findViewById(R.id.buttonOne);
        buttonTwo = contentView.findViewById(R.id.buttonTwo);
        buttonThree = contentView.findViewById(R.id.buttonThree);
        buttonFour = contentView.findViewById(R.id.buttonFour);
        rowOne = contentView.findViewById(R.id.row_one);

        callButton = contentView.findViewById(R.id.call_button);

        buttonOne.setOnClickListener(onRepeatChooseClicked);
        TextView tv = contentView.findViewById(R.id.text_one);
        tv.setText(context.getString(R.string.repeat_choose));

        buttonTwo.setOnClickListener(onResetClicked);
        TextView tv1 = contentView.findViewById(R.id.text_two);
        // type affects only the second label: 1 shows timer_reset, and any other value shows
        // dialog_restore_default.
        if (type == 1) {
            tv1.setText(context.getString(R.string.timer_reset));
        } else {
            tv1.setText(context.getString(R.string.dialog_restore_default));
        }
        contentView.findViewById(R.id.four_item_container).setVisibility(View.GONE);
        contentView.findViewById(R.id.four_item_container2).setVisibility(View.GONE);
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00);
        this.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = CallOptionPopup.this.getContentView().findViewById(R.id.menu).getTop();
                int bottom = CallOptionPopup.this.getContentView()
                        .findViewById(R.id.menu).getBottom();
                int left = CallOptionPopup.this.getContentView()
                        .findViewById(R.id.menu).getLeft();
                int right = CallOptionPopup.this.getContentView()
                        .findViewById(R.id.menu).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();

                boolean isTOuch = event.getAction() == MotionEvent.ACTION_UP;
                if (isTOuch && (y < top || y > bottom || x < left || x > right)) {
                    dismiss();
                }

                return true;
            }

        });
    }

}
