// Stand-in for the Ximalaya audio SDK (com.ximalaya): suggested search words.
package com.ximalaya.ting.android.opensdk.model.word;

import java.util.ArrayList;
import java.util.List;

public class SuggestWords {
    private final List<QueryResult> keyWordList = new ArrayList<>();

    public List<QueryResult> getKeyWordList() {
        return keyWordList;
    }
}
