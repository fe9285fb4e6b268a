/*
 * Stores the rate dialog's outcome in the default shared preferences and, when the user chooses to
 * rate now, opens the store page.
 */
package com.pritera.cut.clothes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

class RateDialogListener implements RateListener {

	RateDialogListener(CutClothesMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRateAction(RateDialog dialog, int action) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// RATE_NOW records the rating and opens the store page; any other value resets the run
		// counter.
		if (action == RateListener.RATE_NOW) {
			SharedPreferences.Editor editor = prefs
					.edit();
			// commit writes synchronously, so the flag is saved before the store activity starts.
			editor.putBoolean("WasRated", true);
			editor.commit();
			Uri uri = Uri
					.parse("https://play.google.com/store/apps/details?id=com.zr.cut.clothes");
			// ACTION_VIEW lets the system pick the app that opens the store link.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else {
			SharedPreferences.Editor editor = prefs
					.edit();
			// Putting RunTimesCount back to 0 restarts that count from scratch.
			editor.putInt("RunTimesCount", 0);
			editor.commit();
		}
	}

	final CutClothesMenuActivity activity;
}
