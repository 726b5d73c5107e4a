// Stand-in for the Baidu map SDK (com.baidu.mapapi): a view tree shown beside a marker, kept in memory.
package com.baidu.mapapi.map.bmsdk.ui;

import com.baidu.mapapi.map.CollisionBehavior;

public class RichView {
    private BaseUI view;
    private Located located;
    private CollisionBehavior collisionBehavior;

    public void setView(BaseUI view) {
        this.view = view;
    }

    public BaseUI getView() {
        return view;
    }

    public void setLocated(Located located) {
        this.located = located;
    }

    public void setCollisionBehavior(CollisionBehavior behavior) {
        collisionBehavior = behavior;
    }
}
