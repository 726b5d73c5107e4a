/*
 * Shows one spam SMS passed as the Parcelable "spam_sms" extra by SpamMessageActivity and splits
 * its content the same way the inbox rows do.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.TimeUtil;

/**
 * 垃圾短消息详情页面
 */

public class SpamSmsActivity extends NormalActivity{
    private NoticeMsgData msgData;
    private ImageButton backButton;
    private TextView titleText;
    private TextView contentText;
    private TextView timeText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spam_sms_info);
        // The caller must supply this extra, since msgData is dereferenced below without a check.
        msgData = getIntent().getParcelableExtra("spam_sms");
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.sms_sender);
        contentText = findViewById(R.id.sms_content);
        timeText = findViewById(R.id.sms_time);
        String msgContent = msgData.getContent();
        // As in the inbox adapter, the title is the text before the first space and the body is
        // the text after the first newline, so the content must contain a space.
        String title = msgContent.substring(0, msgContent.indexOf(" "));
        String content = msgContent.substring(msgContent.indexOf("\n") + 1);
        titleText.setText(title);
        contentText.setText(content);
        timeText.setText(TimeUtil.getAllMsgTime(getApplicationContext(),msgData.getTimeStamp()));
    }
}
