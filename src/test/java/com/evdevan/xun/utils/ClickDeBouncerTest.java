package com.evdevan.xun.utils;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ClickDeBouncerTest {

    @After
    public void clear() {
        ClickDeBouncer.getInstance().clearAllTasks();
    }

    @Test
    public void debouncedClickRunsOnceOnTheMainThreadAfterItsDelay() {
        AtomicInteger runs = new AtomicInteger();
        Runnable send = runs::incrementAndGet;

        ClickDeBouncer.getInstance().debounceClick(send, 500);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, runs.get());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs.get());
    }
}
