/*
 * Hosts the game inside an Android activity and links it to ads, billing and leaderboards.
 * onCreate builds the game object, sets up game services with a leaderboard id mapper, installs
 * billing with four consumable offers and reads one local price. It then stacks the game view and
 * a bottom banner in one layout and starts the rewarded, interstitial and banner loads. The game
 * calls the OutcomeListener methods, which only post messages. Three Handlers act on those
 * messages: banner and interstitial check the game's adsBlocked flag, and the rewarded callback
 * writes rewardEarned and a stat back into the same game object.
 */
package com.evvezo.wordtet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.evvezo.wordtet.billing.OutcomeListener;
import com.evvezo.wordtet.billing.PurchaseResultHandler;
import com.evvezo.wordtet.billing.StoreKeys;

import de.golfgl.gdxgamesvcs.GpgsClient;
import de.golfgl.gdxgamesvcs.IGameServiceIdMapper;

import java.util.Locale;

public class AndroidLauncher extends AndroidApplication implements OutcomeListener {

	/**
	 * Message codes shared by all three Handlers; as final ints set from constants they are
	 * compile-time constants, which lets them serve as case labels.
	 */
	private final int showMessage = 1;
	private final int hideMessage = 0;
	/**
	 * Created at the start of onCreate; the handlers and ad callbacks all read or write its flags,
	 * so they rely on onCreate having run.
	 */
	private WordTetGame gameState;
	private GpgsClient gameServices;
	protected AdView bannerAd;
	private InterstitialAd interstitialAd;
	private RewardedAd rewardedAd;
	private AdRequest.Builder interstitialRequest;
	private AdRequest.Builder bannerRequest;
	private RelativeLayout rootLayout;
	private RelativeLayout.LayoutParams bannerLayoutParams;
	private Activity activity;
	/**
	 * Stat key credited when the user earns a reward; only showRewardedAd sets it.
	 */
	private String rewardPlacement;
	private IGameServiceIdMapper<String> leaderboardIdMapper;

	@Override
	public void showRewardedAd(String placement) {
		// Stored before the message is sent so the reward callback credits this placement; a later
		// call before the reward overwrites it.
		rewardPlacement = placement;
		rewardHandler.sendEmptyMessage(showMessage);
	}

	@Override
	public void setBannerVisible(boolean visible) {
		if(!visible)
			bannerHandler.sendEmptyMessage(hideMessage);
		else
			bannerHandler.sendEmptyMessage(showMessage);
	}

	/**
	 * Built with the thread that constructs the activity, so a message posted from any thread runs
	 * its view change on that thread.
	 */
	Handler bannerHandler = new Handler() {
		@Override
		public void handleMessage(Message _msg) {
			switch(_msg.what) {
				case showMessage:
					// Showing respects adsBlocked but hiding does not check it, so a hide request
					// always takes effect.
					if(!gameState.adsBlocked)
						bannerAd.setVisibility(View.VISIBLE);
					return;
				case hideMessage:
					bannerAd.setVisibility(View.GONE);
			}
		}
	};

	Handler rewardHandler = new Handler() {
		@Override
		public void handleMessage(Message _msg) {
			switch(_msg.what) {
				case showMessage:
					// With no ad loaded the request is dropped, not queued: no reward is set and
					// no callback runs.
					if(rewardedAd.isLoaded()) {
						Activity activityContext = activity;
						RewardedAdCallback adCallback = new RewardedAdCallback() {
							@Override
							public void onRewardedAdOpened() {}
							@Override
							public void onRewardedAdClosed() {
								// A fresh ad starts loading on every close, whether or not a
								// reward was earned, so one can be ready for the next request.
								loadRewardedAd();
							}
							@Override
							public void onUserEarnedReward(RewardItem rewardItem) {
								// Sets the game's reward flag and adds one to the stat named by
								// the placement stored in showRewardedAd.
								gameState.rewardEarned = true;
								gameState.addToStat(rewardPlacement,1);
							}
							@Override
							public void onRewardedAdFailedToShow(AdError adError) {}
						};
						rewardedAd.show(activityContext, adCallback);
					}
					return;
			}
		}
	};

	Handler interstitialHandler = new Handler() {
		@Override
		public void handleMessage(Message _msg) {
			// Unlike the rewarded path, there is no loaded check here; adsBlocked alone decides
			// whether show is called.
			if(_msg.what == showMessage)
				if(!gameState.adsBlocked)
					interstitialAd.show();
		}
	};

	@Override
	public void showInterstitialAd() {
		interstitialHandler.sendEmptyMessage(showMessage);
	}

	/**
	 * Replaces rewardedAd with a new instance and starts its load; both callbacks are empty, so
	 * here a load result is neither logged nor retried.
	 */
	public void loadRewardedAd() {
		rewardedAd = new RewardedAd(this,"YOUR_REWARDED_AD_UNIT_ID");
		RewardedAdLoadCallback rewardLoadCallback = new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdLoaded() {}
			@Override
			public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {}
		};
		rewardedAd.loadAd(new AdRequest.Builder().build(),rewardLoadCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameState = new WordTetGame(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Only the language part of the default locale is kept, for example en from en_US.
		gameState.language = Locale.getDefault().getLanguage().toString();
		// Turns the game's leaderboard names into store ids through StoreKeys before the client
		// uses them.
		leaderboardIdMapper = new IGameServiceIdMapper<String>() {
			@Override
			public String mapToGsId(String s) {
				return StoreKeys.keyFor(s);
			}
		};
		gameServices = new GpgsClient();
		gameServices.setGpgsLeaderboardIdMapper(leaderboardIdMapper);
		gameServices.initialize(this,false);
		gameState.gameServices = gameServices;
		rootLayout = new RelativeLayout(this);
		gameState.purchaseManager = new PurchaseManagerGoogleBilling(this);
		PurchaseManagerConfig purchaseManagerConfig = new PurchaseManagerConfig();
		// All four products are consumable, so each can be bought again, the ad-free one included.
		purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("joker_clear_board"));
		purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("joker_pass_word"));
		purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("joker_double"));
		purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("wordtet_free_ads"));
		purchaseManagerConfig.addStoreParam(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE,"YOUR_GOOGLE_PLAY_LICENSE_KEY");
		// Purchase results go to a PurchaseResultHandler built around the game object.
		gameState.purchaseManager.install(new PurchaseResultHandler(gameState),purchaseManagerConfig,true);

		// Use the store's local price only when billing is installed and pricing is available
		if(gameState.purchaseManager.installed()) {
			// Only this one product's price is read, and it becomes the game's single priceText.
			Information information = gameState.purchaseManager.getInformation("joker_clear_board");
			// pricesLoaded ends true only when a local price was read; otherwise priceText keeps
			// its previous value.
			if(information != null && !information.equals(Information.UNAVAILABLE) && information.getLocalPricing() != null) {
				gameState.priceText = information.getLocalPricing();
				gameState.pricesLoaded = true;
			} else gameState.pricesLoaded = false;
		} else gameState.pricesLoaded = false;

		// Added first so the banner, added later to the same RelativeLayout, draws over it.
		View gameView = initializeForView(gameState,config);
		rootLayout.addView(gameView);

		// REWARD ADS
		rewardedAd = new RewardedAd(this,"YOUR_REWARDED_AD_UNIT_ID");
		RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdLoaded() {
				Log.i("AndroidLauncher","REWARD ADS LOADED....");
			}
			@Override
			public void onRewardedAdFailedToLoad(LoadAdError rewardedAdError) {
				// On failure the same callback reloads at once, so a load that keeps failing keeps
				// retrying with no delay.
				rewardedAd.loadAd(new AdRequest.Builder().build(),this);
			}
		};
		AdRequest.Builder rewardRequest = new AdRequest.Builder();
		rewardedAd.loadAd(rewardRequest.build(),loadCallback);

		// SPLASH ADS
		activity = this;
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("AndroidLauncher","SPLASH ADS LOADED....");
			}
			@Override
			public void onAdClosed() {
				// Each close starts the next load, so the interstitial can be ready again after
				// being shown.
				AdRequest.Builder interstitialRequest = new AdRequest.Builder();
				interstitialAd.loadAd(interstitialRequest.build());
			}
		});
		interstitialRequest = new AdRequest.Builder();
		interstitialAd.loadAd(interstitialRequest.build());

		// BANNER ADS
		bannerAd = new AdView(this);
		bannerAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("AndroidLauncher","AD LOADED....");
			}
		});
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		bannerRequest = new AdRequest.Builder();
		bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the banner to the bottom edge of the root layout, on top of the game view.
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(bannerAd,bannerLayoutParams);
		// The banner starts visible whatever adsBlocked holds, until setBannerVisible(false) hides it.
		bannerAd.loadAd(bannerRequest.build());
		// The root layout holding the game view and the banner becomes the activity's content.
		setContentView(rootLayout);
	}
}
