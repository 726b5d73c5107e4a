package com.selnonia.countainer;

import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evdevan.xun.ScreenWalker;
import android.content.Intent;
import android.widget.TextView;

import com.evdevan.xun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
