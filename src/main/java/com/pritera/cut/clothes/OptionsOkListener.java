/*
 * Copies the dialog's controls into its Settings, closes the dialog, then tells the listener.
 */
package com.pritera.cut.clothes;

import android.view.View;

class OptionsOkListener implements View.OnClickListener {
	final OptionsDialog owner;

	OptionsOkListener(OptionsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// Any checked id other than rbLeft, including -1 for none, gives false; the same holds for
		// rbPress below.
		if (owner.joyPosGroup.getCheckedRadioButtonId() == R.id.rbLeft) {
			owner.settings.joyOnLeft = true;
		}
		else {
			owner.settings.joyOnLeft = false;
		}
		if (owner.drawModeGroup.getCheckedRadioButtonId() == R.id.rbPress) {
			owner.settings.drawOnPress = true;
		}
		else {
			owner.settings.drawOnPress = false;
		}
		owner.settings.musicOn = owner.musicCheckBox.isChecked();
		owner.dismiss();
		if (owner.listener != null) {
			owner.listener.onOptionsConfirmed(owner);
		}
	}


}
