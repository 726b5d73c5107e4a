package com.evdevan.xun.cdb;

import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evdevan.xun.ScreenWalker;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evdevan.xun.R;
import com.evdevan.xun.cdb.bind.region.CDBRegionSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The pen user's region: picked from the region table, handed back to the profile screen (result 51, "region"). */
@RunWith(RobolectricTestRunner.class)
public class CDBRegionSettingTest {

    @Test
    public void thePickedProvinceAndCityGoBackToTheCaller() {
        CDBRegionSettingActivity activity = Robolectric.buildActivity(CDBRegionSettingActivity.class).setup().get();

        assertTrue(ScreenWalker.tap(activity.findViewById(R.id.edit_region)));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(picker);
        assertTrue(ScreenWalker.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE)));
        ShadowLooper.idleMainLooper();
        assertTrue(ScreenWalker.tap(activity.findViewById(R.id.btn_ok)));

        assertEquals(51, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("安徽省 安庆市", org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra("region"));
    }
}
