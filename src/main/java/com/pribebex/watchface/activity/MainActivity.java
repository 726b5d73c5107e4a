/*
 * Hosts two fragments in one container and switches between them from the title bar: the category
 * pages and the theme history list. Both fragments are set up in onCreate, and each switch is a
 * show/hide transaction that also swaps which fragment may reach RESUMED, so only the visible page
 * gets onResume. An edit button in the second title bar flips a flag that is pushed into
 * MyFragment to show or hide its delete buttons.
 */
package com.pribebex.watchface.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.pribebex.watchface.databinding.ActivityMainLayoutBinding;

import java.lang.ref.WeakReference;

public class MainActivity extends BaseActivity{
    private static final String TAG = "MainActivity";

    /**
     * Set in setLayoutViews and dereferenced in onCreate right after super.onCreate, so it must
     * already be assigned by the time that call returns.
     */
    private ActivityMainLayoutBinding viewBinding;
    private FragmentManager fragmentManager;
    /**
     * The edit-button handler reaches MyFragment through this reference and does nothing if it has
     * been cleared.
     */
    private WeakReference<MyFragment> myFragmentRef;
    private MainFragment mainFragment;
    private MyFragment myFragment;
    /**
     * Edit mode for the history page. It is not reset when going back, so the state persists
     * across page switches.
     */
    private boolean myEditable = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // These tags must match the ones passed to add below, or re-creation would add duplicate
        // fragments.
        mainFragment = (MainFragment) fragmentManager.findFragmentByTag("main");
        myFragment = (MyFragment) fragmentManager.findFragmentByTag("my");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            transaction.add(viewBinding.fragmentLayout.getId(), mainFragment, "main");
        }
        if (myFragment == null) {
            myFragment = new MyFragment();
            transaction.add(viewBinding.fragmentLayout.getId(), myFragment, "my");
        }
        myFragmentRef = new WeakReference<>(myFragment);
        // Both fragments are added once, in a single transaction; after re-creation the restored
        // ones are reused. The max-lifecycle caps keep the
        // hidden one at STARTED, so its onResume runs only when it is shown.
        // commitAllowingStateLoss does not throw if the state has already been saved.
        transaction
                .setMaxLifecycle(mainFragment, Lifecycle.State.RESUMED)
                .setMaxLifecycle(myFragment, Lifecycle.State.STARTED)
                .show(mainFragment)
                .hide(myFragment)
                .commitAllowingStateLoss();
        // Shows the history page: swaps the title bars and registers the edit listener. Each click
        // replaces the previous listener, which is harmless because the listener only reads
        // fields.
        viewBinding.myIcon.setOnClickListener(v -> {
            viewBinding.myTitleContent.setVisibility(View.VISIBLE);
            viewBinding.titleGroup.setVisibility(View.GONE);
            viewBinding.myEdit.setOnClickListener(v1 -> {
                myEditable = !myEditable;
                // The label toggles between "done" while editing and "edit" otherwise.
                viewBinding.myEdit.setText(myEditable ? "完成" : "编辑");
                MyFragment instance = myFragmentRef.get();
                if (instance != null) instance.notifyItems(myEditable);
            });
            // Raising MyFragment to RESUMED runs its onResume, which reloads the history list on
            // every switch to this page.
            fragmentManager.beginTransaction()
                    .setMaxLifecycle(myFragment, Lifecycle.State.RESUMED)
                    .setMaxLifecycle(mainFragment, Lifecycle.State.STARTED)
                    .show(myFragment)
                    .hide(mainFragment)
                    .commitAllowingStateLoss();
        });
        // Reverses the icon click: restores the main title bar and caps MyFragment at STARTED
        // again.
        viewBinding.myBack.setOnClickListener(v -> {
            viewBinding.myTitleContent.setVisibility(View.GONE);
            viewBinding.titleGroup.setVisibility(View.VISIBLE);
            fragmentManager.beginTransaction()
                    .setMaxLifecycle(myFragment, Lifecycle.State.STARTED)
                    .setMaxLifecycle(mainFragment, Lifecycle.State.RESUMED)
                    .show(mainFragment)
                    .hide(myFragment)
                    .commitAllowingStateLoss();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setLayoutViews(Context mContext) {
        // Inflates the layout used by onCreate; the container and title views it wires up all come
        // from this binding.
        viewBinding = ActivityMainLayoutBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
    }
}
