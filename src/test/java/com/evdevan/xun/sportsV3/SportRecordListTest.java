package com.evdevan.xun.sportsV3;

import static org.junit.Assert.assertEquals;

import com.evdevan.xun.sportsV3.adapters.SportRecordDateListAdapter;
import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;
import com.welderex.wear.SportRecordApi;
import com.welderex.wear.SportRecordDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sport record list as SportsRecordActivity fills it: the cloud's months, the kept records, the filter. */
@RunWith(RobolectricTestRunner.class)
public class SportRecordListTest {
    private static final String ANSWER = "{\"code\":1,\"data\":["
            + "{\"date\":\"202403\",\"records\":["
            + "{\"id\":1,\"sporttype\":5,\"value\":\"600\",\"stime\":\"20240305080000000\"},"
            + "{\"id\":2,\"sporttype\":6,\"value\":\"120\",\"istest\":1,\"stime\":\"20240306080000000\"},"
            + "{\"id\":3,\"sporttype\":103,\"value\":\"900\",\"stime\":\"20240307080000000\"}]},"
            + "{\"date\":\"202402\",\"records\":[{\"id\":4,\"sporttype\":9,\"value\":\"300\",\"stime\":\"20240201080000000\"}]}]}";

    @Test
    public void filterKeepsTheChosenSportInEveryMonth() {
        List<SportRecordDate> months = SportRecordApi.parseRecords(ANSWER);
        SportRecordDateListAdapter adapter = new SportRecordDateListAdapter(RuntimeEnvironment.getApplication(), months, false);

        assertEquals(1, adapter.filterByType(1));
        assertEquals(1, months.get(0).getItems().size());
        assertEquals(0, months.get(1).getItems().size());
        // tests whatever their sport, then the other sports, then everything again
        adapter.filterByType(6);
        assertEquals(2, months.get(0).getItems().get(0).getId());
        adapter.filterByType(7);
        assertEquals(3, months.get(0).getItems().get(0).getId());
        adapter.filterByType(0);
        assertEquals(3, months.get(0).getItems().size());
    }

    @Test
    public void keptRecordsAreGroupedByMonthWithTheBestOfEachSport() throws Exception {
        SportRecordSummeryItem march = record(1, 5, "600", "20240305080000000");
        SportRecordSummeryItem marchBetter = record(2, 5, "900", "20240320080000000");
        SportRecordSummeryItem february = record(3, 5, "300", "20240201080000000");
        List<SportRecordDate> months = SportRecordApi.buildDateGroups(new ArrayList<>(Arrays.asList(march, marchBetter, february)));

        assertEquals(2, months.size());
        assertEquals("202403", months.get(0).getDate());
        assertEquals(2, months.get(0).getRecords().size());
        assertEquals(1, months.get(0).getSummaries().size());
        assertEquals(2, months.get(0).getSummaries().get(0).getId());
    }

    @Test
    public void anAnswerWithAnErrorCodeGivesNoMonths() {
        assertEquals(0, SportRecordApi.parseRecords("{\"code\":-1,\"data\":[]}").size());
        assertEquals(0, SportRecordApi.parseRecords("not json").size());
    }

    private static SportRecordSummeryItem record(int id, int type, String value, String time) {
        SportRecordSummeryItem item = new SportRecordSummeryItem();
        item.setId(id);
        item.setType(type);
        item.setValue(value);
        item.setDate(time);
        return item;
    }
}
