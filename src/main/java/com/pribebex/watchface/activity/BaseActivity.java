package com.pribebex.watchface.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The watch face screens' base: the content view is set by setLayoutViews before a subclass's onCreate body runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutViews(this);
    }

    public abstract void setLayoutViews(Context mContext);
}
