/*
 * Robolectric tests of MainActivity built with the Transaction that CardParser reads from a
 * TransitCard. They check the balance and time views, and that the trades row toggles a popup
 * listing one row per trade. The first row must be blue and a recycled row black. A card without
 * trades must show a no-records text.
 */
package com.fenrovel.cardnfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mynfc.R;
import com.fenrovel.parser.CardParser;
import com.fenrovel.stub.TransitCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransitCard.Shadow.class)
public class MainActivityTest {
	/** MainActivity as FirstActivity opens it for the card. */
	private static MainActivity open(TransitCard card) {
		// Builds the intent as FirstActivity does, with parse's result under "data"; the class's
		// shadow config lets parse talk to the card.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("data", CardParser.parse(card.tag(),
						RuntimeEnvironment.getApplication().getResources()));
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void showsBalanceAndTime() {
		MainActivity activity = open(new TransitCard(2350).trade("20261211183005", 200, false));
		// The view adds a unit suffix to the balance "23.50".
		assertEquals("23.50元", ((TextView) activity.findViewById(R.id.yupice)).getText().toString());
		assertEquals("2026-12-11 18:30", ((TextView) activity.findViewById(R.id.time)).getText()
				.toString());
	}

	@Test
	public void tradeRowTogglesHistoryWithFirstRowBlue() {
		MainActivity activity = open(new TransitCard(2350).trade("20261211183005", 200, false)
				.trade("20261210090000", 5000, true));
		View trades = activity.findViewById(R.id.jiaoyi);
		trades.performClick();
		assertTrue(activity.popup.isShowing());
		ListView list = (ListView) activity.popup.getContentView().findViewById(R.id.listView);
		ListAdapter adapter = list.getAdapter();
		// The records string has a head, two trades and a tail, but only the trades become rows.
		assertEquals(2, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals("2026-12-11 18:30", text(first, R.id.time).getText().toString());
		// The row keeps the leading space from the six-character padding.
		assertEquals(" -2.00", text(first, R.id.price).getText().toString());
		assertEquals(Color.BLUE, text(first, R.id.price).getCurrentTextColor());
		// Passing first as the convertView reuses it, so the colour must be reset to black, or the
		// row would stay blue.
		View second = adapter.getView(1, first, list); // a recycled row turns black
		assertEquals(" 50.00", text(second, R.id.price).getText().toString());
		assertEquals(Color.BLACK, text(second, R.id.time).getCurrentTextColor());

		trades.performClick();
		assertFalse(activity.popup.isShowing());
	}

	@Test
	public void cardWithoutTradesShowsNoRecords() {
		// With no trades, the popup's content is a plain TextView rather than a list.
		MainActivity activity = open(new TransitCard(0));
		activity.findViewById(R.id.jiaoyi).performClick();
		assertEquals("暂无交易记录", ((TextView) activity.popup.getContentView()).getText().toString());
	}
}
