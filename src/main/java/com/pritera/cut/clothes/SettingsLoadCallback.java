/*
 * After saving, starts music or releases the current player according to the musicOn flag, then
 * returns the menu to state 0.
 */
package com.pritera.cut.clothes;

import android.preference.PreferenceManager;

/**
 * Applies options after confirmation by storing the settings in default shared preferences.
 */
class SettingsLoadCallback implements OptionsListener {

	SettingsLoadCallback(CutClothesMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionsConfirmed(OptionsDialog dialog) {
		dialog.getSettings().save(
				PreferenceManager.getDefaultSharedPreferences(activity));
		// With music off, release happens only when a player exists, so a null music field is
		// skipped.
		if (dialog.getSettings().musicOn)
			activity.playMusic();
		else if (activity.music != null)
			activity.music.release();
		activity.menu.setState(0);
	}

	final CutClothesMenuActivity activity;
}
