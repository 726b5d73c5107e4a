/*
 * Holds the title text and the checkbox of one row in the repeat-days list, looking them up once
 * from the inflated row view.
 */
package com.evdevan.xun.miCustomViews.daysRepeat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DaysRepeatViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public CheckBox checkBox;

    public DaysRepeatViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(2131369413);
        checkBox = itemView.findViewById(2131362647);
    }
}
