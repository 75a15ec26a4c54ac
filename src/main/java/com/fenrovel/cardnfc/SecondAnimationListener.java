/*
 * Listener on endAnim1: its start launches endAnim2 and endAnim3 on image5 and image6, and its end
 * restarts startAnim1 on image1, closing the loop with FirstAnimationListener while running is
 * set.
 */
package com.fenrovel.cardnfc;

import android.view.animation.Animation;

class SecondAnimationListener implements Animation.AnimationListener {
	final FirstActivity activity;

	SecondAnimationListener(FirstActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.running)
			activity.image1.startAnimation(activity.startAnim1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (activity.running) {
			activity.image5.startAnimation(activity.endAnim2);
			activity.image6.startAnimation(activity.endAnim3);
		}
	}
}
