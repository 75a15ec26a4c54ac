/*
 * Reads a card's balance and trade log over ISO-DEP. parse gets the IsoDep from the tag, connects
 * a CardReader and closes it in finally. read walks a fixed chain: select the payment directory by
 * name, take the SFI from 88 under A5 in its FCI, read that file for the AID in 4F under 61, then
 * select the AID. It then fetches the balance and reads log records until one fails. A failure at
 * any step before the log gives null.
 */
package com.fenrovel.parser;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Parcelable;

import com.example.mynfc.R;
import com.fenrovel.cardnfc.ByteUtil;
import com.fenrovel.parser.model.Transaction;
import com.fenrovel.tlv.CardReader;
import com.fenrovel.tlv.StatusWord;
import com.fenrovel.tlv.TlvRecord;
import com.fenrovel.tlv.TlvTag;

/**
 * Reads a transit card's balance and trade log over ISO-DEP.
 */
public final class CardParser {
	/**
	 * FirstActivity passes these exact arrays to foreground dispatch, as FirstActivityTest checks
	 * with assertSame.
	 */
	public static final IntentFilter[] FILTERS = { new IntentFilter(
			NfcAdapter.ACTION_TECH_DISCOVERED) };
	public static final String[][] TECH_LISTS = { { IsoDep.class.getName() } };

	private static final byte[] PAYMENT_DIRECTORY = "1PAY.SYS.DDF01".getBytes();
	private static final int LOG_SFI = 0x18;
	/**
	 * Each log record is read at indexes up to 22, so a shorter record ends the log loop.
	 */
	private static final int LOG_RECORD_SIZE = 23;
	/**
	 * Byte 9 of a log record; any other value makes the amount negative.
	 */
	private static final int TYPE_TOP_UP = 0x02;

	private CardParser() {
	}

	/**
	 * Returns null for a tag without ISO-DEP, or a card without a transit application or balance.
	 */
	public static Transaction parse(Parcelable parcelable, Resources res) {
		// IsoDep.get gives null when the tag lacks the ISO-DEP technology, e.g. an NFC-A-only tag.
		IsoDep isoDep = IsoDep.get((Tag) parcelable);
		if (isoDep == null) {
			return null;
		}
		CardReader reader = new CardReader(isoDep);
		// connect runs before the try, so close is reached only after connect has returned.
		reader.connect();
		try {
			return read(reader, res);
		} finally {
			reader.close();
		}
	}

	private static Transaction read(CardReader reader, Resources res) {
		// The directory's FCI names the SFI of the directory file, whose record names the AID.
		TlvRecord sfi = child(reader.selectByName(PAYMENT_DIRECTORY), TlvTag.TAG_A5, TlvTag.TAG_88);
		if (sfi == null) {
			return null;
		}
		// The first byte of 88's value is the SFI passed to readRecord.
		TlvRecord aid = child(reader.readRecord(sfi.value.getData()[0]), TlvTag.TAG_61,
				TlvTag.TAG_4F);
		if (aid == null || !reader.selectByName(aid.value.getData()).isSuccess()) {
			return null;
		}
		StatusWord balance = reader.getBalance(true);
		// The first four data bytes are read big-endian as fen: 00 00 04 D2 is 1234, shown as
		// "12.34".
		if (!balance.isSuccess() || balance.length() < 4) {
			return null;
		}

		Transaction transaction = new Transaction();
		transaction.balance = ByteUtil.formatMoney(ByteUtil.bytesToInt(balance.getData(), 0, 4) / 100f);
		transaction.time = "";
		StringBuilder records = new StringBuilder(res.getString(R.string.records_head));
		// Records are numbered from 1; the loop stops at the first failing or short one, or after
		// 255.
		for (int n = 1; n <= 0xFF; n++) {
			StatusWord sw = reader.readRecordNumber(LOG_SFI, n);
			if (!sw.isSuccess() || sw.length() < LOG_RECORD_SIZE) {
				break;
			}
			byte[] log = sw.getData();
			// Bytes 16 to 22 hold seven BCD bytes, so hex gives 14 digits: "20261211183005"
			// becomes "2026-12-11 18:30", with the seconds dropped.
			String bcd = ByteUtil.toHex(log, 16, 7); // yyyyMMddHHmmss
			String time = bcd.substring(0, 4) + "-" + bcd.substring(4, 6) + "-" + bcd.substring(6, 8)
					+ " " + bcd.substring(8, 10) + ":" + bcd.substring(10, 12);
			// Bytes 5 to 8 are the amount in fen: 200 gives 2.00, and a pay becomes -2.00, padded
			// by %6s to " -2.00".
			float amount = ByteUtil.bytesToInt(log, 5, 4) / 100f;
			if (log[9] != TYPE_TOP_UP) {
				amount = -amount;
			}
			// Record 1 is the newest trade, so its time is the card's time.
			if (n == 1) {
				transaction.time = time;
			}
			records.append("<br />").append(time)
					.append(String.format("%6s", ByteUtil.formatMoney(amount)));
		}
		// With no trades this leaves only the head, one break and the tail.
		transaction.records = records.append("<br />").append(res.getString(R.string.records_tail))
				.toString();
		return transaction;
	}

	/** The grandchild of a successful response's TLV record, or null. */
	private static TlvRecord child(StatusWord response, TlvTag tag, TlvTag grandchild) {
		// findChild searches only direct children, so the two-level lookup is done in two steps,
		// either of which may give null.
		if (!response.isSuccess() || response.length() == 0) {
			return null;
		}
		TlvRecord record = TlvRecord.fromBytes(response).findChild(tag);
		return record == null ? null : record.findChild(grandchild);
	}
}
