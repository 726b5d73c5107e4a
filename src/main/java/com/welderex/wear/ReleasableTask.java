/*
 * Task that keeps the engine given to its superclass. reset feeds the engine's l value into update
 * and a fixed run of engine calls; release delegates to the engine.
 */
package com.welderex.wear;

import com.amap.api.col._3sl.i2;

public class ReleasableTask extends BaseMapTask {
    public ReleasableTask(int i, i2 engine) {
        super(i, engine);
    }

    @Override
    public void reset() {
        update(this.engine.l);
        i2 current = this.engine;
        current.g(current.l);
        this.engine.k();
        this.engine.m().g();
    }

    @Override
    public void release() {
        engine.r();
    }
}
