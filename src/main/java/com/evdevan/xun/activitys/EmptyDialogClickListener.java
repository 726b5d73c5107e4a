package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;

/**
 * 对话框空点击事件监听器（无操作）
 */
class EmptyDialogClickListener implements DialogClickListener {
    // 对选择监听器的引用
    final DownloadChoiceListener choiceListener;

    /**
     * 构造函数
     * @param choiceListener 选择监听器
     */
    EmptyDialogClickListener(DownloadChoiceListener choiceListener) {
        // Passed as the cancel listener by DownloadChoiceListener. Cancelling changes no download
        // state.
        this.choiceListener = choiceListener; // 保存选择监听器引用
    }

    /**
     * 点击事件处理方法（无实现）
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // 空实现，不执行任何操作
    }
}
