/*
 * Base wrapper around a byte array shared by the TLV and card response types: it never holds null,
 * compares its bytes against a position in another array, and prints itself as hex.
 */
package com.fenrovel.tlv;

import com.fenrovel.cardnfc.ByteUtil;

public class Bytes {
	public static final byte[] EMPTY = new byte[0];

	protected byte[] data = EMPTY;

	protected Bytes() {
	}

	protected Bytes(byte[] data) {
		if (data == null) {
			data = EMPTY;
		}

		this.data = data;
	}

	public int length() {
		return data.length;
	}

	public boolean isSingleByte(byte b) {
		return data.length == 1 && data[0] == b;
	}

	/**
	 * False when fewer than data.length bytes remain after pos; data {0x61} matches {0x00, 0x61}
	 * at pos 1.
	 */
	public boolean matchesAt(byte[] bytes, int pos) {
		if (data.length > (bytes.length - pos))
			return false;
		for (byte b : data) {
			if (b != bytes[pos++]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the held array itself, so changes by the caller change this object.
	 */
	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return ByteUtil.toHex(data, 0, data.length);
	}

}
