/*
 * Lists the accounts bound to the user's focused watch and lets each one be unbound. Every request
 * sends a JSON body encrypted with the net service's AES key, Base64-encoded and followed by the
 * app token, to a dedicated domain; replies are decoded in reverse. onResume reloads the list,
 * parseBindList refills the shared bindings list in place, and the adapter, which holds that same
 * list, is then refreshed. Removing a binding drops it locally at once, posts the removal, and
 * then reloads from the server.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DomainConfig;
import com.welderex.wear.HttpPostTask;
import com.welderex.wear.StringCallback3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.AESUtil;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class AliMSBindActivity extends NormalActivity {

	private BralalorApp app;
	private TextView titleText;
	private ImageButton backButton;
	private RecyclerView recyclerView;
	/**
	 * Wraps the same bindings list, so clearing and refilling that list only needs
	 * notifyDataSetChanged.
	 */
	private BindingAdapter2 adapter;

	private class Binding{
		public String nickName;
		/**
		 * Server id sent back when this binding is removed.
		 */
		public String openId;
	}

	private class BindingAdapter2 extends RecyclerView.Adapter<BindingViewHolder>{
		private ArrayList<Binding> items;
		public BindingAdapter2(ArrayList<Binding> items) { this.items = items; }

		@Override
		public void onBindViewHolder(BindingViewHolder bindingViewHolder, final int i) {
			bindingViewHolder.nameText.setText(items.get(i).nickName);
			bindingViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Binding b = bindings.get(i);
					removeBinding(b);
					bindings.remove(i);
					BindingAdapter2.this.notifyDataSetChanged();
				}
			});
		}

		@Override
		public BindingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
			View view = inflater.inflate(R.layout.alibinding_item, null);
			BindingViewHolder myViewHolder = new BindingViewHolder(view);
			return myViewHolder;
		}

		@Override
		public int getItemCount() { return items.size(); }
	}

	private class BindingViewHolder extends RecyclerView.ViewHolder{
		TextView nameText;
		Button removeButton;
		public BindingViewHolder(View view) {
			super(view);
			nameText = (TextView) view.findViewById(R.id.binding_item_nametext);
			removeButton = (Button) view.findViewById(R.id.binding_removebtn);
		}
	}

	private ArrayList<Binding> bindings = new ArrayList<Binding>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alibinding);
		app = (BralalorApp) getApplication();
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected  void onPause(){super.onPause();}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every return to the foreground, including the first start.
		requestBindList();

	}

	private void initViews(){

		titleText = (TextView)findViewById(R.id.activity_title_tv_text);
		titleText.setText(getString(R.string.loginop_alipay));
		backButton = (ImageButton)findViewById(R.id.activity_title_tv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.binding_recyclerview);
		adapter = new BindingAdapter2(bindings);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager((manager));

		recyclerView.setAdapter(adapter);
	}

	private void requestBindList(){

		JSONObject param = new JSONObject();
		param.put("EID", app.getCurUser().getFocusWatch().getEid());
		String key = app.getNetService().getAesKey();
		// The same session key is passed for both key arguments of the CBC call.
		byte[] encrypted = AESUtil.encryptAESCBC(param.toString(), key, key);
		// The token is appended after the Base64 text, outside the encrypted part.
		String base64edStr = Base64.encodeToString(encrypted, Base64.NO_WRAP) + app.getToken();
		HttpPostTask task = new HttpPostTask(new StringCallback3() {
			@Override
			public void onResult(String result) {
				// Replies that are null, empty or shorter than four characters are only logged,
				// and the list stays as it was.
				if(result != null && !result.equals("") && result.length() >= 4) {
					byte[] bytes = Base64.decode(result, android.util.Base64.NO_WRAP);
					try {
						String key = app.getNetService().getAesKey();
						byte[] plainBytes = AESUtil.decryptAESCBC(bytes, key, key);
						JSONObject res = (JSONObject) JSONValue.parse(new String(plainBytes));
						parseBindList(res);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						adapter.notifyDataSetChanged();
					}
				}
				else
				{
					app.sdcardLog("xxxxno result!");
				}
			}

			@Override
			public void onError(String error){
			}

			@Override
			public void onStartDownload(){
			}
		});
		String domain = DomainConfig.getInstance().getXunDomainAlipay();
		task.post(domain + "/bindlist", base64edStr);
	}

	/**
	 * Clears first, so the list mirrors the reply's list array; nickName and openId are read from
	 * each entry.
	 */
	private void parseBindList(JSONObject obj){
		bindings.clear();
		JSONArray array = (JSONArray) obj.get("list");
		for (int i = 0; i < array.size(); i++) {
			Binding binding = new Binding();
			JSONObject oneObject = (JSONObject)array.get(i);
			binding.nickName = (String)oneObject.get("nickName");
			binding.openId = (String)oneObject.get("openId");
			bindings.add(binding);
		}
	}

	private void removeBinding(Binding binding){
		JSONObject param = new JSONObject();
		param.put("EID", app.getCurUser().getFocusWatch().getEid());
		param.put("openId", binding.openId);

		String key = app.getNetService().getAesKey();
		byte[] encrypted = AESUtil.encryptAESCBC(param.toString(), key, key);
		String base64edStr = Base64.encodeToString(encrypted, Base64.NO_WRAP) + app.getToken();
		HttpPostTask task = new HttpPostTask(new StringCallback3() {
			@Override
			public void onResult(String result) {
				// Decodes the reply the same way requestBindList does.
				byte[] bytes = Base64.decode(result, android.util.Base64.NO_WRAP);
				try {
					String key = app.getNetService().getAesKey();
					byte[] plainBytes = AESUtil.decryptAESCBC(bytes, key, key);
					JSONObject res = (JSONObject) JSONValue.parse(new String(plainBytes));
					String resString = (String)res.get("msg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The list is reloaded whether or not decoding worked, so the server's list
				// replaces the local removal.
				requestBindList();
			}

			@Override
			public void onError(String error){
			}

			@Override
			public void onStartDownload(){
			}
		});

		String domain = DomainConfig.getInstance().getXunDomainAlipay();
		task.post(domain + "/bindremove", base64edStr);

	}

}
