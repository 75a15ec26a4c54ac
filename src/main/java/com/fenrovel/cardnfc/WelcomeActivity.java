/*
 * Splash screen: it schedules WelcomeTimerTask to fire once after two seconds, and the task posts
 * to WelcomeHandler, which opens FirstActivity and finishes this screen.
 */
package com.fenrovel.cardnfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.example.mynfc.R;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
	Timer timer;
	TimerTask timerTask = new WelcomeTimerTask(this);
	@SuppressLint("HandlerLeak")
	Handler handler = new WelcomeHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		Log.i("NfcDemo", "WelcomeActivity11111111111");
		// Timer(true) uses a daemon thread, and the task only sends a message because views may
		// not be touched from that thread.
		timer = new Timer(true);
		timer.schedule(timerTask, 2000);//欢迎页面显示两秒后跳转
	}
}
