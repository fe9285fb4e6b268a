// Stand-in for Chartboost's SDK entry point: shows nothing; every ad request fails with NO_AD_FOUND.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {

	private static ChartboostDelegate delegate;

	private Chartboost() {
	}

	/**
	 * Does nothing in this stub, unlike Chartboost, which starts its SDK with these credentials.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setDelegate(ChartboostDelegate newDelegate) {
		delegate = newDelegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	/** false: no ad view is ever open to close. */
	public static boolean onBackPressed() {
		return false;
	}

	/** Reports the failure to the delegate at once, on the calling thread. */
	public static void showInterstitial(String location) {
		if (delegate != null) {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	/** Reports the failure to the delegate at once, on the calling thread. */
	public static void cacheInterstitial(String location) {
		if (delegate != null) {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	/** Reports the failure to the delegate at once, on the calling thread. */
	public static void showMoreApps(String location) {
		if (delegate != null) {
			delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}
}
