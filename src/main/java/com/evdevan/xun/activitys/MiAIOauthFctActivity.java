/*
 * Shows one function entry received as a MiAIFctBean in the intent, with its prompt, on/off state,
 * description and question/answer examples, and lets the user flip the on/off state. onCreate runs
 * view lookup, then data binding, then listeners, in that order because initData writes into the
 * views that initView finds. The toggle asks MiAIOauthUtils.setMiAIFlist for the opposite state.
 * Only when that succeeds does it store the new value in the shared fctBean, post the bean on the
 * event bus and redraw the button icon on the UI thread. The examples are parsed once into items,
 * which QaAdapter renders through QaViewHolder.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.EventBusManager;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MiAIFctBean;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.MiAIOauthUtils;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class MiAIOauthFctActivity extends NormalActivity {
    private TextView titleView;
    private ImageButton backButton;

    private TextView promptView;
    private ImageButton toggleButton;

    private TextView descView;
    private TextView summaryView;

    private RecyclerView recyclerView;
    private QaAdapter adapter;
    /**
     * Filled in initData and read directly by QaAdapter, so any later change to it needs a
     * notifyDataSetChanged call.
     */
    private List<QaItem> items;

    /**
     * Null when the "MiAIFctBean" extra is missing, in which case the views keep their layout
     * defaults and no examples are shown; its onoff field is overwritten in place after a
     * successful toggle.
     */
    private MiAIFctBean fctBean;
    private String xiaomiId;

    private NetService netService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miai_oauth_fct);

        initView();
        initData();
        initListener();
    }

    private void initView(){
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);

        promptView = findViewById(R.id.tv_content);
        toggleButton = findViewById(R.id.btn_popup_list);
        descView = findViewById(R.id.tv_description);
        summaryView = findViewById(R.id.tv_end);
        recyclerView = findViewById(R.id.rv_miai_qa);
    }

    private void initData(){
        netService = myApp.getNetService();

        // The extra keys "MiAIFctBean" and "xiaomiId" must match the keys the starting screen puts
        // into the intent.
        fctBean = (MiAIFctBean) getIntent().getSerializableExtra("MiAIFctBean");
        xiaomiId = getIntent().getStringExtra("xiaomiId");

        items = new ArrayList<>();
        adapter = new QaAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(MiAIOauthFctActivity.this, RecyclerView.VERTICAL, false));

        if(fctBean != null){
            titleView.setText(fctBean.prompt);
            promptView.setText(fctBean.prompt);
            // An onoff of 1 shows the on icon; any other value shows the off icon.
            toggleButton.setBackgroundResource(fctBean.onoff == 1? R.drawable.icon_mi_device_on : R.drawable.icon_mi_device_off);
            descView.setText(getString(R.string.miai_fct_description_) + fctBean.descinfo);
            summaryView.setText(fctBean.prompt + getString(R.string.miai_fct_end));

            // Each examinfo entry is cast to JSONObject, so an entry of another type throws
            // ClassCastException here.
            for(int i = 0; i < fctBean.examinfo.size(); i++){
                items.add(QaItem.fromJsonObject((JSONObject) fctBean.examinfo.get(i)));
            }

            // Needed because the adapter was attached while items was still empty.
            adapter.notifyDataSetChanged();
        }
    }

    private void initListener(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requests the inverse state: 1 asks for 0, and any other value asks for 1. The
                // bean itself is not changed here, only in onSuccess.
                if(fctBean.onoff == 1){
                    requestOnOff(0);
                }
                else{
                    requestOnOff(1);
                }
            }
        });
    }

    private void requestOnOff(int onOff){
        MiAIOauthUtils.setMiAIFlist(myApp.getCurUser(), xiaomiId, fctBean, onOff, netService.aesKey, myApp.getToken(), new MiAIOauthUtils.OperationCallback() {
            @Override
            public void onFail(String error) {
                ToastUtil3.showToast(MiAIOauthFctActivity.this, getString(R.string.miai_operate_fail));
            }

            @Override
            public void onSuccess(String msg) {
                // Stored before the UI block runs, so event subscribers and the icon both see the
                // new state; for example, a request for 0 leaves onoff at 0 and shows the off
                // drawable.
                fctBean.onoff = onOff;

                // View updates and the event post are run through runOnUiThread, which executes at
                // once on the main thread or queues the block there otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBusManager.getInstance().post(fctBean);
                        toggleButton.setBackgroundResource(fctBean.onoff == 1? R.drawable.icon_mi_device_on : R.drawable.icon_mi_device_off);
                    }
                });
            }
        });
    }

    class QaAdapter extends RecyclerView.Adapter<QaViewHolder>{

        @Override
        public void onBindViewHolder(@NonNull QaViewHolder holder, int position) {
            QaItem item = items.get(holder.getAdapterPosition());

            // Each row shows one example, with "Q：" and "A：" prefixed to the stored text.
            holder.questionView.setText("Q：" + item.question);
            holder.answerView.setText("A：" + item.answer);
        }

        @NonNull
        @Override
        public QaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(MiAIOauthFctActivity.this).inflate(R.layout.item_miai_oauth_function, parent, false);
            return new QaViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class QaViewHolder extends RecyclerView.ViewHolder{
        View container;
        TextView questionView;
        TextView answerView;

        public QaViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.fl_miai_qa_container);
            questionView = itemView.findViewById(R.id.tv_question);
            answerView = itemView.findViewById(R.id.tv_answer);
        }
    }

    static class QaItem{
        String question;
        String answer;

        static QaItem fromJsonObject(JSONObject object) {
            QaItem item = new QaItem();

            // A missing key leaves the field null, which the string concatenation in
            // onBindViewHolder shows as "Q：null"; a value that is not a String throws
            // ClassCastException.
            item.question = (String) object.get("q");
            item.answer = (String) object.get("a");

            return item;
        }
    }
}
