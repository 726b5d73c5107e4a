/*
 * Turns an object into a JSON string in two steps. First toJsonCompatible converts it with the
 * registered converters; then toJson renders the result according to its class. Converters are
 * tried in the order the static block adds them. The first converter that supports the class and
 * returns non-null wins, and a null input yields null.
 */
package com.welderex.wear;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

//object -> json
public final class JsonUtil2 {
    private static List<TypeFilter> converters = new ArrayList<TypeFilter>();

    static {
        // IdentityConverter comes first, so simple types come back unchanged. BeanConverter comes
        // last and is reached only when every earlier converter declines or returns null.
        converters.add(new IdentityConverter());
        converters.add(new EnumSerializer());
        converters.add(new DateConverter());
        converters.add(new CollectionConverter());
        converters.add(new MapConverter());
        converters.add(new ArrayConverter());
        converters.add(new BeanConverter());
    }

    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        } else {
            Object jsonObj = toJsonCompatible(obj);
            if (TypeUtil.isSimpleType(jsonObj.getClass())) {
                return org.json.alipay.b_2.c(jsonObj.toString());
            } else if (Collection.class.isAssignableFrom(jsonObj.getClass())) {
                // The cast needs the converted collection to be a List.
                List<Object> list = (List<Object>) jsonObj;
                return new org.json.alipay.a_2(list).toString();
            } else if (Map.class.isAssignableFrom(jsonObj.getClass())) {
                Map<String, Object> map = (Map<String, Object>) jsonObj;
                return new org.json.alipay.b_2(map).toString();
            } else {
                throw new IllegalArgumentException("Unsupported Class : " + jsonObj.getClass());
            }
        }
    }

    public static Object toJsonCompatible(Object obj) {
        if (obj == null) {
            return null;
        } else {
            for (TypeFilter converter : converters) {
                if (converter.isSupported(obj.getClass())) {
                    Object object = converter.serialize(obj);
                    if (object != null) {
                        return object;
                    }
                }
            }
            // Reached when no converter both supports the class and returns a non-null value.
            throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
        }
    }
}
