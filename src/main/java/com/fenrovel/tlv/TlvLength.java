/*
 * Length field of a TLV item: a first byte below 0x80 is the length itself; otherwise its low
 * three bits count the big-endian length bytes that follow.
 */
package com.fenrovel.tlv;

import android.annotation.SuppressLint;

import java.util.Arrays;

public final class TlvLength extends Bytes {
	private final int value;

	public TlvLength(byte[] data) {
		super(data);
		value = decodeLength(data, 0);
	}

	public static int sizeAt(byte[] data, int pos) {
		// 0x82 means 1 + 2 = 3 bytes in all; only bits 0 to 2 are counted.
		return ((data[pos] & (byte) 0x80) == (byte) 0x80) ? (1 + (data[pos] & 0x07)) : 1;
	}

	public static int decodeLength(byte[] data, int pos) {
		int retVal = 0;
		int last;
		// 0x81 0xC8 gives a length of 200.
		if ((data[pos] & (byte) 0x80) == (byte) 0x80) {
			last = pos + (data[pos] & 0x07); // Index of the last length byte
			for (int i = pos + 1; i <= last; i++) {
				retVal <<= 8;
				retVal |= data[i] & 0xff;
			}

		} else {
			// Short form: with the top bit clear the byte is 0 to 127, so no mask is needed.
			retVal = data[pos];
		}
		return retVal;
	}

	@SuppressLint("NewApi")
	public static TlvLength parseAt(byte[] data, int pos) {
		return new TlvLength(Arrays.copyOfRange(data, pos, pos + sizeAt(data, pos)));
	}

	public int getValue() {
		return value;
	}
}
