package com.welderex.wear;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ae3<T> {

    @Nullable
    T a;
    @Nullable
    T b;

    private static boolean a(Object left, Object right) {
        return left == right || (left != null && left.equals(right));
    }

    public void setValues(T first, T second) {
        this.a = first;
        this.b = second;
    }


    @Override
    public boolean equals(Object o) {
        // Only an androidx Pair with equal values counts as equal; another ae3 never does.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return a(p.first, a) && a(p.second, b);
    }

    @Override
    public int hashCode() {
        // Same XOR formula as Pair's hashCode, so equal objects hash alike.
        return (a == null ? 0 : a.hashCode()) ^ (b == null ? 0 : b.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + a + " " + b + "}";
    }
}
