/*
 * Base ViewHolder for right-side chat rows. It keeps the activity, app, watch data and listener,
 * finds the shared header views, and places a selection check icon for edit mode. The constructor
 * calls initViews, so subclass overrides run before the subclass constructor body and must call
 * super.initViews. Each bind runs bindMessage, updateTimeHeader, bindAvatar, then bindContent,
 * with message set first so every step reads the same entity. setEditMode toggles the check icon,
 * shifts the content's left margin and refreshes the read label, and click events from the
 * holder's views go to the ItemClickListener2 with the current layout position.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ChatItemBindable;
import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.TimeUtil;

/**
 * 右侧（用户自己发送的）消息 ViewHolder 基类。
 * <p>
 * 负责：
 * <ul>
 *   <li>共通布局绑定（时间分隔、头像、已读状态、编辑模式选择框）</li>
 *   <li>右侧头像加载</li>
 *   <li>提供 {@link #bindContent()} 模板方法给子类填充消息内容</li>
 * </ul>
 */
public abstract class ChatRightHolder extends RecyclerView.ViewHolder
        implements ChatItemBindable, View.OnClickListener, View.OnLongClickListener {

    protected Activity activity;
    protected BralalorApp app;
    protected WatchData watchData;
    protected int chatType;
    protected ChatMsgEntity message;
    /**
     * May be null; every forwarding path checks it before use.
     */
    private ItemClickListener2 clickListener;

    // ───── 共通标题区 ─────
    private RelativeLayout timeLayout;
    private TextView timeText;
    private ImageView avatar;

    // ───── 状态区 ─────
    protected ImageView statusIcon;
    protected android.widget.ProgressBar sendProgress;

    // ───── 已读状态 ─────
    private TextView readStatus;
    /**
     * Set once in the constructor; it decides whether updateReadStatus may show the read label at
     * all.
     */
    private boolean showReadStatus = false;

    // ───── 编辑模式 ─────
    private ImageView selectIcon;
    /**
     * The layout whose left margin setEditMode changes. It is set only in the RelativeLayout case
     * of createSelectIcon; otherwise it stays null and the margin is left alone.
     */
    private ViewGroup contentParent;
    /**
     * selectContainer and selectIndex record where createSelectIcon first inserted the icon, so
     * setEditMode can put it back in the same slot after removal; -1 means no slot is recorded.
     */
    private ViewGroup selectContainer;
    /**
     * Non-null only in the RelativeLayout case of createSelectIcon.
     */
    private RelativeLayout.LayoutParams selectLayoutParams;
    private int selectIndex = -1;
    private boolean selectMode = false;
    /**
     * -1 means no margin is saved. Otherwise it holds the content's original left margin from the
     * first entry into edit mode until edit mode ends.
     */
    private int savedLeftMargin = -1;

    public ChatRightHolder(View itemView, Activity activity,
                            int chatType, WatchData watchData,
                            ItemClickListener2 clickListener,
                            boolean showReadStatus) {
        super(itemView);
        this.activity = activity;
        this.app = (BralalorApp) activity.getApplication();
        this.chatType = chatType;
        this.watchData = watchData;
        this.clickListener = clickListener;
        this.showReadStatus = showReadStatus;
        // This runs during the super() call of subclasses, before their field initializers and
        // constructor bodies.
        initViews(itemView);
    }

    // ──────────────────────── 公开绑定接口 ────────────────────────

    @Override
    public void bindMessage(ChatMsgEntity msg, String currentDate) {
        // message must be set before the later steps, which all read it.
        this.message = msg;
        updateTimeHeader(currentDate);
        bindHeader();
    }

    /**
     * 设置编辑模式
     */
    @Override
    public void setEditMode(boolean selected, boolean isSelected) {
        this.selectMode = selected;
        if (selected) {
            // In edit mode a tap anywhere on the row goes to onClick and on to the listener.
            itemView.setOnClickListener(this);
        } else {
            itemView.setOnClickListener(null);
        }
        if (selectIcon != null) {
            if (selected) {
                // Re-added only when detached and a slot was recorded at creation.
                if (selectIcon.getParent() == null && selectContainer != null && selectIndex >= 0) {
                    selectContainer.addView(selectIcon, selectIndex,
                            selectLayoutParams != null ? selectLayoutParams : selectIcon.getLayoutParams());
                }
                selectIcon.setVisibility(View.VISIBLE);
                selectIcon.setSelected(isSelected);

                if (contentParent != null) {
                    ViewGroup.MarginLayoutParams cp = (ViewGroup.MarginLayoutParams) contentParent.getLayoutParams();
                    if (cp != null) {
                        // Saving only while the value is -1 keeps the original margin when
                        // setEditMode(true) is called again, e.g. when only the selected state
                        // changes. The margin then becomes 7 dp, e.g. 21 px at density 3.
                        if (savedLeftMargin == -1) savedLeftMargin = cp.leftMargin;
                        cp.leftMargin = (int)(activity.getResources().getDisplayMetrics().density * 7);
                        contentParent.setLayoutParams(cp);
                    }
                }

            } else {
                // Removing the icon takes it out of the layout entirely; the edit-mode branch adds
                // it back at the recorded slot.
                if (selectIcon.getParent() != null && selectIcon.getParent() instanceof ViewGroup) {
                    ((ViewGroup) selectIcon.getParent()).removeView(selectIcon);
                }

                // 非编辑态：恢复 content leftMargin
                if (contentParent != null) {
                    ViewGroup.MarginLayoutParams cp = (ViewGroup.MarginLayoutParams) contentParent.getLayoutParams();
                    if (cp != null) {
                        // Restores the saved margin, or uses 7 dp when edit mode is left without
                        // being entered, then clears the saved value so the next entry saves it
                        // again.
                        cp.leftMargin = savedLeftMargin == -1 ? (int)(activity.getResources().getDisplayMetrics().density * 7) : savedLeftMargin;
                        contentParent.setLayoutParams(cp);
                        savedLeftMargin = -1;
                    }
                }
            }
        }
        // Refreshed so the read label hides in edit mode and can show again after it.
        if (message != null) {
            updateReadStatus(message.getmRead(), message.getmSended());
        }
    }

    // ──────────────────────── 子类必须实现 ────────────────────────

    /**
     * 子类实现具体的消息内容绑定逻辑（文本/音频/图片/视频等）。
     * 绑定时已在 {@link #bindMessage} 中设置好 {@link #message}，
     * 子类可直接使用。
     */
    protected abstract void bindContent();

    // ──────────────────────── 共通绑定 ────────────────────────

    private void bindHeader() {
        bindAvatar();
        bindContent();
    }

    /**
     * With no avatar path, the sender's default head drawable is used. Otherwise the helper may
     * return a bitmap at once, or return null and call the listener later, in which case the
     * default drawable shows meanwhile.
     */
    private void bindAvatar() {
        int emPosition = app.getUserAttriByEid(watchData.getEid(), message.getmSrcId());
        String headPath = app.getUserAvatarByEid(watchData.getEid(), message.getmSrcId());
        if (headPath == null) {
            ImageUtil.setMsgHeaderRoundImg(avatar, app.getHeadDrawableByFile(
                    activity.getResources(), Integer.toString(emPosition),
                    message.getmSrcId(), R.drawable.em_default_avatar));
        } else {
            ImageDownloadHelper helper = new ImageDownloadHelper(activity);
            final ChatMsgEntity boundMsg = message;
            // The tag is the message object, and the listener compares it by identity, so a late
            // download for a message this holder no longer shows is dropped.
            avatar.setTag(boundMsg);
            Bitmap bitmap = helper.downloadImage(headPath, new ImageDownloadHelper.OnImageDownloadListener() {
                @Override
                public android.graphics.Bitmap onImageDownload(String url, android.graphics.Bitmap bitmap) {
                    if (avatar.getTag() != boundMsg) {
                        return bitmap;
                    }
                    BitmapDrawable drawable = new BitmapDrawable(
                            ChatRightHolder.this.activity.getResources(), bitmap);
                    ImageUtil.setMsgHeaderRoundImg(avatar, drawable);
                    return bitmap;
                }
            });
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(
                        activity.getResources(), bitmap);
                ImageUtil.setMsgHeaderRoundImg(avatar, drawable);
            } else {
                // 暂未取得图片，使用默认头像
                ImageUtil.setMsgHeaderRoundImg(avatar, app.getHeadDrawableByFile(
                        activity.getResources(), Integer.toString(emPosition), message.getmSrcId(), R.drawable.em_default_avatar));
            }
        }
        // This also tags the no-path case, so a pending download from an earlier binding cannot
        // overwrite this row's default avatar.
        avatar.setTag(message);
    }

    private void updateTimeHeader(String currentDate) {
        String nextDate = currentDate;
        // A null date is replaced by the asterisk sentinel, which forces the time header to show.
        if (nextDate == null) {
            nextDate = "**********";
        }
        long timeLength;
        if (!nextDate.equals("**********")) {
            timeLength = TimeUtil.getMillisByTime(message.getmDate())
                    - TimeUtil.getMillisByTime(nextDate);
            // The header shows when this message and the given date are more than 300 seconds
            // apart in either direction, or for chatType 2 at layout position 1. For example, 240
            // s apart hides it and 360 s shows it.
            if ((Math.abs(timeLength) / 1000 > 300
                    || (chatType == 2 && getLayoutPosition() == 1))) {
                timeLayout.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtil.getMsgTime(message.getmDate()));
            } else {
                timeLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeLayout.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtil.getMsgTime(message.getmDate()));
        }
    }

    // ──────────────────────── View 初始化 ────────────────────────

    protected void initViews(View view) {
        timeLayout = (RelativeLayout) view.findViewById(R.id.latest_time);
        timeText = (TextView) view.findViewById(R.id.show_time_text);
        avatar = (ImageView) view.findViewById(R.id.chat_header);
        statusIcon = (ImageView) view.findViewById(R.id.person_head_status);
        sendProgress = (android.widget.ProgressBar) view.findViewById(R.id.progress_load);
        // 已读状态（可选）
        if (view.findViewById(R.id.chat_read_value) != null) {
            readStatus = (TextView) view.findViewById(R.id.chat_read_value);
        }
        // 编辑模式选择框：
        selectIcon = createSelectIcon(view);
        if (avatar != null) {
            // Avatar taps reach the listener only in edit mode; outside it they do nothing.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && selectMode) {
                        clickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * 创建一个编辑模式下用的选择框 ImageView，并动态添加到布局中。
     * 头像位于 RelativeLayout 中时加入该布局并以头像对齐，
     * 否则插入到 itemView 中时间栏之后。
     */
    private ImageView createSelectIcon(View view) {
        ImageView selectIcon = new ImageView(activity);
        selectIcon.setId(View.generateViewId());
        selectIcon.setBackgroundResource(R.drawable.message_edit_selector);
        // 默认隐藏，仅在 setEditMode(true) 时显示
        selectIcon.setVisibility(View.GONE);

        // The row root must be a ViewGroup for the cast to hold.
        ViewGroup existingParent = (ViewGroup) itemView;
        // 找头像 chat_header：
        View bubbleView = view.findViewById(R.id.chat_header);
        if (bubbleView != null && bubbleView.getParent() instanceof RelativeLayout) {
            // 场景 A：头像在 RelativeLayout 里，以头像为锚点添加同级图标
            RelativeLayout bubbleParent = (RelativeLayout) bubbleView.getParent();
            contentParent = bubbleParent;

            // All sizes scale dp by density and truncate; e.g. density 2 gives a 14 px gap, a
            // 48x48 px icon and a 20 px top margin.
            int leftGap = (int) (7 * activity.getResources().getDisplayMetrics().density);
            int w = (int) (24 * activity.getResources().getDisplayMetrics().density);
            int h = (int) (24 * activity.getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams selectLp = new RelativeLayout.LayoutParams(w, h);
            selectLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            selectLp.addRule(RelativeLayout.ALIGN_TOP, R.id.chat_header);
            selectLp.leftMargin = leftGap;
            selectLp.topMargin = (int) (10 * activity.getResources().getDisplayMetrics().density);

            selectContainer = bubbleParent;
            // Index 0 puts the icon first among the RelativeLayout's children. Its on-screen place
            // comes from the rules above, not from the index.
            selectIndex = 0;
            selectLayoutParams = selectLp;
            bubbleParent.addView(selectIcon, 0, selectLp);
        } else {
            // 场景 B：插入到 itemView 中时间栏之后的位置
            int leftGap = (int) (7 * activity.getResources().getDisplayMetrics().density);
            int w = (int) (24 * activity.getResources().getDisplayMetrics().density);
            int h = (int) (24 * activity.getResources().getDisplayMetrics().density);
            ViewGroup.MarginLayoutParams selectLp = new ViewGroup.MarginLayoutParams(w, h);
            selectLp.leftMargin = leftGap;
            // The two terms are truncated separately; e.g. density 2 gives 18 + 13 = 31 px.
            selectLp.topMargin = (int)(9.33 * activity.getResources().getDisplayMetrics().density) + (int)(6.66 * activity.getResources().getDisplayMetrics().density);

            View timeView = view.findViewById(R.id.latest_time);
            // Uses slot 1 unless the time bar is a direct child of itemView, in which case the
            // icon goes right after it.
            int insertIndex = 1;
            if (timeView != null && timeView.getParent() == existingParent) {
                int timeIndex = existingParent.indexOfChild(timeView);
                if (timeIndex >= 0) insertIndex = timeIndex + 1;
            }
            selectContainer = existingParent;
            selectIndex = insertIndex;
            // No layout params are kept here; setEditMode re-adds the icon with its own params.
            selectLayoutParams = null;
            existingParent.addView(selectIcon, insertIndex, selectLp);
        }

        // Icon taps always go to the listener, unlike avatar taps, which need edit mode.
        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, getLayoutPosition());
                }
            }
        });
        return selectIcon;
    }

    protected void updateReadStatus(int read, int sended) {
        if (readStatus == null) return;
        // Edit mode always hides the label, even when the device config disables read status.
        if (selectMode) {
            readStatus.setVisibility(View.GONE);
            return;
        }

        // If the device configuration for this watch turns off private-chat read status, the
        // method returns without touching visibility, so the label keeps its earlier state.
        if (!app.getConfigFormDeviceType(watchData.getDeviceType(),
                watchData.getVerCur(), watchData.getMachSn()).isPrivate_chat_read()) return;

        if (showReadStatus) {
            // Only sent messages (sended == 1) show a label: read == 1 shows 已读 in grey, and any
            // other value shows 未读 in the con22 colour.
            if (sended == 1) {
                if (read == 1) {
                    readStatus.setText("已读");
                    readStatus.setTextColor(Color.parseColor("#ff999999"));
                } else {
                    readStatus.setText("未读");
                    readStatus.setTextColor(activity.getResources().getColor(com.evdevan.xun.R.color.con22));
                }
                readStatus.setVisibility(View.VISIBLE);
            } else {
                readStatus.setVisibility(View.GONE);
            }
        } else {
            readStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, getLayoutPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (clickListener != null) {
            clickListener.onItemLongClick(v, getLayoutPosition());
        }
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
