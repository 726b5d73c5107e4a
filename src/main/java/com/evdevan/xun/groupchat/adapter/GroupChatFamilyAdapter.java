/*
 * Lists family members in a RecyclerView with a check mark per selectable row and a device icon
 * per row. The constructor starts with rows 0 and 1 selected and posts one encrypted request
 * naming the device types of the app's watches. The response fills a type-to-URL map on the
 * network thread, then refreshes the list on the UI thread, where onBindViewHolder reads that map.
 * Row clicks add or remove positions but never leave fewer than two, and after each change the
 * listener gets the id of the earliest still-selected member.
 */
package com.evdevan.xun.groupchat.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.FamilyMemberItem;
import com.welderex.wear.SelectionCallback;
import com.welderex.wear.ToastUtil2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.base.ServiceConfigKt;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatFamilyAdapter extends RecyclerView.Adapter<GroupChatFamilyViewHolder>{

    Activity activity;
    List<FamilyMemberItem> members;

    /**
     * Selected row indexes stored as decimal strings in the order chosen; starts as "0" and "1"
     * and never drops below two entries.
     */
    List<String> selectedPositions = new ArrayList<>();

    /**
     * Icon URL per device type; a concurrent map because the OkHttp callback thread writes it
     * while bind calls on the UI thread read it.
     */
    private final Map<String, String> iconUrls = new ConcurrentHashMap<>();

    private final OkHttpClient httpClient;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * members must hold at least two items, since the seeded positions 0 and 1 are read back by
     * getSelectedMembers and getFirstSelectedId.
     */
    public GroupChatFamilyAdapter(Activity activity, List<FamilyMemberItem> members) {
        this.activity = activity;
        this.members = members;
        selectedPositions.add("0");
        selectedPositions.add("1");
        httpClient = ServiceConfigKt.getOkHttpClientNormal();
        List<WatchData> WatchList = BralalorApp.getInstance().getWatchList();
        String[] deviceTypes = new String[WatchList.size()];
        for (int i = 0; i < WatchList.size(); i++) {
            deviceTypes[i] = WatchList.get(i).getDeviceType();
        }
        requestDeviceIcons(deviceTypes);
    }

    /**
     * Returns the id of the oldest surviving selection, not the lowest index: with ["0","1","3"],
     * deselecting row 0 leaves "1" first.
     */
    private String getFirstSelectedId() {
        int selPos = Integer.parseInt(selectedPositions.get(0));
        FamilyMemberItem item = members.get(selPos);
        return item.getId();
    }

    private boolean isSelected(int position) {
        return selectedPositions.contains(String.valueOf(position));
    }


    /**
     * Sends the types as {"types":[...]} and returns without blocking; icons appear only after the
     * asynchronous reply refreshes the list.
     */
    private void requestDeviceIcons(String[] mTypes) {

        JSONObject requestJson = new JSONObject();
        JSONArray typesArray = new JSONArray();
        for (String deviceType : mTypes) {
            typesArray.put(deviceType);
        }
        try {
            requestJson.put("types", typesArray);
        } catch (JSONException e) {
            LogUtil.e("GroupChatFamilyAdapter", "build request body error: " + e.getMessage());
            return;
        }

        LogUtil.i("GroupChatFamilyAdapter", "requestDeviceIcons: " + requestJson);
        // Body is the AES-encrypted JSON in Base64 followed by the session token
        byte[] encrypted = AESUtil.encryptAESCBC(requestJson.toString(), BralalorApp.getInstance().getAES_KEY(), BralalorApp.getInstance().getAES_KEY());
        // NO_WRAP keeps the Base64 free of line breaks so the token appended next follows it
        // directly.
        String encryptedBase64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        String finalData = encryptedBase64 + BralalorApp.getInstance().getToken();

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, finalData);
        Request request = new Request.Builder()
                .url(DomainConfig.getInstance().getXunKidsFriendServer())
                .post(body)
                .build();
        // Both callbacks run on an OkHttp worker thread; failures are only logged, leaving every
        // row without an icon.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e("GroupChatFamilyAdapter", "requestDeviceIcons onFailure: " + e.getMessage());
            }
            // Lets the anonymous callback reach the adapter's notifyDataSetChanged; called only
            // through runOnUiThread because RecyclerView must be changed on the main thread.
            private void  notifyChanged() {
                notifyDataSetChanged();
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    LogUtil.e("GroupChatFamilyAdapter", "requestDeviceIcons response code=" + response.code());
                    // Closes the unread body so the connection is released before returning.
                    response.close();
                    return;
                }
                try {
                    String data = response.body() != null ? response.body().string() : "";
                    LogUtil.i("GroupChatFamilyAdapter", "requestDeviceIcons resp=" + data);
                    // The reply mirrors the request: Base64 text that decrypts with the same key
                    // to JSON.
                    byte[] bytes = Base64.decode(data, Base64.NO_WRAP);

                    JSONObject jsonObject;
                    byte[] decryptData = AESUtil.decryptAESCBC(bytes, BralalorApp.getInstance().getAES_KEY(), BralalorApp.getInstance().getAES_KEY());
                    String decrypted = new String(decryptData);
                    LogUtil.i("GroupChatFamilyAdapterapproveMakeFriend decryptData="+decrypted);
                    jsonObject = new JSONObject(decrypted);
                    // A missing code counts as 0, so only an explicit code 1 with a data object
                    // updates icons.
                    int code = jsonObject.optInt("code", 0);
                    if (code == 1 && jsonObject.has("data")
                    ) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (dataObj != null) {
                            Iterator<String> keys = dataObj.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String url = dataObj.optString(key, "");
                                // Empty URLs are skipped, so those types keep any earlier URL and
                                // a blank value never reaches the map.
                                if (!url.isEmpty()) {
                                    iconUrls.put(key, url);
                                }
                            }
                            activity.runOnUiThread(() -> notifyChanged());
                        }
                    } else {
                        LogUtil.i("GroupChatFamilyAdapter", "requestDeviceIcons server return code=" + code);
                    }
                } catch (Exception e) {
                    LogUtil.i("GroupChatFamilyAdapter", "requestDeviceIcons parse json error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Builds a new list in selection order from the stored indexes; members must still hold every
     * stored index.
     */
    public List<FamilyMemberItem> getSelectedMembers() {
        List<FamilyMemberItem> selects = new ArrayList<>();
        for (int i=0; i< selectedPositions.size(); i++) {
            int pos = Integer.parseInt(selectedPositions.get(i));
            FamilyMemberItem item = members.get(pos);
            selects.add(item);
        }
        return selects;
    }


    @NonNull
    @Override
    public GroupChatFamilyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(2131559266,parent,false);
        return new GroupChatFamilyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupChatFamilyViewHolder holder, int position) {

        FamilyMemberItem item = members.get(position);
        holder.nameView.setText(activity.getString(2131891809, item.getName()));
        if (item.isSelectable()) {
            holder.checkView.setVisibility(View.VISIBLE);
            if (isSelected(position)) {
                // Selected rows switch to a second check image once more than two are selected,
                // the point at which clicks can clear them.
                if (selectedPositions.size() <= 2) {
                    holder.checkView.setImageResource(2131232712);
                } else {
                    holder.checkView.setImageResource(2131232710);
                }
            } else {
                holder.checkView.setImageResource(2131232742);
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
     }

        String iconUrl = iconUrls.get(item.getDeviceType());
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(activity)
                    .load(iconUrl)
                    .into(holder.avatarView);
        } else {
            // Clearing the view stops a recycled row from keeping the icon of the item it showed
            // before.
            Glide.with(activity).clear(holder.avatarView);
        }

        holder.itemView.setOnClickListener(v -> {
            if (members.get(position).isSelectable()) {
                if (isSelected(position) ) {
                    // Deselecting is refused while only two are selected, keeping the count at
                    // least two.
                    if (selectedPositions.size() <= 2) {
                        ToastUtil2.showToast(activity, activity.getString(2131890553));
                        return;
                    }
                    // Removes by string value, not by index, because the argument is a String.
                    selectedPositions.remove(String.valueOf(position));
                } else {
                    selectedPositions.add(String.valueOf(position));
                }
                // Full refresh because the selection count changes the check image of every
                // selected row, not just this one.
                notifyDataSetChanged();
                // The listener is optional; without it clicks only update the rows.
                if (listener != null) {
                    listener.onSelected(getFirstSelectedId());
                }
            } else {
                ToastUtil2.showToast(activity, activity.getString(2131887356));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return (null == members) ? 0 : members.size();
    }
    SelectionCallback listener;
    public void setListener(SelectionCallback listener) {
        this.listener = listener;
    }
}
