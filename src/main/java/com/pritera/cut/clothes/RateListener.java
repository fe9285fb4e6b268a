/*
 * Callback receiving the rate dialog and a RATE_NOW or RATE_LATER code.
 */
package com.pritera.cut.clothes;

public interface RateListener {
	public static final int  RATE_NOW = 0;
	public static final int RATE_LATER = 1;
	public void onRateAction(RateDialog dlg ,int result);
}
