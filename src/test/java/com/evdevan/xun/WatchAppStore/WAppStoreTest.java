package com.evdevan.xun.WatchAppStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.HostSetup;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.WatchAppStore.activitys.WAppStoreActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The app store from the Me tab: its consent prompt, then the store's apps on its tabs; the older store and detail pages by their intent. */
@RunWith(RobolectricTestRunner.class)
public class WAppStoreTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        HostSetup.retrofitAsOnAndroid(); // the store's replies touch its views: on the main thread, as on Android
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);
    }

    @After
    public void tearDown() {
        RuntimeEnvironment.getApplication().deleteFile("appCfg.cfg");
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void afterTheConsentTheStoreListsTheCloudsAppsAndTheWatchsOwn() throws Exception {
        walker.press("Me");
        walker.press("App store");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.dialog() != null;
        }, 15000);
        assertEquals(WAppStoreActivity.class, walker.current().getClass());
        walker.press("confirm_button");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Story time");
        }, 15000);
        walker.press("tab3");
        frames();
        TextView installed = walker.current().findViewById(R.id.mTv_ShowNum_2);
        CloudTestSupport.await(() -> {
            walker.settle();
            return installed != null && "1".contentEquals(installed.getText());
        }, 15000);
        assertTrue(walker.visibleTexts().contains("Weather"));
        // the settings' download authorization, not yet given, asks first with its privacy setting linked
        walker.press("setting_button");
        assertTrue(walker.describe(), walker.press("id_7f0a0273"));
        assertTrue(walker.describe(), walker.dialog() != null);
    }

    @Test
    public void anAppInstalledFromTheListShowsAsInstalled() throws Exception {
        walker.press("Me");
        walker.press("App store");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.dialog() != null;
        }, 15000);
        walker.press("confirm_button");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Math game");
        }, 15000));
        View row = rowOf(walker.current().getWindow().getDecorView(), "Math game");
        assertTrue(ScreenWalker.tap(row.findViewById(0x7f0a1e5a)));
        walker.settle();
        walker.press("确定");
        TextView install = row.findViewById(R.id.tv_watch_app_install);
        CloudTestSupport.await(() -> {
            walker.settle();
            return "String 7f1213a3".contentEquals(install.getText());
        }, 15000);
        assertEquals(walker.describe(), "String 7f1213a3", install.getText().toString());
    }

    @Test
    public void theOlderStoreListsTheCloudsAppsAndARowOpensTheAppsDetail() throws Exception {
        // nothing in the tree outside the older store starts it: by its intent
        walker.open(com.evdevan.xun.activitys.AppStoreActivity.class);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Story time");
        }, 15000));
        walker.press("layout_watch_app");
        assertEquals(com.evdevan.xun.activitys.AppDetailNewActivity.class, walker.current().getClass());
        // the detail the store gives for the row's app (appdetail)
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Stories read aloud");
        }, 15000));
    }

    @Test
    public void theOlderDetailPageShowsTheStoresDetailOfTheApp() throws Exception {
        // nothing in the tree starts it: by its intent, with the app's id and its state (1, to install)
        walker.open("com.evdevan.xun.activitys.AppDetailActivity", java.util.Arrays.asList("app_id=com.xun.story", "status=1"));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Plays a story at bedtime");
        }, 15000));
        assertTrue(walker.visibleTexts().contains("Story time"));
    }

    @Test
    public void theThirdStoreListsTheCloudsAppsAndItsCategoryPages() throws Exception {
        // the function table's store version 2 (a downloaded table) opens the third store
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"app_store\":{\"onoff\":\"1\",\"app_version\":[{\"begin\":\"0\",\"value\":\"2\"}]}}}".getBytes());
        }
        walker.press("Me");
        walker.press("App store");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.dialog() != null;
        }, 15000);
        assertEquals(com.evdevan.xun.WatchAppStore.V3.activitys.WAppStoreMainV3Activity.class, walker.current().getClass());
        walker.press("confirm_button");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Story time");
        }, 15000));
        walker.press(RuntimeEnvironment.getApplication().getString(R.string.wapp_fenlei_str));
        com.evdevan.xun.views.NoScrollView pages = walker.current().findViewById(R.id.classify_view_page);
        View main = walker.current().findViewById(R.id.viewPager);
        View tabs = walker.current().findViewById(R.id.layoutCategory);
        assertTrue(pages.isShown() + " " + pages.getHeight() + " " + pages.getAdapter().getCount() + " main " + main.getHeight() + " tabs " + tabs.getHeight() + " root " + walker.current().getWindow().getDecorView().getHeight(),
                pages.isShown() && pages.getHeight() > 0 && pages.getAdapter().getCount() > 0);
        View root = walker.current().getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // an app's row of the first category (learning) opens the third store's detail, its rating stars in the header
        assertTrue(walker.describe(), shows("Story time"));
        walker.press("Story time");
        assertEquals(walker.describe(), com.evdevan.xun.WatchAppStore.V3.activitys.WAppDetailV3Activity.class, walker.current().getClass());
        assertTrue(walker.visibleTexts().contains("4.5分"));
        assertTrue(walker.current().findViewById(R.id.scoreratingbar).isShown());
        // the comments tab shows the score summary over the comments
        assertTrue(walker.describe(), walker.press(RuntimeEnvironment.getApplication().getString(R.string.app_detail_comment_count_prefix, 0)));
        assertTrue(walker.describe(), shows("4.5") && walker.current().findViewById(R.id.comment_score_rating).isShown());
    }

    @Test
    public void theStoresCategoryPagesOpenAndAnAppsDetailShowsItsCommentsAndPermissions() throws Exception {
        walker.press("Me");
        walker.press("App store");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.dialog() != null;
        }, 15000);
        walker.press("confirm_button");
        assertTrue(walker.describe(), shows("Story time"));
        walker.press("wapp_categoryIv0");
        assertEquals(com.evdevan.xun.WatchAppStore.activitys.WAppCategoryRankActivity.class, walker.current().getClass());
        walker.back();
        walker.press("wapp_recommand_more_tv");
        assertEquals(com.evdevan.xun.WatchAppStore.activitys.WAppClassifyActivity.class, walker.current().getClass());
        walker.press("Story time");
        assertEquals(com.evdevan.xun.WatchAppStore.activitys.WAppDetailActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Plays a story at bedtime"));
        walker.press("tv_app_introduction");
        frames();
        assertTrue(walker.describe(), shows("My child listens every night"));
        walker.press("tv_app_drop_down");
        frames();
        walker.press("ll_access_permission_layout");
        assertEquals(com.evdevan.xun.WatchAppStore.activitys.WAppPerssionDescActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Microphone"));
    }

    @Test
    public void theSecondStoresSettingCategoryDetailAndSearchPagesOpen() throws Exception {
        // the function table's store version 1 (a downloaded table) opens the second store
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"app_store\":{\"onoff\":\"1\",\"app_version\":[{\"begin\":\"0\",\"value\":\"1\"}]}}}".getBytes());
        }
        walker.press("Me");
        walker.press("App store");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.dialog() != null;
        }, 15000);
        walker.press("confirm_button");
        walker.press("right_button");
        assertEquals(com.evdevan.xun.WatchAppStore.V2.activitys.WAppSettingV2Activity.class, walker.current().getClass());
        // the device search opens a category by its intent with the category's code; nothing starts the search page
        walker.open("com.evdevan.xun.WatchAppStore.V2.activitys.WAppCategoryV2Activity", java.util.Arrays.asList("classify_type=learn"));
        assertTrue(walker.describe(), shows("Story time"));
        walker.press("Story time");
        assertEquals(com.evdevan.xun.WatchAppStore.V2.activitys.WAppDetailV2Activity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Plays a story at bedtime"));
        walker.open("com.evdevan.xun.WatchAppStore.V2.activitys.WAppSearchV2Activity", java.util.Arrays.asList("wapp_search_word=Math"));
        // the search's one hit in its list (the 470-pixel test screen holds only the shared title bar above it)
        androidx.recyclerview.widget.RecyclerView found = walker.current().findViewById(R.id.result_list);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return found.getAdapter() != null && found.getAdapter().getItemCount() == 1;
        }, 15000));
    }

    /** The screen's frames for a second, as the display draws them: a pager scrolls to the page a tab chose in its draw pass, and the walker draws nothing. */
    private void frames() {
        View root = walker.current().getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    private boolean shows(String text) throws InterruptedException {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(text);
        }, 15000);
    }

    /** The row (the nearest view around this text that holds a download tag) that shows this text. */
    private static View rowOf(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View at = v;
            while (at.findViewById(0x7f0a1e5a) == null) {
                at = (View) at.getParent();
            }
            return at;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = rowOf(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
