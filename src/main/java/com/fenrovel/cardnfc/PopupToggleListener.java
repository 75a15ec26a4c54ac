/*
 * Click handler for MainActivity's trade layout: it dismisses the popup if it is showing, and
 * otherwise has MainActivity build and show a new one.
 */
package com.fenrovel.cardnfc;

import android.view.View;

class PopupToggleListener implements View.OnClickListener {
	final MainActivity activity;

	PopupToggleListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (null != activity.popup && activity.popup.isShowing()) {
			activity.popup.dismiss();
		} else {
			activity.showPopup();
		}
	}
}
