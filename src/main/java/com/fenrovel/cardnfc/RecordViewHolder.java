/*
 * Caches the text views of one list row so RecordAdapter.getView can skip findViewById when it
 * reuses that row.
 */
package com.fenrovel.cardnfc;

import android.widget.TextView;

public class RecordViewHolder {
	
	final RecordAdapter adapter;
	TextView timeText, timeLabel, priceText, priceLabel;
	public RecordViewHolder(RecordAdapter recordAdapter) {
		super();
		this.adapter = recordAdapter;
	}
	
}
