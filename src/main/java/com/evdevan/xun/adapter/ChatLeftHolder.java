/*
 * Binds the shared header of an incoming chat row (date separator, sender nickname and avatar) and
 * then hands the body to a subclass through bindContent. bindMessage stores the message and calls
 * bindTime then bindSender, which stops early when the app yields no watch id. At construction
 * initViews finds the header views and inserts a hidden 24dp check box near the avatar.
 * setEditMode later shows or detaches that box, shifts the avatar margin, and routes row clicks to
 * ItemClickListener2 with the layout position. checkParent, checkIndex, checkParams and
 * savedHeadMargin carry layout state between edit-mode toggles.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ChatItemBindable;
import com.welderex.wear.GroupChatBean;
import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.TimeUtil;

/**
 * 聊天消息视图适配器，Header为联系人信息和时间信息，内容部分由子类实现
 */
public abstract class ChatLeftHolder extends RecyclerView.ViewHolder implements ChatItemBindable, View.OnClickListener, View.OnLongClickListener {
    private RelativeLayout timeLayout;
    private TextView timeView;
    protected TextView nicknameView;
    private ImageView headImage;
    private ImageView checkView;
    private ViewGroup headParent;
    /**
     * headParent is set only when the avatar's parent is found; checkParent and checkParams record
     * where and how the detached check box goes back in.
     */
    private ViewGroup checkParent;
    private ViewGroup.LayoutParams checkParams;
    /**
     * Stays -1 until the check box's place is recorded; setEditMode re-adds the box there.
     */
    private int checkIndex = -1;
    /**
     * Holds the avatar left margin saved on entering edit mode; -1 means nothing is saved, so
     * leaving edit mode falls back to 8dp.
     */
    private int savedHeadMargin = -1;
    /**
     * Set by setEditMode; the avatar click listener forwards clicks only while this is true.
     */
    protected boolean selectMode = false;
    private boolean hideNickname = false;
    protected ChatMsgEntity message;
    protected Activity activity;
    protected BralalorApp app;
    protected int type;
    protected ItemClickListener2 listener;
    /**
     * Refreshed on each bind by bindSender; it is compared with the sender id in bindNickname and
     * used as the lookup key for avatars and phone numbers.
     */
    protected String watchEid;

    /**
     * Called from bindSender after the nickname and avatar are bound, and only when a watch id was
     * found; message is already set when it runs.
     */
    abstract protected void bindContent();

    public ChatLeftHolder(View itemView, Activity activity, int type, ItemClickListener2 listener, boolean hideNickname) {
        super(itemView);
        this.activity = activity;
        this.app = (BralalorApp) activity.getApplication();
        this.type = type;
        this.listener = listener;
        this.hideNickname = hideNickname;
        // initViews is overridable and is called from this constructor, so subclass fields
        // assigned in their own constructors are not yet set when it runs; only activity, app,
        // type, listener and hideNickname are.
        initViews(itemView);
    }

    // prepare for adding check box for multi-select chat
    private ImageView addCheckView(View itemView) {
        // The box goes into the avatar's parent when itemView is a non-Frame layout whose first
        // child is a ViewGroup and the avatar exists; otherwise it becomes child 0 of itemView
        // with plain margins. Sizes are dp times display density, e.g. density 2.0 gives a 48px
        // box with a 28px left margin.
        ImageView imageView = new ImageView(activity);
        imageView.setId(View.generateViewId());
        imageView.setBackgroundResource(R.drawable.checkbox_selector);
        // Starts hidden; setEditMode(true) makes it visible.
        imageView.setVisibility(View.GONE);

        ViewGroup contentViewParent = (ViewGroup) this.itemView;
        if (contentViewParent.getChildCount() > 0 && !(contentViewParent instanceof FrameLayout)) {
            if (contentViewParent.getChildAt(0) instanceof ViewGroup) {
                ViewGroup.LayoutParams param = null;
                View headView = itemView.findViewById(R.id.headImageLeft);
                if (headView != null && headView.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) headView.getParent();
                    headParent = parent;
                    // ConstraintLayout pins the box to the parent's left edge and centres it
                    // vertically on the avatar; the RelativeLayout branch aligns it to the
                    // avatar's top with an extra 10dp top margin instead.
                    if (parent instanceof ConstraintLayout) {
                        param = new ConstraintLayout.LayoutParams((int) (24 * activity.getResources().getDisplayMetrics().density),
                                (int) (24 * activity.getResources().getDisplayMetrics().density));
                        ((ConstraintLayout.LayoutParams) param).leftToLeft = 0;
                        ((ConstraintLayout.LayoutParams) param).topToTop = R.id.headImageLeft;
                        ((ConstraintLayout.LayoutParams) param).bottomToBottom = R.id.headImageLeft;
                        ((ConstraintLayout.LayoutParams) param).leftMargin = (int) (14 * activity.getResources().getDisplayMetrics().density);
                    } else {
                        param = new RelativeLayout.LayoutParams((int) (24 * activity.getResources().getDisplayMetrics().density),
                                (int) (24 * activity.getResources().getDisplayMetrics().density));
                        ((RelativeLayout.LayoutParams) param).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        ((RelativeLayout.LayoutParams) param).addRule(RelativeLayout.ALIGN_TOP, R.id.headImageLeft);
                        ((RelativeLayout.LayoutParams) param).leftMargin = (int) (14 * activity.getResources().getDisplayMetrics().density);
                        ((RelativeLayout.LayoutParams) param).topMargin = (int) (10 * activity.getResources().getDisplayMetrics().density);
                    }

                    checkParent = parent;
                    checkIndex = 0;
                    checkParams = param;

                    parent.addView(imageView, checkIndex, param);
                } else {
                    // Without an avatar, the box goes to index 0 of itemView and its place stays
                    // unrecorded until setEditMode(false) first detaches it.
                    ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                            (int) (24 * activity.getResources().getDisplayMetrics().density),
                            (int) (24 * activity.getResources().getDisplayMetrics().density));
                    margin.leftMargin = (int) (14 * activity.getResources().getDisplayMetrics().density);
                    contentViewParent.addView(imageView, 0, margin);
                }
            } else {
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                        (int) (24 * activity.getResources().getDisplayMetrics().density),
                        (int) (24 * activity.getResources().getDisplayMetrics().density));
                margin.leftMargin = (int) (14 * activity.getResources().getDisplayMetrics().density);
                contentViewParent.addView(imageView, 0, margin);
            }
        } else {
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                    (int) (24 * activity.getResources().getDisplayMetrics().density), (int) (24 * activity.getResources().getDisplayMetrics().density));
            margin.leftMargin = (int) (14 * activity.getResources().getDisplayMetrics().density);
            contentViewParent.addView(imageView, 0, margin);
        }

        // The box forwards every click with the current layout position and does not check
        // selectMode, unlike the avatar listener.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, getLayoutPosition());
                }
            }
        });

        return imageView;
    }

    private void bindTime(String lastTime) {
        // A null lastTime becomes the asterisk string, which takes the else branch, so the time is
        // shown whenever the message has a date.
        if (lastTime == null) {
            lastTime = "**********";
        }

        if (!lastTime.equals("**********")){
            // lastTimeLong is this message's date and nowTimeLong the passed lastTime; the gap is
            // taken as an absolute value, so their order does not matter.
            long lastTimeLong = TimeUtil.getMillisByTime(message.getmDate());
            long nowTimeLong = TimeUtil.getMillisByTime(lastTime);
            long lastTimeDistance = lastTimeLong - nowTimeLong;
            long lastTimeLen = Math.abs(lastTimeDistance);
            long lastTimeSeconds = lastTimeLen / 1000;

            // The stamp shows when the gap exceeds five minutes: 10:00:00 against 10:06:00 gives
            // 360 seconds and shows it, while 10:04:00 gives 240 and hides it. Type 2 rows at
            // layout position 1 always show it.
            if (lastTimeSeconds > 300 || (type == 2 && getLayoutPosition() == 1)){
                timeLayout.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtil.getMsgTime(message.getmDate()));
            } else {
                timeLayout.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(message.getmDate())) {
                timeLayout.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtil.getMsgTime(message.getmDate()));
            }
        }
    }

    private void bindSender() {
        // With no watch id nothing else is bound, so the nickname, avatar and content keep what
        // they showed before.
        watchEid = app.getWatchEid(message);
        if (TextUtils.isEmpty(watchEid)) {
            return;
        }
        bindNickname();
        loadHeadImage();
        bindContent();
        // Hiding must come after bindNickname, because that method always ends by making the
        // nickname visible.
        if (hideNickname) {
            nicknameView.setVisibility(View.GONE);
        }
    }

    private void loadHeadImage() {
        ImageView head = headImage;
        // Senders that are watches of the current user get a head image from a local file; other
        // senders use an attribute and an avatar URL looked up under watchEid.
        if (app.getCurUser().getIsWatchByEid(message.getmSrcId())) {
            String file = app.getCurUser().getHeadPathByEid(message.getmSrcId());
            ImageUtil.setMsgHeaderRoundImg(headImage, app.getHeadDrawableByFile(activity.getResources(), file, message.getmSrcId(), R.drawable.default_cozy_seek_head));
        } else {
            int attri = app.getUserAttriByEid(watchEid, message.getmSrcId());
            String url = app.getUserAvatarByEid(watchEid, message.getmSrcId());
            if (TextUtils.isEmpty(url)) {
                ImageUtil.setMsgHeaderRoundImg(headImage, app.getHeadDrawableByFile(activity.getResources(), Integer.toString(attri), message.getmSrcId(), R.drawable.help_defaulttx_family));
            } else {
                // The holder may be rebound before the download finishes, so the avatar is tagged
                // with this message and the listener drops a bitmap when the tag no longer
                // matches.
                final ChatMsgEntity boundMsg = message;
                headImage.setTag(boundMsg);
                Bitmap bitmap = new ImageDownloadHelper(activity).downloadImage(url, new ImageDownloadHelper.OnImageDownloadListener() {
                    @Override
                    public Bitmap onImageDownload(String url, Bitmap bitmap) {
                        if (head.getTag() == boundMsg) {
                            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                            ImageUtil.setMsgHeaderRoundImg(head, drawable);
                        }
                        return bitmap;
                    }
                });
                // A non-null return is shown at once; null shows the attribute-based default
                // drawable, and the listener above sets the bitmap if it is delivered while the
                // tag still matches.
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                    ImageUtil.setMsgHeaderRoundImg(headImage, drawable);
                } else {
                    ImageUtil.setMsgHeaderRoundImg(headImage, app.getHeadDrawableByFile(activity.getResources(), Integer.toString(attri), message.getmSrcId(), R.drawable.help_defaulttx_family));
                }
            }
        }
        // The tag is set on every path, so it always names the message currently bound.
        headImage.setTag(message);
    }

    private void bindNickname() {
        // Group chats look up the phone number with the group's description as the key, and
        // one-to-one chats use watchEid; both fall back to phone_default_alias when there is no
        // entry or the nickname is empty.
        GroupChatBean groupInfo = app.getCurUser().getGrouopChatByGid(message.getmFamilyId());

        if (groupInfo != null) {
            if (message.getmSrcId().equals(watchEid)) {
                nicknameView.setText(app.getCurUser().queryNicknameByEid(message.getmSrcId()));
            } else {
                PhoneNumber pn = app.getPhoneNumberByEid(message.getmSrcId(), groupInfo.getDescription());
                if (pn != null) {
                    if (pn.nickname != null && !pn.nickname.isEmpty()) {
                        nicknameView.setText(pn.nickname);
                    } else {
                        nicknameView.setText(R.string.phone_default_alias);
                    }
                } else {
                    nicknameView.setText(R.string.phone_default_alias);
                }
            }
        } else if (message.getmSrcId() != null && message.getmSrcId().equals(watchEid)) {
            nicknameView.setText(app.getCurUser().queryNicknameByEid(message.getmSrcId()));
        } else {
            PhoneNumber pn = app.getPhoneNumberByEid(message.getmSrcId(), watchEid);
            if (pn != null) {
                if (pn.nickname != null && pn.nickname.length() > 0) {
                    nicknameView.setText(pn.nickname);
                } else {
                    nicknameView.setText(R.string.phone_default_alias);
                }
            } else {
                nicknameView.setText(R.string.phone_default_alias);
            }
        }

        nicknameView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindMessage(ChatMsgEntity msg, String lastTime) {
        message = msg;
        // The assignment must come first, because bindTime reads the message's date and bindSender
        // reads its sender and family ids.
        bindTime(lastTime);
        bindSender();
    }

    @Override
    public void setEditMode(boolean srcModel, boolean checked) {
        // srcModel is the edit-mode flag: true routes whole-row clicks through onClick and shows
        // the box, while false clears the row listener and detaches the box.
        selectMode = srcModel;
        if (srcModel) {
            itemView.setOnClickListener(this);
        } else {
            itemView.setOnClickListener(null);
        }
        if (checkView != null) {
            if (srcModel) {
                // Re-added only when it is detached and its place was recorded.
                if (checkView.getParent() == null && checkParent != null && checkIndex >= 0) {
                    checkParent.addView(checkView, checkIndex, checkParams);
                }
                checkView.setVisibility(View.VISIBLE);
                checkView.setSelected(checked);
                if (headImage != null) {
                    // The cast relies on the avatar's parent giving it margin-capable params, as
                    // ConstraintLayout and RelativeLayout do.
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)headImage.getLayoutParams();
                    if (margin != null) {
                        // The margin is saved only on the first entry, so repeated
                        // setEditMode(true) calls keep the original margin rather than the 52dp
                        // one; density 3.0, for example, moves the avatar to 156px.
                        if (savedHeadMargin == -1) {
                            savedHeadMargin = margin.leftMargin;
                        }
                        margin.leftMargin = (int)(52 * activity.getResources().getDisplayMetrics().density);
                        headImage.setLayoutParams(margin);
                    }
                }
            } else {
                // Parent, index and params are captured before removal, so a box first added
                // directly to itemView can still be re-added at the same spot.
                if (checkView.getParent() != null && checkView.getParent() instanceof ViewGroup) {
                    ViewGroup contentView = (ViewGroup) checkView.getParent();
                    checkParent = contentView;
                    checkIndex = contentView.indexOfChild(checkView);
                    checkParams = checkView.getLayoutParams();
                    contentView.removeView(checkView);
                }
                if (headImage != null) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)headImage.getLayoutParams();
                    if (margin != null) {
                        // Restores the saved margin, or 8dp when edit mode was never entered, then
                        // clears the saved value for the next toggle.
                        margin.leftMargin = savedHeadMargin == -1 ? (int)(8 * activity.getResources().getDisplayMetrics().density) : savedHeadMargin;
                        headImage.setLayoutParams(margin);
                        savedHeadMargin = -1;
                    }
                }
            }
        }
    }

    protected void initViews(View itemView) {
        timeLayout = itemView.findViewById(R.id.time_layout);
        timeView = itemView.findViewById(R.id.time_text_view);
        nicknameView = itemView.findViewById(R.id.nickTextLeft);
        headImage = itemView.findViewById(R.id.headImageLeft);

        checkView = addCheckView(itemView);

        if (headImage != null) {
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar clicks reach the listener only in edit mode.
                    if (listener != null && selectMode) {
                        listener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    protected boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, getLayoutPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false, so Android treats the long click as not consumed.
        if (listener != null) {
            listener.onItemLongClick(v, getLayoutPosition());
        }

        return false;
    }

}
