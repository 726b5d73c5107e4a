/*
 * Runs an HTTP request with caching off and either streams the body into a file or reads it as
 * text, then reports an integer state to a callback. Each method passes a Runnable to a_2.a. The
 * Runnable's private helper returns the state, and run() maps a throw to state 7, closes the
 * streams and calls the callback once. The states are 1 success, 2 old file not deletable, 3
 * cancelled or size mismatch, 4 no response, 5 no body, 6 status 400 or above, and 8 any other
 * non-200 download status.
 */
package com.welderex.wear;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * HTTP 文件下载工具
 */
public class FileDownloader {

    /**
     * Every download from this instance shares this lock, so their file-writing sections run one
     * at a time.
     */
    private final Object lock = new Object();

    /**
     * 以流的方式下载文件
     *
     * @param request  Request
     * @param filePath 保存文件的地址
     * @param callback FailureCallback
     */
    public void downloadFile(final HttpRequest request, final String filePath, final FailureCallback callback) {
        com.amap.location.support.util.a_2.a(new Runnable() {
            private BufferedOutputStream bos = null;
            private InputStream is = null;
            private int errorCode = 0;
            private String etag = "";

            @Override
            public void run() {
                DetailedFailureCallback detailedCallback = null;
                // Only a DetailedFailureCallback turns on the ETag and Content-Length handling and
                // receives onDetailedResponse. A plain FailureCallback receives onFailure for
                // every state, success included.
                if (callback instanceof DetailedFailureCallback) {
                    detailedCallback = (DetailedFailureCallback) callback;
                }
                int state;
                Throwable error = null;
                try {
                    state = download(detailedCallback != null);
                } catch (final Throwable e) {
                    // Any throw becomes state 7 and the Throwable is passed on. errorCode keeps
                    // the status read before the failure.
                    state = 7;
                    error = e;
                }
                synchronized (lock) {
                    Streams.close(bos);
                }
                Streams.close(is);
                if (detailedCallback != null) {
                    // The ETag is passed only on state 1. The first argument is the state and the
                    // second the HTTP status, whatever the parameter names say.
                    detailedCallback.onDetailedResponse(state, errorCode, state == 1 ? etag : "", error);
                } else {
                    callback.onFailure(state, errorCode, error);
                }
            }

            // 执行下载，返回结果状态码，回调在释放锁之后执行
            private int download(boolean detailed) throws Exception {
                if (callback.isCancelled()) {
                    return 3;
                }
                //不使用缓存
                request.useCache = false;

                HttpResponse response = ServiceLocator.network().execute(request);

                if (null == response) {
                    return 4;
                }

                errorCode = response.statusCode;
                if (errorCode >= 400) {
                    return 6;
                }

                long contentLength = 0L;
                if (detailed) {
                    etag = response.header("ETag");
                    // With a detailed callback, a 304 succeeds before the body check and leaves
                    // the file untouched. Otherwise a 304 with a body ends as state 8.
                    if (errorCode == 304) {
                        return 1;
                    }

                    try {
                        // A missing or non-numeric header throws and leaves the length at 0, which
                        // turns off the size check below.
                        contentLength = Integer.parseInt(response.header("Content-Length"));
                    } catch (Exception ex) {
                        contentLength = 0L;
                    }
                }

                is = response.body;
                if (null == is) {
                    return 5;
                }

                if (errorCode != 200) {
                    return 8;
                }

                synchronized (lock) {
                    File file = new File(filePath);
                    // The old file is deleted first, so the append-mode stream below starts on an
                    // empty file. If deletion fails, the download stops with state 2.
                    if (file.exists() && !file.delete()) {
                        return 2;
                    }

                    bos = new BufferedOutputStream(new FileOutputStream(file, true));
                    byte[] tmp = new byte[4096];
                    int read;
                    while ((read = is.read(tmp)) != -1) {
                        // Cancellation is checked between 4096-byte reads and leaves the partly
                        // written file in place.
                        if (callback.isCancelled()) {
                            return 3;
                        }
                        bos.write(tmp, 0, read);
                    }

                    bos.flush();

                    //比较文件大小
                    long fileLen = file.length();
                    // Example: a Content-Length of 1024 with 1000 bytes written gives state 3. The
                    // check only runs when a detailed callback supplied a positive length.
                    if ((contentLength > 0) && (fileLen != contentLength)) {
                        return 3;
                    }
                }
                return 1;
            }
        });
    }

    public abstract static class FailureCallback {

        private volatile boolean cancelled = false;

        private boolean isCancelled() {
            return cancelled;
        }

        public abstract void onFailure(int errorCode, int httpState, Throwable throwable);

    }

    public abstract static class DetailedFailureCallback extends FailureCallback {

        public abstract void onDetailedResponse(int errorCode, int httpState, String etag, Throwable throwable);

    }


    public abstract static class ContentCallback {
        private volatile boolean cancelled = false;

        private boolean isCancelled() {
            return cancelled;
        }

        public abstract void onResponse(int resultCode, int httpState, String responseStr, Throwable throwable);

    }


    public void fetchText(final HttpRequest request, final ContentCallback callback) {
        com.amap.location.support.util.a_2.a(new Runnable() {
            private InputStream is = null;
            private int errorCode = 0;
            private String responseStr = "";

            @Override
            public void run() {
                int state;
                Throwable error = null;
                try {
                    state = fetch();
                } catch (final Throwable e) {
                    state = 7;
                    error = e;
                }
                Streams.close(is);
                callback.onResponse(state, errorCode, responseStr, error);
            }

            // 读取文本，返回结果状态码
            private int fetch() throws Exception {
                if (callback.isCancelled()) {
                    return 3;
                }
                //不使用缓存
                request.useCache = false;

                HttpResponse response = ServiceLocator.network().execute(request);

                if (null == response) {
                    return 4;
                }

                errorCode = response.statusCode;
                if (errorCode >= 400) {
                    // Unlike downloadFile, any status below 400, 304 included, goes on to read the
                    // body. A failure leaves responseStr empty for the callback.
                    return 6;
                }

                is = response.body;
                if (null == is) {
                    return 5;
                }

                responseStr = Streams.readString(is);
                return 1;
            }
        });
    }

}
