/*
 * Lets the player change sound, difficulty and puzzle language, and saves each choice to
 * Assets.prefs with a flush. The constructor sets up input, camera, batch and ad state, then
 * builds labels and buttons. Each frame, update lays out the label texts again from translations
 * and prefs, and draw renders the background, labels and buttons. touchDown records which button
 * went down in the pressed map and plays a click. touchUp writes a setting only if the release
 * lands on the same button, so the pressed map links the input handlers to drawButtons.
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

/**
 * Its buttons work as press-and-release toggles: drawButtons reads the held state set in touchDown
 * and cleared or kept in touchUp.
 */
public class SettingsScreen extends GameScreen {
    //create some objects
    private OrthographicCamera camera;   //camera where we are going to observe the game environment
    private Boolean active;
    private SpriteBatch batch;
    private HashMap<String, Button> buttons;
    /**
     * Held flags keyed by "back", "sound", "easy", "medium", "hard", "puzzlelangEn" and
     * "puzzlelangTr"; createButtons gives each key a value, so the unboxing pressed.get calls in
     * touchUp never meet a missing key.
     */
    private HashMap<String, Boolean> pressed;
    /**
     * The four labels by name; update lays them out again each frame and updateLabels draws them.
     */
    private HashMap<String, Label> labels;

    /**
     * Constructor of the class, we are going to create camera, set the input processor, create sprite batch ect.
     * @param game : Object from main game class
     */
    public SettingsScreen (WordTetGame game) {
        super(game);

        Gdx.input.setInputProcessor(this);
        // Makes libGDX deliver the Android back key to keyUp instead of letting the system handle
        // it.
        Gdx.input.setCatchBackKey(true);

        setActive(true);

        /** Camera setup **/
        camera = new OrthographicCamera(designWidth, designHeight); //sets the size of the camera and coordinate system
        camera.setToOrtho(true, designWidth, designHeight);
        // The batch must exist before createLabels, because every Label is built with getBatch().
        setBatch(new SpriteBatch());

        game.platformServices.setBannerVisible(true);
        if (game.screenCount > 1 && game.playStarted && game.timeAccumulator > 30) {
            game.screenCount = 0;
            game.timeAccumulator = 0;
            game.platformServices.showInterstitialAd();
        }

        buttons = new HashMap<String, Button>();
        pressed = new HashMap<String, Boolean>();
        labels = new HashMap<String, Label>();

        // Labels come before buttons, though neither reads the other; both need only the batch and
        // the prefs.
        createLabels();
        createButtons();
        game.screenCount++;
    }

    @Override
    public void update (float delta) {
        game.timeAccumulator += Gdx.graphics.getDeltaTime();
        // Sound turned off in touchUp only changes the preference; the music is stopped here on
        // the next frame.
        if(!Assets.prefs.getBoolean("soundon")) Assets.musics.get("menu").stop();
        // Texts are laid out every frame, so a change to game.language or to the soundon
        // preference shows without rebuilding the labels.
        getLabels().get("sound").layoutText(Assets.translations.get(game.language).get("sound"));
        getLabels().get("soundState").layoutText(Assets.prefs.getBoolean("soundon") ? Assets.translations.get(game.language).get("soundon") : Assets.translations.get(game.language).get("soundoff"));
        getLabels().get("difficulty").layoutText(Assets.translations.get(game.language).get("difficulty"));
        getLabels().get("puzzlelang").layoutText(Assets.translations.get(game.language).get("puzzlelang"));

        // The camera was set up y-down in design units, so the batch draws at the same coordinates
        // given to setBounds.
        getBatch().setProjectionMatrix(camera.combined); //The matrix of the camera is applied to the batch
    }

    public void setBatch (SpriteBatch batch) { this.batch = batch; }
    public void setActive (boolean isActive) { active = isActive; }

    @Override
    public boolean isTransparent () { return false; }

    @Override
    public void draw(float delta) {
        /** Object Rendering **/
        getBatch().begin();
        //Draw the background
        getBatch().draw(Assets.bgSprite, 0, 0, designWidth, designHeight);

        // Draws the labels; like drawButtons it must run between begin and end.
        updateLabels(delta);
        drawButtons(delta);

        getBatch().end();
    }

    public void createLabels() {
        getLabels().put("sound", new Label(getBatch(), "sound", Assets.translations.get(game.language).get("sound"), Assets.font48, "7A7575", 160, 92));
        getLabels().put("soundState", new Label(getBatch(), "soundState", Assets.prefs.getBoolean("soundon") ? Assets.translations.get(game.language).get("soundon") : Assets.translations.get(game.language).get("soundoff"), Assets.font24, "7A7575", 203, 136));
        getLabels().put("difficulty", new Label(getBatch(), "difficulty", Assets.translations.get(game.language).get("difficulty"), Assets.font48, "7A7575", 112, 320));
        getLabels().put("puzzlelang", new Label(getBatch(), "puzzlelang", Assets.translations.get(game.language).get("puzzlelang"), Assets.font48, "7A7575", 112, 530));
    }

    public void updateLabels(float delta) {
        getLabels().get("sound").draw(delta);
        getLabels().get("soundState").draw(delta);
        getLabels().get("difficulty").draw(delta);
        getLabels().get("puzzlelang").draw(delta);
    }

    /**
     * Each normal sprite and its Active sprite get the same bounds, so a hit test on either one
     * covers the same area. The two sound sprites also share bounds, and touchDown tests both.
     */
    public void createButtons() {
        buttons.put("back", Assets.buttons.get("back").setBounds(78, 80, 0, 0));
        buttons.put("backActive", Assets.buttons.get("backActive").setBounds(78, 80, 0, 0));
        pressed.put("back", false);

        buttons.put("soundOn", Assets.buttons.get("soundon").setBounds(60, 60, 210, 170));
        buttons.put("soundOff", Assets.buttons.get("soundoff").setBounds(60, 60, 210, 170));
        pressed.put("sound", false);
        buttons.put("easy", Assets.buttons.get("easy").setBounds(116, 60, 39, 377));
        buttons.put("easyActive", Assets.buttons.get("easyActive").setBounds(116, 60, 39, 377));
        pressed.put("easy", false);
        buttons.put("medium", Assets.buttons.get("medium").setBounds(156, 60, 172, 377));
        buttons.put("mediumActive", Assets.buttons.get("mediumActive").setBounds(156, 60, 172, 377));
        pressed.put("medium", false);
        buttons.put("hard", Assets.buttons.get("hard").setBounds(116, 60, 344, 377));
        buttons.put("hardActive", Assets.buttons.get("hardActive").setBounds(116, 60, 344, 377));
        pressed.put("hard", false);
        buttons.put("puzzlelangEn", Assets.buttons.get("puzzlelangEn").setBounds(156, 60, 78, 587));
        buttons.put("puzzlelangEnActive", Assets.buttons.get("puzzlelangEnActive").setBounds(156, 60, 78, 587));
        pressed.put("puzzlelangEn", false);
        buttons.put("puzzlelangTr", Assets.buttons.get("puzzlelangTr").setBounds(156, 60, 250, 587));
        buttons.put("puzzlelangTrActive", Assets.buttons.get("puzzlelangTrActive").setBounds(156, 60, 250, 587));
        pressed.put("puzzlelangTr", false);
    }

    /**
     * A difficulty or language button shows its Active sprite while held or while it matches the
     * stored preference. Example: stored difficulty "medium" and hard held shows mediumActive and
     * hardActive until touchUp clears the hard flag.
     */
    public void drawButtons(float delta) {
        //Button sound
        buttons.get(Assets.prefs.getBoolean("soundon") ? "soundOn" : "soundOff").drawWithBatch(getBatch(), delta);
        //Button easy
        buttons.get(pressed.get("easy") || Assets.prefs.getString("difficulty").equals("easy") ? "easyActive" : "easy").drawWithBatch(getBatch(), delta);
        //Button medium
        buttons.get(pressed.get("medium") || Assets.prefs.getString("difficulty").equals("medium") ? "mediumActive" : "medium").drawWithBatch(getBatch(), delta);
        //Button hard
        buttons.get(pressed.get("hard") || Assets.prefs.getString("difficulty").equals("hard") ? "hardActive" : "hard").drawWithBatch(getBatch(), delta);
        //Button puzzlelangEn
        buttons.get(pressed.get("puzzlelangEn") || Assets.prefs.getString("puzzlelang").equals("eng") ? "puzzlelangEnActive" : "puzzlelangEn").drawWithBatch(getBatch(), delta);
        //Button puzzlelangTr
        buttons.get(pressed.get("puzzlelangTr") || Assets.prefs.getString("puzzlelang").equals("tur") ? "puzzlelangTrActive" : "puzzlelangTr").drawWithBatch(getBatch(), delta);

        //Button back
        buttons.get(pressed.get("back") ? "backActive" : "back").drawWithBatch(getBatch(), delta);
    }

    public SpriteBatch getBatch() { return this.batch; }

    @Override
    public void dispose() { getBatch().dispose(); }
    public HashMap<String, Boolean> getPressed() { return this.pressed; }
    public HashMap<String, Label> getLabels() { return this.labels; }

    @Override
    public boolean keyDown (int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped (char character) {
        return false;
    }

    @Override
    public boolean keyUp (int keycode) {
        if (keycode == Input.Keys.BACK) {
            setActive(false);
            setScreenName("menu");
        }
        return false;
    }

    @Override
    public boolean mouseMoved (int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
        // Checked apart from the chain below, so a touch on the sound button sets its flag and
        // plays the click only when sound is on, then reaches the final else and returns.
        if (buttons.get("soundOff").contains(screenX, screenY) || buttons.get("soundOn").contains(screenX, screenY)) {
            pressed.put("sound", true);
            if (Assets.prefs.getBoolean("soundon"))
                Assets.sounds.get("click").play(0.3f);
        }
        if (buttons.get("easy").contains(screenX, screenY)) {
            pressed.put("easy", true);
            if (!Assets.prefs.getBoolean("soundon")) return true;
        } else if (buttons.get("medium").contains(screenX, screenY)) {
            pressed.put("medium", true);
            if (!Assets.prefs.getBoolean("soundon")) return true;
        } else if (buttons.get("hard").contains(screenX, screenY)) {
            pressed.put("hard", true);
            if (!Assets.prefs.getBoolean("soundon")) return true;
        } else if (buttons.get("puzzlelangEn").contains(screenX, screenY)) {
            pressed.put("puzzlelangEn", true);
            if (!Assets.prefs.getBoolean("soundon")) return true;
        } else if (buttons.get("puzzlelangTr").contains(screenX, screenY)) {
            pressed.put("puzzlelangTr", true);
            if (!Assets.prefs.getBoolean("soundon")) return true;
        } else if (buttons.get("back").contains(screenX, screenY)) {
            pressed.put("back", true);
            if (!Assets.prefs.getBoolean("soundon")) return true;
        }
        else { return true; }
        Assets.sounds.get("click").play(0.3f);
        return true;
    }

    @Override
    public boolean touchDragged (int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
        // Sound is toggled only when back is not held. The current preference decides which
        // sprite's bounds are tested, and since both share bounds the release must land on the
        // sound button.
        if (!pressed.get("back")) {
            if (pressed.get("sound") && Assets.prefs.getBoolean("soundon") &&
                    buttons.get("soundOff").contains(screenX, screenY)) {
                pressed.put("sound", false);
                Assets.prefs.putBoolean("soundon", false);
                Assets.prefs.flush();
            } else if (pressed.get("sound") && !Assets.prefs.getBoolean("soundon") &&
                    buttons.get("soundOn").contains(screenX, screenY)) {
                pressed.put("sound", false);
                Assets.prefs.putBoolean("soundon", true);
                Assets.prefs.flush();
                // Turning sound on restarts the menu music at volume 0.3.
                Assets.musics.get("menu").setVolume(0.3f);
                Assets.musics.get("menu").play();
            }
        }
        if (pressed.get("back") && buttons.get("backActive").contains(screenX, screenY)) {
            setActive(false);
            setScreenName("menu");
            pressed.put("sound", false);
        } else if (!pressed.get("back") && !Assets.prefs.getString("difficulty").equals("easy") && pressed.get("easy") &&
                buttons.get("easyActive").contains(screenX, screenY)) {
            Assets.prefs.putString("difficulty", "easy");
            Assets.prefs.flush();
            pressed.put("medium", false);
            pressed.put("hard", false);
            pressed.put("sound", false);
        }  else if (!pressed.get("back") && !Assets.prefs.getString("difficulty").equals("medium") && pressed.get("medium") &&
                buttons.get("mediumActive").contains(screenX, screenY)) {
            Assets.prefs.putString("difficulty", "medium");
            Assets.prefs.flush();
            pressed.put("easy", false);
            pressed.put("hard", false);
            pressed.put("sound", false);
        }  else if (!pressed.get("back") && !Assets.prefs.getString("difficulty").equals("hard") && pressed.get("hard") &&
                buttons.get("hardActive").contains(screenX, screenY)) {
            Assets.prefs.putString("difficulty", "hard");
            Assets.prefs.flush();
            pressed.put("medium", false);
            pressed.put("easy", false);
            pressed.put("sound", false);
        }  else if (!pressed.get("back") && !Assets.prefs.getString("puzzlelang").equals("eng") && pressed.get("puzzlelangEn") &&
                buttons.get("puzzlelangEnActive").contains(screenX, screenY)) {
            Assets.prefs.putString("puzzlelang", "eng");
            Assets.prefs.flush();
            // Called after the new puzzlelang value is stored and flushed.
            Assets.loadAlphabet();
            // Both language flags are cleared here, since drawButtons highlights the stored
            // language from prefs alone.
            pressed.put("puzzlelangEn", false);
            pressed.put("puzzlelangTr", false);
        }  else if (!pressed.get("back") && !Assets.prefs.getString("puzzlelang").equals("tur") && pressed.get("puzzlelangTr") &&
                buttons.get("puzzlelangTrActive").contains(screenX, screenY)) {
            Assets.prefs.putString("puzzlelang", "tur");
            Assets.prefs.flush();
            Assets.loadAlphabet();
            pressed.put("puzzlelangEn", false);
            pressed.put("puzzlelangTr", false);
        } else {
            pressed.put("sound", false);
            if (pressed.get("easy") && !Assets.prefs.getString("difficulty").equals("easy"))
                pressed.put("easy", false);
            if (pressed.get("medium") && !Assets.prefs.getString("difficulty").equals("medium"))
                pressed.put("medium", false);
            if (pressed.get("hard") && !Assets.prefs.getString("difficulty").equals("hard"))
                pressed.put("hard", false);

            if (pressed.get("puzzlelangEn") && !Assets.prefs.getString("puzzlelang").equals("eng"))
                pressed.put("puzzlelangEn", false);
            if (pressed.get("puzzlelangTr") && !Assets.prefs.getString("puzzlelang").equals("tur"))
                pressed.put("puzzlelangTr", false);

            // The flag keyed by the stored difficulty is set true, so it stays on even after the
            // clears above.
            pressed.put(Assets.prefs.getString("difficulty"), true);
            pressed.put("back", false);
            return true;
        }
        pressed.put(Assets.prefs.getString("difficulty"), true);
        pressed.put("back", false);
        return true;
    }
}
