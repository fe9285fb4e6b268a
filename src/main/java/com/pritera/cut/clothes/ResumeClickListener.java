/*
 * Reports RESUME and then closes the pause dialog.
 */
package com.pritera.cut.clothes;

import android.view.View;

class ResumeClickListener implements View.OnClickListener {
	final PauseDialog owner;

	ResumeClickListener(PauseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// The listener runs before dismiss, and with no listener the dialog stays open.
		if (owner.listener != null) {
			owner.listener.onPauseAction(PauseListener.RESUME);
			owner.dismiss();
		}
		
	}

}
