/*
 * Screen that links the user's account to Mi AI and lists the Mi AI functions with their on/off
 * state. On create it first shows the function list cached under the user's Eid plus
 * "share_pref_miaifct_flist", then fetches a fresh list, caches it and parses it again. Binding
 * goes through third-party login type 1 and then bindMiAI; unbinding asks for confirmation, clears
 * the cache and closes the screen. Tapping a function opens MiAIOauthFctActivity and remembers the
 * row; an EventBus event sent back writes the new on/off value into that row. The event
 * registration made in onCreate is released in onDestroy.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DialogClickListener;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.LoginLauncher;
import com.welderex.wear.Subscribe;
import com.welderex.wear.ThirdLoginCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MiAIFctBean;
import com.evdevan.xun.login.bean.ThirdUser;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MiAIOauthUtils;
import com.evdevan.xun.views.CustomSettingView;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.greenrobot.eventbus.ThreadMode;

public class MiAIOauthActivity extends NormalActivity {

    private List<MiAIFctBean> fctBeans;
    private ImageButton backButton;
    private View bindHintView;
    /**
     * Adapter position of the last tapped row; onEvent writes the returned on/off value to this
     * entry.
     */
    private int currentIndex;

    private Button bindButton;
    private String xiaomiId;
    private String authHead;
    private String authNick;
    /**
     * Avatar bitmap, set either directly by downloadImage or later by its listener.
     */
    private Bitmap headBitmap;

    private ImageView avatarView;
    private TextView nicknameView;
    private Button unbindButton;
    private RecyclerView fctList;

    private FctAdapter adapter;
    private NetService netService;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miai_oauth);

        // Views must be found before initData, which attaches the adapter to fctList and may
        // already render the cached list; only then does the network fetch start.
        initView();

        initData();

        initListener();

        fetchFctList();

        // Registered last, so events arrive only after the list and adapter exist.
        EventBusManager.getDefault().register(this);
    }

    /**
     * On success it copies fields from the login user into the binding state and posts updateView
     * to the UI thread through runOnUiThread; on failure it only shows a toast.
     */
    private void bindMiAI(ThirdUser user){
        MiAIOauthUtils.bindMiAI(myApp.getCurUser(), user, netService.aesKey, myApp.getToken(), new MiAIOauthUtils.OperationCallback() {
            @Override
            public void onSuccess(String result) {
                xiaomiId = user.getNickname();
                authNick = user.getAvatarUrl();
                authHead = user.getHeadUrl();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                    }
                });
            }

            @Override
            public void onFail(String errorDesc) {
                ToastUtil3.showToast(MiAIOauthActivity.this,getString(R.string.dlg_oauth_bind_entry_fail));
            }
        });
    }

    /**
     * Clears the list, then fills it from the "flist" array of the JSON object, and reads the
     * binding fields "xiaomiId", "authnick" and "authhead". The input must be a JSON object with
     * an "flist" array, because the casts assume that shape.
     */
    private void parseFctList(String result,int soure){
        fctBeans.clear();
        JSONObject jsonObject = (JSONObject) JSONValue.parse(result);
        JSONArray flist = (JSONArray) jsonObject.get("flist");
        for (int i = 0; i < flist.size(); i++) {
            fctBeans.add(MiAIFctBean.toMiAIFctBean((JSONObject) flist.get(i)));
        }
        xiaomiId = (String) jsonObject.get("xiaomiId");
        authNick = (String) jsonObject.get("authnick");
        authHead = (String) jsonObject.get("authhead");
        String bindAuthUser = myApp.getCurUser().getAuthType();
        // For an account logged in with type "xiaomi", the nickname and head image come from local
        // storage instead, and the nickname falls back to xiaomiId.
        if(bindAuthUser.equals("xiaomi")){//小米账号登录时，取本地存储的授权信息
            authNick = myApp.getStringValueNoDecrypt("nick_name",xiaomiId); //授权昵称
            authHead = myApp.getStringValue("share_pref_auth_headicon",""); //授权头像
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }
    private void fetchFctList() {

        MiAIOauthUtils.getMiAIFlist(myApp.getCurUser().getEid(), netService.aesKey, myApp.getToken(), new MiAIOauthUtils.OperationCallback() {
            @Override
            public void onSuccess(String result) {
                // The raw response is cached before parsing, so the next visit can show it
                // straight away from initData.
                myApp.setValue(myApp.getCurUser().getEid() + "share_pref_miaifct_flist",result);
                parseFctList(result,2);
            }

            @Override
            public void onFail(String errorDesc) {

            }
        });
    }

    private void startThirdLogin(){
        // Login type 1; on success the returned user is passed straight to bindMiAI.
        LoginLauncher.loginByType(1, this, new ThirdLoginCallback() {
            @Override
            public void onSuccess(ThirdUser userInfo) {
                LogUtil.i("MiOauthActivity  xiaomiId:"+userInfo.getNickname() +" nickname:"+userInfo.getAvatarUrl());
                bindMiAI(userInfo);
            }

            @Override
            public void onFailure(int code) {
                ToastUtil3.showToast(MiAIOauthActivity.this,getString(R.string.dlg_oauth_bind_entry_fail));
            }
        });
    }

    /**
     * On success it empties the cached list for this user and closes the screen on the UI thread;
     * on failure it only shows a toast.
     */
    private void unbindMiAI(String xiaomiId){
        MiAIOauthUtils.unBindMiAI(myApp.getCurUser(), xiaomiId, netService.aesKey, myApp.getToken(), new MiAIOauthUtils.OperationCallback() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myApp.setValue(myApp.getCurUser().getEid() + "share_pref_miaifct_flist","");
                        finish();
                    }
                });

            }

            @Override
            public void onFail(String errorDesc) {
                ToastUtil3.showToast(MiAIOauthActivity.this,getString(R.string.dlg_oauth_bind_entry_fail));
            }
        });
    }
    private void showUnbindDialog(String xiaomiId){
        // The first listener (cancel button) does nothing; the second (confirm) starts the unbind
        // with the given id.
        DialogUtil.CustomALertDialog(this, getText(R.string.dlg_oauth_exit_title).toString(),
                getText(R.string.dlg_oauth_exit_miai_content).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, getText(R.string.dlg_dev_setting_cancel_btn).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbindMiAI(xiaomiId);
                    }
                }, getText(R.string.dlg_relationship_cancel_confrim).toString()).show();
    }
    /**
     * Not bound by checkBindSuccess: show the bind hint, hide unbind, and leave the avatar and
     * nickname unchanged. Bound: hide the hint, and show unbind only for accounts that did not log
     * in with type "xiaomi".
     */
    private void updateView(){
        adapter.notifyDataSetChanged();
        if(!MiAIOauthUtils.checkBindSuccess(xiaomiId, authNick)){
            bindHintView.setVisibility(View.VISIBLE);
            unbindButton.setVisibility(View.GONE);
            return;
        }
        bindHintView.setVisibility(View.GONE);
        String bindAuthUser = myApp.getCurUser().getAuthType();
        unbindButton.setVisibility(bindAuthUser.equals("xiaomi") ? View.GONE : View.VISIBLE);
        if(!TextUtils.isEmpty(authHead)){
            ImageDownloadHelper imageDownloadHelper = new ImageDownloadHelper(this);
            // A bitmap returned right away is applied below; otherwise the listener applies the
            // masked avatar when the download finishes.
            headBitmap = imageDownloadHelper.downloadImage(authHead, new ImageDownloadHelper.OnImageDownloadListener() {
                @Override
                public Bitmap onImageDownload(String url, Bitmap bitmap) {
                    headBitmap = bitmap;
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),headBitmap);
                    ImageUtil.setMaskImage(avatarView, R.drawable.mask, bitmapDrawable);
                    return bitmap;
                }
            });
            if(headBitmap != null){
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),headBitmap);
                ImageUtil.setMaskImage(avatarView,R.drawable.mask,bitmapDrawable);
            }
        }

        // An empty xiaomiId shows the invalid-nickname placeholder instead of authNick.
        nicknameView.setText(TextUtils.isEmpty(xiaomiId) ? getString(R.string.bind_mi_ai_hint_invalid_nick) : authNick);
    }
    private void initData() {
        netService = myApp.getNetService();
        fctBeans = new ArrayList<>();
        adapter = new FctAdapter();
        fctList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fctList.setAdapter(adapter);

        // The cache key is prefixed with the user's Eid, so each user has a separate cache; an
        // empty string means nothing is cached.
        String response = myApp.getStringValue(myApp.getCurUser().getEid() + "share_pref_miaifct_flist","");
        if(!TextUtils.isEmpty(response)){
            parseFctList(response,1);
        }
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startThirdLogin();
            }
        });
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog(xiaomiId);
            }
        });
    }

    private void initView() {
        titleView = findViewById(R.id.title);
        titleView.setText(R.string.setting_miai_oauth_title);
        backButton = findViewById(R.id.back);
        unbindButton = findViewById(R.id.btn_unbind);
        bindHintView = findViewById(R.id.lay_bind_hint);
        bindButton = findViewById(R.id.btn_bind);
        avatarView = findViewById(R.id.head_img);
        nicknameView = findViewById(R.id.tv_nickname);
        fctList = findViewById(R.id.function_list);
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread and updates only the entry at currentIndex; this assumes the list
     * has not been replaced in a way that shifts that index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MiAIFctBean updatedFct){
        fctBeans.get(currentIndex).onoff = updatedFct.onoff;
        adapter.notifyDataSetChanged();
    }

    class FctAdapter extends RecyclerView.Adapter<FctViewHolder>{

        @NonNull
        @Override
        public FctViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a CustomSettingView built in code, not inflated from a layout.
            CustomSettingView view = new CustomSettingView(MiAIOauthActivity.this);
            return new FctViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FctViewHolder holder, int position) {

            // Reads the bean by holder.getAdapterPosition() rather than by the position argument.
            MiAIFctBean bean = fctBeans.get(holder.getAdapterPosition());
            holder.settingView.setTitle(bean.prompt);
            // onoff 1 shows "on"; any other value shows "off".
            holder.settingView.setState(bean.onoff == 1 ? getString(R.string.on) : getString(R.string.off));
            holder.settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MiAIOauthActivity.this,MiAIOauthFctActivity.class);
                    intent.putExtra("MiAIFctBean",bean);
                    intent.putExtra("xiaomiId",xiaomiId);
                    startActivity(intent);
                    // The row index is saved as the detail screen starts, so onEvent can update
                    // the right entry when it returns.
                    currentIndex = holder.getAdapterPosition();
                }
            });
        }

        @Override
        public int getItemCount() {
            return fctBeans.size();
        }
    }

    static class FctViewHolder extends RecyclerView.ViewHolder {

        CustomSettingView settingView;
        public FctViewHolder(@NonNull CustomSettingView itemView) {
            super(itemView);
            settingView = itemView;
        }
    }
}
