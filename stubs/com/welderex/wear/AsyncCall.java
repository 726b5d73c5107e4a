// Stand-in for the Xiaomi passport SDK's asynchronous call: a result (value or error) handed to a callback on the main thread.
package com.welderex.wear;

public class AsyncCall {
    public static class Result {
        public final Object value;
        public final Exception error;

        public Result(Object value, Exception error) {
            this.value = value;
            this.error = error;
        }
    }

    public abstract static class Callback {
        protected abstract void call(Result result);
    }
}
