/*
 * Listener on startAnim1: when image1's animation starts it starts image2 and image3, and when it
 * ends it starts endAnim1 on image4. Each step runs only while the activity's running flag is set.
 */
package com.fenrovel.cardnfc;

import android.view.animation.Animation;

class FirstAnimationListener implements Animation.AnimationListener {
	final FirstActivity activity;

	FirstAnimationListener(FirstActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.running)
			activity.image4.startAnimation(activity.endAnim1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (activity.running) {
			activity.image2.startAnimation(activity.startAnim2);
			activity.image3.startAnimation(activity.startAnim3);
		}
	}
	

}
