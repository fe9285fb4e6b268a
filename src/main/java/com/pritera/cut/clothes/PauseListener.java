/*
 * Callback taking one of two action codes from the pause dialog.
 */
package com.pritera.cut.clothes;

public interface PauseListener {
	public static final int RESUME = 0;
	public static final int EXIT_TO_MENU = 1;
	public void onPauseAction(int action);
}
