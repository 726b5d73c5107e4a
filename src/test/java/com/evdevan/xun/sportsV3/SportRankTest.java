package com.evdevan.xun.sportsV3;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.sportsV3.newSportHealth.activity.NewSportChallActivity;
import com.evdevan.xun.sportsV3.newSportHealth.activity.NewSportRankActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The sport-only page's ranks and challenge medals (a class of its own: after it, SportReportTest's sport tab in the
 * same JVM fetched no report list).
 */
@RunWith(RobolectricTestRunner.class)
public class SportRankTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private String textOf(int id, String expected) throws InterruptedException {
        CloudTestSupport.await(() -> {
            walker.settle();
            TextView v = walker.current().findViewById(id);
            return v != null && expected.equals(v.getText().toString());
        }, 10000);
        return ((TextView) walker.current().findViewById(id)).getText().toString();
    }

    @Test
    public void theSportPageOpensTheRanksAndTheChallengeMedals() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"health_v2\":{\"onoff\":\"0\"},\"new_sport\":{\"onoff\":\"1\"}}}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity;
        }, 15000);
        walker.press("Health and sport");
        // the rank card shows the watch's share from the cloud's sport snapshot, then opens its ranks
        assertEquals("85", textOf(R.id.rank1txt, "85"));
        walker.press("rank_layout");
        assertEquals(NewSportRankActivity.class, walker.current().getClass());
        assertEquals("6100", textOf(R.id.average_steps_text, "6100"));
        walker.back();
        walker.press("challenge_layout");
        assertEquals(NewSportChallActivity.class, walker.current().getClass());
        CloudTestSupport.await(() -> {
            walker.settle();
            return ((RecyclerView) walker.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2;
        }, 10000);
        assertEquals(2, ((RecyclerView) walker.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
