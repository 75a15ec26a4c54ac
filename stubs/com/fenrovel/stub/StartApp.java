/*
 * The start, not a test: plays the phone and its user in Robolectric, the app's host here, and
 * prints what each screen shows. The card is the TransitCard stand-in read from -Dcard.
 *   mvn -q test -Dtest=StartApp -Dcard=stubs/card.txt
 */
package com.fenrovel.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mynfc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransitCard.Shadow.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TransitCard card = TransitCard.load(Paths.get(System.getProperty("card", "stubs/card.txt")));
		ShadowChoreographer.setPaused(true);
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true);

		Intent launch = packageManager.getLaunchIntentForPackage("com.example.mynfc");
		Activity splash = open(launch);
		print("splash", splash.getWindow().getDecorView());
		Thread.sleep(2100); // the splash's Timer runs on real time
		idle();

		ActivityController<? extends Activity> waiting = controller(shadowOf(splash)
				.getNextStartedActivity()).create();
		NfcAdapter adapter = ReflectionHelpers.getField(waiting.get(), "nfcAdapter");
		shadowOf(adapter).setEnabled(true);
		waiting.start().postCreate(null).resume().visible();
		idle();
		print("waiting", waiting.get().getWindow().getDecorView());

		Intent tap = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_TAG, card.tag());
		waiting.newIntent(tap);
		idle();
		Activity result = open(shadowOf(waiting.get()).getNextStartedActivity());
		print("result", result.getWindow().getDecorView());

		View trades = result.findViewById(R.id.jiaoyi);
		trades.performClick();
		idle();
		PopupWindow window = ReflectionHelpers.getField(result, "popup");
		View popup = window.getContentView();
		if (popup instanceof ListView) {
			ListView list = (ListView) popup;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print("history row " + (i + 1), list.getAdapter().getView(i, null, list));
			}
		} else {
			print("history", popup);
		}
		trades.performClick();
		idle();
		System.out.println("[history] " + (window.isShowing() ? "still open" : "closed"));
	}

	private static ActivityController<? extends Activity> controller(Intent intent)
			throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent);
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Activity activity = controller(intent).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Prints the texts that a screen's visible views show, in layout order. */
	private static void print(String screen, View root) {
		StringBuilder shown = new StringBuilder();
		collect(root, shown);
		System.out.println("[" + screen + "]" + shown);
	}

	private static void collect(View view, StringBuilder shown) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.append(' ').append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
