package com.welderex.wear;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * The app's event bus: register() takes the object's @Subscribe methods (public, one argument),
 * post() hands the event to each method whose argument type accepts it.
 * ThreadMode.MAIN runs the method on the main thread (at once when posting from it),
 * MAIN_ORDERED always posts to the main thread, BACKGROUND and ASYNC run it on a worker thread,
 * POSTING runs it on the posting thread.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newCachedThreadPool();

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final ThreadMode threadMode;

        Subscription(Object subscriber, Method method, ThreadMode threadMode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.threadMode = threadMode;
        }
    }

    private final Logger logger = Logger.getLogger("EventBusManager");

    /** The threads that BACKGROUND and ASYNC subscribers run on. */
    public ExecutorService getExecutorService() {
        return worker;
    }

    public Logger getLogger() {
        return logger;
    }

    public static EventBusManager getDefault() {
        return INSTANCE;
    }

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        List<Subscription> found = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    found.add(new Subscription(subscriber, method, subscribe.threadMode()));
                }
            }
        }
        subscriptions.addAll(found);
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    public boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Subscription s : subscriptions) {
            if (!s.eventType.isInstance(event)) {
                continue;
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    invoke(s, event);
                }
            };
            switch (s.threadMode) {
                case MAIN:
                    if (onMain) {
                        call.run();
                    } else {
                        mainHandler.post(call);
                    }
                    break;
                case MAIN_ORDERED:
                    mainHandler.post(call);
                    break;
                case BACKGROUND:
                case ASYNC:
                    worker.execute(call);
                    break;
                default:
                    call.run();
            }
        }
    }

    private void invoke(Subscription s, Object event) {
        if (!subscriptions.contains(s)) {
            return;
        }
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
