/*
 * Callback that receives the options dialog once it closes.
 */
package com.pritera.cut.clothes;

public interface OptionsListener {
	public void onOptionsConfirmed(OptionsDialog dialog);
}
