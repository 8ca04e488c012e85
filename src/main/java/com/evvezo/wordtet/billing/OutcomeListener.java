package com.evvezo.wordtet.billing;

public interface OutcomeListener {

  void onResult (boolean success);

  void onDismiss ();

  void onMessage(String message);
}
