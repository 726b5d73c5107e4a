/*
 * Builds plain Java values from a JSON token stream: readValue peeks at the next token and
 * dispatches to readObject, readArray, readNumber or the reader's scalar methods, and objects and
 * arrays recurse back into readValue for each member. Objects become pooled maps and arrays become
 * pooled lists, each obtained per call and recycled if reading fails with an IOException or
 * JSONException. parse wraps a Reader and requires that exactly one value fills the document.
 */
package com.welderex.wear;

import cn.kuaipan.android.utils.CollectionManager;
import cn.kuaipan.android.utils.JsonToken;
import cn.kuaipan.android.utils.ObtainabelHashMap;
import cn.kuaipan.android.utils.ObtainabelList;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;

public class JsonParser3 {

    public static Object parse(Reader in) throws IOException, JSONException {

        CollectionManager reader = new CollectionManager(in);

        Object ret = readValue(reader);
        // Any token left after the first value, such as a second top-level value, is rejected
        // here.
        if (reader.peek() != JsonToken.END_DOCUMENT) {
            throw new JSONException("Document not end of EOF");
        }
        return ret;
    }

    public static Object readValue(CollectionManager reader) throws IOException,
            JSONException {

        Object ret = null;
        switch (reader.peek()) {
        case BEGIN_OBJECT:
            ret = readObject(reader);
            break;
        case BEGIN_ARRAY:
            ret = readArray(reader);
            break;
        case STRING:
            ret = reader.nextString();
            break;
        case NUMBER:
            ret = readNumber(reader);
            break;
        case BOOLEAN:
            ret = reader.nextBoolean();
            break;
        // A JSON null is consumed and ret stays null, so the caller receives a Java null.
        case NULL:
            reader.nextNull();
            break;
        // These tokens cannot start a value, so meeting one where a value is expected aborts the
        // parse.
        case NAME:
        case END_ARRAY:
        case END_DOCUMENT:
        case END_OBJECT:
            throw new JSONException("Meet EOF when json not end.");
        default:
            break;
        }
        return ret;
    }

    private static Object readObject(CollectionManager reader) throws IOException,
            JSONException {

        reader.beginObject();

        Object ret = ObtainabelHashMap.obtain();
        try {
            JsonToken token = reader.peek();
            while (token != JsonToken.END_OBJECT) {
                ObtainabelHashMap map = (ObtainabelHashMap) ret;
                // Arguments are evaluated left to right, so nextName consumes the key token before
                // readValue reads the nested value.
                map.put(reader.nextName(), readValue(reader));
                token = reader.peek();
            }

            reader.endObject();
        } catch (IOException e) {
            ((ObtainabelHashMap) ret).recycle();
            throw e;
        } catch (JSONException e) {
            ((ObtainabelHashMap) ret).recycle();
            throw e;
        }

        return ret;
    }

    private static Object readArray(CollectionManager reader) throws IOException,
            JSONException {

        reader.beginArray();

        Object ret = ObtainabelList.obtain();
        try {
            JsonToken token = reader.peek();
            while (token != JsonToken.END_ARRAY) {
                ((ObtainabelList) ret).add(readValue(reader));
                token = reader.peek();
            }

            reader.endArray();

        } catch (IOException e) {
            ((ObtainabelList) ret).recycle();
            throw e;
        } catch (JSONException e) {
            ((ObtainabelList) ret).recycle();
            throw e;
        }
        return ret;
    }

    /**
     * Each attempt falls back on NumberFormatException: a token that nextLong accepts comes back
     * as a Long, otherwise nextDouble is tried, and only then the reader's general nextNumber.
     */
    private static Object readNumber(CollectionManager reader) throws IOException {
        Number ret;
        try {
            ret = reader.nextLong();
        } catch (NumberFormatException notLong) {
            try {
                ret = reader.nextDouble();
            } catch (NumberFormatException notDouble) {
                ret = reader.nextNumber();
            }
        }
        return ret;
    }
}
