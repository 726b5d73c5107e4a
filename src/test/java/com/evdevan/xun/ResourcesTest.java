package com.evdevan.xun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.databinding.ActivityTitleBindingImpl;
import com.evdevan.xun.databinding.FamilyMemberItemV2BindingImpl;
import com.evdevan.xun.databinding.FragmentWAppMeV3BindingImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The generated res/ against the code that reads it: binding layouts and the ids that public.xml keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Every view field of the binding is filled: the layout holds each id and tag the Impl maps, with its type. */
    private static void assertAllViewsBound(ViewDataBinding binding) throws IllegalAccessException {
        int views = 0;
        for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !View.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                assertNotNull(c.getSimpleName() + "." + f.getName(), f.get(binding));
                views++;
            }
        }
        assertEquals(true, views > 1);
    }

    @Test
    public void bindingLayoutsOfThreeAreasInflateIntoTheirBindings() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        View title = inflater.inflate(R.layout.activity_title, null, false);
        ActivityTitleBindingImpl titleBinding = new ActivityTitleBindingImpl(null, title);
        assertAllViewsBound(titleBinding);
        assertEquals(title, titleBinding.getRoot());

        assertAllViewsBound(new FamilyMemberItemV2BindingImpl(null, inflater.inflate(R.layout.family_member_item_v2, null, false)));
        assertAllViewsBound(new FragmentWAppMeV3BindingImpl(null, inflater.inflate(R.layout.fragment_w_app_me_v3, null, false)));
    }

    @Test
    public void publicXmlKeepsTheOldTablesValues() {
        Resources res = context.getResources();
        assertEquals("FF_F66D3E", res.getResourceEntryName(0x7f060000));
        assertEquals("ic_add", res.getResourceEntryName(0x7f080740));
        assertEquals("chart_sport_dura", res.getResourceEntryName(0x7f0a0395));
        assertEquals("app_about_experience_feedback_str", res.getResourceEntryName(0x7f12015d));
        assertEquals("dp_0", res.getResourceEntryName(0x7f0700c8));
        assertEquals("activity_search", res.getResourceEntryName(0x7f0d016d));
        assertEquals("xun_loading_l", res.getResourceEntryName(0x7f11000e));
        assertEquals("CalendarWeekTextStyle", res.getResourceEntryName(0x7f13012f));
        // a layout the code opens by number (AddFriendScanActivity) under the name its binding class gives it
        assertEquals("activity_add_friend_scan", res.getResourceEntryName(2131558436));
    }
}
