// Stand-in for gdx-pay's Google Play billing module, which no registry here serves. As a billing
// stand-in it answers unpaid: every purchase comes back cancelled. Only a test's own call to
// payNextPurchase makes the next purchase come back paid.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class PurchaseManagerGoogleBilling implements PurchaseManager {

    private PurchaseObserver observer;
    private PurchaseManagerConfig config;
    private boolean payNext;

    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public Information getInformation(String identifier) {
        if (config == null || config.getOffer(identifier) == null) return Information.UNAVAILABLE;
        return Information.newBuilder().localName(identifier).localPricing("0,99").priceCurrencyCode("TRY").build();
    }

    /** For tests only: the next purchase is answered as paid. */
    public void payNextPurchase() {
        payNext = true;
    }

    @Override
    public void purchase(String identifier) {
        if (!payNext) {
            observer.handlePurchaseCanceled();
            return;
        }
        payNext = false;
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        observer.handlePurchase(transaction);
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public void dispose() {
        observer = null;
    }
}
