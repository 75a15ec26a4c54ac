/*
 * Handles any message on the main thread it was created on: it starts FirstActivity, finishes the
 * splash screen and cancels its timer. overridePendingTransition comes right after startActivity
 * and finish so the custom open animations replace the default transition.
 */
package com.fenrovel.cardnfc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.mynfc.R;

class WelcomeHandler extends Handler {
		final WelcomeActivity activity;

		WelcomeHandler(WelcomeActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(activity,FirstActivity .class);
			activity.startActivity(intent);//跳转到FirstActivity
			activity.finish();//关闭欢迎页
			activity.timer.cancel();//取消计时器
			activity.overridePendingTransition(R.anim.activity_open_enter,//切换动画
					R.anim.activity_open_exit);
		}
	}
