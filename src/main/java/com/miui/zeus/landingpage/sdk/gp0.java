package com.miui.zeus.landingpage.sdk;

/**
 * HttpClient under the short names the word book screens use: b(url, json) posts, a_2 is the
 * reply (a() success, b the error, c the body).
 */
public class gp0 {

    public static class a_2 {
        private final HttpClient.Result result;
        public final String b;
        public final String c;

        a_2(HttpClient.Result result) {
            this.result = result;
            this.b = result.error;
            this.c = result.body;
        }

        public boolean a() {
            return result.isSuccess();
        }
    }

    public static a_2 b(String url, String json) {
        return new a_2(HttpClient.post(url, json));
    }
}
