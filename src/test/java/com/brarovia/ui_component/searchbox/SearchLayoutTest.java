package com.brarovia.ui_component.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.ScreenWalker;
import android.app.Application;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.brarovia.ui_component.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The search bar, which no screen of the tree holds: on a plain activity, as a screen would show it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchLayoutTest {

    @Test
    public void typingAfterACancelShowsTheCancelAgain() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        AppCompatActivity activity = controller.setup().get();
        SearchLayout search = new SearchLayout(activity);
        activity.setContentView(search);
        ShadowLooper.idleMainLooper();

        View cancel = search.findViewById(R.id.cancel_text);
        search.getSearchInput().setText("cat");
        assertTrue(ScreenWalker.tap(cancel));
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals("", search.getSearchInput().getText().toString());

        search.getSearchInput().setText("dog");
        assertEquals(View.VISIBLE, cancel.getVisibility());
    }
}
