package com.evdevan.xun.activitys;

import android.os.Bundle;

import com.evdevan.xun.R;
import com.evdevan.xun.views.TitledPage;

/**
 * The location settings' help page: what the location types (satellite, Wi-Fi, base station)
 * mean for the precision of the watch's position.
 */
public class LocationTypeActivity extends NormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TitledPage.create(this, getString(R.string.location_type_intro_title),
                getString(R.string.location_type_intro)));
    }
}
