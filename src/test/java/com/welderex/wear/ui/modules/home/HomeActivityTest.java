package com.welderex.wear.ui.modules.home;

import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evdevan.xun.ScreenWalker;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppDatabaseHolder;
import com.welderex.wear.AuthEntity;
import com.welderex.wear.LessonRecordEntity;
import com.welderex.wear.PrefDelegate;
import com.welderex.wear.R;
import com.welderex.wear.export.WelderexLearningApi;
import com.welderex.wear.pojo.StudyReportInfo;
import com.welderex.wear.ui.modules.dictation.ui.DictationCheckActivity;
import com.welderex.wear.ui.modules.report.ui.StudyReportDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The learning module's home, opened the way the settings tab opens it, lists the dictations of its database; a study report row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void theSettingsEntryOpensTheHomeWithTheStoredDictations() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WelderexLearningApi.INSTANCE.openWelderexLearningModule(host, "SW760/000000001", "Kid", "", null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());

        // The watch was verified on an earlier visit, so the home loads what the database holds.
        PrefDelegate.KeyValueStore.putPref("200002", "0");
        AppDatabaseHolder.DaoAccessor.getAuthDao().insertAll(new AuthEntity("SW760/000000001", "U1", "token"));
        LessonRecordEntity record = new LessonRecordEntity("D1", "book1", "book1#1", 1, "w1", "apple", "", "img1", 1700000000L);
        record.setUid("U1");
        AppDatabaseHolder.DaoAccessor.getInstance().getDatabase().studyRecordDao().saveRecord(record);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        RecyclerView reports = home.findViewById(R.id.report_list_include).findViewById(R.id.recyclerView);
        for (int i = 0; i < 100 && (reports.getAdapter().getItemCount() == 0 || reports.getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); // the window lays the rows out
        }
        assertEquals(1, reports.getAdapter().getItemCount());

        assertTrue(ScreenWalker.tap(reports.getChildAt(0).findViewById(R.id.report_button)));
        Intent check = shadowOf(home).getNextStartedActivity();
        assertEquals(DictationCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("D1", check.getStringExtra("extra_dictation_id"));

        // a study report row, as the view model lists the reports, opens the report's details for its book and day
        home.getViewModel().getStudyReportsLiveData().setValue(java.util.Collections.singletonList(new StudyReportInfo("book1", 1700000000000L, 1700000000000L)));
        RecyclerView books = home.findViewById(R.id.book_list_include).findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(ScreenWalker.tap(books.getChildAt(0).findViewById(R.id.itemButton)));
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(StudyReportDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(StudyReportDetailsActivity.class, details).setup().get();
        assertEquals(android.view.View.VISIBLE, report.findViewById(R.id.btn_vocabulary_detail).getVisibility());
    }

    /** The home's book card opens the word books: a tab per category of the bundled book tables, each book a row. */
    @Test
    public void theBookCardListsTheWordBooks() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WelderexLearningApi.INSTANCE.openWelderexLearningModule(host, "SW760/000000001", "Kid", "", null);
        ScreenWalker walker = new ScreenWalker();
        walker.open(shadowOf(host).getNextStartedActivity());
        assertTrue(walker.press("cv_books_content"));
        assertEquals(walker.describe(), com.welderex.wear.ui.modules.review.activity.MemorizeSelectActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), cloudstub.CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().containsAll(java.util.Arrays.asList("Textbooks", "English grade 3", "English grade 4"));
        }, 10000));
    }
}
