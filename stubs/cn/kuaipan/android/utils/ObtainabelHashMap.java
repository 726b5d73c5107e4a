// Stand-in for the Kuaipan SDK (cn.kuaipan): a map taken from a small pool and given back with recycle().
package cn.kuaipan.android.utils;

import java.util.ArrayDeque;
import java.util.HashMap;

public class ObtainabelHashMap extends HashMap<String, Object> {
    private static final int POOL_SIZE = 16;
    private static final ArrayDeque<ObtainabelHashMap> POOL = new ArrayDeque<>();

    public static ObtainabelHashMap obtain() {
        synchronized (POOL) {
            ObtainabelHashMap map = POOL.poll();
            return map != null ? map : new ObtainabelHashMap();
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
