package com.welderex.wear;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs a callable once, either at once or on a background executor, and keeps its result or failure
 * for the success and failure listeners, which are notified from the main thread.
 */
public class LottieTask<T> {
    /**
     * Shared cached pool that runs every task not started with runNow.
     */
    public static Executor executor = Executors.newCachedThreadPool();

    public final Set<ResultListener<T>> successListeners = new LinkedHashSet<>(1);
    public final Set<ResultListener<Throwable>> failureListeners = new LinkedHashSet<>(1);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written once by setResult. It is volatile so listeners added on other threads see it.
     */
    @Nullable public volatile TaskResult<T> result = null;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public LottieTask(Callable<TaskResult<T>> runnable, boolean runNow) {
        // runNow runs the callable on the calling thread. Any throwable becomes a failed result
        // instead of propagating.
        if (runNow) {
            try {
                setResult(runnable.call());
            } catch (Throwable e) {
                setResult(new TaskResult<>(e));
            }
        } else {
            executor.execute(new CallableTask(runnable));
        }
    }

    /**
     * Adds a success listener. If the task has already completed successfully, the listener is called at once.
     *
     * @return The LottieTask instance for convenience, such as returning it from a method call.
     */
    public synchronized LottieTask<T> addSuccessListener(ResultListener<T> listener) {
        // A listener added after success is called at once on the adding thread, and is also kept
        // in the set.
        if (result != null && result.value != null) {
            listener.onResult(result.value);
        }
        successListeners.add(listener);
        return this;
    }

    /**
     * Adds a failure listener. If the task has already failed, the listener is called at once.
     *
     * @return The LottieTask instance for convenience, such as returning it from a method call.
     */
    public synchronized LottieTask<T> addFailureListener(ResultListener<Throwable> listener) {
        if (result != null && result.exception != null) {
            listener.onResult(result.exception);
        }
        failureListeners.add(listener);
        return this;
    }

    public final void setResult(@Nullable TaskResult<T> r) {
        // A second result throws IllegalStateException, so each task completes exactly once.
        if (result != null) {
            throw new IllegalStateException("A task may only be set once.");
        }
        result = r;
        // Listeners are notified on the main thread.
        mainHandler.post(new ResultNotifier(this));
    }

    public class CallableTask extends FutureTask<TaskResult<T>> {
        public CallableTask(Callable<TaskResult<T>> callable) {
            super(callable);
        }

        @Override
        public void done() {
            // A cancelled task never sets a result, so its listeners are never notified.
            if (isCancelled()) {
                // We don't need to notify anyone if it was cancelled.
                return;
            }

            try {
                setResult(get());
            } catch (InterruptedException | ExecutionException e) {
                // The stored failure is the ExecutionException wrapper itself, not its cause.
                setResult(new TaskResult<>(e));
            }
        }
    }
}
