/*
 * Sends form-encoded POST requests built from params and hands the outcome to a subclass through
 * the abstract prepare and onResult methods. startRequest runs on a new thread, either through the
 * shared LocationRequester when the settings mode is 1 or through a direct HttpsURLConnection with
 * an optional SOCKS proxy. postAsync and postWithRetry run the same kind of direct request on a
 * caller-supplied ExecutorService, and postWithRetry repeats failed attempts. Each path calls
 * prepare before it reads params, then stores the body in response (and, on some paths,
 * responseBytes, rawResponse or elapsedTime) before calling onResult. These instance fields are
 * written on worker threads, and failureCount is static, so it is shared by every task.
 */
package com.baidu.location.e;

import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.b.LocationRequester;
import com.baidu.location.b.LocationSettings;
import com.baidu.location.b.UrlResolver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public abstract class HttpRequestTask {
    /**
     * Set once from Timeouts.requestTimeout when the class loads; the request paths here take
     * their connect and read timeouts straight from Timeouts instead.
     */
    public static int defaultTimeout = Timeouts.requestTimeout;
    /**
     * Static, so all instances share it: postWithRetry adds one for each round whose attempts all
     * failed and resets it to 0 on any success, making it a count of consecutive fully failed
     * rounds.
     */
    protected static int failureCount = 0;
    public String url = null;
    /**
     * Number of attempts postWithRetry makes; with 0 or a negative value the loop never runs, so
     * the task goes straight to failureCount++ and onResult(false).
     */
    public int retryCount = 1;
    /**
     * Holds the UTF-8 decoded body after a 200 response; every failure path sets it to null before
     * onResult(false).
     */
    public String response = null;
    /**
     * Filled only by the LocationRequester callback in sendRequest; the direct connection paths
     * leave it untouched.
     */
    public byte[] responseBytes = null;
    /**
     * Serialized as key=value pairs joined by '&', each value appended through its string form
     * exactly as given; must be non-null by the time a request is built, which prepare is the hook
     * for.
     */
    public Map<String, Object> params = null;
    public String requestTag = null;
    /**
     * Filled only by postWithRetry when useRawResponse is true, with the same (decompressed) bytes
     * that were decoded into response.
     */
    public byte[] rawResponse = null;
    public byte[] payload = null;

    public String source = null;

    public boolean enabled = false;

    // alwd 값: sendRequest에서 LocationRequester에 전달되고, 직접 요청 시 헤더로 추가됨
    public String alwdValue = null;

    // 요청 시작부터 응답까지 소요 시간 (ms)
    public long elapsedTime = 0;

    /**
     * Delegates the request to the LocationRequester singleton. elapsedTime is measured from just
     * after prepare to the moment the callback reports status 200, so it includes the requester's
     * whole round trip.
     */
    private void sendRequest(final String requestUrl) {
        prepare();
        final long _t0 = System.currentTimeMillis(); // 요청 시작 시각
        // Both branches forward the field's value, so a null alwdValue is also passed explicitly
        // to the shared requester instead of leaving its setting as it was.
        if (alwdValue != null) {
            LocationRequester.getInstance().setAlwd(alwdValue);
        } else {
            LocationRequester.getInstance().setAlwd(null);
        }
        LocationRequester.getInstance().request(params, requestUrl, new LocationRequester.Callback() {
                @Override
                public void onFailure(int status, String response) {
                    // A requester-reported failure is handled like a non-200 status: response
                    // cleared, onResult(false).
                    HttpRequestTask.this.response = null;
                    HttpRequestTask.this.onResult(false);
                }

                @Override
                public void onResponse(int status, String responseBody, byte[] rawBytes) {
                    // Only status 200 counts as success; any other status ends the same way as
                    // onFailure, and elapsedTime is not updated.
                    if (status == 200) {
                        elapsedTime = System.currentTimeMillis() - _t0; // 응답 시각과 시작 시각의 차이
                        HttpRequestTask.this.response = responseBody;
                        responseBytes = rawBytes;
                        onResult(true);
                    } else {
                        HttpRequestTask.this.response = null;
                        onResult(false);
                    }
                }
            });
    }

    /**
     * Runs one direct POST on the given executor with no retry. If execute itself throws (for
     * example a null or shut-down executor), the outer catch reports failure on the calling thread
     * and prepare is never called.
     */
    public void postAsync(final ExecutorService service, final String requestUrl) {
        try {
            service.execute(new Runnable() {
                    public void run() {
                        // prepare runs before url is assigned, so requestUrl always overrides any
                        // url that prepare sets.
                        prepare();
                        url = requestUrl;
                        HttpsURLConnection httpsurlconnection = null;
                        OutputStream outputStream = null;
                        InputStream inputstream = null;
                        ByteArrayOutputStream bytearrayoutputstream = null;
                        try {
                            StringBuffer stringbuffer = new StringBuffer();
                            // When the resolver accepts the URL, the connection goes to the
                            // resolved address and the Host header below is set to
                            // Hosts.locationHost; otherwise the URL is used unchanged and no Host
                            // header is added.
                            boolean flag = UrlResolver.getInstance().canResolve(url);
                            URL url = null;
                            if (!flag) {
                                url = new URL(HttpRequestTask.this.url);
                            } else {
                                url = new URL(UrlResolver.getInstance().resolve(HttpRequestTask.this.url));
                            }
                            // A URL that does not open an HTTPS connection makes this cast throw,
                            // which the catch below turns into onResult(false).
                            httpsurlconnection = (HttpsURLConnection) url.openConnection();
                            // Redirects are not followed, so a 3xx reply fails the 200 check and
                            // counts as a failure.
                            httpsurlconnection.setInstanceFollowRedirects(false);
                            httpsurlconnection.setDoOutput(true);
                            httpsurlconnection.setDoInput(true);
                            httpsurlconnection.setConnectTimeout(Timeouts.connectTimeout);
                            httpsurlconnection.setReadTimeout(Timeouts.readTimeout);
                            httpsurlconnection.setRequestMethod("POST");
                            httpsurlconnection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=utf-8");
                            httpsurlconnection.setRequestProperty("Accept-Encoding", "gzip");
                            if (null != Config.androidHeader) {
                                httpsurlconnection.setRequestProperty("bd-loc-android",
                                    Config.androidHeader);
                            }
                            if (flag) {
                                httpsurlconnection.setRequestProperty("Host", Hosts.locationHost);
                            }
                            // Builds the body by appending "&" after every pair and trimming the
                            // last one afterwards; for params {a=1, b=2} the buffer holds
                            // "a=1&b=2&" and then "a=1&b=2", in the map's iteration order. An
                            // empty map yields an empty body.
                            Iterator iterator =
                                params.entrySet().iterator();
                            while (iterator.hasNext()) {
                                java.util.Map.Entry entry =
                                    (java.util.Map.Entry) iterator.next();
                                stringbuffer.append(entry.getKey());
                                stringbuffer.append("=");
                                stringbuffer.append(entry.getValue());
                                stringbuffer.append("&");
                            }

                            if (stringbuffer.length() > 0)
                                stringbuffer.deleteCharAt(stringbuffer.length() - 1);
                            outputStream = httpsurlconnection.getOutputStream();
                            // getBytes() uses the platform default charset, which is UTF-8 on
                            // Android, matching the declared content type there.
                            outputStream.write(stringbuffer.toString().getBytes());
                            outputStream.flush();
                            if (httpsurlconnection.getResponseCode() == 200) {
                                InputStream inputstream1 = httpsurlconnection.getInputStream();
                                inputstream = inputstream1;
                                String s2 = httpsurlconnection.getContentEncoding();
                                // The check uses contains, so any Content-Encoding value with
                                // "gzip" in it is decompressed; other encodings are read raw.
                                if (s2 != null && s2.contains("gzip"))
                                    inputstream1 =
                                        new GZIPInputStream(new BufferedInputStream(inputstream1));
                                // Reassigning inputstream to the wrapper lets the finally block
                                // close the GZIP stream, which also closes the underlying stream.
                                inputstream = inputstream1;
                                bytearrayoutputstream = new ByteArrayOutputStream();
                                byte abyte[] = new byte[1024];
                                int i;
                                while ((i = inputstream1.read(abyte)) != -1)
                                    bytearrayoutputstream.write(abyte, 0, i);
                                // The body is always decoded as UTF-8, whatever charset the server
                                // declares.
                                response =
                                    new String(bytearrayoutputstream.toByteArray(),
                                        "utf-8");
                                onResult(true);
                            } else {
                                response = null;
                                onResult(false);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            response = null;
                            onResult(false);
                        } catch (Error error) {
                            error.printStackTrace();
                            response = null;
                            onResult(false);
                        } finally {
                            // Cleanup runs on success and failure alike; exceptions while closing
                            // are ignored so that cleanup cannot trigger a second onResult.
                            if (httpsurlconnection != null)
                                httpsurlconnection.disconnect();
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception e3) {

                                }
                            }
                            if (inputstream != null) {
                                try {
                                    inputstream.close();
                                } catch (Exception e2) {

                                }
                            }
                            if (bytearrayoutputstream != null) {
                                try {
                                    bytearrayoutputstream.close();
                                } catch (Exception e1) {

                                }
                            }

                        }
                    }
                });
        } catch (Throwable t) {
            // Reached only when the executor rejects or cannot accept the task, never for failures
            // inside run.
            onResult(false);
        }
    }

    /**
     * Posts params to Hosts.requestUrl, retrying up to retryCount times. hostHeader, when not
     * empty, becomes the Host header and the name that the certificate is checked against;
     * useRawResponse also keeps the body bytes in rawResponse.
     */
    public void postWithRetry(final ExecutorService service, final boolean useRawResponse, final String hostHeader) {
        try {
            service.execute(new Runnable() {
                    public void run() {
                        // url is set before prepare, so unlike postAsync a subclass can override
                        // the target inside prepare.
                        url = Hosts.requestUrl;
                        prepare();
                        // 실패 시 retryCount 횟수만큼 시도
                        int remainingRetries = retryCount;
                        // An attempt ends the loop only on status 200; an exception or any other
                        // status falls through to the next attempt. For example, with retryCount
                        // 3, two failed attempts followed by a 200 break out with remainingRetries
                        // at 1, which the check after the loop reads as success.
                        for (; remainingRetries > 0; --remainingRetries) {
                            HttpsURLConnection httpsurlconnection = null;
                            ByteArrayOutputStream bytearrayoutputstream = null;
                            OutputStream outputStream = null;
                            InputStream inputStream = null;
                            try {
                                URL url = new URL(HttpRequestTask.this.url);
                                StringBuffer stringbuffer = new StringBuffer();
                                // The separator is appended in the loop's update clause, so the
                                // body comes out the same as in the other paths: trailing "&"
                                // added, then trimmed below.
                                for (Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
                                     iterator.hasNext();
                                     stringbuffer.append("&")) {
                                    Map.Entry<String, Object> entry = iterator.next();
                                    stringbuffer.append(entry.getKey());
                                    stringbuffer.append("=");
                                    stringbuffer.append(entry.getValue());
                                }

                                if (stringbuffer.length() > 0) {
                                    stringbuffer.deleteCharAt(stringbuffer.length() - 1);
                                }
                                httpsurlconnection = (HttpsURLConnection) url.openConnection();
                                httpsurlconnection.setRequestMethod("POST");
                                httpsurlconnection.setDoInput(true);
                                httpsurlconnection.setDoOutput(true);
                                // Disables caching so that every retry goes to the network.
                                httpsurlconnection.setUseCaches(false);
                                httpsurlconnection.setConnectTimeout(Timeouts.connectTimeout);
                                httpsurlconnection.setReadTimeout(Timeouts.readTimeout);
                                httpsurlconnection.setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded; charset=utf-8");
                                httpsurlconnection.setRequestProperty("Accept-Charset", "UTF-8");
                                httpsurlconnection.setRequestProperty("Accept-Encoding", "gzip");
                                if (null != Config.androidHeader) {
                                    httpsurlconnection.setRequestProperty("bd-loc-android", Config.androidHeader);
                                }
                                // A null or empty hostHeader leaves the Host header at the value
                                // the connection derives from the URL.
                                if (!TextUtils.isEmpty(hostHeader)) {
                                    httpsurlconnection.setRequestProperty("Host", hostHeader);
                                }
                                // The checker reads the Host header at handshake time, so a custom
                                // hostHeader changes which name the server certificate must match.
                                httpsurlconnection.setHostnameVerifier(new HostnameChecker(httpsurlconnection));
                                outputStream = httpsurlconnection.getOutputStream();
                                outputStream.write(stringbuffer.toString().getBytes());
                                outputStream.flush();
                                if (httpsurlconnection.getResponseCode() == 200) {
                                    inputStream = httpsurlconnection.getInputStream();
                                    String encoding = httpsurlconnection.getContentEncoding();
                                    if (encoding != null && encoding.contains("gzip")) {
                                        inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
                                    }
                                    bytearrayoutputstream = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[1024];
                                    int bytesRead;
                                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                                        bytearrayoutputstream.write(buffer, 0, bytesRead);
                                    }
                                    response = new String(bytearrayoutputstream.toByteArray(), "utf-8");
                                    if (useRawResponse) {
                                        // toByteArray returns a second copy of the same bytes, so
                                        // rawResponse and the string in response come from
                                        // identical data.
                                        rawResponse = bytearrayoutputstream.toByteArray();
                                    }
                                    onResult(true);
                                    // Leaving by break keeps remainingRetries above zero; that is
                                    // the only way the post-loop check can see a success.
                                    break;
                                }
                            } catch (Exception ex) {
                                // 요청 예외 발생 시 리소스 해제 후 재시도 루프 계속
                            } catch (Error error) {
                                // Error도 리소스 해제 후 재시도 루프 계속
                            } finally {
                                if (httpsurlconnection != null) {
                                    httpsurlconnection.disconnect();
                                }
                                if (outputStream != null) {
                                    try { outputStream.close(); } catch (Exception ignored) {}
                                }
                                if (inputStream != null) {
                                    try { inputStream.close(); } catch (Exception ignored) {}
                                }
                                if (bytearrayoutputstream != null) {
                                    try { bytearrayoutputstream.close(); } catch (Exception ignored) {}
                                }
                            }
                        }
                        if (remainingRetries <= 0) {
                            // 모든 시도 실패 → failureCount 증가 후 실패 콜백
                            failureCount++;
                            response = null;
                            onResult(false);
                        } else {
                            // A single successful round clears the shared count, whatever earlier
                            // rounds or other instances recorded.
                            failureCount = 0;
                        }
                    }
                });
        } catch (Throwable throwable) {
            onResult(false);
        }
    }

    /**
     * Called first on the worker thread of every request path, before params is read; subclasses
     * build params here, and in postWithRetry may also change url.
     */
    public abstract void prepare();

    /**
     * Called on the worker thread, not the main looper. true means response holds the decoded
     * body; false follows a non-200 status, an exception, an exhausted retry loop or a rejected
     * start, with response null in most of these cases.
     */
    public abstract void onResult(boolean flag);

    /**
     * Hostname verifier bound to one connection so that it can check the certificate against that
     * connection's Host header instead of the host the socket actually reached.
     */
    private static class HostnameChecker implements HostnameVerifier {
        private HttpsURLConnection connection;

        public HostnameChecker(HttpsURLConnection conn) {
            connection = conn;
        }

        /**
         * The hostname argument is ignored: the name checked is the Host request property if set,
         * otherwise the URL's host, and the platform default verifier makes the decision. So a URL
         * rewritten to another address with Host set to Hosts.locationHost is checked against
         * Hosts.locationHost.
         */
        public boolean verify(String hostname, SSLSession sslSession) {
            String requestHost = connection.getRequestProperty("Host");
            if (requestHost == null)
                requestHost = connection.getURL().getHost();
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(requestHost, sslSession);
        }
    }

    /**
     * Entry point that picks the transport from LocationSettings.requestMode and always does the
     * network work on a newly created thread, never on the caller's thread.
     */
    public void startRequest(final String requestUrl) {
        // 모드 1: LocationRequester를 통해 별도 스레드에서 요청
        if (LocationSettings.getInstance().requestMode == 1) {
            // 메인 스레드 여부와 관계없이 두 분기 모두 같은 스레드를 생성
            Thread thread;
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                thread = new Thread(new Runnable() {
                        public void run() {
                            sendRequest(requestUrl);
                        }
                    });
            } else {
                thread = new Thread(new Runnable() {
                        public void run() {
                            sendRequest(requestUrl);
                        }
                    });
            }
            thread.start();
        } else {
            // 그 외: HttpsURLConnection으로 직접 POST 요청
            try {
                // Direct path that differs from postAsync by optionally routing through a SOCKS
                // proxy, using the socket factory from Config, sending the alwd header and
                // recording elapsedTime.
                final Thread t = new Thread() {
                        public void run() {
                            prepare();
                            // Start time is taken after prepare, so time spent building params is
                            // not counted.
                            final long _t0 = System.currentTimeMillis(); // 요청 시작 시각
                            url = requestUrl;
                            HttpsURLConnection httpsurlconnection = null;
                            OutputStream outputStream = null;
                            InputStream inputstream = null;
                            ByteArrayOutputStream bytearrayoutputstream = null;
                            try {
                                StringBuffer stringbuffer = new StringBuffer();
                                boolean flag = UrlResolver.getInstance().canResolve(url);
                                URL url = null;
                                if (!flag) {
                                    url = new URL(HttpRequestTask.this.url);
                                } else {
                                    url = new URL(UrlResolver.getInstance().resolve(HttpRequestTask.this.url));
                                }
                                // 프록시 설정이 있으면 SOCKS 프록시로 접속
                                String proxyHost = Config.proxyHost;
                                int proxyPort = Config.proxyPort;
                                URLConnection urlConnection;
                                // A proxy is used only when the host is non-empty and the port is
                                // not -1; otherwise the connection is opened directly.
                                if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
                                    Proxy proxy = new Proxy(Proxy.Type.SOCKS,
                                        new InetSocketAddress(proxyHost, proxyPort));
                                    final String proxyUser = Config.proxyUser;
                                    final String proxyPassword = Config.proxyPassword;
                                    if (!TextUtils.isEmpty(proxyUser) && !TextUtils.isEmpty(proxyPassword)) {
                                        // Authenticator.setDefault is process-wide, so these
                                        // credentials answer authentication requests from any
                                        // later connection in the app. When either value is empty,
                                        // whatever default was already installed stays in place.
                                        Authenticator.setDefault(new Authenticator() {
                                                @Override
                                                protected PasswordAuthentication getPasswordAuthentication() {
                                                    return new PasswordAuthentication(proxyUser,
                                                        proxyPassword.toCharArray());
                                                }
                                            });
                                    }
                                    // The proxy here is SOCKS, so the TLS handshake is still made
                                    // with the target server through the tunnel.
                                    urlConnection = url.openConnection(proxy);
                                } else {
                                    urlConnection = url.openConnection();
                                }
                                httpsurlconnection = (HttpsURLConnection) urlConnection;
                                if (flag) {
                                    httpsurlconnection.setRequestProperty("Host", Hosts.locationHost);
                                }
                                // The socket factory applies to the handshake; the verifier set on
                                // the next line is replaced by the HostnameChecker set further
                                // down, and only the last one set takes effect.
                                httpsurlconnection.setSSLSocketFactory(Config.getSslSocketFactory());
                                httpsurlconnection.setHostnameVerifier(Config.getHostnameVerifier());
                                httpsurlconnection.setInstanceFollowRedirects(false);
                                httpsurlconnection.setDoOutput(true);
                                httpsurlconnection.setDoInput(true);
                                httpsurlconnection.setConnectTimeout(Timeouts.connectTimeout);
                                httpsurlconnection.setReadTimeout(Timeouts.readTimeout);
                                httpsurlconnection.setRequestMethod("POST");
                                httpsurlconnection.setHostnameVerifier(new HostnameChecker(httpsurlconnection));
                                httpsurlconnection.setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded; charset=utf-8");
                                // alwd 값이 있으면 헤더에 추가
                                if (alwdValue != null) {
                                    httpsurlconnection.setRequestProperty("alwd", alwdValue);
                                }
                                httpsurlconnection.setRequestProperty("Accept-Encoding", "gzip");
                                if (null != Config.androidHeader) {
                                    httpsurlconnection.setRequestProperty("bd-loc-android",
                                        Config.androidHeader);
                                }
                                Iterator iterator =
                                    params.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    java.util.Map.Entry entry =
                                        (java.util.Map.Entry) iterator.next();
                                    stringbuffer.append(entry.getKey());
                                    stringbuffer.append("=");
                                    stringbuffer.append(entry.getValue());
                                    stringbuffer.append("&");
                                }

                                if (stringbuffer.length() > 0)
                                    stringbuffer.deleteCharAt(stringbuffer.length() - 1);
                                outputStream = httpsurlconnection.getOutputStream();
                                outputStream.write(stringbuffer.toString().getBytes());
                                outputStream.flush();
                                if (httpsurlconnection.getResponseCode() == 200) {
                                    InputStream inputstream1 = httpsurlconnection.getInputStream();
                                    inputstream = inputstream1;
                                    // Measured as soon as the input stream is obtained, so
                                    // elapsedTime excludes downloading and decompressing the body,
                                    // unlike the LocationRequester path, which measures up to its
                                    // callback.
                                    elapsedTime = System.currentTimeMillis() - _t0; // 응답 시각과 시작 시각의 차이
                                    String s2 = httpsurlconnection.getContentEncoding();
                                    if (s2 != null && s2.contains("gzip"))
                                        inputstream1 =
                                            new GZIPInputStream(new BufferedInputStream(inputstream1));
                                    inputstream = inputstream1;
                                    bytearrayoutputstream = new ByteArrayOutputStream();
                                    byte abyte[] = new byte[1024];
                                    int i;
                                    while ((i = inputstream1.read(abyte)) != -1)
                                        bytearrayoutputstream.write(abyte, 0, i);
                                      // Decoded as UTF-8 from the decompressed bytes and stored
                                      // before onResult(true), so the subclass can read it inside
                                      // the callback.
                                      HttpRequestTask.this.response = new String(bytearrayoutputstream.toByteArray(),"utf-8");
                                      onResult(true);
                                } else {
                                    HttpRequestTask.this.response = null;
                                    onResult(false);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                HttpRequestTask.this.response = null;
                                HttpRequestTask.this.onResult(false);
                            } catch (Error error) {
                                error.printStackTrace();
                                HttpRequestTask.this.response = null;
                                HttpRequestTask.this.onResult(false);
                            } finally {
                                // The same cleanup order as the other paths applies: disconnect
                                // first, then close each stream, with close errors ignored.
                                if (httpsurlconnection != null)
                                    httpsurlconnection.disconnect();
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (Exception exception3) {
                                    }
                                }
                                if (inputstream != null) {
                                    try {
                                        inputstream.close();
                                    } catch (Exception exception2) {
                                    }
                                }
                                if (bytearrayoutputstream != null) {
                                    try {
                                        bytearrayoutputstream.close();
                                    } catch (Exception exception1) {
                                    }
                                }
                            }
                        }
                    };
                // If creating or starting the thread throws, the outer catch reports failure on
                // the caller's thread without prepare having run.
                t.start();
            } catch (Throwable throwable) {
                onResult(false);
            }
        }
    }
}
