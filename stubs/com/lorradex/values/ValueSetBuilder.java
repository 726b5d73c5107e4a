// Stand-in for the Pangle ad SDK's value-set builder: a ValueSet over the values a SparseArray holds by key.
package com.lorradex.values;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class ValueSetBuilder {
    public static final ValueSet DEFAULT = new ValueSetBuilder(new SparseArray<>()).build();

    private final SparseArray<Object> values;

    private ValueSetBuilder(SparseArray<Object> values) {
        this.values = values;
    }

    public static ValueSetBuilder from(SparseArray<Object> params) {
        SparseArray<Object> copy = new SparseArray<>();
        for (int i = 0; params != null && i < params.size(); i++) {
            copy.put(params.keyAt(i), params.valueAt(i));
        }
        return new ValueSetBuilder(copy);
    }

    public ValueSet build() {
        final SparseArray<Object> held = values;
        return new ValueSet() {
            @Override
            public int intValue(int key) {
                Object v = held.get(key);
                return v instanceof Number ? ((Number) v).intValue() : 0;
            }

            @Override
            public long longValue(int key) {
                Object v = held.get(key);
                return v instanceof Number ? ((Number) v).longValue() : 0L;
            }

            @Override
            public float floatValue(int key) {
                Object v = held.get(key);
                return v instanceof Number ? ((Number) v).floatValue() : 0f;
            }

            @Override
            public String stringValue(int key) {
                Object v = held.get(key);
                return v == null ? null : String.valueOf(v);
            }

            @Override
            public <T> T objectValue(int key, Class<T> type) {
                Object v = held.get(key);
                return type.isInstance(v) ? type.cast(v) : null;
            }
        };
    }
}
