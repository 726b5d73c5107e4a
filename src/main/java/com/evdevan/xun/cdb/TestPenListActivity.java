/*
 * Lists the current user's pens, lets one be selected and unbound, and links to
 * TestFragmentActivity. onCreate fills the adapter with the pen list the application's current
 * user already holds and then calls queryPenList, whose reply handler parses the result and passes
 * the user's pen list to the adapter again. Tapping a row records the selection in the adapter and
 * shows the pen's details; the unbind button sends a request for the selected pen and, on success,
 * clears the details and queries the list again. Both requests travel as MyMsgData objects through
 * the application's net service and are answered through PenCloudCallback.
 */
package com.evdevan.xun.cdb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.landingpage.sdk.PenCloudCallback;
import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class TestPenListActivity extends NormalAppCompatActivity {
    BralalorApp app;
    PenListAdapter adapter;
    TextView penInfoView;

    private void unbindPen(PenData pen){
        MyMsgData data = new MyMsgData();
        data.setCallback(new PenCloudCallback() {
            @Override
            public void doCallBack(JSONObject rn, JSONObject bundle) {
                int rc = CloudBridgeUtil.getCloudMsgRC(bundle);
                int cmdId = CloudBridgeUtil.getCloudMsgCID(bundle);
                // Only a reply with command id 20212 and result code 1 has an effect; any other
                // reply is ignored without a message.
                if (cmdId == 20212) {
                    if (rc == 1) {
                        ToastUtil.show(getApplicationContext(),"解绑成功");
                        penInfoView.setText("");
                        queryPenList();
                    }
                }
            }
        });


        //组建content内层数据
        JSONObject params = new JSONObject();
        params.put("eid",pen.getEid());
        params.put("machSerialNo",pen.getMachSn());

        // The request carries the pen's eid and machine serial number under command 20211.
        JSONObject content  = app.obtainCloudMsgContent(20211,params);
        data.setReqMsg(content);
        // With no net service the request is dropped and the callback never runs.
        if( app.getNetService() != null){
            app.getNetService().sendReqMsg(data);
        }
    }


    private void queryPenList() {
        //创建消息体
        MyMsgData data = new MyMsgData();
        data.setCallback(new PenCloudCallback() {
            @Override
            public void doCallBack(JSONObject rn, JSONObject bundle) {
                int rc = CloudBridgeUtil.getCloudMsgRC(bundle);
                int cmdId = CloudBridgeUtil.getCloudMsgCID(bundle);
                // Only a reply with command id 20092 is handled; a result code other than 1 is
                // only logged.
                if (cmdId == 20092) {
                    if (rc != 1) {
                        LogUtil.e("cdb queryGroups fail. rc = " + rc);
                    } else {
                        LogUtil.e("cdb queryGroups ok.");
                        JSONArray resultList = CloudBridgeUtil.getCloudMsgPLArray(bundle);
                        // Parsing is skipped when the net service is gone, but the adapter is
                        // still given the current user's pen list.
                        if( app.getNetService() != null) {
                            app.parseJSONObjectGroups(resultList);
                        }

                        // setPens also clears the selection, so a pen selected before the reply
                        // must be selected again before unbinding.
                        adapter.setPens( app.getCurUser().getPenList());
                    }
                }
            }
        });
        JSONObject params = new JSONObject();
        JSONObject content  = app.obtainCloudMsgContentWithParam(20091,null,params);
        data.setReqMsg(content);
        if( app.getNetService() != null){
            app.getNetService().sendReqMsg(data);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdb_test_pen_list);
        app = (BralalorApp) getApplication();


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pen_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the pen list the current user already holds, shown until the
        // query reply replaces it.
        adapter = new PenListAdapter(this,app.getCurUser().getPenList());
        recyclerView.setAdapter(adapter);


        penInfoView = (TextView) findViewById(R.id.selected_pen_info);


        Button mainButton = (Button) findViewById(R.id.button_to_main);
        mainButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestPenListActivity.this,TestFragmentActivity.class);
                intent.putExtra("fragment",0);
                startActivity(intent);
            }
        });

        Button meButton = (Button) findViewById(R.id.button_to_me);
        meButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestPenListActivity.this,TestFragmentActivity.class);
                intent.putExtra("fragment",1);
                startActivity(intent);
            }
        });

        Button unBindButton = (Button) findViewById(R.id.button_unbind);
        unBindButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when no row has been tapped since the last list refresh.
                PenData selectedPen = adapter.getSelectedPen();
                if(selectedPen != null){
                    unbindPen(selectedPen);
                }
            }
        });

        queryPenList();
    }


    class PenListAdapter extends RecyclerView.Adapter<PenViewHolder>{
        private ArrayList<PenData> pens;
        private Context context;
        /**
         * NO_POSITION means nothing is selected; a row click sets it and setPens resets it.
         */
        int selectedPosition = RecyclerView.NO_POSITION;

        /**
         * Looks the pen up by the stored adapter position, so the result depends on the list
         * passed to the latest setPens.
         */
        public PenData getSelectedPen(){
            if (selectedPosition == RecyclerView.NO_POSITION){
                return null;
            }
            PenData pen = pens.get(selectedPosition);
            return pen;
        }

        public PenListAdapter(Context context, ArrayList<PenData> list) {
            this.context = context;
            this.pens = list;

        }
        @Override
        public void onBindViewHolder(@NonNull final PenViewHolder holder, final int position) {
            final PenData pen = pens.get(position);
            String eid = pen.getEid();
            holder.eidView.setText(eid);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position at click time instead of the
                    // bound position, so the index follows the row if it has moved.
                    selectedPosition = holder.getAdapterPosition();
                    String info = pen.getNickname()+ " | "+ pen.getGrade() + " | " + pen.provinceText() + " | " + pen.cityText()+ " | "+ pen.getMachSn();
                    penInfoView.setText(info);
                }
            });
        }



        @NonNull
        @Override
        public PenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView  = LayoutInflater.from(context).inflate(R.layout.cdb_grid_pen_icon_item,parent,false);
            return new PenViewHolder(itemView);
        }

        public void setPens(ArrayList<PenData> pens){
            LogUtil.e("cdb TestPenList setPens size : " + pens.size());
            // The adapter keeps the given list itself rather than a copy.
            this.pens =pens;
            selectedPosition = RecyclerView.NO_POSITION;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if( pens == null ) return  0;
            return pens.size();
        }
    }

    class PenViewHolder extends RecyclerView.ViewHolder {
        TextView eidView;
        public PenViewHolder(@NonNull View itemView) {
            super(itemView);
            eidView=  (TextView) itemView.findViewById(R.id.cdb_pen_eid);
        }
    }
}
