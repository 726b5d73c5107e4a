// Stand-in for the Baidu map SDK (com.baidu.mapapi): a vertical group of pieces of a rich marker view.
package com.baidu.mapapi.map.bmsdk.ui;

import java.util.ArrayList;
import java.util.List;

public class VerticalLayout extends BaseUI {
    private final List<BaseUI> children = new ArrayList<>();

    public void addView(BaseUI child) {
        children.add(child);
    }
}
