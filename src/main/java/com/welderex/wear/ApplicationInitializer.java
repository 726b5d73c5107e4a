/*
 * Declares how the app is initialized with a context, an app id and an InitConfig, and how callers
 * reach the resulting Application.
 */
package com.welderex.wear;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 程序初始化接口
 */
public interface ApplicationInitializer {
    /**
     * 初始化应用
     */
    void initialize(@NonNull Context context, @NonNull String appId, @NonNull InitConfig initConfig);

    /**
     * Annotated nullable, so callers must handle a null result.
     */
    @Nullable
    Application getApplication();
}
