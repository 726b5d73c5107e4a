// Stand-in for the Ximalaya audio SDK (com.ximalaya): one suggested search word.
package com.ximalaya.ting.android.opensdk.model.word;

public class QueryResult {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
