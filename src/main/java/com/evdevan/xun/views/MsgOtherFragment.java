/*
 * Shows the notice messages for the focused watch's family in a vertical RecyclerView and reloads
 * them in a background NoticeLoadTask. A reload runs once when the view is created and again
 * whenever the notice broadcast arrives. The broadcast receiver lives from onViewCreated to
 * onDestroyView on the hosting activity. sendSmsToOperators packs one SMS entry per carrier group
 * into a cloud request and hands it to the app's network service, with replies going to
 * NoticeResponseCallback.
 */
package com.evdevan.xun.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.NoticeManage.adapters.MsgListAdapter;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class MsgOtherFragment extends Fragment {
    BralalorApp app;
    RecyclerView recyclerView;
    RelativeLayout emptyLayout;
    ImageButton sendSmsButton;
    TextView sendSmsText;
    MsgListAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it is the adapter's backing data.
     */
    ArrayList<NoticeMsgData> notices = new ArrayList<>();
    private NoticeReceiver noticeReceiver;
    private AsyncTask<String, Void, Void> loadTask;
    /**
     * Built at field initialization with a reference to this fragment.
     */
    private ResponseListener responseListener = new NoticeResponseCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_msg_list, container, false);
        app = (BralalorApp) getActivity().getApplication();
        recyclerView = (RecyclerView) view.findViewById(R.id.other_msg_list_recycler);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.no_msg_ly);
        sendSmsButton = (ImageButton) view.findViewById(R.id.send_sms_btn);
        sendSmsText = (TextView) view.findViewById(R.id.send_sms_txt);

        // On limited devices the tool view is hidden.
        if(app.getCurUser().getFocusWatch().isLimitedDevice()){
            view.findViewById(R.id.tool).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MsgListAdapter((AppCompatActivity) getActivity(), notices);
        recyclerView.setAdapter(adapter);
        // The first load starts before the receiver is registered, so a broadcast cannot arrive
        // before the adapter exists.
        loadNotices();

        noticeReceiver = new NoticeReceiver();
        // Registered on the activity and must be unregistered on the same activity in
        // onDestroyView.
        noticeReceiver.register(getActivity());


        sendSmsButton.setOnClickListener(new SendSmsClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        noticeReceiver.unregister(getActivity());
    }

    /**
     * Every carrier entry carries the same smsText and pairs a comma-separated MCCMNC list with a
     * service number.
     */
    final void sendSmsToOperators(String smsText){
        CloudRequest request = new CloudRequest();
        request.setResponseListener(responseListener);

        JSONObject innerData = new JSONObject();
        // The request targets just the currently focused watch.
        String[]watchIds = new String[1];
        watchIds[0] = app.getCurUser().getFocusWatch().getWatchId();
        JSONArray simArray = new JSONArray();
        JSONObject YDJSONObject = new JSONObject();
        JSONObject LTJSONObject = new JSONObject();
        JSONObject DXJSONObject = new JSONObject();
        YDJSONObject.put("MCCMNC", "46000,46002,46007");
        YDJSONObject.put("NO", "10086");
        YDJSONObject.put("SMS", smsText);
        simArray.add(YDJSONObject);
        LTJSONObject.put("MCCMNC", "46001,46006,46009");
        LTJSONObject.put("NO", "10010");
        LTJSONObject.put("SMS", smsText);
        simArray.add(LTJSONObject);
        DXJSONObject.put("MCCMNC", "46003,46005");
        DXJSONObject.put("NO", "10001");
        DXJSONObject.put("SMS", smsText);
        simArray.add(DXJSONObject);
        innerData.put("sub_action", 601);
        innerData.put("simarray", simArray);
        innerData.put("sourceType",0);


        // intValue keeps only the low 32 bits of the long serial number.
        request.setRequestMessage(MessageUtil2.buildMessage(30011,
                Long.valueOf(TimeUtil.getSerialNumber()).intValue(),
                app.getToken(),
                null,
                watchIds,
                innerData));
        // With no network service the request is dropped and the response listener is never
        // called.
        if (app.getNetService()!=null){
            app.getNetService().sendRequest(request);
        }
    }


    private class NoticeReceiver extends BroadcastReceiver {

        public void register(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evdevan.xun.acion.notice.msg");
            context.registerReceiver(this, filter);
        }

        public void unregister(Context context) {
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The empty placeholder is hidden and the list is shown before the reload starts.
            if (intent.getAction().equals("com.evdevan.xun.acion.notice.msg")) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                loadNotices();
            }
        }
    }


    /**
     * Any running load is cancelled first; a cancelled AsyncTask skips onPostExecute, so only the
     * newest load delivers results.
     */
    private void loadNotices() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // The focused watch's family id is the task's single parameter.
        loadTask = new NoticeLoadTask(this).execute(app.getCurUser().getFocusWatch().getFamilyId());
    }



}
