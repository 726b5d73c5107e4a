/*
 * Static helpers for the watch app store that bind app data into list items, detail headers and
 * download buttons, convert server and local records into WAppInfoSnapShot objects, drive the
 * download flow and build encrypted store requests. Per-app state comes from AppDownloadManager.
 * resolveInstallState turns a stored status of 0 into 4 when the store's version code is newer,
 * and the download buttons and click checks work on that resolved value. Clicks go through
 * handleAppClick or handleDetailClick, then through permission, network or traffic dialogs, and
 * every download ends in startDownloadRequest, which sends the new state and resyncs the app list.
 * The permission dialog and the click debounce keep their state in static fields.
 */
package com.welderex.wear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miui.tsmclient.util.LogUtils;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.V2.activitys.WAppDetailV2Activity;
import com.evdevan.xun.WatchAppStore.V3.activitys.WAppDetailV3Activity;
import com.evdevan.xun.WatchAppStore.activitys.WAppDetailActivity;
import com.evdevan.xun.WatchAppStore.adapters.ViewHoldWAppAdItem;
import com.evdevan.xun.WatchAppStore.adapters.ViewHoldWAppDetailItem;
import com.evdevan.xun.WatchAppStore.adapters.ViewHoldWAppDetailItemV3;
import com.evdevan.xun.WatchAppStore.adapters.WAppPerssionAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppAmwayList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppBannerList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppClassifyList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppDetailBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppListSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppMineList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppReddot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WClassifySnapshot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.wAppPerssion;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomNormalSpanDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.cornertextview.BorderTextView;
import com.brarovia.ui_component.dialog.XunBottomSingleDialog;
import com.brarovia.ui_component.dialog.XunSingleSelectRightIconDialog;
import com.brarovia.ui_component.xunbutton.XunLargeButton;
import com.brarovia.ui_component.xunbutton.XunSmallButtonV1;
import com.brarovia.ui_component.xuntablayout.XunTabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minidev.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppStoreHelper {
    /**
     * Returned by getLogTag. refreshUpdateList also sends it as the content data of the event it
     * posts, so it is more than a log prefix.
     */
    private static final String TAG = "r86";

    /**
     * Toggled by the switch in showPermissionDialog and reset to false each time that dialog
     * opens; the confirm button reads it through isPermissionAgreed. Being static, one value is
     * shared by every dialog instance.
     */
    private static boolean permissionAgreed;
    /**
     * Toggled by the check mark in showPermissionDialog and reset to false when that dialog opens.
     * It is consulted only when the entity has both a user URL and a privacy URL.
     */
    private static boolean privacyAgreed;
    /**
     * Debounce flag for handleDetailClick. Each accepted click sets it, and a delayed task clears
     * it 500 ms later, so a second click inside that window is dropped.
     */
    private static boolean clickLocked;

    public static String getClassifyName(
            Context context,
            String classifyCode) {
        // Exact, case-sensitive match on the code; the code must be non-null because a String
        // switch calls hashCode. Compare getClassifyName2, which gives empty text for an empty
        // code and the raw code for an unknown one.
        switch (classifyCode) {
            case "puzzle": return context.getString(R.string.classify_name_puzzle);
            case "social": return context.getString(R.string.classify_name_social);
            case "music": return context.getString(R.string.classify_name_music);
            case "free": return context.getString(R.string.classify_name_free);
            case "system": return context.getString(R.string.classify_name_system);
            // "learn" and unknown codes both fall back to the learning category
            default: return context.getString(R.string.classify_name_learn);
        }
    }

    /**
     * Starts a download for shot, asking first when its hidden field is 1. In the dialog, the
     * confirm button starts the task and the other button does nothing. Any other hidden value
     * starts the request at once. Both paths reach startDownloadRequest with the same arguments
     * and the per-app power value from AppDownloadManager.
     */
    public static void startAppDownload(
            BralalorApp app,
            Context context,
            WatchData data,
            WAppInfoSnapShot shot,
            boolean mNeedBackToMain) {

        // Reads the snapshot's own hidden field, not the AppDownloadManager record.
        if (shot.hidden == 1) {
            new MiCustomDialog.Builder(context)
                    .setTitle(context.getResources().getString(
                            R.string.hidden_app_dialog_title,
                            shot.getName()))
                    .setTvContent(context.getString(
                            R.string.hidden_app_dialog_message,
                            shot.getName()))
                    .setRightText(context.getResources()
                            .getString(R.string.dialog_btn_ok))
                    .setLeftText(context.getResources()
                            .getString(R.string.quit))
                    .setClickListener(new MiCustomDialog.OnClickListener() {

                        // Item clicks carry no action in this two-button dialog.
                        @Override
                        public void onItemClick(@NonNull Object item) {
                        }

                        @Override
                        public void onRightClick() {
                            // The power value is read inside the click, so a value that changed
                            // while the dialog was open is the one sent.
                            int powerOnOff =
                                    AppDownloadManager.getInstance(context)
                                            .getPowerOnOff(shot.getApp_id());

                            startDownloadTask(
                                    app,
                                    context,
                                    data,
                                    shot,
                                    mNeedBackToMain,
                                    powerOnOff);
                        }

                        // Declining closes the dialog without starting anything.
                        @Override
                        public void onLeftClick() {
                        }
                    })
                    .create()
                    .show();

        } else {
            startDownloadRequest(
                    app,
                    context,
                    data,
                    shot,
                    mNeedBackToMain,
                    AppDownloadManager.getInstance(context)
                            .getPowerOnOff(shot.getApp_id()));
        }
    }

    /**
     * Fills an ad list row. context must be an Activity because it is cast for the lifetime check.
     * Binding stops when PhotoThumbnailLoader.isActivityGone reports that activity gone, so no
     * Glide load is started for it.
     */
    public static void bindAdItem(
            Context context,
            ViewHoldWAppAdItem adItem,
            String appName,
            String appDescribe,
            float commentScore,
            int appStatus,
            String imageUrl,
            String tAppId,
            int tVersionCode,
            String sAppStoreVersion) {

        if (PhotoThumbnailLoader.isActivityGone((Activity) context))
            return;

        adItem.getNameView().setText(appName);
        adItem.getDescView().setText(appDescribe);
        adItem.getRatingBar().setRating(commentScore);

        // The tag's text and style come from the resolved status, so an installed app whose store
        // version code is higher shows the update label.
        styleBorderButton(
                context,
                adItem.getTagView(),
                appStatus,
                tAppId,
                tVersionCode,
                sAppStoreVersion);

        // A null URL leaves the icon view unchanged.
        if (imageUrl != null) {
            Glide.with(context)
                    .load(imageUrl)
                    .into(adItem.getIconView());
        }
    }

    /**
     * Fills the detail header from the snapshot and returns quietly when the snapshot or holder is
     * null. Tab 1 gets the comment count, tab 2 gets the comment action label, and
     * AppDetailHeaderHolder.updateTabs then runs with the same snapshot.
     */
    public static void bindAppItemView(
            Context context,
            AppDetailHeaderHolder holder,
            WAppInfoSnapShot watchAppInfoSnapShot) {

        if (watchAppInfoSnapShot == null || holder == null)
            return;

        holder.getNameView().setText(watchAppInfoSnapShot.getName());

        // Only the exact string "1" counts as paid; null or any other value shows the free label.
        if ("1".equals(watchAppInfoSnapShot.getPayType())) {
            holder.getPayTypeView().setText(
                    context.getString(R.string.appstore_pay_type_paid));
        } else {
            holder.getPayTypeView().setText(
                    context.getString(R.string.appstore_pay_type_free));
        }

        // The install count text is the AppStoreUtils-formatted number followed by the localized
        // users suffix.
        String mNumber =
                AppStoreUtils.transformCount(context,
                        watchAppInfoSnapShot.getInstall_num())
                        + context.getString(R.string.app_store_users);

        holder.getInstallNumView().setText(mNumber);

        // Uses getClassifyName2, so an unrecognised code is shown as it is and an empty one leaves
        // the view blank.
        String className2 = getClassifyName2(context, watchAppInfoSnapShot.getClassifyCode());

        holder.getClassifyView().setText(className2);
        String age = watchAppInfoSnapShot.getAge();
        // An empty or null age clears the view instead of showing a bare prefix.
        if (TextUtils.isEmpty(age)) {
            holder.getAgeView().setText("");
        } else {
            holder.getAgeView().setText(context.getString(R.string.app_detail_age_prefix) + age);
        }

        // The stars use the half-rounded score while the text keeps the raw value: a score of 4.3
        // shows 4.0 stars next to "4.3分".
        float commentScore = roundToHalf(
                watchAppInfoSnapShot.getComment_score());

        holder.getRatingBar().setRating(commentScore);
        holder.getScoreView().setText(watchAppInfoSnapShot.getComment_score() + "分");

        XunTabLayout tabLayout = holder.getTabLayout();
        if (tabLayout != null) {
            tabLayout.updateTab(1, context.getString(
                    R.string.app_detail_comment_count_prefix,
                    watchAppInfoSnapShot.getComments()));
        }

        // Glide is called only for a non-empty icon URL, so the view keeps its previous image
        // otherwise.
        if (watchAppInfoSnapShot.getIcon() != null &&
                !watchAppInfoSnapShot.getIcon().isEmpty()) {

            Glide.with(context)
                    .load(watchAppInfoSnapShot.getIcon())
                    .into(holder.getIconView());
        }

        if (tabLayout != null) {
            // Uses the snapshot's own status field, not a fresh AppDownloadManager lookup as
            // updateCardStatusText does.
            int commentStatus =
                    getCommentStatus(
                            watchAppInfoSnapShot.status,
                            watchAppInfoSnapShot.getComment_flag());

            // getCommentStatus returns 2 only when comment_flag is 1, so here the flag alone picks
            // between the submit and completed labels.
            if (commentStatus == 0 ||
                    commentStatus == 1) {
                tabLayout.updateTab(2,
                        context.getString(
                                R.string.app_detail_comment_status_submit));
            } else {
                tabLayout.updateTab(2,
                        context.getString(
                                R.string.app_detail_comment_status_completed));
            }
            AppDetailHeaderHolder.updateTabs(tabLayout, watchAppInfoSnapShot);
        }
    }

    /**
     * Fills a card with the same fields as bindAppItemView, with these differences: the pay tag
     * also gets a background, the category shows the raw code, the age has no prefix, and the
     * rating uses the unrounded score. holder and snapshot must be non-null. The comment line is
     * filled by updateCardStatusText from the live download state.
     */
    public static void bindAppCard(
            Context context,
            AppCardHolder holder,
            WAppInfoSnapShot watchAppInfoSnapShot) {

        holder.getNameView().setText(watchAppInfoSnapShot.getName());

        if ("1".equals(watchAppInfoSnapShot.getPayType())) {
            holder.getPayTypeView().setText(context.getString(R.string.appstore_pay_type_paid));
            holder.getPayTypeView().setBackgroundResource(R.drawable.baoyue);
        } else {
            holder.getPayTypeView().setText(context.getString(R.string.appstore_pay_type_free));
            holder.getPayTypeView().setBackgroundResource(R.drawable.mianfei);
        }

        String mNumber = AppStoreUtils.transformCount(
                context,
                watchAppInfoSnapShot.getInstall_num())
                + context.getString(R.string.app_store_users);

        holder.getInstallNumView().setText(mNumber);

        // Age is shown without the prefix used on the detail header.
        holder.getAgeView().setText(watchAppInfoSnapShot.getAge());
        holder.getClassifyView().setText(watchAppInfoSnapShot.getClassifyCode());

        holder.getScoreView().setText(
                watchAppInfoSnapShot.getComment_score() + "分");

        holder.getRatingBar().setRating(
                watchAppInfoSnapShot.getComment_score());

        // Unlike the header, the icon load runs without an emptiness check on the URL.
        Glide.with(context)
                .load(watchAppInfoSnapShot.getIcon())
                .into(holder.getIconView());

        holder.getCommentCountView().setText(
                context.getString(R.string.app_detail_comment_count_prefix,
                        watchAppInfoSnapShot.getComments()));

        updateCardStatusText(context, holder, watchAppInfoSnapShot);
    }

    /**
     * Fills a detail-list row. size is in bytes and is shown in megabytes with an "M" suffix, e.g.
     * 3145728 gives "3.0M". The action tag is styled by styleBorderButton.
     */
    public static void bindDetailItem(
            Context context,
            ViewHoldWAppDetailItem detailItem,
            String appName,
            String appDetail,
            int size,
            int appStatus,
            String imageUrl,
            String tAppId,
            int tVersionCode,
            String sAppStoreVersion) {

        if (PhotoThumbnailLoader.isActivityGone((Activity) context))
            return;

        // The int size is widened to float before division, so sizes up to Integer.MAX_VALUE still
        // format.
        String sizeText =
                formatSizeMb((float) size) + "M";

        detailItem.getNameView().setText(appName);
        detailItem.getDescView().setText(appDetail);
        detailItem.getPriceView().setText(sizeText);

        styleBorderButton(
                context,
                detailItem.getTagView(),
                appStatus,
                tAppId,
                tVersionCode,
                sAppStoreVersion);

        if (imageUrl != null) {
            Glide.with(context)
                    .load(imageUrl)
                    .into(detailItem.getIconView());
        }
    }

    /**
     * Same as bindDetailItem for the V3 holder, except that the size suffix is "MB" and the action
     * uses styleSmallButton.
     */
    public static void bindDetailItemV3(
            Context context,
            ViewHoldWAppDetailItemV3 v3Holder,
            String appName,
            String appDetail,
            int size,
            int appStatus,
            String imageUrl,
            String tAppId,
            int tVersionCode,
            String sAppStoreVersion) {

        if (PhotoThumbnailLoader.isActivityGone((Activity) context))
            return;

        String sizeText =
                formatSizeMb((float) size) + "MB";

        v3Holder.getNameView().setText(appName);
        v3Holder.getDescView().setText(appDetail);
        v3Holder.getPriceView().setText(sizeText);

        styleSmallButton(
                context,
                v3Holder.getButton(),
                appStatus,
                tAppId,
                tVersionCode,
                sAppStoreVersion);

        if (imageUrl != null) {
            Glide.with(context)
                    .load(imageUrl)
                    .into(v3Holder.getIconView());
        }
    }

    /**
     * Refreshes the detail page's large download button and the forbid toggle from
     * AppDownloadManager's record for the app; the snapshot supplies only the store version code,
     * id and size.
     */
    public static void updateDownloadButtons(
            Context context,
            XunLargeButton downloadButton,
            XunLargeButton forbiddenButton,
            WAppInfoSnapShot watchApp,
            String sAppStoreVersion) {

        int tVersionCode = watchApp.getVersion_code();
        int localVersion =
                AppDownloadManager.getInstance(context)
                        .getLocalVersionCode(watchApp.getApp_id());
        int appStatus =
                AppDownloadManager.getInstance(context)
                        .getStatus(watchApp.getApp_id());
        int hidden =
                AppDownloadManager.getInstance(context)
                        .getHidden(watchApp.getApp_id());
        int watchAppType = AppDownloadManager.getInstance(context)
                .getType(watchApp.getApp_id());

        // Example: stored status 0, local version code 3 and store version code 5 give 4, so the
        // button gets the update label and the enabled CONFIRM style.
        appStatus = resolveInstallState(
                appStatus,
                tVersionCode,
                localVersion);

        // The label follows the resolved status; for 4 it is to_update on version "2" and
        // btn_update3 on others.
        String actionText = getActionLabel(
                        context,
                        appStatus,
                        sAppStoreVersion);
        // The label becomes e.g. "label(2.5MB)" for a 2621440-byte app.
        String sizeText = formatSizeMb((float) watchApp.getSize()) + "MB";
        downloadButton.setXunText(actionText + "(" + sizeText + ")");

        // Always made visible, even for a status that the switch below leaves unstyled.
        downloadButton.setVisibility(View.VISIBLE);

        // Statuses outside the listed cases keep the type and enabled state the button already
        // had.
        switch (appStatus) {
            case -1:
            case 4:
            case 5:
            case 6:
            case 7:
                downloadButton.setXunType(XunLargeButton.XunType.CONFIRM);
                downloadButton.setXunEnabled(true);
                break;
            case 0:
            case 3:
                downloadButton.setXunType(XunLargeButton.XunType.NORMAL);
                downloadButton.setXunEnabled(false);
                break;
            case 1:
            case 2:
                downloadButton.setXunType(XunLargeButton.XunType.CONFIRM);
                downloadButton.setXunEnabled(false);
                break;
            default:
                break;
        }

        // The forbid toggle is shown only for app type 3; its text is still set below when it is
        // hidden.
        if (watchAppType == 3) {
            forbiddenButton.setVisibility(View.VISIBLE);
        } else {
            forbiddenButton.setVisibility(View.GONE);
        }

        // hidden 0 offers the forbid action, and any other value offers the reverse.
        if (hidden == 0) {
            forbiddenButton.setXunText(
                    context.getString(
                            R.string.watch_app_forbidden));
        } else {
            forbiddenButton.setXunText(
                    context.getString(
                            R.string.watch_app_no_forbidden));
        }
    }

    /**
     * BorderTextView counterpart of updateDownloadButtons with the same lookups and label. Colours
     * depend on the store version string, which must be non-null because equals is called on it.
     */
    public static void updateDownloadViews(
            Context context,
            BorderTextView downloadButton,
            BorderTextView forbiddenButton,
            WAppInfoSnapShot watchApp,
            String sAppStoreVersion) {

        int tVersionCode = watchApp.getVersion_code();
        int localVersion =
                AppDownloadManager.getInstance(context)
                        .getLocalVersionCode(watchApp.getApp_id());
        int appStatus =
                AppDownloadManager.getInstance(context)
                        .getStatus(watchApp.getApp_id());
        int hidden =
                AppDownloadManager.getInstance(context)
                        .getHidden(watchApp.getApp_id());
        int watchAppType = AppDownloadManager.getInstance(context)
                .getType(watchApp.getApp_id());

        appStatus = resolveInstallState(
                appStatus,
                tVersionCode,
                localVersion);

        String actionText =
                getActionLabel(
                        context,
                        appStatus,
                        sAppStoreVersion);

        String sizeText =
                formatSizeMb(
                        (float) watchApp.getSize());

        // Example: a 2097152-byte app gives "label(2.0M)"; the unit sits inside the parentheses
        // here.
        downloadButton.setText(
                actionText +
                        "(" +
                        sizeText +
                        "M)");

        downloadButton.setVisibility(View.VISIBLE);

        // Version "2": each status group gets one look, and statuses not listed keep the previous
        // style.
        if (sAppStoreVersion.equals("2")){
            switch (appStatus) {
                case -1:
                case 4:
                case 5:
                case 6:
                case 7:
                    downloadButton.setStrokeColor(R.color.transparent);
                    downloadButton.setBackgroundResource(R.drawable.bg_app_get_watch);
                    downloadButton.setTextColor(context.getResources().getColor(R.color.app_get_color));
                    break;
                case 0:
                    downloadButton.setStrokeColor(R.color.transparent);
                    downloadButton.setBackgroundResource(R.drawable.bg_app_getting_watch);
                    downloadButton.setTextColor(context.getResources().getColor(R.color.app_getting_color));
                    break;
                case 1:
                case 2:
                case 3:
                    downloadButton.setStrokeColor(R.color.transparent);
                    downloadButton.setBackgroundResource(R.drawable.bg_app_get_watch);
                    downloadButton.setTextColor(context.getResources().getColor(2131100882));

                    break;
                default:
                    break;
            }
        } else if (sAppStoreVersion.equals("1")) {
            // Version "1" gives statuses 1 and 2 the same filled look as -1, 4 and 5; every other
            // status gets the outlined install colour.
            if(appStatus==-1||appStatus==4|| appStatus==5
                    || appStatus==1
                    || appStatus==2){
                downloadButton.setStrokeColor(R.color.transparent);
                downloadButton.setBackgroundResource(R.drawable.iot_bg_btn4);
                downloadButton.setTextColor(Color.parseColor("#ffffff"));

            }else {
                downloadButton.setStrokeColor(R.color.install_color);
                downloadButton.setContentColorResource(R.color.install_color);
                downloadButton.setTextColor(Color.parseColor("#4c000000"));

            }
        }else {
            // Any other version gives the filled look only to -1, 4 and 5.
            if(appStatus==-1||appStatus==4 || appStatus==5){
                downloadButton.setStrokeColor(R.color.transparent);
                downloadButton.setBackgroundResource(R.drawable.iot_bg_btn4);
                downloadButton.setTextColor(Color.parseColor("#ffffff"));
            }else {
                downloadButton.setStrokeColor(R.color.install_color);
                downloadButton.setContentColorResource(R.color.install_color);
                downloadButton.setTextColor(Color.parseColor("#4c000000"));
            }

        }

        if (watchAppType == 3) {
            forbiddenButton.setVisibility(View.VISIBLE);
        } else {
            forbiddenButton.setVisibility(View.GONE);
        }

        if (hidden == 0) {
            forbiddenButton.setText(
                    context.getString(
                            R.string.watch_app_forbidden));
        } else {
            forbiddenButton.setText(
                    context.getString(
                            R.string.watch_app_no_forbidden));
        }
    }

    // ===== Border 按钮 =====

    public static void styleBorderButton(
            Context context,
            BorderTextView getBtn,
            int appStatus,
            String tAppId,
            int tVersionCode,
            String sAppStoreVersion) {

        // Styles a list item's border tag. It reads the local version code for tAppId, resolves
        // the status, sets the action label, then picks stroke, fill and text colours by store
        // version string and status group.
        int localVersion =
                AppDownloadManager.getInstance(context)
                        .getLocalVersionCode(tAppId);

        appStatus = resolveInstallState(
                appStatus,
                tVersionCode,
                localVersion);

        String actionText =
                getActionLabel(
                        context,
                        appStatus,
                        sAppStoreVersion);

        getBtn.setText(actionText);

        // Version "2" groups like updateDownloadViews, except that status 3 shares the look of 0
        // here instead of 1 and 2.
        if (sAppStoreVersion.equals("2")){
            switch (appStatus) {
                case -1:
                case 4:
                case 5:
                case 6:
                case 7:
                    getBtn.setStrokeColor(R.color.transparent);
                    getBtn.setBackgroundResource(R.drawable.bg_app_get_watch);
                    getBtn.setTextColor(context.getResources().getColor(R.color.app_get_color));

                    break;
                case 0:
                case 3:
                    getBtn.setStrokeColor(R.color.transparent);
                    getBtn.setBackgroundResource(R.drawable.bg_app_getting_watch);
                    getBtn.setTextColor(context.getResources().getColor(R.color.app_getting_color));
                    break;
                case 1:
                case 2:
                    getBtn.setStrokeColor(R.color.transparent);
                    getBtn.setBackgroundResource(R.drawable.bg_app_get_watch);
                    getBtn.setTextColor(context.getResources().getColor(2131100882));
                    break;
                default:
                    break;
            }
        } else if (sAppStoreVersion.equals("1")) {
            // Version "1" gives the same five statuses as the version "1" download view a filled
            // background with white text.
            if (appStatus == -1 || appStatus == 4 ||
                    appStatus == 5 || appStatus == 1 ||
                    appStatus == 2) {
                getBtn.setStrokeColor(R.color.transparent);
                getBtn.setBackgroundResource(R.drawable.iot_bg_btn6);
                getBtn.setTextColor(context.getResources().getColor(R.color.text_color_white));
            } else {
                getBtn.setStrokeColor(R.color.install_color);
                getBtn.setContentColorResource(R.color.install_color);

                getBtn.setTextColor(context.getResources().getColor(R.color.app_getting_color));
            }
        } else {
            // Other versions have three looks: -1 and 4 get the pink stroke on white, 1 and 2 a
            // filled background, and every other status a white fill with its own text colour.
            if ((appStatus == -1 ||
                    appStatus == 4)) {
                getBtn.setStrokeColor(R.color.subbtn_txt_color_pink);
                getBtn.setContentColorResource(R.color.white);
                getBtn.setTextColor(Color.parseColor("#FF5A00"));

            } else {
                if (appStatus == 1 ||
                        appStatus == 2) {

                    getBtn.setStrokeColor(2131101129);
                    getBtn.setContentColorResource(2131101129);
                    getBtn.setTextColor(Color.parseColor("#FF5A00"));

                } else {
                    getBtn.setStrokeColor(2131101129);
                    getBtn.setContentColorResource(R.color.white);
                    getBtn.setTextColor(Color.parseColor("#b5b5b4"));
                }
            }
        }
    }

    /**
     * Styles a small button according to the given parameters.
     *
     * @param context The android context.
     * @param tv_download The small button to be styled.
     * @param appStatus The app status.
     * @param appId The app id.
     * @param tVersionCode The version code offered by the store.
     * @param sAppStoreVersion The app store version.
     */
    public static void styleSmallButton(Context context, XunSmallButtonV1 tv_download, int appStatus,
                                        String appId, int tVersionCode, String sAppStoreVersion) {

        // Inlines the local version lookup, so an installed app whose store version code is newer
        // is styled as status 4.
        appStatus = resolveInstallState(appStatus, tVersionCode, AppDownloadManager.getInstance(context).getLocalVersionCode(appId));

        String actionText = getActionLabel(context, appStatus, sAppStoreVersion);
        tv_download.setXunText(actionText);
        // Version "2": statuses 0 to 3 disable the button, but setConfirmDisabledClickable(true)
        // keeps it clickable; unlisted statuses keep the previous style.
        if (sAppStoreVersion.equals("2")) {
            switch (appStatus) {
                case -1:
                case 4:
                case 5:
                case 6:
                case 7:

                    tv_download.setXunType(XunSmallButtonV1.XunType.DELETE);
                    tv_download.setXunEnabled(true);
                    break;
                case 0:
                case 3:
                    tv_download.setXunType(XunSmallButtonV1.XunType.NORMAL);
                    tv_download.setXunEnabled(false);
                    tv_download.setConfirmDisabledClickable(true);
                    break;
                case 1:
                case 2:
                    tv_download.setXunType(XunSmallButtonV1.XunType.DELETE);
                    tv_download.setXunEnabled(false);
                    tv_download.setConfirmDisabledClickable(true);
                    break;
                default:
                    break;
            }
        } else if (sAppStoreVersion.equals("1")) {
            // Version "1" enables the DELETE-typed button for -1, 4, 5, 1 and 2 and disables it
            // for the rest.
            if (appStatus == -1 || appStatus == 4
                    || appStatus == 5 || appStatus == 1
                    || appStatus == 2) {

                tv_download.setXunType(XunSmallButtonV1.XunType.DELETE);
                tv_download.setXunEnabled(true);
            } else {
                tv_download.setXunType(XunSmallButtonV1.XunType.NORMAL);
                tv_download.setXunEnabled(false);
            }
        }
        else {
            // Other versions enable it for -1, 4, 1 and 2; status 5 is disabled here, unlike under
            // version "1".
            if (appStatus == -1 || appStatus == 4
                    || appStatus == 1 || appStatus == 2) {
                tv_download.setXunType(XunSmallButtonV1.XunType.DELETE);
                tv_download.setXunEnabled(true);
            } else {
                tv_download.setXunType(XunSmallButtonV1.XunType.NORMAL);
                tv_download.setXunEnabled(false);
            }
        }
    }

    /**
     * Any status other than 0 passes through unchanged, and 0 also stays 0 when the local version
     * code is equal or higher, e.g. (0, 3, 3) gives 0.
     */
    private static int resolveInstallState(int appStatus, int serverVersion, int localVersion) {
        // installed (0) while the store offers a newer version: update available (4)
        if (appStatus == 0 && serverVersion > localVersion) {
            return 4;
        }
        return appStatus;
    }

    // ===== 评论状态 =====

    public static void updateCardStatusText(
            Context context,
            AppCardHolder holder,
            WAppInfoSnapShot watchAppInfoSnapShot) {
        // Sets a card's comment line from the live AppDownloadManager status and the snapshot's
        // comment_flag. The submit label is drawn in black and the completed label in a different
        // colour.
        int appStatus =
                AppDownloadManager.getInstance(context)
                        .getStatus(watchAppInfoSnapShot.getApp_id());

        int commentStatus =
                getCommentStatus(
                        appStatus,
                        watchAppInfoSnapShot.getComment_flag());

        if (commentStatus == 0 ||
                commentStatus == 1) {

            holder.getCommentStatusView().setText(
                    context.getString(
                            R.string.app_detail_comment_status_submit));
            holder.getCommentStatusView().setTextColor(Color.parseColor("#000000"));

        } else {

            holder.getCommentStatusView().setText(
                    context.getString(
                            R.string.app_detail_comment_status_completed));
            holder.getCommentStatusView().setTextColor(Color.parseColor("#4D0D0D0D"));
        }
    }

    /**
     * Overwrites status, wifi, hidden, attr and type on shot with AppDownloadManager's values for
     * its app id. A null context or shot, or an empty app id, leaves the snapshot untouched.
     * Detail pages opened by this class get a snapshot refreshed this way, so the local state
     * replaces the server fields.
     */
    private static void refreshShotState(Context context, WAppInfoSnapShot shot) {
        if (context != null && shot != null && !TextUtils.isEmpty(shot.getApp_id())) {
            AppDownloadManager manager = AppDownloadManager.getInstance(context);
            shot.setStatus(manager.getStatus(shot.getApp_id()));
            shot.setWifi(manager.getWifi(shot.getApp_id()));
            shot.setHidden(manager.getHidden(shot.getApp_id()));
            shot.setAttr(manager.getAttr(shot.getApp_id()));
            shot.setType(manager.getType(shot.getApp_id()));
        }
    }

    // ===== 其他 helper =====

    public static WClassifySnapshot findClassify(
            WAppListSnapShot snapshot,
            String classifyCode) {

        // Returns the first category whose code equals classifyCode ignoring case, or null when
        // the snapshot, its list or a match is missing. classifyCode must be non-null because it
        // receives the equalsIgnoreCase call.
        if (snapshot == null ||
                snapshot.getPL() == null)
            return null;

        for (WClassifySnapshot classify : snapshot.getPL()) {
            if (classifyCode.equalsIgnoreCase(
                    classify.getClassifyCode())) {
                return classify;
            }
        }
        return null;
    }

    /**
     * Converts bytes to megabytes with one decimal, e.g. 1572864 gives "1.5". Anything below 0.1
     * MB, about 104858 bytes, gives "<0.1". The caller appends the unit, and DecimalFormat uses
     * the default locale's decimal separator.
     */
    public static String formatSizeMb(float byteSize) {

        float fileSizeInMB =
                byteSize / 1024.0f / 1024.0f;

        if (fileSizeInMB < 0.1f) {
            return "<0.1";
        }

        DecimalFormat decimalFormat =
                new DecimalFormat("0.0");

        return decimalFormat.format(fileSizeInMB);
    }

    /**
     * Builds a snapshot from a locally stored WatchAppBean. Fields the bean lacks get neutral
     * values: free pay type, zero scores, and empty strings and lists. When app_deatil is present,
     * it overrides page, description, function and version only with non-empty values.
     */
    public static WAppInfoSnapShot toSnapShot(
            WatchAppBean bean) {

        WAppInfoSnapShot snapshot =
                new WAppInfoSnapShot();

        // A null bean yields a snapshot with only its constructor defaults, none of the neutral
        // values below.
        if (bean == null) return snapshot;

        snapshot.setApp_id(bean.app_id);
        snapshot.setName(bean.name);
        snapshot.setIcon(bean.icon);

        snapshot.setDescription(
                bean.description != null
                        ? bean.description : "");

        snapshot.setFunction("");

        snapshot.setVersion(
                bean.version != null
                        ? bean.version : "");

        snapshot.setVersion_code(
                bean.version_code);

        snapshot.setDownload_url(
                bean.download_url);

        snapshot.setSize(bean.size);
        snapshot.setMd5(bean.md5);
        snapshot.setType(bean.type);

        snapshot.setInstall_num(
                bean.install_num);

        // The weekly count copies the total install count.
        snapshot.setWeek_install_num(
                bean.install_num);

        snapshot.setClassifyCode(
                bean.classifyCode != null
                        ? bean.classifyCode : "");

        // Neutral values keep detail views from seeing null lists or strings for these fields.
        snapshot.setPayType("0");
        snapshot.setComment_score(0);
        snapshot.setComments(0);
        snapshot.setComment_flag(0);
        snapshot.setRankNum(0);
        snapshot.setAge("");
        snapshot.setPage(new String[0]);
        snapshot.setPermissions(
                new ArrayList<>());

        snapshot.setPermissionshow(0);
        snapshot.setUserUrl("");
        snapshot.setPrivacyUrl("");
        snapshot.setOtherInfo("");

        snapshot.setStatus(bean.status);
        snapshot.setWifi(bean.wifi);
        snapshot.setHidden(bean.hidden);
        snapshot.setAttr(
                bean.attr != null
                        ? bean.attr : "");

        // Top-level bean text stays unless the nested detail has a non-empty replacement.
        if (bean.app_deatil != null) {

            String[] page =
                    bean.app_deatil.page;

            if (page != null) {
                snapshot.setPage(page);
            }

            if (!TextUtils.isEmpty(
                    bean.app_deatil.description)) {

                snapshot.setDescription(
                        bean.app_deatil.description);
            }

            if (!TextUtils.isEmpty(
                    bean.app_deatil.function)) {

                snapshot.setFunction(
                        bean.app_deatil.function);
            }

            if (!TextUtils.isEmpty(
                    bean.app_deatil.version)) {

                snapshot.setVersion(
                        bean.app_deatil.version);
            }

            // comments and comment_flag are copied even when zero, replacing the defaults set
            // above.
            snapshot.setComments(
                    bean.app_deatil.comments);

            snapshot.setComment_flag(
                    bean.app_deatil.comment_flag);

            if (!TextUtils.isEmpty(
                    bean.app_deatil.comment_score)) {

                // A non-numeric score string falls back to 0 instead of failing the conversion.
                try {
                    snapshot.setComment_score(
                            Float.parseFloat(
                                    bean.app_deatil.comment_score));
                } catch (NumberFormatException ignored) {
                    snapshot.setComment_score(0);
                }
            }
        }

        return snapshot;
    }

    /**
     * Same result as roundToHalf.
     */
    public static float scoreToRating(float score) {
        return roundToHalf(score);
    }

    /**
     * Same result as roundToHalf.
     */
    public static float toStarRating(float score) {
        return roundToHalf(score);
    }

    /**
     * Rounds down to the nearest half: 3.7 gives 3.5 and 3.2 gives 3.0. The int cast truncates
     * toward zero, so -0.3 gives 0.0 and -1.7 gives -1.0.
     */
    public static float roundToHalf(
            float score) {

        float integerPart = (int) score;

        return (score - integerPart) < 0.5f
                ? integerPart
                : integerPart + 0.5f;
    }

    /**
     * Same result as getClassifyName.
     */
    public static String getCategoryLabel(Context context, String classifyCode) {
        return getClassifyName(context, classifyCode);
    }

    /**
     * Unlike getClassifyName, an empty or null code gives "" and an unknown code is returned
     * unchanged.
     */
    public static String getClassifyName2(
            Context context,
            String classifyCode) {
        if (TextUtils.isEmpty(classifyCode)) return "";
        switch (classifyCode) {
            case "learn": return context.getString(R.string.classify_name_learn);
            case "puzzle": return context.getString(R.string.classify_name_puzzle);
            case "music": return context.getString(R.string.classify_name_music);
            case "social": return context.getString(R.string.classify_name_social);
            case "free": return context.getString(R.string.classify_name_free);
            case "system": return context.getString(R.string.classify_name_system);
            default: return classifyCode;
        }
    }

    /**
     * Returns 2 whenever commentFlag is 1. Otherwise it returns 0 for statuses -1, 1, 5 and 6 and
     * 1 for the rest. The callers in this class show the submit label for both 0 and 1.
     */
    public static int getCommentStatus(
            int appStatus,
            int commentFlag) {
        if (commentFlag == 1) return 2;
        if (appStatus == -1 || appStatus == 1
                || appStatus == 5 || appStatus == 6) return 0;
        return 1;
    }

    /**
     * Maps a resolved status to the button text. Statuses 2 and 4 depend on the store version, and
     * 5 or any unlisted status uses the default string. sAppStoreVersion must be non-null for
     * statuses 2 and 4.
     */
    public static String getActionLabel(Context context, int appStatus, String sAppStoreVersion) {
        switch (appStatus) {
            case 0:
                return context.getString(2131891107);
            case 1:
                return context.getString(2131891115);
            case 2:
                return sAppStoreVersion.equals("2")
                        ? context.getString(2131891108) : context.getString(2131891114);
            case 3:
                return context.getString(2131891112);
            case 4:
                return sAppStoreVersion.equals("2")
                        ? context.getString(R.string.to_update) : context.getString(R.string.btn_update3);
            case 6:
                return context.getString(2131891116);
            case 7:
                return context.getString(2131891117);
            default:
                return context.getString(2131888639);
        }
    }

    // traffic reminder threshold in bytes for the watch's setting code
    private static int sizeLimitForCode(String code) {
        // Example: "1" gives 5242880 bytes and "0" gives 524288000. "5" gives 0, so any positive
        // size exceeds it, and unknown codes use the same 15 MB as "3". code must be non-null.
        switch (code) {
            case "0":
                return 500 * 1024 * 1024;
            case "1":
                return 5 * 1024 * 1024;
            case "2":
                return 10 * 1024 * 1024;
            case "3":
                return 15 * 1024 * 1024;
            case "4":
                return 20 * 1024 * 1024;
            case "5":
                return 0;
            default:
                return 15 * 1024 * 1024;
        }
    }

    /**
     * Copies the detail response's PL payload into a snapshot and blanks fields the response lacks
     * (times, picture URL, show count). The classify field receives the response's classify name;
     * getClassifyName2 returns it unchanged unless it equals one of the known codes.
     */
    public static WAppInfoSnapShot toSnapShotFromDetail(WAppDetailBean pojo2) {
        WAppInfoSnapShot watchAppInfoSnapShot = new WAppInfoSnapShot();
        watchAppInfoSnapShot.setApp_id(pojo2.getPL().getApp_id());
        watchAppInfoSnapShot.setClassifyCode(pojo2.getPL().getClassifyName());
        String c_score = pojo2.getPL().getComment_score();
        // A null or empty score becomes 0. A non-numeric one throws NumberFormatException, which
        // fetchAppDetailFromServer catches and prints.
        if (c_score == null || "".equalsIgnoreCase(c_score)) {
            c_score = "0";
        }
        watchAppInfoSnapShot.setComment_score(Float.parseFloat(c_score));
        watchAppInfoSnapShot.setCreateTime("");
        watchAppInfoSnapShot.setDescription(pojo2.getPL().getDescription());
        watchAppInfoSnapShot.setDownload_url(pojo2.getPL().getDownload_url());
        watchAppInfoSnapShot.setFunction(pojo2.getPL().getFunction());


        watchAppInfoSnapShot.setIcon(pojo2.getPL().getIcon());
        watchAppInfoSnapShot.setInstall_num(pojo2.getPL().getInstall_num());
        watchAppInfoSnapShot.setLastOpenTime("");
        watchAppInfoSnapShot.setMd5(pojo2.getPL().getMd5());
        watchAppInfoSnapShot.setName(pojo2.getPL().getName());
        watchAppInfoSnapShot.setOpenTime("");
        watchAppInfoSnapShot.setPage(pojo2.getPL().getPage());
        watchAppInfoSnapShot.setPic_url("");
        watchAppInfoSnapShot.setShowNum(0);
        watchAppInfoSnapShot.setSize(pojo2.getPL().getSize());
        watchAppInfoSnapShot.setType(pojo2.getPL().getType());
        watchAppInfoSnapShot.setUpdateTime("");
        watchAppInfoSnapShot.setVersion(pojo2.getPL().getVersion());
        watchAppInfoSnapShot.setVersion_code(pojo2.getPL().getVersion_code());
        // The weekly count copies the total install count, as in toSnapShot.
        watchAppInfoSnapShot.setWeek_install_num(pojo2.getPL().getInstall_num());
        watchAppInfoSnapShot.setPayType(pojo2.getPL().getPayType());
        watchAppInfoSnapShot.setComment_flag(pojo2.getPL().getComment_flag());
        watchAppInfoSnapShot.setComments(pojo2.getPL().getComments());
        watchAppInfoSnapShot.setRankNum(pojo2.getPL().getRankNum());
        watchAppInfoSnapShot.setPermissionshow(pojo2.getPL().getPermissionshow());

        // Copying into a new list turns a null permission list into an empty one, which
        // handleDetailClick needs when it calls isEmpty.
        ArrayList<wAppPerssion> wAppPerssions = new ArrayList<>();
        if (pojo2.getPL().getPermissions() != null) {
            wAppPerssions.addAll(pojo2.getPL().getPermissions());
        }
        watchAppInfoSnapShot.setPrivacyUrl(pojo2.getPL().getPrivacyUrl());
        watchAppInfoSnapShot.setUserUrl(pojo2.getPL().getUserUrl());
        watchAppInfoSnapShot.setPermissions(wAppPerssions);
        watchAppInfoSnapShot.setAge(pojo2.getPL().getAge());
        watchAppInfoSnapShot.setOtherInfo(pojo2.getPL().getOtherInfo());

        return watchAppInfoSnapShot;
    }

    /**
     * True for any of the three detail page classes. handleAppClick uses it to skip its
     * detail-fetch fallback when the click comes from such a page.
     */
    private static boolean isDetailActivity(Activity activity) {
        return activity instanceof WAppDetailActivity
                || activity instanceof WAppDetailV2Activity
                || activity instanceof WAppDetailV3Activity;
    }

    /**
     * Confirm handler of the download-pattern dialog. The choice is recognised by comparing its
     * text with the without-charging string, which sets wifi 0; any other option sets 1. The
     * entity status is then set by setUpdateStatus for version "2" and by setInstallStatus
     * otherwise, and the request starts with power value 1. null stands in for the Kotlin Unit
     * result.
     */
    private static Unit onDownloadOptionSelected(Context context, WAppInfoSnapShot entity, String sAppStoreVersion, BralalorApp app, WatchData data, boolean needBackToMain, XunSingleSelectRightIconDialog.SelectOption option) {
        LogUtil.e("xxxxxx select:" + option.getMainText());
        if(option.getMainText().equals(context.getString(R.string.appstore_download_without_charging))){
            entity.wifi = 0;
        }else{
            entity.wifi = 1;
        }
        if ("2".equals(sAppStoreVersion)) {
            setUpdateStatus(context, entity);
        } else {
            setInstallStatus(context, entity);
        }
        startDownloadRequest(app, context, data, entity, needBackToMain, 1);
        return null;
    }

    /**
     * Cancel handler: nothing changes, so the entity's wifi and status stay as they were.
     */
    private static Unit onDownloadCancelled() {
        return null;
    }

    /**
     * Fetches the detail and opens it with needBackToMain false.
     */
    public static void fetchAppDetail(BralalorApp app, Context context, WatchData data, String appId) {
        fetchAppDetailFromServer(app, context, data, appId, false);
    }

    /**
     * Requests the app detail and shows the network toast when the net service is missing or not
     * ready, on transport failure, or on an empty body. Otherwise it converts the body, refreshes
     * it with local state and opens the matching detail page.
     */
    public static void fetchAppDetailFromServer(BralalorApp app, Context context, WatchData data, String appId, boolean needBackToMain) {
        if (app.getNetService() == null || !app.getNetService().isNetworkReady()) {
            ToastUtil3.showToast(context, context.getString(R.string.iot017_3), 0);
        } else {
            // A dev_server_flag above 0 sets the devServer argument to true.
            boolean devServer = (app.getIntValue("dev_server_flag", 0) > 0);
            requestAppDetail(devServer, data, app.getNetService().getAesKey(), app.getToken(), appId, new Callback<WAppDetailBean>() {
                @Override
                public void onFailure(Call<WAppDetailBean> call, Throwable t) {
                    ToastUtil3.showToast(context, context.getString(R.string.iot017_3), 0);
                }

                @Override
                public void onResponse(Call<WAppDetailBean> call, final Response<WAppDetailBean> response) {
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors also end in
                    // the toast.
                    if (response.body() == null) {
                        ToastUtil3.showToast(context, context.getString(R.string.iot017_3), 0);
                        return;
                    }
                    try {
                        WAppInfoSnapShot watchAppInfoSnapShot = toSnapShotFromDetail(response.body());
                        refreshShot(context, watchAppInfoSnapShot);
                        openAppDetailPage(app, context, data, watchAppInfoSnapShot, needBackToMain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shared with the callbacks in this class so their log lines and event data use the same tag.
     */
    static String getLogTag() { return TAG; }

    /**
     * Opens the detail page from a stored WatchAppBean. Any null argument or an empty app id ends
     * it quietly. Otherwise the bean is converted with toSnapShot and refreshed from
     * AppDownloadManager so the page sees the current local status.
     */
    public static void openAppDetailFromBean(
            BralalorApp app,
            Context context,
            WatchData data,
            WatchAppBean bean) {
        if (app == null || context == null || data == null || bean == null)
            return;
        if (TextUtils.isEmpty(bean.app_id))
            return;

        WAppInfoSnapShot shot = AppStoreHelper.toSnapShot(bean);
        refreshShotState(context, shot);
        AppStoreHelper.openAppDetailPage(
                app,
                context,
                data,
                shot,
                false);
    }

    static boolean isPermissionAgreed() { return permissionAgreed; }

    /**
     * Decides what a download-button click does. It debounces and blocks non-admins and power
     * value 9 with long battery on. It then refreshes the entity from AppDownloadManager, lets
     * through only the states the store version accepts, and opens a permission, download-pattern,
     * network-check or prompt dialog.
     */
    public static void handleDetailClick(
            BralalorApp app,
            Activity context,
            WatchData watchData,
            WAppInfoSnapShot entity) {
        if (app == null || context == null || watchData == null || entity == null)
            return;
        if (clickLocked) return;

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The lock is set just after the post on the same thread, so it is in place
        // before the reset can run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setClickLocked(false);
            }
        }, 500);
        clickLocked = true;

        // Non-admins never download. A resolved status of 0 returns silently, and every other
        // status shows the watchApp002 toast.
        if (!app.isMeAdmin(watchData)) {
            int tVersionCode = entity.getVersion_code();
            int appVersionCode = AppDownloadManager.getInstance(context)
                    .getLocalVersionCode(entity.getApp_id());
            int appStatus = AppDownloadManager.getInstance(context)
                    .getStatus(entity.getApp_id());
            int currentState = resolveInstallState(appStatus, tVersionCode, appVersionCode);

            if (currentState == 0) {
                return;
            }
            ToastUtil3.toast(context, context.getString(R.string.watchApp002));
            return;
        }

        // The per-watch power value is looked up by EID, and a missing entry skips this check.
        Integer powerOnOff = (Integer) app.getmWatchIsOn().get(watchData.getEid());
        if (powerOnOff != null && powerOnOff == 9
                && app.getCurWatchConfigData().isSwitch_long_battery()) {
            ToastUtil3.toast(context, context.getString(R.string.appstore_long_battery_no_download));
            return;
        }

        // currentState is resolved from the manager's record, while setStatus below stores the raw
        // status, so the entity can hold 0 while the decision uses 4.
        int appStatus = AppDownloadManager.getInstance(context).getStatus(entity.getApp_id());
        int appVersionCode = AppDownloadManager.getInstance(context).getLocalVersionCode(entity.getApp_id());
        int tVersionCode = entity.getVersion_code();
        int currentState = resolveInstallState(appStatus, tVersionCode, appVersionCode);
        // type is not refreshed here, unlike in refreshShotState.
        entity.setStatus(AppDownloadManager.getInstance(context).getStatus(entity.getApp_id()));
        entity.setWifi(AppDownloadManager.getInstance(context).getWifi(entity.getApp_id()));
        entity.setHidden(AppDownloadManager.getInstance(context).getHidden(entity.getApp_id()));
        entity.setAttr(AppDownloadManager.getInstance(context).getAttr(entity.getApp_id()));

        // The store version comes from the config for this watch's device type, software version
        // and serial, and it selects one of three rule sets below.
        String sAppStoreVersion = app.getConfigFormDeviceType(
                watchData.getDeviceType(),
                watchData.getVerCur(),
                watchData.getMachSn()).getSwitch_app_store_version();

        // Version "2" stops on states 0 to 3. Other versions continue only for -1, 4, 1, 2 and 5.
        // Example: status 0 with a newer store version resolves to 4 and passes both gates.
        if ("2".equals(sAppStoreVersion)) {
            if (currentState == 0 ||
                    currentState == 1 ||
                    currentState == 2 ||
                    currentState == 3) {
                return;
            }
        } else {
            if (currentState == -1 ||
                    currentState == 4 ||
                    currentState == 1 ||
                    currentState == 2 ||
                    currentState == 5) {
            } else {
                return;
            }
        }

        if ("2".equals(sAppStoreVersion)) {
            if (currentState == -1 ||
                    currentState == 4 ||
                    currentState == 5) {

                // The permission dialog appears only when permissionshow is 1, the list is
                // non-empty and the state is not 4, so updates skip it. Its lambda runs only after
                // the required agreement is given.
                if (entity.getPermissionshow() == 1 &&
                        !entity.getPermissions().isEmpty() &&
                        currentState != 4) {

                    // The config's manager type is passed as the dialog type; type 2 hides the
                    // grant switch and counts as agreed.
                    showPermissionDialog(
                            context,
                            app.getCurWatchConfigData().getSwitch_app_manager_type(),
                            entity,
                            v -> proceedDownload(
                                    app,
                                    context,
                                    entity,
                                    watchData,
                                    false,
                                    sAppStoreVersion));
                } else {
                    // Without the permission step, the download-pattern dialog opens directly.
                    showWifiSelectDialog(
                            app,
                            context,
                            entity,
                            watchData,
                            false,
                            sAppStoreVersion);
                }
            } else if (currentState == 6 ||
                    currentState == 7) {

                // For version "2", states 6 and 7 get the prompt whose up button reopens the
                // download-pattern dialog. Any other state that reached this point does nothing.
                showDownloadingPromptDialog(
                        app,
                        context,
                        watchData,
                        entity,
                        sAppStoreVersion);
            }
        } else if ("1".equals(sAppStoreVersion)) {
            // Version "1" goes through the watch's network and traffic settings instead of the
            // download-pattern dialog.
            if (currentState == -1 ||
                    currentState == 4 ||
                    currentState == 5) {

                if (entity.getPermissionshow() == 1 &&
                        !entity.getPermissions().isEmpty() &&
                        currentState != 4) {

                    showPermissionDialog(
                            context,
                            app.getCurWatchConfigData().getSwitch_app_manager_type(),
                            entity,
                            v -> proceedNetCheck(
                                    app,
                                    context,
                                    entity,
                                    watchData,
                                    false));
                } else {
                    checkNetSettingsThenDownload(
                            app,
                            context,
                            entity,
                            watchData,
                            false);
                }
            } else {

                // After the gate above, only states 1 and 2 reach this branch.
                showDownloadingPromptDialog(
                        app,
                        context,
                        watchData,
                        entity,
                        sAppStoreVersion);
            }
        } else {
            // Other versions use the version "2" path for -1, 4 and 5, and states 1 and 2 reach
            // the prompt dialog.
            if (currentState == -1 ||
                    currentState == 4 ||
                    currentState == 5) {

                if (entity.getPermissionshow() == 1 &&
                        !entity.getPermissions().isEmpty() &&
                        currentState != 4) {

                    showPermissionDialog(
                            context,
                            app.getCurWatchConfigData().getSwitch_app_manager_type(),
                            entity,
                            v -> proceedDownload(
                                    app,
                                    context,
                                    entity,
                                    watchData,
                                    false,
                                    sAppStoreVersion));
                } else {
                    showWifiSelectDialog(
                            app,
                            context,
                            entity,
                            watchData,
                            false,
                            sAppStoreVersion);
                }
            } else {

                showDownloadingPromptDialog(
                        app,
                        context,
                        watchData,
                        entity,
                        sAppStoreVersion);
            }
        }
    }

    static boolean isPrivacyAgreed() { return privacyAgreed; }

    /**
     * Entry for a click in a list. On a detail page it defers to handleDetailClick. Elsewhere, a
     * state that handleDetailClick would refuse under the same version rules fetches the app
     * detail and opens its page instead, and an accepted state goes on to handleDetailClick.
     */
    public static void handleAppClick(
            BralalorApp app,
            Activity context,
            WatchData watchData,
            WAppInfoSnapShot entity) {
        if (app == null || context == null || watchData == null || entity == null)
            return;
        if (isDetailActivity(context)) {
            handleDetailClick(app, context, watchData, entity);
            return;
        }

        int appStatus = AppDownloadManager.getInstance(context).getStatus(entity.getApp_id());
        int appVersionCode = AppDownloadManager.getInstance(context).getLocalVersionCode(entity.getApp_id());
        int tVersionCode = entity.getVersion_code();
        int currentState = resolveInstallState(appStatus, tVersionCode, appVersionCode);

        String sAppStoreVersion = app.getConfigFormDeviceType(
                watchData.getDeviceType(),
                watchData.getVerCur(),
                watchData.getMachSn()).getSwitch_app_store_version();

        // These gates repeat the ones in handleDetailClick, so changes to the accepted states must
        // be made in both places.
        if ("2".equals(sAppStoreVersion)) {
            if (currentState == 0 ||
                    currentState == 1 ||
                    currentState == 2 ||
                    currentState == 3) {
                // Example: under version "2", an installed app with no newer version (0) opens the
                // detail page instead of doing nothing.
                fetchAppDetail(app, context, watchData, entity.getApp_id());
                return;
            }
        } else {
            if (currentState != -1 &&
                    currentState != 4 &&
                    currentState != 1 &&
                    currentState != 2 &&
                    currentState != 5) {
                fetchAppDetail(app, context, watchData, entity.getApp_id());
                return;
            }
        }
        // Only states that handleDetailClick accepts reach this line.
        handleDetailClick(app, context, watchData, entity);
    }

    static void setPermissionAgreed(boolean value) { permissionAgreed = value; }

    /**
     * Bottom-sheet dialog listing the app's permissions with a grant switch. When the user and
     * privacy URLs both exist, it also shows a privacy check mark and two help links. Agreement
     * lives in the static flags, which are reset each time it opens. The button calls
     * onClickListener and dismisses only when the required flags are set.
     */
    private static void showPermissionDialog(Context context, int type, WAppInfoSnapShot entity,
                                             View.OnClickListener onClickListener) {
        Dialog sheetDialog = new Dialog(context, R.style.BottomSheetDialog);
        View view1 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_watch_app_permission, null);
        ImageView icon = view1.findViewById(R.id.iv_app_icon);
        final TextView name = view1.findViewById(R.id.tv_app_name);
        final TextView tv_size = view1.findViewById(R.id.tv_size);
        final ImageView switch_background = view1.findViewById(R.id.switch2);
        RecyclerView recyclerView = view1.findViewById(R.id.rv_permissions);
        View btn = view1.findViewById(R.id.btn);

        Group group_info = view1.findViewById(R.id.group_info);
        ImageView iv_checked = view1.findViewById(R.id.iv_checked);
        final boolean hasUrl;
        // Reset on every show so a previous dialog's agreement never carries over.
        privacyAgreed = false;
        // Both URLs must be non-empty for the privacy block to show. With either one missing, only
        // the permission switch is required.
        if (TextUtils.isEmpty(entity.getUserUrl()) || TextUtils.isEmpty(entity.getPrivacyUrl())) {
            group_info.setVisibility(View.GONE);
            hasUrl = false;
        } else {
            group_info.setVisibility(View.VISIBLE);
            hasUrl = true;
        }
        // Each help link opens HelpWebActivity with its URL under "help_url".
        view1.findViewById(R.id.tv_user_help).setOnClickListener(v -> {
            Intent intent = new Intent(context, HelpWebActivity.class);
            intent.putExtra("help_url", entity.getUserUrl());
            context.startActivity(intent);
        });
        view1.findViewById(R.id.tv_privacy).setOnClickListener(v -> {
            Intent intent = new Intent(context, HelpWebActivity.class);
            intent.putExtra("help_url", entity.getPrivacyUrl());
            context.startActivity(intent);
        });

        // Toggles the privacy flag and swaps the check drawable to match.
        iv_checked.setOnClickListener(v -> {
            if (isPrivacyAgreed()) {
                setPrivacyAgreed(false);
                iv_checked.setBackgroundResource(R.drawable.watch_select_no);
            } else {
                setPrivacyAgreed(true);
                iv_checked.setBackgroundResource(R.drawable.watch_select_yes);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        WAppPerssionAdapter watchAppPerssionAdapter = new WAppPerssionAdapter(context, type, entity.getPermissions());
        recyclerView.setAdapter(watchAppPerssionAdapter);
        // This reset must stay before the type check below, which pre-agrees for type 2. Reversing
        // them would make type 2 impossible to confirm, because its switch is hidden.
        permissionAgreed = false;
        //加载app图标
        Glide.with(context).load(entity.getIcon()).into(icon);
        name.setText(entity.getName());
        tv_size.setText(AppStoreHelper.formatSizeMb(entity.getSize()) + "MB");
        switch_background.setBackgroundResource(R.drawable.bg_ota_no_select);
        // The switch starts in the unselected look to match the reset flag.
        switch_background.setOnClickListener(v -> {
            if (isPermissionAgreed()) {
                setPermissionAgreed(false);
                switch_background.setBackgroundResource(R.drawable.bg_ota_no_select);
            } else {
                setPermissionAgreed(true);
                switch_background.setBackgroundResource(R.drawable.bg_ota_select);
            }
        });
        if (type == 2) {
            permissionAgreed = true;
            switch_background.setVisibility(View.GONE);
        } else {
            switch_background.setVisibility(View.VISIBLE);
        }

        // With URLs, both flags must be set, and each missing combination has its own toast:
        // neither set gives tips02, privacy only gives the permission toast, and permission only
        // gives tips01.
        btn.setOnClickListener(v -> {
            if (hasUrl) {
                if (!isPermissionAgreed() && !isPrivacyAgreed()) {
                    ToastUtil3.showToast(context, context.getString(R.string.app_store_show_tips02), 0);
                    return;
                }

                if (!isPermissionAgreed() && isPrivacyAgreed()) {
                    ToastUtil3.showToast(context, context.getString(R.string.app_store_show_permission_agree), 0);
                    return;
                }

                if (isPermissionAgreed() && !isPrivacyAgreed()) {
                    ToastUtil3.showToast(context, context.getString(R.string.app_store_show_tips01), 0);
                    return;
                }
            } else {
                if (!isPermissionAgreed()) {
                    ToastUtil3.showToast(context, context.getString(R.string.app_store_show_permission_agree), 0);
                    return;
                }
            }
            // The listener runs before dismiss, so the next dialog opens while this one is still
            // showing.
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
            sheetDialog.dismiss();
        });

        // 给Dialog设置视图
        Window window = sheetDialog.getWindow();
        // Zero padding, bottom gravity, full width and wrapped height turn the window into a
        // bottom sheet across the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;//设置x坐标
        layoutParams.gravity = Gravity.BOTTOM;//设置在屏幕靠底部位置
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        sheetDialog.setContentView(view1);
        sheetDialog.show();
    }

    static void setPrivacyAgreed(boolean value) { privacyAgreed = value; }

    /**
     * Asks how to download with two options, the without-charging option and the wifi option, and
     * preselects the one matching entity.wifi (0 or 1). Confirming hands the choice to
     * onDownloadOptionSelected, and cancelling changes nothing.
     */
    private static void showWifiSelectDialog(
            BralalorApp app,
            Context context,
            WAppInfoSnapShot entity,
            WatchData watchData,
            boolean needBackToMain,
            String sAppStoreVersion) {
        String title = context.getString(
                R.string.select_download_pattern);

        String description;
        // With the without-charging config switch on, the subtitle uses a different string whose
        // first argument is left empty. Otherwise it names the app. Both pass the size in MB.
        if(app.getCurWatchConfigData().getSwitch_app_store_download_without_charging()){
            description = context.getString(2131891421,
                    "" ,
                    formatSizeMb(entity.getSize()) + "MB");
        }else{
            description = context.getString(R.string.question_is_download,
                    entity.getName(),
                    formatSizeMb(entity.getSize()) + "MB");
        }


        ArrayList<XunSingleSelectRightIconDialog.SelectOption> itemList = new ArrayList<>();
        // If wifi is neither 0 nor 1, no option starts selected.
        itemList.add(new XunSingleSelectRightIconDialog.SelectOption(
                context.getString(R.string.appstore_download_without_charging),
                "",
                entity.wifi == 0,
                false));
        itemList.add(new XunSingleSelectRightIconDialog.SelectOption(
                context.getString(R.string.appstore_download_with_wifi),
                "",
                entity.wifi == 1,
                false));


        new XunSingleSelectRightIconDialog(context)
                .setTitle(title)
                .setSubTitle(description)
                .setData(itemList)
                .setOnConfirmListener(item -> onDownloadOptionSelected(context, entity, sAppStoreVersion, app, watchData, needBackToMain, item))
                 .setOnCancelListener(() -> onDownloadCancelled())
                .show();
    }

    static void setClickLocked(boolean value) { clickLocked = value; }

    /**
     * Asks the watch for its app_update_nettype and traffic_remind_setting values, and
     * TrafficSettingCallback decides from the reply whether to download directly or ask first.
     * Without a net service nothing happens and no message is shown.
     */
    private static void checkNetSettingsThenDownload(
            BralalorApp app,
            Context context,
            WAppInfoSnapShot entity,
            WatchData watchData,
            boolean needBackToMain) {

        if (app.getNetService() != null) {
            String[] configKeys = new String[]{
                    "app_update_nettype",
                    "traffic_remind_setting"
            };

            app.getNetService().getWatchSettings(
                    watchData.getEid(),
                    configKeys,
                    new TrafficSettingCallback(
                            entity,
                            context,
                            app,
                            watchData));
        }
    }

    /**
     * Package-visible entry to refreshShotState.
     */
    static void refreshShot(Context context, WAppInfoSnapShot shot) {
        refreshShotState(context, shot);
    }

    /**
     * Tells the user which download mode this entity uses and offers to choose again. It needs a
     * live AppCompatActivity: other contexts are logged and skipped, and a finishing or destroyed
     * activity returns quietly. The title and tip follow entity.wifi, and the config switch picks
     * the charging or wifi wording.
     */
    private static void showDownloadingPromptDialog(
            BralalorApp app,
            Activity context,
            WatchData watchData,
            WAppInfoSnapShot entity,
            String sAppStoreVersion) {
        if (context == null) return;

        if (!(context instanceof AppCompatActivity)) {
            LogUtil.e(TAG + " openDownloadingPromptDialog: need AppCompatActivity");
            return;
        }

        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing() || activity.isDestroyed()) return;

        String title = context.getString(R.string.appstore_download_without_charging);
        String subTitle;

        if(app.getCurWatchConfigData().getSwitch_app_store_download_without_charging()){
            subTitle = context.getString(R.string.appstore_select_download_pattern_no_charge_tip, entity.getName());
        }else {
            subTitle = context.getString(R.string.appstore_select_download_pattern_no_wifi_tip, entity.getName());

        }

        // wifi 1 selects the wifi title and tip, and any other value keeps the without-charging
        // pair set above.
        if (entity.wifi == 1) {
            title = context.getString(R.string.appstore_download_with_wifi);
            if(app.getCurWatchConfigData().getSwitch_app_store_download_without_charging()){
                subTitle = context.getString(R.string.appstore_select_download_pattern_only_charge_tip, entity.getName());
            }else {
                subTitle = context.getString(R.string.appstore_select_download_pattern_only_wifi_tip, entity.getName());
            }
        }

        XunBottomSingleDialog dialog = new XunBottomSingleDialog(activity);
        dialog.setTitle(title);
        dialog.setItemName(subTitle);
        dialog.setSubtitleVisible(false);
        dialog.setItemHintVisible(false);
        dialog.setIconVisible(false);
        dialog.setUpVisible(true);
        dialog.setConfirmVisible(true);
        dialog.setDownVisible(false);
        // The up button reopens the download-pattern dialog through proceedDownload and then
        // dismisses this one. The confirm button only dismisses it, and touching outside does not
        // close it.
        dialog.setUpText(context.getString(R.string.appstore_download_with_not_wifi));
        dialog.setUpTextColor(ContextCompat.getColor(context, R.color.xun_list_clickable));
        dialog.setConfirmText(context.getString(R.string.got_it));
        dialog.setTouchOutsideCancelable(false);

        dialog.setUpCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                proceedDownload(app, context, entity, watchData, false, sAppStoreVersion);
                dialog.dismiss();
                return Unit.INSTANCE;
            }
        });

        dialog.setConfirmCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                dialog.dismiss();
                return Unit.INSTANCE;
            }
        });

        dialog.show();
    }

    /**
     * Package entry for TrafficSettingCallback to the byte thresholds of sizeLimitForCode.
     */
    static int getSizeLimit(String speed) { return sizeLimitForCode(speed); }

    /**
     * Non-cancellable dialog with the download authorization text, where the privacy-setting
     * phrase is a clickable span. The left button does nothing and the right one calls listener.
     * context must be an Activity, and the method returns at once if that activity is gone.
     */
    public static void showPrivacyDialog(Context context, DialogClickListener listener) {
        if (PhotoThumbnailLoader.isActivityGone((Activity)context)){
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                context.getString(R.string.watch_download_authorization_content, context.getString(R.string.app_name)));
        ClickableSpan privacySetting = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens HelpWebActivity at a fixed privacy page address.
                Intent i = new Intent(context, HelpWebActivity.class);
                i.putExtra("help_url", "https://appstore.example/static/download_privacy.html");
                context.startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.bg_down_silver));// 设置文本颜色
                ds.setUnderlineText(false);// 设置下划线
                ds.clearShadowLayer();
            }
        };
        String privacySettingStr = context.getString(R.string.watch_download_authorization_privacy_setting);
        // The content string is built again with the same arguments so the offset matches the
        // builder's text. The localized content must contain the phrase, because indexOf gives -1
        // when it is absent.
        int startIndex = context.getString(R.string.watch_download_authorization_content,
                context.getString(R.string.app_name)).indexOf(privacySettingStr);//获取“下载授权隐私设置”需显示考虑样式的字符在长 文本的位置的开始位置
        int endIndex = startIndex + privacySettingStr.length();//获取“下载授权隐私设置”字符的结束位置
        spannableStringBuilder.setSpan(privacySetting, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置 Span（ClickableSpan）
        Dialog listDialog = new BottomNormalSpanDialog(
                context,
                context.getString(R.string.downloading_app),
                spannableStringBuilder,
                context.getText(R.string.iot_ok).toString(),
                view -> {

                },
                context.getString(R.string.activation_cancel),
                listener,
                Gravity.START);
        // Back and outside touches are ignored, so one of the two buttons must close the dialog.
        listDialog.setCancelable(false);
        listDialog.setCanceledOnTouchOutside(false);
        listDialog.show();
    }

    /**
     * Continuation after the permission and prompt dialogs; it reopens the download-pattern
     * dialog.
     */
    static void proceedDownload(BralalorApp app, Context context, WAppInfoSnapShot entity, WatchData watchData,
                                boolean needBackToMain, String sAppStoreVersion) {
        showWifiSelectDialog(app, context, entity, watchData, needBackToMain, sAppStoreVersion);
    }

    /**
     * Resyncs the watch's app list through AppDownloadManager. When un is true and the sync
     * succeeds, it posts a WAppContMsgBean of type 1 carrying the log tag through EventBusManager.
     * Failures are ignored.
     */
    public static void refreshUpdateList(
            Context context,
            BralalorApp app,
            WatchData watchData,
            boolean un) {

        AppDownloadManager.getInstance(context)
                .syncAppList(watchData.getEid(),
                        app,
                        new AppStoreUtils.OperationCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (un) {
                                    WAppContMsgBean wAppContMsgBean =
                                            new WAppContMsgBean();

                                    wAppContMsgBean.setmContType(1);
                                    wAppContMsgBean.setmContData(getLogTag());

                                    LogUtils.e(getLogTag() + "send update list success!");

                                    EventBusManager.getInstance()
                                            .post(wAppContMsgBean);
                                }
                            }

                            @Override
                            public void onFail(String error) {
                            }
                        });
    }

    /**
     * Permission-dialog continuation for version "1"; it leads to the watch settings check.
     */
    static void proceedNetCheck(BralalorApp app, Context context, WAppInfoSnapShot entity, WatchData watchData, boolean needBackToMain) {
        checkNetSettingsThenDownload(app, context, entity, watchData, needBackToMain);
    }

    /**
     * Sets the status sent with a request outside version "2": resolved 2 or 4 becomes 2, 6 and 7
     * stay, and everything else becomes 1. Example: stored 0 with local code 3 and store code 5
     * resolves to 4, so 2 is sent.
     */
    private static void setInstallStatus(Context context, WAppInfoSnapShot entity) {
        int appStatus = AppDownloadManager.getInstance(context).getStatus(entity.getApp_id());
        int appVersionCode = AppDownloadManager.getInstance(context).getLocalVersionCode(entity.getApp_id());
        int tVersionCode = entity.getVersion_code();
        int currentState = resolveInstallState(appStatus, tVersionCode, appVersionCode);
        if (currentState == 2 || currentState == 4) {
            entity.status = 2;
        } else if (currentState == 6 || currentState == 7) {
            entity.status = currentState;
        } else {
            entity.status = 1;
        }
    }

    /**
     * Package entry used by TrafficSettingCallback and its dialog listeners.
     */
    static void applyInstallStatus(Context context, WAppInfoSnapShot entity) {
        setInstallStatus(context, entity);
    }

    /**
     * Version "2" counterpart of setInstallStatus: resolved 2 or 4 becomes 7, 6 and 7 stay, and
     * everything else becomes 6. For example, a fresh install at -1 sends 6.
     */
    private static void setUpdateStatus(Context context, WAppInfoSnapShot entity) {
        int appStatus = AppDownloadManager.getInstance(context).getStatus(entity.getApp_id());
        int appVersionCode = AppDownloadManager.getInstance(context).getLocalVersionCode(entity.getApp_id());
        int tVersionCode = entity.getVersion_code();
        int currentState = resolveInstallState(appStatus, tVersionCode, appVersionCode);
        if (currentState == 2 || currentState == 4) {
            entity.status = 7;
        } else if (currentState == 6 || currentState == 7) {
            entity.status = currentState;
        } else {
            entity.status = 6;
        }
    }

    /**
     * Package entry into startDownloadRequest for the listener classes.
     */
    static void startDownloadTask(BralalorApp app, Context context, WatchData watchData, WAppInfoSnapShot entity, boolean needBackToMain, int powerOnOff) {
        startDownloadRequest(app, context, watchData, entity, needBackToMain, powerOnOff);
    }

    /**
     * When the network is ready, sends the entity's new state to the watch through
     * AppStoreUtils.setWatchAppState; otherwise it shows the network toast. On success the app
     * list is resynced and the update event is posted.
     */
    private static void startDownloadRequest(BralalorApp app, Context context, WatchData watchData, WAppInfoSnapShot entity, boolean needBackToMain, int powerOnOff) {
        if (app.getNetService() != null && app.getNetService().isNetworkReady()) {
            WatchAppBean watchAppBean = buildWatchAppBean(context, entity, powerOnOff);
            int appStatus = AppDownloadManager.getInstance(context).getStatus(entity.getApp_id());
            int appVersionCode = AppDownloadManager.getInstance(context).getLocalVersionCode(entity.getApp_id());
            int tVersionCode = entity.getVersion_code();
            int currentState = resolveInstallState(appStatus, tVersionCode, appVersionCode);
            String sAppStoreVersion2 = app.getConfigFormDeviceType(
                    watchData.getDeviceType(),
                    watchData.getVerCur(),
                    watchData.getMachSn()).getSwitch_app_store_version();
            // Only a version "2" update gets the current local time; every other case keeps the
            // stored updateTS from buildWatchAppBean.
            if ("2".equals(sAppStoreVersion2) && currentState == 4) {
                watchAppBean.updateTS = TimeUtil.getTimeStampLocal();
            }
            // needBackToMain is sent as 1 or 0.
            AppStoreUtils.getInstance(context).setWatchAppState(
                    app,
                    watchAppBean,
                    needBackToMain ? 1 : 0,
                    watchData.getEid(),
                    watchData.getFamilyId(),
                    app.getNetService(),
                    app.getToken(),
                    new AppStoreUtils.OperationCallback() {
                        @Override
                        public void onSuccess(String result) {
                            refreshUpdateList(context, app, watchData, true);
                        }

                        @Override
                        public void onFail(String error) {
                            // Failures are only logged, and any status set on the entity before
                            // this call stays in memory.
                            LogUtil.e(getLogTag() + ":" + error);
                        }
                    });
        } else {
            ToastUtil3.showToast(context, context.getString(R.string.iot017_3), 0);
        }
    }



    /**
     * Starts the detail activity that matches the store version and passes the snapshot as
     * "app_detail_info", the EID and needBackToMain. Null arguments or a finishing or destroyed
     * activity stop it.
     */
    public static void openAppDetailPage(
            BralalorApp app,
            Context context,
            WatchData watchData,
            WAppInfoSnapShot appInfo,
            boolean needBackToMain) {

        if (app == null || context == null || watchData == null || appInfo == null) return;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }

        String version = null;
        // A null config leaves version null, which selects the base WAppDetailActivity.
        if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()) != null) {
            version = app.getConfigFormDeviceType(
                    watchData.getDeviceType(),
                    watchData.getVerCur(),
                    watchData.getMachSn()).getSwitch_app_store_version();
        }

        Intent targetIntent;
        // "2" opens V3, "1" opens V2, and any other value opens the base page.
        if ("2".equals(version)) {
            targetIntent = new Intent(context, WAppDetailV3Activity.class);
        } else if ("1".equals(version)) {
            targetIntent = new Intent(context, WAppDetailV2Activity.class);
        } else {
            targetIntent = new Intent(context, WAppDetailActivity.class);
        }

        targetIntent.putExtra("app_detail_info", appInfo);
        targetIntent.putExtra("EID", watchData.getEid());
        targetIntent.putExtra("needBackToMain", needBackToMain);

        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(targetIntent);
    }

    /**
     * Builds the JSON body and encrypts it with AESUtil.encryptAESCBC, passing key as both of its
     * last two arguments. It Base64-encodes the result without line breaks, appends token and
     * hands the text to AppStoreApi. The request builders below repeat this sequence with
     * different JSON fields.
     */
    public static void requestAppDetail(Boolean devServer, WatchData watchData, String key, String token, String appId, Callback<WAppDetailBean> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_id", appId);
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "：XXXXY"+"："+"-- " + data + " -- : " + jsonObject.toJSONString());
        // token is appended after encoding, so it follows the ciphertext unencrypted; a null token
        // appends the text "null".
        data += token;
        AppStoreApi.getAppDetail(devServer, data, callback);
    }

    /**
     * Copies the snapshot into the bean sent to the watch and adds per-app values kept by
     * AppDownloadManager: daily usage limit, allow-usage flag and update timestamp.
     * time_interval_onoff is always "1", and power_onoff is the caller's value.
     */
    private static WatchAppBean buildWatchAppBean(Context context, WAppInfoSnapShot entity, int power_onoff) {
        WatchAppBean watchAppBean = new WatchAppBean();
        watchAppBean.name = entity.getName();
        watchAppBean.app_id = entity.getApp_id();
        watchAppBean.icon = entity.getIcon();
        watchAppBean.version = entity.getVersion();
        watchAppBean.version_code = entity.getVersion_code();
        watchAppBean.download_url = entity.getDownload_url();
        watchAppBean.wifi = entity.getWifi();
        watchAppBean.size = entity.getSize();
        watchAppBean.md5 = entity.getMd5();
        watchAppBean.type = entity.getType();
        // status is whatever the caller last set on the entity, such as the value from
        // setInstallStatus or setUpdateStatus.
        watchAppBean.status = entity.getStatus();
        watchAppBean.hidden = entity.getHidden();
        watchAppBean.attr = entity.getAttr();
        watchAppBean.time_interval_onoff = "1";
        watchAppBean.power_onoff = power_onoff;
        watchAppBean.dailyUsageLimit = AppDownloadManager.getInstance(context).getDailyUsageLimit(entity.getApp_id());
        watchAppBean.allowWatchUsage = AppDownloadManager.getInstance(context).getAllowWatchUsage(entity.getApp_id());
        watchAppBean.classifyCode = entity.getClassifyCode();
        watchAppBean.updateTS = AppDownloadManager.getInstance(context).getUpdateTS(entity.getApp_id());
        return watchAppBean;
    }

    /**
     * The body has only the device type, software version and EID, and it goes to the banner
     * endpoint.
     */
    public static void requestBannerList(Boolean devServer, WatchData watchData, String key, String token, Callback<WAppBannerList> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+"：" + data + ":" + jsonObject.toJSONString());
        data += token;
        AppStoreApi.getBannerList(devServer, data, callback);
    }

    /**
     * Same body as requestBannerList, sent to the top-banner endpoint.
     */
    public static void requestTopBanners(Boolean devServer, WatchData watchData, String key, String token, Callback<WAppBannerList> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+"：" + data + ":" + jsonObject.toJSONString());
        data += token;
        AppStoreApi.getTopBanners(devServer, data, callback);
    }

    /**
     * Adds classifyCode to the common device, version and EID fields.
     */
    public static void requestClassifyList(Boolean devServer, WatchData watchData, String key, String token, String classifyCode, Callback<WAppClassifyList> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("classifyCode", classifyCode);
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+"：" + data);
        data += token;
        AppStoreApi.getClassifyList(devServer, data, callback);
    }

    /**
     * Common fields only, sent to the mine-list endpoint.
     */
    public static void requestMineList(Boolean devServer, WatchData watchData, String key, String token,Callback<WAppMineList> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+"：" + data);
        data += token;
        AppStoreApi.getMineList(devServer, data, callback);
    }

    /**
     * page is sent as pageNum, and pageSize is fixed at 30.
     */
    public static void requestAmwayList(Boolean devServer, WatchData watchData, String key, int page, String token, Callback<WAppAmwayList> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNum", page);
        jsonObject.put("pageSize", 30);
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+"：" + data + ":" + jsonObject.toJSONString());
        data += token;

        AppStoreApi.getAmwayList(devServer, data, callback);
    }

    /**
     * Marks the body with api_v "v2"; requestSnapshotListV3 sends "v3" to the same getAppList
     * endpoint.
     */
    public static void requestSnapshotList(Boolean devServer, WatchData watchData, String key, String token,Callback<WAppListSnapShot> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("api_v", "v2");
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+"：" + data + ":" + jsonObject.toJSONString());
        data += token;
        AppStoreApi.getAppList(devServer, data, callback);
    }

    /**
     * 获取应用商店快照列表v3
     *
     * @param devServer 是否为开发环境
     * @param watchData 手表数据对象
     * @param key 密钥
     * @param token 附加在密文后的令牌
     * @param callback 回调函数
     */
    public static void requestSnapshotListV3(Boolean devServer, WatchData watchData, String key, String token,Callback<WAppListSnapShot> callback) {
        // Missing watch data, callback or key returns without calling back, so the caller gets no
        // response at all. A null token becomes empty, so nothing is appended after the
        // ciphertext.
        if (watchData == null || callback == null || TextUtils.isEmpty(key)){
            return;
        }
        if (token == null){
            token = "";
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("api_v", "v3");
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+"：" + data + ":" + jsonObject.toJSONString());
        data += token;
        AppStoreApi.getAppList(devServer, data, callback);
    }

    /**
     * Common fields, sent to the red-dot endpoint.
     */
    public static void requestRedDot(Boolean devServer, WatchData watchData, String key, String token,Callback<WAppReddot> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+"：" + data);
        data += token;
        AppStoreApi.getRedDot(devServer, data, callback);
    }

    /**
     * Common fields. The response stays a raw ResponseBody for the caller to parse.
     */
    public static void requestGenericData(Boolean devServer, WatchData watchData, String key, String token, Callback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+"：" + data + ":" + jsonObject.toJSONString());
        data += token;
        AppStoreApi.getGenericData(devServer, data, callback);
    }

    /**
     * Adds the search word to the common fields.
     */
    public static void requestSearch(Boolean devServer, String word, WatchData watchData, String key, String token, Callback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("word", word);
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("EID", watchData.getEid());

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+ "：" + data + ":" + jsonObject.toJSONString());
        data += token;
        AppStoreApi.search(devServer, data, callback);
    }

    /**
     * Adds isApp 1, the IMEI and the word. EID goes under the lowercase key "eid" here, unlike the
     * "EID" key of the other builders.
     */
    public static void requestSearchWithImei(Boolean devServer, String word, WatchData watchData, String key, String token, Callback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isApp", 1);
        jsonObject.put("device", watchData.getDeviceType());
        jsonObject.put("imei", watchData.getImei());
        jsonObject.put("eid", watchData.getEid());
        jsonObject.put("versionName", watchData.getVerCur());
        jsonObject.put("word", word);

        String data = Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key), Base64.NO_WRAP);
        LogUtil.e(TAG + "："+"XXXXY"+ "：" + data + ":" + jsonObject.toJSONString());
        data += token;

        AppStoreApi.searchWithImei(devServer, data, callback);
    }
}
