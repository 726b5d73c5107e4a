// Stand-in for the Kuaipan SDK (cn.kuaipan): the kinds of token a JSON stream holds.
package cn.kuaipan.android.utils;

public enum JsonToken {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}
