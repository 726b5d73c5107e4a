/*
 * Shares one instance offering two array lookups: contains, which matches a String target by text
 * and any other target by identity, and startsWithAny, which checks whether an element begins with
 * a prefix. The instance is created when InstanceHolder first loads.
 */
package com.brarovia.ui_component.utils;

import android.text.TextUtils;

public class ArrayUtils {
    private ArrayUtils(){}

    static ArrayUtils getInstance(){
        return InstanceHolder.getInstance();
    }


    public <T> boolean contains(T[] array, T target) {
        // A null target, a null array or an empty array all give false.
        if (target == null || array == null || array.length == 0) {
            return false;
        }
        boolean isString = target instanceof String;
        for (T item : array) {
            if (isString && item != null && TextUtils.equals(target.toString(), item.toString())) {
                return true;
            }
            // A non-String target matches only the same object, not an equal one.
            if (item == target) {
                return true;
            }
        }
        return false;
    }

    public boolean startsWithAny(String[] array, String prefix) {
        if(null == prefix || null == array || array.length == 0){
            return false;
        }
        for (String item : array) {
            if (item.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
    private static class InstanceHolder{
        private static final ArrayUtils INSTANCE = new ArrayUtils();
        static ArrayUtils getInstance(){
            return INSTANCE;
        }
    }
}
