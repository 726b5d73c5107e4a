// Stand-in for the Xiaomi passport SDK's request future: a FutureTask that can be cancelled by its page.
package com.xiaomi.passport.uicontroller;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class SimpleFutureTask<T> extends FutureTask<T> {
    public SimpleFutureTask(Callable<T> callable) {
        super(callable);
    }
}
