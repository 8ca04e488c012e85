/*
 * Runs one play round of a falling-block word game on a libGDX screen, with a y-down orthographic
 * camera in design units. The constructor builds a Session, a Board sharing the sprite batch, an
 * active piece at pieces index 0 and a preview in nextPiece. Each frame, update advances the logic
 * and draw renders the board with the overlay for the current mode. The modes are play, pause
 * menu, shop dialog, level-up popup with an optional rate dialog, and game over, chosen from the
 * pause entry of buttonStates, purchaseDialogOpen and the session's hasStarted and finished flags.
 * Touch handlers mark a button pressed on touchDown and act when it is released inside its bounds
 * in touchUp, while update polls the held arrow and joker states. Store prices, ad and purchase
 * results pass through fields on the game object, and best scores, cooldown timestamps and the
 * sound setting are kept in Assets.prefs.
 */
package com.evvezo.wordtet.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.TimeUtils;
import com.evvezo.wordtet.WordTetGame;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.model.Session;
import com.evvezo.wordtet.tetromino.Board;
import com.evvezo.wordtet.tetromino.Button;
import com.evvezo.wordtet.tetromino.JTetromino;
import com.evvezo.wordtet.tetromino.Label;
import com.evvezo.wordtet.tetromino.LTetromino;
import com.evvezo.wordtet.tetromino.LinePiece;
import com.evvezo.wordtet.tetromino.OTetromino;
import com.evvezo.wordtet.tetromino.STetromino;
import com.evvezo.wordtet.tetromino.Tetromino;
import com.evvezo.wordtet.tetromino.TTetromino;
import com.evvezo.wordtet.tetromino.ZTetromino;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class PlayScreen extends GameScreen {
	/**
	 * Limits the game-over sound and leaderboard submission to the first finished frame: it starts
	 * at 0 and the finished branch of update raises it to 1.
	 */
	private int    continueCount;
	/**
	 * Written true on construction and false just before each screen switch requested from
	 * touchUp.
	 */
	private Boolean introDone;
	/**
	 * solveShown lets the solve sound play once per round. scoreSaved shows savedLabel until the
	 * next touch release. roundEnded makes the pause and level-up hooks in update run once per
	 * pause or popup. purchaseDialogOpen turns the pause overlay into the shop. jokerUsed arms one
	 * joker spend per press. showRateDialog and rateLaterChosen control the rate prompt over the
	 * level-up popup.
	 */
	private boolean solveShown,
	                scoreSaved,
	                roundEnded,
	                purchaseDialogOpen,
	                jokerUsed,
	                showRateDialog,
	                rateLaterChosen;
	/**
	 * All three are seconds. dropTimer counts down to the next gravity step. touchTimer is 0 while
	 * no finger is down and grows while one is. moveCooldown spaces the auto-repeated moves of a
	 * held arrow button.
	 */
	private float  dropTimer,
	                touchTimer,
	                moveCooldown;
	/**
	 * previousLevel is the session level captured at the start of each update, and trackedLevel
	 * the level after checkLevelUp reselects the chapter. A difference between them in the same
	 * frame means a level was just completed.
	 */
	private int previousLevel,
	            trackedLevel;
	/**
	 * Built with y pointing down, so design coordinates match the top-left origin of touch input.
	 */
	private OrthographicCamera camera;

	/**
	 * Each label is created once in createLabels and then retexted, recolored or repositioned in
	 * place by update, draw and touchUp.
	 */
	private Label  wordLabel,
	               gameoverWords,
	               gameoverLevel,
	               gameoverScore,
	               gameOverTitle,
	               nextBlockLabel,
	               jokerClearBoardCount,
	               jokerPassWordCount,
	               jokerBuyClearBoard,
	               jokerBuyPassWord,
	               jokerBuyDouble,
	               buyFreeAds,
	               watchEarned,
	               voteLabel,
	               levelWord,
	               gamePoint,
	               savedLabel;
	/**
	 * Holds the current chapter, level, points, joker counts and the hasStarted and finished flags
	 * that select the screen mode.
	 */
	private Session gameState;
	private Board   board;
	/**
	 * The active piece is kept at index 0. The list is emptied when a spawn is blocked at game
	 * over, and the checks on isEmpty guard every use after that.
	 */
	private ArrayList<Tetromino> pieces;
	/**
	 * Owned by this screen and released in dispose. draw opens and closes it once per frame.
	 */
	private SpriteBatch batch;
	/**
	 * Pressed flags keyed by button name. Every key read here is seeded with false in
	 * createButtons, because get on a missing key returns null and unboxing that into a condition
	 * would throw.
	 */
	private HashMap<String, Boolean> buttonStates;
	/**
	 * Every name has a plain sprite and an "Active" (pressed) variant. Some also have a "Later"
	 * variant, and each variant gets the same bounds as the plain one, so hit tests on either give
	 * the same result.
	 */
	private HashMap<String, Button> buttons;

	/**
	 * Preview piece shown by drawNextPiece. update moves it into pieces and creates a replacement
	 * whenever a new piece enters play.
	 */
	private Tetromino nextPiece;

	/**
	 * Builds a fresh round. The order matters: createLabels reads the session's chapter and level,
	 * the Board takes the session, and spawnPiece and createRandomPiece read both the board and
	 * the level, so the session is set before them and the board before any piece.
	 */
	public PlayScreen(WordTetGame game) {
		super(game);
		// Registers this screen so its key and touch methods receive the events.
		Gdx.input.setInputProcessor(this);
		// With the back key caught, BACK arrives in keyUp as a pause or shop-close action instead
		// of leaving the app.
		Gdx.input.setCatchBackKey(true);

		setIntroDone(true);

		camera = new OrthographicCamera(designWidth, designHeight);
		// The flag true flips y so that y = 0 is the top edge, as in the touch coordinates
		// compared against button bounds.
		camera.setToOrtho(true, designWidth, designHeight);

		game.platformServices.setBannerVisible(false);

		buttons       = new HashMap<>();
		buttonStates  = new HashMap<>();

		setPieces(new ArrayList<>());
		setBatch(new SpriteBatch());

		// The level data is reloaded before the Session is built from it, so each round starts
		// from the stored level definitions.
		Assets.reloadLevels();
		setGameState(new Session(0, "alphatet", 0));
		// finished false puts the session in the playing state that update, touchDown and touchUp
		// test first.
		getGameState().setFinished(false);

		setScoreSaved(false);

		createButtons();
		createLabels();
		setBoard(new Board(getBatch(), 15, 14, getGameState()));
		setContinueCount(0);
		setSolveShown(false);
		// The first gravity step waits one full drop interval of the starting chapter.
		setDropTimer(getGameState().getChapter().getDropInterval());
		// handleHeldKeys repeats moves only after this cooldown falls below zero and a touch has
		// lasted over 0.5 s.
		setMoveCooldown(0.2f);
		setTouchTimer(0f);
		// spawnPiece adds the first active piece to the still empty list. Later pieces come from
		// nextPiece in update.
		spawnPiece();
		// Input handlers and update move a piece only while isLanded() is true, and land() is
		// called on every piece as it becomes active, here and after each promotion in update.
		getPieces().get(0).land();
		// Both start equal, so nothing counts as a level-up before checkLevelUp compares fresh
		// values.
		setPreviousLevel(1);
		setTrackedLevel(1);
		nextPiece = createRandomPiece();
		// None of the pause, joker or dialog hooks are armed at the start of a round.
		roundEnded = false;
		jokerUsed = false;
		purchaseDialogOpen = false;
		showRateDialog = false;
		rateLaterChosen = false;

		// The menu track is swapped for the play track only when sound is enabled. With sound off
		// neither is touched here.
		if (Assets.prefs.getBoolean("soundon")) {
			Assets.musics.get("menu").stop();
			Assets.musics.get("play").play();
		}

		game.playStarted = true;
		game.screenCount++;

		// Prices are only read on Android with the purchase manager installed. Each string is the
		// local price and the currency code joined by a space. pricesLoaded records that they were
		// loaded and gates the buy buttons and labels.
		if (Gdx.app.getType() == Application.ApplicationType.Android && game.purchaseManager.installed()) {
			game.pricesLoaded = true;
			game.clearBoardPrice = game.purchaseManager.getInformation("joker_clear_board").getLocalPricing() +
					" " + game.purchaseManager.getInformation("joker_clear_board").getPriceCurrencyCode();
			game.passWordPrice = game.purchaseManager.getInformation("joker_pass_word").getLocalPricing() +
					" " + game.purchaseManager.getInformation("joker_pass_word").getPriceCurrencyCode();
			game.doublePrice = game.purchaseManager.getInformation("joker_double").getLocalPricing() +
					" " + game.purchaseManager.getInformation("joker_double").getPriceCurrencyCode();
			game.freeAdsPrice = game.purchaseManager.getInformation("wordtet_free_ads").getLocalPricing() +
					" " + game.purchaseManager.getInformation("wordtet_free_ads").getPriceCurrencyCode();
		} else {
			game.pricesLoaded = false;
		}
	}

	/**
	 * Adds one random piece of seven shapes to pieces. nextInt(7) + 1 yields 1 to 7 with equal
	 * odds, so every case is reachable, and each piece is built on the shared batch and board with
	 * the session's current level.
	 */
	public void spawnPiece() {
		// A new Random is made per call, so successive draws are not tied to one seeded sequence.
		Random rnd = new Random();
		int randomInt = rnd.nextInt(7) + 1;

		switch (randomInt) {
			case 1:
				getPieces().add(new TTetromino(getBatch(), getBoard(), 'T', getGameState().getLevel()));
				break;
			case 2:
				getPieces().add(new JTetromino(getBatch(), getBoard(), 'L', getGameState().getLevel()));
				break;
			case 3:
				getPieces().add(new LTetromino(getBatch(), getBoard(), 'J', getGameState().getLevel()));
				break;
			case 4:
				getPieces().add(new ZTetromino(getBatch(), getBoard(), 'Z', getGameState().getLevel()));
				break;
			case 5:
				getPieces().add(new STetromino(getBatch(), getBoard(), 'S', getGameState().getLevel()));
				break;
			case 6:
				getPieces().add(new OTetromino(getBatch(), getBoard(), 'O', getGameState().getLevel()));
				break;
			case 7:
				getPieces().add(new LinePiece(getBatch(), getBoard(), 'I', getGameState().getLevel()));
				break;
		}
	}

	/**
	 * Returns a random piece with the same shape mapping as spawnPiece, leaving the list
	 * untouched. It feeds nextPiece, which update later promotes to the active piece.
	 */
	public Tetromino createRandomPiece() {
		Random rnd = new Random();
		// The result is always between 1 and 7, so one of the numbered cases returns.
		int randomInt = rnd.nextInt(7) + 1;

		switch (randomInt) {
			case 1:
				return new TTetromino(getBatch(), getBoard(), 'T', getGameState().getLevel());
			case 2:
				return new JTetromino(getBatch(), getBoard(), 'L', getGameState().getLevel());
			case 3:
				return new LTetromino(getBatch(), getBoard(), 'J', getGameState().getLevel());
			case 4:
				return new ZTetromino(getBatch(), getBoard(), 'Z', getGameState().getLevel());
			case 5:
				return new STetromino(getBatch(), getBoard(), 'S', getGameState().getLevel());
			case 6:
				return new OTetromino(getBatch(), getBoard(), 'O', getGameState().getLevel());
			case 7:
				return new LinePiece(getBatch(), getBoard(), 'I', getGameState().getLevel());
			default:
				return new TTetromino(getBatch(), getBoard(), 'T', getGameState().getLevel());
		}
	}

	/**
	 * Draws the on-screen controls, using the pressed sprite of each button whose state is true.
	 * touchDown sets the states and touchUp clears them.
	 */
	public void drawControls(float delta) {
		// The pause button is hidden while paused, while the level-up popup is up (hasStarted) and
		// after game over, the same conditions under which touchDown ignores it.
		if (!getButtonStates().get("pause") && !getGameState().isHasStarted() && !getGameState().isFinished()) {
			// pauseActive is the pressed look between touchDown and touchUp, before the pause
			// itself takes effect.
			if (getButtonStates().get("pauseActive"))
				getButtons().get("pauseActive").drawWithBatch(getBatch(), delta);
			else
				getButtons().get("pause").drawWithBatch(getBatch(), delta);
		}

		if (getButtonStates().get("left"))
			buttons.get("leftActive").drawWithBatch(getBatch(), delta);
		else
			buttons.get("left").drawWithBatch(getBatch(), delta);

		if (getButtonStates().get("right"))
			buttons.get("rightActive").drawWithBatch(getBatch(), delta);
		else
			buttons.get("right").drawWithBatch(getBatch(), delta);

		if (getButtonStates().get("down"))
			buttons.get("downActive").drawWithBatch(getBatch(), delta);
		else
			buttons.get("down").drawWithBatch(getBatch(), delta);

		if (getButtonStates().get("rotate"))
			buttons.get("rotateActive").drawWithBatch(getBatch(), delta);
		else
			buttons.get("rotate").drawWithBatch(getBatch(), delta);

		if (getButtonStates().get("change"))
			buttons.get("changeActive").drawWithBatch(getBatch(), delta);
		else
			buttons.get("change").drawWithBatch(getBatch(), delta);

		if (getButtonStates().get("jokerClearBoard"))
			buttons.get("jokerClearBoardActive").drawWithBatch(getBatch(), delta);
		else
			buttons.get("jokerClearBoard").drawWithBatch(getBatch(), delta);

		if (getButtonStates().get("jokerPassWord"))
			buttons.get("jokerPassWordActive").drawWithBatch(getBatch(), delta);
		else
			buttons.get("jokerPassWord").drawWithBatch(getBatch(), delta);
	}

	/**
	 * Draws the pause menu buttons. draw calls it only while paused with the shop closed.
	 */
	public void drawPauseMenu(float delta) {
		if (getButtonStates().get("pause")) {
			if (getButtonStates().get("continue"))
				getButtons().get("continueActive").drawWithBatch(getBatch(), delta);
			else
				getButtons().get("continue").drawWithBatch(getBatch(), delta);
		}
		// The sound button shows the stored preference rather than a pressed state. touchUp
		// toggles it by checking which of the two sprites was showing.
		if (Assets.prefs.getBoolean("soundon")) buttons.get("soundOn").drawWithBatch(getBatch(), delta);
		else buttons.get("soundOff").drawWithBatch(getBatch(), delta);

		if (getButtonStates().get("mainmenu"))
			getButtons().get("mainmenuActive").drawWithBatch(getBatch(), delta);
		else
			getButtons().get("mainmenu").drawWithBatch(getBatch(), delta);

		if (getButtonStates().get("savescore"))
			getButtons().get("savescoreActive").drawWithBatch(getBatch(), delta);
		else
			getButtons().get("savescore").drawWithBatch(getBatch(), delta);

		if (getButtonStates().get("quit"))
			getButtons().get("quitActive").drawWithBatch(getBatch(), delta);
		else
			getButtons().get("quit").drawWithBatch(getBatch(), delta);
	}

	/**
	 * The single Continue button of the level-up popup, drawn pressed while touched.
	 */
	public void drawLevelUpMenu(float delta) {
		if (getButtonStates().get("levelupContinue"))
			getButtons().get("levelupContinueActive").drawWithBatch(getBatch(), delta);
		else
			getButtons().get("levelupContinue").drawWithBatch(getBatch(), delta);
	}

	/**
	 * Both buttons of the rate prompt, drawn over the level-up popup while showRateDialog is set.
	 */
	public void drawRateDialog(float delta) {
		if (getButtonStates().get("rateNow"))
			getButtons().get("rateNowActive").drawWithBatch(getBatch(), delta);
		else
			getButtons().get("rateNow").drawWithBatch(getBatch(), delta);

		if (getButtonStates().get("rateLater"))
			getButtons().get("rateLaterActive").drawWithBatch(getBatch(), delta);
		else
			getButtons().get("rateLater").drawWithBatch(getBatch(), delta);
	}

	/**
	 * Draws the shop page or, after an ad reward or store answer, a message box with OK. Pressing
	 * OK in touchUp clears the result flags, which switches this back to the shop page.
	 */
	private void drawPurchaseDialog(float delta) {
		// When game.rewardEarned or game.purchaseAnswered is set and purchaseCanceled is false, a result message with a
		// single OK button is shown instead of the shop.
		if (game.purchaseCanceled || (!game.rewardEarned && !game.purchaseAnswered)) {
			// Positions and sizes are in design units scaled by scaleX and scaleY, like the other
			// sprites drawn in this class.
			getBatch().draw(Assets.clearBoardBuySprite, scaleX * 76, scaleY * 78, scaleX * 328, scaleY * 88);
			getBatch().draw(Assets.passWordBuySprite, scaleX * 76, scaleY * 172, scaleX * 328, scaleY * 88);
			getBatch().draw(Assets.doubleBuySprite, scaleX * 76, scaleY * 266, scaleX * 328, scaleY * 148);
			getBatch().draw(Assets.clearBoardEarnSprite, scaleX * 76, scaleY * 445, scaleX * 328, scaleY * 112);
			getBatch().draw(Assets.passWordEarnSprite, scaleX * 76, scaleY * 569, scaleX * 328, scaleY * 112);
			// With ads blocked, the remove-ads panel and its button and price are left out of the
			// shop.
			if (!game.adsBlocked) {
				getBatch().draw(Assets.freeAdsSprite, scaleX * 136, scaleY * 705, scaleX * 208, scaleY * 68);
			}

			drawShopButtons(delta);

			drawJokerLabels(delta);
		} else {
			getBatch().draw(Assets.alertRateBgSprite, scaleX * 19, scaleY * 200, scaleX * 442, scaleY * 378);
			// The white color is set on every frame before the text, so the message keeps it
			// whichever branch sets the text.
			getWatchEarned().setColorHex("FFFFFF");
			// rewardEarned shows watchAdSuccess. purchaseAnswered with purchaseSucceeded shows purchaseSuccess. purchaseAnswered
			// without purchaseSucceeded shows somethingWrong.
			if (game.rewardEarned) {
				getWatchEarned().setText(Assets.translations.get(game.language).get("watchAdSuccess"));
			} else {
				if (game.purchaseAnswered && game.purchaseSucceeded) {
					getWatchEarned().setText(Assets.translations.get(game.language).get("purchaseSuccess"));
				} else if (game.purchaseAnswered && !game.purchaseSucceeded) {
					getWatchEarned().setColorHex("FFFFFF");
					getWatchEarned().setText(Assets.translations.get(game.language).get("somethingWrong"));
				}
			}
			// If neither result flag fits, the label keeps whatever text it last held.
			getWatchEarned().drawWrapped(delta, 0, 320, 300, 100);
			if (getButtonStates().get("okButton")) buttons.get("okButtonActive").drawWithBatch(getBatch(), delta);
			else buttons.get("okButton").drawWithBatch(getBatch(), delta);
		}
	}

	/**
	 * Draws the shop buttons. Buy buttons are live only when prices are loaded, and the watch-ad
	 * buttons give way to a wait button while their cooldown runs.
	 */
	private void drawShopButtons(float delta) {
		if (getButtonStates().get("back")) buttons.get("backActive").drawWithBatch(getBatch(), delta);
		else buttons.get("back").drawWithBatch(getBatch(), delta);

		if (game.pricesLoaded) {
			if (getButtonStates().get("buyJokerClearBoard")) buttons.get("buyJokerClearBoardActive").drawWithBatch(getBatch(), delta);
			else buttons.get("buyJokerClearBoard").drawWithBatch(getBatch(), delta);

			if (getButtonStates().get("buyJokerPassWord")) buttons.get("buyJokerPassWordActive").drawWithBatch(getBatch(), delta);
			else buttons.get("buyJokerPassWord").drawWithBatch(getBatch(), delta);

			if (getButtonStates().get("buyJokerDouble")) buttons.get("buyJokerDoubleActive").drawWithBatch(getBatch(), delta);
			else buttons.get("buyJokerDouble").drawWithBatch(getBatch(), delta);

			if (!game.adsBlocked) {
				if (getButtonStates().get("buyFreeAds")) buttons.get("buyFreeAdsActive").drawWithBatch(getBatch(), delta);
				else buttons.get("buyFreeAds").drawWithBatch(getBatch(), delta);
			}
		} else {
			// Without prices, the "Later" sprites take the same bounds as the buy buttons.
			// touchDown and touchUp require pricesLoaded for a buy, so taps there do nothing.
			buttons.get("buyJokerDoubleLater").drawWithBatch(getBatch(), delta);
			buttons.get("buyJokerPassWordLater").drawWithBatch(getBatch(), delta);
			buttons.get("buyJokerClearBoardLater").drawWithBatch(getBatch(), delta);
			if (!game.adsBlocked) {
				buttons.get("buyFreeAdsLater").drawWithBatch(getBatch(), delta);
			}
		}

		// The clear-board reward cooldown is 60 * 5 * 1000 = 300000 ms after the timestamp kept in
		// prefs. A timestamp 240000 ms old still shows the wait button, one 300000 ms old shows
		// the watch button. touchDown and touchUp apply the same check.
		if (Assets.prefs.contains("timer_jokerClearBoard") && TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerClearBoard")) < (60 * 5 * 1000)) {
			buttons.get("jokerTryLaterClearBoard").drawWithBatch(getBatch(), delta);
		} else {
			if (getButtonStates().get("watchEarnClearBoard")) buttons.get("watchEarnClearBoardActive").drawWithBatch(getBatch(), delta);
			else buttons.get("watchEarnClearBoard").drawWithBatch(getBatch(), delta);
		}

		// The pass-word reward cooldown is 60 * 60 * 1000 = 3600000 ms, one hour after the stored
		// timestamp.
		if (Assets.prefs.contains("timer_jokerPassWord") && TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerPassWord")) < (60 * 60 * 1000)) {
			buttons.get("jokerTryLaterPassWord").drawWithBatch(getBatch(), delta);
		} else {
			if (getButtonStates().get("watchEarnPassWord")) buttons.get("watchEarnPassWordActive").drawWithBatch(getBatch(), delta);
			else buttons.get("watchEarnPassWord").drawWithBatch(getBatch(), delta);
		}
	}

	/**
	 * Price labels are drawn under the same conditions as their buy buttons, so a price never
	 * shows without a button to press.
	 */
	private void drawJokerLabels(float delta) {
		if (game.pricesLoaded) {
			getJokerBuyClearBoard().draw(delta);
			getJokerBuyPassWord().draw(delta);
			getJokerBuyDouble().draw(delta);
			if (!game.adsBlocked) {
				getBuyFreeAds().draw(delta);
			}
		}
	}

	/**
	 * Writes the four best values to prefs, flushes, and reloads Assets.highScore from prefs, so
	 * later checks against Assets.highScore.getScore() see the new best. It does not compare
	 * scores itself. The callers here pass level number, chapter points, total points and session
	 * high score, in that order.
	 */
	public void saveHighScore(int level, int words, int lines, int score) {
		Assets.prefs.putInteger("highLevel", level);
		Assets.prefs.putInteger("highWord", words);
		Assets.prefs.putInteger("highLine", lines);
		Assets.prefs.putInteger("highScore", score);
		Assets.prefs.flush();

		Assets.highScore.setScore(Assets.prefs.getInteger("highScore"));
		Assets.highScore.setWordCount(Assets.prefs.getInteger("highWord"));
		Assets.highScore.setLineCount(Assets.prefs.getInteger("highLine"));
		Assets.highScore.setLevel(Assets.prefs.getInteger("highLevel"));
	}

	/**
	 * Fills buttons with every sprite variant and buttonStates with a false flag per pressable
	 * name. Any key read later must be seeded here, or unboxing the null from get would throw.
	 */
	public void createButtons() {
		// left button
		getButtons().put("left", Assets.buttons.get("left").setBounds(120, 88, 9, 722));
		// The pressed variant gets the same bounds as the plain one, so touchUp can test either
		// when deciding whether a release landed on the button.
		getButtons().put("leftActive", Assets.buttons.get("leftActive").setBounds(120, 88, 9, 722));
		getButtonStates().put("left", false);
		// down button
		getButtons().put("down", Assets.buttons.get("down").setBounds(120, 88, 125, 722));
		getButtons().put("downActive", Assets.buttons.get("downActive").setBounds(120, 88, 125, 722));
		getButtonStates().put("down", false);
		// right button
		getButtons().put("right", Assets.buttons.get("right").setBounds(120, 88, 241, 722));
		getButtons().put("rightActive", Assets.buttons.get("rightActive").setBounds(120, 88, 241, 722));
		getButtonStates().put("right", false);
		// rotate button
		getButtons().put("rotate", Assets.buttons.get("rotate").setBounds(107, 95, 383, 713));
		getButtons().put("rotateActive", Assets.buttons.get("rotateActive").setBounds(107, 95, 383, 713));
		getButtonStates().put("rotate", false);
		// change button
		getButtons().put("change", Assets.buttons.get("change").setBounds(107, 140, 383, 581));
		getButtons().put("changeActive", Assets.buttons.get("changeActive").setBounds(107, 140, 383, 581));
		getButtonStates().put("change", false);
		// back button
		getButtons().put("back", Assets.buttons.get("back").setBounds(78, 80, 0, 0));
		getButtons().put("backActive", Assets.buttons.get("backActive").setBounds(78, 80, 0, 0));
		getButtonStates().put("back", false);
		// pause button
		getButtons().put("pause", Assets.buttons.get("pause").setBounds(78, 80, 402, 0));
		getButtons().put("pauseActive", Assets.buttons.get("pauseActive").setBounds(78, 80, 402, 0));
		getButtonStates().put("pause", false);
		// pauseActive has its own flag because the pause press is shown before the pause is
		// applied on release.
		getButtonStates().put("pauseActive", false);
		// joker clearboard button
		getButtons().put("jokerClearBoard", Assets.buttons.get("jokerClearBoard").setBounds(60, 60, 12, 12));
		getButtons().put("jokerClearBoardActive", Assets.buttons.get("jokerClearBoardActive").setBounds(60, 60, 12, 12));
		getButtonStates().put("jokerClearBoard", false);
		// joker password button
		getButtons().put("jokerPassWord", Assets.buttons.get("jokerPassWord").setBounds(52, 52, 85, 14));
		getButtons().put("jokerPassWordActive", Assets.buttons.get("jokerPassWordActive").setBounds(52, 52, 85, 14));
		getButtonStates().put("jokerPassWord", false);
		// buy joker clearboard button
		getButtons().put("buyJokerClearBoard", Assets.buttons.get("buyJokerClearBoard").setBounds(98, 48, 298, 96));
		getButtons().put("buyJokerClearBoardActive", Assets.buttons.get("buyJokerClearBoardActive").setBounds(98, 48, 298, 96));
		// The "Later" placeholder shares the slot of the buy button it replaces while prices are
		// unknown.
		getButtons().put("buyJokerClearBoardLater", Assets.buttons.get("buyJokerClearBoardLater").setBounds(98, 48, 298, 96));
		getButtonStates().put("buyJokerClearBoard", false);
		// buy joker password button
		getButtons().put("buyJokerPassWord", Assets.buttons.get("buyJokerPassWord").setBounds(98, 48, 298, 190));
		getButtons().put("buyJokerPassWordActive", Assets.buttons.get("buyJokerPassWordActive").setBounds(98, 48, 298, 190));
		getButtons().put("buyJokerPassWordLater", Assets.buttons.get("buyJokerPassWordLater").setBounds(98, 48, 298, 190));
		getButtonStates().put("buyJokerPassWord", false);
		// buy joker double button
		getButtons().put("buyJokerDouble", Assets.buttons.get("buyJokerDouble").setBounds(98, 48, 298, 315));
		getButtons().put("buyJokerDoubleActive", Assets.buttons.get("buyJokerDoubleActive").setBounds(98, 48, 298, 315));
		getButtons().put("buyJokerDoubleLater", Assets.buttons.get("buyJokerDoubleLater").setBounds(98, 48, 298, 315));
		getButtonStates().put("buyJokerDouble", false);
		// buy ads button
		getButtons().put("buyFreeAds", Assets.buttons.get("buyFreeAds").setBounds(78, 38, 260, 720));
		getButtons().put("buyFreeAdsActive", Assets.buttons.get("buyFreeAdsActive").setBounds(78, 38, 260, 720));
		getButtons().put("buyFreeAdsLater", Assets.buttons.get("buyFreeAdsLater").setBounds(78, 38, 260, 720));
		getButtonStates().put("buyFreeAds", false);
		// earn clearboard button
		getButtons().put("watchEarnClearBoard", Assets.buttons.get("watchEarnClearBoard").setBounds(98, 48, 298, 488));
		getButtons().put("watchEarnClearBoardActive", Assets.buttons.get("watchEarnClearBoardActive").setBounds(98, 48, 298, 488));
		getButtonStates().put("watchEarnClearBoard", false);
		// earn password button
		getButtons().put("watchEarnPassWord", Assets.buttons.get("watchEarnPassWord").setBounds(98, 48, 298, 612));
		getButtons().put("watchEarnPassWordActive", Assets.buttons.get("watchEarnPassWordActive").setBounds(98, 48, 298, 612));
		getButtonStates().put("watchEarnPassWord", false);
		// button ok
		getButtons().put("okButton", Assets.buttons.get("okButton").setBounds(100, 60, 190, 410));
		getButtons().put("okButtonActive", Assets.buttons.get("okButtonActive").setBounds(100, 60, 190, 410));
		getButtonStates().put("okButton", false);
		// joker try later
		buttons.put("jokerTryLaterClearBoard", Assets.buttons.get("jokerTryLaterClearBoard").setBounds(98, 48, 298, 488));
		buttons.put("jokerTryLaterPassWord", Assets.buttons.get("jokerTryLaterPassWord").setBounds(98, 48, 298, 612));
		// sound button
		getButtons().put("soundOn", Assets.buttons.get("soundon").setBounds(60, 60, 210, 120));
		getButtons().put("soundOff", Assets.buttons.get("soundoff").setBounds(60, 60, 210, 120));
		getButtonStates().put("sound", false);
		// continue button
		getButtons().put("continue", Assets.buttons.get("continue").setBounds(340, 90, 70, 220));
		getButtons().put("continueActive", Assets.buttons.get("continueActive").setBounds(340, 90, 70, 220));
		getButtonStates().put("continue", false);
		// main menu
		getButtons().put("mainmenu", Assets.buttons.get("mainmenu").setBounds(340, 90, 70, 340));
		getButtons().put("mainmenuActive", Assets.buttons.get("mainmenuActive").setBounds(340, 90, 70, 340));
		getButtonStates().put("mainmenu", false);
		// save
		getButtons().put("savescore", Assets.buttons.get("savescore").setBounds(340, 90, 70, 462));
		getButtons().put("savescoreActive", Assets.buttons.get("savescoreActive").setBounds(340, 90, 70, 462));
		getButtonStates().put("savescore", false);
		// quit
		getButtons().put("quit", Assets.buttons.get("quit").setBounds(120, 70, 180, 600));
		getButtons().put("quitActive", Assets.buttons.get("quitActive").setBounds(120, 70, 180, 600));
		getButtonStates().put("quit", false);
		// now rate
		getButtons().put("rateNow", Assets.buttons.get("rateNow").setBounds(189, 60, 145, 370));
		getButtons().put("rateNowActive", Assets.buttons.get("rateNowActive").setBounds(189, 60, 145, 370));
		getButtonStates().put("rateNow", false);
		// rate later
		getButtons().put("rateLater", Assets.buttons.get("rateLater").setBounds(137, 60, 171, 430));
		getButtons().put("rateLaterActive", Assets.buttons.get("rateLaterActive").setBounds(137, 60, 171, 430));
		getButtonStates().put("rateLater", false);
		// start
		getButtons().put("start", Assets.buttons.get("start").setBounds(210, 90, 135, 520));
		getButtons().put("startActive", Assets.buttons.get("startActive").setBounds(210, 90, 135, 520));
		getButtonStates().put("start", false);
		// go to menu
		getButtons().put("gomenu", Assets.buttons.get("gomenu").setBounds(340, 90, 70, 640));
		getButtons().put("gomenuActive", Assets.buttons.get("gomenuActive").setBounds(340, 90, 70, 640));
		getButtonStates().put("gomenu", false);
		// oyuna devam et
		getButtons().put("levelupContinue", Assets.buttons.get("levelupContinue").setBounds(340, 90, 70, 585));
		getButtons().put("levelupContinueActive", Assets.buttons.get("levelupContinueActive").setBounds(340, 90, 70, 585));
		getButtonStates().put("levelupContinue", false);
	}

	/**
	 * Creates every label once. Colors indexed by levelColors[levelNumber - 1] map level 1 to
	 * entry 0, so the chapter's level number must be at least 1 here.
	 */
	public void createLabels() {
		setJokerClearBoardCount(new Label(getBatch(), "jokerClearBoardCount", String.valueOf(getGameState().getClearBoardJokers()), Assets.font12, Assets.levelColors[getGameState().getChapter().getLevelNumber() - 1], 12, 13));
		setJokerPassWordCount(new Label(getBatch(), "jokerPassWordCount", String.valueOf(getGameState().getPassWordJokers()), Assets.font12, Assets.levelColors[getGameState().getChapter().getLevelNumber() - 1], 89, 13));
		// Price labels take the game's price strings as they are at this point. The text is not
		// refreshed later in this class.
		setJokerBuyClearBoard(new Label(getBatch(), "jokerBuyClearBoard", game.clearBoardPrice, Assets.font14, "EEEEEE", 319, 111));
		setJokerBuyPassWord(new Label(getBatch(), "jokerBuyPassWord", game.passWordPrice, Assets.font14, "EEEEEE", 319, 205));
		setJokerBuyDouble(new Label(getBatch(), "jokerBuyDouble", game.doublePrice, Assets.font14, "EEEEEE", 319, 330));
		setBuyFreeAds(new Label(getBatch(), "buyFreeAds", game.freeAdsPrice, Assets.font12, "EEEEEE", 277, 731));
		// Placeholder text. drawPurchaseDialog replaces it with the result message each frame
		// before drawing.
		setWatchEarned(new Label(getBatch(), "watchEarned", Assets.translations.get(game.language).get("watchAdSuccess"), Assets.font20, "EEEEEE", 298, 96));
		setVoteLabel(new Label(getBatch(), "voteLabel", Assets.translations.get(game.language).get("voteLabel"), Assets.font20, "000000", 298, 96));

		setWordLabel(new Label(getBatch(), "word", getGameState().getLevel().getWord(), Assets.font32, Assets.levelColors[getGameState().getChapter().getLevelNumber() - 1], 192, 20));
		setLevelWord(new Label(getBatch(), "level-word", "(" + getGameState().getLevel().getWordNumber() + "/" + getGameState().getChapter().getWordCount() + ")", Assets.font13, Assets.levelColors[getGameState().getChapter().getLevelNumber() - 1], 192, 50));
		setGamePoint(new Label(getBatch(), "gamePoint", "0", Assets.font24, Assets.levelColors[getGameState().getChapter().getLevelNumber() - 1], 150, 632));
		// The game-over title and numbers start with fixed placeholder text, and the finished
		// branch of update rewrites them every frame.
		setGameOverTitle(new Label(getBatch(), "gameover", "GAME OVER", Assets.font72, "9A0707", 50, 63));
		setGameoverWords(new Label(getBatch(), "gameoverWords", "10", Assets.font32, "5A5757", 353, 292));
		setGameoverLevel(new Label(getBatch(), "gameoverLevel", "10", Assets.font32, "5A5757", 353, 208));
		setGameoverScore(new Label(getBatch(), "gameoverScore", "10000", Assets.font36, "5A5757", 341, 372));
		setNextBlockLabel(new Label(getBatch(), "nextBlockLabel", Assets.translations.get(game.language).get("nextBlockLabel"), Assets.font14, Assets.levelColors[getGameState().getChapter().getLevelNumber() - 1], 25, 670));
		// Retexted, recolored and moved to y = 560 * scaleY when a score is saved from the pause
		// menu.
		setSavedLabel(new Label(getBatch(), "process", "SUCCESS", Assets.font24, "04A780", 0, 0));
	}

	/**
	 * HUD text drawn on every frame beneath the overlays. update keeps the word and the word count
	 * current.
	 */
	public void drawLabels(float delta) {
		getWordLabel().draw(delta);
		getLevelWord().draw(delta);
		getGamePoint().draw(delta);
		getNextBlockLabel().draw(delta);
	}

	private void drawNextPiece() {
		int dx = 0;
		int dy = 610;
		if (nextPiece.getLetter() == 'I') {
			dx = -115;
			dy = 600;
			// Example for a tile at row 5, col 1 of a non-I, non-O piece: x = (5 * 26 - 105) *
			// scaleX = 25 * scaleX and y = (1 * 26 + 610) * scaleY = 636 * scaleY.
			getBatch().draw(nextPiece.getTiles()[0].getSprite(), (nextPiece.getTiles()[0].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[0].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
			getBatch().draw(nextPiece.getTiles()[1].getSprite(), (nextPiece.getTiles()[1].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[1].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
			getBatch().draw(nextPiece.getTiles()[2].getSprite(), (nextPiece.getTiles()[2].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[2].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
			getBatch().draw(nextPiece.getTiles()[3].getSprite(), (nextPiece.getTiles()[3].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[3].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
		} else if (nextPiece.getLetter() == 'O') {
			dx = -90;
			getBatch().draw(nextPiece.getTiles()[0].getSprite(), (nextPiece.getTiles()[0].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[0].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
			getBatch().draw(nextPiece.getTiles()[1].getSprite(), (nextPiece.getTiles()[1].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[1].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
			getBatch().draw(nextPiece.getTiles()[2].getSprite(), (nextPiece.getTiles()[2].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[2].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
			getBatch().draw(nextPiece.getTiles()[3].getSprite(), (nextPiece.getTiles()[3].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[3].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
		} else {
			dx = -105;
			getBatch().draw(nextPiece.getTiles()[0].getSprite(), (nextPiece.getTiles()[0].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[0].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
			getBatch().draw(nextPiece.getTiles()[1].getSprite(), (nextPiece.getTiles()[1].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[1].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
			getBatch().draw(nextPiece.getTiles()[2].getSprite(), (nextPiece.getTiles()[2].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[2].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
			getBatch().draw(nextPiece.getTiles()[3].getSprite(), (nextPiece.getTiles()[3].getRow() * 26 * scaleX) + dx * scaleX, (nextPiece.getTiles()[3].getCol() * 26 * scaleY) + dy * scaleY, 25 * scaleX, 25 * scaleY);
		}
	}

	/**
	 * Auto-repeats held arrow buttons. While a touch is down, touchTimer grows by the frame time.
	 * After 0.5 s held, and once moveCooldown is below zero, each held direction moves the active
	 * piece and the cooldown resets to 0.1 s, giving about ten moves a second.
	 */
	private void handleHeldKeys(float delta) {
		// touchUp sets touchTimer to 0 and touchDown sets it to one frame time, so a nonzero value
		// marks a touch in progress.
		if (getTouchTimer() != 0) {
			setTouchTimer(getTouchTimer() + Gdx.graphics.getDeltaTime());
		}

		// The cooldown only falls in the else branch. While nothing repeats it keeps dropping
		// below zero, so the first repeat comes on the first frame past 0.5 s.
		if ((getMoveCooldown() < 0 && getTouchTimer() > 0.5f && !getPieces().isEmpty() && getPieces().get(0).isLanded())) {
			// The directions are checked independently, so holding down and a side button together
			// moves both ways in one step.
			if (getButtonStates().get("down") && !getPieces().isEmpty() && getPieces().get(0).isLanded()) {
				getPieces().get(0).moveDown();
			}
			if (getButtonStates().get("left") && !getPieces().isEmpty() && getPieces().get(0).isLanded()) {
				getPieces().get(0).moveLeft();
			}
			if (getButtonStates().get("right") && !getPieces().isEmpty() && getPieces().get(0).isLanded()) {
				getPieces().get(0).moveRight();
			}
			setMoveCooldown(0.1f);
		} else {
			setMoveCooldown(getMoveCooldown() - delta);
		}
	}

	/**
	 * Detects a level change. While no popup is up, the session reselects its chapter. If the
	 * level now differs from the one captured at the start of update, a new best is submitted and
	 * saved, then hasStarted is set, which this class treats as the level-up popup being shown and
	 * which stops play in update.
	 */
	public void checkLevelUp() {
		if (!getGameState().isHasStarted()) {
			// The chapter is reselected first so that getLevelNumber reflects points gained this
			// frame. For example, previousLevel 3 and a result of 4 shows the popup.
			getGameState().selectCurrentChapter();
			setTrackedLevel(getGameState().getLevelNumber());
			if (getTrackedLevel() != getPreviousLevel()) {
				// Level changed!
				if (getGameState().getHighScore() > Assets.highScore.getScore()) {
					if (game.gameServices.isSessionActive()) {
						game.gameServices.submitToLeaderboard(game.leaderboardId, getGameState().getHighScore(), game.gameServices.getPlayerDisplayName());
					}
					saveHighScore(getGameState().getLevelNumber(), getGameState().getChapterPoints(), getGameState().getTotalPoints(), getGameState().getHighScore());
				}
				getGameState().setHasStarted(true);
				// The play track is paused until the popup's Continue is released in touchUp,
				// which resumes it when sound is on.
				Assets.musics.get("play").pause();
				playSound("levelUp", 0.2f);
			}
		}
	}

	/**
	 * Per-frame logic. While paused, it runs the one-time pause hooks. In play it handles held
	 * keys, level-up detection, jokers, board animations, gravity, locking and spawning. After
	 * game over it refreshes the result labels and records the best once. It returns early when a
	 * joker or a match finishes the session, so that frame skips the piece steps.
	 */
	@Override
	public void update(float delta) {
		// timeAccumulator counts real seconds between showInterstitialAd resets. It feeds the 30 s check in
		// the pause branch.
		game.timeAccumulator += Gdx.graphics.getDeltaTime();

		// The batch draws through the y-down camera, so design coordinates and touch bounds agree.
		getBatch().setProjectionMatrix(camera.combined);

		if (game.clearBoardPrice == "" || game.passWordPrice == "" || game.doublePrice == "" || game.freeAdsPrice == "") {
			game.pricesLoaded = false;
		}

		// Captured before any logic runs, so checkLevelUp compares against the level at the start
		// of this frame.
		setPreviousLevel(getGameState().getLevelNumber());

		if (!getGameState().isHasStarted()) {
			// The HUD score shows the session high score. Its color follows the current level,
			// e.g. level 3 uses levelColors[2].
			getGamePoint().setTextAndColor(String.valueOf(getGameState().getHighScore()), Assets.levelColors[getGameState().getLevelNumber() - 1]);
			getNextBlockLabel().setColorHex(Assets.levelColors[getGameState().getLevelNumber() - 1]);
		}

		// The pause hooks run once per pause, guarded by roundEnded. showInterstitialAd is called only when
		// more than 30 s have accumulated and the shop is not what paused the game. The
		// accumulator restarts in either case.
		if (getButtonStates().get("pause")) {
            if (!roundEnded) {
                if (!purchaseDialogOpen && game.timeAccumulator > 30f) {
                    game.platformServices.showInterstitialAd();
                }
				game.timeAccumulator = 0f;
                roundEnded = true;
                if (!purchaseDialogOpen) {
                    game.platformServices.setBannerVisible(true);
                }
            }
		} else {
			// finished selects between the play branch and the game-over branch. Pause was checked
			// first, so nothing advances while any pause overlay is up.
			if (!getGameState().isFinished()) {
				// Held keys run before checkLevelUp, and a level-up found here shows the popup in
				// the same frame.
				handleHeldKeys(delta);
				checkLevelUp();
				if (getGameState().isHasStarted()) {
					// Records the highest level reached and the high score at that moment in
					// prefs, and writes only when the level is new or higher than the stored one.
					if (!Assets.prefs.contains("lastHighLevel") || Assets.prefs.getInteger("lastHighLevel") < getGameState().getChapter().getLevelNumber()) {
						Assets.prefs.putInteger("lastHighLevel", getGameState().getChapter().getLevelNumber());
						Assets.prefs.putInteger("lastHighPoint", getGameState().getHighScore());
						Assets.prefs.flush();
					}
					if (!roundEnded) {
                        // showInterstitialAd is skipped until the stored lastHighLevel exceeds 2. The value
                        // is written just above, so reaching level 3 already qualifies.
                        if (Assets.prefs.contains("lastHighLevel") && Assets.prefs.getInteger("lastHighLevel") > 2) {
                            game.platformServices.showInterstitialAd();
	                        game.timeAccumulator = 0f;
                        }
                        roundEnded = true;
						game.platformServices.setBannerVisible(true);
						// Both the active piece and the preview are replaced, so the next level
						// starts with fresh pieces built for its level. roundEnded keeps this from
						// repeating while the popup stays up.
						nextPiece = createRandomPiece();
						getPieces().clear();
						getPieces().add(nextPiece);
						nextPiece = createRandomPiece();
					}
					// The rate prompt is offered on levels 4, 7, 10, 15 and 20 until the app is
					// voted for. After "later" it stays off until the popup's Continue clears
					// rateLaterChosen, so it returns on the next of those levels.
					if (!game.appVoted && (getGameState().getChapter().getLevelNumber() == 4 || getGameState().getChapter().getLevelNumber() == 7 || getGameState().getChapter().getLevelNumber() == 10 || getGameState().getChapter().getLevelNumber() == 15 || getGameState().getChapter().getLevelNumber() == 20) && !rateLaterChosen) {
						showRateDialog = true;
					}
					// The board's fillWithTiles keeps running every frame while the popup is up.
					getBoard().fillWithTiles(delta);
				} else {
					// Leaving the popup re-arms roundEnded, so the next pause or level-up fires
					// its hooks again, and hides the banner shown during the popup.
					roundEnded = false;
					game.platformServices.setBannerVisible(false);
					if (!getGameState().isFinished()) {
						// A clear-board joker is spent when its button is held and jokerUsed is
						// armed. jokerUsed is cleared after one spend, so a press held over many
						// frames costs one joker.
						if (getButtonStates().get("jokerClearBoard") && jokerUsed) {
							if (getGameState().getClearBoardJokers() > 0) {
								getBoard().fillWithTiles(delta);
								getGameState().setClearBoardJokers(getGameState().getClearBoardJokers() - 1);
								getGameState().saveJokers();
								jokerUsed = false;
							} else {
								// With no jokers left, the shop opens as a pause. jokerUsed stays
								// armed, but the pause flag keeps this branch idle until touchUp
								// clears both.
								purchaseDialogOpen = true;
								getButtonStates().put("pause", true);
								Assets.musics.get("play").pause();
								// Prices are retried here because the shop needs them. On other
								// platforms, or without the purchase manager, the shop shows its
								// placeholders.
								if (!game.pricesLoaded) {
									if (Gdx.app.getType() == Application.ApplicationType.Android && game.purchaseManager.installed()) {
										game.pricesLoaded = true;
										game.clearBoardPrice = game.purchaseManager.getInformation("joker_clear_board").getLocalPricing() +
												" " + game.purchaseManager.getInformation("joker_clear_board").getPriceCurrencyCode();
										game.passWordPrice = game.purchaseManager.getInformation("joker_pass_word").getLocalPricing() +
												" " + game.purchaseManager.getInformation("joker_pass_word").getPriceCurrencyCode();
										game.doublePrice = game.purchaseManager.getInformation("joker_double").getLocalPricing() +
												" " + game.purchaseManager.getInformation("joker_double").getPriceCurrencyCode();
										game.freeAdsPrice = game.purchaseManager.getInformation("wordtet_free_ads").getLocalPricing() +
												" " + game.purchaseManager.getInformation("wordtet_free_ads").getPriceCurrencyCode();
									} else {
										game.pricesLoaded = false;
									}
								}
							}
						}
						// A pass-word joker marks the current word completed and counts one
						// chapter point, then checkLevelUp runs at once, so passing the last word
						// of a level shows the popup this frame.
						if (getButtonStates().get("jokerPassWord") && jokerUsed) {
							if (getGameState().getPassWordJokers() > 0) {
								getGameState().setPassWordJokers(getGameState().getPassWordJokers() - 1);
								getBoard().getWord().setCompleted(true);
								getGameState().setChapterPoints(getGameState().getChapterPoints() + 1);
								getGameState().saveJokers();
								checkLevelUp();
								jokerUsed = false;
								// Passing the last word of the last chapter ends the game: the
								// session has no chapter or word left, and game over shows next frame.
								if (getGameState().isFinished()) return;
							} else {
								purchaseDialogOpen = true;
								getButtonStates().put("pause", true);
								Assets.musics.get("play").pause();
								if (!game.pricesLoaded) {
									if (Gdx.app.getType() == Application.ApplicationType.Android && game.purchaseManager.installed()) {
										game.pricesLoaded = true;
										game.clearBoardPrice = game.purchaseManager.getInformation("joker_clear_board").getLocalPricing() +
												" " + game.purchaseManager.getInformation("joker_clear_board").getPriceCurrencyCode();
										game.passWordPrice = game.purchaseManager.getInformation("joker_pass_word").getLocalPricing() +
												" " + game.purchaseManager.getInformation("joker_pass_word").getPriceCurrencyCode();
										game.doublePrice = game.purchaseManager.getInformation("joker_double").getLocalPricing() +
												" " + game.purchaseManager.getInformation("joker_double").getPriceCurrencyCode();
										game.freeAdsPrice = game.purchaseManager.getInformation("wordtet_free_ads").getLocalPricing() +
												" " + game.purchaseManager.getInformation("wordtet_free_ads").getPriceCurrencyCode();
									} else {
										game.pricesLoaded = false;
									}
								}
							}
						}
						// A running board animation blocks play. getSpeed counts down by frame
						// time. When it reaches zero or below, phase 1 refills the active row and
						// any other phase clears the matches, then the board stops.
						if (getBoard().isRunning()) {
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

							// The solve sound plays once per round, the first time the session
							// score passes the stored best.
							if (!solveShown && Assets.highScore.getScore() < getGameState().getHighScore()) {
								playSound("solve", 0.3f);
								setSolveShown(true);
							}
							// The target word and the "(n/total)" counter are refreshed each
							// frame, e.g. "(2/5)" for word 2 of a 5-word chapter.
							getWordLabel().setTextAndColor(getGameState().getLevel().getWord(), Assets.levelColors[getGameState().getChapter().getLevelNumber() - 1]);
							getLevelWord().setTextAndColor("(" + getGameState().getLevel().getWordNumber() + "/" + getGameState().getChapter().getWordCount() + ")", Assets.levelColors[getGameState().getChapter().getLevelNumber() - 1]);
							getBoard().checkMatches(delta, getGameState().getChapter(), getGameState().getLevel());
							// Likewise once the last word of the last chapter is solved.
							if (getGameState().isFinished()) return;

							// Gravity: when the timer runs out it resets to the chapter's interval
							// and moves the piece down one step. The step is skipped while down
							// has been held over 0.5 s, since handleHeldKeys already moves the
							// piece then.
							if (getDropTimer() <= 0) {
								setDropTimer(getGameState().getChapter().getDropInterval());
								if (!getPieces().isEmpty()) {
									if (!(getTouchTimer() > 0.5f && getButtonStates().get("down"))) {
										getPieces().get(0).moveDown();
									}
								}
							} else {
								// The timer uses real frame time. With an interval of 1.0 s at 60
								// frames per second, a step comes about every 60 frames.
								setDropTimer(getDropTimer() - Gdx.graphics.getDeltaTime());
							}

							if (!getPieces().isEmpty()) {
								// A piece in play is passed to lockToBoard every frame. Once it is
								// no longer landed, the preview takes its place.
								if (getPieces().get(0).isLanded()) {
									getPieces().get(0).lockToBoard(delta);
								} else {
									// Spawning needs grid[0][3], grid[0][4] and grid[0][5] free,
									// or the game ends and the old piece stays in the list. If row
									// 0 is clear but getMaxX() is not positive or any of
									// grid[1][3..5] is taken, the new piece is promoted, the game
									// ends and the list is emptied.
									if (getBoard().getGrid()[0][3].getOwner() == null && getBoard().getGrid()[0][4].getOwner() == null && getBoard().getGrid()[0][5].getOwner() == null) {
										getPieces().set(0, nextPiece);
										nextPiece = createRandomPiece();
										getBoard().setPaused(false);
										if (getPieces().get(0).getMaxX() > 0 && getBoard().getGrid()[1][3].getOwner() == null && getBoard().getGrid()[1][4].getOwner() == null && getBoard().getGrid()[1][5].getOwner() == null) {
											getBoard().setPaused(false);
										} else {
											getGameState().setFinished(true);
											getPieces().clear();
										}
									} else {
										getGameState().setFinished(true);
									}
									// An emptied list means game over this frame, so land() is
									// skipped and the finished branch takes over next frame.
									if (getPieces().isEmpty()) {
										return;
									}
									getPieces().get(0).land();
								}
							} else {
								// Same spawn rules for an empty list, except the preview is
								// appended instead of replacing index 0.
								if (getBoard().getGrid()[0][3].getOwner() == null && getBoard().getGrid()[0][4].getOwner() == null && getBoard().getGrid()[0][5].getOwner() == null) {
									getPieces().add(nextPiece);
									nextPiece = createRandomPiece();
									getBoard().setPaused(false);
									if (getPieces().get(0).getMaxX() > 0 && getBoard().getGrid()[1][3].getOwner() == null && getBoard().getGrid()[1][4].getOwner() == null && getBoard().getGrid()[1][5].getOwner() == null) {
										getBoard().setPaused(false);
									} else {
										getGameState().setFinished(true);
										getPieces().clear();
									}
								} else {
									getGameState().setFinished(true);
								}
								if (getPieces().isEmpty()) {
									return;
								}
								getPieces().get(0).land();
							}
						}
					}
				}
			} else {
                // This branch runs every frame while finished is set. The labels and startLevel are
                // rewritten each time, while continueCount limits the sound and score submission
                // to once.
                game.platformServices.setBannerVisible(true);
				// The play track is stopped rather than paused, and the labels and startLevel pref
				// below are rewritten on every finished frame.
				Assets.musics.get("play").stop();
				getGameOverTitle().setFont(Assets.font72);
				getGameOverTitle().layoutText(Assets.translations.get(game.language).get("gameover"));
				getGameoverScore().placeText(String.valueOf(getGameState().getHighScore()), "5A5757", 262, 218);
				// If the session has no chapter left, the level is taken from getLevelNumber
				// instead.
				if (getGameState().getChapter() != null) {
					getGameoverLevel().placeText(String.valueOf(getGameState().getChapter().getLevelNumber()), "5A5757", 328, 100);
				} else {
					getGameoverLevel().placeText(String.valueOf(getGameState().getLevelNumber()), "5A5757", 328, 100);
				}
				getGameoverWords().placeText(String.valueOf(String.valueOf(getGameState().getChapterPoints())), "5A5757", 328, 100);
				// The next round's starting level is stored one below the level the session ended
				// on, e.g. ending at level 5 stores 4.
				Assets.prefs.putInteger("startLevel", getGameState().getLevelNumber() - 1);
				Assets.prefs.flush();
				if (getContinueCount() <= 0) {
					playSound("gameover", 0.3f);
					setContinueCount(getContinueCount() + 1);
					if (getGameState().getHighScore() > Assets.highScore.getScore()) {
						if (game.gameServices.isSessionActive())
							game.gameServices.submitToLeaderboard(game.leaderboardId, getGameState().getHighScore(), game.gameServices.getPlayerDisplayName());
						saveHighScore(getGameState().getLevelNumber(), getGameState().getChapterPoints(), getGameState().getTotalPoints(), getGameState().getHighScore());
					}
				}
			}

		}
	}

	/**
	 * Renders one frame inside a single begin and end. HUD and board come first, then the overlays
	 * in order: pause (shop or menu), the level-up popup with the rate prompt on top, and game
	 * over last so it covers everything.
	 */
	@Override
	public void draw(float delta) {
		getBatch().begin();
		getBatch().draw(Assets.bgSprite, 0, 0, designWidth, designHeight);
		getBatch().draw(Assets.bottomBarSprite, 0, 586 * scaleY, 330 * scaleX, 108 * scaleY);
		// While the popup is up the session has already moved on, so index levelNumber - 2 keeps
		// the bar showing the level just finished. Example: on reaching level 4 the popup shows
		// entry 2 (level 3) here and entry 3 at the popup's own sprite.
		getBatch().draw(Assets.levelSprites[getGameState().getLevelNumber() - (getGameState().isHasStarted() ? 2 : 1)], 228 * scaleX, 590 * scaleY, 90 * scaleX, 101 * scaleY);
		// The word bar is centered using the real window width: (width - 182 * scaleX) / 2.
		getBatch().draw(Assets.wordBarSprite, (Gdx.graphics.getWidth() - 182 * scaleX) / 2, 0, 182 * scaleX, 78 * scaleY);
		drawLabels(delta);
		drawControls(delta);
		getBatch().draw(Assets.popupSprites.get("jokerCounterFrame"), 8 * scaleX, 7 * scaleY, 19 * scaleX, 19 * scaleY);
		// The joker counters are retexted every frame, so changes from spending, buying or
		// loadJokers show at once.
		getJokerClearBoardCount().placeText(String.valueOf(getGameState().getClearBoardJokers()), "8E0B0B", 8, 19);
		getJokerClearBoardCount().draw(delta);
		getBatch().draw(Assets.popupSprites.get("jokerCounterFrame"), 82 * scaleX, 7 * scaleY, 19 * scaleX, 19 * scaleY);
		getJokerPassWordCount().placeText(String.valueOf(getGameState().getPassWordJokers()), "8E0B0B", 82, 19);
		getJokerPassWordCount().draw(delta);
		// The board's updateTiles draws the grid's tiles in this pass.
		getBoard().updateTiles(delta);
		drawNextPiece();
		// The dim background is drawn first, then either the shop or the pause menu, chosen by
		// purchaseDialogOpen.
		if (getButtonStates().get("pause")) {
			getBatch().draw(Assets.popupSprites.get("pauseBg"), 0, 0, designWidth, designHeight);
			if (purchaseDialogOpen) {
				drawPurchaseDialog(delta);
			} else {
				drawPauseMenu(delta);
				if (isScoreSaved()) {
					getSavedLabel().draw(delta);
				}
			}
		}
		// The rate prompt gets a second dim layer, so the popup behind it looks darker while it is
		// open.
		if (getGameState().isHasStarted()) {
			getBatch().draw(Assets.popupSprites.get("pauseBg"), 0, 0, designWidth, designHeight);
			getBatch().draw(Assets.popupSprites.get("levelupBg"), 0, 0, scaleX * 480, scaleY * 537);
			getBatch().draw(Assets.levelSprites[getGameState().getChapter().getLevelNumber() - 1], 204 * scaleX, 387 * scaleY, 90 * scaleX, 101 * scaleY);
			drawLevelUpMenu(delta);

			if (showRateDialog) {
				getBatch().draw(Assets.popupSprites.get("pauseBg"), 0, 0, designWidth, designHeight);
				getBatch().draw(Assets.alertRateBgSprite, scaleX * 19, scaleY * 200, scaleX * 442, scaleY * 369);
				getVoteLabel().setColorHex("FFFFFF");
				getVoteLabel().drawWrapped(delta, 0, 300, 300, 100);
				drawRateDialog(delta);
			}
		}
		if (getGameState().isFinished()) {
			getBatch().draw(Assets.gameoverBgSprite, 0, 0, designWidth, designHeight);
			getGameOverTitle().draw(delta);
			getBatch().draw(Assets.popupSprites.get("gameoverLevel"), 0, scaleY * 187, scaleX * 444, scaleY * 68);
			getBatch().draw(Assets.popupSprites.get("gameoverWord"), scaleX * 0, scaleY * 272, scaleX * 444, scaleY * 68);
			getBatch().draw(Assets.popupSprites.get("gameoverScore"), scaleX * 248, scaleY * 353, scaleX * 236, scaleY * 68);
			getGameoverWords().draw(delta);
			getGameoverLevel().draw(delta);
			getGameoverScore().draw(delta);
			if (getButtonStates().get("start"))
				getButtons().get("startActive").drawWithBatch(getBatch(), delta);
			else
				getButtons().get("start").drawWithBatch(getBatch(), delta);
			if (getButtonStates().get("gomenu"))
				getButtons().get("gomenuActive").drawWithBatch(getBatch(), delta);
			else
				getButtons().get("gomenu").drawWithBatch(getBatch(), delta);
		}
		getBatch().end();
	}

	/**
	 * Arrow keys act on key press like the touch controls but play no sound. UP rotates only when
	 * isValid() allows it. Keys are ignored once the session is finished.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (!getGameState().isFinished()) {
			switch (keycode) {
				case Input.Keys.UP:
					if (!getPieces().isEmpty() && getPieces().get(0).isLanded()) {
						if (getPieces().get(0).isValid()) {
							getPieces().get(0).rotate();
						}
					}
					break;
				case Input.Keys.LEFT:
					if (!getPieces().isEmpty() && getPieces().get(0).isLanded()) {
						getPieces().get(0).moveLeft();
					}
					break;
				case Input.Keys.RIGHT:
					if (!getPieces().isEmpty() && getPieces().get(0).isLanded()) {
						getPieces().get(0).moveRight();
					}
					break;
				case Input.Keys.DOWN:
					if (!getPieces().isEmpty() && getPieces().get(0).isLanded()) {
						getPieces().get(0).moveDown();
					}
					break;
			}
		}
		// Returning true marks the key as handled whatever the mode.
		return true;
	}

	/**
	 * BACK has two roles: it closes an open shop and resumes music when sound is on, or it opens
	 * the pause menu during play. While the pause menu or the popup is up it does nothing.
	 */
	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Input.Keys.BACK) {
            if (purchaseDialogOpen) {
                purchaseDialogOpen = false;
                getButtonStates().put("pause", false);
                if (Assets.prefs.getBoolean("soundon")) {
                    Assets.musics.get("play").play();
                }
            } else if (!getGameState().isHasStarted() && !getButtonStates().get("pause") && !purchaseDialogOpen) {
                getButtonStates().put("pauseActive", false);
                getButtonStates().put("pause", true);
                Assets.musics.get("play").pause();
            }

		}
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		// Typed characters are not used by this screen.
		return false;
	}

	/**
	 * Press phase of touch input. Most buttons only record a pressed state here and act in
	 * touchUp. The movement, rotate and change buttons act on the press itself, and the joker
	 * buttons arm jokerUsed for update.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Any touch clears purchaseCanceled, so from then on drawPurchaseDialog shows the result
		// message whenever rewardEarned or purchaseAnswered is set.
		game.purchaseCanceled = false;
		if (!getGameState().isFinished()) {
			// One frame time starts the hold counter. A positive value makes handleHeldKeys keep
			// adding time until touchUp resets it to 0.
			setTouchTimer(Gdx.graphics.getDeltaTime());
			if (!getButtonStates().get("pause") && !getGameState().isHasStarted()) {
				// Touching pause only shows the pressed sprite. The pause takes effect when the
				// release also lands on the button.
				if (getButtons().get("pause").contains(x, y)) {
					getButtonStates().put("pauseActive", true);
					if (Assets.prefs.getBoolean("soundon")) playSound("click", 0.3f);
				}
			}
			if (getButtonStates().get("pause") || getGameState().isHasStarted()) {
				if (getButtonStates().get("pause")) {
					if (purchaseDialogOpen) {
						// While a result message is up, only the OK button responds.
						if (game.rewardEarned || game.purchaseAnswered) {
							if (buttons.get("okButton").contains(x, y)) {
								getButtonStates().put("okButton", true);
								if (Assets.prefs.getBoolean("soundon")) {
									Assets.sounds.get("click").play(0.3f);
								}
							} else {
								return true;
							}
						} else {
							// Buy presses register only with prices loaded, which matches the
							// placeholders drawn when they are not.
							if (buttons.get("buyJokerClearBoard").contains(x, y) && game.pricesLoaded) {
								getButtonStates().put("buyJokerClearBoard", true);
								if (Assets.prefs.getBoolean("soundon")) {
									Assets.sounds.get("click").play(0.3f);
								}
							} else if (buttons.get("buyJokerPassWord").contains(x, y) && game.pricesLoaded) {
								getButtonStates().put("buyJokerPassWord", true);
								if (Assets.prefs.getBoolean("soundon")) {
									Assets.sounds.get("click").play(0.3f);
								}
							} else if (buttons.get("buyJokerDouble").contains(x, y) && game.pricesLoaded) {
								getButtonStates().put("buyJokerDouble", true);
								if (Assets.prefs.getBoolean("soundon")) {
									Assets.sounds.get("click").play(0.3f);
								}
							} else if (buttons.get("watchEarnClearBoard").contains(x, y)) {
								// A press on a watch-ad button during its cooldown is ignored,
								// with the same 5 minute and 1 hour limits used by
								// drawShopButtons.
								if (Assets.prefs.contains("timer_jokerClearBoard") && TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerClearBoard")) < (60 * 5 * 1000)) {
									return true;
								}
								getButtonStates().put("watchEarnClearBoard", true);
								if (Assets.prefs.getBoolean("soundon")) {
									Assets.sounds.get("click").play(0.3f);
								}
							} else if (buttons.get("watchEarnPassWord").contains(x, y)) {
								if (Assets.prefs.contains("timer_jokerPassWord") && TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerPassWord")) < (60 * 60 * 1000)) {
									return true;
								}
								getButtonStates().put("watchEarnPassWord", true);
								if (Assets.prefs.getBoolean("soundon")) {
									Assets.sounds.get("click").play(0.3f);
								}
							} else if (buttons.get("buyFreeAds").contains(x, y) && game.pricesLoaded) {
								getButtonStates().put("buyFreeAds", true);
								if (Assets.prefs.getBoolean("soundon")) {
									Assets.sounds.get("click").play(0.3f);
								}
							} else if (buttons.get("back").contains(x, y)) {
								buttonStates.put("back", true);
								if (Assets.prefs.getBoolean("soundon")) {
									Assets.sounds.get("click").play(0.3f);
								}
							} else {
								return true;
							}
						}
					} else {
						// In the pause menu, sound and continue are tested independently. Main
						// menu, save score and quit form one chain, and a touch outside all three
						// returns early.
						if (buttons.get("soundOff").contains(x, y) || buttons.get("soundOn").contains(x, y)) {
							buttonStates.put("sound", true);
							if (Assets.prefs.getBoolean("soundon")) Assets.sounds.get("click").play(0.3f);
						}
						if (getButtons().get("continue").contains(x, y)) {
							getButtonStates().put("continue", true);
							if (Assets.prefs.getBoolean("soundon")) playSound("click", 0.3f);
						}
						if (getButtons().get("mainmenu").contains(x, y)) {
							getButtonStates().put("mainmenu", true);
							if (Assets.prefs.getBoolean("soundon")) {
								Assets.sounds.get("click").play(0.3f);
							}
						} else if (getButtons().get("savescore").contains(x, y)) {
							getButtonStates().put("savescore", true);
							if (Assets.prefs.getBoolean("soundon")) Assets.sounds.get("click").play(0.3f);
						} else if (getButtons().get("quit").contains(x, y)) {
							getButtonStates().put("quit", true);
							if (Assets.prefs.getBoolean("soundon")) Assets.sounds.get("click").play(0.3f);
						} else {
							return true;
						}
					}
				} else if (getGameState().isHasStarted()) {
					// The popup's Continue cannot be pressed while the rate prompt covers it.
					if (getButtons().get("levelupContinue").contains(x, y) && !showRateDialog) {
						getButtonStates().put("levelupContinue", true);
						if (Assets.prefs.getBoolean("soundon")) playSound("click", 0.3f);
					}
					if (showRateDialog) {
						if (getButtons().get("rateNow").contains(x, y)) {
							getButtonStates().put("rateNow", true);
							if (Assets.prefs.getBoolean("soundon")) {
								Assets.sounds.get("click").play(0.3f);
							}
						} else if (getButtons().get("rateLater").contains(x, y)) {
							getButtonStates().put("rateLater", true);
							if (Assets.prefs.getBoolean("soundon")) {
								Assets.sounds.get("click").play(0.3f);
							}
						} else {
							return true;
						}
					}
				}
			} else {
				// Control presses move the active piece at once and mark the button held, which
				// lets handleHeldKeys auto-repeat after 0.5 s. Sound plays only when the piece
				// actually moved.
				if (getButtons().get("left").contains(x, y)) {
					getButtonStates().put("left", true);
					if (!getPieces().isEmpty() && getPieces().get(0).isLanded()) {
						getPieces().get(0).moveLeft();
						playSound("direction", 0.1f);
					}
				} else if (getButtons().get("right").contains(x, y)) {
					getButtonStates().put("right", true);
					if (!getPieces().isEmpty() && getPieces().get(0).isLanded()) {
						getPieces().get(0).moveRight();
						playSound("direction", 0.1f);
					}
				} else if (getButtons().get("down").contains(x, y)) {
					getButtonStates().put("down", true);
					if (!getPieces().isEmpty() && getPieces().get(0).isLanded()) {
						getPieces().get(0).moveDown();
						playSound("direction", 0.1f);
					}
				} else if (getButtons().get("rotate").contains(x, y)) {
					getButtonStates().put("rotate", true);
					if (!getPieces().isEmpty() && getPieces().get(0).isLanded() && getPieces().get(0).isValid()) {
						getPieces().get(0).rotate();
						playSound("rotate", 0.3f);
					}
				} else if (getButtons().get("change").contains(x, y)) {
					getButtonStates().put("change", true);
					if (!getPieces().isEmpty() && getPieces().get(0).isLanded()) {
						// The change button calls the piece's rotateValues, which leaves the
						// piece's placement alone in this method.
						getPieces().get(0).rotateValues();
						playSound("shuffle", 0.3f);
					}
				} else if (getButtons().get("jokerClearBoard").contains(x, y)) {
					getButtonStates().put("jokerClearBoard", true);
					jokerUsed = true;
					playSound(getGameState().getClearBoardJokers() != 0 ? "jokerClearBoard" : "click", 0.2f);
				} else if (getButtons().get("jokerPassWord").contains(x, y)) {
					getButtonStates().put("jokerPassWord", true);
					jokerUsed = true;
					playSound(getGameState().getPassWordJokers() != 0 ? "jokerPassWord" : "click", 0.2f);
				}
			}
		} else {
			// After game over only Start and go-to-menu respond.
			if (getButtons().get("start").contains(x, y)) {
				getButtonStates().put("start", true);
				if (Assets.prefs.getBoolean("soundon")) {
					Assets.sounds.get("click").play(0.3f);
				}
			} else if (getButtons().get("gomenu").contains(x, y)) {
				getButtonStates().put("gomenu", true);
				if (Assets.prefs.getBoolean("soundon")) {
					Assets.sounds.get("click").play(0.3f);
				}
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * Release phase. Most actions need both the pressed state from touchDown and a release inside
	 * the button, so sliding off a button cancels it. Afterwards every press state except pause
	 * and sound is cleared. Clearing touchTimer stops auto-repeat, and clearing scoreSaved hides
	 * the saved label.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (!getGameState().isFinished()) {
			setTouchTimer(0);
			setScoreSaved(false);
			// Pause is applied only when the press started on the pause button and ended on it,
			// and it also pauses the play track.
			if (getButtonStates().get("pauseActive") && getButtons().get("pause").contains(x, y)) {
				getButtonStates().put("pauseActive", false);
				getButtonStates().put("pause", true);
				Assets.musics.get("play").pause();
			}
			getButtonStates().put("pauseActive", false);
			if (getButtonStates().get("pause") || getGameState().isHasStarted()) {
				if (getButtonStates().get("pause")) {
					if (purchaseDialogOpen) {
						if (game.rewardEarned || game.purchaseAnswered) {
							// OK clears the result flags, so the still-open dialog switches to the
							// shop. It also reselects the current level and reloads the stored
							// joker counts, so a joker bought or earned here is usable at once.
							if (buttonStates.get("okButton") && buttons.get("okButtonActive").contains(x, y)) {
								game.rewardEarned = false;
								game.purchaseAnswered = false;
								game.purchasePending = false;
								game.purchaseSucceeded = false;
								getGameState().selectCurrentLevel();
								getGameState().loadJokers();
								if (Assets.prefs.getBoolean("soundon")) Assets.musics.get("play").play();
							}
						} else {
							// The cooldown is checked again before the rewarded ad is requested,
							// with the clear-board or pass-word joker named as the reward.
							if (buttons.get("watchEarnClearBoard").contains(x, y) && getButtonStates().get("watchEarnClearBoard")) {
								if (!Assets.prefs.contains("timer_jokerClearBoard") || TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerClearBoard")) >= (60 * 5 * 1000)) {
									getButtonStates().put("watchEarnClearBoard", false);
									game.platformServices.showRewardedAd("jokerClearBoard");
								}
							} else if (buttons.get("watchEarnPassWord").contains(x, y) && getButtonStates().get("watchEarnPassWord")) {
								if (!Assets.prefs.contains("timer_jokerPassWord") || TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerPassWord")) >= (60 * 60 * 1000)) {
									getButtonStates().put("watchEarnPassWord", false);
									game.platformServices.showRewardedAd("jokerPassWord");
								}
							} else if (buttons.get("buyJokerClearBoard").contains(x, y) && game.pricesLoaded) {
								// Each purchase sets game.purchasePending and records the item in
								// pendingPurchase before the store purchase starts.
								game.purchasePending = true;
								game.pendingPurchase = "buyJokerClearBoard";
								game.purchaseManager.purchase("joker_clear_board");
								getButtonStates().put("buyJokerClearBoard", false);
							} else if (buttons.get("buyJokerPassWord").contains(x, y) && game.pricesLoaded) {
								game.purchasePending = true;
								game.pendingPurchase = "buyJokerPassWord";
								game.purchaseManager.purchase("joker_pass_word");
								getButtonStates().put("buyJokerPassWord", false);
							} else if (buttons.get("buyJokerDouble").contains(x, y) && game.pricesLoaded) {
								game.purchasePending = true;
								game.pendingPurchase = "buyJokerDouble";
								game.purchaseManager.purchase("joker_double");
								getButtonStates().put("buyJokerDouble", false);
							} else if (buttons.get("buyFreeAds").contains(x, y) && game.pricesLoaded) {
								game.purchasePending = true;
								game.pendingPurchase = "buyFreeAds";
								game.purchaseManager.purchase("wordtet_free_ads");
								getButtonStates().put("buyFreeAds", false);
							} else if (buttonStates.get("back") && buttons.get("backActive").contains(x, y) && !getButtonStates().get("jokerClearBoard")) {
								purchaseDialogOpen = false;
								getButtonStates().put("pause", false);
								if (Assets.prefs.getBoolean("soundon")) {
									Assets.musics.get("play").play();
								}
							}
						}
					} else {
						// The toggle acts on the sprite that was showing: with sound on, the off
						// sprite flips it off, and the reverse. The new value is flushed to prefs,
						// which playSound and the music calls read.
						if (getButtonStates().get("sound") && Assets.prefs.getBoolean("soundon") && getButtons().get("soundOff").contains(x, y)) {
							getButtonStates().put("sound", false);
							Assets.prefs.putBoolean("soundon", false);
							Assets.prefs.flush();
						} else if (getButtonStates().get("sound") && !Assets.prefs.getBoolean("soundon") && getButtons().get("soundOn").contains(x, y)) {
							getButtonStates().put("sound", false);
							Assets.prefs.putBoolean("soundon", true);
							Assets.prefs.flush();
						}
						// Continue leaves the pause and also clears hasStarted, then restarts the
						// play track when sound is on.
						if (getButtonStates().get("continue") && getButtons().get("continueActive").contains(x, y)) {
							getButtonStates().put("pause", false);
							getGameState().setHasStarted(false);
							if (Assets.prefs.getBoolean("soundon")) {
								Assets.musics.get("play").play();
							}
						}
						// Saving submits to the leaderboard when a session is active, writes the
						// best through saveHighScore, and shows the translated message at y = 560
						// * scaleY until the next release.
						if (getButtonStates().get("savescore") && getButtons().get("savescoreActive").contains(x, y)) {
							if (game.gameServices.isSessionActive()) {
								game.gameServices.submitToLeaderboard(game.leaderboardId, getGameState().getHighScore(), game.gameServices.getPlayerDisplayName());
							}
							saveHighScore(getGameState().getLevelNumber(), getGameState().getChapterPoints(), getGameState().getTotalPoints(), getGameState().getHighScore());
							getSavedLabel().layoutText(Assets.translations.get(game.language).get("scoreSaved"));
							getSavedLabel().setColorHex("04A780");
							getSavedLabel().setY(560 * scaleY);
							setScoreSaved(true);
						} else if (getButtonStates().get("mainmenu") && getButtons().get("mainmenuActive").contains(x, y)) {
							// Screen changes are requested by name through setScreenName after
							// stopping the play track.
							Assets.musics.get("play").stop();
							setIntroDone(false);
							setScreenName("menu");
						} else if (getButtonStates().get("quit") && getButtons().get("quitActive").contains(x, y)) {
							Gdx.app.exit();
						}
					}
				} else if (getGameState().isHasStarted()) {
					// Closing the popup clears hasStarted, which returns update to play, and
					// re-arms the rate prompt for the next qualifying level.
					if (getButtonStates().get("levelupContinue") && getButtons().get("levelupContinue").contains(x, y) && !showRateDialog) {
						rateLaterChosen = false;
						getGameState().setHasStarted(false);
						if (Assets.prefs.getBoolean("soundon")) {
							Assets.musics.get("play").play();
						}
					}
					if (showRateDialog) {
						// The rate buttons respond to a release inside their bounds alone. Rating
						// stores is_app_voted so the prompt is not offered again, then opens the
						// app's store page.
						if (getButtons().get("rateNow").contains(x, y)) {
							getButtonStates().put("rateNow", false);
							game.appVoted = true;
							Assets.prefs.putBoolean("is_app_voted", true);
							Assets.prefs.flush();
							showRateDialog = false;
							Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.evvezo.wordtet");
						} else if (getButtons().get("rateLater").contains(x, y)) {
							getButtonStates().put("rateLater", false);
							showRateDialog = false;
							rateLaterChosen = true;
						}
					}
				}
			}
			// Pressed flags are cleared after every release in play, so no button stays pressed
			// into the next touch. pause is a mode flag and is left as set above.
			getButtonStates().put("left", false);
			getButtonStates().put("right", false);
			getButtonStates().put("down", false);
			getButtonStates().put("rotate", false);
			getButtonStates().put("change", false);
			getButtonStates().put("back", false);
			getButtonStates().put("continue", false);
			getButtonStates().put("mainmenu", false);
			getButtonStates().put("savescore", false);
			getButtonStates().put("quit", false);
			// Cleared here too, so a joker armed on this press cannot be spent on a later frame.
			jokerUsed = false;
			getButtonStates().put("levelupContinue", false);
			getButtonStates().put("jokerClearBoard", false);
			getButtonStates().put("jokerPassWord", false);
			getButtonStates().put("buyJokerClearBoard", false);
			getButtonStates().put("buyJokerPassWord", false);
			getButtonStates().put("buyJokerDouble", false);
			getButtonStates().put("watchEarnClearBoard", false);
			getButtonStates().put("watchEarnPassWord", false);
			getButtonStates().put("buyFreeAds", false);
			getButtonStates().put("okButton", false);
			getButtonStates().put("rateNow", false);
			getButtonStates().put("rateLater", false);
		} else {
			// On the game-over screen a release inside Start or go-to-menu switches screens even
			// without a matching press, because only the bounds are tested. Start requests a new
			// play screen.
			getButtonStates().put("start", false);
			getButtonStates().put("gomenu", false);
			if (getButtons().get("start").contains(x, y)) {
				Assets.musics.get("play").stop();
				setIntroDone(false);
				setScreenName("play");
			} else if (getButtons().get("gomenu").contains(x, y)) {
				Assets.musics.get("play").stop();
				setIntroDone(false);
				setScreenName("menu");
			} else {
				return true;
			}
		}
		return true;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		// Not handled: mouse movement, scrolling and dragging play no part on this screen.
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	/**
	 * Plays a named sound from Assets.sounds at the given volume only when the sound preference is
	 * on.
	 */
	public void playSound(String sound, float volume) {
		if (Assets.prefs.getBoolean("soundon"))
			Assets.sounds.get(sound).play(volume);
	}

	@Override
	public boolean isTransparent() {
		// The screen draws its own full background, so nothing beneath needs to show through.
		return false;
	}

	public void setBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	public void setGameState(Session gameState) {
		this.gameState = gameState;
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	/**
	 * Releases the sprite batch this screen created.
	 */
	@Override
	public void dispose() {
		getBatch().dispose();
	}

	public HashMap<String, Button> getButtons() {
		return buttons;
	}

	/**
	 * Returns the live map, so callers that put into it change what this screen draws and how it
	 * reacts to touches.
	 */
	public HashMap<String, Boolean> getButtonStates() {
		return buttonStates;
	}

	public Session getGameState() {
		return gameState;
	}

	public Label getWordLabel() {
		return wordLabel;
	}

	public void setPreviousLevel(int previousLevel) {
		this.previousLevel = previousLevel;
	}

	public int getTrackedLevel() {
		return trackedLevel;
	}

	public void setTrackedLevel(int trackedLevel) {
		this.trackedLevel = trackedLevel;
	}

	public void setWordLabel(Label wordLabel) {
		this.wordLabel = wordLabel;
	}

	public Board getBoard() {
		return board;
	}

	public void setBoard(Board board) {
		this.board = board;
	}

	/**
	 * The live list: update and the input handlers always read the active piece from index 0.
	 */
	public ArrayList<Tetromino> getPieces() {
		return pieces;
	}

	public void setPieces(ArrayList<Tetromino> pieces) {
		this.pieces = pieces;
	}

	public void setIntroDone(boolean introDone) {
		this.introDone = introDone;
	}

	public Label getGameOverTitle() {
		return gameOverTitle;
	}

	public void setGameOverTitle(Label gameOverTitle) {
		this.gameOverTitle = gameOverTitle;
	}

	public Label getGameoverWords() {
		return gameoverWords;
	}

	public void setGameoverWords(Label gameoverWords) {
		this.gameoverWords = gameoverWords;
	}

	public Label getGameoverLevel() {
		return gameoverLevel;
	}

	public void setGameoverLevel(Label gameoverLevel) {
		this.gameoverLevel = gameoverLevel;
	}

	public Label getGameoverScore() {
		return gameoverScore;
	}

	public void setGameoverScore(Label gameoverScore) {
		this.gameoverScore = gameoverScore;
	}

	public void setContinueCount(int continueCount) {
		this.continueCount = continueCount;
	}

	public void setSolveShown(boolean solveShown) {
		this.solveShown = solveShown;
	}

	public void setDropTimer(float dropTimer) {
		this.dropTimer = dropTimer;
	}

	public void setMoveCooldown(float moveCooldown) {
		this.moveCooldown = moveCooldown;
	}

	public void setTouchTimer(float touchTimer) {
		this.touchTimer = touchTimer;
	}

	public float getDropTimer() {
		return dropTimer;
	}

	public int getContinueCount() {
		return continueCount;
	}

	public float getTouchTimer() {
		return touchTimer;
	}

	public float getMoveCooldown() {
		return moveCooldown;
	}

	public Label getLevelWord() {
		return levelWord;
	}

	public void setLevelWord(Label levelWord) {
		this.levelWord = levelWord;
	}

	public int getPreviousLevel() {
		return previousLevel;
	}

	public Label getGamePoint() {
		return gamePoint;
	}

	public void setGamePoint(Label gamePoint) {
		this.gamePoint = gamePoint;
	}

	public void setJokerClearBoardCount(Label jokerClearBoardCount) {
		this.jokerClearBoardCount = jokerClearBoardCount;
	}

	public void setJokerBuyClearBoard(Label jokerBuyClearBoard) {
		this.jokerBuyClearBoard = jokerBuyClearBoard;
	}

	public void setJokerPassWordCount(Label jokerPassWordCount) {
		this.jokerPassWordCount = jokerPassWordCount;
	}

	public void setBuyFreeAds(Label buyFreeAds) {
		this.buyFreeAds = buyFreeAds;
	}

	public void setJokerBuyPassWord(Label jokerBuyPassWord) {
		this.jokerBuyPassWord = jokerBuyPassWord;
	}

	public void setWatchEarned(Label watchEarned) {
		this.watchEarned = watchEarned;
	}

	public void setVoteLabel(Label voteLabel) {
		this.voteLabel = voteLabel;
	}

	public void setJokerBuyDouble(Label jokerBuyDouble) {
		this.jokerBuyDouble = jokerBuyDouble;
	}

	public Label getJokerClearBoardCount() {
		return jokerClearBoardCount;
	}

	public Label getJokerPassWordCount() {
		return jokerPassWordCount;
	}

	public Label getJokerBuyClearBoard() {
		return jokerBuyClearBoard;
	}

	public Label getJokerBuyPassWord() {
		return jokerBuyPassWord;
	}

	public Label getJokerBuyDouble() {
		return jokerBuyDouble;
	}

	public Label getWatchEarned() {
		return watchEarned;
	}

	public Label getVoteLabel() { return voteLabel; }

	public Label getBuyFreeAds() {
		return buyFreeAds;
	}

	public Label getSavedLabel() {
		return savedLabel;
	}

	public void setSavedLabel(Label savedLabel) {
		this.savedLabel = savedLabel;
	}

	public boolean isScoreSaved() {
		return scoreSaved;
	}

	public void setScoreSaved(boolean scoreSaved) {
		this.scoreSaved = scoreSaved;
	}

	public void setNextBlockLabel(Label nextBlockLabel) {
		this.nextBlockLabel = nextBlockLabel;
	}

	public Label getNextBlockLabel() {
		return nextBlockLabel;
	}

}
