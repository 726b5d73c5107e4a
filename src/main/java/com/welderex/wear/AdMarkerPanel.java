/*
 * Drives a map bottom panel made of views that the owner passes in through bindViews, which must
 * run before showAd, showMarker or initBackground because those use the bound views. showAd reads
 * a stored ad configuration from app preferences, hides the ad container when ads are off or
 * required fields are empty, and otherwise fills it and wires its click and close actions.
 * showMarker works only when the developer-options location debug flag read in the constructor
 * equals "true" ignoring case. It then keeps one reusable marker on the map and prints the point's
 * coordinates.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.DevOptActivity;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.utils.WechatUtils;
import com.evdevan.xun.utils.XunAdUtils;

public class AdMarkerPanel {
    private BralalorApp app;
    private Activity activity;
    /**
     * Read once, in the constructor; later changes to the preference are not seen by this
     * instance.
     */
    private String markerEnabledFlag = "";

    private ImageView backgroundView;
    private View adContainer;
    private View adTintView;
    private ImageView adImageView;
    private TextView adTextView;
    private ImageView closeButton;

    private View placeholderView;
    private TextView labelView;
    private TextView subtitleView;
    private TextView coordinateText;

    public AdMarkerPanel(BralalorApp app, Activity activity) {
        this.app = app;
        this.activity = activity;
        // Mode 0 is Context.MODE_PRIVATE; an absent key yields "", which never equals "true".
        this.markerEnabledFlag = app.getSharedPreferences(DevOptActivity.DEV_OPT_PREFS, 0)
                .getString(DevOptActivity.KEY_LOCATION_DEBUG, "");
    }

    private void hidePlaceholder() {
        placeholderView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each early return hides the container, so a stale ad from an earlier call does not stay
     * visible.
     */
    public void showAd() {
        if (!XunAdUtils.checkShowAds(app)) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        String adImageUrl = app.getStringValue("share_pref_xun_ads_image_url", "");
        String adTargetUrl = app.getStringValue("share_pref_xun_ads_target_url", "");
        String adContent = app.getStringValue("share_pref_xun_ads_content", "");
        final int adType = app.getIntValue("share_pref_xun_ads_type", 0);
        final String appId = app.getStringValue("share_pref_xun_ads_appid", "");
        final String userName = app.getStringValue("share_pref_xun_ads_username", "");
        final String path = app.getStringValue("share_pref_xun_ads_path", "");
        final String type = app.getStringValue("share_pref_xun_ads_mini_type", "");
        // Type 3 opens a mini program and needs appId, userName and path (the mini type may be
        // empty). Every other type needs an image URL, a target URL and text.
        if (adType == 3) {
            if (TextUtils.isEmpty(appId)
                    || TextUtils.isEmpty(userName)
                    || TextUtils.isEmpty(path)) {
                adContainer.setVisibility(View.GONE);
                return;
            }
        } else {
            if (TextUtils.isEmpty(adImageUrl)
                    || TextUtils.isEmpty(adTargetUrl)
                    || TextUtils.isEmpty(adContent)) {
                adContainer.setVisibility(View.GONE);
                return;
            }
        }

        Glide.with(activity).load(adImageUrl).into(adImageView);
        adTextView.setText(adContent);
        // Color.parseColor throws IllegalArgumentException on a stored value it cannot parse; the
        // defaults apply only when the key is absent.
        adTextView.setTextColor(Color.parseColor(
                app.getStringValue("share_pref_xun_ads_text_color", "#008679")));
        adTintView.setBackgroundColor(Color.parseColor(
                app.getStringValue("share_pref_xun_ads_bg_color", "#4d008679")));
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stat id 150 is reported on every click, before the target is opened.
                BaiDuStatCollect.onBaiDuStatHandlerById(activity, 150);
                // Types 1 and 2 open the same target URL under different channel names. Any other
                // value except 3, including the default 0, opens HelpWebActivity with web_type 11.
                if (adType == 1) {
                    WebViewUtil.onNextPage(activity, adTargetUrl, "channel_sub_store");
                } else if (adType == 2) {
                    WebViewUtil.onNextPage(activity, adTargetUrl, "channel_sub_find");
                } else if (adType == 3) {
                    WechatUtils.goToWechatMiniProgram(activity, appId, userName, path, type);
                } else {
                    Intent intent = new Intent(activity, HelpWebActivity.class);
                    intent.putExtra("web_type", 11);
                    intent.putExtra("help_url", adTargetUrl);
                    activity.startActivity(intent);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing saves the local timestamp under the last-display key and hides the
                // panel; it does not clear the ad fields.
                app.setValue("share_pref_xun_ads_last_display_timestamp", TimeUtil.getTimeStampLocal());
                adContainer.setVisibility(View.GONE);
            }
        });
        // The panel is made visible only after both listeners are set. Stat id 149 is reported
        // once per successful showAd call.
        adContainer.setVisibility(View.VISIBLE);
        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 149);
    }

    public void initBackground() {
        backgroundView.setBackgroundResource(R.drawable.map_bottom_info_bg);
        // The empty listener makes the background clickable, so taps on it are consumed instead of
        // reaching views beneath.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void release() {
    }

    /**
     * Null until the first showMarker call adds a marker; later calls move and update the same
     * object instead of adding another.
     */
    XunMarker marker;

    public void showMarker(MapManager mapManager, XunLatLng latLng) {
        if (markerEnabledFlag.equalsIgnoreCase("true")) {
            if (marker != null) {
                // An existing marker is re-anchored at y 0.95, while a newly created one uses
                // 0.89; the bitmap is decoded again on each call.
                marker.setXunLatLng(latLng).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_b)).setAnchor(0.5f, 0.95f);
                mapManager.updateMarker(activity, marker, false);
            } else {
                XunMarker mapMarker = marker = new XunMarker(activity).setXunLatLng(latLng).setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_b)).setAnchor(0.5f, 0.89f);
                mapManager.addMarker(activity, mapMarker, false);
            }
            coordinateText.setVisibility(View.VISIBLE);
            // Two lines: GCJ-02 longitude and latitude, then BD-09 longitude and latitude, each
            // pair separated by two spaces.
            coordinateText.setText(latLng.longitudeGCJ02 + "  " + latLng.latitudeGCJ02 + "\n" + latLng.longitudeBD09 + "  " + latLng.latitudeBD09);
        }
    }

    public void bindViews(ImageView backgroundView, View adContainer, View adTintView,
                          ImageView adImageView, TextView adTextView, ImageView closeButton, View placeholderView, TextView labelView, TextView subtitleView, TextView coordinateText) {
        this.backgroundView = backgroundView;
        this.adContainer = adContainer;
        this.adTintView = adTintView;
        this.adImageView = adImageView;
        this.adTextView = adTextView;
        this.closeButton = closeButton;
        this.placeholderView = placeholderView;
        this.labelView = labelView;
        this.subtitleView = subtitleView;
        this.coordinateText = coordinateText;
        // INVISIBLE hides the placeholder but keeps its layout space.
        hidePlaceholder();
    }
}
