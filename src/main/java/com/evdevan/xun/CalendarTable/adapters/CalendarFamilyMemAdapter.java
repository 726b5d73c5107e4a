/*
 * Shows family members as selectable rows, each with a name and relationship icon taken from the
 * app's contact entry for the currently focused watch. Tapping a row toggles the member's select
 * flag directly in the list given to the constructor, so the caller reads the selection from its
 * own list. The selection can never drop to zero members: the last deselect is reverted and a
 * toast is shown instead of refreshing.
 */
package com.evdevan.xun.CalendarTable.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.MemberMatcher;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.PhoneNumber;

import java.util.ArrayList;

public class CalendarFamilyMemAdapter extends RecyclerView.Adapter<CalendarFamilyMemAdapter.CalendarViewHolder> {
    /**
     * Caches the row's four child views once per holder, so binding does not repeat the lookups.
     */
    public class CalendarViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView, checkView;
        private TextView nameView;
        private ConstraintLayout itemLayout;

        public CalendarViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.head_img_left);
            nameView = itemView.findViewById(R.id.tv_watchname);
            checkView = itemView.findViewById(R.id.ic_checked);
            itemLayout = itemView.findViewById(R.id.layout_item);
        }
    }

    private BralalorApp app;
    private Context context;
    private ArrayList<MemberUserData> members;
    private ItemClickListener2 itemClickListener;

    public CalendarFamilyMemAdapter(BralalorApp application, Context context, ArrayList<MemberUserData> members) {
        this.app = application;
        this.context = context;
        this.members = members;
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
        MemberUserData member = members.get(position);
        // Finds the contact entry for this member within the focused watch; getCurUser() and
        // getFocusWatch() must be non-null here.
        PhoneNumber phone = app.getPhoneNumberByEid(member.getEid(), app.getCurUser().getFocusWatch().getEid());
        if (phone != null) {
            holder.nameView.setText(phone.nickname);
            holder.iconView.setBackgroundResource(MemberMatcher.getRelationInfo(String.valueOf(phone.attri)).ImageId);
        } else {
            holder.nameView.setText(context.getString(MemberMatcher.getRelationInfo("110").StrId));
            holder.iconView.setBackgroundResource(MemberMatcher.getRelationInfo("110").ImageId);
        }

        // Holders are recycled, so both branches set the check background and the text colour;
        // otherwise a reused row would keep the previous member's look.
        if (member.isSelect()) {
            holder.checkView.setBackgroundResource(R.drawable.bg_membercheck);
            holder.nameView.setTextColor(context.getColor(2131099765));
        } else {
            holder.checkView.setBackgroundResource(com.huawei.hms.scankit.R.color.transparent);
            holder.nameView.setTextColor(context.getColor(com.kwad.sdk.R.color.black));
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the member captured at bind time, not the holder's position.
                if (member.isSelect()) {
                    member.setSelect(false);
                } else {
                    member.setSelect(true);
                }
                // At least one member has to stay selected
                if (MemberMatcher.getSelectedCount(members) < 1) {
                    member.setSelect(true);
                    ToastUtil3.showToast(context, context.getString(R.string.tip_max6), 0);
                } else {
                    // Rebinds all rows so the tapped row's check and colour show the new flag.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_memtbl, parent, false);
        return new CalendarViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setItemClickListener(ItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
