/*
 * Backs a seven-row checklist with one int per row in checkStatus, where 1 means checked and 0
 * means unchecked. The constructor fills the array from a seven-character digit string, and
 * toDaysString turns it back into a string in the same form. Rows are bound from the array.
 * Tapping a row or its checkbox writes the new state straight back into the same slot, so the
 * array always holds the current choice when toDaysString is called.
 */
package com.evdevan.xun.miCustomViews.daysRepeat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.utils.LogUtil;

import java.util.Arrays;

public class DaysRepeatAdapter extends RecyclerView.Adapter<DaysRepeatViewHolder>{

    private Context mContext;
    /**
     * These are string resource ids for the row titles; row i shows title i and maps to
     * checkStatus[i].
     */
    private static final int[] WEEK_TITLE_IDS = {2131891874, 2131891875, 2131891876, 2131891877, 2131891878, 2131891879, 2131891880};

    /**
     * Starts with every row unchecked, and keeps that state if the input string is rejected.
     */
    private int[] checkStatus = {0,0,0,0,0,0,0};

    public DaysRepeatAdapter(Context context,String days) {
        mContext = context;
        initCheckStatus(days);
    }

    /**
     * Only a string of exactly seven characters is parsed; any other length leaves all zeros. Each
     * character is parsed on its own, so a non-digit throws NumberFormatException. A null string
     * fails on length(), which is why the activity replaces a missing extra with "0000000".
     */
    private void initCheckStatus(String days){
        if (days.length() != 7){
            return;
        }
        for (int i = 0;i<days.length();i++){
            checkStatus[i] = Integer.parseInt(days.substring(i,i+1));
        }
        LogUtil.e("initCheckStatus : " + Arrays.toString(checkStatus));
    }

    /**
     * Joins the values with no separator. For example, {1,0,1,0,0,0,0} gives "1010000", the same
     * form that the constructor accepts.
     */
    public String toDaysString(){
        StringBuilder sb = new StringBuilder();
        for (int status : checkStatus) {
            sb.append(status);
        }
        return sb.toString();
    }


    @NonNull
    @Override
    public DaysRepeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so that the row's layout parameters resolve against the
        // RecyclerView, and false lets RecyclerView attach the row itself.
        View view = LayoutInflater.from(mContext).inflate(2131559680, parent, false);
        return new DaysRepeatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DaysRepeatViewHolder holder, int position) {

        int titleId = WEEK_TITLE_IDS[position];
        String title = mContext.getString(titleId);

        holder.titleView.setText(title);

        int status = checkStatus[position];
        boolean checked = status == 1;
        // The old listener is removed before setChecked because a recycled holder still carries a
        // listener bound to its previous position. Without this step, setChecked would write this
        // row's state into that other slot.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked);

        // A row tap flips the slot: 0 becomes 1, and any non-zero value becomes 0.
        // notifyItemChanged then rebinds the row so the checkbox shows the new value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkStatus[position] == 0){
                    checkStatus[position] = 1;
                }else{
                    checkStatus[position] = 0;
                }
                LogUtil.e("onBindViewHolder checkStatus : " + Arrays.toString(checkStatus));
                notifyItemChanged(position);
            }
        });

        // A direct tap on the checkbox only updates the array. The box already shows its new
        // state, so no rebind is needed.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkStatus[position] = isChecked ? 1 : 0;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list always has seven rows, so each position indexes both arrays within bounds.
        return WEEK_TITLE_IDS.length;
    }
}
