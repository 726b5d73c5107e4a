package com.selnonia.countainer;

import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evdevan.xun.ScreenWalker;
import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The AI game: its home page opens the game the page names, and a game's result plays that game again. */
@RunWith(RobolectricTestRunner.class)
public class AiGameTest {

    @Test
    public void theHomePageOpensTheGameItNames() {
        MainPageActivity home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        home.loadGame("https://games.example/run?orientation=1");
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(AiCountainLandActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("https://games.example/run?orientation=1", game.getStringExtra("game_url"));
    }

    @Test
    public void aResultShowsTheScoreAndPlaysTheSameGameAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementPortraitActivity.class)
                .putExtra("score", 88).putExtra("countdown", 75).putExtra("game_url", "https://games.example/jump");
        SettlementPortraitActivity result = Robolectric.buildActivity(SettlementPortraitActivity.class, intent).setup().get();
        assertEquals(result.getString(R.string.game_settlement_score, 88),
                ((TextView) result.findViewById(R.id.tv_settlement_score)).getText().toString());
        assertEquals(result.getString(R.string.game_settlement_duration, 1, 15),
                ((TextView) result.findViewById(R.id.tv_settlement_duration)).getText().toString());
        assertTrue(ScreenWalker.tap(result.findViewById(R.id.btn_play_again)));
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(AicountainPortraitActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("https://games.example/jump", again.getStringExtra("game_url"));
    }

    @Test
    public void playingAgainCountsTheNewGameOnceASecond() throws Exception {
        CloudStandIn cloud = CloudStandIn.start(CloudTestSupport.freePort());
        try {
            BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
            app.setValue("share_pref_privacy_prompt", 1);
            app.setValue("app_score_state", "{\"choice\":\"0\"}");
            ScreenWalker walker = new ScreenWalker();
            walker.open(LoginPasswordActivity.class);
            walker.press("Allow"); // the screen asks for storage first
            walker.type("edittext_login_v3_acct", "13800000000");
            walker.type("edittext_login_v3_password", "Abc12345");
            walker.press("iv_agreement_check");
            walker.press("btn_login_v3_login");
            assertTrue(CloudTestSupport.await(() -> {
                walker.settle();
                return walker.atMainWithWatch();
            }, 15000));
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            AiCountainLandActivity game = (AiCountainLandActivity) walker.open(new Intent(app, AiCountainLandActivity.class)
                    .putExtra("game_url", "https://games.example/run?orientation=1"));
            // the page's script plays again twice, five seconds apart: the second game lasts ten seconds
            game.playAgain();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            game.playAgain();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(game.getSettlementData(false), game.getSettlementData(false).contains("\"duration\":\"00:10\""));
        } finally {
            cloud.stop();
            System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
        }
    }
}
