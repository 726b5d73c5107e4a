package com.welderex.wear;

/**
 * 通用结果回调接口
 */
public interface ResultCallback2 {
    /**
     * 操作成功回调
     * @param data 成功返回的数据
     */
    void onSuccess(String data);
    
    /**
     * 操作失败回调
     * @param errorMessage 错误信息
     */
    void onFailed(String errorMessage);
}
