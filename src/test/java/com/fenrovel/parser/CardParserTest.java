/*
 * Checks that parse gives null for tags that are not transit cards. With TransitCard's shadow, it
 * also checks that a card with no trades gives a balance, an empty time and only the head and tail
 * as records.
 */
package com.fenrovel.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.fenrovel.parser.model.Transaction;
import com.fenrovel.stub.TransitCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CardParserTest {
	private static Resources res() {
		return RuntimeEnvironment.getApplication().getResources();
	}

	/**
	 * A mock Tag with a one-byte id and a single technology with empty extras.
	 */
	private static Tag tag(int technology) {
		return Tag.createMockTag(new byte[] { 1 }, new int[] { technology },
				new Bundle[] { new Bundle() }, 0L);
	}

	@Test
	public void tagsThatAreNotTransitCardsGiveNull() {
		// An NFC-A-only tag has no IsoDep, so parse returns null before any connection.
		assertNull(CardParser.parse(tag(TagTechnology.NFC_A), res()));
		// Robolectric's own IsoDep answers nothing, which StatusWord reads as 6F00.
		assertNull(CardParser.parse(tag(TagTechnology.ISO_DEP), res()));
	}

	@Test
	@Config(shadows = TransitCard.Shadow.class)
	public void cardWithoutTradesHasNoTimeAndNoRecords() {
		// 5 fen becomes 0.05. Record 1 fails, so the loop ends at once and time stays empty.
		Transaction transaction = CardParser.parse(new TransitCard(5).tag(), res());
		assertEquals("0.05", transaction.balance);
		assertEquals("", transaction.time);
		assertEquals("交易记录<br />以上为卡内全部记录", transaction.records);
	}
}
