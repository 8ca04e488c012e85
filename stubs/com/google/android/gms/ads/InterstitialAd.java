// Stand-in for the Google Mobile Ads SDK, which no registry here serves: ads are not fetched,
// every load succeeds at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    /** How many interstitials were shown in this process. */
    public static int shownCount;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) adListener.onAdLoaded();
    }

    public void show() {
        shownCount++;
        if (adListener != null) adListener.onAdClosed();
    }
}
