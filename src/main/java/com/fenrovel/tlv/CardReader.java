package com.fenrovel.tlv;

import android.annotation.SuppressLint;
import android.nfc.tech.IsoDep;

import java.nio.ByteBuffer;

/**
 * Sends ISO 7816 command APDUs through IsoDep. Every response comes back wrapped in a StatusWord.
 */
public final class CardReader {
	private final IsoDep isoDep;
	private CardUid uid;

	@SuppressLint("NewApi")
	public CardReader(IsoDep isoDep) {
		this.isoDep = isoDep;
		this.uid = new CardUid(isoDep.getTag().getId());
	}

	public CardUid getUid() {
		return uid;
	}

	/**
	 * sfi goes into the upper five bits of P2, so only its low five bits survive.
	 */
	public StatusWord readRecord(int sfi) {
		byte[] cmd = new byte[] { 0x00, (byte) 0xB2, 0x01, (byte) (sfi << 3 | 0x05), 0x00 };
		return new StatusWord(transceive(cmd));
	}

	/**
	 * number picks the record through P1. sfi is shifted into P2 as in readRecord.
	 */
	public StatusWord readRecordNumber(int sfi, int number) {
		byte[] cmd = new byte[] { 0x00, (byte) 0xB2, (byte) number, (byte) (sfi << 3 | 0x04),
				0x00 };
		return new StatusWord(transceive(cmd));
	}

	public StatusWord getBalance(boolean extended) {
		byte[] cmd = new byte[] { (byte) 0x80, 0x5C, 0x00, (byte) (extended ? 0x02 : 0x01), 0x04 };
		return new StatusWord(transceive(cmd));
	}

	public StatusWord selectFile(byte... value) {
		// The six extra bytes are CLA, INS, P1, P2, the length byte and the trailing zero.
		ByteBuffer bb = ByteBuffer.allocate(value.length + 6);
		bb.put((byte) 0x00) // CLA Class
				.put((byte) 0xA4) // INS Instruction
				.put((byte) 0x00) // P1 Parameter 1
				.put((byte) 0x00) // P2 Parameter 2

				.put((byte) value.length) // value length

				.put(value).put((byte) 0x00); // value
		return new StatusWord(transceive(bb.array()));
	}

	/**
	 * Sets bit 0x80 in P1 together with the low five bits of number.
	 */
	public StatusWord readBinary(int number) {
		byte[] cmd = new byte[] { 0x00, (byte) 0xB0, (byte) (0x80 | (number & 0x1F)),
				0x00, 0x00 };
		return new StatusWord(transceive(cmd));
	}

	/**
	 * P1 is 0x04 here rather than 0x00 as in selectFile.
	 */
	public StatusWord selectByName(byte... value) {
		ByteBuffer bb = ByteBuffer.allocate(value.length + 6);
		bb.put((byte) 0x00) // CLA Class
				.put((byte) 0xA4) // INS Instruction
				.put((byte) 0x04) // P1 Parameter 1
				.put((byte) 0x00) // P2 Parameter 2

				.put((byte) value.length) // value length

				.put(value).put((byte) 0x00); // value
		return new StatusWord(transceive(bb.array()));
	}

	/**
	 * Failures are swallowed. A later transceive then returns UNKNOWN_SW.
	 */
	public void connect() {
		try {
			isoDep.connect();
		} catch (Exception e) {
		}
	}

	public void close() {
		try {
			isoDep.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Any failure is turned into UNKNOWN_SW instead of reaching the caller as an exception.
	 */
	public byte[] transceive(byte[] command) {
		byte[] response;
		try {
			response = isoDep.transceive(command);
		} catch (Exception e) {
			response = StatusWord.UNKNOWN_SW;
		}
		return response;
	}
}
