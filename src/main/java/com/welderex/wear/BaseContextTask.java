/*
 * Abstract task base that passes an Android Context and data to BaseTask.
 */
package com.welderex.wear;

import android.content.Context;

/**
 * 需要 Context 的 task，可继承此类
 */
abstract class BaseContextTask<T, V> extends BaseTask<T, V>{

    public BaseContextTask(Context context, T data) {
        super(context, data);
    }
}
