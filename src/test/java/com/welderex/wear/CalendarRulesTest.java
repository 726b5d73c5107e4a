package com.welderex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdevan.xun.CalendarTable.beans.CalendarMainBean;
import com.evdevan.xun.CalendarTable.beans.ThingSelectorBean;
import com.evdevan.xun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    /** A watch's terms as the cloud keeps them: sleep (not on holidays), going to school, a weekend custom entry. */
    private static final String TERMS = "{\"list\":["
            + "{\"type\":\"sleep\",\"id\":\"11\",\"data\":{\"sleep_time\":\"21:00\",\"isup\":1,\"up_time\":\"07:00\","
            + "\"holiday_onoff\":0,\"remind_app\":1,\"remind_dvs\":0}},"
            + "{\"type\":\"goscl\",\"id\":\"12\",\"data\":{\"remind_time\":\"07:30\",\"remind_app\":0,\"remind_dvs\":1}},"
            + "{\"type\":\"custom\",\"id\":\"13\",\"data\":{\"content\":\"Piano\",\"days\":\"1000001\",\"remind_time\":\"10:00\"}}]}";

    @Test
    public void theDayListHoldsTheEntriesOfThatWeekDayByTime() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<CalendarMainBean> monday = new ArrayList<>();
        // 2026-12-14 is a Monday: up, school, the timetable (the card is set), sleep; no weekend entry.
        CalendarUtils.refreshDayList(context, "2026-12-14", TERMS, 1, monday, null);
        assertEquals(Arrays.asList("", "07:00", "07:30", "21:00"), times(monday));
        assertEquals(3, monday.get(0).getmCalendarType());
        assertEquals(context.getString(R.string.calendar_row_getup), monday.get(1).getName());
        assertTrue(monday.get(1).isRemindFamily());
        assertTrue(monday.get(2).isRemindWatch());

        ArrayList<CalendarMainBean> saturday = new ArrayList<>();
        // 2026-12-19 is a Saturday: sleep is off on holidays, only the custom entry (with its id) stays.
        CalendarUtils.refreshDayList(context, "2026-12-19", TERMS, 1, saturday, null);
        assertEquals(1, saturday.size());
        assertEquals("Piano", saturday.get(0).getName());
        assertEquals("13", saturday.get(0).getmCalendarId());
    }

    @Test
    public void theEditScreensFindTheirEntryInTheTerms() {
        assertEquals(1, CalendarUtils.getItemState(TERMS, "goscl"));
        assertEquals(0, CalendarUtils.getItemState(TERMS, "outscl"));
        assertEquals(0, CalendarUtils.getItemState("", "sleep"));
        assertEquals("11", CalendarUtils.getItemId(TERMS, "sleep"));
        assertTrue(CalendarUtils.getItemJson(TERMS, "sleep").contains("\"up_time\":\"07:00\""));
        assertTrue(CalendarUtils.findItemJson(TERMS, "custom", "13").contains("Piano"));
        assertEquals("", CalendarUtils.findItemJson(TERMS, "custom", "99"));
        assertEquals(1, CalendarUtils.parseCustomList(TERMS).size());
    }

    @Test
    public void schoolRemindersAndThingTilesKeepTheirRules() {
        int both = CalendarUtils.combineRemindTypes(1, 1);
        assertEquals(1, CalendarUtils.getRemindFlag(both, "weather"));
        assertEquals(1, CalendarUtils.getRemindFlag(both, "goods"));
        int goodsOnly = CalendarUtils.combineRemindTypes(0, 1);
        assertEquals(0, CalendarUtils.getRemindFlag(goodsOnly, "weather"));
        assertEquals(1, CalendarUtils.getRemindFlag(goodsOnly, "goods"));

        List<String> defaults = Arrays.asList("a", "b", "c", "d");
        ArrayList<ThingSelectorBean> tiles = CalendarUtils.buildThingList(defaults, Collections.singletonList("b"),
                Collections.singletonList("mine"));
        // The defaults, the user's own thing (chosen), then the add tile.
        assertEquals(6, tiles.size());
        assertTrue(tiles.get(1).isSelector());
        assertFalse(tiles.get(0).isSelector());
        assertEquals(2, CalendarUtils.countSelectedThings(tiles));
        assertTrue(CalendarUtils.containsAddItem(tiles));

        List<String> many = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            many.add("own" + i);
        }
        // Twelve tiles at most: no room is left for the add tile.
        ArrayList<ThingSelectorBean> full = CalendarUtils.buildThingList(defaults, new ArrayList<>(), many);
        assertEquals(12, full.size());
        assertFalse(CalendarUtils.containsAddItem(full));
    }

    @Test
    public void theCardGivesEachSchoolDayItsLeavingTime() {
        // Class rows Monday first; the second class is only on Monday and Wednesday.
        String card = "{\"schedule_card\":{\"weeklist\":[\"Maths,Art,Maths,Art,PE\",\"Music,,Music,,\"],"
                + "\"timelist\":[\"08:00-08:45\",\"09:00-09:45\"]}}";
        List<CalendarScheduleRequest> days = CalendarScheduleRequest.parseList(card);
        assertEquals(5, days.size());
        assertEquals("09:45", days.get(0).getLeaveTime());
        assertEquals("08:45", days.get(1).getLeaveTime());
        assertEquals(4, days.get(4).getWeek());
        assertTrue(CalendarScheduleRequest.parseList("{}").isEmpty());
    }

    private static List<String> times(List<CalendarMainBean> beans) {
        List<String> times = new ArrayList<>();
        for (CalendarMainBean bean : beans) {
            times.add(bean.getmStartTime());
        }
        return times;
    }
}
