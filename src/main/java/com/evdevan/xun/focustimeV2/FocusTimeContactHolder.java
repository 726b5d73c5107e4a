/*
 * Holds the views of one focus-time contact row, looked up once per inflated view so that the
 * adapter can bind without repeated lookups.
 */
package com.evdevan.xun.focustimeV2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class FocusTimeContactHolder extends RecyclerView.ViewHolder {
    ImageView iv_head;
    TextView tv_nickname;
    TextView tv_phonenumber;
    ImageView tv_type;
    /**
     * Toggled by a press or a row tap, and locked for the admin contact.
     */
    CheckBox cb_selected;
    public FocusTimeContactHolder(@NonNull View v) {
        super(v);
        iv_head = v.findViewById(R.id.iv_head);
        tv_nickname = v.findViewById(R.id.tv_nickname);
        tv_phonenumber = v.findViewById(R.id.tv_phonenumber);
        tv_type = v.findViewById(R.id.tv_type);
        cb_selected = v.findViewById(R.id.cb_selected);
    }
}
