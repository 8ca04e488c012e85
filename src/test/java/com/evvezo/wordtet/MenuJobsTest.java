/*
 * Drives the real game through GameHost and checks, after taps at design points, which screen
 * shows and what the game wrote to the "options" shared preferences. Each test builds its own
 * host, mostly with GameHost.start so the menu is showing first. Where a test needs a passed
 * tutorial or stored scores, it writes those preferences before the host starts. Assertions then
 * read the preferences, the Assets statics and the game's services and purchase objects directly.
 */
package com.evvezo.wordtet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.evvezo.wordtet.assets.Assets;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.golfgl.gdxgamesvcs.GpgsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs reached from the main menu: start, menu, info page, options, ranking. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Opens the same "options" file whose keys the game's choices show up under; mode 0 is
     * private. Tests write it before a host starts and read it after taps.
     */
    static SharedPreferences options() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("options", 0);
    }

    /**
     * Finds the banner by position: the content view's first child is taken as the game's layout,
     * and that layout's second child is cast to AdView. A change in the child order breaks the
     * cast.
     */
    static AdView banner(GameHost host) {
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        return (AdView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void startLoadsEverythingAndShowsTheMenu() {
        // Uses launch instead of start so the loading screen can be checked before any frame has
        // run; frameUntil then runs up to 600 frames.
        GameHost host = new GameHost();
        host.launch();
        assertEquals("LoadingScreen", host.screenName());
        host.frameUntil("MenuScreen", 600);
        assertEquals("MenuScreen", host.screenName());
        // These are the values of a first start with no stored preferences: loading at 100, 26
        // letter sprites and 35 levels under the "eng" puzzle language.
        assertEquals(100, Assets.loadProgress);
        assertEquals(26, Assets.letterSprites.length);
        assertEquals(35, Assets.levels.size());
        assertEquals("eng", options().getString("puzzlelang", null));
        assertTrue(((GpgsClient) host.game().gameServices).isSessionActive());
        assertTrue(host.game().purchaseManager.installed());
        assertEquals(View.GONE, banner(host).getVisibility());
    }

    @Test
    public void menuStartsTheTutorialUntilItIsPassed() {
        GameHost host = GameHost.start();
        // With no passedTutorial flag stored, the point these tests use as the menu's start leads
        // to the tutorial.
        host.tap(145, 278);
        host.frames(2);
        assertEquals("TutorialPlayScreen", host.screenName());
    }

    @Test
    public void menuStartGoesToTheLevelMapOnceTheTutorialIsPassed() {
        // commit writes synchronously, so the values are stored before GameHost.start runs.
        options().edit().putBoolean("passedTutorial", true).putInt("startLevel", 1).commit();
        GameHost host = GameHost.start();
        host.tap(145, 278);
        host.frames(2);
        assertEquals("LevelSelectScreen", host.screenName());
    }

    @Test
    public void quitEndsTheActivity() {
        GameHost host = GameHost.start();
        host.tap(265, 626);
        // No extra frames are run here, because the frames inside tap already leave the activity
        // finishing.
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void infoButtonOpensTheInfoPageAndBackReturns() {
        GameHost host = GameHost.start();
        host.tap(190, 712);
        host.frames(2);
        assertEquals("InfoScreen", host.screenName());
        // Every sub-screen in these tests uses 30,30 as its back point.
        host.tap(30, 30);
        host.frames(2);
        assertEquals("MenuScreen", host.screenName());
    }

    @Test
    public void optionsStoreSoundDifficultyAndPuzzleLanguage() {
        GameHost host = GameHost.start();
        int interstitials = InterstitialAd.shownCount;
        host.tap(115, 510);
        host.frames(2);
        assertEquals("SettingsScreen", host.screenName());
        assertEquals(View.VISIBLE, banner(host).getVisibility());
        // Each option is checked right after its tap, because tap runs five frames itself.
        host.tap(230, 190);
        assertFalse(options().getBoolean("soundon", true));
        host.tap(300, 397);
        assertEquals("medium", options().getString("difficulty", null));
        host.tap(380, 397);
        assertEquals("hard", options().getString("difficulty", null));
        host.tap(300, 607);
        assertEquals("tur", options().getString("puzzlelang", null));
        // Switching to "tur" reloads the letter sprites, giving 29 where "eng" gave 26.
        assertEquals(29, Assets.letterSprites.length);
        host.tap(30, 30);
        host.frames(2);
        assertEquals("MenuScreen", host.screenName());
    }

    @Test
    public void rankingShowsBestScoresAndAsksForTheLeaderboard() {
        options().edit().putInt("highScore", 120).putInt("highLevel", 3).commit();
        GameHost host = GameHost.start();
        host.tap(115, 394);
        host.frames(2);
        assertEquals("RankingScreen", host.screenName());
        assertEquals(120, Assets.highScore.getScore());
        host.tap(200, 700);
        // The leaderboard tap is recorded in the client's shownLeaderboards list, one entry per
        // request.
        assertEquals(1, ((GpgsClient) host.game().gameServices).shownLeaderboards.size());
        host.tap(30, 30);
        host.frames(2);
        assertEquals("MenuScreen", host.screenName());
    }
}
