package com.pribebex.watchface.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Unpacks a compressed response body (gzip or zlib) into text of the given charset; null when the
 * bytes can't be unpacked.
 */
public class ZipHelper {

    public static String decompressForGzip(byte[] compressed, String charsetName) {
        try {
            return read(new GZIPInputStream(new ByteArrayInputStream(compressed)), charsetName);
        } catch (IOException e) {
            return null;
        }
    }

    public static String decompressToStringForZlib(byte[] compressed, String charsetName) {
        try {
            return read(new InflaterInputStream(new ByteArrayInputStream(compressed)), charsetName);
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in, String charsetName) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(charsetName);
        }
    }
}
