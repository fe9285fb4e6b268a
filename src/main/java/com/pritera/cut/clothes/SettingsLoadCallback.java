package com.pritera.cut.clothes;

import android.preference.PreferenceManager;

/**
 * Applies options after confirmation by storing the settings in default shared preferences.
 */
class SettingsLoadCallback implements OptionsListener {

	SettingsLoadCallback(CutClothesMenuActivity cutclothesmenuactivity) {
		activity = cutclothesmenuactivity;
	}

	@Override
	public void onOptionsConfirmed(OptionsDialog optionsdialog) {
		optionsdialog.getSettings().save(
				PreferenceManager.getDefaultSharedPreferences(activity));
		// Music is released only if it exists; a null player is skipped.
		if (optionsdialog.getSettings().musicOn)
			activity.playMusic();
		else if (activity.music != null)
			activity.music.release();
		activity.menu.setState(0);
	}

	final CutClothesMenuActivity activity;
}
