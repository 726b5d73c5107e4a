/*
 * OkHttp interceptor that replaces each response body with a decoded string. intercept reads the
 * whole body through printResult, which buffers it and passes a copy to parseContentZip. That
 * method hands the bytes to ZipHelper.decompressForGzip with the UTF-8 charset name. An
 * IOException while reading turns into a short JSON error text in place of the body. parseContent
 * and the isX helpers classify charset, compression and text types from headers.
 */
package com.pribebex.watchface.http;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseIntercepter implements Interceptor {
    private static final String TAG = "ResponseIntercepter";
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // When body() is null, decoding is skipped and the response is rebuilt with that null
        // body.
        if (responseBody != null) {
            String hasZip = printResult(request, response);

            String result = hasZip + "\n" +
                    "[url]" + request.url();

            MediaType mediaType = MediaType.parse("Content-Type, application/json");

            // The replacement body holds the decoded text, so later interceptors and converters
            // see that text instead of the raw bytes.
            responseBody = ResponseBody.create(mediaType, hasZip);

        }
        return response.newBuilder()
                .body(responseBody) //把新的body再放入
                .build();
    }
    /**
     * 解析
     */
    private String printResult(Request request, Response response) throws IOException {
        try {
            // 读取服务器返回的结果
            ResponseBody responseBody = response.newBuilder().build().body();
            // The rebuilt response carries the same body object, so reading it here consumes the
            // original source. request(Long.MAX_VALUE) pulls every byte into the buffer first.
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // 获取content的压缩类型
            String encoding = response.headers().get("Content-Encoding");

            // 解析response content
            return parseContentZip(responseBody, encoding, buffer.clone());

        } catch (IOException err) {
            err.printStackTrace();
            // For an error message of timeout this returns {"error": "timeout"}, which then
            // becomes the whole new body.
            return "{\"error\": \"" + err.getMessage() + "\"}";
        }
    }

    /**
     * 解析内容，始终按gzip解压
     */
    private String parseContentZip(ResponseBody responseBody, String encoding, Buffer clone) {
        // The Content-Type charset and Content-Encoding are ignored here: the bytes always go to
        // ZipHelper.decompressForGzip with the name UTF-8. readByteArray drains the clone, not the
        // original buffer.
        Charset charset = Charset.forName("UTF-8");

        return ZipHelper.decompressForGzip(clone.readByteArray(), convertCharset(charset));
    }

    /**
     * 解析部分
     *
     * @param responseBody 内容
     * @param encoding     content类型gzip，可以不传
     * @param clone        内容输入流
     * @return 返回字符串
     */
    @SuppressWarnings("ConstantConditions")
    private String parseContent(ResponseBody responseBody, String encoding, Buffer clone) {
        // Starts from UTF-8 and takes the Content-Type charset when one is given. encoding is
        // matched case-insensitively, so GZIP and gzip both pick the gzip branch. A null or any
        // other encoding reads the bytes as plain text.
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // 用默认的UTF-8解析
            charset = contentType.charset(charset);
        }

        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            // content使用gzip压缩
            return ZipHelper.decompressForGzip(clone.readByteArray(), convertCharset(charset));
        } else if (encoding != null && encoding.equalsIgnoreCase("zlib")) {
            // content使用zlib压缩
            return ZipHelper.decompressToStringForZlib(clone.readByteArray(), convertCharset(charset));
        } else {
            // content没有被压缩
            return clone.readString(charset);
        }
    }


    /**
     * 编码转成字符串
     *
     * @param charset 控制头charset
     * @return 返回charset名称
     */
    public static String convertCharset(Charset charset) {
        // A name with no bracket, such as UTF-8, is returned whole. For a text like x[UTF-8], i is
        // 1 and substring(2, length-1) keeps UTF-8.
        String s = charset.toString();
        int i = s.indexOf("[");
        if (i == -1) {
            return s;
        }
        return s.substring(i + 1, s.length() - 1);
    }

    /**
     * 判断返回内容类型是否可解析
     *
     * @param mediaType {@link MediaType}
     * @return boolean
     */
    public static boolean isParseable(MediaType mediaType) {
        // True when any single check matches; each helper returns false for a null media type.
        return isText(mediaType) || isPlain(mediaType)
                || isJson(mediaType) || isForm(mediaType)
                || isHtml(mediaType) || isXml(mediaType);
    }

    public static boolean isText(MediaType mediaType) {
        if (mediaType != null && mediaType.type() != null) {
            return mediaType.type().equals("text");
        }
        return false;
    }

    public static boolean isPlain(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            return mediaType.subtype().toLowerCase().contains("plain");
        }
        return false;
    }

    /**
     * Subtypes are lowercased and searched for a fragment. So application/ld+json counts as JSON,
     * and application/xhtml+xml counts as both XML and HTML.
     */
    public static boolean isJson(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            return mediaType.subtype().toLowerCase().contains("json");
        }
        return false;
    }

    public static boolean isXml(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            return mediaType.subtype().toLowerCase().contains("xml");
        }
        return false;
    }

    public static boolean isHtml(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            return mediaType.subtype().toLowerCase().contains("html");
        }
        return false;
    }

    public static boolean isForm(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            return mediaType.subtype().toLowerCase().contains("x-www-form-urlencoded");
        }
        return false;
    }
}
