/*
 * Card response whose last two bytes are the status word; null or anything shorter than two bytes
 * becomes UNKNOWN_SW.
 */
package com.fenrovel.tlv;

import android.annotation.SuppressLint;

import java.util.Arrays;

public final class StatusWord extends Bytes {
	public static final byte[] UNKNOWN_SW = { 0x6F, 0x00 };
	public static final byte[] EMPTY_BYTES = new byte[0];

	public StatusWord(byte[] data) {
		super(data == null || data.length < 2 ? UNKNOWN_SW : data);
	}

	@Override
	public int length() {
		// Payload size without the two status bytes, 0 for a bare status.
		return data.length - 2;
	}

	public boolean matchesStatus(short s) {
		return getStatus() == s;
	}

	@Override
	@SuppressLint("NewApi")
	public byte[] getData() {
		// Payload only on status 0x9000; any other status gives an empty array.
		return isSuccess() ? Arrays.copyOfRange(data, 0, length()) : EMPTY_BYTES;
	}

	public short getStatus() {
		int len = data.length;
		// Trailing bytes 0x90 0x00 give (short) 0x9000, the same negative short that isSuccess
		// compares with.
		return (short) ((data[len - 2] << 8) | (data[len - 1] & 0xFF));
	}

	public boolean isSuccess() {
		return matchesStatus((short) 0x9000);
	}
}
