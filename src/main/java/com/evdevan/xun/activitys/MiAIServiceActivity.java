/*
 * Runs a chat screen that sends each user question to a remote question-answer service and lists
 * the questions and answers in a ListView. sendQuery builds a query string from session, level,
 * account and app data and passes it through fetchAiResponse to
 * NetworkRequestUtils.getMAiResponse. Its callbacks post message 1 with the reply body or 2 with
 * an error text to ReplyHandler. The handler parses the JSON reply, appends answer and optional
 * feedback entries through addMessage, and scrolls to the end. onCreate first sends an empty
 * query; when the intent carries "back_door_txt", the first reply handled triggers one automatic
 * question derived from it.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welderex.wear.DialogClickListener;
import com.welderex.wear.MiAiServiceAdapter;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MiAiServiceMsgEntity;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiAIServiceActivity extends NormalActivity implements View.OnClickListener{

	private ImageView backButton;
	private TextView titleView;
	private ListView listView;
	private EditText inputEdit;
	private ImageButton sendButton;
	/**
	 * Given to chatAdapter in initData; every change goes through addMessage so that the adapter
	 * is notified.
	 */
	private List<MiAiServiceMsgEntity> messages = new ArrayList<>();
	private MiAiServiceAdapter chatAdapter;

	/**
	 * Created in initData on the main thread, so handleMessage runs there and may touch the views.
	 */
	private ReplyHandler handler;
	/**
	 * Millisecond timestamp set once per screen; every query from this screen shares it as the
	 * first part of its session string.
	 */
	private String sessionId;

	private String backDoorTxt;
	/**
	 * True only while an intent-supplied question is waiting for the first reply; it is cleared
	 * before that question is sent, so the question goes out once.
	 */
	private boolean backDoorPending =false;

	private void showAiIndexMissingDialog(){
		// The dialog appears only when CommonUtil.isContainsAiIndex reports false for the app.
		if (!CommonUtil.isContainsAiIndex(myApp))
		{
			DialogUtil.CustomALertDialog(MiAIServiceActivity.this, getString(R.string.miai_service), getString(R.string.common_tip_text), new DialogClickListener() {
				@Override
				public void onClick(View view) {

				}
			},
					getText(R.string.sure_text).toString(),
					new DialogClickListener(){

						@Override
						public void onClick(View view) {
						}

					},getText(R.string.miz_cancel_text).toString()).show();
		}
	}

	private class ReplyHandler extends Handler {
		
		/**
		 * The activity is held as a WeakReference and read in handleMessage only for getString
		 * lookups.
		 */
		WeakReference<MiAIServiceActivity> activityRef;
		private ReplyHandler(MiAIServiceActivity activity) {
			this.activityRef = new WeakReference<MiAIServiceActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			
			MiAIServiceActivity activity = activityRef.get();
			// Code 1 carries a successful reply body and code 2 an error text; any other code
			// reaches the default branch.
			switch (msg.what) {
			case 1:
				String s = (String) msg.obj;
				
				String answer = parseAnswerContent(s);
				String source = parseAnswerSource(s);
				String addition = parseRecomQuestions(s);

				// Empty or unparseable content falls back to the miai_service_answer_itse text.
				if (TextUtils.isEmpty(answer)) {
					answer = activity.getString(R.string.miai_service_answer_itse);
				}
				// The list is still empty for the reply to the empty query sent from onCreate,
				// unless the user has already sent a message; such a reply is replaced by the
				// default answer text.
				if (messages.size() == 0) {
					answer = activity.getString(R.string.miai_service_default_answer);
				}

				// "\r\n" is replaced before a lone "\r", so "a\r\nb" becomes "a\nb" rather than
				// "a\n\nb".
				answer = answer.replace("\r\n", "\n");
				answer = answer.replace("\r", "\n");
				answer = answer.replace("<br>", "\n");
				answer = answer.replace("<br />", "\n");

				System.out.println("MIAI answer = " + answer);
				System.out.println("MIAI additional = " + addition);

				// addition holds the recommended questions joined by "------", as built by
				// parseRecomQuestions.
				MiAiServiceMsgEntity resp_entity = MiAiServiceMsgEntity.addAnswer(answer,addition);
				addMessage(resp_entity);

				// A feedback entry follows only when the list already holds more than one entry
				// and the source is neither "simwhiteList" nor "chat". A missing source parses to
				// "", so such replies also get a feedback entry.
				if(messages.size() > 1 && !source.equals("simwhiteList") && !source.equals("chat")) {
					String feedback_info = parseFeedbackRequest(s);
					resp_entity = MiAiServiceMsgEntity.addAnswerFeedBack(feedback_info);
					addMessage(resp_entity);
				}
				// Runs after the first reply handled, of either kind, because the flag is cleared
				// here.
				if(backDoorPending){
					//simaulate button click
					backDoorPending = false;
					String backDoorQuest = CommonUtil.calcQuestTxtByBackDoorTxt(activity,backDoorTxt);
					sendQuery(backDoorQuest);

					// The request entry is added after the call starts, the same order that
					// sendUserMessage uses.
					MiAiServiceMsgEntity addentity = MiAiServiceMsgEntity.addReq(backDoorQuest);
					addMessage(addentity);
				}
				break;
			case 2:
				String s2 = (String) msg.obj;

				LogUtil.e("MiAiservice:"+s2);
				// Errors show fixed texts; the error body is only logged.
				MiAiServiceMsgEntity resp2_entity = MiAiServiceMsgEntity.addAnswer(
						activity.getString(R.string.bingwuencomeout_text),activity.getString(R.string.tryagain_text));

				addMessage(resp2_entity);
				if(backDoorPending){
					//simaulate button click
					backDoorPending = false;
					String backDoorQuest = CommonUtil.calcQuestTxtByBackDoorTxt(activity,backDoorTxt);
					sendQuery(backDoorQuest);

					MiAiServiceMsgEntity addentity = MiAiServiceMsgEntity.addReq(backDoorQuest);
					addMessage(addentity);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Appends each recomQuestions[i].stdQ followed by "------", so "A" and "B" give
	 * "A------B------". A parse error keeps what was appended so far, and a missing array gives
	 * "".
	 */
	private static String parseRecomQuestions(String jsonStr) {
		StringBuilder sb = new StringBuilder();
		try {
	        JSONObject json = new JSONObject(jsonStr);
	        JSONArray jsonArray = json.getJSONArray("recomQuestions");
	        for (int i = 0; i < jsonArray.length(); i++) {
	            JSONObject object = jsonArray.getJSONObject(i);
	            sb.append(object.getString("stdQ"));
	            sb.append("------");
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		return sb.toString();
	}

	/**
	 * Returns answer.content, or "" when the body is not JSON or the key is missing.
	 */
	private static String parseAnswerContent(String jsonStr) {
		String answer = "";
		try {
	        JSONObject json = new JSONObject(jsonStr);
	        JSONObject jo = json.getJSONObject("answer");
			answer = jo.getString("content");
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		return answer;
	}

	/**
	 * Returns "" when feedbackRequest is missing; a non-String value throws ClassCastException,
	 * which the catch also handles, so it too gives "".
	 */
	private static String parseFeedbackRequest(String jsonStr){
		String jsonResult = "";
		try {
			JSONObject json = new JSONObject(jsonStr);
			jsonResult = (String) json.get("feedbackRequest");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResult;
	}
	/**
	 * Returns answer.source, or "" on any parse failure, which the check in handleMessage treats
	 * as neither excluded source.
	 */
	private static String parseAnswerSource(String jsonStr){
		String source = "";
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONObject jo = json.getJSONObject("answer");
			source = jo.getString("source");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return source;
	}


	private void sendEmptyQuery(){
		sendQuery("");
	}
	/**
	 * 处理用户发送的信息
	 *
	 */
	private void fetchAiResponse(int apiType, String sendUrl){

		// An apiType of 0 marks an ask request and routes its outcome to handler codes 1 and 2;
		// any other apiType sends both outcomes as code 3. Both outcomes are also written to the
		// app's sdcard log.
		NetworkRequestUtils.getMAiResponse(myApp, sendUrl, new NetworkRequestUtils.OperationCallback() {
			@Override
			public void onFail(String errorCode) {
				LogUtil.e("error:"+errorCode);
				myApp.sdcardLog("MAI Info err:"+errorCode);
				if(apiType == 0)
					handler.obtainMessage(2, "errorCode=" + errorCode + "\nerrorDesc=" + errorCode).sendToTarget();
				else
					handler.obtainMessage(3,errorCode).sendToTarget();
			}

			@Override
			public void onSuccess(String info) {
				LogUtil.e("success:"+info);
				myApp.sdcardLog("MAI Info suc:"+info);
				if(apiType == 0)
					handler.obtainMessage(1, info).sendToTarget();
				else
					handler.obtainMessage(3,info).sendToTarget();
			}
		});
	}

	private void sendQuery(String query){
		// Requires a focus watch; onCreate finishes before any query when there is none. A null
		// device type is sent as "sw102".
		String curDeviceModel = myApp.getCurUser().getFocusWatch().getDeviceType();
		if(curDeviceModel==null)
			curDeviceModel="sw102";
		String sessionId_ = sessionId+"_"+myApp.getCurUser().getFocusWatch().getEid()+"_"+curDeviceModel;

		String ada_account = myApp.getCurUser().getEid();
		String levels = CommonUtil.CalcLevelData(myApp, myApp.getCurUser().getFocusWatch());
		String app=CommonUtil.CalcAppData(myApp , myApp.getCurUser().getFocusWatch());

		// 问题
		StringBuilder apiParams = new StringBuilder();
		// Only query is URL-encoded here; levels, the session string, userId and app are appended
		// as they are. If encoding fails, the string starts with "&levels=".
		try {
			apiParams.append("query="+URLEncoder.encode(query,"utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 设备的当前等级数据
		apiParams.append("&levels="+levels);
		// 识别设备的ID字符串，由“会话时间戳_设备eid_设备型号”构成
		apiParams.append("&sessionId="+sessionId_);
		// 用户账号
		apiParams.append("&userId="+ada_account);

		// 不使用问答缓存
		apiParams.append("&useCache="+false);

		// 定制参数
		apiParams.append("&custom_field="+"android");

		apiParams.append("&app="+app);

		String sendUrl = "https://cnbj6.cloud.mi.com/api/v2/ics/ask"+"?"+apiParams.toString();

		fetchAiResponse(0,sendUrl);
	}

	/**
	 * Encodes all three values and sends them with apiType 1; an encoding failure stops at that
	 * value, and later values are not appended.
	 */
	public void sendFeedback(String label, String request,String levels){
		// 第1个参数为反馈标签
		StringBuilder apiParams = new StringBuilder();
		apiParams.append("?");
		try {
			apiParams.append("label="+URLEncoder.encode(label,"utf-8"));
			apiParams.append("&request="+URLEncoder.encode(request,"utf-8"));
			apiParams.append("&levels="+URLEncoder.encode(levels,"utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		fetchAiResponse(1,"https://cnbj6.cloud.mi.com/api/v2/ics/feedback"+apiParams.toString());
	}



	/**
	 * Touches the adapter and ListView, so it must run on the main thread; the callers are the
	 * ReplyHandler and the click handlers.
	 */
	public void addMessage(MiAiServiceMsgEntity message){
		messages.add(message);
		chatAdapter.notifyDataSetChanged();
		//滚动到列表底部
		listView.setSelection(listView.getCount() - 1);
	}

	/**
	 * The question is sent first and shown at once, and ReplyHandler later appends the answer
	 * below it.
	 */
	public void sendUserMessage(String content){
		sendQuery(content);

		MiAiServiceMsgEntity addentity = MiAiServiceMsgEntity.addReq(content);
		addMessage(addentity);
	}

	/** A recommended question tapped in an answer is asked as the user's own. */
	public void onRecommendClick(String card){
		sendUserMessage(card);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send:
			// Input is trimmed, so whitespace-only text sends nothing and stays in the field.
			String content = inputEdit.getText().toString().trim();

			if (!TextUtils.isEmpty(content)) {
				sendUserMessage(content);

				inputEdit.setText("");
			}

			break;
		case R.id.et_text:
			inputEdit.requestFocus();
			// Scrolls to the last item 210 ms after the field gets focus, not at once.
			listView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					listView.setSelection(listView.getCount() - 1);
				}
			}, 200+10);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miai_service);
		// The screen closes before any view or query setup because sendQuery reads the focus
		// watch.
		if (myApp.getCurUser().getFocusWatch() == null ) {
			finish();
			return;
		}
		initView();
		initData();
		initListener();

		// The reply to this empty query becomes the default answer entry, and it may also trigger
		// the pending intent question.
		sendEmptyQuery();
		showAiIndexMissingDialog();
	}

	private void initData() {
		handler = new ReplyHandler(this);
		// Must be set before sendEmptyQuery runs in onCreate, since every query embeds it.
		sessionId = Long.toString(System.currentTimeMillis());
		chatAdapter = new MiAiServiceAdapter(this, getLayoutInflater(), messages);
		listView.setAdapter(chatAdapter);
		listView.setSelection(listView.getCount() - 1);

		backDoorTxt = getIntent().getStringExtra("back_door_txt");
		// A null or empty extra leaves backDoorPending false, so no automatic question is sent.
		if(backDoorTxt != null && !"".equals(backDoorTxt)){
			backDoorPending = true;
		}
	}

	private void initListener() {
		sendButton.setOnClickListener(this);
		inputEdit.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void initView() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.lv_dialog);
		inputEdit = (EditText) findViewById(R.id.et_text);
		sendButton = (ImageButton) findViewById(R.id.btn_send);
		titleView.setText(R.string.miai_service);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued replies so that handleMessage does not run after the screen is
		// destroyed.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

}
