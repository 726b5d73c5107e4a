/*
 * Copies one request's settings from a mutable builder into final fields and launches the request.
 * A caller sets the builder's public fields directly, then calls execute(). execute() takes a
 * snapshot as a RequestConfig, wraps it in a RequestTask whose ResultSender is built from the same
 * config, and gives the task to the executor. Fields the caller never set stay 0, null or false.
 * Referenced objects such as the cache, policy and callback are shared with the builder, not
 * copied.
 */
package com.welderex.wear;

import java.util.concurrent.ThreadPoolExecutor;

public class RequestConfig {
    /**
     * 所需参数
     */
    public final int priority;
    public final RequestPolicy policy;
    public final int timeoutMs;
    public final int retryCount;
    public final String url;
    public final RequestCache cache;
    public final boolean cancelable;
    public final ResultCallback callback;

    public String getUrl() {
        return url;
    }

    /**
     * Reads every field through the builder's static getters. A new builder field therefore needs
     * both a getter and an assignment here, or it silently keeps its default.
     */
    public RequestConfig(RequestConfigBuilder requestConfigBuilder) {
        this.priority = RequestConfigBuilder.getPriority(requestConfigBuilder);
        this.policy = RequestConfigBuilder.getPolicy(requestConfigBuilder);
        this.timeoutMs = RequestConfigBuilder.getTimeoutMs(requestConfigBuilder);
        this.retryCount = RequestConfigBuilder.getRetryCount(requestConfigBuilder);
        this.url = RequestConfigBuilder.getUrl(requestConfigBuilder);
        this.cache = RequestConfigBuilder.getCache(requestConfigBuilder);
        this.cancelable = RequestConfigBuilder.isCancelable(requestConfigBuilder);
        this.callback =  RequestConfigBuilder.getCallback(requestConfigBuilder);
    }

    /**
     * Declares one method for a CacheResponse and another for a failure code with a message.
     */
    public interface ResultCallback {
        void onSuccess(CacheResponse cacheResponse);
        void onFailure(int code, String msg);
    }

    public static class RequestConfigBuilder {
        /**
         * 所需参数
         */
        public int priority;
        public RequestPolicy policy;
        public int timeoutMs;
        public int retryCount;
        public String url;
        public RequestCache cache;
        public ResultCallback callback;
        public boolean cancelable;

        public static int getPriority(RequestConfigBuilder requestConfigBuilder) {
            return requestConfigBuilder.priority;
        }

        public static RequestPolicy getPolicy(RequestConfigBuilder requestConfigBuilder) {
            return requestConfigBuilder.policy;
        }

        public static int getTimeoutMs(RequestConfigBuilder requestConfigBuilder) {
            return requestConfigBuilder.timeoutMs;
        }

        public static int getRetryCount(RequestConfigBuilder requestConfigBuilder) {
            return requestConfigBuilder.retryCount;
        }

        public static String getUrl(RequestConfigBuilder requestConfigBuilder) {
            return requestConfigBuilder.url;
        }

        public static RequestCache getCache(RequestConfigBuilder requestConfigBuilder) {
            return requestConfigBuilder.cache;
        }

        public static ResultCallback getCallback(RequestConfigBuilder requestConfigBuilder) {
            return requestConfigBuilder.callback;
        }

        public static boolean isCancelable(RequestConfigBuilder requestConfigBuilder) {
            return requestConfigBuilder.cancelable;
        }

        public void execute(ThreadPoolExecutor executor) {
            // Later changes to the builder do not affect a request already submitted, because the
            // config is built before the task is queued.
            RequestConfig config = new RequestConfig(this);
            RequestTask task = new RequestTask(config);
            task.resultSender = new ResultSender(config);
            executor.execute(task);
        }
    }
}
