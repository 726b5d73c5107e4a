package com.evdevan.xun.securityarea.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.securityarea.bean.GuardReportOutput;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The day guard report's list of stops, bound through the adapter the screen uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuardDayStopAdapterTest {

    private static GuardReportOutput.ReportInfo.StopInfo stop(GuardReportOutput.ReportInfo info, String place, String desc) {
        GuardReportOutput.ReportInfo.StopInfo stop = info.new StopInfo();
        stop.place = place;
        stop.desc = desc;
        stop.times = 2;
        stop.duration = 30;
        return stop;
    }

    @Test
    public void theListShowsEachStopAndHidesAnEmptyPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuardReportOutput.ReportInfo info = new GuardReportOutput().new ReportInfo();
        List<GuardReportOutput.ReportInfo.StopInfo> stops = new ArrayList<>();
        stops.add(stop(info, "School gate", "Stayed at school"));
        stops.add(stop(info, "", "Passed by the park"));

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new GuardDayStopAdapter(activity, stops));
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("School gate", ((TextView) first.findViewById(R.id.dx_daystop_item_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.dx_daystop_item_name).getVisibility());
        assertEquals("Stayed at school", ((TextView) first.findViewById(R.id.dx_daystop_item_dest)).getText().toString());
        View second = list.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(R.id.dx_daystop_item_name).getVisibility());
        assertEquals("Passed by the park", ((TextView) second.findViewById(R.id.dx_daystop_item_dest)).getText().toString());
    }
}
