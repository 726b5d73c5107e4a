/*
 * Shows one sports-challenge entry for a watch. The intent's watchEid extra selects the watch
 * whose nickname goes into the text, and the other extras give the challenge name, the active
 * flag, the ratio and the icon address. onCreate loads the watch, then the extras, then binds
 * views, then listeners, then fills the views. showDetails reads fields set by all the earlier
 * steps, so it must come last. Sharing turns the content layout into a local image file for the
 * share dialog, and results for request code 10104 go to the Tencent SDK.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.tencent.tauth.Tencent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ShareUtil;

public class SportChallDetailActivity extends NormalActivity{
    private ConstraintLayout contentLayout;
    private TextView shareButton, titleText, descText;
    private ImageView iconView;
    private WatchData watchData;
    private String nickname, name, copyText, brightIconUrl, gloomyIconUrl, detailsIconUrl, isActive, activeRatio, detailText;

    private void initListener(){
        TextView titleView = (TextView)findViewById(R.id.title_big);
        titleView.setText(R.string.sport_sports_challenge);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imagePath = ShareUtil.getLocalShareFile(contentLayout);
                DialogUtil.shareLocalFileToPlat(SportChallDetailActivity.this,
                        getString(R.string.xun_share_content),
                        "http://www.shop.example/product_all.html", imagePath);

            }
        });
    }

    private void initView(){
        contentLayout = (ConstraintLayout)findViewById(R.id.chall_content);
        shareButton = findViewById(R.id.share_button);
        iconView = findViewById(R.id.details_icon);
        titleText = findViewById(R.id.chall_title);
        descText = findViewById(R.id.chall_detail);
    }

    /**
     * Looks up the watch by the watchEid extra in the current user's data; nickname is read
     * straight from the result, so the eid must match one of that user's watches.
     */
    private void loadWatchData(){
        String eid = getIntent().getStringExtra("watchEid");
        watchData = myApp.getCurUser().queryWatchDataByEid(eid);
        nickname = watchData.getNickname();
    }

    private void loadIntentExtras(){
        name = getIntent().getStringExtra("name");
        copyText = getIntent().getStringExtra("copytext");
        brightIconUrl = getIntent().getStringExtra("brighticon");
        gloomyIconUrl = getIntent().getStringExtra("gloomyicon");
        isActive = getIntent().getStringExtra("isactived");
        activeRatio = getIntent().getStringExtra("activeratio");
        detailsIconUrl = getIntent().getStringExtra("detailsicon");
    }

    private void showDetails(){
        String iconUrl = detailsIconUrl;
        Glide.with(this).load(iconUrl).into(iconView);

        // Only the exact string "1" counts as active: the hint then names the watch nickname, the
        // challenge name and the ratio, and sharing is offered. Any other value shows the
        // ratio-only hint and removes the share button from the layout (GONE, not just hidden).
        if( ( isActive ).equals("1" )){
            detailText = getString(R.string.sport_multi_challenge_hint, nickname, name, activeRatio);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            detailText = getString(R.string.sport_no_multi_challenge_hint, activeRatio);
            shareButton.setVisibility(View.GONE);
        }


        titleText.setText(name);
        descText.setText(detailText);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sport2_chall_details);
        loadWatchData();
        loadIntentExtras();
        initView();
        initListener();
        showDetails();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is passed to the Tencent SDK, with no listener; other results go
        // to the superclass alone.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }
}
