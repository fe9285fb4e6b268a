/*
 * Closes the rate dialog, then reports RATE_LATER to its listener if one is set.
 */
package com.pritera.cut.clothes;

import android.view.View;

class RateLaterClickListener implements View.OnClickListener {
	final RateDialog owner;

	RateLaterClickListener(RateDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View btn) {
		// Dismissing first means the dialog is already closing when the listener runs.
		owner.dismiss();
		if (owner.listener != null) {
			owner.listener.onRateAction(owner,RateListener.RATE_LATER);
		}
	}
}
