/*
 * Holds the four views of one focus-time row, looked up once per inflated item so the adapter can
 * fill them on every bind without searching again.
 */
package com.evdevan.xun.focustimeV2;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class FocusTimeRVHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so the adapter in the same package reads them directly.
     */
    ConstraintLayout ly_head;
    TextView tv_time;
    TextView tv_repeat;
    ToggleButton tg_switch;
    public FocusTimeRVHolder(@NonNull View itemView) {
        super(itemView);

        ly_head = itemView.findViewById(R.id.ly_head);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_repeat = itemView.findViewById(R.id.tv_repeat);
        tg_switch = itemView.findViewById(R.id.tg_switch);

    }
}
