package com.welderex.wear;

import android.content.Context;

import java.util.List;

/**
 * 列表拦截器。
 */
public interface ItemInterceptor {

    /**
     * 过滤列表，默认原样返回。
     *
     * @param context 上下文
     * @param originalList 原始列表
     * @return 过滤后的列表
     */
    default List<WearItem> interceptList(Context context, List<WearItem> originalList) {
        // Default keeps the list unchanged; implementations override this to filter it.
        return originalList;
    }


    /**
     * 拦截单个 Item，默认原样返回。
     *
     * @param context 上下文
     * @param item 原 Item
     * @return 处理后的 Item
     */
    default WearItem interceptItem(Context context, WearItem item) {
        // Default passes the item through unchanged.
        return item;
    }
}
