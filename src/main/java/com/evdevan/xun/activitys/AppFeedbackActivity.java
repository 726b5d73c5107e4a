/*
 * Collects a feedback category and a text from the user and uploads them, along with device info
 * and the current user's watch list, to a server. onCreate fills four category rows, binds the
 * views, then attaches the list adapter and reads an optional "label" extra. Tapping a row or its
 * check box makes that row the single selection, held in the shared selectedItem field. Submit
 * checks that a category and text exist, shows a loading dialog and posts an encrypted request
 * asynchronously. The network callback reports a result code through resultHandler, which
 * dismisses the dialog and shows either the success view or a failure toast.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.DomainConfig;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.views.DividerItemDecoration;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AppFeedbackActivity extends NormalActivity implements View.OnClickListener, LoadingDialog2.ConfirmCallback {
    private TextView titleView;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private FunctionAdapter2 adapter;
    /**
     * Category rows in display order; the adapter reads positions straight from this list, so
     * populateItems must fill it before the adapter is attached in initFromIntent.
     */
    private ArrayList<FeedbackItem> items = new ArrayList<>();
    private EditText feedbackInput;
    private TextView wordCountView;
    private Button submitButton;
    private LoadingDialog2 progressDialog;
    private Group contentGroup;
    private Group successGroup;
    private Button closeButton;
    /**
     * Null until the user picks a category, and submit is refused while it is null; otherwise it
     * points into items, and its checked flag is kept true.
     */
    private FeedbackItem selectedItem;
    /**
     * Empty unless the launching intent carries a "label" extra; it is sent unchanged as the
     * request's "label" value.
     */
    private String label = "";
    class FunctionAdapter2 extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final FeedbackItem item = items.get(position);
            holder.titleView.setText(item.text);
            holder.iconView.setImageResource(item.iconRes);
            holder.checkBox.setChecked(item.checked);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the previous item's flag before switching keeps at most one checked
                    // item. Tapping the already selected row clears and then sets the same flag,
                    // so it stays selected. notifyDataSetChanged rebinds every row, so the old
                    // row's check box is redrawn unchecked.
                    if (selectedItem == null) {
                        selectedItem = item;
                    } else {
                        selectedItem.checked = false;
                        selectedItem = item;
                    }
                    selectedItem.checked = true;
                    adapter.notifyDataSetChanged();
                }
            });
            // Same selection logic as the check box, so a tap anywhere on the row selects it.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedItem == null) {
                        selectedItem = item;
                    } else {
                        selectedItem.checked = false;
                        selectedItem = item;
                    }
                    selectedItem.checked = true;
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_function2, null);
            return new ItemHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        CheckBox checkBox;
        RelativeLayout itemLayout;
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(R.id.iv_icon);
            checkBox = itemView.findViewById(R.id.cb_select);
            itemLayout = itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * The text is both shown in the row and sent as the request's "function" value.
     */
    class FeedbackItem {
        String text;
        boolean checked;
        int iconRes;
        public FeedbackItem(String text, int iconRes, boolean checked) {
            this.text = text;
            this.checked = checked;
            this.iconRes = iconRes;
        }
    }
    /**
     * Messages with what 1 carry the upload result code in obj. 0 means success; any other value,
     * including the -1 used for network and parse failures, shows a toast. The handler is created
     * without a Looper argument, so it runs on the thread that builds the activity, which lets the
     * network callback update views through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // obj is always an autoboxed Integer, because every sender uses obtainMessage(1,
                // int).
                int code = (int)msg.obj;
                if (code==0){
                    successGroup.setVisibility(View.VISIBLE);
                    contentGroup.setVisibility(View.GONE);
                } else {
                    ToastUtil3.showToast(AppFeedbackActivity.this,getString(R.string.contains_upload_fail));
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_feedback);
        // Order matters: items must exist before the adapter is set, and initViews must run before
        // initFromIntent uses titleView and recyclerView.
        populateItems();
        initViews();
        initFromIntent(getIntent());
    }

    private void initFromIntent(Intent intent) {
        titleView.setText(R.string.app_feedback);
        adapter = new FunctionAdapter2();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
        if (intent.hasExtra("label")) {
            label = intent.getStringExtra("label");
        }
    }

    private void populateItems() {
        items.add(new FeedbackItem(getString(R.string.dismantle_app), R.mipmap.w3_tuning_xun_shabi, false));
        items.add(new FeedbackItem(getString(R.string.dismantle_device), R.mipmap.w3_tuning_xun_bug, false));
        items.add(new FeedbackItem(getString(R.string.diagnose_function), R.mipmap.w3_tuning_xun_zhenduan, false));
        items.add(new FeedbackItem(getString(R.string.other), R.mipmap.w3_tuning_xun_other, false));
    }
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows the current length against a fixed 400; for example, 37 characters display as
            // "37/400". The count is only displayed here and is not enforced.
            wordCountView.setText(editable.length() + "/400");
        }
    };
    private void initViews() {
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.widget_back);
        backButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_function);
        wordCountView = findViewById(R.id.tv_word_count);
        feedbackInput = findViewById(R.id.input);
        feedbackInput.addTextChangedListener(textWatcher);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        contentGroup = findViewById(R.id.cl_content);
        successGroup = findViewById(R.id.cl_success);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        // One dialog serves the activity's whole lifetime; the activity is passed as its confirm
        // callback.
        progressDialog = new LoadingDialog2(this,R.style.MyLoadingDialog,this);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == submitButton) {
            // Category is checked before text, so with neither present only the category prompt
            // appears.
            if (selectedItem == null) {
                ToastUtil3.showToast(this, getString(R.string.please_select_function));
                return;
            }
            if (TextUtils.isEmpty(feedbackInput.getText())) {
                ToastUtil3.showToast(this, getString(R.string.please_input_using_experience));
                return;
            }
            // Touch-outside cancel is turned off so the user can't dismiss the dialog while the
            // upload runs; state 1 shows the checking message.
            if (progressDialog!=null && !progressDialog.isShowing()) {
                progressDialog.setTouchOutsideCancelable(false);
                progressDialog.updateState(1, getString(R.string.contains_checking_upload));
                progressDialog.show();
            }
            submitFeedback();
        } else if (view == closeButton) {
            finish();
        }
    }
    private void submitFeedback() {
        //{"ads":"手机型号","function":"卸载APP","desc":"文字描述", "device":[{"type":"D1103_XY"，"version":"D1103_XY_01"},{}], "label":"模块名"}
        JSONArray deviceArray = new JSONArray();
        // One entry per watch with its device type and current version; an empty watch list sends
        // an empty "device" array.
        List<WatchData> watches =  myApp.getCurUser().getWatchList();
        for (WatchData watch : watches) {
            JSONObject bean = new JSONObject();
            bean.put("type", watch.getDeviceType());
            bean.put("version", watch.getVerCur());
            deviceArray.add(bean);
        }
        JSONObject reqData = new JSONObject();
        // "ads" gets the device info string built from the application context.
        reqData.put("ads", SystemUtils.getDeviceInfo(getApplicationContext()));
        reqData.put("function", selectedItem.text);
        reqData.put("desc", feedbackInput.getText().toString());
        reqData.put("device", deviceArray);
        reqData.put("label", label);
        String reqStr = reqData.toString();

        // Body is the AES-CBC encrypted, Base64 encoded request followed by the session token
        String strBase64;
        String token;
        // The same key string from the net service is passed as both the second and third
        // arguments of encryptAESCBC, and the cipher output is then Base64 encoded.
        strBase64 = BASE64Encoder.encode(AESUtil.encryptAESCBC(reqStr, myApp.getNetService().getAesKey(),myApp.getNetService().getAesKey()));
        token = myApp.getToken();
        // The token is appended directly after the Base64 text with no separator.
        strBase64 += token;
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        MediaType JSON = MediaType.parse("application/json, utf-8");
        RequestBody requestBody = RequestBody.create(JSON, strBase64);
        // Endpoint is the configured domain followed by "/comments/upload".
        Request request = new Request.Builder().url(DomainConfig.getInstance().getXunDomainXunThirdApply()+"/comments/upload").post(requestBody).build();
        Call call = client.newCall(request);
        // enqueue runs the call on an OkHttp background thread, so both callbacks pass the result
        // to resultHandler and never touch views directly.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resultHandler.sendMessage(resultHandler.obtainMessage(1, -1));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ret = response.body().string();

                JSONObject jsonObj=null;
                Message msg;
                // The reply is expected to be a JSON object with an integer "code"; parse yields
                // null for unparseable text.
                jsonObj = (JSONObject) JSONValue.parse(ret);
                Integer code;
                if (jsonObj!=null) {
                    try {
                        Integer resultVal;
                        // A missing "code" maps to -1. A non-Integer value throws
                        // ClassCastException, which the catch maps to -1. For example, {"code":0}
                        // gives 0 and shows the success view, while {"code":"0"} gives -1 and
                        // shows a toast.
                        resultVal = (Integer) jsonObj.get("code");
                        code = resultVal != null ? resultVal : -1;
                        msg = resultHandler.obtainMessage(1, code.intValue());
                        resultHandler.sendMessage(msg);
                    } catch (Exception e){
                        e.printStackTrace();
                        msg = resultHandler.obtainMessage(1, -1);
                        resultHandler.sendMessage(msg);
                    }
                } else {
                    // An unparseable body is reported like a network failure, as -1.
                    msg = resultHandler.obtainMessage(1, -1);
                    resultHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so its window does not outlive the activity. Setting the field
        // to null makes resultHandler's null check skip dismiss when a response arrives after
        // destruction.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Required by LoadingDialog2.ConfirmCallback; a confirm from the dialog triggers no action
     * here.
     */
    @Override
    public void confirmClick() {

    }
}
