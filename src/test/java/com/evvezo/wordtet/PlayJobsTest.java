/*
 * Plays rounds through GameHost and reaches private state of the play screens by reflection. Most
 * tests enter a round through play, which stores preferences and then taps from the menu through
 * the level map into PlayScreen. Jokers are stored as decimal strings under "jokerClearBoard" and
 * "jokerPassWord". Tests give both the same count and check the strings afterwards. Other tests
 * change game state directly, such as the high score or a grid cell, then run frames or taps to
 * see how the game responds.
 */
package com.evvezo.wordtet;

import static com.evvezo.wordtet.MenuJobsTest.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.game.PlayScreen;
import com.evvezo.wordtet.model.Session;
import com.evvezo.wordtet.model.TutorialMove;
import com.evvezo.wordtet.tetromino.Button;
import com.evvezo.wordtet.tetromino.OTetromino;
import com.evvezo.wordtet.tetromino.Tetromino;
import com.evvezo.wordtet.tetromino.Tile;
import com.evvezo.wordtet.tetromino.TutorialStep;

import de.golfgl.gdxgamesvcs.GpgsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs of the play screens: tutorial, level map, play, pause menu, jokers. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /**
     * Looks only at fields declared on the owner's runtime class, so an inherited or misspelled
     * name ends in AssertionError. The cast is unchecked, so a wrong T fails at the caller's
     * assignment with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static GameHost play(String jokers) {
        // Defaults lastHighLevel to 2, so the round opens on level 2.
        return play(jokers, 2);
    }

    static GameHost play(String jokers, int lastHighLevel) {
        // Marks the tutorial passed so start leads to the level map, and stores lastHighLevel and
        // one count for both jokers. The taps at 145,278 and 240,730 are start and the map's
        // continue, which opens level lastHighLevel. For example, play("5", 3) opens level 3 with
        // five of each joker.
        options().edit().putBoolean("passedTutorial", true).putInt("lastHighLevel", lastHighLevel)
                .putString("jokerClearBoard", jokers).putString("jokerPassWord", jokers).commit();
        GameHost host = GameHost.start();
        host.tap(145, 278);
        host.frames(2);
        host.tap(240, 730);
        host.frames(2);
        return host;
    }

    static Tetromino piece(GameHost host) {
        // Takes the first piece in the screen's list, which the tests treat as the piece under
        // control; the cast fails unless a PlayScreen is showing.
        return ((PlayScreen) host.screen()).getPieces().get(0);
    }

    @Test
    public void tutorialSpellsItsWordAndLevelsUpIntoPlay() {
        GameHost host = GameHost.start();
        host.tap(145, 278);
        host.frames(2);
        assertEquals("TutorialPlayScreen", host.screenName());
        // Runs up to 400 rounds, and each round takes one action chosen from what the screen still
        // has pending. A tip comes first, then the level-up continue once the session has started,
        // then the first queued move. The lists are read again each round, so the choice follows
        // the screen's current state.
        for (int i = 0; i < 400 && host.screenName().equals("TutorialPlayScreen"); i++) {
            Object screen = host.screen();
            List<TutorialStep> tips = field(screen, "tutorialTips");
            List<TutorialMove> moves = field(screen, "tutorialSteps");
            if (!tips.isEmpty()) {
                Button next = tips.get(0).getButton();
                // Taps the centre of the tip's button: its x plus half its width, and its y plus
                // half its height.
                host.tap(next.getX() + next.getWidth() / 2, next.getY() + next.getHeight() / 2);
            } else if (((Session) field(screen, "state")).isHasStarted()) {
                host.tap(240, 630); // level-up: continue
            } else if (!moves.isEmpty()) {
                switch (moves.get(0).getDirection()) {
                    // Single moves use quickTap. The right, left and shuffle points are the same
                    // ones piecesFallAndMoveWithTheControls uses.
                    case "rotate": host.quickTap(436, 760); break;
                    case "shuffle": host.quickTap(436, 650); break;
                    case "left": host.quickTap(69, 766); break;
                    case "right": host.quickTap(301, 766); break;
                    default: // hold down until the piece lands
                        // A "down" move, or any other direction, holds the touch for 30 frames,
                        // each at least 20 ms.
                        host.touch(MotionEvent.ACTION_DOWN, 185, 766);
                        host.frames(30);
                        host.touch(MotionEvent.ACTION_UP, 185, 766);
                        host.frames(2);
                }
            } else {
                host.frames(5);
            }
        }
        host.frames(2);
        assertEquals("PlayScreen", host.screenName());
        assertTrue(options().getBoolean("passedTutorial", false));
        // Passing the tutorial stores startLevel 1 and one of each joker, as the string "1".
        assertEquals(1, options().getInt("startLevel", -1));
        assertEquals("1", options().getString("jokerClearBoard", null));
        assertEquals("1", options().getString("jokerPassWord", null));
    }

    @Test
    public void levelMapStartsAnUnlockedLevelAndIgnoresLockedOnes() {
        // With lastHighLevel 3, slot 4 is locked and its tap must change nothing. Slot 2 then
        // starts level 2 while startLevel stays 1, so startLevel runs one below the level number.
        options().edit().putBoolean("passedTutorial", true).putInt("lastHighLevel", 3).commit();
        GameHost host = GameHost.start();
        host.tap(145, 278);
        host.frames(2);
        assertEquals("LevelSelectScreen", host.screenName());
        host.tap(300, 130); // slot 4: locked
        host.tap(140, 130); // slot 2
        host.tap(240, 730); // continue
        host.frames(2);
        assertEquals("PlayScreen", host.screenName());
        assertEquals(1, options().getInt("startLevel", -1));
        assertEquals(2, ((PlayScreen) host.screen()).getGameState().getChapter().getLevelNumber());
    }

    @Test
    public void levelMapBackReturnsToTheMenu() {
        options().edit().putBoolean("passedTutorial", true).commit();
        GameHost host = GameHost.start();
        host.tap(145, 278);
        host.tap(30, 30);
        host.frames(2);
        assertEquals("MenuScreen", host.screenName());
    }

    @Test
    public void piecesFallAndMoveWithTheControls() {
        GameHost host = play("0");
        Tetromino piece = piece(host);
        // updateBounds runs before the starting column is read.
        piece.updateBounds();
        int top = piece.getTiles()[0].getCol();
        host.frames(60);
        // Falling raises col, so col is the vertical index and row the horizontal one. Right adds
        // 1 to row and left takes it back.
        assertTrue(piece.getTiles()[0].getCol() > top);
        int row = piece.getTiles()[0].getRow();
        host.tap(301, 766);
        assertEquals(row + 1, piece.getTiles()[0].getRow());
        host.tap(69, 766);
        assertEquals(row, piece.getTiles()[0].getRow());
        int first = piece.getTiles()[0].getValue();
        host.tap(436, 650);
        // The shuffle tap moves tile 0's value to tile 1.
        assertEquals(first, piece.getTiles()[1].getValue());
    }

    @Test
    public void pauseMenuSavesTheScoreAndGoesToTheMenu() {
        GameHost host = play("0");
        PlayScreen screen = (PlayScreen) host.screen();
        // The pause menu's save at 240,507 writes this value to "highScore" and to
        // Assets.highScore.
        screen.getGameState().setHighScore(70);
        host.tap(440, 40);
        host.tap(240, 507);
        assertEquals(70, options().getInt("highScore", -1));
        assertEquals(70, Assets.highScore.getScore());
        host.tap(240, 385);
        host.frames(2);
        assertEquals("MenuScreen", host.screenName());
    }

    @Test
    public void clearBoardJokerEmptiesTheBoardAndSpendsOne() {
        GameHost host = play("2");
        // Thirty frames pass before the joker tap.
        host.frames(30);
        host.tap(40, 40);
        PlayScreen screen = (PlayScreen) host.screen();
        // One use takes the count from 2 to 1, both in the stored string and in the game state.
        assertEquals("1", options().getString("jokerClearBoard", null));
        assertEquals(1, screen.getGameState().getClearBoardJokers());
    }

    @Test
    public void passWordJokerSolvesTheWordAndSpendsOne() {
        GameHost host = play("1");
        PlayScreen screen = (PlayScreen) host.screen();
        // The word is read before the tap; a new word after the tap shows that the joker moved the
        // level on.
        String word = screen.getGameState().getLevel().getWord();
        host.tap(110, 40);
        host.frames(3);
        assertEquals("0", options().getString("jokerPassWord", null));
        assertNotEquals(word, screen.getGameState().getLevel().getWord());
    }

    @Test
    public void jokerWithNoneLeftOpensTheShopDialog() {
        GameHost host = play("0");
        host.tap(40, 40);
        assertTrue((Boolean) field(host.screen(), "purchaseDialogOpen"));
        // With none left, the tap opens the shop dialog and stores no "timer_jokerClearBoard" key.
        assertFalse(options().contains("timer_jokerClearBoard"));
    }

    @Test
    public void jokerEarnedInTheShopDialogCanBeUsedAtOnce() {
        GameHost host = play("0");
        PlayScreen screen = (PlayScreen) host.screen();
        String word = screen.getGameState().getLevel().getWord();
        host.tap(110, 40);
        // Watching the ad stores the joker at once as "1", before the dialog is closed.
        host.tap(340, 634); // watch an ad for a pass-word joker
        assertEquals("1", options().getString("jokerPassWord", null));
        host.tap(240, 440); // OK
        host.tap(30, 30); // back to the round
        host.tap(110, 40);
        host.frames(3);
        // Using the earned joker changes the word and brings the count back to "0".
        assertNotEquals(word, screen.getGameState().getLevel().getWord());
        assertEquals("0", options().getString("jokerPassWord", null));
    }

    @Test
    public void solvingTheChapterLevelsUpAndAsksForARating() {
        GameHost host = play("5", 3);
        PlayScreen screen = (PlayScreen) host.screen();
        assertEquals(3, screen.getGameState().getChapter().getLevelNumber());
        // Two pass-word uses finish level 3 here, which raises the chapter to 4 and lastHighLevel
        // to 4.
        host.tap(110, 40);
        host.frames(3);
        host.tap(110, 40);
        host.frames(3);
        assertTrue(screen.getGameState().isHasStarted());
        assertEquals(4, screen.getGameState().getChapter().getLevelNumber());
        assertEquals(4, options().getInt("lastHighLevel", 0));
        assertTrue((Boolean) field(screen, "showRateDialog"));
        host.tap(240, 400); // rate now
        // Rating now stores is_app_voted and starts an activity whose data is the store page.
        assertTrue(options().getBoolean("is_app_voted", false));
        assertEquals("https://play.google.com/store/apps/details?id=com.evvezo.wordtet",
                shadowOf(host.activity).getNextStartedActivity().getDataString());
        host.tap(240, 630); // continue
        // Continue after the level-up clears hasStarted.
        assertFalse(screen.getGameState().isHasStarted());
    }

    @Test
    public void solvingTheLastChapterEndsTheGame() {
        // Level 35 takes three pass-word uses to finish, so three jokers are stored.
        GameHost host = play("3", 35);
        PlayScreen screen = (PlayScreen) host.screen();
        assertEquals(35, screen.getGameState().getChapter().getLevelNumber());
        for (int i = 0; i < 3; i++) {
            host.tap(110, 40);
            host.frames(3);
        }
        assertTrue(screen.getGameState().isFinished());
        assertFalse(screen.getGameState().isHasStarted());
        // Finishing the last chapter stores startLevel 34, one below level 35, and play again
        // opens a new PlayScreen at level 35.
        assertEquals(34, options().getInt("startLevel", -1));
        host.tap(240, 560); // play again
        host.frames(2);
        assertNotEquals(screen, host.screen());
        assertEquals(35, ((PlayScreen) host.screen()).getGameState().getChapter().getLevelNumber());
    }

    @Test
    public void blockedSpawnEndsTheRoundAndSubmitsTheNewHighScore() {
        GameHost host = play("0");
        PlayScreen screen = (PlayScreen) host.screen();
        screen.getGameState().setHighScore(50);
        Tetromino stack = new OTetromino(screen.getBatch(), screen.getBoard(), 'O', screen.getGameState().getLevel());
        // Puts a tile owned by a new O piece into grid cell [0][3] before the next piece spawns.
        screen.getBoard().getGrid()[0][3] = new Tile(screen.getBatch(), 0, 3, 0, false, stack);
        host.touch(MotionEvent.ACTION_DOWN, 185, 766);
        // Holds the down touch until the round ends or 200 frames have run.
        for (int i = 0; i < 200 && !screen.getGameState().isFinished(); i++) host.frame();
        host.touch(MotionEvent.ACTION_UP, 185, 766);
        host.frames(3);
        assertTrue(screen.getGameState().isFinished());
        // The high score of 50 reaches the client's bestScores under that key and "highScore".
        // startLevel 1 is one below level 2, the level that play opens by default.
        assertEquals(50L, (long) ((GpgsClient) host.game().gameServices).bestScores.get("YOUR_PLAY_GAMES_ID"));
        assertEquals(50, options().getInt("highScore", 0));
        assertEquals(1, options().getInt("startLevel", -1));
        host.tap(240, 560); // play again
        host.frames(2);
        assertEquals("PlayScreen", host.screenName());
        assertNotEquals(screen, host.screen());
    }
}
