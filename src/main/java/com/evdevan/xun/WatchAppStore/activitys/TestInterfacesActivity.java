/*
 * Activity that only sets a fixed layout on top of NormalActivity2's setup and adds no behavior of
 * its own.
 */
package com.evdevan.xun.WatchAppStore.activitys;

import android.os.Bundle;

import com.evdevan.xun.activitys.NormalActivity2;

public class TestInterfacesActivity extends NormalActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558840);
    }

}
