package com.welderex.wear;

import android.view.View;

/**
 * 更新View接口
 */
public interface ViewUpdater {
    // 更新UI方法
    void UpdateView(View view, String data);
}
