/*
 * Reusable two-value holder whose values are replaced together through setValues.
 */
package com.welderex.wear;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MutablePair<T> {

    @Nullable
    T first;
    @Nullable
    T second;

    /**
     * Null-tolerant equality: two nulls match, and a null never matches a non-null value.
     */
    private static boolean objectsEqual(Object left, Object right) {
        return left == right || (left != null && left.equals(right));
    }

    public void setValues(T first, T second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public boolean equals(Object o) {
        // Only an androidx Pair with equal values counts as equal; another MutablePair never does.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes, with null counting as 0. Swapping first and second gives the same
        // hash, and equal values give 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
