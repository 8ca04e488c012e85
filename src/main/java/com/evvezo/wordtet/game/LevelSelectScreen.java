/*
 * Shows a grid of 35 level tiles, lets the player pick one of the unlocked levels, and then either
 * starts play from it or returns to the menu. The constructor reads the lastHighLevel and
 * lastHighPoint preferences, preselects the highest unlocked level and writes it to startLevel.
 * From then on, update recomputes the tile sprites, the tile positions and the title colour every
 * frame from selectedLevel, and draw renders them. Touch handling takes two steps: touchDown
 * records which button was pressed in buttonActive, and touchUp acts only if the release lands on
 * that same button, then clears the flags. Screen changes are requested by calling
 * setActive(false) and then setScreenName.
 */
package com.evvezo.wordtet.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.WordTetGame;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.tetromino.Button;
import com.evvezo.wordtet.tetromino.Label;

import java.util.HashMap;

public class LevelSelectScreen extends GameScreen {
	private SpriteBatch spriteBatch;
	private OrthographicCamera camera;
	private Label titleLabel;
	private HashMap<String, Button> buttons;
	private HashMap<String, Boolean> buttonActive;
	private int levelCount;
	private Button[] levelButtons;
	private int unlockedLevels;
	private Boolean active;
	private int highPoint;

	private int selectedLevel;

	/**
	 * Registers this screen as the input processor and catches the back key, so keyUp receives
	 * BACK instead of the platform handling it.
	 */
	public LevelSelectScreen(final WordTetGame game) {
		super(game);
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);

		setActive(true);
		camera = new OrthographicCamera(designWidth, designHeight);
		// Passing true makes y grow downward, as touch coordinates do.
		camera.setToOrtho(true, designWidth, designHeight);
		// The batch must be set before the title label and the level buttons are built, because
		// both are handed it.
		setBatch(new SpriteBatch());
		game.platformServices.setBannerVisible(false);

		setTitleLabel(new Label(getBatch(), "title", Assets.translations.get(game.language).get("chooseLevel"),
				Assets.font32, Assets.levelColors[Assets.prefs.getInteger("lastHighLevel", 1) - 1], 192.0f, 40.0f));
		getTitleLabel().layoutText(Assets.translations.get(game.language).get("chooseLevel"));
		// Get button sprites
		buttons = new HashMap<String, Button>();
		buttonActive = new HashMap<String, Boolean>();

		getButtons().put("continue", Assets.buttons.get("continue").setBounds(340, 90, 70, 685));
		getButtons().put("continueActive", Assets.buttons.get("continueActive").setBounds(340, 90, 70, 685));
		getButtonActive().put("continue", false);

		getButtons().put("back", Assets.buttons.get("back").setBounds(78, 80, 0, 0));
		getButtons().put("backActive", Assets.buttons.get("backActive").setBounds(78, 80, 0, 0));
		getButtonActive().put("back", false);

		// This count sizes levelButtons and bounds every loop here; levelActiveSprites,
		// levelSprites and levelColors are indexed by the same level index.
		setLevelCount(35);
		levelButtons = new Button[getLevelCount()];

		if (Assets.prefs.contains("lastHighLevel")) {
			setUnlockedLevels(Assets.prefs.getInteger("lastHighLevel"));
		} else {
			setUnlockedLevels(1);
		}

		if (Assets.prefs.contains("lastHighPoint")) {
			setHighPoint(Assets.prefs.getInteger("lastHighPoint"));
		} else {
			setHighPoint(0);
		}

		// Preselects the highest unlocked level. For example, lastHighLevel 4 gives index 3, and
		// startLevel is stored as 3 right away.
		selectedLevel = getUnlockedLevels() - 1;

		Assets.prefs.putInteger("startLevel", getUnlockedLevels() - 1);
		Assets.prefs.flush();

		// Lay out the level buttons in a grid of four columns
		for (int i = 0; i < getLevelCount(); i++) {
			levelButtons[i] = new Button(spriteBatch, "level", Assets.levelActiveSprites[i], 0.0f, 90.0f);
			// These four-column positions are replaced by the five-column layout in update on
			// every frame.
			levelButtons[i].setBounds(90, 101, 24 * (1 + (i % 4)) + 90 * (i % 4),
					(float) (10 * (Math.floor(i / 4) + 1) + 101 * (Math.floor(i / 4))) + 90);

		}

		if (Assets.prefs.getBoolean("soundon")) {
			Assets.musics.get("play").stop();
			Assets.musics.get("menu").setVolume(0.3f);
			Assets.musics.get("menu").play();
		}
	}

	@Override
	public void update(float delta) {
		game.timeAccumulator += Gdx.graphics.getDeltaTime();
		if (Assets.prefs.getBoolean("soundon") == false) {
			Assets.musics.get("menu").stop();
		}
		getBatch().setProjectionMatrix(camera.combined);
		// The title colour follows the current selection.
		getTitleLabel().setColorHex(Assets.levelColors[selectedLevel]);

		// Lay out the level buttons in a grid of five columns
		for (int i = 0; i < getLevelCount(); i++) {
			if (i != selectedLevel) {
				levelButtons[i].setSprite(Assets.levelActiveSprites[i]);
			} else {
				levelButtons[i].setSprite(Assets.levelSprites[i]);
			}
			// Example for i = 7: column 7 % 5 = 2 gives x = 40*3 + 45*2 = 210; row 7 / 5 = 1 gives
			// y = 20*2 + 60*1 + 80 = 180.
			levelButtons[i].setBounds(60, 67, 40 * (1 + (i % 5)) + 45 * (i % 5),
					(float) (20 * (Math.floor(i / 5) + 1) + 60 * (Math.floor(i / 5))) + 80);
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Every key release is reported as handled, whether or not it is BACK.
		if (keycode == Keys.BACK) {
			setActive(false);
			setScreenName("menu");
		}
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		for (int i = 0; i < getLevelCount(); i++) {
			// Only unlocked levels can be selected, and the first tile that contains the touch
			// wins.
			if (levelButtons[i].contains(x, y) && i < getUnlockedLevels()) {
				selectedLevel = i;
				playSound("click", 0.3f);
				break;
			}
		}

		if (getButtons().get("continue").contains(x, y)) {
			getButtonActive().put("continue", true);
			playSound("click", 0.3f);
		}

		if (getButtons().get("back").contains(x, y)) {
			getButtonActive().put("back", true);
			if (Assets.prefs.getBoolean("soundon")) {
				Assets.sounds.get("click").play(0.3f);
			}
		}

		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Like back below, continue starts play only if the press started on it.
		if (getButtonActive().get("continue") && getButtons().get("continue").contains(x, y)) {
			// Commits the chosen level so the play screen can read it from the preferences.
			Assets.prefs.putInteger("startLevel", selectedLevel);
			Assets.prefs.flush();
			Assets.musics.get("menu").stop();
			setActive(false);
			setScreenName("play");

		}
		// The flag is cleared on every release, so a press that is dragged off the button and
		// released there does nothing.
		getButtonActive().put("continue", false);
		// backActive has the same bounds as back, so this tests the button that was pressed.
		if (getButtonActive().get("back") == true && getButtons().get("backActive").contains(x, y)) {
			setActive(false);
			setScreenName("menu");
		}
		getButtonActive().put("back", false);
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	public void setUnlockedLevels(int unlockedLevels) {
		this.unlockedLevels = unlockedLevels;
	}

	public void setBatch(SpriteBatch batch) {
		this.spriteBatch = batch;
	}

	public void setTitleLabel(Label title) {
		titleLabel = title;
	}

	/**
	 * Stays silent when the soundon preference is false.
	 */
	public void playSound(String title, float volume) {
		if (Assets.prefs.getBoolean("soundon")) {
			Assets.sounds.get(title).play(volume);
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public boolean isTransparent() {
		return false;
	}

	@Override
	public void draw(float delta) {
		getBatch().begin();
		getBatch().draw(Assets.bgSprite, 0, 0, designWidth, designHeight);
		getTitleLabel().draw(delta);
		drawButtons(delta);

		// Cover the levels that are not unlocked yet
		for (int i = 0; i < getLevelCount(); i++) {
			// Levels at index unlockedLevels and above get the lock sprite, placed with update's
			// five-column grid formula and multiplied by scaleX and scaleY.
			if (i > getUnlockedLevels() - 1) {
				getBatch().draw(Assets.lockedLevelSprite, (40 * (1 + (i % 5)) + 45 * (i % 5)) * scaleX,
						(float) (20 * (Math.floor(i / 5) + 1) + 60 * (Math.floor(i / 5))) * scaleY + 80 * scaleY,
						60 * scaleX, 67 * scaleX);
			}
		}

		getBatch().end();
	}

	public void setHighPoint(int highPoint) {
		this.highPoint = highPoint;
	}

	public SpriteBatch getBatch() {
		return spriteBatch;
	}

	@Override
	public void dispose() {
		// Disposes only the batch that this screen created.
		getBatch().dispose();
	}

	public void drawButtons(float delta) {
		for (int i = 0; i < getLevelCount(); i++) {
			// Locked levels are not drawn as buttons; draw covers their slots with the lock sprite
			// instead.
			if (i < getUnlockedLevels()) {
				levelButtons[i].draw(delta);
			}
		}

		// A pressed button shows its Active variant until touchUp clears the flag.
		if (getButtonActive().get("continue") == true) {
			getButtons().get("continueActive").drawWithBatch(getBatch(), delta);
		} else {
			getButtons().get("continue").drawWithBatch(getBatch(), delta);
		}

		if (getButtonActive().get("back") == true) {
			getButtons().get("backActive").drawWithBatch(getBatch(), delta);
		} else {
			getButtons().get("back").drawWithBatch(getBatch(), delta);
		}
	}

	public void setLevelCount(int levelCount) {
		this.levelCount = levelCount;
	}

	public HashMap<String, Button> getButtons() {
		return buttons;
	}

	public HashMap<String, Boolean> getButtonActive() {
		return buttonActive;
	}

	public Label getTitleLabel() {
		return titleLabel;
	}

	public int getUnlockedLevels() {
		return unlockedLevels;
	}

	public int getLevelCount() {
		return levelCount;
	}
}
