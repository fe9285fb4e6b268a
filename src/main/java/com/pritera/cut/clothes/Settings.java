/*
 * Keeps three boolean preferences, which load reads and save writes back under the same keys.
 */
package com.pritera.cut.clothes;

import android.content.SharedPreferences;

public class Settings {
	public boolean joyOnLeft;
	public boolean drawOnPress;
	public boolean musicOn;
	
	/** Create new instance of Settings and fill it from the preferences, defaulting to true */
	public static Settings load(SharedPreferences prefs) {
		Settings settings = new Settings();
		// Each key must match its spelling in save; a key that is missing reads as true.
		settings.drawOnPress = prefs.getBoolean("DrawOnPress",true);
		settings.joyOnLeft = prefs.getBoolean("JoyOnLeft",true);
		settings.musicOn = prefs.getBoolean("MusicOn",true);
		return settings;
	}
	
	public void save(SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("JoyOnLeft", joyOnLeft);
		editor.putBoolean("DrawOnPress", drawOnPress);
		editor.putBoolean("MusicOn", musicOn);
		// commit writes the changes synchronously before save returns.
		editor.commit();
	}
}
