// Stand-in for the Kuaipan SDK (cn.kuaipan): a streaming JSON reader, on top of android.util.JsonReader.
package cn.kuaipan.android.utils;

import android.util.JsonReader;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;

public class CollectionManager implements Closeable {
    private final JsonReader reader;

    public CollectionManager(Reader in) {
        reader = new JsonReader(in);
    }

    public JsonToken peek() throws IOException {
        return JsonToken.valueOf(reader.peek().name());
    }

    public void beginObject() throws IOException {
        reader.beginObject();
    }

    public void endObject() throws IOException {
        reader.endObject();
    }

    public void beginArray() throws IOException {
        reader.beginArray();
    }

    public void endArray() throws IOException {
        reader.endArray();
    }

    public String nextName() throws IOException {
        return reader.nextName();
    }

    public String nextString() throws IOException {
        return reader.nextString();
    }

    public boolean nextBoolean() throws IOException {
        return reader.nextBoolean();
    }

    public void nextNull() throws IOException {
        reader.nextNull();
    }

    public long nextLong() throws IOException {
        return reader.nextLong();
    }

    public double nextDouble() throws IOException {
        return reader.nextDouble();
    }

    /** A number too large or precise for long and double, kept exactly. */
    public Number nextNumber() throws IOException {
        return new BigDecimal(reader.nextString());
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
