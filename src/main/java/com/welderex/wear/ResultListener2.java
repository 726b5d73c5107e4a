/*
 * Callback interface that receives a ResultEvent through its single onResult method.
 */
package com.welderex.wear;

public interface ResultListener2 {
    void onResult(ResultEvent event);
}
