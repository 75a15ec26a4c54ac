/*
 * Waiting screen: it loops a shine animation over six images, receives NFC tags through foreground
 * dispatch while resumed, parses each tag with CardParser and hands the resulting Transaction to
 * MainActivity under the "data" key. onCreate builds the views, adapter and pending intent that
 * onResume later uses, and onPause turns dispatch off again. The running flag is shared with the
 * two animation listener classes, which chain the images into a loop; stopShine clears it so the
 * chain ends.
 */
package com.fenrovel.cardnfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovel.parser.CardParser;
import com.fenrovel.parser.model.Transaction;
import com.example.mynfc.R;

public class FirstActivity extends Activity {
	ImageView image1, image2, image3, image4, image5, image6;
	/**
	 * Package-visible so the two listener classes can start them on the images.
	 */
	Animation startAnim1, startAnim2, startAnim3, endAnim1, endAnim2, endAnim3;
	/**
	 * Read by both listeners before they start the next animation; false ends the loop after the
	 * current step.
	 */
	boolean running = false;
	private NfcAdapter nfcAdapter;
	private TextView messageView;
	/**
	 * Relaunches this activity with SINGLE_TOP, so a dispatched tag reaches the running instance
	 * through onNewIntent.
	 */
	private PendingIntent pendingIntent;
	private Resources resources;
	
	private void initViews() {
		messageView = findViewById(R.id.messagebtn);
		messageView.setText("没有卡片信息请将公交卡置于手机背面!");
		
		image1 = findViewById(R.id.image1);
		image2 = findViewById(R.id.image2);
		image3 = findViewById(R.id.image3);
		image4 = findViewById(R.id.image4);
		image5 = findViewById(R.id.image5);
		image6 = findViewById(R.id.image6);

		startAnim1 = AnimationUtils.loadAnimation(this, R.anim.shine_anim1);
		startAnim2 = AnimationUtils.loadAnimation(this, R.anim.shine_anim2);
		startAnim3 = AnimationUtils.loadAnimation(this, R.anim.shine_anim3);
		// Same resources as the start set but separate objects, because startAnim1 and endAnim1
		// carry different listeners.
		endAnim1 = AnimationUtils.loadAnimation(this, R.anim.shine_anim1);
		endAnim2 = AnimationUtils.loadAnimation(this, R.anim.shine_anim2);
		endAnim3 = AnimationUtils.loadAnimation(this, R.anim.shine_anim3);

		// Only the first animation of each set has a listener: its start launches the two sibling
		// images and its end starts the other set, so the shine cycles image1, image4, image1 and
		// so on.
		startAnim1.setAnimationListener(new FirstAnimationListener(this));
		endAnim1.setAnimationListener(new SecondAnimationListener(this));

		startShine();
	}
	
	/**
	 * With no adapter, shows a not-found tip. With NFC disabled, opens wireless settings, and
	 * onResume checks again on return.
	 */
	@SuppressLint("NewApi")
	private void checkNfc(){
		if (nfcAdapter == null) {
			messageView.setText(resources.getString(R.string.tip_nfc_notfound));
		} else {
			if (!nfcAdapter.isEnabled()) {
				Toast.makeText(this, "NFC被禁用,请打开！", Toast.LENGTH_SHORT).show();
				startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
				messageView.setText("没有卡片信息请将公交卡置于手机背面");
			}
		}
	}

	private void startShine() {
		image1.setVisibility(View.VISIBLE);
		image2.setVisibility(View.VISIBLE);
		image3.setVisibility(View.VISIBLE);
		image4.setVisibility(View.VISIBLE);
		image5.setVisibility(View.VISIBLE);
		image6.setVisibility(View.VISIBLE);
		// Must be set before the first animation starts, or the listeners would not chain the next
		// ones.
		running = true;
		image1.startAnimation(startAnim1);
	}

	private void stopShine() {
		// Cleared first so any listener callback that runs while the animations are cleared and
		// cancelled does not restart the chain.
		running = false;
		image1.clearAnimation();
		image2.clearAnimation();
		image3.clearAnimation();
		image4.clearAnimation();
		image5.clearAnimation();
		image6.clearAnimation();
		startAnim1.cancel();
		startAnim2.cancel();
		startAnim3.cancel();
		endAnim1.cancel();
		endAnim2.cancel();
		endAnim3.cancel();
		image1.setVisibility(View.GONE);
		image2.setVisibility(View.GONE);
		image3.setVisibility(View.GONE);
		image4.setVisibility(View.GONE);
		image5.setVisibility(View.GONE);
		image6.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onResume follows on return and checks NFC again.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must follow setContentView, since it looks the views up in this layout.
		setContentView(R.layout.voice_self);
		resources = getResources();

		initViews();

		// Null on devices without NFC hardware; checkNfc, onPause and onResume test for that.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the looping chain before the activity is torn down.
		stopShine();
		super.onDestroy();
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (null != intent) {
			// Only intents carrying EXTRA_TAG are parsed; an intent without one shows the
			// unsupported-card message instead.
			Parcelable nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			if (null != nfcTag) {// Found a tag

				// MainActivity reads the balance, time and records fields of this object directly.
				Transaction result = CardParser.parse(nfcTag, resources);
				Intent mainIntent = new Intent(this,MainActivity.class);
				Bundle bundle = new Bundle();
				// The key "data" must match the one MainActivity reads with getSerializableExtra.
				bundle.putSerializable("data", result);
				
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			} else {
				messageView
						.setText("很抱歉,您的公交卡种类属于我们尚未开发的种类,我们会尽快覆盖此类型的卡片!");
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			// Foreground dispatch is only allowed while the activity is resumed, so it is turned
			// off on pause and on again in onResume.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null) {
			// CardParser.FILTERS and TECH_LISTS decide which tags are delivered to this activity.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, CardParser.FILTERS,
					CardParser.TECH_LISTS);
		}
		checkNfc();
	}
}
