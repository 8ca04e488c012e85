/*
 * Runs the main menu: it lays out idle and pressed sprites for six buttons plus a logo, draws
 * whichever sprite matches each button's press flag, and turns a press followed by a release on
 * the same button into a screen change or an app exit. The `pressed` map is the shared state:
 * `touchDown` sets it, `drawButtons` reads it every frame, and `touchUp` reads it and then clears
 * every flag. Construction also takes over input, switches from gameplay music to menu music when
 * sound is on, and on Android caches four localized price strings on the game object.
 */
package com.evvezo.wordtet.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.WordTetGame;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.tetromino.Button;

import java.util.HashMap;

public class MenuScreen extends GameScreen
{
    /**
     * Each pressable control has a base entry, hit-tested on touch-down, and an "Active" entry,
     * drawn while pressed and hit-tested on touch-up. "logo" has only one entry and no press flag.
     */
    private HashMap<String, Button> buttons;

    /**
     * One flag per pressable button, all starting false. Its keys must match the ones read in
     * `drawButtons` and `touchUp`, because unboxing the null that `get` returns for a missing key
     * throws a `NullPointerException`.
     */
    private HashMap<String, Boolean> pressed;

    private Boolean active;

    private SpriteBatch batch;

    private OrthographicCamera camera;

    public MenuScreen(WordTetGame game)
    {
        super(game);

        // Routes input events to this screen, so `touchDown` and `touchUp` below receive the taps.
        Gdx.input.setInputProcessor(this);

        setActive(true);

        camera = new OrthographicCamera(designWidth, designHeight);
        // With y-down set to true the origin sits at the top-left, so larger bound values lie
        // lower on the screen. For example, "tutorial" at 702 sits below "start" at 268.
        camera.setToOrtho(true, designWidth, designHeight);

        setBatch(new SpriteBatch());

        game.platformServices.setBannerVisible(false);

        buttons = new HashMap<>();
        pressed = new HashMap<>();

        // `setBounds` is chained and its result stored, so it yields a `Button`. Each idle and
        // "Active" pair gets identical bounds, so the two sprites overlap exactly.
        buttons.put("logo", Assets.buttons.get("logo")
                .setBounds(340,137,70,80));

        buttons.put("start", Assets.buttons.get("start")
                .setBounds(210,90,135,268));
        buttons.put("startActive", Assets.buttons.get("startActive")
                .setBounds(210,90,135,268));
        pressed.put("start", false);

        buttons.put("ranking", Assets.buttons.get("ranking")
                .setBounds(270,100,105,384));
        buttons.put("rankingActive", Assets.buttons.get("rankingActive")
                .setBounds(270,100,105,384));
        pressed.put("ranking", false);

        buttons.put("option", Assets.buttons.get("option")
                .setBounds(270,100,105,500));
        buttons.put("optionActive", Assets.buttons.get("optionActive")
                .setBounds(270,100,105,500));
        pressed.put("option", false);

        buttons.put("market", Assets.buttons.get("market")
                .setBounds(120,70,105,616));
        buttons.put("marketActive", Assets.buttons.get("marketActive")
                .setBounds(120,70,105,616));
        pressed.put("market", false);

        buttons.put("quit", Assets.buttons.get("quit")
                .setBounds(120,70,255,616));
        buttons.put("quitActive", Assets.buttons.get("quitActive")
                .setBounds(120,70,255,616));
        pressed.put("quit", false);

        buttons.put("tutorial", Assets.buttons.get("tutorial")
                .setBounds(120,70,180,702));
        buttons.put("tutorialActive", Assets.buttons.get("tutorialActive")
                .setBounds(120,70,180,702));
        pressed.put("tutorial", false);

        // Music is only touched when sound is enabled. The gameplay track is stopped before menu
        // music starts at 0.3 volume.
        if(Assets.prefs.getBoolean("soundon"))
        {
            Assets.musics.get("play").stop();
            Assets.musics.get("menu").setVolume(0.3f);
            Assets.musics.get("menu").play();
        }

        // Localized prices of the in-app products
        if(Gdx.app.getType() == Application.ApplicationType.Android)
        {
            // Each price string is the local price, a space, and the currency code. `pricesLoaded`
            // records whether these four fields were filled; it is false on other platforms or
            // when the purchase manager is not installed.
            if(game.purchaseManager.installed())
            {
                game.pricesLoaded = true;
                game.clearBoardPrice =
                        game.purchaseManager.getInformation("joker_clear_board").getLocalPricing()
                                + " " + game.purchaseManager.getInformation("joker_clear_board").getPriceCurrencyCode();

                game.passWordPrice =
                        game.purchaseManager.getInformation("joker_pass_word").getLocalPricing()
                                + " " + game.purchaseManager.getInformation("joker_pass_word").getPriceCurrencyCode();
                game.doublePrice =
                        game.purchaseManager.getInformation("joker_double").getLocalPricing()
                                + " " + game.purchaseManager.getInformation("joker_double").getPriceCurrencyCode();
                game.freeAdsPrice =
                        game.purchaseManager.getInformation("wordtet_free_ads").getLocalPricing()
                                + " " + game.purchaseManager.getInformation("wordtet_free_ads").getPriceCurrencyCode();
            }
            else
                game.pricesLoaded = false;
        }
        else
            game.pricesLoaded = false;
    }

    @Override
    public void update(float delta)
    {
        // Adds the frame time from `Gdx.graphics` rather than the `delta` argument.
        game.timeAccumulator += Gdx.graphics.getDeltaTime();

        // Checked every frame, so turning sound off elsewhere stops the menu music here.
        if(!Assets.prefs.getBoolean("soundon"))
            Assets.musics.get("menu").stop();

        // `draw` relies on this projection being set on the batch before `begin`.
        getBatch().setProjectionMatrix(camera.combined);
    }

    public void setBatch(SpriteBatch batch)
    {
        this.batch = batch;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    @Override
    public boolean isTransparent()
    {
        return false;
    }

    @Override
    public void draw(float delta)
    {
        getBatch().begin();
        // Drawn first so the buttons appear on top of the background.
        getBatch().draw(Assets.bgSprite,0, 0,designWidth, designHeight);
        drawButtons(delta);
        getBatch().end();
    }

    public SpriteBatch getBatch()
    {
        return batch;
    }

    @Override
    public void dispose()
    {
        getBatch().dispose();
    }

    /**
     * Must run between `begin` and `end` on the batch. For each button, the "Active" sprite is
     * drawn while its flag is set, otherwise the idle one.
     */
    public void drawButtons(float delta)
    {
        buttons.get("logo").drawWithBatch(getBatch(), delta);
        if (getPressed().get("start"))
            buttons.get("startActive").drawWithBatch(getBatch(), delta);
        else
            buttons.get("start").drawWithBatch(getBatch(), delta);

        if (getPressed().get("option"))
            buttons.get("optionActive").drawWithBatch(getBatch(), delta);
        else
            buttons.get("option").drawWithBatch(getBatch(), delta);
        if (getPressed().get("ranking"))
            buttons.get("rankingActive").drawWithBatch(getBatch(), delta);
        else
            buttons.get("ranking").drawWithBatch(getBatch(), delta);
        if (getPressed().get("market"))
            buttons.get("marketActive").drawWithBatch(getBatch(), delta);
        else
            buttons.get("market").drawWithBatch(getBatch(), delta);
        if (getPressed().get("quit"))
            buttons.get("quitActive").drawWithBatch(getBatch(), delta);
        else
            buttons.get("quit").drawWithBatch(getBatch(), delta);
        if (getPressed().get("tutorial"))
            buttons.get("tutorialActive").drawWithBatch(getBatch(), delta);
        else
            buttons.get("tutorial").drawWithBatch(getBatch(), delta);
    }

    public HashMap<String, Boolean> getPressed()
    {
        return pressed;
    }

    @Override
    public boolean keyDown(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        // Buttons are checked in a fixed order and the first hit wins, so one touch sets at most
        // one flag. When sound is off the method returns early; otherwise it falls through to the
        // click sound. A touch outside every button also returns true, so every touch is consumed.
        if (buttons.get("start").contains(screenX, screenY))
        {
            pressed.put("start", true);
            if (!Assets.prefs.getBoolean("soundon"))
                return true;
        }

        else if (buttons.get("ranking").contains(screenX, screenY))
        {
            pressed.put("ranking", true);
            if (!Assets.prefs.getBoolean("soundon"))
                return true;
        }
        else if (buttons.get("option").contains(screenX, screenY))
        {
            pressed.put("option", true);
            if (!Assets.prefs.getBoolean("soundon"))
                return true;
        }
        else if (buttons.get("market").contains(screenX, screenY))
        {
            pressed.put("market", true);
            if (!Assets.prefs.getBoolean("soundon"))
                return true;
        }
        else if (buttons.get("quit").contains(screenX, screenY))
        {
            pressed.put("quit", true);
            if (!Assets.prefs.getBoolean("soundon"))
                return true;
        }
        else if (buttons.get("tutorial").contains(screenX, screenY))
        {
            pressed.put("tutorial", true);
            if (!Assets.prefs.getBoolean("soundon"))
                return true;
        }
        else
            return true;

        // Reached only when a button was hit and sound is on.
        Assets.sounds.get("click").play(0.3f);
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        // An action fires only if the same button was pressed on touch-down and the release lands
        // inside its "Active" bounds. For example, pressing "start" and releasing over "ranking"
        // fails the start test, the ranking flag is false, so nothing happens.
        if (pressed.get("start") && buttons.get("startActive").contains(screenX, screenY))
        {
            setActive(false);
            // Goes to "playtut" only when the tutorial was not passed and the start level is 0.
            // With `passedTutorial` false and `startLevel` 2, it goes to "levelmap".
            setScreenName(!Assets.prefs.getBoolean("passedTutorial") &&
                    Assets.prefs.getInteger("startLevel") == 0 ? "playtut" : "levelmap");
        }
        else if (pressed.get("ranking") && buttons.get("rankingActive").contains(screenX, screenY))
        {
            setActive(false);
            setScreenName("ranking");
        }
        else if (pressed.get("option") && buttons.get("optionActive").contains(screenX, screenY))
        {
            setActive(false);
            setScreenName("option");
        }
        else if (pressed.get("market") && buttons.get("marketActive").contains(screenX, screenY))
        {
            // Menu music is paused rather than stopped when entering the market.
            Assets.musics.get("menu").pause();
            setActive(false);
            setScreenName("market");
        }
        else if (pressed.get("quit") && buttons.get("quitActive").contains(screenX, screenY))
            Gdx.app.exit();
        else if (pressed.get("tutorial") && buttons.get("tutorialActive").contains(screenX, screenY))
        {
            setActive(false);
            setScreenName("tutorial");
        }

        // Every flag is cleared whatever the outcome, so the next frame draws idle sprites and a
        // stale press cannot trigger a later release.
        pressed.put("start", false);
        pressed.put("ranking", false);
        pressed.put("option", false);
        pressed.put("market", false);
        pressed.put("quit", false);
        pressed.put("tutorial", false);

        return true;
    }
}
