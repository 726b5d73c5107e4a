package com.brarovia.ui_component.xuntablayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatActivity;
import com.brarovia.ui_component.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The tab row: no screen of the tree changes its tabs after a red dot shows, so a plain activity holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XunTabLayoutTest {

    @Test
    public void aRedDotKeepsItsStateOnItsTabWhenTheTabsChange() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        AppCompatActivity activity = controller.setup().get();
        XunTabLayout tabLayout = new XunTabLayout(activity);
        activity.setContentView(tabLayout);
        tabLayout.setTabs(Arrays.asList("Intro", "Comments", "Rate"), 0);
        ShadowLooper.idleMainLooper();

        // the rate tab's dot shows, the comment tab's is hidden
        tabLayout.setTabRedDotVisible(2, true);
        tabLayout.setTabRedDotVisible(1, false);

        tabLayout.addTab("More", false);
        assertEquals(View.VISIBLE, dot(tabLayout, 2));
        assertEquals(View.INVISIBLE, dot(tabLayout, 1));

        tabLayout.removeTab(0);
        assertEquals(View.VISIBLE, dot(tabLayout, 1));
        assertEquals(View.INVISIBLE, dot(tabLayout, 0));

        tabLayout.setTabMode(XunTabLayout.TabMode.FIXED);
        assertEquals(View.VISIBLE, dot(tabLayout, 1));
        assertEquals(View.INVISIBLE, dot(tabLayout, 0));
    }

    private static int dot(XunTabLayout tabLayout, int index) {
        ViewGroup row = tabLayout.findViewById(R.id.llTabContainer);
        return row.getChildAt(index).findViewById(R.id.xun_tab_item_red_dot).getVisibility();
    }
}
