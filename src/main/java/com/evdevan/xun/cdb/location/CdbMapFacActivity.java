/*
 * Hosts a map screen. onCreate sets the layout, calls ActivityHelper.init, wires the back button
 * and then commits a new CdbMapFctFragment into R.id.container. ActivityHelper.onStarted then runs
 * on each onStart. The back button only finishes the activity.
 */
package com.evdevan.xun.cdb.location;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miui.zeus.landingpage.sdk.ActivityHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.LogUtil;

public class CdbMapFacActivity extends NormalAppCompatActivity implements View.OnClickListener {

    private AppCompatImageView backButton;
    private ConstraintLayout container;

    Fragment currentFragment;
    CdbMapFctFragment mapFragment;
    private BralalorApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdb_map_fac);
        app = (BralalorApp)getApplication();
        ActivityHelper.init(this);

        initViews();
        initFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityHelper.onStarted(this);
        LogUtil.d("CdbMapFacActivity >>>>>> onStart");
    }

    private void initViews(){
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        container = findViewById(R.id.container);
    }

    /**
     * replace removes any fragment already in the container, so calling this again swaps fragments
     * instead of stacking them. No back-stack entry is added, so Back leaves the activity rather
     * than popping the map.
     */
    private void switchFragment(){
        currentFragment = mapFragment;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, mapFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }

    /**
     * A fresh fragment is built on every call, so when onCreate runs again after recreation it
     * replaces whatever fragment the manager restored.
     */
    private void initFragment(){
        mapFragment = new CdbMapFctFragment();
        switchFragment();
    }
}
