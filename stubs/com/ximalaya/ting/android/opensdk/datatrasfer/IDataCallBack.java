// Stand-in for the Ximalaya audio SDK (com.ximalaya): receives a query's answer.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
