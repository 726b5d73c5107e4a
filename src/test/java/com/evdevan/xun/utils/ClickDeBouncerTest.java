package com.evdevan.xun.utils;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ClickDeBouncerTest {

    @Before
    public void forgetEarlierTaps() throws ReflectiveOperationException {
        // the singleton keeps the last tap's wall-clock time across tests
        Field last = ClickDeBouncer.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(ClickDeBouncer.getInstance(), 0L);
    }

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

    @Test
    public void aSecondTapWithinTheDelayCancelsThePendingAction() {
        AtomicInteger runs = new AtomicInteger();
        Runnable send = runs::incrementAndGet;

        ClickDeBouncer.getInstance().debounceClick(send, 500);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ClickDeBouncer.getInstance().debounceClick(send, 500);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, runs.get());
    }
}
