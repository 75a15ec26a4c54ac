/*
 * Activity that only shows the tag filter layout; it has no tag handling or other logic of its
 * own.
 */
package com.fenrovel.cardnfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.example.mynfc.R;

@SuppressLint("NewApi")
public class TagFilterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_filter);
	}

}
