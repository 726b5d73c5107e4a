package com.evdevan.xun.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.ScreenWalker;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evdevan.xun.R;
import com.evdevan.xun.personcenter.RefuseDisturbForClass.RefuseDisturbSetRepeatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** The class-time repeat screen: a tap on a week day flips its flag, save hands the new mask back. */
@RunWith(RobolectricTestRunner.class)
public class RefuseDisturbRepeatTest {

    private RefuseDisturbSetRepeatActivity open(String repeat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuseDisturbSetRepeatActivity.class);
        intent.putExtra("repeat", repeat);
        ActivityController<RefuseDisturbSetRepeatActivity> controller =
                Robolectric.buildActivity(RefuseDisturbSetRepeatActivity.class, intent).setup();
        return controller.get();
    }

    /** A tap as a user makes it: the debounced listeners take the next tap once the main loop ran. */
    private static void tap(Activity activity, int id) {
        assertTrue(ScreenWalker.tap(activity.findViewById(id)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedDaysFlipAndSaveReturnsTheMask() {
        RefuseDisturbSetRepeatActivity activity = open("1111100");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_select1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_select7).getVisibility());

        tap(activity, R.id.rl_monday);
        tap(activity, R.id.rl_sunday);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_select1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_select7).getVisibility());

        tap(activity, R.id.tv_save_info);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertEquals("0111101", shadow.getResultIntent().getStringExtra("repeat"));
    }

    @Test
    public void aMaskWithoutDaysIsNotSaved() {
        RefuseDisturbSetRepeatActivity activity = open("1000000");
        tap(activity, R.id.rl_monday);
        tap(activity, R.id.tv_save_info);
        assertFalse(activity.isFinishing());
    }
}
