/*
 * Robolectric tests of FirstActivity. They check that the shine animation loops and stops on
 * destroy, and the tips for missing or disabled NFC. They also check that foreground dispatch
 * follows resume and pause. Finally, a tapped TransitCard's parsed Transaction must reach
 * MainActivity as "data".
 */
package com.fenrovel.cardnfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.example.mynfc.R;
import com.fenrovel.parser.CardParser;
import com.fenrovel.parser.model.Transaction;
import com.fenrovel.stub.TransitCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
	@Before
	public void pauseFrames() {
		// Paused frames keep animations from running on their own, so the tests' idle steps drive
		// them.
		ShadowChoreographer.setPaused(true);
	}

	private static void nfcHardware() {
		// Without this feature the activity shows the not-found tip, as withoutNfcShowsNotFoundTip
		// checks.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_NFC, true);
	}

	private static String message(Activity activity) {
		return ((TextView) activity.findViewById(R.id.messagebtn)).getText().toString();
	}

	/** Frames fire one per idle step, so the clock moves in short steps. */
	private static void advance(int tenthsOfSecond) {
		for (int i = 0; i < tenthsOfSecond; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void shineLoopsUntilDestroyed() {
		// The view animation runner steps each animation by one frame delay per frame.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(200));
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class)
				.setup();
		FirstActivity activity = controller.get();
		assertEquals(View.VISIBLE, activity.image6.getVisibility());
		advance(12);
		assertSame(activity.endAnim1, activity.image4.getAnimation());
		assertSame(activity.endAnim3, activity.image6.getAnimation());
		// At 2.0 s in total, image1 is back on its start animation, which shows that the cycle
		// repeats.
		advance(8);
		assertSame(activity.startAnim1, activity.image1.getAnimation());

		// Destroying must clear running, drop the animations and hide image6.
		controller.destroy();
		assertFalse(activity.running);
		assertNull(activity.image1.getAnimation());
		assertEquals(View.GONE, activity.image6.getVisibility());
	}

	@Test
	public void withoutNfcShowsNotFoundTip() {
		// nfcHardware is not called here, so the device reports no NFC.
		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertEquals(activity.getString(R.string.tip_nfc_notfound), message(activity));
	}

	@Test
	public void nfcOffOpensSettingsAndChecksAgainOnReturn() {
		nfcHardware();
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class)
				.setup();
		assertEquals("NFC被禁用,请打开！", ShadowToast.getTextOfLatestToast());
		ShadowActivity shadow = shadowOf(controller.get());
		// The settings screen is opened for a result, so returning from it can trigger a new
		// check.
		Intent settings = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		// Drains the same settings intent from the plain started queue, so the check after
		// returning sees only the newly started one.
		shadow.getNextStartedActivity();

		controller.pause().stop();
		// NFC is still off after a cancelled return, so resuming must open settings again.
		shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
		controller.restart().start().resume();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadow.getNextStartedActivity().getAction());
	}

	@Test
	public void foregroundDispatchFollowsResumeAndPause() {
		nfcHardware();
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class)
				.setup();
		ShadowNfcAdapter adapter = shadowOf(
				(NfcAdapter) ReflectionHelpers.getField(controller.get(), "nfcAdapter"));
		assertSame(controller.get(), adapter.getEnabledActivity());
		assertSame(CardParser.FILTERS, adapter.getFilters());
		assertSame(CardParser.TECH_LISTS, adapter.getTechLists());

		controller.pause();
		assertSame(controller.get(), adapter.getDisabledActivity());
	}

	@Test
	@Config(shadows = TransitCard.Shadow.class)
	public void tappedCardGoesToMainActivityAsData() {
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class)
				.setup();
		// Trades are added newest first: a 200-fen pay, then a 5000-fen top-up; 1234 fen gives
		// "12.34".
		Tag tag = new TransitCard(1234).trade("20261211183005", 200, false)
				.trade("20261210090000", 5000, true).tag();
		controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_TAG, tag));

		Intent result = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), result.getComponent().getClassName());
		Transaction data = (Transaction) result.getSerializableExtra("data");
		assertEquals("12.34", data.balance);
		assertEquals("2026-12-11 18:30", data.time);
		// The pay shows as -2.00 and the top-up as 50.00, each padded to six characters after the
		// time.
		assertEquals("交易记录<br />2026-12-11 18:30 -2.00<br />2026-12-10 09:00 50.00<br />"
				+ "以上为卡内全部记录", data.records);
	}

	@Test
	public void intentWithoutTagShowsNotSupported() {
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class)
				.setup();
		// The intent has no EXTRA_TAG, so the not-supported message shows and no activity starts.
		controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED));
		assertEquals("很抱歉,您的公交卡种类属于我们尚未开发的种类,我们会尽快覆盖此类型的卡片!",
				message(controller.get()));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
