// Stand-in for a bouncycastle encoder under the shrunk name a_2 that bcprov lacks: a(String) decodes Base64, handing on to bcprov's Base64.
package org.bouncycastle.util.encoders;

public final class a_2 {

    private a_2() {
    }

    /** Base64 decode; throws DecoderException on bad input. */
    public static byte[] a(String data) {
        return Base64.decode(data);
    }
}
