/*
 * Reports EXIT_TO_MENU and then closes the pause dialog.
 */
package com.pritera.cut.clothes;

import android.view.View;

class QuitClickListener implements View.OnClickListener {
	final PauseDialog owner;

	QuitClickListener(PauseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// With no listener the click does nothing and the dialog stays open.
		if (owner.listener != null) {
			owner.listener.onPauseAction(PauseListener.EXIT_TO_MENU);
			owner.dismiss();
		}
	}

}
