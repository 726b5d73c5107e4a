/*
 * Receives WeChat Pay results. It builds the IWXAPI from the cached app id, fetching the id first
 * when it is absent, and hands it the launching intent. For pay responses, onResp opens
 * PayResultActivity with a "pay_result" extra and then finishes; onReq does nothing.
 */
package com.evdevan.xun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.welderex.wear.WechatAppInfoCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdevan.xun.R;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.pay.activity.PayResultActivity;
import com.evdevan.xun.utils.LogUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		String appId = WechatAppInfoManager.getInstance().getAppId();
		if (appId == null) {
			WechatAppInfoManager.getInstance().fetchWechatAppInfo(this, new WechatAppInfoCallback() {
				@Override public void onSuccess(String app_id, String app_secret) {
					String appId = WechatAppInfoManager.getInstance().getAppId();
					// Because of setIntent in onNewIntent, getIntent here returns the newest
					// intent received while the fetch was pending.
					api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, appId);
					api.handleIntent(getIntent(), WXPayEntryActivity.this);
				}

				@Override public void onFailure(int retCode) {
					LogUtil.e("WXPayEntryActivity onCreate: failed to get wechat appId");
					// If the app id cannot be fetched, the activity closes without handling the
					// intent.
					finish();
				}
			});
		} else {
			api = WXAPIFactory.createWXAPI(this, appId);
			api.handleIntent(getIntent(), this);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// api is null while the app-id fetch is pending, so intents arriving then are only stored.
		if (api != null) {
			api.handleIntent(intent, this);
		}
	}
	
	@Override
	public void onReq(BaseReq e) {
		
	}
	
	@Override
	public void onResp(BaseResp baseResp) {
		// Responses of other types are ignored, and the activity stays open.
		if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent(this, PayResultActivity.class);
			// Example: errCode 0 sends pay_result 1, and any nonzero code, such as a user cancel,
			// sends -1.
			if(baseResp.errCode == 0){//如果支付成功
				intent.putExtra("pay_result", 1);
				startActivity(intent);
			}else{
				intent.putExtra("pay_result", -1);
				startActivity(intent);
			}
			finish();
		}
	}
}
