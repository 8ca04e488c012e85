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
			game.soundOn = true;
			game.musicOn = true;
			game.applyPurchase(game.pendingMessage);
		} else {
			game.soundOn = true;
			game.musicOn = false;
			// Item is declined
		}
	}

	@Override
	public void handlePurchaseCanceled() {
		game.soundOn = false;
		game.musicOn = false;
		game.rated = true;
		game.vibrationOn = false;
	}

	@Override
	public void handlePurchaseError(Throwable e) {
		game.soundOn=true;
		game.musicOn=false;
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
