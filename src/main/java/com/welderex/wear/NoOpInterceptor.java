/*
 * Implements RequestInterceptor with empty bodies. Both synchronous handlers return null, the
 * asynchronous handlers never invoke their listener, and release leaves the request untouched.
 */
package com.welderex.wear;

/**
 * Отсутствующий интерцептор. Ничего не делает.
 */
public class NoOpInterceptor implements RequestInterceptor {

    @Override
    public HttpResponse handleFallback(HttpRequest chain) {
        return null;
    }

    @Override
    public HttpResponse handle(HttpRequest chain) {
        return null;
    }

    @Override
    public void handleAsync(HttpRequest request, Listener listener) {

    }

    @Override
    public void release(HttpRequest request) {

    }

    @Override
    public void handleFallbackAsync(HttpRequest request, Listener listener) {

    }
}
