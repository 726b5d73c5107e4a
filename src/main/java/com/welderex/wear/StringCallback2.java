package com.welderex.wear;

/**
 * 结果回调接口。
 * 接收操作结果码与结果数据。
 */
public interface StringCallback2 {

    /**
     * 结果回调。
     *
     * @param resultCode 结果码
     * @param data       结果数据
     */
    void onResult(int resultCode, String data);
}
