/*
 * Loads every texture, sprite, font, button, sound, music track, translation string and level list
 * the game uses, and keeps each one in a public static field that the rest of the program reads
 * directly. load() is the single entry point: it writes missing preference defaults, generates
 * fonts, loads the letter tiles and level images, builds the buttons and popups, opens the audio,
 * and finally parses the level data and reads the high score. loadProgress is raised to 30, 60, 90
 * and 100 as the stages finish. Almost every image gets linear filtering and a sprite flipped on
 * the y axis, and the fonts are generated with flip enabled, so text and images share the same
 * vertical orientation. loadAlphabet and reloadLevels choose Turkish or English files from the
 * "puzzlelang" preference, falling back to the language field, so prefs must exist before either
 * runs.
 */
package com.evvezo.wordtet.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.evvezo.wordtet.model.Chapter;
import com.evvezo.wordtet.model.Counters;
import com.evvezo.wordtet.model.Letter;
import com.evvezo.wordtet.model.Level;
import com.evvezo.wordtet.tetromino.Button;
import com.evvezo.wordtet.tetromino.Layout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A static registry with no instances. Its fields stay null until load() or the loader that fills
 * them has run, so any drawing code that touches them before then gets a NullPointerException.
 */
public class Assets {
    /**
     * The rate-prompt background image, loaded from a path that is not language-prefixed.
     */
    public static Texture alertRateBgTexture;
    public static Sprite alertRateBgSprite;

    public static Texture clearBoardBuyTexture;
    public static Texture passWordBuyTexture;
    public static Texture doubleBuyTexture;
    public static Texture clearBoardEarnTexture;
    public static Texture passWordEarnTexture;
    public static Texture freeAdsTexture;
    public static Sprite clearBoardBuySprite;
    public static Sprite passWordBuySprite;
    public static Sprite doubleBuySprite;
    public static Sprite clearBoardEarnSprite;
    public static Sprite passWordEarnSprite;
    public static Sprite freeAdsSprite;
    /**
     * Keyed by corner and direction names such as "top-left" or "down-right"; loadTextureAndSprite
     * fills both maps with the same keys.
     */
    public static HashMap<String, Texture> balloonTextures;
    public static HashMap<String, Sprite> balloonSprites;

    /**
     * A single GlyphLayout shared by all callers, so a measurement is only valid until the next
     * caller reuses it.
     */
    public static GlyphLayout glyphLayout;
    /**
     * These are opened in loadFonts alongside balooGenerator, which produces every BitmapFont
     * below.
     */
    public static FreeTypeFontGenerator copperplateGenerator;
    public static FreeTypeFontGenerator copperplateBoldGenerator;
    public static FreeTypeFontGenerator balooGenerator;
    /**
     * Point sizes are multiplied by Layout.scaleX and truncated when generated, except font288,
     * which is a fixed 288 pixels.
     */
    public static BitmapFont font36;
    public static BitmapFont font32;
    public static BitmapFont font10;
    public static BitmapFont font12;
    public static BitmapFont font13;
    public static BitmapFont font14;
    public static BitmapFont font16;
    public static BitmapFont font20;
    public static BitmapFont font24;
    public static BitmapFont font288;
    public static BitmapFont font48;
    public static BitmapFont font72;

    /**
     * The libGDX preferences store named "options", which is assigned in load() and read by
     * loadAlphabet, reloadLevels and loadHighScore.
     */
    public static Preferences prefs;
    public static JsonReader jsonReader;
    /**
     * Holds the most recently parsed level file; load() and reloadLevels both overwrite it before
     * calling loadLevels.
     */
    public static JsonValue levelsJson;
    public static JsonValue highScoreJson;

    /**
     * Chapters in the order they appear in the JSON file; loadLevels replaces the whole list on
     * each call instead of appending to it.
     */
    public static ArrayList<Chapter> levels;
    /**
     * Built from the highLevel, highWord, highLine and highScore preference integers by
     * loadHighScore.
     */
    public static Counters highScore;
    /**
     * Hex colour strings without a leading '#'; only "statistics" is defined here.
     */
    public static HashMap<String, String> colors;
    /**
     * Prepended to the paths of images whose artwork changes with the prefix, such as market
     * cards, most buttons and popups. It must be set before load() runs, because the paths are
     * built only once during loading.
     */
    public static String assetPrefix = "";

    /**
     * Consulted by loadAlphabet and reloadLevels only when no "puzzlelang" preference is stored.
     */
    public static String language = "";
    /**
     * Two languages, "en" and "tr", are filled in load(); a lookup of a key absent for a language
     * returns null from HashMap.get.
     */
    public static HashMap<String, HashMap<String, String>> translations; // language -> key -> text

    public static Texture alphabetTexture;
    public static Sprite alphabetSprite;
    public static Texture animTexture;
    public static Sprite animSprite;
    /**
     * The length is 29 when Turkish tiles are loaded and 26 otherwise, so a valid letter index
     * depends on the puzzle language in effect at load time.
     */
    public static Texture[] letterTextures;
    public static Sprite[] letterSprites;
    /**
     * Four parallel arrays of 35 entries, where index i holds the images from files level(i+1).png
     * and level(i+1)-active.png.
     */
    public static Texture[] levelTextures;
    public static Texture[] levelActiveTextures;
    public static Sprite[] levelSprites;
    public static Sprite[] levelActiveSprites;
    /**
     * Same indexing as levelTextures; the eleven colours repeat, so levelColors[i] equals
     * levelColors[i % 11].
     */
    public static String[] levelColors;

    /**
     * Most controls come in pairs, a base key and the same key with "Active" appended, which hold
     * the passive and pressed images.
     */
    public static HashMap<String, Button> buttons;
    public static HashMap<String, Sound> sounds;
    public static HashMap<String, Music> musics;

    /**
     * Set to true at the very start of load(), before any file is read, so it records that loading
     * has begun rather than that it finished.
     */
    public static boolean assetsLoaded = false;
    /**
     * Moves through 0, 30, 60, 90 and 100 during load(); only 100 means every stage has completed.
     */
    public static int loadProgress = 0;

    public static Texture bgTexture;
    public static Sprite bgSprite;
    public static Texture alternateTileTexture;
    public static Sprite alternateTileSprite;
    public static Texture infoTexture;
    public static Sprite infoSprite;
    public static HashMap<String, Texture> popupTextures;
    public static HashMap<String, Sprite> popupSprites;

    public static Texture bottomBarTexture;
    public static Sprite bottomBarSprite;
    public static Texture wordBarTexture;
    public static Sprite wordBarSprite;
    public static Texture gameoverBgTexture;
    public static Sprite gameoverBgSprite;
    public static Sprite extraSprite;

    public static Texture lockedLevelTexture;
    public static Sprite lockedLevelSprite;

    /**
     * Returns the tile sprite for a zero-based letter index. It throws
     * ArrayIndexOutOfBoundsException when index is not below 26 or 29, depending on the alphabet
     * in effect, and a NullPointerException before loadAlphabet has run.
     */
    public static Sprite getAlphabetSprite(int index) {
        return letterSprites[index];
    }

    /**
     * Runs all loading synchronously on the calling thread and in a fixed order. Preferences come
     * first because loadAlphabet reads them, and fonts come early because they depend only on
     * Layout.scaleX. The JSON data is read last.
     */
    public static void load() {
        loadProgress = 0;
        // Progress is reset and the flag raised before any work starts, so a caller polling these
        // sees a flag of true with a progress of 0 at first.
        assetsLoaded = true;

        // Every later preference read and write in this class goes through this handle.
        prefs = Gdx.app.getPreferences("options");

        // Each default is written only when its key is missing, so values the player has already
        // chosen survive a restart; flush persists each one at once.
        if (!prefs.contains("soundon")) {
            prefs.putBoolean("soundon", true);
            prefs.flush();
        }

        if (!prefs.contains("difficulty")) {
            prefs.putString("difficulty", "easy");
            prefs.flush();
        }

        if (!prefs.contains("passedTutorial")) {
            prefs.putBoolean("passedTutorial", false);
            prefs.flush();
        }

        // Must run before any text is drawn, and needs Layout.scaleX to be set already, because
        // the font sizes are computed from it here.
        loadFonts();

        // Fresh maps are created on every call, so running load() again replaces all earlier
        // entries instead of merging with them.
        popupTextures = new HashMap<>();
        popupSprites = new HashMap<>();
        balloonTextures = new HashMap<>();
        balloonSprites = new HashMap<>();
        buttons = new HashMap<>();
        sounds = new HashMap<>();
        musics = new HashMap<>();
        translations = new HashMap<>();

        // Only one named colour exists; callers look it up by key and get a hex string with no
        // '#'.
        colors = new HashMap<>();
        colors.put("statistics", "5A5757");

        // Keys are mirrored between "en" and "tr" except "watchEarned", which only "en" defines.
        // Any new key has to be added to both maps for both languages to find it.
        translations.put("en", new HashMap<>());
        translations.get("en").put("chooseLevel", "CHOOSE LEVEL");
        translations.get("en").put("nextBlockLabel", "NEXT BLOCK");
        translations.get("en").put("gameover", "GAME OVER");
        translations.get("en").put("watchEarned", "Thanks for watching! \nYour reward has been added.");
        translations.get("en").put("voteLabel", "If you like it! \nPlease take a moment to rate it.");
        translations.get("en").put("somethingWrong", "Something went wrong !!! \n Please try later.");
        translations.get("en").put("purchaseSuccess", "Thanks for your purchase. \nYour inventory has been updated.");
        translations.get("en").put("watchAdSuccess", "Thanks for watching! \nYour reward has been added.");
        translations.get("en").put("scoreSaved", "Your Score Saved.");

        translations.get("en").put("difficulty", "DIFFICULTY");
        translations.get("en").put("puzzlelang", "PUZZLE LANGUAGE");
        translations.get("en").put("sound", "SOUND");
        translations.get("en").put("soundon", "(Open)");
        translations.get("en").put("soundoff", "(Closed)");

        translations.get("en").put("tut-word", "Target word \nto be created \nusing blocks");
        translations.get("en").put("tut-word-level", "The number of words \ncreated and will be \ncreated to pass the level");
        translations.get("en").put("tut-level-no", "Instant \nlevel");
        translations.get("en").put("tut-level-score", "Instant \nScore");
        translations.get("en").put("tut-next-block", "Next block \nstructure");
        translations.get("en").put("tut-joker-clear", "Clears the stacked \nletter blocks \non the board");
        translations.get("en").put("tut-joker-pass", "Skips the current \ntarget word");
        translations.get("en").put("touch", "Touch");

        translations.put("tr", new HashMap<>());
        translations.get("tr").put("chooseLevel", "SEVİYE SEÇ");
        translations.get("tr").put("nextBlockLabel", "BLOK SIRADA");
        translations.get("tr").put("gameover", "OYUN BİTTİ");
        translations.get("tr").put("voteLabel", "WordTet'i beğendiysen!\nPuan verebilir misin?");
        translations.get("tr").put("somethingWrong", "Hata !!! \n Lütfen sonra tekrar deneyiniz.");
        translations.get("tr").put("purchaseSuccess", "Satın alımınız için teşekkürler. \nEnvanteriniz güncellendi.");
        translations.get("tr").put("watchAdSuccess", "İzlediğiniz için Teşekkürler! \nÖdülünüz eklendi.");
        translations.get("tr").put("scoreSaved", "Skor Güncellendi.");

        translations.get("tr").put("difficulty", "ZORLUK");
        translations.get("tr").put("puzzlelang", "BULMACA DİLİ");
        translations.get("tr").put("sound", "SES");
        translations.get("tr").put("soundon", "(Açık)");
        translations.get("tr").put("soundoff", "(Kapalı)");

        translations.get("tr").put("tut-word", "Oluşturulacak \nhedef kelime");
        translations.get("tr").put("tut-word-level", "Oluşturulmuş ve oluşturulacak kelime \nsayısı\n ");
        translations.get("tr").put("tut-level-no", "Anlık \nSeviye");
        translations.get("tr").put("tut-level-score", "Anlık \nSkor");
        translations.get("tr").put("tut-next-block", "Sıradaki blok \nyapısı");
        translations.get("tr").put("tut-joker-clear", "Tüm oyun alanını\n temizler");
        translations.get("tr").put("tut-joker-pass", "Hedef kelimeyi\n atlamayı sağlar");
        translations.get("tr").put("touch", "Dokun");

        // The eight balloon images come from shared paths with no assetPrefix, so they look the
        // same in every language.
        loadTextureAndSprite("top-left", "ui/dialog-balloons/top-left.png", balloonTextures, balloonSprites);
        loadTextureAndSprite("bottom-left", "ui/dialog-balloons/bottom-left.png", balloonTextures, balloonSprites);
        loadTextureAndSprite("top-right", "ui/dialog-balloons/top-right.png", balloonTextures, balloonSprites);
        loadTextureAndSprite("bottom-right", "ui/dialog-balloons/bottom-right.png", balloonTextures, balloonSprites);

        loadTextureAndSprite("up-left", "ui/dialog-balloons/up-left.png", balloonTextures, balloonSprites);
        loadTextureAndSprite("up-right", "ui/dialog-balloons/up-right.png", balloonTextures, balloonSprites);
        loadTextureAndSprite("down-left", "ui/dialog-balloons/down-left.png", balloonTextures, balloonSprites);
        loadTextureAndSprite("down-right", "ui/dialog-balloons/down-right.png", balloonTextures, balloonSprites);

        // Reads prefs, which is already assigned above, to decide between the 26-letter and the
        // 29-letter tile set.
        loadAlphabet();
        loadProgress = 30;

        // A separate full alphabet sheet, distinct from the per-letter tiles that loadAlphabet
        // loads.
        alphabetTexture = new Texture(Gdx.files.internal("alphabet/alphabet.png"));
        alphabetTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        alphabetSprite = new Sprite(alphabetTexture, 0, 0, alphabetTexture.getWidth(), alphabetTexture.getHeight());
        // Each sprite is flipped vertically after creation, matching the flipped fonts, and this
        // pattern repeats for every image below.
        alphabetSprite.flip(false, true);

        alternateTileTexture = new Texture(Gdx.files.internal("alphabet/alternate.png"));
        alternateTileTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        alternateTileSprite = new Sprite(alternateTileTexture, 0, 0, alternateTileTexture.getWidth(), alternateTileTexture.getHeight());
        alternateTileSprite.flip(false, true);

        // The count of 35 is fixed, so the loop below expects files level1 through level35, each
        // with an "-active" counterpart, and fails on the first one that is missing.
        levelTextures = new Texture[35];
        levelSprites = new Sprite[35];

        levelActiveTextures = new Texture[35];
        levelActiveSprites = new Sprite[35];

        // The eleven colours repeat with period 11; for example index 25 gives 25 % 11 = 3, and
        // levelColors[3] is "FF0000", the same value as levelColors[25].
        levelColors = new String[35];
        levelColors[0] = "FC9803";
        levelColors[1] = "5F53EF";
        levelColors[2] = "EAD732";
        levelColors[3] = "FF0000";
        levelColors[4] = "19A51E";
        levelColors[5] = "AA1BC1";
        levelColors[6] = "C7E126";
        levelColors[7] = "00B9A3";
        levelColors[8] = "0E2A8E";
        levelColors[9] = "8C0909";
        levelColors[10] = "C16B1B";
        levelColors[11] = "FC9803";
        levelColors[12] = "5F53EF";
        levelColors[13] = "EAD732";
        levelColors[14] = "FF0000";
        levelColors[15] = "19A51E";
        levelColors[16] = "AA1BC1";
        levelColors[17] = "C7E126";
        levelColors[18] = "00B9A3";
        levelColors[19] = "0E2A8E";
        levelColors[20] = "8C0909";
        levelColors[21] = "C16B1B";
        levelColors[22] = "FC9803";
        levelColors[23] = "5F53EF";
        levelColors[24] = "EAD732";
        levelColors[25] = "FF0000";
        levelColors[26] = "19A51E";
        levelColors[27] = "AA1BC1";
        levelColors[28] = "C7E126";
        levelColors[29] = "00B9A3";
        levelColors[30] = "0E2A8E";
        levelColors[31] = "8C0909";
        levelColors[32] = "C16B1B";
        levelColors[33] = "FC9803";
        levelColors[34] = "5F53EF";

        // File names are one-based while array slots are zero-based, so i = 0 loads level1.png
        // into levelTextures[0] and level1-active.png into levelActiveTextures[0].
        for (int i = 0; i < 35; i++) {
            // Texture creation reads and uploads the image right away, so these 70 files make up
            // most of the time between progress 30 and 60.
            levelTextures[i] = new Texture(Gdx.files.internal("bg/levels/level" + (i + 1) + ".png"));
            levelTextures[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            levelSprites[i] = new Sprite(levelTextures[i], 0, 0, levelTextures[i].getWidth(), levelTextures[i].getHeight());
            levelSprites[i].flip(false, true);

            levelActiveTextures[i] = new Texture(Gdx.files.internal("bg/levels/level" + (i + 1) + "-active.png"));
            levelActiveTextures[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            levelActiveSprites[i] = new Sprite(levelActiveTextures[i], 0, 0, levelActiveTextures[i].getWidth(), levelActiveTextures[i].getHeight());
            levelActiveSprites[i].flip(false, true);
        }

        // Marks the point where the alphabet tiles and all level images are in memory.
        loadProgress = 60;

        animTexture = new Texture(Gdx.files.internal("alphabet/anim.png"));
        animTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        animSprite = new Sprite(animTexture, 0, 0, animTexture.getWidth(), animTexture.getHeight());
        animSprite.flip(false, true);

        lockedLevelTexture = new Texture(Gdx.files.internal("ui/locked-level.png"));
        lockedLevelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        lockedLevelSprite = new Sprite(lockedLevelTexture, 0, 0, lockedLevelTexture.getWidth(), lockedLevelTexture.getHeight());
        lockedLevelSprite.flip(false, true);

        bottomBarTexture = new Texture(Gdx.files.internal("bg/bottom-bar.png"));
        bottomBarTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bottomBarSprite = new Sprite(bottomBarTexture, 0, 0, bottomBarTexture.getWidth(), bottomBarTexture.getHeight());
        bottomBarSprite.flip(false, true);

        // The market cards use assetPrefix, so a different prefix points to a different folder of
        // card artwork. The bottom bar above and the game-over and word-bar images below do not.
        clearBoardBuyTexture = new Texture(Gdx.files.internal(assetPrefix + "ui/market/joker-buy-clear-board.png"));
        clearBoardBuyTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        clearBoardBuySprite = new Sprite(clearBoardBuyTexture, 0, 0, clearBoardBuyTexture.getWidth(), clearBoardBuyTexture.getHeight());
        clearBoardBuySprite.flip(false, true);

        passWordBuyTexture = new Texture(Gdx.files.internal(assetPrefix + "ui/market/joker-buy-pass-word.png"));
        passWordBuyTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        passWordBuySprite = new Sprite(passWordBuyTexture, 0, 0, passWordBuyTexture.getWidth(), passWordBuyTexture.getHeight());
        passWordBuySprite.flip(false, true);

        doubleBuyTexture = new Texture(Gdx.files.internal(assetPrefix + "ui/market/joker-buy-double.png"));
        doubleBuyTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        doubleBuySprite = new Sprite(doubleBuyTexture, 0, 0, doubleBuyTexture.getWidth(), doubleBuyTexture.getHeight());
        doubleBuySprite.flip(false, true);

        clearBoardEarnTexture = new Texture(Gdx.files.internal(assetPrefix + "ui/market/joker-earn-clear-board.png"));
        clearBoardEarnTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        clearBoardEarnSprite = new Sprite(clearBoardEarnTexture, 0, 0, clearBoardEarnTexture.getWidth(), clearBoardEarnTexture.getHeight());
        clearBoardEarnSprite.flip(false, true);

        passWordEarnTexture = new Texture(Gdx.files.internal(assetPrefix + "ui/market/joker-earn-pass-word.png"));
        passWordEarnTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        passWordEarnSprite = new Sprite(passWordEarnTexture, 0, 0, passWordEarnTexture.getWidth(), passWordEarnTexture.getHeight());
        passWordEarnSprite.flip(false, true);

        freeAdsTexture = new Texture(Gdx.files.internal(assetPrefix + "ui/market/free-ads.png"));
        freeAdsTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        freeAdsSprite = new Sprite(freeAdsTexture, 0, 0, freeAdsTexture.getWidth(), freeAdsTexture.getHeight());
        freeAdsSprite.flip(false, true);

        gameoverBgTexture = new Texture(Gdx.files.internal("ui/gameoverBg.png"));
        gameoverBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        gameoverBgSprite = new Sprite(gameoverBgTexture, 0, 0, gameoverBgTexture.getWidth(), gameoverBgTexture.getHeight());
        gameoverBgSprite.flip(false, true);

        wordBarTexture = new Texture(Gdx.files.internal("bg/word-bar.png"));
        wordBarTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        wordBarSprite = new Sprite(wordBarTexture, 0, 0, wordBarTexture.getWidth(), wordBarTexture.getHeight());
        wordBarSprite.flip(false, true);

        alertRateBgTexture = new Texture(Gdx.files.internal("ui/alert-rate-bg-orange.png"));
        alertRateBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        alertRateBgSprite = new Sprite(alertRateBgTexture, 0, 0, alertRateBgTexture.getWidth(), alertRateBgTexture.getHeight());
        alertRateBgSprite.flip(false, true);

        // Button receives a file handle. Paths built with assetPrefix change with the prefix,
        // while the arrow, pause, back, rotate, shuffle and sound buttons always come from the
        // shared buttons/ folder.
        buttons.put("logo", new Button(Gdx.files.internal(assetPrefix + "ui/logo.png")));

        buttons.put("tutorial", new Button(Gdx.files.internal(assetPrefix + "buttons/tutorial-passive.png")));
        buttons.put("tutorialActive", new Button(Gdx.files.internal(assetPrefix + "buttons/tutorial-active.png")));

        buttons.put("market", new Button(Gdx.files.internal(assetPrefix + "buttons/market-button.png")));
        buttons.put("marketActive", new Button(Gdx.files.internal(assetPrefix + "buttons/market-button-active.png")));

        buttons.put("start", new Button(Gdx.files.internal(assetPrefix + "buttons/play-passive.png")));
        buttons.put("startActive", new Button(Gdx.files.internal(assetPrefix + "buttons/play-active.png")));

        buttons.put("ranking", new Button(Gdx.files.internal(assetPrefix + "buttons/ranking-passive.png")));
        buttons.put("rankingActive", new Button(Gdx.files.internal(assetPrefix + "buttons/ranking-active.png")));

        buttons.put("leaderboard", new Button(Gdx.files.internal(assetPrefix + "buttons/ranking-leaderboard-passive.png")));
        buttons.put("leaderboardActive", new Button(Gdx.files.internal(assetPrefix + "buttons/ranking-leaderboard-active.png")));

        buttons.put("option", new Button(Gdx.files.internal(assetPrefix + "buttons/option-passive.png")));
        buttons.put("optionActive", new Button(Gdx.files.internal(assetPrefix + "buttons/option-active.png")));

        buttons.put("quit", new Button(Gdx.files.internal(assetPrefix + "buttons/quit-passive.png")));
        buttons.put("quitActive", new Button(Gdx.files.internal(assetPrefix + "buttons/quit-active.png")));

        buttons.put("continue", new Button(Gdx.files.internal(assetPrefix + "buttons/continue-passive.png")));
        buttons.put("continueActive", new Button(Gdx.files.internal(assetPrefix + "buttons/continue-active.png")));

        // These are separate Button objects built from the same image files as "continue", so the
        // level-up screen and the other screen each get their own instance.
        buttons.put("levelupContinue", new Button(Gdx.files.internal(assetPrefix + "buttons/continue-passive.png")));
        buttons.put("levelupContinueActive", new Button(Gdx.files.internal(assetPrefix + "buttons/continue-active.png")));

        buttons.put("mainmenu", new Button(Gdx.files.internal(assetPrefix + "buttons/mainmenu-passive.png")));
        buttons.put("mainmenuActive", new Button(Gdx.files.internal(assetPrefix + "buttons/mainmenu-active.png")));

        buttons.put("gomenu", new Button(Gdx.files.internal(assetPrefix + "buttons/mainmenu-passive.png")));
        buttons.put("gomenuActive", new Button(Gdx.files.internal(assetPrefix + "buttons/mainmenu-active.png")));

        buttons.put("savescore", new Button(Gdx.files.internal(assetPrefix + "buttons/savescore-passive.png")));
        buttons.put("savescoreActive", new Button(Gdx.files.internal(assetPrefix + "buttons/savescore-active.png")));

        // The sound toggle has two images under separate keys instead of a base and Active pair,
        // and neither path uses assetPrefix.
        buttons.put("soundon", new Button(Gdx.files.internal("buttons/sound-on-v2.png")));
        buttons.put("soundoff", new Button(Gdx.files.internal("buttons/sound-off-v2.png")));

        buttons.put("easy", new Button(Gdx.files.internal(assetPrefix + "buttons/diff-easy-passive.png")));
        buttons.put("easyActive", new Button(Gdx.files.internal(assetPrefix + "buttons/diff-easy-active.png")));
        buttons.put("medium", new Button(Gdx.files.internal(assetPrefix + "buttons/diff-medium-passive.png")));
        buttons.put("mediumActive", new Button(Gdx.files.internal(assetPrefix + "buttons/diff-medium-active.png")));
        buttons.put("hard", new Button(Gdx.files.internal(assetPrefix + "buttons/diff-hard-passive.png")));
        buttons.put("hardActive", new Button(Gdx.files.internal(assetPrefix + "buttons/diff-hard-active.png")));

        buttons.put("pauseActive", new Button(Gdx.files.internal("buttons/pause-active.png")));
        buttons.put("pause", new Button(Gdx.files.internal("buttons/pause-passive.png")));
        buttons.put("back", new Button(Gdx.files.internal("buttons/back-passive.png")));
        buttons.put("backActive", new Button(Gdx.files.internal("buttons/back-active.png")));
        buttons.put("left", new Button(Gdx.files.internal("buttons/left-passive.png")));
        buttons.put("leftActive", new Button(Gdx.files.internal("buttons/left-active.png")));
        buttons.put("down", new Button(Gdx.files.internal("buttons/down-passive.png")));
        buttons.put("downActive", new Button(Gdx.files.internal("buttons/down-active.png")));
        buttons.put("right", new Button(Gdx.files.internal("buttons/right-passive.png")));
        buttons.put("rightActive", new Button(Gdx.files.internal("buttons/right-active.png")));
        buttons.put("rotate", new Button(Gdx.files.internal("buttons/rotate-passive.png")));
        buttons.put("rotateActive", new Button(Gdx.files.internal("buttons/rotate-active.png")));
        buttons.put("change", new Button(Gdx.files.internal("buttons/shuffle-passive.png")));
        buttons.put("changeActive", new Button(Gdx.files.internal("buttons/shuffle-active.png")));

        buttons.put("tutNext", new Button(Gdx.files.internal(assetPrefix + "buttons/tut-next-button.png")));
        buttons.put("tutNextActive", new Button(Gdx.files.internal(assetPrefix + "buttons/tut-next-button-active.png")));

        buttons.put("jokerClearBoard", new Button(Gdx.files.internal(assetPrefix + "ui/joker/joker-clear-board-passive.png")));
        buttons.put("jokerClearBoardActive", new Button(Gdx.files.internal(assetPrefix + "ui/joker/joker-clear-board-active.png")));

        buttons.put("jokerPassWord", new Button(Gdx.files.internal(assetPrefix + "ui/joker/joker-skip-word-passive.png")));
        buttons.put("jokerPassWordActive", new Button(Gdx.files.internal(assetPrefix + "ui/joker/joker-skip-word-active.png")));

        // The four buy buttons and their active variants share one unprefixed currency image. Only
        // the "Later" variants use assetPrefix.
        buttons.put("buyJokerClearBoard", new Button(Gdx.files.internal("buttons/market-currency-button.png")));
        buttons.put("buyJokerClearBoardActive", new Button(Gdx.files.internal("buttons/market-currency-button-active.png")));
        buttons.put("buyJokerClearBoardLater", new Button(Gdx.files.internal(assetPrefix + "buttons/market-currency-try-later.png")));

        buttons.put("buyJokerPassWord", new Button(Gdx.files.internal("buttons/market-currency-button.png")));
        buttons.put("buyJokerPassWordActive", new Button(Gdx.files.internal("buttons/market-currency-button-active.png")));
        buttons.put("buyJokerPassWordLater", new Button(Gdx.files.internal(assetPrefix + "buttons/market-currency-try-later.png")));

        buttons.put("buyJokerDouble", new Button(Gdx.files.internal("buttons/market-currency-button.png")));
        buttons.put("buyJokerDoubleActive", new Button(Gdx.files.internal("buttons/market-currency-button-active.png")));
        buttons.put("buyJokerDoubleLater", new Button(Gdx.files.internal(assetPrefix + "buttons/market-currency-try-later.png")));

        buttons.put("buyFreeAds", new Button(Gdx.files.internal("buttons/market-currency-button.png")));
        buttons.put("buyFreeAdsActive", new Button(Gdx.files.internal("buttons/market-currency-button-active.png")));
        buttons.put("buyFreeAdsLater", new Button(Gdx.files.internal(assetPrefix + "buttons/market-currency-try-later.png")));

        buttons.put("watchEarnClearBoard", new Button(Gdx.files.internal(assetPrefix + "buttons/joker-earn-button.png")));
        buttons.put("watchEarnClearBoardActive", new Button(Gdx.files.internal(assetPrefix + "buttons/joker-earn-button-active.png")));
        buttons.put("watchEarnPassWord", new Button(Gdx.files.internal(assetPrefix + "buttons/joker-earn-button.png")));
        buttons.put("watchEarnPassWordActive", new Button(Gdx.files.internal(assetPrefix + "buttons/joker-earn-button-active.png")));

        buttons.put("okButton", new Button(Gdx.files.internal(assetPrefix + "buttons/ok-button.png")));
        buttons.put("okButtonActive", new Button(Gdx.files.internal(assetPrefix + "buttons/ok-button-active.png")));

        buttons.put("jokerTryLaterClearBoard", new Button(Gdx.files.internal(assetPrefix + "buttons/joker-try-later.png")));
        buttons.put("jokerTryLaterPassWord", new Button(Gdx.files.internal(assetPrefix + "buttons/joker-try-later.png")));

        buttons.put("rateNow", new Button(Gdx.files.internal(assetPrefix + "buttons/rate-now.png")));
        buttons.put("rateNowActive", new Button(Gdx.files.internal(assetPrefix + "buttons/rate-now-active.png")));

        buttons.put("rateLater", new Button(Gdx.files.internal(assetPrefix + "buttons/later.png")));
        buttons.put("rateLaterActive", new Button(Gdx.files.internal(assetPrefix + "buttons/later-active.png")));

        buttons.put("puzzlelangEn", new Button(Gdx.files.internal(assetPrefix + "buttons/puzzle-lang-eng.png")));
        buttons.put("puzzlelangEnActive", new Button(Gdx.files.internal(assetPrefix + "buttons/puzzle-lang-eng-active.png")));

        buttons.put("puzzlelangTr", new Button(Gdx.files.internal(assetPrefix + "buttons/puzzle-lang-tur.png")));
        buttons.put("puzzlelangTrActive", new Button(Gdx.files.internal(assetPrefix + "buttons/puzzle-lang-tur-active.png")));

        // All buttons are loaded at this point; the backgrounds, popups, audio and data follow.
        loadProgress = 90;

        bgTexture = new Texture(Gdx.files.internal("bg/bg.png"));
        bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bgSprite = new Sprite(bgTexture, 0, 0, bgTexture.getWidth(), bgTexture.getHeight());
        bgSprite.flip(false, true);

        infoTexture = new Texture(Gdx.files.internal(assetPrefix + "ui/info.png"));
        infoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        infoSprite = new Sprite(infoTexture, 0, 0, infoTexture.getWidth(), infoTexture.getHeight());
        infoSprite.flip(false, true);

        // pauseBg and jokerCounterFrame are unprefixed, while the level-up, game-over and ranking
        // panels follow assetPrefix.
        loadTextureAndSprite("pauseBg", "bg/pause-bg.png", popupTextures, popupSprites);
        loadTextureAndSprite("levelupBg", assetPrefix + "ui/level-up.png", popupTextures, popupSprites);
        loadTextureAndSprite("gameoverLevel", assetPrefix + "ui/gameover-level.png", popupTextures, popupSprites);
        loadTextureAndSprite("gameoverWord", assetPrefix + "ui/gameover-word.png", popupTextures, popupSprites);
        loadTextureAndSprite("gameoverScore", assetPrefix + "ui/gameover-score.png", popupTextures, popupSprites);
        loadTextureAndSprite("rankingLevel", assetPrefix + "ui/ranking-level.png", popupTextures, popupSprites);
        loadTextureAndSprite("rankingWord", assetPrefix + "ui/ranking-words.png", popupTextures, popupSprites);
        loadTextureAndSprite("rankingLine", assetPrefix + "ui/ranking-line.png", popupTextures, popupSprites);
        loadTextureAndSprite("rankingScore", assetPrefix + "ui/ranking-score.png", popupTextures, popupSprites);
        loadTextureAndSprite("jokerCounterFrame", "ui/joker-counter-frame.png", popupTextures, popupSprites);

        // Both music tracks loop at half volume. They are only created here, and starting or
        // stopping them is left to callers.
        musics.put("menu", Gdx.audio.newMusic(Gdx.files.internal("sounds/menu.wav")));
        musics.get("menu").setLooping(true);
        musics.get("menu").setVolume(0.5f);

        musics.put("play", Gdx.audio.newMusic(Gdx.files.internal("sounds/play.wav")));
        musics.get("play").setLooping(true);
        musics.get("play").setVolume(0.5f);

        // Short effects are stored as Sound objects by key; callers play them by looking up keys
        // such as "click" or "levelUp".
        sounds.put("click", Gdx.audio.newSound(Gdx.files.internal("sounds/menu-click.wav")));
        sounds.put("rotate", Gdx.audio.newSound(Gdx.files.internal("sounds/rotate.wav")));
        sounds.put("shuffle", Gdx.audio.newSound(Gdx.files.internal("sounds/shuffle.wav")));
        sounds.put("direction", Gdx.audio.newSound(Gdx.files.internal("sounds/direction-click.wav")));
        sounds.put("solve", Gdx.audio.newSound(Gdx.files.internal("sounds/solve.wav")));
        sounds.put("swipe", Gdx.audio.newSound(Gdx.files.internal("sounds/swipe.wav")));
        sounds.put("gameover", Gdx.audio.newSound(Gdx.files.internal("sounds/gameover.wav")));

        sounds.put("jokerClearBoard", Gdx.audio.newSound(Gdx.files.internal("sounds/joker-clear-board.wav")));
        sounds.put("jokerPassWord", Gdx.audio.newSound(Gdx.files.internal("sounds/joker-pass-word.wav")));
        sounds.put("levelUp", Gdx.audio.newSound(Gdx.files.internal("sounds/level-up.wav")));

        // levels.json is always parsed at first load, whatever the puzzle language; a Turkish
        // level set is loaded only by a later call to reloadLevels.
        jsonReader = new JsonReader();
        levelsJson = jsonReader.parse(Gdx.files.internal("data/levels.json"));
        highScoreJson = jsonReader.parse(Gdx.files.internal("data/highscore.json"));

        // Fills the levels list from the parsed file; loadHighScore then builds highScore from
        // preference values.
        loadLevels(levelsJson);
        loadHighScore(highScoreJson);

        loadProgress = 100;
    }

    /**
     * Rebuilds levels as a three-level tree. Each "levels" entry becomes a Chapter, each of its
     * "words" becomes a Level that is also given the chapter's difficulty, and each of a word's
     * "alphabets" entries becomes a Letter. A missing key makes JsonValue's typed getters throw,
     * so one malformed entry aborts the whole load and leaves levels partly filled.
     */
    public static void loadLevels(JsonValue raw) {
        levels = new ArrayList<>();
        // If the root has no "levels" child, get returns null and the loop throws a
        // NullPointerException.
        for (JsonValue levelVal : raw.get("levels")) {
            Chapter levelBuffer = new Chapter(levelVal.getInt("order_no"), levelVal.getInt("word_count"), levelVal.getFloat("down_speed"), levelVal.getInt("high_point"), levelVal.getBoolean("is_solved"), levelVal.getInt("instant_point"), levelVal.getInt("difficulty"), new ArrayList<>());
            for (JsonValue wordVal : levelVal.get("words")) {
                // Level stores the content string and character_count as separate values read from
                // the file; the constructor is not shown comparing them.
                Level wordBuffer = new Level(wordVal.getInt("id"), wordVal.getInt("character_count"), wordVal.getString("content"), wordVal.getBoolean("is_solved"), wordVal.getInt("earned_point"), new ArrayList<>(), levelVal.getInt("difficulty"));
                // Letters are appended in file order; their order_no is stored but not used to
                // sort them here.
                for (JsonValue wordAlphaVal : wordVal.get("alphabets")) {
                    Letter alphaBuffer = new Letter(wordAlphaVal.getInt("id"), wordAlphaVal.getInt("order_no"));
                    wordBuffer.getLetters().add(alphaBuffer);
                }
                levelBuffer.getLevels().add(wordBuffer);
            }
            levels.add(levelBuffer);
        }
    }

    /**
     * Loads one image with linear filtering and stores both the texture and a full-size,
     * vertically flipped sprite under the same key. A key that is already present is overwritten
     * in both maps.
     */
    public static void loadTextureAndSprite(String key, String filename, HashMap<String, Texture> textures, HashMap<String, Sprite> sprites) {
        textures.put(key, new Texture(Gdx.files.internal(filename)));
        textures.get(key).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The sprite covers the whole texture, from (0,0) to the texture's width and height.
        sprites.put(key, new Sprite(textures.get(key), 0, 0, textures.get(key).getWidth(), textures.get(key).getHeight()));
        sprites.get(key).flip(false, true);
    }

    /**
     * Reparses the level file for the current puzzle language and rebuilds levels through
     * loadLevels; unlike loadAlphabet, it does not reload the letter tiles.
     */
    public static void reloadLevels() {
        jsonReader = new JsonReader();
        // A stored "puzzlelang" preference takes priority over the language field. When it is
        // stored, only the value "tur" selects levels_tr.json, and any other value, such as "eng",
        // falls back to levels.json.
        if (!prefs.contains("puzzlelang")) {
            if (language != "" && language == "tr") {
                levelsJson = jsonReader.parse(Gdx.files.internal("data/levels_tr.json"));
            } else {
                levelsJson = jsonReader.parse(Gdx.files.internal("data/levels.json"));
            }
        } else if (prefs.getString("puzzlelang").equals("tur")) {
            // Uses the same file choice as loadAlphabet, so the level words and the tile set agree
            // as long as both run with the same preferences.
            levelsJson = jsonReader.parse(Gdx.files.internal("data/levels_tr.json"));
        } else {
            levelsJson = jsonReader.parse(Gdx.files.internal("data/levels.json"));
        }
        loadLevels(levelsJson);
    }

    /**
     * Preferences.getInteger returns 0 for a missing key, so a fresh install starts with all four
     * counters at zero.
     */
    public static void loadHighScore(JsonValue raw) {
        // The values come entirely from prefs, not from the JSON argument.
        highScore = new Counters(prefs.getInteger("highLevel"), prefs.getInteger("highWord"), prefs.getInteger("highLine"), prefs.getInteger("highScore"));
    }

    /**
     * Loads one tile per letter for the current puzzle language, either 29 files from alphabet/TR/
     * or 26 files from alphabet/, named 0.png upward, and replaces both arrays.
     */
    public static void loadAlphabet() {
        String alphabetPath = "alphabet/";
        // 29 is the default, reduced to 26 in every branch that chooses the plain alphabet folder.
        int len = 29;
        // Same priority as reloadLevels: a stored "puzzlelang" decides, and only "tur" selects the
        // Turkish tiles; otherwise the language field decides.
        if(!prefs.contains("puzzlelang")) {
            if(language != "" && language == "tr") {
                alphabetPath = "alphabet/TR/";
            }else {
                len = 26;
            }
        }else if(prefs.getString("puzzlelang").equals("tur")) {
            alphabetPath = "alphabet/TR/";
        }else {
            len = 26;
        }

        // The array length becomes the bound that getAlphabetSprite accepts.
        letterTextures = new Texture[len];
        letterSprites = new Sprite[len];
        for (int i = 0; i < letterTextures.length; i++) {
            // With the Turkish set, i runs from 0 to 28, so the files alphabet/TR/0.png through
            // alphabet/TR/28.png must all exist.
            letterTextures[i] = new Texture(Gdx.files.internal(alphabetPath + (i) + ".png"));
            letterTextures[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            letterSprites[i] = new Sprite(letterTextures[i], 0, 0, letterTextures[i].getWidth(), letterTextures[i].getHeight());
            letterSprites[i].flip(false, true);
        }
    }

    /**
     * Generates every BitmapFont from balooGenerator by reusing one parameter object and changing
     * only its size before each generateFont call. The fonts keep their own glyph textures, so
     * they stay usable after the generator is disposed at the end.
     */
    private static void loadFonts() {
        // create a layout for later use
        glyphLayout = new GlyphLayout();

        // open the font file
        balooGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/BalooBhai-Regular.ttf"));
        // Opened here alongside balooGenerator and kept in fields; no font in this method is
        // generated from them.
        copperplateBoldGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/copperplateBold.ttf"));
        copperplateGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/copperplate.ttf"));

        // setup the parameters for the bitmapfont
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // flip makes the glyphs render upright under the same vertical orientation as the flipped
        // sprites.
        parameter.flip = true;
        // Only these characters are rasterised, including the Turkish letters, so text in either
        // language renders as long as it uses characters from this set.
        parameter.characters = "abcçdefgğhıijklmnoöpqrsştuüvwxyzABCÇDEFGĞHIİJKLMNOÖPQRSŞTUÜVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}\"´`'<>";

        // The size is scaled and then truncated to an int; for example, with a scaleX of 1.5 this
        // gives 54, and the 13-point font below becomes 19 because 19.5 is truncated.
        parameter.size = (int) (36 * Layout.scaleX);
        font36 = balooGenerator.generateFont(parameter);

        parameter.size = (int) (32 * Layout.scaleX);
        font32 = balooGenerator.generateFont(parameter);

        // The only unscaled size, so this font's pixel height does not follow Layout.scaleX.
        parameter.size = 288;
        font288 = balooGenerator.generateFont(parameter);

        parameter.size = (int) (48 * Layout.scaleX);
        font48 = balooGenerator.generateFont(parameter);

        parameter.size = (int) (72 * Layout.scaleX);
        font72 = balooGenerator.generateFont(parameter);

        parameter.size = (int) (10 * Layout.scaleX);
        font10 = balooGenerator.generateFont(parameter);

        parameter.size = (int) (12 * Layout.scaleX);
        font12 = balooGenerator.generateFont(parameter);

        parameter.size = (int) (13 * Layout.scaleX);
        font13 = balooGenerator.generateFont(parameter);

        parameter.size = (int) (14 * Layout.scaleX);
        font14 = balooGenerator.generateFont(parameter);

        parameter.size = (int) (16 * Layout.scaleX);
        font16 = balooGenerator.generateFont(parameter);

        parameter.size = (int) (20 * Layout.scaleX);
        font20 = balooGenerator.generateFont(parameter);

        // This is the last font generated from balooGenerator; the generator is disposed right
        // after it, so any font added later must be generated above this point.
        parameter.size = (int) (24 * Layout.scaleX);
        font24 = balooGenerator.generateFont(parameter);

        // dispose / delete the generator
        balooGenerator.dispose();
    }

}
