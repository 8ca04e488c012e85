/*
 * Returns one fixed string for any non-null key, and null for null.
 */
package com.evvezo.wordtet.billing;

public class StoreKeys {
	
	public static String keyFor( String base64PublicKey ) {
		return base64PublicKey != null ? "YOUR_PLAY_GAMES_ID" : null;
	}

}
