/*
 * Holds app-wide state that screens share, such as prices, purchase flags, language and the ad and
 * vote flags, and decides which screen is shown. create sets the asset prefix from language, loads
 * the loading-screen assets and shows LoadingScreen. initialize loads the main Assets, settles the
 * puzzle language from prefs and starts a game services client with this object as its listener.
 * Each render draws the current GameScreen, then replaces it when it stops reporting itself
 * transparent. applyPurchase and addToStat raise counters kept as decimal strings in Assets.prefs
 * and flush them.
 */
package com.evvezo.wordtet;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.assets.LoadingAssets;
import com.evvezo.wordtet.game.GameScreen;
import com.evvezo.wordtet.game.PlayScreen;
import com.evvezo.wordtet.game.TutorialPlayScreen;
import com.evvezo.wordtet.game.InfoScreen;
import com.evvezo.wordtet.game.LevelSelectScreen;
import com.evvezo.wordtet.game.LoadingScreen;
import com.evvezo.wordtet.game.MenuScreen;
import com.evvezo.wordtet.game.RankingScreen;
import com.evvezo.wordtet.game.SettingsScreen;
import com.evvezo.wordtet.game.ShopScreen;
import com.evvezo.wordtet.billing.OutcomeListener;

import de.golfgl.gdxgamesvcs.IGameServiceClient;
import de.golfgl.gdxgamesvcs.IGameServiceListener;
import de.golfgl.gdxgamesvcs.MockGameServiceClient;
import de.golfgl.gdxgamesvcs.achievement.IAchievement;
import de.golfgl.gdxgamesvcs.leaderboard.ILeaderBoardEntry;

public class WordTetGame extends Game implements IGameServiceListener {

	public PurchaseManager purchaseManager;
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	/**
	 * Reassigned from getGameScreen at the start of every render, so it always names the screen
	 * just drawn.
	 */
	public GameScreen currentScreen;
	
	public IGameServiceClient gameServices;
    
	public String pendingPurchase;

	public OutcomeListener platformServices;
	
	public boolean playStarted = false;
	
	public int screenCount = 0;

	public float timeAccumulator = 0;
	
	public int counter = 0;
	
	public String leaderboardId = "YOUR_LEADERBOARD_ID";   
			
	public String priceText = "9,99 TRY";
	
	public String clearBoardPrice = "";
	public String passWordPrice = "";
	public String doublePrice = "";
	public String freeAdsPrice = "";
	
	public boolean pricesLoaded = false;

	public boolean purchaseSucceeded = false;
	public boolean purchaseAnswered = false;
	public boolean purchasePending = false;
	public boolean purchaseCanceled = false;
	public boolean optionFlag = false;
	public boolean adsBlocked = false;
	public boolean appVoted = false;
	public boolean rewardEarned = false;
	
	public String language = "en";
	public String puzzleLanguage = "eng";
	
	/**
	 * Only the listener is set here; every other field keeps its initial value until create and
	 * initialize run.
	 */
	public WordTetGame(OutcomeListener listener) {
		this.platformServices = listener;
	}

    /**
     * Casts the Game's current screen, so setting a screen that is not a GameScreen makes this
     * throw ClassCastException.
     */
    public GameScreen getGameScreen() {
        return (GameScreen) super.getScreen();
    }
    
	@Override
	public void dispose() {
    	
	}
	
	/**
	 * Goes through getGameScreen, which calls super.getScreen, so this override does not call
	 * itself.
	 */
	@Override
	public Screen getScreen() {
		return getGameScreen();
	}
	
	/**
	 * Turns a purchase id into its reward. For example, jokerPassWord stored as "3" becomes "8"
	 * after buyJokerPassWord. A stored value that is not numeric makes parseInt throw
	 * NumberFormatException. An unknown id returns early without flushing.
	 */
	public void applyPurchase(String reg){
		String type = "";
		int jvalue = 0;

		// Only the two single joker packs set type and jvalue here; the other ids leave them at ""
		// and 0, and their branches never read them.
		switch(reg){
		case "buyJokerClearBoard":
			type = "jokerClearBoard";
			jvalue = 10;
			break;
		case "buyJokerPassWord":
			type = "jokerPassWord";
			jvalue = 5;
			break;
		}
		
		if(reg == "buyJokerClearBoard" || reg == "buyJokerPassWord"){
			Assets.prefs.putString(type,String.valueOf((Assets.prefs.getString(type) != "")?Integer.parseInt(Assets.prefs.getString(type))+jvalue:jvalue));
		}
		else if(reg == "buyJokerDouble"){
			Assets.prefs.putString("jokerClearBoard",String.valueOf((Assets.prefs.getString("jokerClearBoard") != "")?Integer.parseInt(Assets.prefs.getString("jokerClearBoard"))+10:10));
			Assets.prefs.putString("jokerPassWord",String.valueOf((Assets.prefs.getString("jokerPassWord") != "")?Integer.parseInt(Assets.prefs.getString("jokerPassWord"))+5:5));
		}
		else if(reg == "buyFreeAds"){
			// The flag is set for this run and also saved under block_aads, which initialize reads
			// back on the next start.
			adsBlocked = true;
			Assets.prefs.putBoolean("block_aads", true);
		}
		else{
			return;
		}
		// A single flush commits whichever branch wrote to prefs.
		Assets.prefs.flush();
	}
	
	/**
	 * Stamps the current time under "timer_"+k, then adds v to the counter k. For example, k
	 * holding "4" with v=1 becomes "5".
	 */
	public void addToStat(String k, int v){
		 Assets.prefs.putLong("timer_"+k, TimeUtils.millis());
		 Assets.prefs.putString(k,String.valueOf((Assets.prefs.getString(k) != "")?Integer.parseInt(Assets.prefs.getString(k))+v:v));
	     Assets.prefs.flush();

	}
	
	/**
	 * Assets.load runs first because every step below reads Assets.prefs.
	 */
	public void initialize(){
		Assets.load();
		
		// The puzzle language is taken from language only on the first run and saved. After that
		// the stored value wins, even if language changes.
		if(!Assets.prefs.contains("puzzlelang")){
			if(language == "tr"){
				puzzleLanguage = "tur";
				Assets.prefs.putString("puzzlelang", "tur");
			}
			else{
				puzzleLanguage = "eng";
				Assets.prefs.putString("puzzlelang", "eng");
			}
			Assets.prefs.flush();
		}
		else{
			puzzleLanguage = Assets.prefs.getString("puzzlelang");
		}
		
		// Each flag is overwritten only when its key exists; otherwise it stays false.
		if(Assets.prefs.contains("block_aads")) adsBlocked = Assets.prefs.getBoolean("block_aads");
		if(Assets.prefs.contains("is_app_voted")) appVoted = Assets.prefs.getBoolean("is_app_voted");

	
        // When no client was assigned before this call, a mock client is used whose data getters
        // all return null.
        if (gameServices == null) {
            gameServices = new MockGameServiceClient(1.0F) {
				@Override
				protected Array<ILeaderBoardEntry> getLeaderboardEntries() { return null; }
				@Override
				protected Array<String> getGameStates() { return null; }
				@Override
				protected byte[] getGameState() { return null; }
				@Override
				protected Array<IAchievement> getAchievements() { return null; }
				@Override
				protected String getPlayerName() { return null; }
			};
        }

        // The listener is registered before login or resume, so their callbacks reach this object.
        gameServices.setListener(this);
        
        // An active session is logged off; otherwise a login is tried and a failure is only
        // logged. resumeSession runs in both cases.
        if (gameServices.isSessionActive()) {
            gameServices.logOff();
        } else {
            if (!gameServices.logIn()) {
                Gdx.app.error("GS_ERROR", "Cannot sign in: No credentials or session id given.");
            }
        }

        gameServices.resumeSession();
	}
	
	// Game service listener callbacks, nothing to do here.
	@Override
	public void gsOnSessionActive() {
		
	}
	
	@Override
	public void gsOnSessionInactive() {
		
	}	
	
	@Override
	public void gsShowErrorToUser(GsErrorType errorType, String message, Throwable cause) {
		
	}
	
	/**
	 * Only "tr" selects the localized asset prefix. Any other value is forced to "en" with an
	 * empty prefix, and the result is copied to Assets.language before the loading assets load.
	 */
	@Override
	public void create () {
		
		if(language == "tr") Assets.assetPrefix = "localization/tr/";
		else{
			Assets.assetPrefix = "";
			language = "en";
		}
		
		Assets.language = language;
		
		LoadingAssets.load();
		
		this.setScreen(new LoadingScreen(this));
	}

	@Override
	public void render () {
	    // Clears to fully transparent black every frame, before the screen draws.
	    Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		currentScreen = getGameScreen();
		currentScreen.render(Gdx.graphics.getDeltaTime());

		// Once the screen stops reporting itself transparent, its name picks the next screen. For
		// example, "play" leads to a new PlayScreen. The old screen is disposed before the new one
		// is built, so state passes only through this object and prefs. A name matching no branch
		// leaves the screen in place.
		if(!currentScreen.isTransparent()){
			if(currentScreen.getScreenName() == "menu"){
				currentScreen.dispose();
				this.setScreen(new MenuScreen(this));
			}
			else if(currentScreen.getScreenName() == "market"){
				currentScreen.dispose();
				this.setScreen(new ShopScreen(this));
			}
			else if(currentScreen.getScreenName() == "levelmap"){
				currentScreen.dispose();
				this.setScreen(new LevelSelectScreen(this));
			}
			else if(currentScreen.getScreenName() == "playtut"){
				currentScreen.dispose();
				this.setScreen(new TutorialPlayScreen(this));
			}
			else if(currentScreen.getScreenName() == "play"){
				currentScreen.dispose();
				this.setScreen(new PlayScreen(this));
			}
			else if(currentScreen.getScreenName() == "option"){
				currentScreen.dispose();
				this.setScreen(new SettingsScreen(this));
			}
			else if(currentScreen.getScreenName() == "ranking"){
				currentScreen.dispose();
				this.setScreen(new RankingScreen(this));
			}
			else if(currentScreen.getScreenName() == "tutorial"){
				currentScreen.dispose();
				this.setScreen(new InfoScreen(this));
			}
		}
	}	
}
