/*
 * Lets the user pick one return reason for the currently selected transit card, then opens
 * CardReturnAccountActivity with that reason's code. onCreate sets up the views and calls
 * fetchReturnReasons. That runs queryReasonsFromServer on a background thread, which on success
 * fills reasons and attaches a fresh ReasonAdapter on the UI thread. Tapping a row goes through
 * ReasonAdapter.onItemClick, which records selectedIndex, moves the selected flag and enables the
 * confirm button. The confirm button checks network and online state before moving on.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ToastUtil3;
import com.miui.tsmclient.entity.ReturnCardReasonResponseInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.sesdk.TransitCardOperation;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.util.ArrayList;

public class CardReturnReasonActivity extends NfcNormalActivity {
    RecyclerView reasonList;
    private SeCard seCard;
    Button confirmButton;
    /**
     * Position of the chosen row in reasons, or -1 while nothing is chosen; onItemClick keeps it
     * in step with the one ReasonItem whose selected flag is true.
     */
    private int selectedIndex = -1;

    /**
     * One reason row: code is passed on to the next screen, desc is the text the row shows, and
     * selected picks the ring icon.
     */
    static class ReasonItem {
        boolean selected = false;
       String code;
       String desc;

        public ReasonItem(String code, String desc){
           this.code = code;
           this.desc = desc;
        }

        public void setSelected(boolean selected){
            this.selected = selected;
        }
    }
    /**
     * Filled from the server response; adapter positions index straight into this list, so
     * selectedIndex only has meaning against it.
     */
    ArrayList<ReasonItem> reasons = new ArrayList<>();

    private void updateReasonList(){
        // A new adapter is attached instead of notifying an old one, because no adapter is
        // attached before the reasons arrive.
        ReasonAdapter adapter = new ReasonAdapter();
        reasonList.setAdapter(adapter);
    }

    private void queryReasonsFromServer(){
        // Runs on the background thread started by fetchReturnReasons, keeping the query off the
        // UI thread; on failure nothing is added and the list stays empty.
        BaseResponse response = new TransitCardOperation(seCard).queryReturnCardReason();
        if(response.isSuccess()){
            ReturnCardReasonResponseInfo info =
                    (ReturnCardReasonResponseInfo) response.mDatas[0];
            for(ReturnCardReasonResponseInfo.ReturnCardReasonInfo info2: info.getReturnCardReasonInfoList()){
                ReasonItem item = new ReasonItem(info2.getCode(), info2.getDesc());
                reasons.add(item);
            }
            // Views may only be touched on the UI thread, so the adapter is attached from there.
            runOnUiThread(this::updateReasonList);
        }
    }

    private void fetchReturnReasons(){
        runOnBackground(this::queryReasonsFromServer);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_return_reason_layout);
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white));
        // The card chosen on an earlier screen is shared through the application object.
        seCard = getMyApp().curSelectTransCard;
        reasonList = findViewById(R.id.reason_list);
        reasonList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.back).setOnClickListener(v->finish());
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(v->{
            if(!ToolUtils.isNetworkAvailable(myApp)) {
                ToastUtil3.showToast(this, getString(R.string.trans_card_buy_network_err));
                return;
            }
            if(!ToolUtils.isOnLine(myApp)) {
                ToastUtil3.showToast(this, getString(R.string.trans_card_buy_hint_4));
                return;
            }
            // The button is only enabled by onItemClick, so a reason has been picked when this
            // passes; a card whose extra flag is not 1 does not go on.
            if(confirmButton.isEnabled() && seCard.getExtraFlag()==1){
                // Written back to the application so the next screen reads the same card.
                getMyApp().curSelectTransCard = seCard;
                String reasonCode = reasons.get(selectedIndex).code;
                Intent intent  = new Intent(this, CardReturnAccountActivity.class);
                intent.putExtra("reasonCode", reasonCode);
                startActivity(intent);
            }

        });
        fetchReturnReasons();
    }

    class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder>{

        static class ReasonViewHolder extends RecyclerView.ViewHolder{
            ImageView iconView;
            TextView titleView;
            public ReasonViewHolder(View view){
                super(view);
                iconView = view.findViewById(R.id.selet_ring);
                titleView = view.findViewById(R.id.title_text);
            }
        }
        /**
         * Ignores taps with no adapter position (-1) and taps on the row already chosen; otherwise
         * it clears the old row, marks the new one and redraws both. Example: choosing row 2 after
         * row 0 sets reasons[0].selected to false, notifies position 0, sets selectedIndex to 2
         * and notifies position 2.
         */
        private void onItemClick(ReasonViewHolder holder, ReasonItem item, View v){
            int position = holder.getBindingAdapterPosition();
            if(position ==-1 || selectedIndex == position){
                return;
            }
            if(selectedIndex!=-1){
                ReasonItem old = reasons.get(selectedIndex);
                if(old.selected){
                    old.setSelected(false);
                    notifyItemChanged(selectedIndex);
                }
            }

            selectedIndex = position;
            item.setSelected(true);
            notifyItemChanged(position);
            // Switches the confirm button to its active look and enables it; nothing shown here
            // disables it again.
            confirmButton.setTextColor(getColor(2131099801));
            confirmButton.setBackgroundResource(R.drawable.bg_btn_mi_20h);
            confirmButton.setEnabled(true);
        }

        @Override
        public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {

            ReasonItem item = reasons.get(position);
            if(item.selected){
                holder.iconView.setImageResource(R.drawable.selected_icon);
            }else {
                holder.iconView.setImageResource(R.drawable.unselect_icon);
            }
            holder.titleView.setText(item.desc);
            // The listener is set again on each bind so a recycled view acts for its current item,
            // and the position is read from the holder at tap time.
            holder.itemView.setOnClickListener(v->onItemClick(holder, item, v));
        }

        @NonNull
        @Override
        public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReasonViewHolder(getLayoutInflater().inflate(R.layout.card_return_reason_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return reasons.size();
        }
    }
}
