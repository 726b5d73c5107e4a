/*
 * Binds a notice row for a fence alert about a watched person. It shows a per-day date header and
 * time, builds a title, icon and description from the message's JSON content, and wires a tap and
 * a long-press menu. The description comes from a decision ladder. First come city out_in changes,
 * then water or preciseHome types, then an explicit in or out event combined with the fence etype,
 * and last a fence Type value when there is no event. A tap opens a map screen chosen by a stored
 * setting. The long-press popup either updates the message and posts a clear event, or asks for
 * confirmation before deleting the notice.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.GuardNoticeHelper;
import com.welderex.wear.NoticeItemBinder;
import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.NoticeTypeMapper;
import com.welderex.wear.NoticeUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.activitys.SecurityWarnningActivity;
import com.evdevan.xun.NoticeManage.activitys.SecurityWarnningBaiduActivity;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class SafeAreaItemHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {
    private Activity activity;
    private LinearLayout contentLayout;
    private BorderTextView borderText;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    private ImageView arrowView;
    /**
     * Popup from the most recent long press; its own action handlers read this field to dismiss
     * it, so it is assigned before they can run.
     */
    private CallOptionPopup dialog;

    public SafeAreaItemHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        contentLayout = itemView.findViewById(R.id.ll_content);
        borderText = itemView.findViewById(R.id.borderText);
        if (borderText != null) {
            borderText.setContentColorResource(R.color.everybody_read_color);
        }
        timeView = itemView.findViewById(R.id.time);
        titleView = itemView.findViewById(R.id.title);
        contentView = itemView.findViewById(R.id.desc);
        iconView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.icon_view);
        arrowView = itemView.findViewById(R.id.iv_item_right_arrow);
    }

    /**
     * Sets the row tap handler and shows or hides the right arrow; bind passes true, so a bound
     * row always shows the arrow.
     */
    private void setItemClick(View.OnClickListener listener, boolean isArrowVisible) {
        itemView.setOnClickListener(listener);
        if (arrowView != null) {
            arrowView.setVisibility(isArrowVisible ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void bind(NoticeMsgData msg, String lastReceiveTime) {
        // Sender EID, used only to look up the nickname that is put into every description string.
        String address = msg.getSenderEid();
        // Show the date header only for the first message of each day
        if (contentLayout != null && borderText != null) {
            String lastTime = lastReceiveTime;
            // When lastReceiveTime equals this fixed marker string, the header is always shown and
            // no day comparison is made.
            if (lastTime.equals("**********")) {
                contentLayout.setVisibility(View.VISIBLE);
                borderText.setText(TimeUtil.getDisplayTime2(activity, msg.getTimestamp()));
            } else {
                // A row on the same calendar day as the previous row hides its header, so each
                // day's date shows once above its first row.
                if (TimeUtil.getDay(msg.getTimestamp()).equals(TimeUtil.getDay(lastTime))){
                    contentLayout.setVisibility(View.GONE);
                }else {
                    contentLayout.setVisibility(View.VISIBLE);
                    borderText.setText(TimeUtil.getDisplayTime2(activity, msg.getTimestamp()));
                }
            }
        }
        timeView.setText(TimeUtil.getNoticeMsgDisplayTime(activity, msg.getTimestamp()));

        JSONObject msgJSON = (JSONObject) JSONValue.parse(msg.getContent());
        // msg_type and newEvent steer the first two branches below; event and the EFence etype
        // steer the rest.
        String msg_type = (String) msgJSON.get("msg_type");
        JSONObject efenceJson = (JSONObject) msgJSON.get("EFence");
        String desc = (String)((JSONObject)msgJSON.get("Location")).get("desc");
        // Location gives two candidate times: timestamp is preferred, and ctime is the fallback
        // that only the safe and danger fence texts use.
        String currentTimestamp = (String)((JSONObject)msgJSON.get("Location")).get("timestamp");
        String ctime = (String)((JSONObject)msgJSON.get("Location")).get("ctime");
        String event = (String) msgJSON.get("event");
        String newEvent = (String) msgJSON.get("newEvent");

        // The current user's nickname for the sender, inserted into each formatted description.
        String babyNickname = ((BralalorApp)activity.getApplication()).getCurUser().queryNicknameByEid(address);
        StringBuilder descBuilder = new StringBuilder();
        // Defaults that stay when no branch overrides them: the border title and the safe-area
        // icon.
        String title = activity.getString(R.string.border);
        int iconType = R.drawable.icon_notice_safe;

        // True only for msg_type city with newEvent out_in. Such messages take their text from
        // GuardNoticeHelper and never look at event.
        boolean isCityOutIn = "city".equals(msg_type) && newEvent != null && !TextUtils.isEmpty(newEvent) && "out_in".equals(newEvent);
        if (isCityOutIn){
            descBuilder.append(GuardNoticeHelper.buildLocationChangeText(activity, babyNickname, efenceJson));
            title = activity.getString(R.string.CityLimit);
        }else if (msg_type!=null && (msg_type.equals("water")||msg_type.equals("preciseHome"))){
            if (msg_type.equals("water")){
                title = activity.getString(R.string.pond_limit);
                descBuilder.append(babyNickname+activity.getString(R.string.appear_pond));
                iconType = R.drawable.icon_safe_water;
            }else {
                descBuilder.append(activity.getString(R.string.close_home,babyNickname));
            }

        }else {
        // With a non-blank event, EFence etype selects danger, safe or city wording. An etype
        // outside these three leaves the description empty and keeps the default title.
        if (StrUtil.isNotBlank(event)){
            String etype = (String) efenceJson.get("etype");
            if ("in".equals(event)) {
                if ("danger".equals(etype)) {
                    // Time precedence is timestamp, then ctime, then the string version with no
                    // time. For example, a null timestamp with a ctime set gives
                    // enter_unsafe_line_time formatted from ctime.
                    if (currentTimestamp == null) {
                        if (ctime == null) {
                            descBuilder.append(activity.getString(R.string.enter_unsafe_line, babyNickname));
                        }else {
                            descBuilder.append(activity.getString(R.string.enter_unsafe_line_time, babyNickname, TimeUtil.getTimeHHMM(ctime)));
                        }
                    } else {
                        descBuilder.append(activity.getString(R.string.enter_unsafe_line_time, babyNickname, TimeUtil.getTimeHHMM(currentTimestamp)));
                    }
                    title = activity.getString(R.string.danger_area);
                } else if ("safe".equals(etype)) {
                    if (currentTimestamp == null) {
                        if (ctime == null) {
                            descBuilder.append(activity.getString(R.string.enter_safe_line, babyNickname));
                        }else {
                            descBuilder.append(activity.getString(R.string.enter_safe_line_time, babyNickname, TimeUtil.getTimeHHMM(ctime)));
                        }
                    } else {
                        descBuilder.append(activity.getString(R.string.enter_safe_line_time, babyNickname, TimeUtil.getTimeHHMM(currentTimestamp)));
                    }
                    title = activity.getString(R.string.border);
                } else if ("city".equals(etype)) {
                    // City fences show the fence name, falling back to "..." when efname is
                    // missing. With no timestamp they use the untimed string and never consult
                    // ctime.
                    String name = (String) efenceJson.get("efname");
                    if (name == null) {
                        name = "...";
                    }
                    if (currentTimestamp == null) {
                        descBuilder.append(activity.getString(R.string.enter_city_line, babyNickname,name));
                    } else {
                        descBuilder.append(activity.getString(R.string.enter_city_line_time, babyNickname, TimeUtil.getTimeHHMM(currentTimestamp), name));
                    }
                    title = activity.getString(R.string.CityLimit);
                }
            } else if ("out".equals(event)) {
                // Out events mirror the in branch, using the out_ strings and the same title for
                // each etype.
                if ("danger".equals(etype)) {
                    if (currentTimestamp == null) {
                        if (ctime == null) {
                            descBuilder.append(activity.getString(R.string.out_unsafe_line, babyNickname));
                        }else {
                            descBuilder.append(activity.getString(R.string.out_unsafe_line_time, babyNickname, TimeUtil.getTimeHHMM(ctime)));
                        }
                    } else {
                        descBuilder.append(activity.getString(R.string.out_unsafe_line_time, babyNickname, TimeUtil.getTimeHHMM(currentTimestamp)));
                    }
                    title = activity.getString(R.string.danger_area);
                } else if ("safe".equals(etype)) {

                    if (currentTimestamp == null) {
                        if (ctime == null) {
                            descBuilder.append(activity.getString(R.string.out_safe_line, babyNickname));
                        }else {
                            descBuilder.append(activity.getString(R.string.out_safe_line_time, babyNickname, TimeUtil.getTimeHHMM(ctime)));
                        }
                    } else {
                        descBuilder.append(activity.getString(R.string.out_safe_line_time, babyNickname, TimeUtil.getTimeHHMM(currentTimestamp)));
                    }
                    title = activity.getString(R.string.border);
                } else if ("city".equals(etype)) {
                    String name = (String) efenceJson.get("efname");
                    if (name == null) {
                        name = "...";
                    }
                    if (currentTimestamp == null) {
                        descBuilder.append(activity.getString(R.string.out_city_line, babyNickname,name));
                    } else {
                        descBuilder.append(activity.getString(R.string.out_city_line_time, babyNickname, TimeUtil.getTimeHHMM(currentTimestamp), name));
                    }
                    title = activity.getString(R.string.CityLimit);
                }
            }
        }else {
            // With no event, the EFence Type decides. An Integer 1 or the String "1" both mean the
            // enter text, and 2 means the out text. Any other or missing value stays 0, matches
            // neither branch, and leaves an empty description.
            int msg_ntype = 0;
            Object typeObj = efenceJson.get("Type");
            if (typeObj instanceof Integer) {
                msg_ntype = (int) typeObj;
            } else if (typeObj instanceof String) {
                msg_ntype = Integer.parseInt((String) typeObj);
            }

            String name = (String)efenceJson.get("Name");
            if(msg_ntype == 1) {
                if (currentTimestamp == null) {
                    descBuilder.append(activity.getString(R.string.enter_city_line, babyNickname,name));
                } else {
                    descBuilder.append(activity.getString(R.string.enter_city_line_time, babyNickname, TimeUtil.getTimeHHMM(currentTimestamp), name));
                }
                title = activity.getString(R.string.border);
            }else if(msg_ntype == 2 ) {
                if (currentTimestamp == null) {
                    descBuilder.append(activity.getString(R.string.out_city_line, babyNickname,name));
                } else {
                    descBuilder.append(activity.getString(R.string.out_city_line_time, babyNickname, TimeUtil.getTimeHHMM(currentTimestamp), name));
                }
                title = activity.getString(R.string.border);
            }
        }

        }
        titleView.setText(title);
        contentView.setText(descBuilder);
        // The icon is applied as a background resource, not as the image content.
        iconView.setBackgroundResource(iconType);

        setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // change_map, read with a default of 1, picks the screen: 1 opens
                // SecurityWarnningActivity and any other value opens
                // SecurityWarnningBaiduActivity. Both receive the whole message as a Parcelable
                // under NoticeMsgData.EXTRA_KEY.
                if (((BralalorApp) activity.getApplication()).getIntValue("change_map", 1) == 1) {
                    intent = new Intent(activity, SecurityWarnningActivity.class);
                } else {
                    intent = new Intent(activity, SecurityWarnningBaiduActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable(NoticeMsgData.EXTRA_KEY, msg);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }, true);
        // Returning true consumes the long press, so the normal row tap does not also fire; a
        // short vibration gives feedback before the popup appears.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                VibratorUtil.vibrateShort(activity.getApplicationContext());
                // The first popup action sets the message status to 2 and saves it through
                // NoticeMsgDao, keyed by the message key and the current user's EID. It then posts
                // an ordered clear-notice event carrying the mapped notice type on the connect
                // bus.
                dialog = new CallOptionPopup(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        msg.setStatus(2);
                        NoticeMsgDao.getInstance(activity.getApplicationContext()).updateChatMsg2(msg.getMsgKey(), ((BralalorApp) activity.getApplication()).getCurUser().getEid(), msg, msg.getTimestamp());
                        ConnectEvent md = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                        md.putExtra("notice_type", NoticeTypeMapper.toNoticeType(msg.getType()));
                        LiveEventBus.get("connect").postOrderly(md);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The second action closes the popup and shows a confirmation dialog; only
                        // that dialog's listener callback reaches NoticeUtils.clearNotice.
                        XunBottomSingleDialogHelper.showTitleSubtitleContentDialog((AppCompatActivity) activity, activity.getString(R.string.delete), activity.getString(R.string.notice_delete_desc), activity.getString(R.string.cancel), activity.getString(R.string.nonetwork_cancel), new XunBottomSingleDialogHelper.DialogCommListener() {
                            @Override
                            public void onClick() {
                                clear(msg);
                            }
                        });
                    }

                    private void clear(NoticeMsgData msg) {
                        NoticeUtils.clearNotice(activity, msg);
                    }
                }, null, null, true);
                // Anchors the popup at the pressed row view.
                dialog.showAt(view);
                return true;
            }
        });
    }
}
