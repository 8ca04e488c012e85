package com.evvezo.wordtet.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.TimeUtils;
import com.evvezo.wordtet.WordTetGame;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.assets.LoadingAssets;
import com.evvezo.wordtet.tetromino.Label;

/** Screen displayed while assets are loading. **/

public class LoadingScreen extends GameScreen {
    //create some objects
    private Label progressLabel;
    private OrthographicCamera camera;   //camera where we are going to observe the game environment
    private SpriteBatch batch;
    private Boolean active;
    private int frames = 0;
    private boolean started;
    private boolean finished;
    private int loadedSteps;
    private float fraction;
    private long startTime;
    /**
     * Constructor of the class, we are going to create camera, set the input processor, create sprite batch ect.
     * @param game : object from main game class
     */
    public LoadingScreen (WordTetGame game) {
        super(game);

        Gdx.input.setInputProcessor(this);

        setActive(true);

        /** Camera setup **/
        camera = new OrthographicCamera(designWidth, designHeight); //sets the size of the camera and coordinate system
        camera.setToOrtho(true, designWidth, designHeight);
        setBatch(new SpriteBatch());

        game.platformServices.setBannerVisible(false);

        //init some objects
        started = false;
        finished = false;
        loadedSteps = 0;
        fraction = 0;

        startTime = TimeUtils.millis();
        progressLabel = new Label(getBatch(), "progressValue", game.language == "tr" ? "Yükleniyor..." : "Loading...", LoadingAssets.font, "999999", 0, 0);
    }

    @Override
    public void update (float delta) {
        getBatch().setProjectionMatrix(camera.combined);

        // start the game initialization half a second after this screen appeared
        if (TimeUtils.timeSinceMillis(startTime) > 500L && !started) {
            game.initialize();
            started = true;
        }

        if (!finished && Assets.loadProgress == 100) {
            finished = true;
            setActive(false);
            setScreenName("menu");
        }
    }

    public void setBatch (SpriteBatch batch) { this.batch = batch; }

    public void setActive (boolean isActive) { active = isActive; }

    @Override
    public boolean isTransparent () {
        return false;
    }

    @Override
    public void draw(float delta) {
        getBatch().begin();
        getBatch().draw(LoadingAssets.backgroundSprite, 0, 0, designWidth, designHeight);
        getBatch().draw(LoadingAssets.logoSprite, scaleX * 70, scaleY * 300, scaleX * 340, scaleX * 137);

        //draw the loading label
        progressLabel.drawWrapped(delta, 0, 470, 240, 100);
        getBatch().end();
    }

    public SpriteBatch getBatch() { return this.batch; }

    @Override
    public void dispose() { getBatch().dispose(); }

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
        return false;
    }

    @Override
    public boolean touchDragged (int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
