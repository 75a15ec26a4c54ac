/*
 * Checks that the splash, once its timer has fired, starts FirstActivity with the open enter and
 * exit animations, finishes, and leaves its Timer cancelled.
 */
package com.fenrovel.cardnfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.mynfc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Test
	public void splashOpensFirstActivityAfterTwoSeconds() throws InterruptedException {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Thread.sleep(2100); // the Timer runs on real time
		// Idling then runs the main-looper work queued while the test slept.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity shadow = shadowOf(splash);
		assertEquals(FirstActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.activity_open_enter, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.activity_open_exit, shadow.getPendingTransitionExitAnimationResourceId());
		assertTrue(splash.isFinishing());
		// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
		// this proves the splash cancelled it.
		assertThrows(IllegalStateException.class, () -> splash.timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1)); // cancelled
	}
}
