/*
 * Runs on the Timer thread and only posts a message to the activity's handler, moving the screen
 * switch to the main thread; WelcomeHandler does not read the what value.
 */
package com.fenrovel.cardnfc;

import android.os.Message;

import java.util.TimerTask;

class WelcomeTimerTask extends TimerTask {
		final WelcomeActivity activity;

		WelcomeTimerTask(WelcomeActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	}
