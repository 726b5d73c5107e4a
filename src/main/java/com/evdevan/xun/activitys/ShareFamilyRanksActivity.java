/*
 * Shows a family step ranking for one watch in up to five slots and lets the user share a
 * screenshot of that ranking to WeChat Moments, WeChat friends, QQ or the system share sheet.
 * onCreate sets up the WeChat and QQ SDK handles, resolves the watch id, and parses the ranking
 * JSON from the intent into ranksList. It then calls initView, which binds the views and greys out
 * share buttons for apps that are missing, and then updateRankViews. updateRankViews fills each
 * slot and builds the share title and description from who holds the top three places. onClick
 * captures rankLayout as a bitmap and hands it to the chosen share path.
 */
package com.evdevan.xun.activitys;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WechatAppInfoCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.RanksStepsEntity;
import com.evdevan.xun.beans.UserData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StepsUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

/**
 * Acts as the single click listener for the back button and all four share buttons, and dispatches
 * on the view id in onClick.
 */
public class ShareFamilyRanksActivity extends NormalActivity2 implements View.OnClickListener{
    //vars
    private BralalorApp app;
    /**
     * Looked up from watchId in onCreate.
     */
    private WatchData watchData;
    /**
     * Stays null until a WeChat API handle is created, either at once in onCreate when the app id
     * is already known, or later in the fetch callback. initView and the WeChat click cases both
     * test for null before using it.
     */
    private IWXAPI wxApi = null;
    /**
     * QQ SDK handle created in onCreate and passed to the QQ share call.
     */
    private Tencent tencentApi;
    /**
     * Eid of the watch whose family contacts are used to resolve names, relations and avatars. It
     * comes from the "watchid" intent extra, or from the user's focused watch when that extra is
     * absent.
     */
    private String watchId;
    /**
     * Filled from the "rankstr" JSON in onCreate before updateRankViews runs. It is then queried
     * by rank number 1 to 5, so missing ranks simply come back as null.
     */
    ArrayList<RanksStepsEntity> ranksList = new ArrayList<RanksStepsEntity>();
    //views
    private ImageButton backButton;
    private ImageView rank1Avatar;
    private ImageView rank2Avatar;
    private ImageView rank3Avatar;
    private ImageView rank4Avatar;
    private ImageView rank5Avatar;

    private TextView rank1Name;
    private TextView rank2Name;
    private TextView rank3Name;
    private TextView rank4Name;
    private TextView rank5Name;
    private TextView rank1Steps;
    private TextView rank2Steps;
    private TextView rank3Steps;
    private TextView rank4Steps;
    private TextView rank5Steps;
    private TextView shareTitle;
    private TextView shareDescription;
    /**
     * Only ranks 2 to 5 have badge views, and updateRankViews shows or hides them together with
     * each slot.
     */
    private ImageView rank2Badge;
    private ImageView rank3Badge;
    private ImageView rank4Badge;
    private ImageView rank5Badge;
    /**
     * This container is what every share option captures as the screenshot image.
     */
    private RelativeLayout rankLayout;
    /**
     * Whole rows for ranks 4 and 5. Unlike ranks 1 to 3, these are hidden with GONE when the
     * ranking has no entry for them.
     */
    private RelativeLayout rank4Layout;
    private RelativeLayout rank5Layout;

    /**
     * Share buttons. Their icons are swapped to grey variants when the target app is unavailable,
     * but all of them stay clickable.
     */
    private ImageView wechatMomentsButton;
    private ImageView wechatFriendsButton;
    private ImageView qqShareButton;
    private ImageView systemShareButton;

    /**
     * Binds every view field and wires the click listeners. It must run after setContentView, and
     * before updateRankViews, which dereferences these fields.
     */
    private void initView() {
        backButton = findViewById(R.id.head_back_btn);
        backButton.setOnClickListener(this);

        TextView title = findViewById(R.id.title_tv);
        title.setText(R.string.family_rank);

        rank1Avatar = findViewById(R.id.rank1_avatar);
        rank2Avatar = findViewById(R.id.rank2_avatar);
        rank3Avatar = findViewById(R.id.rank3_avatar);
        rank4Avatar = findViewById(R.id.rank4_avatar);
        rank5Avatar = findViewById(R.id.rank5_avatar);

        rank1Name = findViewById(R.id.rank1_name);
        rank2Name = findViewById(R.id.rank2_name);
        rank3Name = findViewById(R.id.rank3_name);
        rank4Name = findViewById(R.id.rank4_name);
        rank5Name = findViewById(R.id.rank5_name);

        rank1Steps = findViewById(R.id.rank1_step);
        rank2Steps = findViewById(R.id.rank2_step);
        rank3Steps = findViewById(R.id.rank3_step);
        rank4Steps = findViewById(R.id.rank4_step);
        rank5Steps = findViewById(R.id.rank5_step);
        shareTitle = findViewById(R.id.share_title);
        shareDescription = findViewById(R.id.share_description);

        rank2Badge = findViewById(R.id.rank2_badge);
        rank3Badge = findViewById(R.id.rank3_badge);
        rank4Badge = findViewById(R.id.rank4_badge);
        rank5Badge = findViewById(R.id.rank5_badge);

        rankLayout = findViewById(R.id.rank_layout);
        rank4Layout = findViewById(R.id.rank4_layout);
        rank5Layout = findViewById(R.id.rank5_layout);

        wechatMomentsButton = findViewById(R.id.share_wechat_moments_button);
        wechatFriendsButton = findViewById(R.id.share_wechat_button);
        qqShareButton = findViewById(R.id.share_qq_button);
        systemShareButton = findViewById(R.id.share_button);

        // wxApi is still unset while the WeChat app id is being fetched (or when fetching failed): WeChat shows as not installed.
        if(wxApi == null || !wxApi.isWXAppInstalled()) {
            //如果未安装微信
            wechatMomentsButton.setImageResource(R.drawable.share_wechat_moments_gray);
            wechatFriendsButton.setImageResource(R.drawable.share_wechat_gray);
        }

        // QQ presence is detected by its package name. The grey icon is cosmetic, because onClick
        // repeats the same check before sharing.
        if(!StepsUtil.checkApkExist(this,"com.tencent.mobileqq")) {
            //如果未安装qq
            qqShareButton.setImageResource(R.drawable.share_qq_gray);
        }

        // Listeners are attached even to greyed buttons, so a tap still reaches onClick and shows
        // the "no app" toast there.
        wechatMomentsButton.setOnClickListener(this);
        systemShareButton.setOnClickListener(this);
        wechatFriendsButton.setOnClickListener(this);
        qqShareButton.setOnClickListener(this);
    }

    /**
     * Fills the five rank slots and builds the share texts. The title and description are local
     * strings that the rank 1 branch sets first and the rank 2 and rank 3 child branches then
     * overwrite or extend, so the order of the blocks decides the final text. Only at the end are
     * both written to the views.
     */
    private void updateRankViews() {
        // Starts from the string resource with this numeric id as the default title, plus the
        // reminder text as the default description. Both survive unchanged when ranksList has no
        // entries for ranks 1 to 3.
        String shareTitleStr = getString(2131890943);
        String shareDescriptionStr = getString(R.string.family_rank_reminder);

        // Each lookup returns null when the list holds no entry with that rank number. Null is
        // what selects the placeholder branches below.
        RanksStepsEntity rank1 = StepsUtil.getEntityFormRanksListByNum(ranksList,1);
        RanksStepsEntity rank2 = StepsUtil.getEntityFormRanksListByNum(ranksList,2);
        RanksStepsEntity rank3 = StepsUtil.getEntityFormRanksListByNum(ranksList,3);

        //rank1
        if(rank1 != null) {
            rank1Name.setVisibility(View.VISIBLE);
            rank1Steps.setVisibility(View.VISIBLE);
            int step_1 = rank1.steps;
            // Zero or negative step counts show as "-". For example, 0 becomes "-" and 5321
            // becomes "5321" before being formatted into the steps_ranks string.
            String step1 = step_1 > 0?String.valueOf(step_1):"-";
            rank1Steps.setText(getString(R.string.steps_ranks,step1));
            String pathRank1 = app.getCurUser().getHeadPathByEid(rank1.eid);
            // Entries are split into watch wearers, whose nickname and head image come from the
            // current user's data, and associated contacts, which are looked up through the
            // watch's phone number list.
            if(app.getCurUser().getIsWatchByEid(rank1.eid)) {
                //是儿童
                rank1Name.setText(app.getCurUser().queryNicknameByEid(rank1.eid));
                shareTitleStr = getString(R.string.share_is_1);
                shareDescriptionStr = getString(R.string.share_is_1_encourage);
                // When the child leads and nobody holds second or third place, the description is
                // cleared to an empty string.
                if (rank3 == null && rank2 == null) {
                    shareTitleStr = getString(R.string.share_is_1);
                    shareDescriptionStr = "";
                }

                // The description is built by prepending. Starting from D = the encourage text, a
                // known rank 3 gives share_is_1_is3(relation3) + D, and a known rank 2 then puts
                // relation2 in front of that. Because the rank 3 step runs first, rank 2's
                // relation ends up leading the final text.
                if (rank3 != null) {
                    UserData userData3 = app.getCurUser().queryUserDataByEid(rank3.eid);
                    if (userData3 != null) {
                        shareDescriptionStr = getString(R.string.share_is_1_is3, userData3.getRelation(watchId)) + shareDescriptionStr;
                    } else {
                        // If the rank 3 eid has no user data, the reminder format wraps the text
                        // built so far instead of naming a relation.
                        shareDescriptionStr = getString(R.string.share_is_1_reminder, shareDescriptionStr);
                    }
                }
                if (rank2 != null) {
                    UserData userData2 = app.getCurUser().queryUserDataByEid(rank2.eid);
                    if (userData2 != null) {
                        shareDescriptionStr = userData2.getRelation(watchId) + shareDescriptionStr;
                    } else {
                        shareDescriptionStr = getString(R.string.unkonow) + shareDescriptionStr;
                    }
                }

                // The child's head image is drawn from its stored head path, falls back to
                // me_headpic, and is masked with the first-place frame.
                ImageUtil.setMaskImage(rank1Avatar, R.drawable.rank_avater_1, app.getHeadDrawableByFile(getResources(), pathRank1, rank1.eid, R.drawable.me_headpic));
            } else {
                //是关联用户
                PhoneNumber mPhoneNumber = null;
                // The contact is resolved in the context of watchId. A null result leads to the
                // "unknown" name and the stranger avatar further down.
                mPhoneNumber = app.getPhoneNumberByEid(rank1.eid,watchId);
                if(mPhoneNumber != null && mPhoneNumber.nickname != null && mPhoneNumber.nickname.length()>0) {
                   rank1Name.setText(mPhoneNumber.nickname);
                   shareTitleStr = getString(R.string.share_byfriend,mPhoneNumber.nickname);
                } else {
                   rank1Name.setText(R.string.unkonow);
                   shareTitleStr = getString(R.string.share_byrelative);
                }
                // 第二、三名中没有儿童时使用默认标题
                if (rank2 == null) {
                    shareTitleStr = getString(2131890943);
                } else if (!app.getCurUser().getIsWatchByEid(rank2.eid)) {
                    if (rank3 == null) {
                        shareTitleStr = getString(2131890943);
                    } else if (!app.getCurUser().getIsWatchByEid(rank3.eid)) {
                        shareTitleStr = getString(2131890943);
                    }
                }

                // Removes any click handler from the steps text unless this first-place contact is
                // the current user with zero steps.
                if (!app.getCurUser().getEid().equals(rank1.eid) || rank1.steps > 0) {
                    rank1Steps.setOnClickListener(null);
                }
                // There are three avatar cases: a contact without an avatar URL uses a head
                // drawable keyed by its attri value with a stranger fallback; a contact with a URL
                // downloads it; and no contact record at all shows the plain stranger image.
                if (mPhoneNumber != null && mPhoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(rank1Avatar, R.drawable.rank_avater_1, app.getHeadDrawableByFile(getResources(), Integer.toString(mPhoneNumber.attri), rank1.eid, R.drawable.stranger));
                } else if (mPhoneNumber != null) {
                    final ImageView avatarView = rank1Avatar;
                    // The listener masks and sets the image whenever the helper delivers the
                    // bitmap. A non-null return value is applied straight away as well, so the
                    // avatar appears without waiting for the callback. The view is copied to a
                    // final local so the anonymous listener can capture it.
                    Bitmap bitmap = new ImageDownloadHelper(this).downloadImage(mPhoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String imgUrl, Bitmap bitmap) {
                            BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(avatarView, R.drawable.rank_avater_1, avatarDrawable);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(rank1Avatar, R.drawable.rank_avater_1, avatarDrawable);
                    }
                } else {
                    rank1Avatar.setImageResource(R.drawable.stranger);
                }
            }
        } else {
            // With no first place, the slot stays visible and shows only the placeholder header
            // image.
            rank1Name.setVisibility(View.VISIBLE);
            rank1Steps.setVisibility(View.VISIBLE);
            ImageUtil.setMaskImage(rank1Avatar, R.drawable.rank_avater_1, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.nomber_header));
        }

        //rank2
        if(rank2 != null) {
            rank2Name.setVisibility(View.VISIBLE);
            rank2Steps.setVisibility(View.VISIBLE);
            rank2Badge.setVisibility(View.VISIBLE);

            int step_2 = rank2.steps;
            String step2 = step_2 > 0?String.valueOf(step_2): "-";
            rank2Steps.setText(getString(R.string.steps_ranks,step2));
            String pathRank2 = app.getCurUser().getHeadPathByEid(rank2.eid);
            if(app.getCurUser().getIsWatchByEid(rank2.eid)) {
                //是儿童
                rank2Name.setText(app.getCurUser().queryNicknameByEid(rank2.eid));
                // A child in second place wraps the title built so far into share_is_2 and
                // replaces the description entirely, discarding the text assembled in the rank 1
                // branch.
                shareTitleStr = getString(R.string.share_is_2,shareTitleStr);
                shareDescriptionStr = getString(R.string.family_rank_encourage);
                ImageUtil.setMaskImage(rank2Avatar, R.drawable.rank_avater_2, app.getHeadDrawableByFile(getResources(), pathRank2, rank2.eid, R.drawable.me_headpic));
            } else {
                //关联用户
                PhoneNumber mPhoneNumber = null;
                mPhoneNumber = app.getPhoneNumberByEid(rank2.eid,watchId);
                if(mPhoneNumber != null && mPhoneNumber.nickname != null && mPhoneNumber.nickname.length()>0) {
                   rank2Name.setText(mPhoneNumber.nickname);
                } else {
                   rank2Name.setText(R.string.unkonow);
                }
                // Same rule as for rank 1: the steps click handler is cleared unless this contact
                // is the current user with zero steps.
                if (!app.getCurUser().getEid().equals(rank2.eid) || rank2.steps > 0) {
                    rank2Steps.setOnClickListener(null);
                }
                if (mPhoneNumber != null && mPhoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(rank2Avatar, R.drawable.rank_avater_2, app.getHeadDrawableByFile(getResources(), Integer.toString(mPhoneNumber.attri), rank2.eid, R.drawable.stranger));
                } else if (mPhoneNumber != null) {
                    final ImageView avatarView = rank2Avatar;
                    Bitmap bitmap = new ImageDownloadHelper(this).downloadImage(mPhoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String imgUrl, Bitmap bitmap) {
                            BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(avatarView, R.drawable.rank_avater_2, avatarDrawable);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(rank2Avatar, R.drawable.rank_avater_2, avatarDrawable);
                    }
                } else {
                    rank2Avatar.setImageResource(R.drawable.stranger);
                }
            }
        } else {
            // An empty second place keeps its name, steps and badge visible with a placeholder
            // avatar, unlike ranks 4 and 5, which are hidden.
            rank2Name.setVisibility(View.VISIBLE);
            rank2Steps.setVisibility(View.VISIBLE);
            rank2Badge.setVisibility(View.VISIBLE);
            ImageUtil.setMaskImage(rank2Avatar, 2131234246, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.nomber_header));
        }

        //rank3
        if(rank3 != null) {
            rank3Name.setVisibility(View.VISIBLE);
            rank3Steps.setVisibility(View.VISIBLE);
            rank3Badge.setVisibility(View.VISIBLE);

            int step_3 = rank3.steps;
            String step3 = step_3 > 0?String.valueOf(step_3):"-";
            rank3Steps.setText(getString(R.string.steps_ranks,step3));
            String pathRank3 = app.getCurUser().getHeadPathByEid(rank3.eid);
            if(app.getCurUser().getIsWatchByEid(rank3.eid)) {
                //是儿童
                rank3Name.setText(app.getCurUser().queryNicknameByEid(rank3.eid));
                // A child in third place appends the default title resource text and resets the
                // description to the reminder. Traced through: if children hold ranks 1, 2 and 3,
                // the final title is share_is_2(share_is_1) followed by that text, and the
                // description is the reminder.
                shareTitleStr = shareTitleStr + getString(2131890943);
                shareDescriptionStr = getString(R.string.family_rank_reminder);
                ImageUtil.setMaskImage(rank3Avatar, 2131234246, app.getHeadDrawableByFile(getResources(), pathRank3, rank3.eid, R.drawable.me_headpic));
            } else {
                //关联用户
                PhoneNumber mPhoneNumber = null;
                mPhoneNumber = app.getPhoneNumberByEid(rank3.eid,watchId);
                if(mPhoneNumber != null && mPhoneNumber.nickname != null && mPhoneNumber.nickname.length()>0) {
                    rank3Name.setText(mPhoneNumber.nickname);
                } else {
                    rank3Name.setText(R.string.unkonow);
                }
                if (!app.getCurUser().getEid().equals(rank3.eid) || rank3.steps > 0) {
                    rank3Steps.setOnClickListener(null);
                }
                if (mPhoneNumber != null && mPhoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(rank3Avatar, R.drawable.rank_avater_2, app.getHeadDrawableByFile(getResources(), Integer.toString(mPhoneNumber.attri), rank3.eid, R.drawable.stranger));
                } else if (mPhoneNumber != null) {
                    final ImageView avatarView = rank3Avatar;
                    Bitmap bitmap = new ImageDownloadHelper(this).downloadImage(mPhoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String imgUrl, Bitmap bitmap) {
                            BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(avatarView, R.drawable.rank_avater_2, avatarDrawable);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(rank3Avatar, R.drawable.rank_avater_2, avatarDrawable);
                    }
                } else {
                    rank3Avatar.setImageResource(R.drawable.stranger);
                }
            }
        } else {
            rank3Name.setVisibility(View.VISIBLE);
            rank3Steps.setVisibility(View.VISIBLE);
            rank3Badge.setVisibility(View.VISIBLE);
            ImageUtil.setMaskImage(rank3Avatar, 2131234246, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.nomber_header));
        }

        //rank4
        RanksStepsEntity rank4 = StepsUtil.getEntityFormRanksListByNum(ranksList,4);
        if(rank4 != null) {
            rank4Name.setVisibility(View.VISIBLE);
            rank4Steps.setVisibility(View.VISIBLE);
            rank4Badge.setVisibility(View.VISIBLE);

            int step_4 = rank4.steps;
            String step4 = step_4 > 0?String.valueOf(step_4):"-";
            rank4Steps.setText(getString(R.string.steps_ranks,step4));
            String pathRank4 = app.getCurUser().getHeadPathByEid(rank4.eid);
            // Unlike ranks 2 and 3, a child in fourth place only fills its slot and leaves the
            // share texts untouched.
            if(app.getCurUser().getIsWatchByEid(rank4.eid)) {
                //是儿童
                rank4Name.setText(app.getCurUser().queryNicknameByEid(rank4.eid));
                ImageUtil.setMaskImage(rank4Avatar, 2131234246, app.getHeadDrawableByFile(getResources(), pathRank4, rank4.eid, R.drawable.me_headpic));
            } else {
                //关联用户
                PhoneNumber mPhoneNumber = null;
                mPhoneNumber = app.getPhoneNumberByEid(rank4.eid,watchId);
                if(mPhoneNumber != null && mPhoneNumber.nickname != null && mPhoneNumber.nickname.length()>0) {
                    rank4Name.setText(mPhoneNumber.nickname);
                } else {
                    rank4Name.setText(R.string.unkonow);
                }
                if (!app.getCurUser().getEid().equals(rank4.eid) || rank4.steps > 0) {
                    rank4Steps.setOnClickListener(null);
                }
                if (mPhoneNumber != null && mPhoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(rank4Avatar, R.drawable.rank_avater_2, app.getHeadDrawableByFile(getResources(), Integer.toString(mPhoneNumber.attri), rank4.eid, R.drawable.stranger));
                } else if (mPhoneNumber != null) {
                    final ImageView avatarView = rank4Avatar;
                    Bitmap bitmap = new ImageDownloadHelper(this).downloadImage(mPhoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String imgUrl, Bitmap bitmap) {
                            BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(avatarView, R.drawable.rank_avater_2, avatarDrawable);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(rank4Avatar, R.drawable.rank_avater_2, avatarDrawable);
                    }
                } else {
                    rank4Avatar.setImageResource(R.drawable.stranger);
                }
            }
        } else {
            // No fourth entry hides the whole row. The placeholder avatar is still assigned to the
            // hidden view.
            rank4Layout.setVisibility(View.GONE);
            rank4Name.setVisibility(View.GONE);
            rank4Steps.setVisibility(View.GONE);
            rank4Badge.setVisibility(View.GONE);
            ImageUtil.setMaskImage(rank4Avatar, 2131234246, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.nomber_header));
        }

        //rank5
        RanksStepsEntity rank5 = StepsUtil.getEntityFormRanksListByNum(ranksList,5);
        if(rank5 != null) {
            rank5Name.setVisibility(View.VISIBLE);
            rank5Steps.setVisibility(View.VISIBLE);
            rank5Badge.setVisibility(View.VISIBLE);

            int step_5 = rank5.steps;
            String step5 = step_5 > 0?String.valueOf(step_5):"-";
            rank5Steps.setText(getString(R.string.steps_ranks,step5));
            String pathRank5 = app.getCurUser().getHeadPathByEid(rank5.eid);
            if(app.getCurUser().getIsWatchByEid(rank5.eid)) {
                //是儿童
                rank5Name.setText(app.getCurUser().queryNicknameByEid(rank5.eid));
                ImageUtil.setMaskImage(rank5Avatar, 2131234246, app.getHeadDrawableByFile(getResources(), pathRank5, rank5.eid, R.drawable.me_headpic));
            } else {
                //关联用户
                PhoneNumber mPhoneNumber = null;
                mPhoneNumber = app.getPhoneNumberByEid(rank5.eid,watchId);
                if(mPhoneNumber != null && mPhoneNumber.nickname != null && mPhoneNumber.nickname.length()>0) {
                    rank5Name.setText(mPhoneNumber.nickname);
                } else {
                    rank5Name.setText(R.string.unkonow);
                }
                if (!app.getCurUser().getEid().equals(rank5.eid) || rank5.steps > 0) {
                    rank5Steps.setOnClickListener(null);
                }
                if (mPhoneNumber != null && mPhoneNumber.avatar == null) {
                    ImageUtil.setMaskImage(rank5Avatar, R.drawable.rank_avater_2, app.getHeadDrawableByFile(getResources(), Integer.toString(mPhoneNumber.attri), rank5.eid, R.drawable.stranger));
                } else if (mPhoneNumber != null) {
                    final ImageView avatarView = rank5Avatar;
                    Bitmap bitmap = new ImageDownloadHelper(this).downloadImage(mPhoneNumber.avatar, new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(String imgUrl, Bitmap bitmap) {
                            BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);
                            ImageUtil.setMaskImage(avatarView, R.drawable.rank_avater_2, avatarDrawable);
                            return bitmap;
                        }
                    });
                    if (bitmap != null) {
                        BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);
                        ImageUtil.setMaskImage(rank5Avatar, R.drawable.rank_avater_2, avatarDrawable);
                    }
                } else {
                    rank5Avatar.setImageResource(R.drawable.stranger);
                }
            }
        } else {
            // Same handling as rank 4: the fifth row collapses when the ranking has fewer than
            // five entries.
            rank5Layout.setVisibility(View.GONE);
            rank5Name.setVisibility(View.GONE);
            rank5Steps.setVisibility(View.GONE);
            rank5Badge.setVisibility(View.GONE);
            ImageUtil.setMaskImage(rank5Avatar, 2131234246, app.getHeadDrawableByFile(getResources(), null, null, R.drawable.nomber_header));
        }

        // Applies whichever title and description the rank 1 to rank 3 branches left behind.
        shareTitle.setText(shareTitleStr);
        shareDescription.setText(shareDescriptionStr);

    }

    /**
     * Static accessor and mutator used by the anonymous fetch callback in onCreate to read and
     * store wxApi on the activity.
     */
    static IWXAPI getWxApi(ShareFamilyRanksActivity activity){
        return  activity.wxApi;
    }

    static  void  setWxApi(ShareFamilyRanksActivity activity ,IWXAPI iwxapi){
        activity.wxApi = iwxapi;
    }

    @Override
    public void onClick(View v) {
        // Receives the saved file path from the QQ and system share cases.
        String shareImagePath;
        switch (v.getId()) {
            case R.id.head_back_btn:
                finish();
                break;
            case R.id.share_wechat_moments_button:
                // Checked again at click time rather than trusting the icon. If the app id fetch
                // finished after initView greyed the buttons, WeChat sharing still works here.
                if(wxApi != null && wxApi.isWXAppInstalled()) {
                    ToastUtil3.showToast(this, getString(R.string.share_screenshot_saving));
                    // The drawing cache is enabled only long enough to build a bitmap from it, and
                    // that bitmap is created before the cache is turned off again.
                    rankLayout.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(rankLayout.getDrawingCache());
                    StepsUtil.shareToWeixin(wxApi, bitmap);
                    rankLayout.setDrawingCacheEnabled(false);
                } else {
                    ToastUtil3.showToast(this, getString(R.string.share_no_app));
                }
                break;
            case R.id.share_wechat_button:
                if(wxApi != null && wxApi.isWXAppInstalled()) {
                    ToastUtil3.showToast(this, getString(R.string.share_screenshot_saving));
                    rankLayout.setDrawingCacheEnabled(true);
                    Bitmap bitmap1 = Bitmap.createBitmap(rankLayout.getDrawingCache());
                    // Same capture as the Moments case; only the StepsUtil call differs, sending
                    // the image to WeChat friends instead.
                    StepsUtil.shareToWeixinFriends(wxApi, bitmap1);
                    rankLayout.setDrawingCacheEnabled(false);
                } else {
                    ToastUtil3.showToast(this, getString(R.string.share_no_app));
                }
                break;
            case R.id.share_qq_button:
                if(StepsUtil.checkApkExist(this,"com.tencent.mobileqq")) {
                    try {
                        ToastUtil3.showToast(this,getString(R.string.share_screenshot_saving));
                        // Clears earlier share images from the icon cache directory first. The
                        // local timestamp in the file name then gives every share its own path.
                        StepsUtil.delectShareToImage(BralalorApp.getIconCacheDir());
                        String phototPath = BralalorApp.getIconCacheDir() + "/" + TimeUtil.getTimeStampLocal() + "rankshare.jpg";
                        rankLayout.setDrawingCacheEnabled(true);
                        // Writes the captured layout to that JPEG path and uses the returned path
                        // for the QQ share.
                        shareImagePath = StepsUtil.SaveImageFile(phototPath, rankLayout.getDrawingCache());

                        StepsUtil.shareToQzone(this, getString(R.string.share_sport_qq), "http://www.shop.example/product_all.html", tencentApi, shareImagePath, null);
                        rankLayout.setDrawingCacheEnabled(false);
                    } catch (Exception e) {
                        // Any failure while saving or sharing is only printed. The user sees just
                        // the earlier "saving" toast and gets no error message.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil3.showToast(this,getString(R.string.share_no_app));
                }
                break;
            case R.id.share_button:
                // The system share has no installed-app check and no "saving" toast. It writes the
                // image the same way as the QQ path and passes it to the generic share helper.
                try {
                    StepsUtil.delectShareToImage(BralalorApp.getIconCacheDir());
                    String phototPath = BralalorApp.getIconCacheDir() + "/" + TimeUtil.getTimeStampLocal() + "rankshare.jpg";
                    rankLayout.setDrawingCacheEnabled(true);
                    Bitmap bitmap = rankLayout.getDrawingCache();
                    shareImagePath = StepsUtil.SaveImageFile(phototPath, bitmap);

                    StepsUtil.shareMsg(this, getString(R.string.rank_share_allapp), "", shareImagePath);

                    rankLayout.setDrawingCacheEnabled(false);
                }catch (Exception e) {
                    // Failures are printed and otherwise ignored.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Steps run in order: inflate the layout, set up the SDK handles, resolve app and watchId,
     * parse the ranking, then build the views. updateRankViews depends on app, watchId and
     * ranksList being ready before it is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_family_ranks);

        // A cached WeChat app id creates and registers the API synchronously. Otherwise the id is
        // fetched, and wxApi stays null until the success callback runs.
        String appId = WechatAppInfoManager.getInstance().getAppId();
        if (appId == null) {
            WechatAppInfoManager.getInstance().fetchWechatAppInfo(this, new WechatAppInfoCallback() {
                @Override
                public void onSuccess(String appId, String appSecrect) {
                    // The id is read back from the manager after the fetch instead of using the
                    // callback argument. The handle is created, stored through setWxApi, and
                    // registered with that same id.
                    String wxAppId = WechatAppInfoManager.getInstance().getAppId();
                    setWxApi(ShareFamilyRanksActivity.this, WXAPIFactory.createWXAPI(ShareFamilyRanksActivity.this, wxAppId, true));
                    getWxApi(ShareFamilyRanksActivity.this).registerApp(wxAppId);
                }

                @Override
                public void onFailure(int err) {
                    // On failure wxApi remains null, so both WeChat buttons answer taps with the
                    // "no app" toast.
                    LogUtil.e("ShareFamilyRanksActivity: failed to get wechat appId");
                }
            });
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, appId, true);
            wxApi.registerApp(appId);
        }

        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

        app = (BralalorApp) getApplication();
        // The caller may pass a specific watch. Without the extra, the current user's focused
        // watch is ranked.
        watchId = getIntent().getStringExtra("watchid");
        if (watchId == null) {
            watchId = app.getCurUser().getFocusWatch().getEid();
        }
        watchData = app.getCurUser().queryWatchDataByEid(watchId);

        String rankstr = getIntent().getStringExtra("rankstr");
        // Parses the JSON text into ranksList in place. This must happen before updateRankViews,
        // which reads the list by rank number.
        StepsUtil.getDataByJsonStr(ranksList,rankstr);
        initView();
        updateRankViews();
    }

}
