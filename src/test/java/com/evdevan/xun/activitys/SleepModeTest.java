package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evdevan.xun.ScreenWalker;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdevan.xun.AppConfig;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.SleepTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The watch's sleep time screen: shows the times it is given, lets the end be picked, and hands the edited times back. */
@RunWith(RobolectricTestRunner.class)
public class SleepModeTest {

    @Test
    public void aPickedEndTimeGoesBackToTheCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepModeActivity.class);
        intent.putExtra(AppConfig.EXTRA_SLEEP_TIME, new SleepTime("22", "00", "07", "30", "1", "0", "t1"));
        SleepModeActivity screen = Robolectric.buildActivity(SleepModeActivity.class, intent).setup().get();
        assertEquals("22:00", ((TextView) screen.findViewById(R.id.sleep_startime_title_detail)).getText().toString());
        assertEquals("07:30", ((TextView) screen.findViewById(R.id.sleep_endtime_title_detail)).getText().toString());

        assertTrue(ScreenWalker.tap(screen.findViewById(R.id.sleep_end_time_view)));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 45);
        assertTrue(ScreenWalker.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("22:00", ((TextView) screen.findViewById(R.id.sleep_startime_title_detail)).getText().toString());
        assertEquals("06:45", ((TextView) screen.findViewById(R.id.sleep_endtime_title_detail)).getText().toString());

        assertTrue(ScreenWalker.tap(screen.findViewById(R.id.iv_title_menu)));
        assertEquals(1, shadowOf(screen).getResultCode());
        SleepTime back = (SleepTime) shadowOf(screen).getResultIntent().getSerializableExtra(AppConfig.EXTRA_SLEEP_TIME);
        assertEquals("22", back.starthour);
        assertEquals("06", back.endhour);
        assertEquals("45", back.endmin);
        assertTrue(screen.isFinishing());
    }
}
