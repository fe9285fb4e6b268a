/*
 * Closes the rate dialog, then reports RATE_NOW to its listener if one is set.
 */
package com.pritera.cut.clothes;

import android.view.View;

class RateNowClickListener implements View.OnClickListener {
	final RateDialog owner;

	RateNowClickListener(RateDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View btn) {
		owner.dismiss();
		// A null listener still leaves the dialog dismissed, unlike the pause buttons, which do
		// nothing without one.
		if (owner.listener != null) {
			owner.listener.onRateAction(owner,RateListener.RATE_NOW);
		}
	}
}
