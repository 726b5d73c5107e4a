/*
 * Backs a list of MiAiServiceMsgEntity messages for MiAIServiceActivity, binding every entry to
 * one row layout whose sections are shown or hidden by the entry's mType. getView reuses rows
 * through a ViewHolder stored as the view tag. It then calls applyTypeVisibility and fills content
 * by type: type 1 sets link text, type 2 builds text with clickable cards, and type 12 wires the
 * like and report buttons. Feedback visibility lives on the entity's isFeedBackShowYes flag, so a
 * row shows the right state each time it is bound. Card and like clicks go back to the activity
 * through onRecommendClick and sendFeedback.
 */
package com.welderex.wear;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.AppFeedbackActivity;
import com.evdevan.xun.activitys.MiAIServiceActivity;
import com.evdevan.xun.beans.MiAiServiceMsgEntity;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.views.HttpTextView;

import java.util.List;

public class MiAiServiceAdapter extends BaseAdapter
{
	private MiAIServiceActivity activity;
	private LayoutInflater inflater;
	private List<MiAiServiceMsgEntity> entities;
	protected BralalorApp app;
	
	public MiAiServiceAdapter(MiAIServiceActivity activity, LayoutInflater inflater
			,List<MiAiServiceMsgEntity> entities)
	{
		this.activity = activity;
		this.inflater = inflater;
		this.entities = entities;
		// The cast requires the activity's Application to be a BralalorApp; any other type throws
		// ClassCastException here.
		app = (BralalorApp)activity.getApplication();
	}

	@Override
	public int getCount()
	{
		return entities.size();
	}

	@Override
	public Object getItem(int position){
		return entities.get(position);
	}

	@Override
	public long getItemId(int position){
		// Ids are plain positions, so an entry's id changes when entries before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent)
	{
		final MiAiServiceMsgEntity entity = entities.get(position);
		final ViewHolder viewHolder;
		// Child views are inflated and looked up only for a fresh row; a recycled row brings its
		// holder back through the tag set below.
		if (v == null) {
			viewHolder = new ViewHolder();
			v = inflater.inflate(2131559727, null);
			viewHolder.layoutFirst = (RelativeLayout)v.findViewById(R.id.type_two);
			viewHolder.layoutSecond = (RelativeLayout)v.findViewById(R.id.type_one);
			viewHolder.layoutThird = (RelativeLayout)v.findViewById(R.id.type_dislike);//反馈选项
			
			viewHolder.timeText = (TextView)v.findViewById(R.id.mi_time);
			viewHolder.avatarImage = (ImageView)v.findViewById(R.id.avatar_mi);
			viewHolder.nameText = (TextView)v.findViewById(R.id.tv_name);
			viewHolder.contentText = (HttpTextView)v.findViewById(R.id.tv_content);
			viewHolder.iconImage = (ImageView)v.findViewById(R.id.image_icon);
			viewHolder.linkText = (HttpTextView)v.findViewById(R.id.tv_link);
			viewHolder.arrowImage = (ImageView)v.findViewById(R.id.image_icon);
			viewHolder.likeText = (TextView)v.findViewById(R.id.tv_like);
			viewHolder.reportText = (TextView)v.findViewById(R.id.report_to_us);
			viewHolder.hiddenText = (TextView)v.findViewById(R.id.tv_hidden);
			viewHolder.divider = v.findViewById(R.id.view_devider);
			v.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)v.getTag();
		}
		
		// Visibility is reset on every bind because a recycled row may have shown a different type
		// before.
		applyTypeVisibility(entity, viewHolder);
		
		// Only types 1, 2 and 12 bind content here; type 11 and any other value get visibility
		// changes alone.
		switch (entity.mType)
		{
		case 1:
			viewHolder.linkText.setText(entity.mText);
			break;
		case 2:
			// 构建消息文本
			StringBuilder messageBuilder = new StringBuilder();
			messageBuilder.append(entity.mText);

			// The additional text holds cards separated by six hyphens; null or empty means plain
			// text only.
			String cards = entity.mTextAdditional;
			if(TextUtils.isEmpty(cards)){
				viewHolder.contentText.setText(messageBuilder.toString());
			}else{
				String[] cardArray = cards.split("------");
				int searchFrom = 0;
				// split drops trailing empty strings, so text made only of separators yields no
				// cards and gets no header or spans.
				if(cardArray.length > 0){
					messageBuilder.append(activity.getString(2131890317));
					// searchFrom marks the end of the header, so card lookups skip matching text
					// inside mText or the header.
					searchFrom = messageBuilder.length();
					for(int i=0; i<cardArray.length; i++){
						messageBuilder.append("\n"+cardArray[i]);
					}
				}
				SpannableString spannableString = new SpannableString(messageBuilder.toString());
				if(cardArray.length > 0)
				{
					for(int i=0; i<cardArray.length; i++){
						// A final local copy lets each click handler receive its own card's text.
						final String card = cardArray[i];
						// Each card follows its own "\n" right after the previous card, so the
						// span is placed on the card line itself.
						int startPos = messageBuilder.toString().indexOf("\n" + cardArray[i], searchFrom) + 1;
						// Advancing past each card keeps repeated card texts on separate spans.
						// For example, with a 5-character prefix and cards A and BC, A spans 6 to
						// 7, searchFrom becomes 7, and BC is found at 7 and spans 8 to 10.
						searchFrom = startPos + cardArray[i].length();
						spannableString.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View view) {
								activity.onRecommendClick(card);
							}

							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								// Drops the default link underline and recolors the card text on
								// every draw.
								ds.setUnderlineText(false);
								ds.setColor(activity.getResources().getColor(2131099733));
							}
						}, startPos, startPos + cardArray[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
				viewHolder.contentText.setText(spannableString);
				// LinkMovementMethod is needed for the ClickableSpans to receive taps.
				viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
			}
			break;
		case 12:
			// Listeners are set again on every bind because the holder may have served another
			// entry; each one captures the current entity.
			viewHolder.reportText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramAnonymousView) {
                    // Clearing the flag hides the buttons the next time this row is bound; the
                    // visible row is not changed in this handler.
                    entity.isFeedBackShowYes = false;
					BaiDuStatCollect.onBaiDuStatHandlerById(activity, 23);
					activity.startActivity(new Intent(activity, AppFeedbackActivity.class));
				}
			});
			
			viewHolder.likeText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramAnonymousView) {
                    entity.isFeedBackShowYes = false;
                    // Updates the visible row at once to match the flag just cleared, before the
                    // like is sent.
                    applyFeedbackState(viewHolder, false);
					// The level data is computed from the current user's focus watch at the moment
					// of the click.
					activity.sendFeedback("like", entity.mText
							, CommonUtil.CalcLevelData(app, app.getCurUser().getFocusWatch()));
				}
			});
			break;
		}
		return v;
	}
	
	/**
	 * Shows one content section per known type: header and content for 2, icon and link for 1,
	 * layoutSecond for 11, and layoutThird with the feedback state for 12. The divider is visible
	 * for all four, and any other mType changes no visibility.
	 */
	private void applyTypeVisibility(MiAiServiceMsgEntity entity, ViewHolder viewHolder) {
		if (entity.mType == 2)
		{
            viewHolder.avatarImage.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.contentText.setVisibility(View.VISIBLE);

            viewHolder.layoutThird.setVisibility(View.GONE);
            viewHolder.layoutSecond.setVisibility(View.GONE);

            viewHolder.iconImage.setVisibility(View.GONE);
            viewHolder.linkText.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
		}
		else if (entity.mType == 1)
		{
            viewHolder.avatarImage.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.GONE);
            viewHolder.contentText.setVisibility(View.GONE);

            viewHolder.layoutThird.setVisibility(View.GONE);
            viewHolder.layoutSecond.setVisibility(View.GONE);

            viewHolder.iconImage.setVisibility(View.VISIBLE);
            viewHolder.linkText.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
		}
		else if (entity.mType == 11)
		{
			viewHolder.avatarImage.setVisibility(View.GONE);
			viewHolder.nameText.setVisibility(View.GONE);
			viewHolder.contentText.setVisibility(View.GONE);

            viewHolder.layoutThird.setVisibility(View.GONE);
            viewHolder.layoutSecond.setVisibility(View.VISIBLE);
			
			viewHolder.iconImage.setVisibility(View.GONE);
			viewHolder.linkText.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		else if(entity.mType == 12)
		{
			viewHolder.avatarImage.setVisibility(View.GONE);
			viewHolder.nameText.setVisibility(View.GONE);
			viewHolder.contentText.setVisibility(View.GONE);

            viewHolder.layoutThird.setVisibility(View.VISIBLE);
            viewHolder.layoutSecond.setVisibility(View.GONE);
			
			viewHolder.iconImage.setVisibility(View.GONE);
			viewHolder.linkText.setVisibility(View.GONE);
			
			viewHolder.divider.setVisibility(View.VISIBLE);

            // The feedback buttons follow the entity flag, so a recycled row does not keep another
            // entry's state.
            applyFeedbackState(viewHolder, entity.isFeedBackShowYes);
		}
	}

	/**
	 * The two states are mutually exclusive: like and report together, or hiddenText alone.
	 */
	private void applyFeedbackState(ViewHolder viewHolder, boolean isFeedBackShowYes) {
		if (isFeedBackShowYes) {
            viewHolder.likeText.setVisibility(View.VISIBLE);
			viewHolder.reportText.setVisibility(View.VISIBLE);
			viewHolder.hiddenText.setVisibility(View.GONE);
		} else {
			viewHolder.likeText.setVisibility(View.GONE);
			viewHolder.reportText.setVisibility(View.GONE);
			viewHolder.hiddenText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Holds one row's child views; it is stored as the row's tag and reused whenever that row is
	 * recycled.
	 */
	static class ViewHolder {
		RelativeLayout layoutFirst;
		RelativeLayout layoutThird;//反馈选项
        RelativeLayout layoutSecond;


        TextView timeText;
		ImageView avatarImage;
		TextView nameText;
		HttpTextView contentText;
		ImageView iconImage;
		HttpTextView linkText;
		ImageView arrowImage;
		TextView likeText;//反馈有帮助，hide，
		TextView reportText;//问题反馈跳转
		TextView hiddenText;//收起
		View divider;
	}
}
