package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evdevan.xun.ScreenWalker;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The safe zone's name screen: a name typed in its input dialog goes back to the zone screen. */
@RunWith(RobolectricTestRunner.class)
public class SecurityZoneSettingsNameTest {

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog typeAndConfirm(SecurityZoneSettingsName activity, String name) {
        assertTrue(ScreenWalker.tap(activity.findViewById(R.id.iv_btn_customer)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, EditText.class, null).setText(name);
        assertTrue(ScreenWalker.tap(find(root, TextView.class, activity.getString(R.string.confirm))));
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void aTypedNameIsReturnedAndAnEmptyOneKeepsTheScreenOpen() {
        ((BralalorApp) RuntimeEnvironment.getApplication()).resetCurUser();
        SecurityZoneSettingsName activity = Robolectric.buildActivity(SecurityZoneSettingsName.class).setup().get();

        assertFalse(typeAndConfirm(activity, "  ").isShowing());
        assertFalse(activity.isFinishing());

        typeAndConfirm(activity, " Grandma's house ");
        assertTrue(activity.isFinishing());
        assertEquals(5, shadowOf(activity).getResultCode());
        assertEquals("Grandma's house", shadowOf(activity).getResultIntent().getBundleExtra("outname").getString("zone_name"));
    }
}
