/*
 * Declares ad controls: banner visibility, interstitial display, and rewarded ads per placement.
 */
package com.evvezo.wordtet.billing;

public interface OutcomeListener {

  void setBannerVisible (boolean visible);

  void showInterstitialAd ();

  void showRewardedAd(String placement);
}
