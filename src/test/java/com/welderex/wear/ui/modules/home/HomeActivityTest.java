package com.welderex.wear.ui.modules.home;

import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evdevan.xun.ScreenWalker;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.R;
import com.welderex.wear.export.WelderexLearningApi;
import com.welderex.wear.ui.modules.dictation.ui.DictationCheckActivity;
import com.welderex.wear.ui.modules.report.ui.StudyReportDetailsActivity;
import com.welderex.wear.ui.modules.review.activity.ReviewPlanEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The learning module's home, opened the way the settings tab opens it, lists the dictations and study reports the
 * learning cloud (the cloud stand-in, through the native library's stand-in) syncs for the watch's serial; a dictation
 * row opens its check, a study report row the report's details.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void theSettingsEntryOpensTheHomeWithTheSyncedDictationsAndReports() throws Exception {
        CloudStandIn cloud = CloudStandIn.start(CloudTestSupport.freePort());
        try {
            Intent started = homeIntent();
            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
            RecyclerView reports = home.findViewById(R.id.report_list_include).findViewById(R.id.recyclerView);
            RecyclerView books = home.findViewById(R.id.book_list_include).findViewById(R.id.recyclerView);
            assertTrue(CloudTestSupport.await(() -> reports.getChildCount() > 0 && books.getChildCount() > 0, 10000));
            assertEquals(1, reports.getAdapter().getItemCount());

            assertTrue(ScreenWalker.tap(reports.getChildAt(0).findViewById(R.id.report_button)));
            Intent check = shadowOf(home).getNextStartedActivity();
            assertEquals(DictationCheckActivity.class.getName(), check.getComponent().getClassName());
            assertEquals("D1", check.getStringExtra("extra_dictation_id"));

            // the study report of the synced words' book and day opens its details
            assertTrue(ScreenWalker.tap(books.getChildAt(0).findViewById(R.id.itemButton)));
            Intent details = shadowOf(home).getNextStartedActivity();
            assertEquals(StudyReportDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("english3a", details.getStringExtra("extra_report_source"));
            Activity report = Robolectric.buildActivity(StudyReportDetailsActivity.class, details).setup().get();
            assertEquals(android.view.View.VISIBLE, report.findViewById(R.id.btn_vocabulary_detail).getVisibility());
        } finally {
            cloud.stop();
        }
    }

    /** The home's add-book card lists the catalogue's books; the plan editor of the one picked shows its units and saves its plan. */
    @Test
    public void aBookPickedFromTheSelectionBecomesTheHomesBookInStudy() throws Exception {
        CloudStandIn cloud = CloudStandIn.start(CloudTestSupport.freePort());
        try {
            ScreenWalker walker = new ScreenWalker();
            walker.open(homeIntent());
            assertTrue(walker.press("cv_books_content"));
            assertTrue(walker.describe(), CloudTestSupport.await(() -> walker.visibleTexts().contains("English 3A"), 10000));
            assertTrue(walker.visibleTexts().contains("Textbooks"));

            assertTrue(walker.press("English 3A"));
            Activity editor = walker.current();
            assertEquals(ReviewPlanEditActivity.class, editor.getClass());
            assertEquals("english3a", editor.getIntent().getStringExtra("extra_book_id"));
            assertTrue(walker.describe(), CloudTestSupport.await(() -> walker.visibleTexts().contains("5"), 10000));
            // its 3 words at the plan's 20 a day end tomorrow, by the learning cloud's clock that the app took on
            String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
            assertEquals(tomorrow, ((android.widget.TextView) editor.findViewById(R.id.tv_review_date)).getText().toString());

            assertTrue(walker.press("btn_save"));
            assertTrue(walker.describe(), CloudTestSupport.await(() -> {
                walker.settle();
                android.widget.TextView inStudy = walker.current().findViewById(R.id.include_data_center).findViewById(R.id.tv_book_title);
                return walker.current() instanceof HomeActivity && "English 3A".contentEquals(inStudy.getText());
            }, 15000));
        } finally {
            cloud.stop();
        }
    }

    /** The intent the settings tab's learning entry starts for the stand-in watch's serial. */
    private static Intent homeIntent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WelderexLearningApi.INSTANCE.openWelderexLearningModule(host, "SW760/000000001", "Kid", "", null);
        return shadowOf(host).getNextStartedActivity();
    }
}
