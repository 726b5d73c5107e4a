/*
 * Lets the user look up watches by phone number and hand one back to the calling screen. onCreate
 * needs a watch_id extra and a current user, then sets up the views, the list adapter and the
 * listeners, in that order. A valid number is sent as a cloud request with this activity as the
 * callback. doCallBack rebuilds the shared watchList from the reply and switches between the list
 * and the empty view. The adapter reads watchList directly and requests each avatar on its own,
 * and tapping a row returns that item's imei with RESULT_OK and closes the screen.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.MyUserData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class SearchWatchListActivity extends NormalActivity implements CloudCallback {

    private WatchData watchData;

    private ImageButton backButton;
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private TextView searchButton;
    private View emptyView;
    private ImageView clearButton;

    private LinearLayoutManager layoutManager;
    private WatchListAdapter adapter;

    private LoadingDialog5 loadingDialog;

    /**
     * Backing list shared by the adapter and doCallBack; it is emptied and refilled on each reply
     * with CID 20312, so a position captured earlier may point at a different item after a new
     * search.
     */
    private List<WatchItem> watchList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_watch_list);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        // An empty or missing watch_id ends the screen at once with a toast, and the return keeps
        // the setup below from running on a finishing activity.
        String watchId = getIntent().getStringExtra("watch_id");
        if (TextUtils.isEmpty(watchId)) {
            ToastUtil3.showToast(this, getString(R.string.invalid_data));
            finish();
            return;
        }

        MyUserData myUserData = myApp.getCurUser();
        if (myUserData == null) {
            ToastUtil3.showToast(this, getString(R.string.invalid_data));
            finish();
            return;
        }
        watchData = myUserData.queryWatchDataByEid(watchId);
        // initView must run first because initData and initListener use the views it looks up;
        // initListener also registers the row listener that the adapter checks when binding.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchStr = searchEditText.getText().toString();
                // Only input that StrUtil.isMobileNumber accepts with the argument 2 is queried;
                // anything else, including an empty field, gets a toast and sends nothing.
                if (StrUtil.isMobileNumber(searchStr, 2)) {
                    sendSimNoQuery(searchStr);
                    // The keyboard is hidden only after the request is sent, and only if the input
                    // method manager exists and reports itself active.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        }
                    }
                } else {
                    ToastUtil3.showToast(SearchWatchListActivity.this, getString(R.string.please_input_correct_phone_number));
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                searchEditText.requestFocus();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field has text, so emptying the field
                // through the clear button also hides it via this same watcher.
                if (s.toString().isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selection is refused while the network service is missing or disconnected, so no
                // imei is handed back while offline.
                if (myApp.getNetService() == null || !myApp.getNetService().isConnected()) {
                    ToastUtil3.showToastDuration(SearchWatchListActivity.this, getString(R.string.cannot_connet_to_server), 0);
                    return;
                }
                WatchItem watchItem = watchList.get(position);
                setResultAndFinish(watchItem.imei);
            }
        });
    }

    /**
     * Returns the chosen imei under the "imei" key with RESULT_OK; the caller reads it from the
     * result intent once this activity finishes.
     */
    private void setResultAndFinish(String imei) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("imei", imei);
        intent.putExtras(mBundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps no copy of the data and reads watchList from the enclosing activity,
        // so notifyDataSetChanged is enough after the list changes.
        adapter = new WatchListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        TextView titleTxt = (TextView) findViewById(R.id.title_text);
        titleTxt.setText(getString(R.string.add_watch_by_phone_number));

        backButton = (ImageButton) findViewById(R.id.back_btn);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        searchEditText = findViewById(R.id.search_edit);
        searchButton = findViewById(R.id.search_btn);
        clearButton = findViewById(R.id.clear_btn);

        // Created once and reused for every search; touches outside it do not dismiss it.
        loadingDialog = new LoadingDialog5(this, getString(R.string.loading), true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void sendSimNoQuery(String searchStr) {
        // The dialog is shown before sending and closed in doCallBack when the reply arrives; if
        // there is no network service nothing is sent, so it is closed right away because no reply
        // will come.
        showLoadingDialog();
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);
        JSONObject reqPL = new JSONObject();
        reqPL.put("SimNo", searchStr);
        // The request carries command 20311, a fresh serial number from TimeUtil and the app
        // token, with the typed number under SimNo.
        JSONObject msgContent = CloudBridgeUtil.CloudMapSetContent(20311, TimeUtil.generateMsgSN(), myApp.getToken(), reqPL);
        msgData.setReqMsg(msgContent);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendMsg(msgData);
        } else {
            dismissLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        // Skips showing a window on a finishing or destroyed activity, and the isShowing check
        // keeps repeated searches from showing it twice.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        // Only replies with CID 20312 are handled; any other message delivered to this callback is
        // ignored.
        int messgeCid = CloudBridgeUtil.getCloudMsgCID(response);
        int returnCode = CloudBridgeUtil.getCloudMsgRC(response);
        if (messgeCid == 20312) {
            // A reply arriving after the activity is destroyed is dropped before any view is
            // touched.
            if (isDestroyed()) {
                return;
            }
            dismissLoadingDialog();
            // The list is cleared for every reply. A reply with code -201, for example, shows a
            // toast and leaves an empty list, so the empty view appears; the same happens when
            // PL.list is null or empty.
            watchList.clear();
            if (returnCode == 1) {
                // With return code 1, each entry of PL.list becomes a WatchItem, kept in reply
                // order.
                JSONObject pl = (JSONObject) response.get("PL");
                JSONArray array = (JSONArray) pl.get("list");
                if (array != null && !array.isEmpty()) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject item = (JSONObject) array.get(i);
                        WatchItem watchItem = new WatchItem().parseJson(item);
                        watchList.add(watchItem);
                    }
                }
            } else if (returnCode == -201) {
                ToastUtil3.showToastDuration(SearchWatchListActivity.this, getString(R.string.cannot_connet_to_server), 0);
            }
            updateEmptyState();
        }
    }

    /**
     * Runs after each reply, so the list and the empty view are never both visible;
     * notifyDataSetChanged rebinds every row, which also requests every avatar again.
     */
    private void updateEmptyState() {
        if (watchList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    class WatchListAdapter extends RecyclerView.Adapter<WatchViewHolder> {

        Context context;

        public WatchListAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public WatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_watch_list, parent, false);
            return new WatchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WatchViewHolder holder, int position) {
            WatchItem item = watchList.get(position);
            holder.nameView.setText(item.nickName);

            // The placeholder is set first so a reused holder does not keep showing the previous
            // row's avatar while the request is pending.
            ImageUtil.setMaskImage(context, holder.avatarView, getResources().getDrawable(R.drawable.zp_not_on1));
            // One avatar request goes out per bind, and its reply may arrive after the row has
            // scrolled away or the list was rebuilt.
            fetchHeadImage(item.head, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject request, JSONObject response) {
                    int returnCode = CloudBridgeUtil.getCloudMsgRC(response);
                    int pos = holder.getAdapterPosition();
                    // The reply is dropped if the holder was reused or the list rebuilt since
                    // binding. For example, a holder bound to item A at position 0 and later
                    // reused for item B fails the identity check, so A's image never lands on B's
                    // row.
                    if (pos < 0 || pos >= watchList.size() || watchList.get(pos) != item) {
                        return;
                    }
                    if (returnCode == 1) {
                        JSONObject payload = (JSONObject) response.get("PL");
                        try {
                            // The head_image_date string is Base64-decoded into a bitmap; any
                            // exception along the way is caught and logged, leaving the
                            // placeholder in place.
                            String imgStr = (String) payload.get("head_image_date");
                            byte[] decode = Base64.decode(imgStr, Base64.NO_WRAP);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            BitmapDrawable bd = new BitmapDrawable(bitmap);
                            ImageUtil.setMaskImage(holder.avatarView, R.drawable.zp_default, bd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Click handlers are attached only when a row listener exists; the whole row and the
            // action button both report the same position.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so the index matches the row as it is now laid out.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(v, pos);
                    }
                });
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(v, pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return watchList.size();
        }


    }

    /**
     * Caches the avatar, name and action views looked up once from the inflated row.
     */
    static class WatchViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView, actionView;
        TextView nameView;

        WatchViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar_img_view);
            nameView = itemView.findViewById(R.id.name_txt);
            actionView = itemView.findViewById(R.id.action_btn);

        }
    }

    /**
     * Holds the imei, nickName and head strings taken from one entry of the reply list.
     */
    static class WatchItem {

        String imei;
        String nickName;
        String head;

        /**
         * Builds and returns a new WatchItem instead of filling the receiver; a missing key leaves
         * that field null, and a non-string value throws ClassCastException.
         */
        WatchItem parseJson(JSONObject jsonObject) {
            WatchItem watchItem = new WatchItem();
            watchItem.imei = (String) jsonObject.get("imei");
            watchItem.nickName = (String) jsonObject.get("nickName");
            watchItem.head = (String) jsonObject.get("head");
            return watchItem;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * There is a single listener slot, so a later call replaces the earlier one; the adapter
     * checks it at bind time, so rows bound before it is set get no click handlers.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 查询头像
     */
    public void fetchHeadImage(String ciEid, CloudCallback callback) {
        // Sends command 40151 with the given value under Key and the caller's callback; without a
        // network service nothing is sent, the callback never runs, and the placeholder avatar
        // stays.
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONObject object = new JSONObject();
        object.put("Key", ciEid);
        msgData.setReqMsg(myApp.obtainCloudMsgContent(40151, object));
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendMsg(msgData);
        }
    }
}
