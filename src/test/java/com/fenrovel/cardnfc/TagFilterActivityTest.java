/*
 * Checks that ACTION_TECH_DISCOVERED in this package resolves to TagFilterActivity, and that the
 * activity's content shows its title.
 */
package com.fenrovel.cardnfc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.nfc.NfcAdapter;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagFilterActivityTest {
	@Test
	public void discoveredIsoDepTagOpensTagFilter() {
		// setPackage limits resolution to this app's own activities.
		Intent discovered = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).setPackage("com.example.mynfc");
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(discovered, 0);
		assertEquals(TagFilterActivity.class.getName(), target.activityInfo.name);

		TagFilterActivity activity = Robolectric.buildActivity(TagFilterActivity.class, discovered)
				.setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The first child of android.R.id.content is the root of the activity's layout, here a
		// TextView.
		assertEquals("公交卡查询", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
