/*
 * Shows one spam message received as a NoticeMsgData parcelable under spam_sms. It splits the
 * message text into a title and content and formats the sort key as the time.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.NoticeMsgData;
import com.evdevan.xun.utils.TimeUtil;

public class SpamSmsActivity extends NormalActivity {
	private ImageButton backButton;
	
	private TextView titleText,contentText,timeText;
	
	private NoticeMsgData spamMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spam_sms);
		// Needs the spam_sms extra, which SpamMessageActivity supplies when an item is clicked.
		spamMessage = (NoticeMsgData) this.getIntent().getParcelableExtra("spam_sms");

		backButton = (ImageButton) findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleText = (TextView)findViewById(R.id.tv_spam_sms_title);
		contentText = (TextView)findViewById(R.id.tv_spam_sms_content);
		timeText = (TextView)findViewById(R.id.tv_spam_sms_time);

		String timeString = spamMessage.getTime();
		// Same split as the list item: title before the first space, content after the first
		// newline. A string with no space is used whole as the title.
		int spaceIndex = timeString.indexOf(" ");
		String title = spaceIndex < 0 ? timeString : timeString.substring(0, spaceIndex);
		String content = timeString.substring(timeString.indexOf("\n") + 1);
		
		titleText.setText(title);
		contentText.setText(content);
		// The time shown comes from the sort key, not from the message text.
		timeText.setText(TimeUtil.formatTime(spamMessage.getSortKey()));
		
	}
}
