/*
 * Checks the game's scoring, matching, movement, progress and purchase rules under Robolectric, on
 * real Board, Session, piece and Tile objects after GameHost.start() has brought the game up. Each
 * test gets a Session from session(), which stores the difficulty before building it. It then
 * places pieces with stoppedLine or by filling grid cells, and drives the board in the order
 * checkMatches, then clearMatches or refillRow. Letter values are offsets from 'A', so 2, 0, 19, 7
 * spell C, A, T, H. Stored counts such as jokerPassWord are strings in Assets.prefs, and tests
 * read them back through options().
 */
package com.evvezo.wordtet;

import static com.evvezo.wordtet.MenuJobsTest.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.pay.Transaction;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.billing.PurchaseResultHandler;
import com.evvezo.wordtet.model.Level;
import com.evvezo.wordtet.model.Session;
import com.evvezo.wordtet.tetromino.Board;
import com.evvezo.wordtet.tetromino.JTetromino;
import com.evvezo.wordtet.tetromino.LTetromino;
import com.evvezo.wordtet.tetromino.LinePiece;
import com.evvezo.wordtet.tetromino.OTetromino;
import com.evvezo.wordtet.tetromino.STetromino;
import com.evvezo.wordtet.tetromino.TTetromino;
import com.evvezo.wordtet.tetromino.Tetromino;
import com.evvezo.wordtet.tetromino.Tile;
import com.evvezo.wordtet.tetromino.ZTetromino;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The rules the jobs rest on, on the game's own objects, after a real start. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    GameHost host;
    SpriteBatch batch;

    @Before
    public void startGame() {
        // commit() writes synchronously, so a finished tutorial and start level 1 are stored
        // before GameHost.start() runs; start level 1 gives chapter 2, while the chapter test
        // below shows start level 2 giving chapter 3.
        options().edit().putBoolean("passedTutorial", true).putInt("startLevel", 1).commit();
        host = GameHost.start();
        batch = new SpriteBatch();
    }

    /**
     * The difficulty is flushed before the Session is built. Scoring depends on it: a word scores
     * 1 × the chapter's points on easy and 3 × on hard.
     */
    Session session(String difficulty) {
        Assets.prefs.putString("difficulty", difficulty).flush();
        return new Session(0, "test", 0);
    }

    /** A line piece at col 1, rows 5..8, carrying these letter values, stopped on the board. */
    static LinePiece stoppedLine(Board board, Level level, int... values) {
        LinePiece piece = new LinePiece(null, board, 'I', level);
        for (int i = 0; i < 4; i++) piece.getTiles()[i].setValue(values[i]);
        // land() puts the piece in play, lockToBoard(0) writes its tiles into the grid, and
        // setLanded(false) marks it stopped. While isLanded() is still true, checkMatches leaves
        // the phase at 0, as aFallingPieceDoesNotMatchYet checks.
        piece.land();
        piece.lockToBoard(0);
        piece.setLanded(false);
        return piece;
    }

    @Test
    public void wordAcrossScoresDifficultyTimesChapterPoints() {
        Session state = session("hard");
        Board board = new Board(batch, 15, 14, state);
        Level word = state.getLevel(); // chapter 2, "CAT"
        assertEquals("CAT", word.getWord());
        // C, A, T at grid[1][5..7] spell the level word; the trailing H is an extra letter that
        // must not stop the match.
        stoppedLine(board, word, 2, 0, 19, 7);
        board.checkMatches(0, state.getChapter(), word);
        // Phase 2 marks a found word; a full row gives phase 1 instead.
        assertEquals(2, board.getPhase());
        board.clearMatches();
        // On hard the word scores three times the chapter's points, e.g. 3 × 10 = 30 for a chapter
        // worth 10.
        assertEquals(3 * state.getChapter().getPoints(), state.getHighScore());
        assertEquals(1, state.getChapterPoints() - 1);
        assertTrue(word.isCompleted());
        // The C at grid[1][5] goes with the cleared word, leaving a cell with no owner.
        assertNull(board.getGrid()[1][5].getOwner());
    }

    @Test
    public void wordDownMatchesTopToBottomOnly() {
        Session state = session("easy");
        Board board = new Board(batch, 15, 14, state);
        Level word = state.getLevel();
        LinePiece piece = stoppedLine(board, word, 2, 0, 19, 7);
        piece.land();
        assertTrue(piece.isValid());
        piece.rotate(); // vertical at rows 0..3 of col 7, top-down: C A T H
        piece.lockToBoard(0);
        piece.setLanded(false);
        board.checkMatches(0, state.getChapter(), word);
        board.clearMatches();
        // On easy the same word scores 1 × the chapter's points.
        assertEquals(state.getChapter().getPoints(), state.getHighScore());

        Session other = session("easy");
        Board reversed = new Board(batch, 15, 14, other);
        // 19, 0, 2, 7 spells T, A, C, H. The word read backwards gives no score and leaves the
        // level open, so a match reads in one direction only.
        stoppedLine(reversed, other.getLevel(), 19, 0, 2, 7);
        reversed.checkMatches(0, other.getChapter(), other.getLevel());
        reversed.clearMatches();
        assertEquals(0, other.getHighScore());
        assertFalse(other.getLevel().isCompleted());
    }

    @Test
    public void aFallingPieceDoesNotMatchYet() {
        Session state = session("easy");
        Board board = new Board(batch, 15, 14, state);
        LinePiece piece = stoppedLine(board, state.getLevel(), 2, 0, 19, 7);
        piece.land();
        board.checkMatches(0, state.getChapter(), state.getLevel());
        assertEquals(0, board.getPhase());
    }

    @Test
    public void fullRowIsFlaggedThenRefilledAndScored() {
        Session state = session("medium");
        Board board = new Board(batch, 15, 14, state);
        Tetromino stopped = stoppedLine(board, state.getLevel(), 9, 9, 9, 9);
        // All 14 cells of row 14 are filled, making it full. The extra tile at grid[13][0] shows
        // what drops when the row is refilled.
        for (int c = 0; c < 14; c++) board.getGrid()[14][c] = new Tile(batch, 14, c, 0, false, stopped);
        board.getGrid()[13][0] = new Tile(batch, 13, 0, 0, false, stopped);
        board.checkMatches(0, state.getChapter(), state.getLevel());
        assertEquals(1, board.getPhase());
        assertEquals(14, (int) board.getActiveRow());
        // After refillRow(14), the tile from grid[13][0] sits at grid[14][0] and grid[13][0] is
        // empty. The rest of row 14 stays empty, since nothing stood above it.
        board.refillRow(14);
        assertSame(stopped, board.getGrid()[14][0].getOwner());
        assertNull(board.getGrid()[13][0].getOwner());
        assertNull(board.getGrid()[14][1].getOwner());
        // On medium, one full row is expected to add 20 to the high score and 1 to the total
        // points.
        assertEquals(20, state.getHighScore());
        assertEquals(1, state.getTotalPoints());
    }

    @Test
    public void piecesStopAtWallsOtherPiecesAndTheFloor() {
        Session state = session("easy");
        Board board = new Board(batch, 15, 14, state);
        LinePiece line = new LinePiece(batch, board, 'I', state.getLevel());
        line.land();
        // Eight moves left are more than the room, so the extra moves must be refused, leaving the
        // piece at minimum Y 0.
        for (int i = 0; i < 8; i++) line.moveLeft();
        assertEquals(0, line.getMinY());
        // Likewise, 14 moves right must end at maximum Y 13, the last index of the 14-wide grid.
        for (int i = 0; i < 14; i++) line.moveRight();
        assertEquals(13, line.getMaxY());

        OTetromino square = new OTetromino(batch, board, 'O', state.getLevel());
        square.land();
        square.lockToBoard(0);
        square.setLanded(false);
        line.lockToBoard(0);
        for (int i = 0; i < 14; i++) line.moveLeft();
        assertEquals(7, line.getMinY()); // stopped by the square at rows 5..6

        // Twenty moves down overshoot the 15-high board. The piece must stop at X 14, and
        // isLanded() turns false once it has stopped.
        for (int i = 0; i < 20; i++) line.moveDown();
        assertFalse(line.isLanded());
        assertEquals(14, line.getMaxX());
    }

    /** Play locks a piece only while it falls, so a turn in the frame it stops must leave it whole. */
    @Test
    public void aTurnedPieceKeepsAllFourBlocksOnTheBoard() {
        Session state = session("easy");
        Level word = state.getLevel();
        Board board = new Board(batch, 15, 14, state);
        for (Tetromino piece : new Tetromino[] {new STetromino(batch, board, 'S', word), new ZTetromino(batch, board, 'Z', word),
                new TTetromino(batch, board, 'T', word), new JTetromino(batch, board, 'J', word), new LTetromino(batch, board, 'L', word),
                new OTetromino(batch, board, 'O', word), new LinePiece(batch, board, 'I', word)}) {
            board.fillGrid();
            piece.land();
            piece.lockToBoard(0);
            assertTrue(piece.isValid());
            piece.rotate();
            piece.setLanded(false);
            for (Tile block : piece.getTiles()) {
                // Each block must be the very object in the grid cell named by its own col and
                // row. A turn that moves a block without updating the grid fails here, and the
                // message names the shape's letter and the cell.
                assertSame(piece.getLetter() + " block at " + block.getCol() + "," + block.getRow(), block, board.getGrid()[block.getCol()][block.getRow()]);
            }
        }
    }

    @Test
    public void sessionPicksChapterFromStartLevelAndWordFromWhatIsSolved() {
        // Start level 2 gives chapter 3, starting at word 1.
        Assets.prefs.putInteger("startLevel", 2).flush();
        Session state = session("easy");
        assertEquals(3, state.getChapter().getLevelNumber());
        assertEquals(1, state.getLevel().getWordNumber());
        state.getLevel().setCompleted(true);
        // With word 1 completed, selectCurrentLevel moves on to word 2.
        state.selectCurrentLevel();
        assertEquals(2, state.getLevel().getWordNumber());
        for (Level word : state.getChapter().getLevels()) word.setCompleted(true);
        // Once every word of chapter 3 is completed, selectCurrentChapter moves to chapter 4.
        state.selectCurrentChapter();
        assertEquals(4, state.getChapter().getLevelNumber());

        // A start level of 35 is expected to leave nothing to play, so isFinished() is true.
        Assets.prefs.putInteger("startLevel", 35).flush();
        assertTrue(session("easy").isFinished());
    }

    @Test
    public void purchasesAndRewardsAddToTheStoredCounts() {
        WordTetGame game = host.game();
        // Counts are stored as strings: "3" plus the 10 of buyJokerClearBoard gives "13".
        Assets.prefs.putString("jokerClearBoard", "3").flush();
        game.applyPurchase("buyJokerClearBoard");
        assertEquals("13", Assets.prefs.getString("jokerClearBoard"));
        // An absent count starts from 0, so buyJokerPassWord gives "5".
        game.applyPurchase("buyJokerPassWord");
        assertEquals("5", Assets.prefs.getString("jokerPassWord"));
        // buyJokerDouble adds to both counts: 13 + 10 = 23 and 5 + 5 = 10.
        game.applyPurchase("buyJokerDouble");
        assertEquals("23", Assets.prefs.getString("jokerClearBoard"));
        assertEquals("10", Assets.prefs.getString("jokerPassWord"));
        game.applyPurchase("unknown");
        assertEquals("23", Assets.prefs.getString("jokerClearBoard"));
        // addToStat goes through the same store that options() reads, giving 10 + 1 = 11. It also
        // records a positive timer_jokerPassWord value.
        game.addToStat("jokerPassWord", 1);
        assertEquals("11", options().getString("jokerPassWord", null));
        assertTrue(options().getLong("timer_jokerPassWord", 0) > 0);
    }

    @Test
    public void easierDifficultyDealsMoreOfTheWordsLetters() {
        Session state = session("easy");
        Board board = new Board(batch, 15, 14, state);
        Tetromino owner = new LinePiece(batch, board, 'I', state.getLevel());
        int easy = 0, hard = 0;
        // 3000 tiles are drawn per difficulty. A tile counts when its letter, 'A' plus its value,
        // appears in the level word.
        for (int i = 0; i < 3000; i++) {
            if (owner.getLevel().getWord().indexOf((char) ('A' + new Tile(batch, 0, 0, 0, false, owner).getValue())) >= 0) easy++;
        }
        // Only the stored difficulty changes, with the same owner and level, so the test relies on
        // each Tile reading the difficulty when it is built.
        Assets.prefs.putString("difficulty", "hard").flush();
        for (int i = 0; i < 3000; i++) {
            if (owner.getLevel().getWord().indexOf((char) ('A' + new Tile(batch, 0, 0, 0, false, owner).getValue())) >= 0) hard++;
        }
        // Easy must beat hard by more than 300, a tenth of the draws, so small random swings do
        // not fail the test.
        assertTrue(easy + " vs " + hard, easy > hard + 300);
    }

    @Test
    public void purchaseResultsSetWhatTheShopShows() {
        WordTetGame game = host.game();
        PurchaseResultHandler handler = new PurchaseResultHandler(game);
        // pendingPurchase names the product the handler credits. A transaction with no reversal
        // time succeeds and adds 5 pass-word jokers.
        game.pendingPurchase = "buyJokerPassWord";
        handler.handlePurchase(new Transaction());
        assertTrue(game.purchaseAnswered && game.purchaseSucceeded);
        assertEquals("5", Assets.prefs.getString("jokerPassWord"));

        Transaction refunded = new Transaction();
        // A set reversal time marks a refund: the purchase is answered as failed and the count
        // stays 5.
        refunded.setReversalTime(new Date());
        handler.handlePurchase(refunded);
        assertTrue(game.purchaseAnswered && !game.purchaseSucceeded);
        assertEquals("5", Assets.prefs.getString("jokerPassWord"));

        // Cancelling sets purchaseCanceled and clears purchaseAnswered; an error then answers the
        // purchase as failed.
        handler.handlePurchaseCanceled();
        assertTrue(game.purchaseCanceled && !game.purchaseAnswered);
        handler.handlePurchaseError(new RuntimeException());
        assertTrue(game.purchaseAnswered && !game.purchaseSucceeded);
    }
}
