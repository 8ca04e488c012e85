package com.evvezo.wordtet.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.WordTetGame;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.tetromino.Button;

import java.util.HashMap;

/** Screen showing info page. **/

public class InfoScreen extends GameScreen {
    //create some objects
    private OrthographicCamera camera;   //camera where we are going to observe the game environment
    private Boolean active;
    private SpriteBatch batch;
    private HashMap<String, Button> buttons;
    private boolean backPressed;

    /**
     * Constructor of the class, we are going to create camera, set the input processor, create sprite batch ect.
     * @param game : Object from main game class
     */
    public InfoScreen (WordTetGame game) {
        super(game);

        Gdx.input.setInputProcessor(this);

        setActive(true); //Screen is activated so that it will start showing

        /** Camera setup **/
        camera = new OrthographicCamera(designWidth, designHeight); //sets the size of the camera and coordinate system
        camera.setToOrtho(true, designWidth, designHeight);
        setBatch(new SpriteBatch());

        game.platformServices.setBannerVisible(false);
        setBackPressed(false);

        buttons = new HashMap<String, Button>();
        buttons.put("back", Assets.buttons.get("back").setBounds(71, 71, 0, 0));
        buttons.put("backActive", Assets.buttons.get("backActive").setBounds(71, 71, 0, 0));

        game.screenCount++;
    }

    @Override
    public void update (float delta) {
        game.timeAccumulator += Gdx.graphics.getDeltaTime();

        getBatch().setProjectionMatrix(camera.combined); //The matrix of the camera is applied to the batch
    }

    public void setBatch (SpriteBatch batch) { this.batch = batch; }
    public void setActive (Boolean isActive) { active = isActive; }
    public void setBackPressed (boolean pressed) { backPressed = pressed; }

    @Override
    public boolean isTransparent () { return false; }

    @Override
    public void draw(float delta) {
        /** Object Rendering **/
        getBatch().begin();
        //Draw the background
        getBatch().draw(Assets.infoSprite, 0, 0, designWidth, designHeight);

        //Button back
        buttons.get(isBackPressed() ? "backActive" : "back").drawWithBatch(getBatch(), delta);

        getBatch().end();
    }

    public SpriteBatch getBatch() { return this.batch; }

    @Override
    public void dispose() { getBatch().dispose(); }

    public boolean isBackPressed() { return this.backPressed; }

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
            return true;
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
        if (buttons.get("back").contains(screenX, screenY)) {
            setBackPressed(true);
        }
        return true;
    }

    @Override
    public boolean touchDragged (int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp (int screenX, int screenY, int pointer, int button) { //When button is released
        if (buttons.get("backActive").contains(screenX, screenY)) { //If the pointer is still on the button
            setBackPressed(false);
            setActive(false);
            setScreenName("menu"); //take us to main menu screen
        } else { //If the pointer has left the button
            setBackPressed(false);
        }
        return true;
    }
}
