/*
 * Lists the spam messages stored for one watch and lets the user open or delete them. The watch is
 * looked up from the watch_id extra, and the activity finishes at once if it is not found.
 * initRecycler loads the messages from NoticeDbHelper into the messages field and installs a new
 * adapter that reads that field by position. A click opens SpamSmsActivity and a long click
 * deletes the message. A broadcast receiver reloads the list when a notice message action arrives,
 * and closes the screen when a clear action names this watch's EID.
 */
package com.evdevan.xun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.xun.AppConfig;
import com.evdevan.xun.R;
import com.evdevan.xun.db.NoticeDbHelper;
import com.evdevan.xun.beans.NoticeMsgData;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

public class SpamMessageActivity extends NormalActivity {
	private ImageButton backButton;
	private RecyclerView recyclerView;
	private RelativeLayout emptyLayout;
	
	/**
	 * Backing list for the adapter. getItemCount and bindItem read this field directly, so
	 * assigning a new list and calling notifyDataSetChanged keeps the adapter in step.
	 */
	ArrayList<NoticeMsgData>messages = new ArrayList<NoticeMsgData>();
	CallsHelper noticeHelper;
	private BroadcastReceiver resultReceiver;
	
	String watchId;
	WatchInfo watch;
	
	SpamMessageAdapter adapter;
	
	private TextView noticeText;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spam_message);
		watchId = this.getIntent().getStringExtra("watch_id");
		watch = myApp.getCurUser().getWatchById(watchId);
		// On this path no receiver is registered, so onDestroy checks resultReceiver for null.
		if(watch == null) {
			this.finish();
		} else {
			initSpamNotice();
			initViews();
			
			//获取数据并显示
			initRecycler();
			resultReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) 
				{
					String action = intent.getAction();
					if("com.evdevan.xun.acion.notice.msg".equals(action))
					{
						// Cleared first so that the reload starts from an empty list.
						messages.clear();
						initRecycler();
					} else if("com.evdevan.xun.action.clear.notice.message".equals(action)) {
						String watchId = intent.getStringExtra("EID");	
						// Only a clear action for the watch shown here closes the screen.
						if(watch.getWatchId().equals(watchId)){
							finish();
						}
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.evdevan.xun.acion.notice.msg");
			intentFilter.addAction("com.evdevan.xun.action.clear.notice.message");
			registerReceiver(resultReceiver, intentFilter);	

		}
	}
	
	private void initSpamNotice() {
		noticeText = (TextView) this.findViewById(R.id.tv_spam_sms_notice);
		
		// Classic watches get the linked text only when isVersionSupported passes for T18. The
		// other listed models always get it, and every other model gets the plain older text.
		if((watch.isClassicModel()&&myApp.isVersionSupported(watch,true,"T18")) ||watch.isSportModel() || watch.isLiteModel() || watch.isProModel() || watch.isKidsModel() || watch.isTeenModel() 
				|| watch.isMiniModel() || watch.isPlusModel()) {
			String text = getString(R.string.spam_sms_info);
			String mark = getString(R.string.device_sms_filer);
			SpannableString styledText = new SpannableString(text);
			// The link covers the first occurrence of the mark string within the text.
			int index = text.indexOf(mark);	
			styledText.setSpan(new URLSpan(null) {	
				@Override	
					public void onClick(View widget) {	
					Intent intent = new Intent(SpamMessageActivity.this, SmsfilterConfigActivity.class);	
					intent.putExtra(AppConfig.EXTRA_WATCH, watch);
					SpamMessageActivity.this.startActivity(intent);		
				}
			}, index, index + mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			noticeText.setText(styledText);
			// LinkMovementMethod routes taps to the span; without it, the URLSpan onClick would
			// not be called.
			noticeText.setMovementMethod(LinkMovementMethod.getInstance());
			
		} else {
			noticeText.setText(getString(R.string.spam_sms_info_old));
		}
	}
	
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.spam_msg_list_recyclerview);
		emptyLayout = (RelativeLayout) findViewById(R.id.layout_no_spam_msg);

	}
	
	private void initRecycler() {
		NoticeDbHelper helper = NoticeDbHelper.getInstance(myApp.getApplicationContext());
		// Fills messages with this watch's spam entries for the current user.
		helper.loadSpamMessages(watch.getWatchId(), myApp.getCurUser().getUid(),messages);
		
		// A new layout manager and a new adapter are set on every call, including each reload from
		// the receiver.
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new SpamMessageAdapter(this);
		recyclerView.setAdapter(adapter);
		
		adapter.setItemListener(new ItemActionListener() {

			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(SpamMessageActivity.this,SpamSmsActivity.class);
				intent.putExtra("spam_sms", SpamMessageActivity.this.messages.get(position));
				startActivity(intent);
				
			}

			@Override
			public void onItemLongClick(int position) {
				NoticeDbHelper helper = NoticeDbHelper.getInstance(SpamMessageActivity.this);
				// Deletes by the item's sort key, then rereads the database into a fresh list
				// instead of removing the item in place.
				helper.deleteMessage(watch.getWatchId(), SpamMessageActivity.this.messages.get(position).getSortKey());
				ArrayList<NoticeMsgData> noticeMessages = new ArrayList<NoticeMsgData>();
				helper.loadSpamMessages(watch.getWatchId(), myApp.getCurUser().getUid(),noticeMessages);	

				// When the last message is gone, all messages for the watch are deleted and the
				// screen closes.
				if(noticeMessages.size() == 0) {
					helper.deleteAllMessages(watch.getWatchId());
					finish();
				} else {
					//刷新界面
					SpamMessageActivity.this.messages = noticeMessages;
					adapter.notifyDataSetChanged();
				}
			}
			
		});
	}
	
	interface ItemActionListener {
		void onItemClick(int position);
		void onItemLongClick(int position);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The empty view is set only here, from whatever messages holds when the screen resumes.
		if(messages.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
		this.myApp.setNoticeFlag(watch.getWatchId(), false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
	}
	
	/**
	 * Holds the row layout and its three text views, so bindItem needs no further lookups.
	 */
	class SpamViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout layout;
		TextView titleText,contentText,timeText;
		public SpamViewHolder(View itemView) {
			super(itemView);
			layout = (RelativeLayout)itemView.findViewById(R.id.layout_spam_sms);
			titleText = (TextView)itemView.findViewById(R.id.tv_message_title);
			contentText = (TextView)itemView.findViewById(R.id.tv_message_content);
			timeText = (TextView)itemView.findViewById(R.id.tv_message_time);
		}
	}
	
	class SpamMessageAdapter extends RecyclerView.Adapter<SpamViewHolder> {
		private Context context;
		ItemActionListener listener;

		public SpamMessageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getItemCount() {
			return messages.size();
		}

		@Override
		public void onBindViewHolder(SpamViewHolder holder, int position) {
			bindItem(holder, position);
		}

		@Override
		public SpamViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			return createItemView(viewGroup, position);
		}
		
		public void bindItem(SpamViewHolder holder, final int position) {
			NoticeMsgData data = messages.get(position);
			String timeString = data.getTime();
			// Title is the text before the first space and content is the text after the first
			// newline: "A B\nC" gives "A" and "C". A time string with no space is used whole as the
			// title; with no newline the content is the whole string.
			int spaceIndex = timeString.indexOf(" ");
			String title = spaceIndex < 0 ? timeString : timeString.substring(0, spaceIndex);
			String content = timeString.substring(timeString.indexOf("\n") + 1);
			
			holder.titleText.setText(title);
			holder.contentText.setText(content);
			holder.timeText.setText(TimeUtil.formatTime(data.getSortKey()));
			// Listeners are attached only when one has been set; initRecycler sets it right after
			// creating the adapter. Each listener keeps the position it was bound with.
			if(listener != null) {
				holder.layout.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						listener.onItemClick(position);
					}
				});
				holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						listener.onItemLongClick(position);
						return true;
					}
				});
			}
		}
		
		public SpamViewHolder createItemView(ViewGroup parent, int position) {
			// Inflated with attachToRoot false, because RecyclerView attaches the row itself.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spam_sms_item, parent, false);	
			SpamViewHolder holder =  new SpamViewHolder(itemView);
			return holder;
		}
		
		public void setItemListener(ItemActionListener listener) {
			this.listener = listener;
		}

	}	
}
