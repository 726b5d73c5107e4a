// Stand-in for the YF ads SDK's ADX log line builder: a StringBuilder that starts with the ADX prefix.
package com.pribefen.ads.chanel.adx;

public class AdxLogPrefix {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder("[adx] ").append(text);
    }
}
