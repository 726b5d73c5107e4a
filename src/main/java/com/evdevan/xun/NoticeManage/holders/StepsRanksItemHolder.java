/*
 * Binds a step-ranking notice to a list row: it shows or hides the day header, sets the time, and
 * writes a content line that names whoever holds rank 1 in the ranking JSON. The constructor looks
 * up the row views once, and bind reuses them for each message the recycled row receives. A tap
 * opens ShareFamilyRanksActivity with the notice's raw content. A long press opens a popup: one
 * action sets status 2, saves the message and posts a clear event on the "connect" bus; the other
 * asks for confirmation in a bottom dialog before clearing the notice.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.NoticeTypeMapper;
import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.NoticeUtils;
import com.welderex.wear.NoticeItemBinder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.activitys.ShareFamilyRanksActivity;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.RanksStepsEntity;
import com.evdevan.xun.beans.UserData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StepsUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import java.util.ArrayList;

public class StepsRanksItemHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {
    private final Activity activity;
    private final BralalorApp app;
    private final TextView titleText;
    private final BorderTextView dateText;
    private final TextView timeText;
    private final TextView contentText;
    private final ImageView iconView;
    private final LinearLayout dateHeader;
    private final ImageView actionView;
    /**
     * Created again on each long press, and read by the popup's own click handlers to dismiss it.
     */
    private CallOptionPopup popupMenu;
    public StepsRanksItemHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        // The cast throws ClassCastException unless the application object is a BralalorApp.
        this.app = (BralalorApp) activity.getApplication();

        dateHeader = itemView.findViewById(R.id.layout_date_header);
        dateText = itemView.findViewById(R.id.date_view);
        // Some layouts may lack the date view, so it is null-checked here and again in bind.
        if (dateText != null) {
            dateText.setContentColorResource(2131099892);
        }
        timeText = itemView.findViewById(R.id.time);
        titleText = itemView.findViewById(R.id.title);
        contentText = itemView.findViewById(R.id.content);
        // Unlike the other views, this id comes from a different R class.
        iconView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.icon_view);
        actionView = itemView.findViewById(R.id.action_view);
    }

    /**
     * Replaces any earlier tap listener, so a recycled row always acts on the message it was bound
     * to last.
     */
    private void setItemClick(View.OnClickListener clickListener) {
        itemView.setOnClickListener(clickListener);
        if (actionView != null) {
            actionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bind(final NoticeMsgData noticeMsg, String dateTag) {
        String watchEid = noticeMsg.getWatchEid();
        if (dateHeader != null && dateText != null) {
            // dateTag must be non-null because equals is called on it. The header shows when
            // dateTag is the fixed marker or falls on a different day than the message; when both
            // days match, it is hidden.
            if (dateTag.equals("**********") || !(TimeUtil.getDay(noticeMsg.getTime()).equals(TimeUtil.getDay(dateTag)))) {
                dateHeader.setVisibility(View.VISIBLE);
                dateText.setText(TimeUtil.getDisplayTime2(activity, noticeMsg.getTime()));
            } else {
                dateHeader.setVisibility(View.GONE);
            }
        }
        timeText.setText(TimeUtil.getNoticeMsgDisplayTime(activity, noticeMsg.getTime()));
        String content;

        ArrayList<RanksStepsEntity> ranksArrays = new ArrayList<RanksStepsEntity>();
        // Fills the list in place from the notice's JSON content; if nothing is parsed, the
        // default text below is kept.
        StepsUtil.getDataByJsonStr(ranksArrays, noticeMsg.getContent());
        String bs;
        // The default content, which is the same string used for the title.
        bs = activity.getString(2131889007);

        RanksStepsEntity rankStep = StepsUtil.getEntityFormRanksListByNum(ranksArrays,1);//冠军
        if (rankStep != null) {
            // The name is chosen in this order: the watch's nickname, then the user's relation,
            // then the phone-book nickname, then a nickname lookup. The first two use one format
            // string and the last two use another.
            if(app.getCurUser().getIsWatchByEid(rankStep.eid)){
                bs = activity.getString(2131890932, app.getCurUser().queryNicknameByEid(rankStep.eid));
            }else {
                // Looked up before the user-data check but only used if that check finds no user.
                PhoneNumber phoneNumber = app.getPhoneNumberByEid(rankStep.eid,watchEid);
                UserData ud = app.getCurUser().queryUserDataByEid(rankStep.eid);
                if(ud != null){
                    // The relation is taken with respect to this notice's watch (watchEid).
                    bs = activity.getString(2131890932, ud.getRelation(watchEid));
                }else {
                    if(phoneNumber != null && phoneNumber.nickname != null ){
                        bs = activity.getString(2131890933, phoneNumber.nickname);
                    }else {
                        String ss = app.getCurUser().queryNicknameByEid(rankStep.eid);
                        bs = activity.getString(2131890933, ss);
                    }
                }
            }
        }

        content = bs;
        titleText.setText(activity.getString(2131889007));
        contentText.setText(content);
        iconView.setBackgroundResource(2131234884);
        // Marking the message and building the intent both use values captured when bind ran.
        setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watch is resolved when the row is tapped; if the current user no longer has
                // it, the tap does nothing.
                WatchData watchData = app.getCurUser().queryWatchDataByEid(watchEid);
                if (watchData == null) {
                    return;
                }
                Intent intent = new Intent(activity,ShareFamilyRanksActivity.class);
                intent.putExtra("watchid",watchData.getEid());
                // Sends the unparsed ranking JSON, not the built text, so the next screen works
                // from the full list.
                intent.putExtra("rankstr",noticeMsg.getContent());
                activity.startActivity(intent);
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                VibratorUtil.vibrateShort(activity.getApplicationContext());
                // The two listeners are the popup's first and second actions; the remaining
                // arguments are passed as null, null and true.
                popupMenu = new CallOptionPopup(activity,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupMenu.dismiss();
                                // The shared message object is changed before it is saved, so the
                                // copy in memory and the stored copy agree.
                                noticeMsg.setStatus(2);
                                NoticeMsgDao.getInstance(activity.getApplicationContext()).updateChatMsg2(noticeMsg.getMsgKey(), app.getCurUser().getEid(), noticeMsg, noticeMsg.getTime());

                                ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                                // Listeners get the notice type converted by NoticeTypeMapper, not
                                // the raw value.
                                event.putExtra("notice_type", NoticeTypeMapper.toNoticeType(noticeMsg.getNoticeType()));
                                LiveEventBus.get("connect").postOrderly(event);
                            }
                        },
                        new View.OnClickListener() {
                            private void clear(NoticeMsgData noticeMsgData1) {
                                NoticeUtils.clearNotice(activity, noticeMsgData1);
                            }
                            @Override
                            public void onClick(View v) {
                                popupMenu.dismiss();
                                // The host activity must be an AppCompatActivity, or this cast
                                // throws.
                                AppCompatActivity activityCompat = (AppCompatActivity) activity;
                                String title = activity.getString(2131887198);
                                String subTitle = activity.getString(2131887196);
                                String contentString = activity.getString(2131886966);
                                String cancelString = activity.getString(2131887191);
                                XunBottomSingleDialogHelper.showTitleSubtitleContentDialog(activityCompat, title,
                                        subTitle, contentString, cancelString, () -> {
                                            clear(noticeMsg);
                                        });
                            }
                        },
                        null,
                        null,
                        true);
                popupMenu.showBelow(v);
                // Returning true reports the long press as consumed, so no click follows on
                // release.
                return true;
            }
        });
    }
}
