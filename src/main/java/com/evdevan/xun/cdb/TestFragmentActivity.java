/*
 * Hosts one of two fragments in the cdb_fragment_content container, chosen by the integer extra
 * "fragment" of the launching intent. onCreate builds both fragment instances first, then a
 * replace transaction swaps the chosen one in and records it in currentFragment.
 */
package com.evdevan.xun.cdb;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdevan.xun.R;
import com.evdevan.xun.cdb.fragments.main.CDBMainFragment;
import com.evdevan.xun.cdb.fragments.me.CDBMeFragment;
import com.evdevan.xun.utils.StatusBarUtil;

public class TestFragmentActivity extends AppCompatActivity {
    CDBMainFragment mainFragment ;
    CDBMeFragment meFragment;
    Fragment currentFragment;
    private void showMeFragment(){
        currentFragment = meFragment;
        FragmentManager fragmentManager =  getSupportFragmentManager();
        FragmentTransaction fts = fragmentManager.beginTransaction();
        // replace removes whatever fragment is already in the container before adding this one.
        fts.replace(R.id.cdb_fragment_content, meFragment);
        fts.commit();
    }

    private void showMainFragment(){
        currentFragment = mainFragment;
        FragmentManager fragmentManager =  getSupportFragmentManager();
        FragmentTransaction fts = fragmentManager.beginTransaction();
        fts.replace(R.id.cdb_fragment_content, mainFragment);
        fts.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdb_test_fragment);

        StatusBarUtil.setStatusBarColor(this,R.color.status_bar_bg);
        mainFragment = CDBMainFragment.newInstance("main","");
        meFragment = CDBMeFragment.newInstance();

        // An absent extra defaults to 0 and shows the main fragment; any other value, not just 1,
        // shows the me fragment.
        int position = getIntent().getIntExtra("fragment",0);
        if( position == 0){
            showMainFragment();
        }else{
            showMeFragment();
        }
    }
}
