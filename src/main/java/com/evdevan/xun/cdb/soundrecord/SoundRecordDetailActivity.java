/*
 * An activity that registers as a click listener and keeps an edit-mode flag starting at false;
 * onClick takes no action.
 */
package com.evdevan.xun.cdb.soundrecord;

import android.view.View;

import com.evdevan.xun.activitys.NormalAppCompatActivity;

public class SoundRecordDetailActivity extends NormalAppCompatActivity implements View.OnClickListener{

    Boolean editMode = false;

    @Override
    public void onClick(View view) {

    }
}
