/*
 * Runs the shop screen, where the player buys jokers or ad removal through the purchase manager
 * and earns jokers by watching rewarded ads. The constructor registers this screen for input,
 * builds labels and buttons, and, on Android with the store installed, formats the four product
 * prices into game fields. Each frame, update refreshes time, music and the price flag, then draw
 * shows either the shop list or an alert panel. Touches run in two steps: touchDown marks a button
 * pressed in buttonStates, and touchUp acts on the release and then clears every pressed flag.
 * Purchase and reward flags on the game object, plus cooldown timestamps in Assets.prefs, decide
 * what is drawn and what a touch does.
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
import com.evvezo.wordtet.tetromino.Button;
import com.evvezo.wordtet.tetromino.Label;

import java.util.HashMap;

public class ShopScreen extends GameScreen {

    /**
     * Created in the constructor and used for every label and button draw; dispose releases it.
     */
    private SpriteBatch batch;
    /**
     * y-down camera in design units, so its origin is the top-left corner.
     */
    private OrthographicCamera camera;

    /**
     * Labels keyed by the same name each Label is built with.
     */
    private HashMap<String, Label> labels;
    /**
     * Holds the normal, Active and Later images of each button, plus the try-later images, all
     * under separate keys.
     */
    private HashMap<String, Button> buttons;
    /**
     * Pressed flags keyed by base button name only; get() is unboxed, so every key read in draw
     * and the touch handlers must first be put by createButtons.
     */
    private HashMap<String, Boolean> buttonStates;

    /**
     * Set true on construction and false whenever the screen asks to return to the menu.
     */
    private Boolean active;

    public ShopScreen(final WordTetGame game) {
        super(game);
        // Key and touch callbacks on this screen only fire once it is the input processor;
        // catching BACK sends the Android back key to keyUp.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        setActive(true);

        camera = new OrthographicCamera(designWidth, designHeight);
        // Passing true flips the y axis, matching the top-down coordinates used by every draw call
        // below.
        camera.setToOrtho(true, designWidth, designHeight);

        // The batch must exist before createLabels, because each Label receives getBatch() when
        // built.
        setBatch(new SpriteBatch());

        game.platformServices.setBannerVisible(false);

        // Both maps must exist before createButtons fills them.
        buttons = new HashMap<String, Button>();
        buttonStates = new HashMap<String, Boolean>();

        labels = new HashMap<String, Label>();
        // Runs before the price block below, so each price label receives the price string the
        // game held at this point in construction.
        createLabels();
        createButtons();

        // Localized price strings are only available when the store is installed on Android
        if (Gdx.app.getType() == Application.ApplicationType.Android
                && game.purchaseManager.installed()) {
            // pricesLoaded gates the price labels, the buy buttons' active look and their touch
            // handling.
            game.pricesLoaded = true;
            // Each price is local pricing, a space, then the currency code; for example "1.99" and
            // "USD" give "1.99 USD".
            game.clearBoardPrice = game.purchaseManager.getInformation("joker_clear_board").getLocalPricing() + " "
                    + game.purchaseManager.getInformation("joker_clear_board").getPriceCurrencyCode();
            game.passWordPrice = game.purchaseManager.getInformation("joker_pass_word").getLocalPricing() + " "
                    + game.purchaseManager.getInformation("joker_pass_word").getPriceCurrencyCode();
            game.doublePrice = game.purchaseManager.getInformation("joker_double").getLocalPricing() + " "
                    + game.purchaseManager.getInformation("joker_double").getPriceCurrencyCode();
            game.freeAdsPrice = game.purchaseManager.getInformation("wordtet_free_ads").getLocalPricing() + " "
                    + game.purchaseManager.getInformation("wordtet_free_ads").getPriceCurrencyCode();
        } else {
            game.pricesLoaded = false;
        }

        // Counts one more screen construction on the shared game object.
        game.screenCount++;
    }

    /**
     * Per-frame housekeeping that runs alongside draw; it changes no drawing state except the
     * projection and pricesLoaded.
     */
    @Override
    public void update(float delta) {

        // Adds the raw frame time from Gdx.graphics rather than the delta argument.
        game.timeAccumulator += Gdx.graphics.getDeltaTime();

        // Checked every frame, so switching sound off stops the menu music while this screen is
        // open.
        if (!Assets.prefs.getBoolean("soundon")) {
            Assets.musics.get("menu").stop();
        }

        // The projection is set each frame so the batch draws in the camera's y-down design space.
        getBatch().setProjectionMatrix(camera.combined);

        if (game.clearBoardPrice == "" || game.passWordPrice == "" || game.doublePrice == ""
                || game.freeAdsPrice == "") {
            // Only the constructor sets pricesLoaded to true, so once cleared here it stays false
            // while this screen lives.
            game.pricesLoaded = false;
        }
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    /**
     * Frees only the batch; buttons come from the shared Assets.buttons map and are not disposed
     * here.
     */
    @Override
    public void dispose() {
        getBatch().dispose();
    }

    public void setBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    public void setActive(boolean value) {
        active = value;
    }

    @Override
    public boolean isTransparent() {
        return false;
    }

    @Override
    public void draw(float delta) {

        // Every draw below sits between begin and end on the same batch.
        getBatch().begin();

        getBatch().draw(Assets.bgTexture, 0, 0, designWidth, designHeight);

        // The shop list shows when purchaseCanceled is set or when neither rewardEarned nor purchaseAnswered is set;
        // otherwise an alert panel with only the OK button covers the screen.
        if (game.purchaseCanceled || (!game.rewardEarned && !game.purchaseAnswered)) {

            // Sprite positions and sizes are design values multiplied by scaleX and scaleY; with
            // scaleX 1.5, this sprite's x is 76 * 1.5 = 114.
            getBatch().draw(Assets.clearBoardBuySprite, scaleX * 76, scaleY * 78, scaleX * 328, scaleY * 88);
            getBatch().draw(Assets.passWordBuySprite, scaleX * 76, scaleY * 172, scaleX * 328, scaleY * 88);
            getBatch().draw(Assets.doubleBuySprite, scaleX * 76, scaleY * 266, scaleX * 328, scaleY * 148);
            getBatch().draw(Assets.clearBoardEarnSprite, scaleX * 76, scaleY * 445, scaleX * 328, scaleY * 112);
            getBatch().draw(Assets.passWordEarnSprite, scaleX * 76, scaleY * 569, scaleX * 328, scaleY * 112);

            // adsBlocked hides the free-ads panel, and the same flag hides its label and its
            // buttons.
            if (!game.adsBlocked)
                getBatch().draw(Assets.freeAdsSprite, scaleX * 136, scaleY * 705, scaleX * 208, scaleY * 68);

            // Buttons are drawn before the labels, so the price text lands on top of the buy
            // buttons.
            drawButtons(delta);
            drawJokerLabels(delta);

        } else {

            // Alert panel drawn over the background in place of the whole shop list.
            getBatch().draw(Assets.alertRateBgSprite, scaleX * 19, scaleY * 200, scaleX * 442, scaleY * 378);

            // Color is reset every frame. Text picks rewardEarned first, then the purchaseAnswered/purchaseSucceeded
            // pairs; if none match, the previous text stays, starting with watchAdSuccess.
            getLabels().get("watchEarned").setColorHex("FFFFFF");

            if (game.rewardEarned) {
                getLabels().get("watchEarned").setText(Assets.translations.get(game.language).get("watchAdSuccess"));
            } else if (game.purchaseAnswered && game.purchaseSucceeded) {
                getLabels().get("watchEarned").setText(Assets.translations.get(game.language).get("purchaseSuccess"));
            } else if (game.purchaseAnswered && !game.purchaseSucceeded) {
                getLabels().get("watchEarned").setColorHex("FFFFFF");
                getLabels().get("watchEarned").setText(Assets.translations.get(game.language).get("somethingWrong"));
            }

            getLabels().get("watchEarned").drawWrapped(delta, 0, 320, 300, 100);

            // okButton is pressed from touchDown until touchUp clears it, and shows its Active
            // image while held.
            if (getButtonStates().get("okButton")) {
                buttons.get("okButtonActive").drawWithBatch(getBatch(), delta);
            } else {
                buttons.get("okButton").drawWithBatch(getBatch(), delta);
            }
        }

        getBatch().end();

    }

    /**
     * Builds the four price labels from the game's current price strings and the alert label,
     * which starts with the watchAdSuccess translation for the current language.
     */
    public void createLabels() {
        getLabels().put("jokerBuyClearBoard",
                new Label(getBatch(), "jokerBuyClearBoard", game.clearBoardPrice, Assets.font14, "EEEEEE", 319, 111));

        getLabels().put("jokerBuyPassWord",
                new Label(getBatch(), "jokerBuyPassWord", game.passWordPrice, Assets.font14, "EEEEEE", 319, 205));

        getLabels().put("jokerBuyDouble",
                new Label(getBatch(), "jokerBuyDouble", game.doublePrice, Assets.font14, "EEEEEE", 319, 330));

        // Uses the smaller font12, unlike the joker price labels.
        getLabels().put("buyFreeAds",
                new Label(getBatch(), "buyFreeAds", game.freeAdsPrice, Assets.font12, "EEEEEE", 277, 731));

        getLabels().put("watchEarned",
                new Label(getBatch(), "watchEarned", Assets.translations.get(game.language).get("watchAdSuccess"),
                        Assets.font20, "EEEEEE", 298, 96));
    }

    /**
     * Price labels are drawn only when prices are loaded; when they are not, the buy buttons show
     * their Later images with no price text.
     */
    public void drawJokerLabels(float delta) {
        if (game.pricesLoaded) {
            getLabels().get("jokerBuyClearBoard").draw(delta);
            getLabels().get("jokerBuyPassWord").draw(delta);
            getLabels().get("jokerBuyDouble").draw(delta);

            if (!game.adsBlocked)
                getLabels().get("buyFreeAds").draw(delta);
        }
    }

    /**
     * Fills buttons from the shared Assets.buttons entries and seeds a false pressed flag for each
     * base name.
     */
    public void createButtons() {

        // setBounds is called on the shared entry, and its return value is stored.
        buttons.put("back", Assets.buttons.get("back").setBounds(78, 80, 0, 0));
        buttons.put("backActive", Assets.buttons.get("backActive").setBounds(78, 80, 0, 0));
        buttonStates.put("back", false);

        // Normal, Active and Later images get identical bounds, so swapping the image never moves
        // the touch area.
        buttons.put("buyJokerClearBoard", Assets.buttons.get("buyJokerClearBoard").setBounds(98, 48, 298, 96));
        buttons.put("buyJokerClearBoardActive",
                Assets.buttons.get("buyJokerClearBoardActive").setBounds(98, 48, 298, 96));
        buttons.put("buyJokerClearBoardLater",
                Assets.buttons.get("buyJokerClearBoardLater").setBounds(98, 48, 298, 96));
        // Only the base name gets a pressed flag; the Active and Later keys are looked up in
        // buttons but never in buttonStates.
        getButtonStates().put("buyJokerClearBoard", false);

        buttons.put("buyJokerPassWord", Assets.buttons.get("buyJokerPassWord").setBounds(98, 48, 298, 190));
        buttons.put("buyJokerPassWordActive",
                Assets.buttons.get("buyJokerPassWordActive").setBounds(98, 48, 298, 190));
        buttons.put("buyJokerPassWordLater",
                Assets.buttons.get("buyJokerPassWordLater").setBounds(98, 48, 298, 190));
        getButtonStates().put("buyJokerPassWord", false);

        buttons.put("buyJokerDouble", Assets.buttons.get("buyJokerDouble").setBounds(98, 48, 298, 315));
        buttons.put("buyJokerDoubleActive", Assets.buttons.get("buyJokerDoubleActive").setBounds(98, 48, 298, 315));
        buttons.put("buyJokerDoubleLater", Assets.buttons.get("buyJokerDoubleLater").setBounds(98, 48, 298, 315));
        getButtonStates().put("buyJokerDouble", false);

        buttons.put("buyFreeAds", Assets.buttons.get("buyFreeAds").setBounds(78, 38, 260, 720));
        buttons.put("buyFreeAdsActive", Assets.buttons.get("buyFreeAdsActive").setBounds(78, 38, 260, 720));
        buttons.put("buyFreeAdsLater", Assets.buttons.get("buyFreeAdsLater").setBounds(78, 38, 260, 720));
        getButtonStates().put("buyFreeAds", false);

        buttons.put("watchEarnClearBoard", Assets.buttons.get("watchEarnClearBoard").setBounds(98, 48, 298, 488));
        buttons.put("watchEarnClearBoardActive",
                Assets.buttons.get("watchEarnClearBoardActive").setBounds(98, 48, 298, 488));
        getButtonStates().put("watchEarnClearBoard", false);

        buttons.put("watchEarnPassWord", Assets.buttons.get("watchEarnPassWord").setBounds(98, 48, 298, 612));
        buttons.put("watchEarnPassWordActive",
                Assets.buttons.get("watchEarnPassWordActive").setBounds(98, 48, 298, 612));
        getButtonStates().put("watchEarnPassWord", false);

        // OK is the only button used by the alert panel; touchDown tests okButton's bounds, while
        // touchUp tests okButtonActive's.
        buttons.put("okButton", Assets.buttons.get("okButton").setBounds(100, 60, 190, 410));
        buttons.put("okButtonActive", Assets.buttons.get("okButtonActive").setBounds(100, 60, 190, 410));
        getButtonStates().put("okButton", false);

        // Try-later images share bounds with the watch-earn buttons at 488 and 612, so during a
        // cooldown they replace those buttons in place.
        buttons.put("jokerTryLaterClearBoard",
                Assets.buttons.get("jokerTryLaterClearBoard").setBounds(98, 48, 298, 488));
        buttons.put("jokerTryLaterPassWord", Assets.buttons.get("jokerTryLaterPassWord").setBounds(98, 48, 298, 612));
    }

    /**
     * For each button, picks one image from its pressed flag, pricesLoaded, adsBlocked and the
     * cooldown timers, and draws it.
     */
    public void drawButtons(float delta) {

        // Back is drawn regardless of pricesLoaded.
        if (getButtonStates().get("back")) {
            buttons.get("backActive").drawWithBatch(getBatch(), delta);
        } else {
            buttons.get("back").drawWithBatch(getBatch(), delta);
        }

        // Without pricesLoaded the buy buttons show only their Later images and have no pressed
        // look.
        if (game.pricesLoaded) {

            if (getButtonStates().get("buyJokerClearBoard")) {
                buttons.get("buyJokerClearBoardActive").drawWithBatch(getBatch(), delta);
            } else {
                buttons.get("buyJokerClearBoard").drawWithBatch(getBatch(), delta);
            }

            if (getButtonStates().get("buyJokerPassWord")) {
                buttons.get("buyJokerPassWordActive").drawWithBatch(getBatch(), delta);
            } else {
                buttons.get("buyJokerPassWord").drawWithBatch(getBatch(), delta);
            }

            if (getButtonStates().get("buyJokerDouble")) {
                buttons.get("buyJokerDoubleActive").drawWithBatch(getBatch(), delta);
            } else {
                buttons.get("buyJokerDouble").drawWithBatch(getBatch(), delta);
            }

            if (!game.adsBlocked) {
                if (getButtonStates().get("buyFreeAds")) {
                    buttons.get("buyFreeAdsActive").drawWithBatch(getBatch(), delta);
                } else {
                    buttons.get("buyFreeAds").drawWithBatch(getBatch(), delta);
                }
            }

        } else {
            // These Later images are drawn even when nothing else marks them pressed, because they
            // have no pressed state.
            buttons.get("buyJokerDoubleLater").drawWithBatch(getBatch(), delta);
            buttons.get("buyJokerPassWordLater").drawWithBatch(getBatch(), delta);
            buttons.get("buyJokerClearBoardLater").drawWithBatch(getBatch(), delta);

            if (!game.adsBlocked)
                buttons.get("buyFreeAdsLater").drawWithBatch(getBatch(), delta);
        }

        // Rewarded jokers have a cooldown: 5 minutes for clear board, 1 hour for pass word
        if (Assets.prefs.contains("timer_jokerClearBoard")
                && TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerClearBoard")) < (5 * 60 * 1000)) {
            buttons.get("jokerTryLaterClearBoard").drawWithBatch(getBatch(), delta);
        } else if (getButtonStates().get("watchEarnClearBoard")) {
            buttons.get("watchEarnClearBoardActive").drawWithBatch(getBatch(), delta);
        } else {
            buttons.get("watchEarnClearBoard").drawWithBatch(getBatch(), delta);
        }

        if (Assets.prefs.contains("timer_jokerPassWord")
                && TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerPassWord")) < (60 * 60 * 1000)) {
            buttons.get("jokerTryLaterPassWord").drawWithBatch(getBatch(), delta);
        } else if (getButtonStates().get("watchEarnPassWord")) {
            buttons.get("watchEarnPassWordActive").drawWithBatch(getBatch(), delta);
        } else {
            buttons.get("watchEarnPassWord").drawWithBatch(getBatch(), delta);
        }

    }

    public HashMap<String, Boolean> getButtonStates() {
        return buttonStates;
    }

    public HashMap<String, Label> getLabels() {
        return labels;
    }

    /**
     * Returns false, so key presses are not consumed here.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Returns true for every key, so key releases never reach another processor.
     */
    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // While purchasePending is set, BACK is swallowed and the screen stays. touchUp sets it
            // when a purchase starts, and OK clears it.
            if (game.purchasePending)
                return true;
            setActive(false);
            // Leaving by BACK is handled here, on key release, not in keyDown.
            setScreenName("menu");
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

    /**
     * Marks at most one button pressed and plays the click sound only when a button was hit.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Clearing purchaseCanceled on every touch means that after the first touch draw picks the shop list
        // exactly when rewardEarned and purchaseAnswered are both false, the same split this method and touchUp
        // use.
        game.purchaseCanceled = false;

        if (game.rewardEarned || game.purchaseAnswered) {
            // While the alert shows, any touch outside OK is consumed silently.
            if (buttons.get("okButton").contains(screenX, screenY)) {
                getButtonStates().put("okButton", true);
            } else {
                return true;
            }
        } else {
            // The else-if order decides which button wins where rects overlap. Buy buttons need
            // pricesLoaded, so without it the touch falls through to the later tests.
            if (buttons.get("buyJokerClearBoard").contains(screenX, screenY) && game.pricesLoaded) {
                getButtonStates().put("buyJokerClearBoard", true);
            } else if (buttons.get("buyJokerPassWord").contains(screenX, screenY) && game.pricesLoaded) {
                getButtonStates().put("buyJokerPassWord", true);
            } else if (buttons.get("buyJokerDouble").contains(screenX, screenY) && game.pricesLoaded) {
                getButtonStates().put("buyJokerDouble", true);
            } else if (buttons.get("watchEarnClearBoard").contains(screenX, screenY)) {
                // During a cooldown the press is ignored and returns before the sound, so a locked
                // button stays silent.
                if (Assets.prefs.contains("timer_jokerClearBoard")
                        && TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerClearBoard")) < (5 * 60 * 1000))
                    return true;
                getButtonStates().put("watchEarnClearBoard", true);
            } else if (buttons.get("watchEarnPassWord").contains(screenX, screenY)) {
                if (Assets.prefs.contains("timer_jokerPassWord")
                        && TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerPassWord")) < (60 * 60 * 1000))
                    return true;
                getButtonStates().put("watchEarnPassWord", true);
            } else if (buttons.get("buyFreeAds").contains(screenX, screenY) && game.pricesLoaded) {
                getButtonStates().put("buyFreeAds", true);
            } else if (buttons.get("back").contains(screenX, screenY)) {
                buttonStates.put("back", true);
            } else {
                return true;
            }
        }

        // Reached only after a button was marked pressed; with sound off the touch is still
        // consumed.
        if (!Assets.prefs.getBoolean("soundon"))
            return true;

        // Click volume is 0.3, on a 0 to 1 scale.
        Assets.sounds.get("click").play(0.3f);

        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    /**
     * Acts on the release, then clears every pressed flag whether or not anything fired.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        if (game.rewardEarned || game.purchaseAnswered) {
            // OK acts only if it was pressed in touchDown and released inside it. Clearing
            // rewardEarned and purchaseAnswered makes the next frame show the shop list.
            if (buttonStates.get("okButton")) {
                // Releasing outside OK leaves the alert flags set, so the alert keeps showing.
                if (buttons.get("okButtonActive").contains(screenX, screenY)) {
                    game.rewardEarned = false;
                    game.purchaseAnswered = false;
                    // Clearing purchasePending lets BACK leave the screen again.
                    game.purchasePending = false;
                    game.purchaseSucceeded = false;
                    getButtonStates().put("okButton", false);
                }
            }
        } else {
            // Buy actions fire on release inside the rect without needing the pressed state from
            // touchDown, unlike watch-earn and back. pendingPurchase records which product was
            // requested.
            if (buttons.get("buyJokerClearBoard").contains(screenX, screenY) && game.pricesLoaded) {
                // purchasePending is set before the purchase call, so BACK is already blocked when
                // the request starts.
                game.purchasePending = true;
                game.pendingPurchase = "buyJokerClearBoard";
                game.purchaseManager.purchase("joker_clear_board");
                getButtonStates().put("buyJokerClearBoard", false);
            } else if (buttons.get("buyJokerPassWord").contains(screenX, screenY) && game.pricesLoaded) {
                game.purchasePending = true;
                game.pendingPurchase = "buyJokerPassWord";
                game.purchaseManager.purchase("joker_pass_word");
                getButtonStates().put("buyJokerPassWord", false);
            } else if (buttons.get("buyJokerDouble").contains(screenX, screenY) && game.pricesLoaded) {
                game.purchasePending = true;
                game.pendingPurchase = "buyJokerDouble";
                game.purchaseManager.purchase("joker_double");
                getButtonStates().put("buyJokerDouble", false);
            } else if (buttons.get("buyFreeAds").contains(screenX, screenY) && game.pricesLoaded) {
                game.purchasePending = true;
                game.pendingPurchase = "buyFreeAds";
                game.purchaseManager.purchase("wordtet_free_ads");
                getButtonStates().put("buyFreeAds", false);
            } else if (buttons.get("watchEarnClearBoard").contains(screenX, screenY)
                    && getButtonStates().get("watchEarnClearBoard")) {
                // The cooldown is checked again on release, so no ad is requested while a timer is
                // running.
                if (!Assets.prefs.contains("timer_jokerClearBoard")
                        || TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerClearBoard")) >= (5 * 60 * 1000)) {
                    getButtonStates().put("watchEarnClearBoard", false);
                    // The ad name matches the suffix of the timer key checked above.
                    game.platformServices.showRewardedAd("jokerClearBoard");
                }
            } else if (buttons.get("watchEarnPassWord").contains(screenX, screenY)
                    && getButtonStates().get("watchEarnPassWord")) {
                if (!Assets.prefs.contains("timer_jokerPassWord")
                        || TimeUtils.timeSinceMillis(Assets.prefs.getLong("timer_jokerPassWord")) >= (60 * 60 * 1000)) {
                    getButtonStates().put("watchEarnPassWord", false);
                    game.platformServices.showRewardedAd("jokerPassWord");
                }
            } else if (buttonStates.get("back")) {
                if (buttons.get("backActive").contains(screenX, screenY)) {
                    setActive(false);
                    setScreenName("menu");
                    buttonStates.put("sound", false);
                }
            }
        }

        // The reset runs on every release, so a press dragged off its button leaves nothing
        // highlighted.
        getButtonStates().put("okButton", false);
        getButtonStates().put("buyJokerClearBoard", false);
        getButtonStates().put("buyJokerPassWord", false);
        getButtonStates().put("buyJokerDouble", false);
        getButtonStates().put("watchEarnClearBoard", false);
        getButtonStates().put("watchEarnPassWord", false);
        getButtonStates().put("buyFreeAds", false);
        buttonStates.put("back", false);
        return true;
    }

}
