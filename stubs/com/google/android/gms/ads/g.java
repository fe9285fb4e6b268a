// Stand-in for Google Play services' interstitial ad (obfuscated class g, as the game calls it): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

	/** AdRequest's "no fill" error code. */
	private static final int ERROR_CODE_NO_FILL = 3;

	private String adUnitId;
	private AdListener listener;

	public g(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(AdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad: always fails at once, on the calling thread, with no fill. */
	public void a(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	/** Whether an ad is loaded: never. */
	public boolean a() {
		return false;
	}

	/** Shows the loaded ad: there is none. */
	public void b() {
	}
}
