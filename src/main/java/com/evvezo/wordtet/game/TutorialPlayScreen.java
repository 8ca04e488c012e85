/*
 * Runs a scripted tutorial round of the falling-block word game as a libGDX screen, reusing the
 * normal play loop but gating the controls step by step. The constructor builds a Session, a
 * Board, six fixed pieces paired index by index with TutorialMove instructions, and seven tip
 * balloons. Each frame, update consumes the head instruction and recomputes the block flags that
 * touchDown consults. It also drops, locks and spawns pieces, and switches between pause, level-up
 * and game-over modes. draw renders the board, the controls, the next-piece preview, a pulsing
 * hand near the control the current step frees, and whichever overlay is active. The touch
 * handlers share the buttonStates map: touchDown marks a button pressed and applies piece moves at
 * once, while touchUp fires menu actions on release and clears the pressed flags.
 */
package com.evvezo.wordtet.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.WordTetGame;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.model.Session;
import com.evvezo.wordtet.model.TutorialMove;
import com.evvezo.wordtet.tetromino.Board;
import com.evvezo.wordtet.tetromino.Button;
import com.evvezo.wordtet.tetromino.JTetromino;
import com.evvezo.wordtet.tetromino.Label;
import com.evvezo.wordtet.tetromino.LTetromino;
import com.evvezo.wordtet.tetromino.LinePiece;
import com.evvezo.wordtet.tetromino.OTetromino;
import com.evvezo.wordtet.tetromino.STetromino;
import com.evvezo.wordtet.tetromino.TTetromino;
import com.evvezo.wordtet.tetromino.Tetromino;
import com.evvezo.wordtet.tetromino.TutorialStep;
import com.evvezo.wordtet.tetromino.ZTetromino;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * designWidth, designHeight, scaleX, scaleY and setScreenName are not declared in this class, so
 * they come from GameScreen. scaleX and scaleY multiply design-space coordinates throughout draw.
 */
public class TutorialPlayScreen extends GameScreen {


    /**
     * Set true in the constructor and false just before each switch to another screen through
     * setScreenName.
     */
    private Boolean running;
    /**
     * Limits the "solve" sound to one play per screen, once the session high score passes the
     * stored best.
     */
    private boolean solvePlayed;
    private SpriteBatch batch;

    private Session state;
    private Board board;
    private ArrayList<Tetromino> pieces;
    /**
     * Starts at 0. The game-over branch of update raises it to 1 on its first frame, so the
     * game-over sound and score submission happen once.
     */
    private int lives;
    private Label wordLabel;
    private Label gameoverTitle;
    private Label wordCountLabel;
    private Label levelLabel;
    private Label levelNoLabel;
    private Label pointsLabel;
    private Label levelNameLabel;
    private Label levelScoreLabel;
    private Label jokerClearLabel;
    private Label jokerPassLabel;
    /**
     * Seconds left before the next automatic one-step drop. It is reloaded from the chapter drop
     * interval whenever it reaches zero or below.
     */
    private float dropTimer;
    /**
     * Countdown between repeated moves while a direction is held. It falls by the frame delta and
     * is reset to 0.1 after each repeat.
     */
    private float moveDelay;
    /**
     * A value of 0 means no touch is held. touchDown seeds it with the frame delta so it becomes
     * non-zero, handleHeldInput keeps adding to it, and touchUp resets it to 0.
     */
    private float holdTime;
    /**
     * Compared with previousLevel in update to detect that selectCurrentChapter moved the session
     * to another chapter.
     */
    private int currentLevel;
    private int previousLevel;
    /**
     * Makes the level-up setup in update (ad, banner, fresh random pieces) run only on the first
     * frame of the overlay. It is cleared again once play resumes.
     */
    private boolean levelUpShown;
    /**
     * Piece shown in the preview box. It becomes the active piece, index 0 of pieces, when the
     * current piece is replaced.
     */
    private Tetromino nextPiece;

    /**
     * Animation phase of the hand pointer, swept by draw between 0 and about 1. pulseDown tells
     * which way the phase is moving.
     */
    private float pulse = 0f;
    private boolean pulseDown = false;
    /**
     * Tip balloons, shown one at a time from the head of the list. touchUp removes the head when
     * its checkTouch accepts the release. While the list is non-empty, updateBlockFlags blocks
     * every control.
     */
    private ArrayList<TutorialStep> tutorialTips;
    /**
     * Pointer drawn next to the control the current tutorial step frees; draw chooses its sprite
     * and position.
     */
    private TutorialStep tutorialHand;
    /**
     * One block flag per control; touchDown and handleHeldInput ignore a blocked control.
     * updateBlockFlags recomputes the flags from the head tutorial step, and update clears them
     * when no steps remain.
     */
    private boolean leftBlocked;
    private boolean rightBlocked;
    private boolean downBlocked;
    private boolean rotateBlocked;
    private boolean changeBlocked;
    private boolean actionBlocked;
    /**
     * Copied from the head step's isMoving in update and cleared on every touchDown. While true,
     * the automatic drop is skipped and the hand is drawn.
     */
    private boolean landed;
    /**
     * Scripted instructions in the same order as the scripted pieces, with the head as the current
     * one. The head is removed when a moveDown leaves the active piece with isLanded false.
     */
    private ArrayList<TutorialMove> tutorialSteps;
    /**
     * Shows the save message inside the pause overlay. A successful save-score release sets it,
     * and the start of the next touchUp clears it.
     */
    private boolean saved;
    private Label saveMessage;
    private OrthographicCamera camera;
    /**
     * Keyed by control name. Most controls have a plain entry and an "Active" entry, and draw
     * shows the Active one while buttonStates holds true for that name.
     */
    private HashMap<String, Button> buttons;
    private HashMap<String, Boolean> buttonStates;
    private HashMap<String, Label> labels;
    /**
     * Order matters here. Buttons must exist before anything reads buttonStates, and the board
     * must exist before setupTutorial builds pieces on it. setupTutorial must run before
     * updateBlockFlags, which reads tutorialSteps, and tutorialSteps stays null until
     * setupTutorial creates it.
     */
    public TutorialPlayScreen(final WordTetGame game) {
        super(game);
        // Input events go straight to this screen's keyDown, keyUp and touch methods.
        Gdx.input.setInputProcessor(this);
        // With the back key caught, a back press reaches keyUp, which opens the pause menu instead
        // of leaving it to the platform's default handling.
        Gdx.input.setCatchBackKey(true);
        setRunning(true);

        camera = new OrthographicCamera(designWidth, designHeight);
        // With y pointing down, drawing coordinates grow downward from the top-left corner.
        camera.setToOrtho(true, designWidth, designHeight);
        game.platformServices.setBannerVisible(false);
        buttons = new HashMap<>();
        buttonStates = new HashMap<>();
        labels = new HashMap<>();
        tutorialTips = new ArrayList<>();
        setPieces(new ArrayList<Tetromino>());
        setBatch(new SpriteBatch());
        Assets.reloadLevels();
        setState(new Session(0, "alphatet", 0));
        // Starting unfinished sends update down the play branch rather than the game-over branch.
        this.getState().setFinished(false);
        this.setSaved(false);
        createButtons();
        createLabels();
        setBoard(new Board(getBatch(), 15, 14, getState()));
        // Zero lives lets the game-over branch in update run its one-time work.
        setLives(0);
        setSolvePlayed(false);
        // Starts a full drop interval, so the first piece is not moved down on the first frame.
        setDropTimer(getState().getChapter().getDropInterval());
        setMoveDelay(0.2f);
        setHoldTime(0f);
        setupTutorial();
        updateBlockFlags();
        // Puts the first scripted piece into play; the second one becomes the preview two lines
        // below.
        getPieces().get(0).land();
        // Both start at level 1; update overwrites previousLevel with the chapter's level on every
        // frame.
        setPreviousLevel(1);
        setCurrentLevel(1);
        nextPiece = getPieces().get(1);
        levelUpShown = false;
        // The music changes only when sound is on; otherwise the menu music is left as it is.
        if (Assets.prefs.getBoolean("soundon")) {
            Assets.musics.get("menu").stop();
            Assets.musics.get("play").play();
        }
        game.playStarted = true;
        game.screenCount++;
    }

    public Label getSaveMessage()
    {
        return saveMessage;
    }

    public boolean isSaved()
    {
        return saved;
    }

    public Label getLevelNoLabel()
    {
        return this.levelNoLabel;
    }

    public Label getJokerClearLabel()
    {
        return this.jokerClearLabel;
    }

    public Label getJokerPassLabel() {
        return this.jokerPassLabel;
    }

    private void drawNextPiece()
    {
        int x,y;
        if(nextPiece.getLetter() == 'I')
        {
            x = -115;   y = 600;
        } else if(nextPiece.getLetter() == 'O')
        {
            x = -90;    y = 610;
        } else
        {
            x = -105;   y = 610;
        }
        getBatch().draw(nextPiece.getTiles()[0].getSprite(), (scaleX * x) + nextPiece.getTiles()[0].getRow() * 26 * scaleX, (scaleY * y) + nextPiece.getTiles()[0].getCol()*26* scaleY, 25 * scaleX, 25 * scaleY);
        getBatch().draw(nextPiece.getTiles()[1].getSprite(), (scaleX * x) + nextPiece.getTiles()[1].getRow() * 26 * scaleX, (scaleY * y) + nextPiece.getTiles()[1].getCol()*26* scaleY, 25 * scaleX, 25 * scaleY);
        getBatch().draw(nextPiece.getTiles()[2].getSprite(), (scaleX * x) + nextPiece.getTiles()[2].getRow() * 26 * scaleX, (scaleY * y) + nextPiece.getTiles()[2].getCol()*26* scaleY, 25 * scaleX, 25 * scaleY);
        getBatch().draw(nextPiece.getTiles()[3].getSprite(), (x * scaleX) + nextPiece.getTiles()[3].getRow() * 26 * scaleX, (y * scaleY) + nextPiece.getTiles()[3].getCol()*26* scaleY, 25 * scaleX, 25 * scaleY);

    }

    /**
     * Repeats a held direction once the hold has lasted more than 0.5 s and moveDelay has run
     * below zero, then waits 0.1 s before the next repeat. moveDelay keeps falling by delta even
     * when nothing is held, so the first repeat comes as soon as the hold passes 0.5 s. At 60
     * frames a second, later repeats come about every sixth or seventh frame. Several held
     * directions can move in the same repeat.
     */
    private void handleHeldInput(float delta) {
        // Movement repeat logic for held input
        if(getHoldTime() != 0f)
        {
            // A zero hold time means no touch is down, so the timer only grows between touchDown
            // and touchUp.
            setHoldTime(getHoldTime() + Gdx.graphics.getDeltaTime());
        }
        float moveInterval = 0.1f;
        if (getMoveDelay() < 0 && getHoldTime() > 0.5f) {
            // Held moves obey the same block flags as taps and need the active piece to report
            // isLanded.
            if (getButtonStates().get("down") && !downBlocked && !getPieces().isEmpty() && getPieces().get(0).isLanded()) {
                getPieces().get(0).moveDown();
                // A held down move that ends the piece also retires the head tutorial step, as a
                // tapped down move does in touchDown.
                if(!getPieces().get(0).isLanded() && tutorialSteps.size() > 0)
                {
                    tutorialSteps.remove(0);
                }
            }
            if (getButtonStates().get("left") && !leftBlocked && !getPieces().isEmpty() && getPieces().get(0).isLanded()) {
                // Counts the move against the current step. The result is clamped at zero, so
                // repeats cannot drive the remaining count negative.
                if(tutorialSteps.size() > 0 && tutorialSteps.get(0) != null && !tutorialSteps.get(0).isFinished()) {
                    int left = tutorialSteps.get(0).getLeftMoves() - 1;
                    tutorialSteps.get(0).setLeftMoves(left < 0 ? 0 : left);
                }
                getPieces().get(0).moveLeft();
            }
            if (getButtonStates().get("right") && !rightBlocked && !getPieces().isEmpty() && getPieces().get(0).isLanded()) {
                if(tutorialSteps.size() > 0 && tutorialSteps.get(0) != null && !tutorialSteps.get(0).isFinished()) {
                    int right = tutorialSteps.get(0).getRightMoves() - 1;
                    tutorialSteps.get(0).setRightMoves(right < 0 ? 0 : right);
                }
                getPieces().get(0).moveRight();
            }
            setMoveDelay(moveInterval);
        } else {
            setMoveDelay(getMoveDelay() - delta);
        }
    }

    /**
     * Per-frame logic. After refreshing the tutorial step and the block flags, it runs one of
     * three modes: paused, where nothing advances; playing; or finished, which fills the game-over
     * panel. While playing, a chapter change opens the level-up overlay, and the method then
     * returns early on each frame until the overlay is dismissed. Otherwise the board animation,
     * the drop timer and the spawn or lock of the active piece run in that order.
     */
    @Override
    public void update(float delta)
    {
        game.timeAccumulator += Gdx.graphics.getDeltaTime();
        getBatch().setProjectionMatrix(camera.combined);

        // Captured before selectCurrentChapter runs below, so a chapter change during this frame
        // shows up as currentLevel differing from previousLevel.
        setPreviousLevel(getState().getChapter().getLevelNumber());


        if(!getState().isHasStarted())
        {
            // Level numbers start at 1, so level 1 reads levelColors[0]. The high-score label is
            // recoloured on each frame outside the level-up overlay.
            getLevelScoreLabel().setTextAndColor(String.valueOf(getState().getHighScore()), Assets.levelColors[getState().getChapter().getLevelNumber() - 1]);
            getLevelNameLabel().setColorHex(Assets.levelColors[getState().getChapter().getLevelNumber() - 1]);
        }

        if(tutorialSteps.size() > 0) {
            // The head step decides both whether automatic dropping pauses (through landed) and
            // which controls are unblocked.
            if(tutorialSteps.get(0) != null && !tutorialSteps.get(0).isFinished()) {
                tutorialSteps.get(0).updateDirection();
                landed = tutorialSteps.get(0).isMoving();
                updateBlockFlags();
            }
        } else
        {
            // With no steps left, the tutorial stops gating input and every control is free.
            downBlocked = false;
            leftBlocked = false;
            rightBlocked = false;
            rotateBlocked = false;
            changeBlocked = false;
            actionBlocked = false;
        }
        // While paused nothing in the game advances. The banner is shown unless a level-up overlay
        // has already been set up.
        if(getButtonStates().get("pause"))
        {
            if(!levelUpShown)
            {
                this.game.platformServices.setBannerVisible(true);
            }
        } else if(!getState().isFinished())
        {
            // Held directions are processed first, even on a frame that then opens the level-up
            // overlay.
            handleHeldInput(delta);

            if(!getState().isHasStarted()) {
                // selectCurrentChapter may move the session to the next chapter. A change in level
                // number sets hasStarted below, which is what opens the level-up overlay.
                getState().selectCurrentChapter();
                setCurrentLevel(getState().getChapter().getLevelNumber());
                if (getCurrentLevel() != getPreviousLevel()) {
                    // A new best is submitted to the leaderboard when a game-services session is
                    // active, and is written locally either way.
                    if (getState().getHighScore() > Assets.highScore.getScore()) {
                        if (game.gameServices.isSessionActive()) {
                            game.gameServices.submitToLeaderboard(game.leaderboardId, getState().getHighScore(), game.gameServices.getPlayerDisplayName());
                        }
                        saveHighScore(getState().getLevelNumber(), getState().getChapterPoints(), getState().getTotalPoints(), getState().getHighScore());
                    }
                    getState().setHasStarted(true);
                    // The play music pauses behind the overlay; the level-up continue button
                    // resumes it.
                    Assets.musics.get("play").pause();
                    playSound("levelUp", 0.2f);
                }
            }
            if(getState().isHasStarted()) {
                // Records the highest level number reached, together with the score at that
                // moment, and flushes at once so the values persist.
                if(!Assets.prefs.contains("lastHighLevel") || Assets.prefs.getInteger("lastHighLevel") < getState().getChapter().getLevelNumber())
                {
                    Assets.prefs.putInteger("lastHighLevel", getState().getChapter().getLevelNumber());
                    Assets.prefs.putInteger("lastHighPoint", getState().getHighScore());
                    Assets.prefs.flush();
                }
                if(!levelUpShown)
                {
                    // The interstitial is shown only once the recorded highest level is above 4.
                    if(Assets.prefs.contains("lastHighLevel") && Assets.prefs.getInteger("lastHighLevel") > 4)
                    {
                        this.game.platformServices.showInterstitialAd();
                    }
                    // One-time setup for this overlay. Any remaining scripted pieces are
                    // discarded, and play continues with a random active piece and a random
                    // preview.
                    game.timeAccumulator = 0;
                    levelUpShown = true;
                    this.game.platformServices.setBannerVisible(true);
                    nextPiece = createRandomPiece();
                    getPieces().clear();
                    getPieces().add(nextPiece);
                    nextPiece = createRandomPiece();
                }
                // The board keeps animating its fill under the overlay; returning here skips
                // dropping and spawning.
                getBoard().fillWithTiles(delta);
                return;
            }
            // The overlay is gone, so the one-time setup is re-armed for the next level-up and the
            // banner is hidden during play.
            levelUpShown = false;
            this.game.platformServices.setBannerVisible(false);
            if (!getState().isFinished()) {
                if (getBoard().isRunning()) {
                    // Board actions run as a timed animation: handleAction runs on each frame
                    // while speed counts down by the frame time. When the time runs out, phase 1
                    // refills the active row and any other phase clears matches, and then the
                    // board stops.
                    if (getBoard().getSpeed() <= 0) {

                        if (getBoard().getPhase() == 1) {
                            getBoard().refillRow(getBoard().getActiveRow());
                        } else {
                            getBoard().clearMatches();
                        }
                        getBoard().setRunning(false, 0);
                    } else {
                        getBoard().handleAction();
                        getBoard().setSpeed(getBoard().getSpeed() - Gdx.graphics.getDeltaTime());
                    }
                } else {
                    // Fires on the first frame that the session high score passes the stored best.
                    if (!solvePlayed && Assets.highScore.getScore() < getState().getHighScore()) {
                        playSound("solve", 0.3f);
                        setSolvePlayed(true);
                    }
                    // Example: word 3 of a 10-word chapter shows "(3/10)" in the progress label.
                    getWordLabel().setTextAndColor(getState().getLevel().getWord(), Assets.levelColors[getState().getChapter().getLevelNumber() - 1]);
                    getLevelNoLabel().setTextAndColor("("+getState().getLevel().getWordNumber()+"/"+getState().getChapter().getWordCount()+")", Assets.levelColors[getState().getChapter().getLevelNumber() - 1]);
                    // Match checking runs only while no board animation is in progress, that is,
                    // in this else branch.
                    getBoard().checkMatches(delta, getState().getChapter(), getState().getLevel());
                    // When the timer reaches zero, it is reloaded and the active piece moves down
                    // one step.
                    if(getDropTimer() <= 0)
                    {
                        setDropTimer(getState().getChapter().getDropInterval());
                        if (!getPieces().isEmpty()) {
                            // No automatic drop happens while the head step reports isMoving,
                            // which leaves the player time to make the instructed move.
                            if (!landed) {
                                // Skipped while down has been held for more than 0.5 s, because
                                // handleHeldInput is already moving the piece down.
                                if(!(getHoldTime() > 0.5f && getButtonStates().get("down")))
                                {
                                    getPieces().get(0).moveDown();
                                }
                                // The piece reports isLanded false after this step, so it is
                                // finished and its tutorial step is dropped.
                                if(!getPieces().get(0).isLanded() && tutorialSteps.size() > 0)
                                {
                                    tutorialSteps.remove(0);
                                }
                            }
                        }
                    } else
                        setDropTimer(getDropTimer() - Gdx.graphics.getDeltaTime());

                    // With no active piece, the preview spawns only if cells [0][3] to [0][5] are
                    // free. Spawning also needs getMaxX above 0 and cells [1][3] to [1][5] free;
                    // failing either ends the session and empties the list.
                    if (getPieces().isEmpty()) {
                        if (getBoard().getGrid()[0][3].getOwner() == null && getBoard().getGrid()[0][4].getOwner() == null && getBoard().getGrid()[0][5].getOwner() == null) {
                            getPieces().add(nextPiece);
                            nextPiece = createRandomPiece();
                            getBoard().setPaused(false);
                            if (getPieces().get(0).getMaxX() > 0 && getBoard().getGrid()[1][3].getOwner() == null && getBoard().getGrid()[1][4].getOwner() == null && getBoard().getGrid()[1][5].getOwner() == null) {
                                getBoard().setPaused(false);
                            }
                            else
                            {
                                getState().setFinished(true);
                                getPieces().clear();
                            }
                        } else
                        {
                            getState().setFinished(true);
                        }
                        // There is nothing to put into play this frame.
                        if(getPieces().isEmpty())
                        {
                            return;
                        }
                    } else {
                        // The active piece is still in play: lockToBoard runs on each frame, and
                        // the early return skips the land call at the end.
                        if (getPieces().get(0).isLanded()) {
                            getPieces().get(0).lockToBoard(delta);
                            return;
                        } else if (getBoard().getGrid()[0][3].getOwner() == null && getBoard().getGrid()[0][4].getOwner() == null && getBoard().getGrid()[0][5].getOwner() == null) {
                            // The active piece is finished and the spawn cells are free, so the
                            // next piece replaces it. Trace with scripted pieces [A, B, C]:
                            // nextPiece becomes B, set gives [B, B, C], remove gives [B, C], and C
                            // becomes the preview. With only [A] left, the current preview
                            // replaces A and a random piece becomes the new preview.
                            if(getPieces().size() > 1)
                            {
                                nextPiece = getPieces().get(1);
                            }
                            getPieces().set(0, nextPiece);
                            if(getPieces().size() > 1)
                            {
                                getPieces().remove(1);
                            }
                            if(getPieces().size() > 1)
                            {
                                nextPiece = getPieces().get(1);
                            } else nextPiece = createRandomPiece();
                            getBoard().setPaused(false);
                            if (getPieces().get(0).getMaxX() > 0 && getBoard().getGrid()[1][3].getOwner() == null && getBoard().getGrid()[1][4].getOwner() == null && getBoard().getGrid()[1][5].getOwner() == null) {
                                getBoard().setPaused(false);
                            }
                            else
                            {
                                getState().setFinished(true);
                                getPieces().clear();
                            }
                        } else
                        {
                            // The spawn cells are occupied, so the session ends.
                            getState().setFinished(true);
                        }
                        if(getPieces().isEmpty())
                        {

                            return;
                        }
                    }
                    // Marks the newly placed piece as in play, so input and lockToBoard act on it.
                    getPieces().get(0).land();
                }
            }
        } else
        {
            // Game over. The panel text is placed again on each frame, and the lives gate below
            // keeps the saving to a single run.
            this.game.platformServices.setBannerVisible(true);
            Assets.musics.get("play").stop();
            getGameoverTitle().setFont(Assets.font72);
            getGameoverTitle().layoutText(Assets.translations.get(game.language).get("gameover"));
            getPointsLabel().placeText(String.valueOf(getState().getHighScore()), "5A5757", 262, 218);
            // The level label falls back to the session's own level number when no chapter is set.
            if(getState().getChapter() != null)
            {
                getLevelLabel().placeText(String.valueOf(getState().getChapter().getLevelNumber()), "5A5757", 328, 100);
            } else
            {
                getLevelLabel().placeText(String.valueOf(getState().getLevelNumber()), "5A5757", 328, 100);
            }
            getWordCountLabel().placeText(String.valueOf(getState().getChapterPoints()+""), "5A5757", 328, 100);
            // lives goes from 0 to 1 here, so this block runs only on the first game-over frame.
            if(getLives() <= 0)
            {
                playSound("gameover", 0.3f);
                setLives(getLives() + 1);
                if (getState().getHighScore() > Assets.highScore.getScore()) {
                    if (game.gameServices.isSessionActive()) {
                        game.gameServices.submitToLeaderboard(game.leaderboardId, getState().getHighScore(), game.gameServices.getPlayerDisplayName());
                    }
                    saveHighScore(getState().getLevelNumber(), getState().getChapterPoints(), getState().getTotalPoints(), getState().getHighScore());
                }
            }
        }

    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    /**
     * Writes the four values under the high* preference keys and flushes them. It then reads them
     * back into Assets.highScore, so the in-memory best matches what was stored. levelNumber goes
     * to highLevel, levelPoints to highWord, totalPoints to highLine and highScore to highScore.
     */
    public void saveHighScore(int levelNumber, int levelPoints, int totalPoints, int highScore)
    {
        Assets.prefs.putInteger("highLevel", levelNumber);
        Assets.prefs.putInteger("highWord", levelPoints);
        Assets.prefs.putInteger("highLine", totalPoints);
        Assets.prefs.putInteger("highScore", highScore);
        Assets.prefs.flush();
        Assets.highScore.setScore(Assets.prefs.getInteger("highScore"));
        Assets.highScore.setWordCount(Assets.prefs.getInteger("highWord"));
        Assets.highScore.setLineCount(Assets.prefs.getInteger("highLine"));
        Assets.highScore.setLevel(Assets.prefs.getInteger("highLevel"));
    }

    public void setBatch(SpriteBatch batch) {
        this.batch = batch;
    }
    public void setState(Session state) {
        this.state = state;
    }
    public void setWordLabel(Label wordLabel) {
        this.wordLabel = wordLabel;
    }
    public void setBoard(Board board) {
        this.board = board;
    }
    /**
     * Plays the named sound at the given volume, but only when the soundon preference is set.
     */
    public void playSound(String key, float volume)
    {
        if(Assets.prefs.getBoolean("soundon")) {
            Sound sound = Assets.sounds.get(key);
            sound.play(volume);
        }
    }
    public void setPieces(ArrayList<Tetromino> pieces) {
        this.pieces = pieces;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public boolean isTransparent()
    {
        return false;
    }

    /**
     * Draws one frame inside a single begin/end pair. Layers go from back to front: background,
     * bottom bar and level badge, word bar, labels, controls, joker counters, board tiles,
     * next-piece preview, tutorial tip and hand, then the pause, level-up and game-over overlays.
     * Later overlays cover earlier ones.
     */
    @Override
    public void draw(float delta)
    {
        getBatch().begin();

        getBatch().draw(Assets.bgSprite, 0, 0, designWidth, designHeight);

        getBatch().draw(Assets.bottomBarSprite, 0, 586 * scaleY, 330 * scaleX, 108 * scaleY);
        int index;
        // During the level-up overlay the chapter has already advanced, so the bar keeps showing
        // the previous badge. Example: a new chapter at level 3 gives index 1 here, while the
        // overlay draws index 2.
        if(getState().isHasStarted())
        {
            index = getState().getChapter().getLevelNumber() - 2;
        } else index = getState().getChapter().getLevelNumber() - 1;
        getBatch().draw(Assets.levelSprites[index], 228 * scaleX, 590 * scaleY, 90 * scaleX, 101 * scaleY);

        // The word bar is centred using the real window width rather than designWidth.
        getBatch().draw(Assets.wordBarSprite, (Gdx.graphics.getWidth() - 182 * scaleX) / 2, 0, 182 * scaleX, 78 * scaleY);

        updateLabels(delta);
        drawControls(delta);

        getBatch().draw(Assets.popupSprites.get("jokerCounterFrame"), 8 * scaleX, 7 * scaleY, 19 * scaleX, 19 * scaleY);

        // The counters are re-placed on each frame so joker changes show immediately.
        getJokerClearLabel().placeText(String.valueOf(getState().getClearBoardJokers()), "8E0B0B",8,19);
        getJokerClearLabel().draw(delta);

        getBatch().draw(Assets.popupSprites.get("jokerCounterFrame"), 82 * scaleX, 7 * scaleY, 19 * scaleX, 19 * scaleY);

        getJokerPassLabel().placeText(String.valueOf(getState().getPassWordJokers()), "8E0B0B",82,19);
        getJokerPassLabel().draw(delta);

        getBoard().updateTiles(delta);

            drawNextPiece();

        // The hand and the current tip are shown while the head step reports isMoving or asks for
        // a down move.
        if(landed || (tutorialSteps.size() > 0 && tutorialSteps.get(0).getDirection() == "down") )
        {
            // Pulse cycle: while rising, the font is white below 0.5 and light gray above; while
            // falling, it is white above 0.5 and light gray below. So the colour flips about every
            // 0.5 s: 0 to 0.5 white, 0.5 to 1 gray, 1 to 0.5 white, 0.5 to 0 gray.
            if(!pulseDown) {
                if (pulse < 1)
                {
                    pulse += delta;
                } else
                {
                    pulseDown = !pulseDown;
                }
                if (pulse < 0.5f) {
                    this.tutorialHand.getLabel().getFont().setColor(Color.WHITE);
                } else {
                    this.tutorialHand.getLabel().getFont().setColor(Color.LIGHT_GRAY);
                }
            } else
            {
                if(pulse > 0) {
                    pulse -= delta;
                } else
                {
                    pulseDown = !pulseDown;
                }
                if (pulse > 0.5f) {
                    this.tutorialHand.getLabel().getFont().setColor(Color.WHITE);
                } else {
                    this.tutorialHand.getLabel().getFont().setColor(Color.LIGHT_GRAY);
                }
            }
            // Only the head tip is shown; touchUp removes it to reveal the next one.
            if(tutorialTips.size() > 0)
            {
                tutorialTips.get(0).render(delta);
            }
            // The hand points at the first free control in this order: left, then right. When down
            // is blocked it points at change or rotate, and when down is free it points at down.
            // With no steps left every flag is false, so it points at left.
            boolean showHand = true;
            if(!leftBlocked)
            {
                this.tutorialHand.setSprite(Assets.balloonSprites.get("down-left"));
                this.tutorialHand.setPosition(0, 620);
            } else if(!rightBlocked)
            {
                this.tutorialHand.setSprite(Assets.balloonSprites.get("down-right"));
                this.tutorialHand.setPosition(210, 620);
            } else if(downBlocked)
            {
                if(!changeBlocked)
                {
                    this.tutorialHand.setSprite(Assets.balloonSprites.get("bottom-right"));
                    this.tutorialHand.setPosition(260, 580);
                } else if(!rotateBlocked)
                {
                    this.tutorialHand.setSprite(Assets.balloonSprites.get("bottom-right"));
                    this.tutorialHand.setPosition(270, 680);
                } else
                {
                    // every control is blocked, so there is nothing to point at
                    showHand = false;
                }
            } else
            {
                this.tutorialHand.setSprite(Assets.balloonSprites.get("down-left"));
                this.tutorialHand.setPosition(110, 620);
            }
            if(showHand)
            {
                // The pulse adds up to 10 units to both margins, so the hand bobs as it blinks.
                this.tutorialHand.drawAt(delta, this.tutorialHand.getPosX(), this.tutorialHand.getPosY(), this.tutorialHand.getMarginX() + pulse * 10, this.tutorialHand.getMarginY() + pulse * 10);
            }
        }


        // Pause overlay: a dimmed background, the menu buttons and, after a save, the
        // confirmation.
        if(getButtonStates().get("pause"))
        {
            getBatch().draw(Assets.popupSprites.get("pauseBg"),0,0,designWidth,designHeight);
            drawPauseMenu(delta);
            if(isSaved()) {
                getSaveMessage().draw(delta);
            }
        }

        // The level-up overlay shows the new level's badge at index level - 1.
        if(getState().isHasStarted())
        {
            getBatch().draw(Assets.popupSprites.get("pauseBg"),0,0,designWidth,designHeight);
            getBatch().draw(Assets.popupSprites.get("levelupBg"), 0,0,480 * scaleX,537 * scaleY);
            getBatch().draw(Assets.levelSprites[getState().getChapter().getLevelNumber() - 1], 204 * scaleX, 387 * scaleY, 90 * scaleX, 101 * scaleY);
            drawLevelUpMenu(delta);
        }
        // The game-over panel is drawn last, so it covers everything else.
        if(getState().isFinished())
        {
            getBatch().draw(Assets.gameoverBgSprite,0,0,designWidth,designHeight);
            getGameoverTitle().draw(delta);
            getBatch().draw(Assets.popupSprites.get("gameoverLevel"), 0,187 * scaleY,444*scaleX,68*scaleY);
            getBatch().draw(Assets.popupSprites.get("gameoverWord"), 0*scaleX,272 * scaleY,444*scaleX,68*scaleY);
            getBatch().draw(Assets.popupSprites.get("gameoverScore"), 248*scaleX,353 * scaleY,236*scaleX,68*scaleY);

            getWordCountLabel().draw(delta);
            getLevelLabel().draw(delta);
            getPointsLabel().draw(delta);

            (getButtonStates().get("start")
                    ? getButtons().get("startActive") : getButtons().get("start")).drawWithBatch(getBatch(), delta);

            (getButtonStates().get("gomenu")
                    ? getButtons().get("gomenuActive") : getButtons().get("gomenu")).drawWithBatch(getBatch(), delta);
        }

        getBatch().end();
    }
    public void setPreviousLevel(int previousLevel) {
        this.previousLevel = previousLevel;
    }
    public void setGameoverTitle(Label gameoverTitle) {
        this.gameoverTitle = gameoverTitle;
    }
    public void setSolvePlayed(boolean solvePlayed) {
        this.solvePlayed = solvePlayed;
    }
    /**
     * Turns the head step's direction into block flags that free just one control. rotate frees
     * rotate and shuffle frees change, while left, right and down each free their own control. A
     * direction outside these five leaves the flags as they were. While tips remain, every control
     * is blocked regardless, and with no steps every control is free.
     */
    public void updateBlockFlags()
    {
        if(tutorialSteps.size() > 0 && tutorialSteps.get(0) != null ) {

            if (tutorialSteps.get(0).getDirection() == "rotate") {
                downBlocked = true;
                leftBlocked = true;
                rightBlocked = true;
                rotateBlocked = false;
                changeBlocked = true;
                actionBlocked = true;
            } else if (tutorialSteps.get(0).getDirection() == "shuffle") {
                downBlocked = true;
                leftBlocked = true;
                rightBlocked = true;
                rotateBlocked = true;
                changeBlocked = false;
                actionBlocked = true;
            } else if (tutorialSteps.get(0).getDirection() == "left") {
                downBlocked = true;
                leftBlocked = false;
                rightBlocked = true;
                rotateBlocked = true;
                changeBlocked = true;
                actionBlocked = true;
            } else if (tutorialSteps.get(0).getDirection() == "right") {
                downBlocked = true;
                leftBlocked = true;
                rightBlocked = false;
                rotateBlocked = true;
                changeBlocked = true;
                actionBlocked = true;
            } else if (tutorialSteps.get(0).getDirection() == "down") {
                downBlocked = false;
                leftBlocked = true;
                rightBlocked = true;
                rotateBlocked = true;
                changeBlocked = true;
                actionBlocked = true;
            }
            if(tutorialTips.size() > 0)
            {
                downBlocked = true;
                leftBlocked = true;
                rightBlocked = true;
                rotateBlocked = true;
                changeBlocked = true;
                actionBlocked = true;
            }
        } else
        {
            downBlocked = false;
            leftBlocked = false;
            rightBlocked = false;
            rotateBlocked = false;
            changeBlocked = false;
            actionBlocked = false;
        }

    }

    /**
     * Draws the four header labels; update sets their text and colour.
     */
    public void updateLabels(float delta)
    {
        getWordLabel().draw(delta);
        getLevelNoLabel().draw(delta);
        getLevelScoreLabel().draw(delta);
        getLevelNameLabel().draw(delta);

    }
    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }
    public void setWordCountLabel(Label wordCountLabel) {
        this.wordCountLabel = wordCountLabel;
    }
    /**
     * Builds the scripted round: six pieces are added to pieces, each paired by index with a
     * TutorialMove, so the head step is the instruction for the head piece. It then overwrites
     * four tile values and sprites in pieces 2, 3 and 5. One set of letter values is used when the
     * saved puzzle language is "tur", or, with no saved puzzle language, when the game language is
     * "tr"; another set is used otherwise. Last, it creates the hand and the seven tips in display
     * order.
     */
    public void setupTutorial()
    {
        tutorialSteps = new ArrayList<TutorialMove>();
        getPieces().add(new TTetromino(getBatch(), getBoard(), 'T', getState().getLevel()));
        tutorialSteps.add(new TutorialMove(5,0,2,0, "rotate"));
        getPieces().add(new LinePiece(getBatch(), getBoard(), 'I', getState().getLevel()));
        tutorialSteps.add(new TutorialMove(2,0,0,2, "shuffle"));
        getPieces().add(new JTetromino(getBatch(), getBoard(), 'L', getState().getLevel()));
        tutorialSteps.add(new TutorialMove(0,2,0,0, "right"));
        getPieces().add(new OTetromino(getBatch(), getBoard(), 'O', getState().getLevel()));
        tutorialSteps.add(new TutorialMove(0,5,0,0, "right"));
        getPieces().add(new LTetromino(getBatch(), getBoard(), 'J', getState().getLevel()));
        tutorialSteps.add(new TutorialMove(0,7,3,0, "right"));
        getPieces().add(new JTetromino(getBatch(), getBoard(), 'L', getState().getLevel()));
        tutorialSteps.add(new TutorialMove(0,3,2,1, "rotate"));

        // Compared below against the saved puzzlelang preference.
        String language = "";
        if(!Assets.prefs.contains("puzzlelang"))
        {
            if(game.language == "" || game.language != "tr")
            {
                // Tile 3 of the third piece, tiles 0 and 1 of the fourth and tile 2 of the sixth
                // get fixed values, each paired with its matching alphabet sprite.
                getPieces().get(2).getTiles()[3].setValue(14);
                getPieces().get(2).getTiles()[3].setSprite(Assets.getAlphabetSprite(14));
                getPieces().get(3).getTiles()[0].setValue(17);
                getPieces().get(3).getTiles()[0].setSprite(Assets.getAlphabetSprite(17));
                getPieces().get(3).getTiles()[1].setValue(3);
                getPieces().get(3).getTiles()[1].setSprite(Assets.getAlphabetSprite(3));
                getPieces().get(5).getTiles()[2].setValue(22);
                getPieces().get(5).getTiles()[2].setSprite(Assets.getAlphabetSprite(22));
            } else
            {
                getPieces().get(2).getTiles()[3].setValue(13);
                getPieces().get(2).getTiles()[3].setSprite(Assets.getAlphabetSprite(13));
                getPieces().get(3).getTiles()[0].setValue(24);
                getPieces().get(3).getTiles()[0].setSprite(Assets.getAlphabetSprite(24));
                getPieces().get(3).getTiles()[1].setValue(14);
                getPieces().get(3).getTiles()[1].setSprite(Assets.getAlphabetSprite(14));
                getPieces().get(5).getTiles()[2].setValue(17);
                getPieces().get(5).getTiles()[2].setSprite(Assets.getAlphabetSprite(17));
            }
        } else
        {
            language = "tur";
            if(Assets.prefs.getString("puzzlelang").equals(language))
            {
                getPieces().get(2).getTiles()[3].setValue(13);
                getPieces().get(2).getTiles()[3].setSprite(Assets.getAlphabetSprite(13));
                getPieces().get(3).getTiles()[0].setValue(24);
                getPieces().get(3).getTiles()[0].setSprite(Assets.getAlphabetSprite(24));
                getPieces().get(3).getTiles()[1].setValue(14);
                getPieces().get(3).getTiles()[1].setSprite(Assets.getAlphabetSprite(14));
                getPieces().get(5).getTiles()[2].setValue(17);
                getPieces().get(5).getTiles()[2].setSprite(Assets.getAlphabetSprite(17));
            } else
            {
                getPieces().get(2).getTiles()[3].setValue(14);
                getPieces().get(2).getTiles()[3].setSprite(Assets.getAlphabetSprite(14));
                getPieces().get(3).getTiles()[0].setValue(17);
                getPieces().get(3).getTiles()[0].setSprite(Assets.getAlphabetSprite(17));
                getPieces().get(3).getTiles()[1].setValue(3);
                getPieces().get(3).getTiles()[1].setSprite(Assets.getAlphabetSprite(3));
                getPieces().get(5).getTiles()[2].setValue(22);
                getPieces().get(5).getTiles()[2].setSprite(Assets.getAlphabetSprite(22));
            }
        }
        // The hand is a TutorialStep carrying the translated "touch" text.
        tutorialHand = new TutorialStep(getBatch(), "touch-it", 0,0,165,120, Assets.translations.get(game.language).get("touch"));
        // Tips appear in this order, one per dismissing touch: word, word-level, level-no,
        // level-score, next-block, joker-clear, joker-pass.
        tutorialTips.add(new TutorialStep(getBatch(), "word", 0,37,330,240, Assets.balloonSprites.get("up-right"), Assets.translations.get(game.language).get("tut-word"), Assets.font20,true));
        tutorialTips.add(new TutorialStep(getBatch(), "word-level", 40,51,330,240, Assets.balloonSprites.get("up-right"), Assets.translations.get(game.language).get("tut-word-level"), Assets.font20,true));
        tutorialTips.add(new TutorialStep(getBatch(), "level-no", 60,380,330,240, Assets.balloonSprites.get("down-right"), Assets.translations.get(game.language).get("tut-level-no"), Assets.font20,true));
        tutorialTips.add(new TutorialStep(getBatch(), "level-score", 30,395,330,240, Assets.balloonSprites.get("down-left"), Assets.translations.get(game.language).get("tut-level-score"), Assets.font20,true));
        tutorialTips.add(new TutorialStep(getBatch(), "next-block", 95,450,330,240, Assets.balloonSprites.get("bottom-left"), Assets.translations.get(game.language).get("tut-next-block"), Assets.font20,true));
        tutorialTips.add(new TutorialStep(getBatch(), "joker-clear", 30,20,330,240, Assets.balloonSprites.get("top-left"), Assets.translations.get(game.language).get("tut-joker-clear"), Assets.font20,true));
        tutorialTips.add(new TutorialStep(getBatch(), "joker-pass", 90,20,330,240, Assets.balloonSprites.get("top-left"), Assets.translations.get(game.language).get("tut-joker-pass"), Assets.font20,true));
    }
    /**
     * Draws the pause menu. Each button shows its Active sprite while its pressed flag is set, and
     * the sound button shows on or off according to the preference.
     */
    public void drawPauseMenu(float delta)
    {
        if(getButtonStates().get("pause"))
        {
            (getButtonStates().get("continue")
                    ? getButtons().get("continueActive") : getButtons().get("continue")).drawWithBatch(getBatch(), delta);

        }
        (Assets.prefs.getBoolean("soundon")
                ? buttons.get("soundOn") : buttons.get("soundOff")).drawWithBatch(getBatch(), delta);

        (getButtonStates().get("mainmenu")
                ? getButtons().get("mainmenuActive") : getButtons().get("mainmenu")).drawWithBatch(getBatch(), delta);
        (getButtonStates().get("savescore")
                ? getButtons().get("savescoreActive") : getButtons().get("savescore")).drawWithBatch(getBatch(), delta);
        (getButtonStates().get("quit")
                ? getButtons().get("quitActive") : getButtons().get("quit")).drawWithBatch(getBatch(), delta);
    }

    public void setLevelLabel(Label levelLabel) {
        this.levelLabel = levelLabel;
    }

    /**
     * nextInt(7) + 1 yields 1 to 7, one value per shape, so the final return is not reached. A new
     * Random is created on each call.
     */
    public Tetromino createRandomPiece()
    {
        int no = (new Random().nextInt(7) + 1);
        if(no == 1)
        {
            return new TTetromino(getBatch(),getBoard(),'T', getState().getLevel());
        } else if(no == 2)
        {
            return new JTetromino(getBatch(),getBoard(),'L', getState().getLevel());
        } else if(no == 3)
        {
            return new LTetromino(getBatch(),getBoard(),'J', getState().getLevel());
        } else if(no == 4)
        {
            return new ZTetromino(getBatch(),getBoard(),'Z', getState().getLevel());
        } else if(no == 5)
        {
            return new STetromino(getBatch(),getBoard(),'S', getState().getLevel());
        } else if(no == 6)
        {
            return new OTetromino(getBatch(),getBoard(),'O', getState().getLevel());
        } else if(no == 7)
        {
            return new LinePiece(getBatch(),getBoard(),'I', getState().getLevel());
        }
        return new TTetromino(getBatch(),getBoard(),'T', getState().getLevel());
    }

    public void drawLevelUpMenu(float delta)
    {

        (getButtonStates().get("levelupContinue")
                ? getButtons().get("levelupContinueActive") : getButtons().get("levelupContinue")).drawWithBatch(getBatch(), delta);
    }

    public void setPointsLabel(Label pointsLabel) {
        this.pointsLabel = pointsLabel;
    }
    /**
     * Creates the HUD and panel labels in the current chapter's colour. The game-over labels start
     * with filler text that update replaces through placeText.
     */
    public void createLabels()
    {
        setJokerClearLabel(new Label(getBatch(), "jokerClearBoardCount", String.valueOf(getState().getClearBoardJokers()), Assets.font12, Assets.levelColors[getState().getChapter().getLevelNumber() - 1],12,13));
        setJokerPassLabel(new Label(getBatch(), "jokerPassWordCount", String.valueOf(getState().getPassWordJokers()), Assets.font12, Assets.levelColors[getState().getChapter().getLevelNumber() - 1],89,13));
        setWordLabel(new Label(getBatch(), "word",getState().getLevel().getWord(), Assets.font32, Assets.levelColors[getState().getChapter().getLevelNumber() - 1],192,20));
        setLevelNoLabel(new Label(getBatch(), "level-word", "(" + getState().getLevel().getWordNumber() + "/" + getState().getChapter().getWordCount() +")" ,Assets.font13, Assets.levelColors[getState().getChapter().getLevelNumber() - 1],192,50));
        setLevelScoreLabel(new Label(getBatch(), "gamePoint",  "0" ,Assets.font24, Assets.levelColors[getState().getChapter().getLevelNumber() - 1],150,632));
        setGameoverTitle(new Label(getBatch(), "gameover", Assets.translations.get(game.language).get("gameover"), Assets.font72, "9A0707", 50, 63));
        setWordCountLabel(new Label(getBatch(), "gameoverWords", "10", Assets.font32, "5A5757", 353, 292));
        setLevelLabel(new Label(getBatch(), "gameoverLevel", "10", Assets.font32, "5A5757", 353, 208));
        setPointsLabel(new Label(getBatch(), "gameoverScore", "10000", Assets.font36, "5A5757", 341, 372));
        setLevelNameLabel(new Label(getBatch(), "nextBlockLabel", Assets.translations.get(game.language).get("nextBlockLabel"), Assets.font14, Assets.levelColors[getState().getChapter().getLevelNumber() - 1],25,670));
        setSaveMessage(new Label(getBatch(), "process", "SUCCESS", Assets.font24, "04A780" , 0, 0));

    }
    /**
     * Draws the in-play controls, using the Active sprite while a control is pressed. The pause
     * button is hidden while paused, during the level-up overlay and after game over, which
     * matches the cases where touchDown accepts it.
     */
    public void drawControls(float delta)
    {
        if(!getButtonStates().get("pause") && !getState().isHasStarted() && !getState().isFinished() )
        {
            (getButtonStates().get("pauseActive")
                    ? getButtons().get("pauseActive") : getButtons().get("pause")).drawWithBatch(getBatch(), delta);

        }

        (getButtonStates().get("left")
                ? buttons.get("leftActive") : buttons.get("left")).drawWithBatch(getBatch(), delta);

        (getButtonStates().get("right")
                ? buttons.get("rightActive") : buttons.get("right")).drawWithBatch(getBatch(), delta);

        (getButtonStates().get("down")
                ? buttons.get("downActive") : buttons.get("down")).drawWithBatch(getBatch(), delta);

        (getButtonStates().get("rotate")
                ? buttons.get("rotateActive") : buttons.get("rotate")).drawWithBatch(getBatch(), delta);

        (getButtonStates().get("change")
                ? buttons.get("changeActive") : buttons.get("change")).drawWithBatch(getBatch(), delta);

        (getButtonStates().get("jokerClearBoard")
                ? buttons.get("jokerClearBoardActive") : buttons.get("jokerClearBoard")).drawWithBatch(getBatch(), delta);

        (getButtonStates().get("jokerClearBoard")
                ? buttons.get("jokerPassWordActive") : buttons.get("jokerPassWord")).drawWithBatch(getBatch(), delta);

    }
    public void setLevelNameLabel(Label levelNameLabel) {
        this.levelNameLabel = levelNameLabel;
    }
    /**
     * Registers the plain and Active sprites of the controls with identical bounds, so contains
     * gives the same answer on either. It also seeds each pressed flag with false. The seeding
     * matters: update, draw and the touch handlers unbox buttonStates.get results directly, and a
     * missing key would throw a NullPointerException.
     */
    public void createButtons()
    {
        buttons.put("left", Assets.buttons.get("left").setBounds(120, 88, 9, 722));
        buttons.put("leftActive", Assets.buttons.get("leftActive").setBounds(120, 88, 9, 722));
        buttonStates.put("left", false);

        buttons.put("down", Assets.buttons.get("down").setBounds(120, 88, 125, 722));
        buttons.put("downActive", Assets.buttons.get("downActive").setBounds(120, 88, 125, 722));
        buttonStates.put("down", false);

        buttons.put("right", Assets.buttons.get("right").setBounds(120, 88, 241, 722));
        buttons.put("rightActive", Assets.buttons.get("rightActive").setBounds(120, 88, 241, 722));
        buttonStates.put("right", false);

        buttons.put("rotate", Assets.buttons.get("rotate").setBounds(107, 95, 383, 713));
        buttons.put("rotateActive", Assets.buttons.get("rotateActive").setBounds(107, 95, 383, 713));
        buttonStates.put("rotate", false);

        buttons.put("change", Assets.buttons.get("change").setBounds(107, 140, 383, 581));
        buttons.put("changeActive", Assets.buttons.get("changeActive").setBounds(107, 140, 383, 581));
        buttonStates.put("change", false);

        buttons.put("back", Assets.buttons.get("back").setBounds(78, 80, 0, 0));
        buttons.put("backActive", Assets.buttons.get("backActive").setBounds(78, 80, 0, 0));
        buttonStates.put("back", false);

        buttons.put("pause", Assets.buttons.get("pause").setBounds(78, 80, 402, 0));
        buttons.put("pauseActive", Assets.buttons.get("pauseActive").setBounds(78, 80, 402, 0));
        buttonStates.put("pause", false);
        // pauseActive has its own flag: touchDown sets it when the pause button is pressed, and
        // touchUp turns it into pause on release.
        buttonStates.put("pauseActive", false);

        buttons.put("jokerClearBoard", Assets.buttons.get("jokerClearBoard").setBounds(60, 60, 12 , 12));
        buttons.put("jokerClearBoardActive", Assets.buttons.get("jokerClearBoardActive").setBounds(60, 60, 12, 12));
        buttonStates.put("jokerClearBoard", false);

        buttons.put("jokerPassWord", Assets.buttons.get("jokerPassWord").setBounds(52, 52, 85, 14));
        buttons.put("jokerPassWordActive", Assets.buttons.get("jokerPassWordActive").setBounds(52, 52, 85, 14));
        buttonStates.put("jokerPassWord", false);

        // Both sound sprites share one bounds rectangle and one "sound" pressed flag.
        buttons.put("soundOn", Assets.buttons.get("soundon").setBounds(60, 60, 210,120));
        buttons.put("soundOff", Assets.buttons.get("soundoff").setBounds(60, 60, 210,120));
        buttonStates.put("sound", false);

        buttons.put("continue", Assets.buttons.get("continue").setBounds(340, 90, 70,220));
        buttons.put("continueActive", Assets.buttons.get("continueActive").setBounds(340, 90, 70,220));
        buttonStates.put("continue", false);

        buttons.put("mainmenu", Assets.buttons.get("mainmenu").setBounds(340, 90, 70,340));
        buttons.put("mainmenuActive", Assets.buttons.get("mainmenuActive").setBounds(340, 90, 70,340));
        buttonStates.put("mainmenu", false);

        buttons.put("savescore", Assets.buttons.get("savescore").setBounds(340, 90, 70,462));
        buttons.put("savescoreActive", Assets.buttons.get("savescoreActive").setBounds(340, 90, 70,462));
        buttonStates.put("savescore", false);

        buttons.put("quit", Assets.buttons.get("quit").setBounds(120, 70, 180,600));
        buttons.put("quitActive", Assets.buttons.get("quitActive").setBounds(120, 70, 180,600));
        buttonStates.put("quit", false);

        buttons.put("start", Assets.buttons.get("start").setBounds(210, 90, 135,520));
        buttons.put("startActive", Assets.buttons.get("startActive").setBounds(210, 90, 135,520));
        buttonStates.put("start", false);

        buttons.put("gomenu", Assets.buttons.get("gomenu").setBounds(340, 90, 70,640));
        buttons.put("gomenuActive", Assets.buttons.get("gomenuActive").setBounds(340, 90, 70,640));
        buttonStates.put("gomenu", false);

        buttons.put("levelupContinue", Assets.buttons.get("levelupContinue").setBounds(340, 90, 70, 585));
        buttons.put("levelupContinueActive", Assets.buttons.get("levelupContinueActive").setBounds(340, 90, 70, 585));
        buttonStates.put("levelupContinue", false);

    }
    public void setDropTimer(float dropTimer) {
        this.dropTimer = dropTimer;
    }
    public void setSaveMessage(Label saveMessage) {
        this.saveMessage = saveMessage;
    }
    public Board getBoard() {
        return board;
    }
    public void setMoveDelay(float moveDelay) {
        this.moveDelay = moveDelay;
    }
    public void setHoldTime(float holdTime) {
        this.holdTime = holdTime;
    }
    /**
     * Index 0 is the active piece; under the script, the following entries queue the remaining
     * scripted pieces.
     */
    public ArrayList<Tetromino> getPieces() {
        return pieces;
    }
    public void setLevelScoreLabel(Label levelScoreLabel) {
        this.levelScoreLabel = levelScoreLabel;
    }

    public void setLevelNoLabel(Label levelNoLabel) {
        this.levelNoLabel = levelNoLabel;
    }
    public float getDropTimer() {
        return dropTimer;
    }
    public void setJokerClearLabel(Label jokerClearLabel) {
        this.jokerClearLabel = jokerClearLabel;
    }
    public SpriteBatch getBatch() {
        return batch;
    }
    /**
     * Releases the batch this screen created.
     */
    @Override
    public void dispose() {
        getBatch().dispose();
    }
    public void setJokerPassLabel(Label jokerPassLabel) {
        this.jokerPassLabel = jokerPassLabel;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * The arrow keys act on the active piece while it reports isLanded and the session is not
     * finished. Unlike the touch controls, they do not consult the block flags or the tutorial
     * step counters. Returning true marks the event as handled.
     */
    @Override
    public boolean keyDown(int keyCode) {
        if(!getState().isFinished()) {
            switch (keyCode) {
                case Input.Keys.UP:
                    if (!getPieces().isEmpty()) {
                        if (getPieces().get(0).isLanded() && getPieces().get(0).isValid()) {
                            getPieces().get(0).rotate();
                        }
                    }
                    break;
                case Input.Keys.DOWN:
                    if (!getPieces().isEmpty()) {
                        if (getPieces().get(0).isLanded()) {
                            getPieces().get(0).moveDown();
                        }
                    }
                    break;
                case Input.Keys.LEFT:
                    if (!getPieces().isEmpty()) {
                        if (getPieces().get(0).isLanded()) {
                            getPieces().get(0).moveLeft();
                        }
                    }
                    break;
                case Input.Keys.RIGHT:
                    if (!getPieces().isEmpty()) {
                        if (getPieces().get(0).isLanded()) {
                            getPieces().get(0).moveRight();
                        }
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    /**
     * The back key opens the pause menu, as the pause button does, unless the level-up overlay is
     * up or the game is already paused.
     */
    @Override
    public boolean keyUp(int keyCode) {
        if(keyCode == Input.Keys.BACK && !getState().isHasStarted() && !getButtonStates().get("pause"))
        {
            getButtonStates().put("pauseActive", false);
            getButtonStates().put("pause", true);
            Assets.musics.get("play").pause();
        }
        return true;
    }

    public Label getWordLabel()
    {
        return wordLabel;
    }

    public Session getState() {
        return state;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    public Label getGameoverTitle() {
        return gameoverTitle;
    }

    public Label getWordCountLabel()
    {
        return wordCountLabel;
    }

    public Label getLevelLabel()
    {
        return levelLabel;
    }

    public Label getPointsLabel()
    {
        return pointsLabel;
    }

    public int getLives()
    {
        return lives;
    }

    public Label getLevelNameLabel()
    {
        return levelNameLabel;
    }


    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public float getMoveDelay() {
        return moveDelay;
    }

    /**
     * Press phase of a touch. Piece controls act at once, in an else-if chain so one touch drives
     * at most one control, and each move counts against the head tutorial step. Menu buttons only
     * record that they were pressed, and touchUp acts on them.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        // Any touch clears landed, so automatic dropping resumes after an isMoving step.
        landed = false;
        if(!getState().isFinished()) {
            // A non-zero value starts the hold timer that handleHeldInput extends.
            setHoldTime(Gdx.graphics.getDeltaTime());
            // Pausing happens on release; here the button is only marked pauseActive.
            if(!getButtonStates().get("pause") && !getState().isHasStarted() && getButtons().get("pause").contains(screenX, screenY))
            {
                getButtonStates().put("pauseActive", true);
                if(Assets.prefs.getBoolean("soundon")) { playSound("click", 0.3f); }
            }
            if(!getButtonStates().get("pause") && !getState().isHasStarted()) {
                // The touch is passed to the head tip even when it also hits a control, but the
                // controls stay blocked while tips remain.
                if(tutorialTips.size() > 0)
                {
                    tutorialTips.get(0).onTouch(screenX, screenY, pointer , button);
                }
                if (getButtons().get("left").contains(screenX, screenY) && !leftBlocked) {
                    getButtonStates().put("left", true);
                    if (!getPieces().isEmpty()) {
                        if (getPieces().get(0).isLanded()) {

                            // Counts this tap against the head step's remaining left moves.
                            if (tutorialSteps.size() > 0 && tutorialSteps.get(0) != null && !tutorialSteps.get(0).isFinished()) {
                                tutorialSteps.get(0).setLeftMoves(tutorialSteps.get(0).getLeftMoves() - 1);
                            }

                            getPieces().get(0).moveLeft();

                            playSound("direction", 0.1f);
                        }
                    }
                } else if (getButtons().get("right").contains(screenX, screenY) && !rightBlocked) {
                    getButtonStates().put("right", true);
                    if (!getPieces().isEmpty()) {
                        if (getPieces().get(0).isLanded()) {

                            if (tutorialSteps.size() > 0 && tutorialSteps.get(0) != null && !tutorialSteps.get(0).isFinished()) {
                                tutorialSteps.get(0).setRightMoves(tutorialSteps.get(0).getRightMoves() - 1);
                            }

                            getPieces().get(0).moveRight();

                            playSound("direction", 0.1f);
                        }
                    }
                } else if (getButtons().get("down").contains(screenX, screenY) && !downBlocked) {
                    getButtonStates().put("down", true);
                    if (!getPieces().isEmpty()) {
                        if (getPieces().get(0).isLanded()) {

                            getPieces().get(0).moveDown();

                            playSound("direction", 0.1f);

                            // A down move that ends the piece retires the head step, the same rule
                            // the automatic drop follows.
                            if(!getPieces().get(0).isLanded() && tutorialSteps.size() > 0)
                            {
                                tutorialSteps.remove(0);
                            }

                        }
                    }
                } else if (getButtons().get("rotate").contains(screenX, screenY) && !rotateBlocked) {
                    getButtonStates().put("rotate", true);
                    if (!getPieces().isEmpty()) {
                        // Rotation also needs isValid on the active piece.
                        if (getPieces().get(0).isLanded() && getPieces().get(0).isValid()) {
                            if (tutorialSteps.size() > 0 && tutorialSteps.get(0) != null && !tutorialSteps.get(0).isFinished()) {
                                tutorialSteps.get(0).setRotateMoves(tutorialSteps.get(0).getRotateMoves() - 1);
                            }
                            getPieces().get(0).rotate();
                            playSound("rotate", 0.3f);
                        }
                    }
                } else if (getButtons().get("change").contains(screenX, screenY) && !changeBlocked) {
                    getButtonStates().put("change", true);
                    if (!getPieces().isEmpty()) {
                        if (getPieces().get(0).isLanded()) {
                            if (tutorialSteps.size() > 0 && tutorialSteps.get(0) != null && !tutorialSteps.get(0).isFinished()) {
                                tutorialSteps.get(0).setShuffleMoves(tutorialSteps.get(0).getShuffleMoves() - 1);
                            }
                            // The change control calls rotateValues and counts as one shuffle move
                            // for the head step.
                            getPieces().get(0).rotateValues();
                            playSound("shuffle", 0.3f);
                        }
                    }
                }
            } else
            {
                // Pause-menu press: records which button was hit. Main menu returns right away, so
                // savescore and quit are not checked on that touch.
                if(getButtonStates().get("pause")) {
                    if(buttons.get("soundOff").contains(screenX, screenY) || buttons.get("soundOn").contains(screenX, screenY))
                    {
                        buttonStates.put("sound", true);
                        if(Assets.prefs.getBoolean("soundon")) { Assets.sounds.get("click").play(0.3f); }
                    }
                    if (getButtons().get("continue").contains(screenX, screenY)) {
                        getButtonStates().put("continue", true);
                        if(Assets.prefs.getBoolean("soundon")) { playSound("click", 0.3f); }
                    }
                    if (getButtons().get("mainmenu").contains(screenX, screenY)) {
                        getButtonStates().put("mainmenu", true);
                        if(Assets.prefs.getBoolean("soundon")) { Assets.sounds.get("click").play(0.3f); }
                        return true;
                    }
                    if (getButtons().get("savescore").contains(screenX, screenY))
                    {
                        getButtonStates().put("savescore", true);
                        if(Assets.prefs.getBoolean("soundon")) { Assets.sounds.get("click").play(0.3f); }
                    } else if (getButtons().get("quit").contains(screenX, screenY)) {
                        getButtonStates().put("quit", true);
                        if(Assets.prefs.getBoolean("soundon")) { Assets.sounds.get("click").play(0.3f); }
                    }
                } else if(getState().isHasStarted())
                {
                    if (getButtons().get("levelupContinue").contains(screenX, screenY)) {
                        getButtonStates().put("levelupContinue", true);
                        if(Assets.prefs.getBoolean("soundon")) { Assets.sounds.get("click").play(0.3f); }
                    }
                }
            }

        }  else
        {
            // Game-over screen: start or gomenu is marked pressed, and touchUp acts on release.
            if (getButtons().get("start").contains(screenX, screenY)) {
                getButtonStates().put("start", true);
                if(Assets.prefs.getBoolean("soundon")) { Assets.sounds.get("click").play(0.3f); }

            } else if (getButtons().get("gomenu").contains(screenX, screenY)) {
                getButtonStates().put("gomenu", true);
                if(Assets.prefs.getBoolean("soundon")) { Assets.sounds.get("click").play(0.3f); }
            }
        }

        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    /**
     * Release phase. While the session is not finished, a menu action fires only when its flag was
     * set in touchDown and the release also lands inside its bounds, so sliding off a button
     * cancels it. Afterwards the head tip may be dismissed and the pressed flags are cleared.
     * After game over, the flags are cleared first and the action depends only on where the
     * release lands.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if(!getState().isFinished()) {
            // Ends the hold, so handleHeldInput stops adding time and the repeats stop.
            setHoldTime(0f);
            // The save confirmation stays visible only until the next release.
            setSaved(false);
            if (getButtonStates().get("pauseActive") && (getButtons().get("pause").contains(screenX, screenY))) {
                getButtonStates().put("pauseActive", false);
                getButtonStates().put("pause", true);
                Assets.musics.get("play").pause();
            }
            getButtonStates().put("pauseActive", false);
            if(!getButtonStates().get("pause") && !getState().isHasStarted()) {

            }
            else
            {
                if(getButtonStates().get("pause")) {
                    // The sound setting toggles from its current value: when on it is switched
                    // off, and when off it is switched on, provided the press started on the sound
                    // button. The preference is flushed at once.
                    if (getButtonStates().get("sound") && Assets.prefs.getBoolean("soundon") && (getButtons().get("soundOff").contains(screenX, screenY))) {
                        getButtonStates().put("sound", false);
                        Assets.prefs.putBoolean("soundon", false);
                        Assets.prefs.flush();
                    }
                    else if (getButtonStates().get("sound") && !Assets.prefs.getBoolean("soundon") && (getButtons().get("soundOn").contains(screenX, screenY))) {
                        getButtonStates().put("sound", false);
                        Assets.prefs.putBoolean("soundon", true);
                        Assets.prefs.flush();
                    }
                    // Continue closes the pause, clears hasStarted and resumes the music when
                    // sound is on.
                    if (getButtonStates().get("continue") && (getButtons().get("continueActive").contains(screenX, screenY))) {
                        getButtonStates().put("pause", false);
                        getState().setHasStarted(false);
                        if(Assets.prefs.getBoolean("soundon")) { Assets.musics.get("play").play(); }
                    }
                    // Saving submits to the leaderboard when a session is active, stores the score
                    // locally, and shows the translated confirmation 560 design units down.
                    if (getButtonStates().get("savescore") && (getButtons().get("savescoreActive").contains(screenX, screenY))) {
                        if (game.gameServices.isSessionActive()) {
                            game.gameServices.submitToLeaderboard(game.leaderboardId, getState().getHighScore(), game.gameServices.getPlayerDisplayName());
                        }
                        saveHighScore(getState().getLevelNumber(), getState().getChapterPoints(), getState().getTotalPoints(), getState().getHighScore());
                        getSaveMessage().layoutText(Assets.translations.get(game.language).get("scoreSaved"));
                        getSaveMessage().setColorHex("04A780");
                        getSaveMessage().setY(scaleY * 560);
                        setSaved(true);
                    } else if (getButtonStates().get("mainmenu") && (getButtons().get("mainmenuActive").contains(screenX, screenY))) {
                        Assets.musics.get("play").stop();
                        setRunning(false);
                        setScreenName("menu");
                    } else if (getButtonStates().get("quit") && (getButtons().get("quitActive").contains(screenX, screenY))) {

                        Gdx.app.exit();
                    }
                } else if(getState().isHasStarted())
                {
                    if (getButtonStates().get("levelupContinue") && (getButtons().get("levelupContinue").contains(screenX, screenY)) ) {
                        // The first completion of the tutorial grants one of each joker, saves
                        // them, marks passedTutorial, sets startLevel to 1 and switches to the
                        // play screen.
                        if(!Assets.prefs.getBoolean("passedTutorial"))
                        {
                            getState().setClearBoardJokers(getState().getClearBoardJokers() + 1);
                            getState().setPassWordJokers(getState().getPassWordJokers() + 1);
                            getState().saveJokers();
                            Assets.prefs.putBoolean("passedTutorial", true);
                            Assets.prefs.putInteger("startLevel", 1);
                            Assets.prefs.flush();
                            setScreenName("play");
                        }
                        // Runs whether or not the tutorial was already passed, closing the overlay
                        // and resuming the music.
                        getState().setHasStarted(false);
                        if(Assets.prefs.getBoolean("soundon")) { Assets.musics.get("play").play(); }
                    }
                }
            }

            // A release accepted by the head tip's checkTouch dismisses it and exposes the next
            // tip. When the last tip goes, updateBlockFlags stops blocking every control.
            if(tutorialTips.size() > 0 && tutorialTips.get(0).checkTouch(screenX, screenY, pointer , button) )
            {
                tutorialTips.remove(0);
            }
            // Clearing the pressed flags here also ends any held-direction repeat in
            // handleHeldInput.
            getButtonStates().put("left", false);
            getButtonStates().put("right", false);
            getButtonStates().put("down", false);
            getButtonStates().put("rotate", false);
            getButtonStates().put("change",false);
            getButtonStates().put("back", false);
            getButtonStates().put("continue", false);
            getButtonStates().put("mainmenu", false);
            getButtonStates().put("savescore", false);
            getButtonStates().put("quit",false);
            getButtonStates().put("levelupContinue", false);
        } else
        {
            getButtonStates().put("start", false);
            getButtonStates().put("gomenu", false);

            // start leads to the play screen and gomenu to the menu, each stopping the play music
            // first.
            if (getButtons().get("start").contains(screenX, screenY)) {
                Assets.musics.get("play").stop();
                setRunning(false);
                setScreenName("play");
            } else if (getButtons().get("gomenu").contains(screenX, screenY)) {
                Assets.musics.get("play").stop();
                setRunning(false);
                setScreenName("menu");
            }
        }
        return true;
    }

    public Label getLevelScoreLabel()
    {
        return levelScoreLabel;
    }

    public float getHoldTime() {
        return holdTime;
    }

    public HashMap<String,Button> getButtons()
    {
        return buttons;
    }

    /**
     * Callers unbox these values without null checks, so every key that is read must be seeded in
     * createButtons.
     */
    public HashMap<String,Boolean> getButtonStates()
    {
        return buttonStates;
    }

    public int getPreviousLevel()
    {
        return previousLevel;
    }

    public int getCurrentLevel()
    {
        return currentLevel;
    }
}
