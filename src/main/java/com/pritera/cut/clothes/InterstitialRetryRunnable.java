/*
 * Runnable posted after a failed interstitial load; it asks the menu activity to request another
 * interstitial.
 */
package com.pritera.cut.clothes;

class InterstitialRetryRunnable implements Runnable {

	InterstitialRetryRunnable(ChartboostAdapter chartboostadapter) {
		this.adapter = chartboostadapter;
	}

	@Override
	public void run() {
		this.adapter.activity.requestInterstitial();
	}

	final ChartboostAdapter adapter;
}
