// Stand-in for Chartboost's ChartboostDelegate: the ad callbacks, doing nothing by default.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {

	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	public void didDisplayInterstitial(String location) {
	}

	public void didCloseInterstitial(String location) {
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}

	public void didCloseMoreApps(String location) {
	}

	public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
	}
}
