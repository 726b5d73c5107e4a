/*
 * A drop-down popup with two menu rows: the first opens a family member page or a watch list, and
 * the second opens group chat creation or shows a notice dialog. showAsDropDown sizes the popup to
 * fill the screen below the anchor and dims the activity window. Closing undoes that dimming and
 * steps the ViewFlipper back. There are two close paths: hideMenu, used by row clicks and by taps
 * outside the menu container, which restores state itself, sets menuHidden and posts dismiss; and
 * any other dismissal, such as the back key, which restores state in the OnDismissListener. The
 * menuHidden flag makes each path restore state and notify the callback only once.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.AddMemberWatchListActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberV2Activity;
import com.evdevan.xun.groupchat.activitys.GroupChatCreateActivity;
import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员菜单弹窗
 */

public class MemberMenuPopup extends PopupWindow {
    private AppCompatActivity activity;
    private ViewFlipper flipper;
    private View contentView;
    private DismissCallback dismissListener;
    private LinearLayout menuContainer;
    private BralalorApp app;
    /**
     * Captured once in the constructor from the current user's focus watch; a later change of
     * focus watch is not seen by an open popup.
     */
    private WatchData watch;
    /**
     * A value of 1 makes openMemberPage choose its target by watch count; any other value always
     * opens the family member page.
     */
    private int menuType;
    /**
     * Set by hideMenu so the OnDismissListener skips a second restore; the listener clears it
     * again.
     */
    private boolean menuHidden;

    public MemberMenuPopup(BralalorApp app,AppCompatActivity activity, int menuType) {
        super(activity);
        this.app = app;
        this.watch = app.getCurUser().getFocusWatch();
        this.menuType = menuType;
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_member_menu_container, null);
        flipper = (ViewFlipper)contentView.findViewById(R.id.menu_flipper);
        menuContainer = contentView.findViewById(R.id.menu_container);
        // First row: top background, 8dp top padding and a hidden icon.
        View menuView = inflater.inflate(R.layout.layout_member_menu, null);
        menuView.setBackgroundResource(R.drawable.member_menu_bg_up);
        menuView.setPadding(0, (int)DensityUtil3.dp2px(activity,8.0f),0,0);
        ((TextView)menuView.findViewById(R.id.member_menu_tv)).setText(activity.getString(R.string.add_watch_text00));
        ImageView appimg = (ImageView)menuView.findViewById(R.id.member_menu_iv);
        appimg.setBackgroundResource(R.drawable.add_watch_icon);
        appimg.setVisibility(View.GONE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the target page before closing the menu.
                openMemberPage(activity);
                hideMenu();
            }
        });
        menuContainer.addView(menuView);

        // Second row: bottom background, 8dp bottom padding and a hidden icon.
        View familyMenuView = inflater.inflate(R.layout.layout_member_menu, null);
        familyMenuView.setBackgroundResource(R.drawable.member_menu_bg_down);
        ((TextView)familyMenuView.findViewById(R.id.member_menu_tv)).setText(activity.getString(R.string.add_chat_text00));
        familyMenuView.setPadding(0, 0, 0, (int)DensityUtil3.dp2px(activity,8.0f));
        ImageView menuImg = (ImageView)familyMenuView.findViewById(R.id.member_menu_iv);
        menuImg.setBackgroundResource(R.drawable.icon_chat_add);
        menuImg.setVisibility(View.GONE);
        familyMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Group chat creation opens only when more than one admin device supports
                // multi-chat; otherwise a one-button notice dialog is shown instead.
                if(hasMultiChatAdminsCheck()){
                    Intent createGroupChatIntent = new Intent(activity, GroupChatCreateActivity.class);
                    activity.startActivity(createGroupChatIntent);
                    hideMenu();
                }else{
                    List<XunBottomNormalDialog.DialogItem> modeItems = new ArrayList<>();
                    XunBottomNormalDialog.DialogItem mode1 = new XunBottomNormalDialog.DialogItem(activity.getString(R.string.content_chat_text00), "");
                    modeItems.add(mode1);

                    // Title, subtitle, icon and cancel button are hidden, so the only action is
                    // the confirm button, which just dismisses the dialog.
                    XunBottomNormalDialog dialog = new XunBottomNormalDialog(activity, activity.getString(R.string.content_chat_text00), null, false, 16f, activity.getString(R.string.txt_i_know), "");
                    dialog.setSubtitleVisible(false)
                            .setTitleVisible(false)
                            .setIconVisible(false)
                            .hideCancelButton()
                            .setItems(modeItems)
                            .setConfirmCallback(() -> {
                                dialog.dismiss();
                                return null;
                            })
                            .show();
                    // The menu is hidden in both branches once the row has acted.
                    hideMenu();
                }
            }
        });
        menuContainer.addView(familyMenuView);
        // Moves the flipper forward one child while the popup is open; both close paths call
        // showPrevious, so the forward and back calls must stay balanced.
        flipper.showNext();

        // 设置弹窗的View
        this.setContentView(contentView);
        // 设置弹窗的宽
        this.setWidth((int)DensityUtil3.dp2px(activity,212.0f));
        // 设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可点击
        this.setTouchable(true);
        // 设置弹窗可获取焦点
        this.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹窗的背景
        this.setBackgroundDrawable(dw);
        // 为弹出窗口实现监听类
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop, getBottom, getLeft and getRight are relative to the container's parent,
                // while event coordinates are relative to contentView.
                int top = contentView.findViewById(R.id.menu_container)
                        .getTop();
                int bottom = contentView.findViewById(R.id.menu_container)
                        .getBottom();
                int left = contentView.findViewById(R.id.menu_container)
                        .getLeft();
                int right = contentView.findViewById(R.id.menu_container)
                        .getRight();

                int touchBottom = (int) event.getY();
                int touchLeft = (int) event.getX();

                // 如果触摸位置在菜单外面则销毁
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only ACTION_UP can close the menu. For example, with the container spanning
                    // y 20 to 200, a release at y 250 calls hideMenu; a point exactly on an edge
                    // counts as inside.
                    if (touchBottom < top || touchBottom > bottom
                            || touchLeft < left || touchLeft > right) {
                        hideMenu();
                    }
                }
                // Every event on the content view is consumed, including down and move events.
                return true;
            }

        });
        setOnDismissListener(new OnDismissListener() {

            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                // Undoes the flip and the background dimming when the popup closes by any path,
                // e.g. outside touch or back key, unless hideMenu has already done so.
                if (menuHidden) {
                    // Clearing the flag lets a later showing of the same popup take the normal
                    // restore path.
                    menuHidden = false;
                    return;
                }
                flipper.showPrevious();
                setWindowAlpha(activity, 1f);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

    }

    /**
     * With menuType 1, exactly one watch opens the family page for the focus watch, while a null
     * list or any other count, such as 3 watches, opens the watch list. Other menu types always
     * open the family page.
     */
    private void openMemberPage(Activity activity){
        if(menuType == 1){
            if(app.getWatchList() != null && app.getWatchList().size() == 1){
                Intent intent = new Intent(activity, FamilyMemberV2Activity.class);
                // The family id comes from the watch captured at construction.
                intent.putExtra("family_id", watch.getFamilyId());
                activity.startActivity(intent);
            }else{
                Intent intent = new Intent(activity, AddMemberWatchListActivity.class);
                activity.startActivity(intent);
            }
        }else{
            Intent intent = new Intent(activity, FamilyMemberV2Activity.class);
            intent.putExtra("family_id", watch.getFamilyId());
            activity.startActivity(intent);
        }
    }

    /**
     * Counts admin watches whose device-type configuration enables multi-chat; two supporting
     * admins give true, and one or none give false.
     */
    private boolean hasMultiChatAdminsCheck(){
        // 统计支持多人群聊的管理设备数量
        ArrayList<WatchData> adminWatchList = app.getCurUser().getAdminList();
        int adminCount = 0;
        for (int i = 0; i < adminWatchList.size(); i++) {
            WatchData adminWatchData = adminWatchList.get(i);
            if (app.getConfigFormDeviceType(adminWatchData.getDeviceType(), adminWatchData.getVerCur(), adminWatchData.getMachSn()).getSwitch_multi_chat()) {
                adminCount++;
            }
        }
        return adminCount > 1;
    }

    /**
     * Notifies the callback and restores the flipper and window alpha at once, sets menuHidden so
     * onDismiss does not repeat the work, then dismisses after 10 ms.
     */
    private void hideMenu(){
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        flipper.showPrevious();
        setWindowAlpha(activity, 1f);
        menuHidden = true;

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the click and touch handlers calling it do.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        },10);
    }

    /**
     * Exactly 1 clears the dim-behind flag, and any other value sets it; showAsDropDown passes 0.4
     * and both close paths pass 1.
     */
    public void setWindowAlpha(Activity ctx, float bgAlpha) {
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ctx.getWindow().setAttributes(lp);
    }

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Overrides the constructor's WRAP_CONTENT height with the screen height minus the anchor's
     * visible bottom, for example 2340 - 300 = 2040 px, so taps below the menu still reach the
     * content view's touch listener. The window is dimmed only after the popup is shown.
     */
    @Override
    public void showAsDropDown(View parent) {
        Rect frame = new Rect();
        parent.getGlobalVisibleRect(frame);
        setHeight(parent.getResources().getDisplayMetrics().heightPixels - frame.bottom);
        super.showAsDropDown(parent);
        setWindowAlpha(activity, 0.4f);
    }

    public interface DismissCallback {
        /**
         * 当popup windows消失时回调的方法
         */
        void onDismiss();
    }

}
