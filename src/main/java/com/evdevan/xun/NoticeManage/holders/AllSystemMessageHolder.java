/*
 * Binds one system or notice message to a RecyclerView row: it shows the message time, title, body
 * and an optional rounded picture, sets tap navigation by message type, and opens a popup on long
 * press. The popup deletes this message or, after a confirmation dialog, every message of the
 * current user. The sourceType given at construction picks the store for deletions (5 selects
 * SystemMessageDao, any other value NoticeMessageDao) and decides whether taps are reported
 * through BaiDuStatCollect. After each deletion a ConnectEvent is posted in order on the "connect"
 * LiveEventBus channel so that listeners can refresh.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.NoticeMessageDao;
import com.welderex.wear.SystemMessageDao;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.message.system.bean.SystemMessage;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.RecommendAppView;
import com.evdevan.xun.views.cornertextview.BorderTextView;

public class AllSystemMessageHolder extends RecyclerView.ViewHolder {
    private Group timeGroup;
    private BorderTextView timeView;
    private CardView cardView;
    private TextView titleView;
    private TextView contentView;
    private ImageView picView;
    private Activity activity;
    private CallOptionPopup popupWindow;
    private int sourceType;
    /**
     * Looks up every child view once per holder so that bind can reuse them when the row is
     * recycled; the activity is kept for Glide, navigation, popups and access to the application
     * object.
     */
    public AllSystemMessageHolder(View itemView,Activity activity, int sourceType) {
        super(itemView);
        this.activity = activity;
        this.sourceType = sourceType;
        timeGroup = itemView.findViewById(2131363634);
        timeView = itemView.findViewById(2131367790);
        timeView.setContentColorResource(2131099892);
        cardView = itemView.findViewById(2131362974);
        titleView = itemView.findViewById(2131369413);
        contentView = itemView.findViewById(2131368227);
        picView = itemView.findViewById(2131364061);
    }

    /**
     * The time group is made visible for every row, showing this message's own time as formatted
     * by TimeUtil.getTime2.
     */
    public void bind(SystemMessage message,String lastDay) {
        timeGroup.setVisibility(View.VISIBLE);
        timeView.setText(TimeUtil.getTime2(message.getTime()));

        titleView.setText(message.getTitle());
        contentView.setText(message.getContent());

        // Only a non-empty picture URL starts a load; otherwise the view is set to GONE so a
        // recycled row takes no space for a picture.
        if (!TextUtils.isEmpty(message.getPicUrl())){
            RequestBuilder<Drawable> builder = Glide.with(activity)
                    .load(message.getPicUrl())
                    .transform(new RecommendAppView.RoundedCornersTransformation(activity, false));
            // Glide shows the placeholder while loading and then cross-fades to the rounded-corner
            // result.
            builder.transition(DrawableTransitionOptions.withCrossFade()).placeholder(2131233489).into(picView);
            picView.setVisibility(View.VISIBLE);
        }else {
            picView.setVisibility(View.GONE);
        }

        // Type "0" has no target, so both listeners are cleared and a recycled row cannot navigate
        // using an earlier message's listener.
        if (message.getType().equals("0")) {
            picView.setOnClickListener(null);
            cardView.setOnClickListener(null);
        } else if (message.getType().equals("1") || message.getType().equals("2")) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Source type 5 records stat event 152 before navigating; other source types
                    // navigate without it.
                    if(sourceType==5) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(activity,
                                152);
                    }
                    // Type "1" treats hrefUrl as a web address; type "2" treats it as the class
                    // name of an activity.
                    if (message.getType().equals("1")) {
                        // URLs containing the whitelist request path open with the false flag and
                        // no channel; every other URL gets a channel from onGetChannalByUrl, with
                        // "channel_sub_find" passed along.
                        if (message.getHrefUrl() != null && message.getHrefUrl().contains("/common/whitelistRequestSend"))//设备添加白名单功能
                            WebViewUtil.onNextPage(activity, message.getHrefUrl(), false);
                        else {
                            String channel = WebViewUtil.onGetChannalByUrl(message.getHrefUrl(), false, "channel_sub_find");
                            WebViewUtil.onNextPage(activity, message.getHrefUrl(), channel);
                        }
                    } else {
                        // The component is built with this app's own package name, so hrefUrl must
                        // name an activity registered under that package.
                        ComponentName component = new ComponentName(activity.getPackageName(), message.getHrefUrl());
                        Intent intent = new Intent();
                        intent.setComponent(component);
                        activity.startActivity(intent);
                    }
                }
            };
            // The picture and the card share one listener, so a tap on either opens the same
            // target.
            picView.setOnClickListener(clickListener);
            cardView.setOnClickListener(clickListener);
        }
        cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                VibratorUtil.vibrateShort(activity.getApplicationContext());
                // Each long press builds a new popup and stores it in the field so that the button
                // callbacks can dismiss it.
                popupWindow = new CallOptionPopup(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        if(sourceType==5) {
                            // Removes only this message for the current user's eid; the value 2 is
                            // passed to the DAO unchanged.
                            SystemMessageDao.getInstance(activity.getApplicationContext())
                                    .deleteMessage(((BralalorApp) activity.getApplication()).getCurUser().getEid(),message,2);
                        } else {
                            NoticeMessageDao.getInstance(activity.getApplicationContext())
                                    .deleteMessage(((BralalorApp) activity.getApplication()).getCurUser().getEid(),message, 2);
                        }
                        //更新UI控件
                        ConnectEvent cn = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                        // Posting the clear action lets list observers reload once the deletion
                        // has run.
                        LiveEventBus.get("connect").postOrderly(cn);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        // Clearing everything cannot be undone, so clearAll runs only from the
                        // confirm callback of the bottom dialog.
                        XunBottomSingleDialogHelper.showTitleSubtitleContentDialog((AppCompatActivity) activity,
                                activity.getString(2131887198),
                                activity.getString(2131887196),
                                activity.getString(2131886966),
                                activity.getString(2131887191),
                                () -> clearAll());
                    }

                    private void clearAll() {
                        if(sourceType==5) {
                            SystemMessageDao.getInstance(activity.getApplicationContext()).deleteAll(((BralalorApp) activity.getApplication()).getCurUser().getEid());
                        } else {
                            NoticeMessageDao.getInstance(activity.getApplicationContext()).deleteAll(((BralalorApp)activity.getApplication()).getCurUser().getEid());
                        }

                        //更新UI控件
                        ConnectEvent cn = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                        // The notice_type extra of 100 sets this event apart from the single
                        // delete, which posts the same action with no extra.
                        cn.putExtra("notice_type", 100);
                        LiveEventBus.get("connect").postOrderly(cn);
                    }
                },null,null);
                // The popup is centred on a view looked up in the activity's layout, not on the
                // card that was pressed.
                popupWindow.showAtLocation((View) activity.findViewById(2131367622),
                        Gravity.CENTER, 0, 0);

                // Returning true consumes the long press, so the card's click listener does not
                // fire when the finger lifts.
                return true;
            }
        });
    }
}
