// Stand-in for Google Play services' AdListener (obfuscated names as the game calls them): does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

	/** The ad has loaded. */
	public void a() {
	}

	/** The ad was closed. */
	public void c() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
