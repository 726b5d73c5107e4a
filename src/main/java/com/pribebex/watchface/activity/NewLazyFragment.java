package com.pribebex.watchface.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page that loads lazily: its view comes from getContentViewBinding (or, when that gives none, the layout
 * getContentViewId names), initView runs when the view is made, and initData and initEvent run once, the first
 * time the page is resumed (shown).
 */
public abstract class NewLazyFragment extends Fragment {

    private boolean loaded;

    protected abstract int getContentViewId();

    protected abstract View getContentViewBinding(LayoutInflater inflater);

    protected abstract void initData();

    /** Sets up the page's listeners; nothing by default. */
    protected void initEvent() {
    }

    protected abstract void initView(@Nullable View v);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getContentViewBinding(inflater);
        if (view == null && getContentViewId() != 0) {
            view = inflater.inflate(getContentViewId(), container, false);
        }
        loaded = false;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            initData();
            initEvent();
        }
    }
}
