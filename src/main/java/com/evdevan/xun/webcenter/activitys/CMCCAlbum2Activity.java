/*
 * Shows an album screen through a data-bound layout: onCreate inflates the layout, hands the
 * binding to a CmccAlbumController, picks the watch whose data is shown, and passes that watch
 * together with the application object to the controller.
 */
package com.evdevan.xun.webcenter.activitys;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.welderex.wear.CmccAlbumController;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.databinding.ActivityCmccalbum2Binding;

public class CMCCAlbum2Activity extends NormalActivity {
    CmccAlbumController controller;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCmccalbum2Binding binding = DataBindingUtil.setContentView(this,R.layout.activity_cmccalbum2);
        controller = new CmccAlbumController(binding,this);
        WatchData watchData = null;
        // An explicit watchEid extra selects that watch from the current user; without the extra,
        // the user's focused watch is used.
        String watchEid = getIntent().getStringExtra("watchEid");
        if(watchEid != null)
        {
            watchData = getMyApp().getCurUser().queryWatchDataByEid(watchEid);

        }else{
            watchData = getMyApp().getCurUser().getFocusWatch();
        }

        controller.bindData(getMyApp(),watchData);
    }
}
