/*
 * Lists system messages, each bound by an AllSystemMessageHolder built with the activity and the
 * adapter's type. Every row is given its own message and the time of the message before it. Row 0,
 * which has no predecessor, gets a fixed string literal in place of that time.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.NoticeManage.holders.AllSystemMessageHolder;
import com.evdevan.xun.NoticeManage.message.system.bean.SystemMessage;

import java.util.ArrayList;

public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SystemMessage> items;
    private Activity context;
    /**
     * Passed unchanged to every holder this adapter creates.
     */
    private int type;

    public SystemMessageAdapter(Activity context, ArrayList<SystemMessage> items, int type) {
        super();
        this.items = items;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row n gets the time of row n-1, so the holder can compare neighbours. Row 0 would fail
        // with items.get(-1), so it takes this separate branch.
        if(position == 0){
            ((AllSystemMessageHolder)holder).bind(items.get(position),"**********");
        }else {
            ((AllSystemMessageHolder)holder).bind(items.get(position),items.get(position - 1).getTime());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so RecyclerView can add the row
        // itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131558969,parent,false);
        return new AllSystemMessageHolder(inflate,context,type);
    }
}
