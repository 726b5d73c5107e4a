// Stand-in for the Kuaipan SDK (cn.kuaipan): a list taken from a small pool and given back with recycle().
package cn.kuaipan.android.utils;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class ObtainabelList extends ArrayList<Object> {
    private static final int POOL_SIZE = 16;
    private static final ArrayDeque<ObtainabelList> POOL = new ArrayDeque<>();

    public static ObtainabelList obtain() {
        synchronized (POOL) {
            ObtainabelList list = POOL.poll();
            return list != null ? list : new ObtainabelList();
        }
    }

    public void recycle() {
        clear();
        synchronized (POOL) {
            if (POOL.size() < POOL_SIZE) {
                POOL.push(this);
            }
        }
    }
}
