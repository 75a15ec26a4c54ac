/*
 * Stand-in for the transit card, a device these machines lack; not the card maker's code. Its
 * Shadow takes IsoDep's place in Robolectric and answers CardReader's command APDUs from a balance
 * and a list of trades, encoding the FCIs, the log records and their BCD times itself.
 */
package com.fenrovel.stub;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TransitCard {
	private static final byte[] DIRECTORY = "1PAY.SYS.DDF01".getBytes();
	private static final byte[] AID = { (byte) 0xA0, 0x00, 0x00, 0x00, 0x00, 0x54, 0x52, 0x41 };
	private static final int DIRECTORY_SFI = 0x01, LOG_SFI = 0x18;
	private static final int OK = 0x9000, NOT_FOUND = 0x6A82, NO_RECORD = 0x6A83,
			NOT_SELECTED = 0x6985, UNKNOWN_COMMAND = 0x6D00;
	private static TransitCard tapped;

	private final int balance;
	private final List<byte[]> log = new ArrayList<>();
	private boolean selected;

	/** balance in fen; trade records are added newest first. */
	public TransitCard(int balance) {
		this.balance = balance;
	}

	/**
	 * card.txt: the balance in fen, then one trade a line, newest first: yyyyMMddHHmmss, the
	 * amount in fen, and "topup" or "pay". Blank lines and lines starting with # are skipped.
	 */
	public static TransitCard load(Path path) throws IOException {
		TransitCard card = null;
		for (String line : Files.readAllLines(path)) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			if (card == null) {
				card = new TransitCard(Integer.parseInt(words[0]));
			} else {
				card.trade(words[0], Integer.parseInt(words[1]), words[2].equals("topup"));
			}
		}
		return card;
	}

	/** Adds the next older trade as the card's 23-byte log record. */
	public TransitCard trade(String yyyyMMddHHmmss, int fen, boolean topUp) {
		ByteBuffer record = ByteBuffer.allocate(23);
		record.putShort((short) (log.size() + 1)).put(new byte[3]).putInt(fen)
				.put((byte) (topUp ? 0x02 : 0x06)).put(new byte[6]);
		for (int i = 0; i < 14; i += 2) {
			record.put((byte) Integer.parseInt(yyyyMMddHHmmss.substring(i, i + 2), 16)); // BCD
		}
		log.add(record.array());
		return this;
	}

	/** The tag that a phone sees when this card is held to it. */
	public Tag tag() {
		tapped = this;
		selected = false;
		return Tag.createMockTag(new byte[] { 0x12, 0x34, 0x56, 0x78 },
				new int[] { TagTechnology.ISO_DEP }, new Bundle[] { new Bundle() }, 0L);
	}

	byte[] answer(byte[] apdu) {
		int ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, sfi = (apdu[3] & 0xFF) >> 3;
		if (ins == 0xA4 && p1 == 0x04) {
			byte[] name = Arrays.copyOfRange(apdu, 5, 5 + apdu[4]);
			selected = Arrays.equals(name, AID);
			if (selected) {
				return respond(OK, tlv(0x6F, tlv(0x84, AID), tlv(0xA5)));
			}
			return Arrays.equals(name, DIRECTORY) ? respond(OK, tlv(0x6F, tlv(0x84, DIRECTORY),
					tlv(0xA5, tlv(0x88, new byte[] { DIRECTORY_SFI })))) : respond(NOT_FOUND);
		}
		if (ins == 0xB2 && sfi == DIRECTORY_SFI) {
			return respond(OK, tlv(0x70, tlv(0x61, tlv(0x4F, AID))));
		}
		if (ins == 0xB2 && sfi == LOG_SFI) {
			return !selected ? respond(NOT_SELECTED)
					: p1 < 1 || p1 > log.size() ? respond(NO_RECORD) : respond(OK, log.get(p1 - 1));
		}
		if (ins == 0x5C && apdu[0] == (byte) 0x80) {
			return selected ? respond(OK, ByteBuffer.allocate(4).putInt(balance).array())
					: respond(NOT_SELECTED);
		}
		return respond(UNKNOWN_COMMAND);
	}

	private static byte[] tlv(int tag, byte[]... values) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] value : values) {
			out.writeBytes(value);
		}
		byte[] value = out.toByteArray();
		return ByteBuffer.allocate(value.length + 2).put((byte) tag).put((byte) value.length)
				.put(value).array();
	}

	private static byte[] respond(int status, byte[]... data) {
		byte[] body = data.length == 0 ? new byte[0] : data[0];
		return ByteBuffer.allocate(body.length + 2).put(body).putShort((short) status).array();
	}

	/** IsoDep in Robolectric, talking to the card last tapped. */
	@Implements(IsoDep.class)
	public static class Shadow extends ShadowIsoDep {
		@Implementation
		@Override
		protected byte[] transceive(byte[] apdu) {
			// This answers from the card last passed to tag(), whatever Tag this IsoDep came from,
			// and without connect() having been called. A real IsoDep talks only to its own tag
			// and throws IllegalStateException until connected.
			return tapped.answer(apdu);
		}
	}
}
