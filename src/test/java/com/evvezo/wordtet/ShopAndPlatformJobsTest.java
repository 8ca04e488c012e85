/*
 * Drives the game the way a player would, through taps at screen points and frame runs on
 * GameHost, and checks the shop, ads, Turkish localization and push messages. market() starts the
 * game and opens the shop for the three shop tests. Purchases go through
 * PurchaseManagerGoogleBilling, which answers every purchase cancelled unless payNextPurchase()
 * was called first. The ad tests start from PlayJobsTest.play and pause play with a tap.
 */
package com.evvezo.wordtet;

import static com.evvezo.wordtet.MenuJobsTest.banner;
import static com.evvezo.wordtet.MenuJobsTest.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.game.PlayScreen;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Locale;

/** Jobs of the market, the ads, the Turkish language and push messages. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndPlatformJobsTest {

    static GameHost market() {
        GameHost host = GameHost.start();
        // Screen changes are checked only after two frames have run, here and in the later tests.
        host.tap(115, 626);
        host.frames(2);
        assertEquals("ShopScreen", host.screenName());
        return host;
    }

    @Test
    public void buyComesBackUnpaidAndLeavesTheInventory() {
        GameHost host = market();
        // payNextPurchase() was not called, so the billing class answers cancelled and no
        // jokerClearBoard count is stored.
        host.tap(340, 115);
        assertTrue(host.game().purchaseCanceled);
        assertFalse(options().contains("jokerClearBoard"));
        host.tap(30, 30);
        host.frames(2);
        assertEquals("MenuScreen", host.screenName());
    }

    @Test
    public void paidBuyAddsJokersAndThanks() {
        GameHost host = market();
        ((PurchaseManagerGoogleBilling) host.game().purchaseManager).payNextPurchase();
        host.tap(340, 335);
        // One paid buy adds 10 clear-board and 5 pass-word jokers, the same amounts buyJokerDouble
        // adds in RulesTest.
        assertEquals("10", options().getString("jokerClearBoard", null));
        assertEquals("5", options().getString("jokerPassWord", null));
        assertTrue(host.game().purchaseAnswered && host.game().purchaseSucceeded);
        host.tap(240, 440); // OK closes the message
        assertFalse(host.game().purchaseAnswered);
    }

    @Test
    public void watchingAnAdGivesOneJokerThenTryLater() {
        GameHost host = market();
        host.tap(340, 510);
        assertEquals("1", options().getString("jokerClearBoard", null));
        assertTrue(host.game().rewardEarned);
        host.tap(240, 440);
        assertFalse(host.game().rewardEarned);
        host.tap(340, 510); // cooling down: no second reward
        assertEquals("1", options().getString("jokerClearBoard", null));
    }

    @Test
    public void pausingAfterThirtySecondsShowsAnInterstitialAndTheBanner() {
        GameHost host = PlayJobsTest.play("0");
        assertEquals(View.GONE, banner(host).getVisibility());
        int shown = InterstitialAd.shownCount;
        // Forty seconds of play exceeds the thirty in the test name. shownCount is static, so it
        // is compared with the value read before the pause.
        host.game().timeAccumulator = 40f;
        host.tap(440, 40);
        assertEquals(shown + 1, InterstitialAd.shownCount);
        assertEquals(View.VISIBLE, banner(host).getVisibility());
    }

    @Test
    public void boughtAwayAdsStayOff() {
        GameHost host = PlayJobsTest.play("0");
        // buyFreeAds stores block_aads; with it set, neither the interstitial nor the banner
        // appears on pause.
        host.game().applyPurchase("buyFreeAds");
        int shown = InterstitialAd.shownCount;
        host.game().timeAccumulator = 40f;
        host.tap(440, 40);
        assertEquals(shown, InterstitialAd.shownCount);
        assertEquals(View.GONE, banner(host).getVisibility());
        assertTrue(options().getBoolean("block_aads", false));
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkishDeviceUsesTurkishTextsImagesAndPuzzles() {
        // The @Config qualifier sets Android's resources to Turkish. The JVM default locale is set
        // as well and restored to English in finally, so later tests run in English.
        Locale.setDefault(new Locale("tr"));
        try {
            GameHost host = GameHost.start();
            assertEquals("localization/tr/", Assets.assetPrefix);
            assertEquals("tur", options().getString("puzzlelang", null));
            // The 29 letter sprites match the 29 letters of the Turkish alphabet.
            assertEquals(29, Assets.letterSprites.length);
            options().edit().putBoolean("passedTutorial", true).commit();
            host.tap(145, 278);
            host.tap(240, 730);
            host.frames(2);
            assertEquals("OKUL", ((PlayScreen) host.screen()).getGameState().getLevel().getWord());
        } finally {
            Locale.setDefault(Locale.ENGLISH);
        }
    }

    @Test
    public void pushMessagesAreReceived() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("k", "v"),
                new RemoteMessage.Notification()));
        // onBind(null) returns null, so the service offers no binding.
        assertNull(service.onBind(null));
    }
}
