/*
 * Translates store purchase callbacks into flags on the shared game object; a purchased
 * transaction also applies the game's pendingPurchase. Install and restore callbacks do nothing.
 */
package com.evvezo.wordtet.billing;

import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.evvezo.wordtet.WordTetGame;

public class PurchaseResultHandler implements PurchaseObserver {
	WordTetGame game;

	public PurchaseResultHandler(WordTetGame game) {
		this.game = game;
	}	
	
	@Override
	public void handleInstall() {
		// Do nothing
	}

	@Override
	public void handleInstallError(Throwable e) {
		// Do nothing
	}

	@Override
	public void handlePurchase(Transaction transaction) {
		if (transaction.isPurchased()) {
			game.purchaseAnswered = true;
			game.purchaseSucceeded = true;
			// Applies whatever pendingPurchase holds when the callback runs, not anything carried
			// by the transaction itself.
			game.applyPurchase(game.pendingPurchase);
		} else {
			game.purchaseAnswered = true;
			game.purchaseSucceeded = false;
			// Item is declined
		}
	}

	@Override
	public void handlePurchaseCanceled() {
		// Cancel leaves purchaseAnswered false and clears purchasePending, unlike decline or
		// error, which both mark the purchase answered.
		game.purchaseAnswered = false;
		game.purchaseSucceeded = false;
		game.purchaseCanceled = true;
		game.purchasePending = false;
	}

	@Override
	public void handlePurchaseError(Throwable e) {
		game.purchaseAnswered=true;
		game.purchaseSucceeded=false;
	}

	@Override
	public void handleRestore(Transaction[] transactions) {
		// Do nothing
	}

	@Override
	public void handleRestoreError(Throwable e) {
		// Do nothing
	}

}
