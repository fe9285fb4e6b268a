package com.pritera.cut.clothes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

class RateDialogListener implements RateListener {

	RateDialogListener(CutClothesMenuActivity cutclothesmenuactivity) {
		activity = cutclothesmenuactivity;
	}

	@Override
	public void onRateAction(RateDialog ratedialog, int i) {
		SharedPreferences sharedpreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// Action 0 records the rating and opens the store page; any other value resets the run
		// counter.
		if (i == 0) {
			android.content.SharedPreferences.Editor editor = sharedpreferences
					.edit();
			editor.putBoolean("WasRated", true);
			// commit() writes synchronously before the store activity starts.
			editor.commit();
			Uri uri = Uri
					.parse("https://play.google.com/store/apps/details?id=com.zr.cut.clothes");
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			activity.startActivity(intent);
		} else {
			android.content.SharedPreferences.Editor editor1 = sharedpreferences
					.edit();
			editor1.putInt("RunTimesCount", 0);
			editor1.commit();
		}
	}

	final CutClothesMenuActivity activity;
}
