/*
 * Shows the stored high score (level, words, lines, score) over a background, with a leaderboard
 * button and a back button. The constructor takes over input, sets up a y-down camera and batch,
 * may show an interstitial ad, and builds the buttons and labels. Each frame, update refreshes the
 * labels from Assets.highScore, and draw paints the background, buttons, panels and labels in that
 * order. touchDown records a press in buttonStates, and touchUp acts only if the finger is
 * released over the same button. Leaving the screen is signalled by setting the screen name to
 * "menu".
 */
package com.evvezo.wordtet.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.WordTetGame;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.tetromino.Button;
import com.evvezo.wordtet.tetromino.Label;

import java.util.HashMap;

public class RankingScreen extends GameScreen {
	
	private OrthographicCamera camera;
	private SpriteBatch batch;
	
	private HashMap <String, Label> labels;
	private HashMap <String, Button> buttons;
	private HashMap <String, Boolean> buttonStates;
	
	private Boolean backPressed;
	
	public RankingScreen(WordTetGame game) {
		super(game);
		
		// Registering this screen routes touch and key events to the callbacks below. Catching the
		// back key makes the Android back button arrive at keyUp instead of leaving the app.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		this.setBackPressed(true);
		
		this.camera = new OrthographicCamera(GameScreen.designWidth, GameScreen.designHeight);
		// This is a y-down projection, so drawing coordinates grow downward like the touch
		// coordinates passed to touchDown and touchUp.
		this.camera.setToOrtho(true, GameScreen.designWidth, GameScreen.designHeight);
		
		this.setBatch(new SpriteBatch());
		// The check runs before screenCount++, so it sees the count from earlier visits. Resetting
		// to 0 means at least two more visits and another 30 seconds are needed before the next
		// ad.
		if (game.screenCount > 1 && game.playStarted && game.timeAccumulator > 30.0f) {
			game.screenCount = 0;
			game.timeAccumulator = 0.0f;
			game.platformServices.showInterstitialAd();
		}
		
		this.labels = new HashMap <String, Label>();
		this.buttons = new HashMap <String, Button>();
		this.buttonStates = new HashMap <String, Boolean>();
		
		this.buttons.put("logo", Assets.buttons.get("logo").setBounds(340f, 137f, 70f, 60f));
		this.buttons.put("leaderboard", Assets.buttons.get("leaderboard").setBounds(380f, 80f, 40f, 665f));
		// The idle and active images get identical bounds, so whichever one drawButtons picks
		// covers the same area the hit tests use.
		this.buttons.put("leaderboardActive", Assets.buttons.get("leaderboardActive").setBounds(380f, 80f, 40f, 665f));
		// Each state key must be present before the first frame. drawButtons and touchUp unbox the
		// map value, and a missing key would throw.
		this.getButtonStates().put("leaderboard", false);
		
		this.buttons.put("back", Assets.buttons.get("back").setBounds(78f, 80f, 0f, 0f));
		this.buttons.put("backActive", Assets.buttons.get("backActive").setBounds(78f, 80f, 0f, 0f));
		this.getButtonStates().put("back", false);
		
		this.createLabels();
		game.screenCount++;
	}
	
	@Override
	public void update(float fpsDelta) {
		// Frame time is added here with Gdx.graphics.getDeltaTime, and it feeds the 30-second ad
		// condition in the constructor.
		this.game.timeAccumulator += Gdx.graphics.getDeltaTime();
		
		this.getBatch().setProjectionMatrix(this.camera.combined);
		
		// Text is rewritten every frame, so a high score that changes while this screen is open
		// shows without rebuilding the labels.
		this.getLabels().get("level").placeText(String.valueOf(Assets.highScore.getLevel()), Assets.colors.get("statistics"), 237, 100);
		this.getLabels().get("word").placeText(String.valueOf(Assets.highScore.getWordCount()), Assets.colors.get("statistics"), 237, 100);
		this.getLabels().get("line").placeText(String.valueOf(Assets.highScore.getLineCount()), Assets.colors.get("statistics"), 237, 100);
		this.getLabels().get("score").placeText(String.valueOf(Assets.highScore.getScore()), Assets.colors.get("statistics"), 212, 160);
	}

	@Override
	public void draw(float fpsDelta) {
		this.getBatch().begin();
		this.getBatch().draw(Assets.bgSprite, 0, 0, GameScreen.scaleX * 480f, GameScreen.scaleY * 800f);
		
		// Buttons are drawn before the panels and labels, so the panels cover any overlap and the
		// numbers sit on top.
		this.drawButtons(fpsDelta);
		
		this.getBatch().draw(Assets.popupSprites.get("rankingLevel"), 0f, GameScreen.scaleY * 240f, GameScreen.scaleX * 350f, GameScreen.scaleY * 60f);
		this.getBatch().draw(Assets.popupSprites.get("rankingWord"), 0f, GameScreen.scaleY * 335f, GameScreen.scaleX * 350f, GameScreen.scaleY * 60f);
		this.getBatch().draw(Assets.popupSprites.get("rankingLine"), 0f, GameScreen.scaleY * 426f, GameScreen.scaleX * 350f, GameScreen.scaleY * 60f);
		this.getBatch().draw(Assets.popupSprites.get("rankingScore"), GameScreen.scaleX * 198f, GameScreen.scaleY * 517f, GameScreen.scaleX * 282f, GameScreen.scaleY * 80f);
		
		this.drawLabels(fpsDelta);
		this.getBatch().end();
	}

	@Override
	public boolean isTransparent() {
		return false;
	}

	@Override
	public boolean keyDown(int keyCode) {
		return false;
	}

	@Override
	public boolean keyTyped(char c) {
		return false;
	}

	@Override
	public boolean keyUp(int keyCode) {
		// The back key leads to the same "menu" name as the back button. Every key release is
		// reported as handled.
		if(keyCode == Input.Keys.BACK) {
			this.setBackPressed(false);
			this.setScreenName("menu");
		}
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The two regions are tested independently, so a touch inside both would mark both as
		// pressed and play the click twice.
		if(this.buttons.get("leaderboard").contains(screenX, screenY)) {
			this.getButtonStates().put("leaderboard", true);
			if(Assets.prefs.getBoolean("soundon")) {
				Assets.sounds.get("click").play(0.3f);
			}
		}
		if (this.buttons.get("back").contains(screenX, screenY)) {
			this.getButtonStates().put("back", true);
			if(Assets.prefs.getBoolean("soundon")) {
				Assets.sounds.get("click").play(0.3f);
			}
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Release is tested against the active image. Its bounds equal the idle image's, so press
		// and release use the same area.
		if (this.getButtonStates().get("back") == true && this.buttons.get("backActive").contains(screenX, screenY)) {
			this.getButtonStates().put("back", false);
			this.getButtonStates().put("leaderboard", false);
			this.setBackPressed(false);
			this.setScreenName("menu");
		} else if (this.getButtonStates().get("leaderboard") == true &&
				this.getButtons().get("leaderboardActive").contains(screenX, screenY)) {
			this.getButtonStates().put("back", false);
			this.getButtonStates().put("leaderboard", false);
			// With no active game-services session, the release just clears the states and nothing
			// opens.
			if (this.game.gameServices.isSessionActive()) {
				try {
					// A thrown GameServiceException is only printed, and the states are still cleared below.
					this.game.gameServices.showLeaderboards("LEADERBOARD_ID_PLACEHOLDER");
				} catch (de.golfgl.gdxgamesvcs.GameServiceException e) {
					e.printStackTrace();
				}
			}
		}
		// Clearing after every release also cancels a press whose finger was lifted outside the
		// button.
		this.getButtonStates().put("back", false);
		this.getButtonStates().put("leaderboard", false);
		return true;
	}
	
	public void createLabels() {
		// Labels start at these positions, and update then calls placeText on them each frame.
		this.getLabels().put("level", new Label(this.getBatch(), "level", String.valueOf(Assets.highScore.getLevel()), Assets.font32,
				Assets.colors.get("statistics"), 279, 260));
		this.getLabels().put("word", new Label(this.getBatch(), "word", String.valueOf(Assets.highScore.getWordCount()), Assets.font32,
				Assets.colors.get("statistics"), 279, 356));
		this.getLabels().put("line", new Label(this.getBatch(), "line", String.valueOf(Assets.highScore.getLineCount()), Assets.font32,
				Assets.colors.get("statistics"), 279, 447));
		this.getLabels().put("score", new Label(this.getBatch(), "score", String.valueOf(Assets.highScore.getScore()), Assets.font32,
				Assets.colors.get("statistics"), 280, 547));
	}

	public void drawButtons(float fpsDelta) {
		this.getButtons().get("logo").drawWithBatch(this.getBatch(), fpsDelta);
		if (this.getButtonStates().get("leaderboard") == true) {
			this.getButtons().get("leaderboardActive").drawWithBatch(this.getBatch(), fpsDelta);
		} else {
			this.getButtons().get("leaderboard").drawWithBatch(this.getBatch(), fpsDelta);
		}
		if (this.getButtonStates().get("back") == true) {
			this.getButtons().get("backActive").drawWithBatch(this.getBatch(), fpsDelta);
		} else {
			this.getButtons().get("back").drawWithBatch(this.getBatch(), fpsDelta);
		}
	}

	public void drawLabels(float fpsDelta) {
		this.getLabels().get("level").draw(fpsDelta);
		this.getLabels().get("word").draw(fpsDelta);
		this.getLabels().get("line").draw(fpsDelta);
		this.getLabels().get("score").draw(fpsDelta);
	}
	
	public SpriteBatch getBatch() {
		return this.batch;
	}
	
	@Override
	public void dispose() {
		// Only the batch is released here. The buttons, sprites and fonts come from Assets.
		getBatch().dispose();
	}
	
	public HashMap<String, Button> getButtons() {
		return this.buttons;
	}
	
	public HashMap<String, Boolean> getButtonStates() {
		return this.buttonStates;
	}
	
	public HashMap<String, Label> getLabels() {
		return this.labels;
	}
	
	public void setBackPressed(Boolean backPressed) {
		this.backPressed = backPressed;
	}
	
	public void setBatch(SpriteBatch b) {
		this.batch = b;
	}
	
}
