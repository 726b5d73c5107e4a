package com.welderex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.welderex.wear.base.binding.ClickBindingExtKt;
import com.welderex.wear.base.tools.LocalTimeUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class LearningModuleRulesTest {

    @Test
    public void reviewPlanDaysComeFromTheDailyCountAndTheDaysBetweenMidnights() {
        // ReviewPlanEditActivity matches the picked day against these day counts.
        assertEquals(4, ProgressCalculator.INSTANCE.getDaysNeeded(3, 10));
        assertEquals(1, ProgressCalculator.INSTANCE.getDaysNeeded(10, 10));
        assertEquals(0, ProgressCalculator.INSTANCE.getDaysNeeded(0, 10));
        assertEquals("25%", ProgressCalculator.INSTANCE.calculate(5, 20));

        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 20, 15, 30);
        long from = LocalTimeUtil.INSTANCE.getZeroTime(day.getTimeInMillis());
        day.add(Calendar.DAY_OF_MONTH, 10);
        long to = LocalTimeUtil.INSTANCE.getZeroTime(day.getTimeInMillis());
        assertEquals(10, LocalTimeUtil.INSTANCE.differentDaysByMillisecond(from, to));
        assertEquals(10, LocalTimeUtil.INSTANCE.differentDaysByMillisecond(to, from));
    }

    @Test
    public void aTriggeredClickIgnoresTapsInsideItsDelay() {
        View view = new View(RuntimeEnvironment.getApplication());
        AtomicInteger clicks = new AtomicInteger();
        ClickBindingExtKt.clickWithTrigger(view, 600L, v -> {
            clicks.incrementAndGet();
            return Unit.INSTANCE;
        });

        view.performClick();
        view.performClick();
        assertEquals(1, clicks.get());
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600));
        view.performClick();
        assertEquals(2, clicks.get());
    }

    @Test
    public void storedLogsAreUploadedAndDeletedOnlyWhenTheUploadSucceeds() {
        AppRuntime.Companion.setContext(RuntimeEnvironment.getApplication());
        AppLogStore.AppLogManager.insertLog(1700000000000L, "2", "first entry");
        List<String> sent = new ArrayList<>();

        AppLogStore.AppLogManager.uploadLogs(p -> { sent.add(p); return false; }, () -> "u1", () -> "kid");
        AppLogStore.AppLogManager.uploadLogs(p -> { sent.add(p); return true; }, () -> "u1", () -> "kid");
        AppLogStore.AppLogManager.uploadLogs(p -> { sent.add(p); return true; }, () -> "u1", () -> "kid");

        // A refused upload keeps the rows for the next call; an accepted one deletes them.
        assertEquals(2, sent.size());
        assertTrue(sent.get(1).contains("first entry"));
        assertTrue(sent.get(1).contains("u1"));
    }

    @Test
    public void theBuildingAddressCacheKeepsTenBuildingsAndUpdatesInPlace() {
        ReverseGeocodeDao dao = ReverseGeocodeDao.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 11; i++) {
            dao.saveAddress("b" + i, "addr " + i, "p", "c", "d", "r");
        }
        dao.saveAddress("b11", "new addr", "p", "c", "d", "r");

        int kept = 0;
        for (int i = 1; i <= 10; i++) {
            if (dao.getAddress("b" + i) != null) kept++;
        }
        assertEquals(9, kept);
        assertEquals("new addr", dao.getAddress("b11").get("formattedAddress"));
    }
}
