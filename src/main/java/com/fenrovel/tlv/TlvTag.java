/*
 * TLV tag bytes, plus the tag constants this package looks up. A first byte whose low five bits
 * are all set starts a multi-byte tag that goes on while each next byte has its top bit set. Bit
 * 0x20 of the first byte marks a constructed tag whose value holds nested items.
 */
package com.fenrovel.tlv;

import android.annotation.SuppressLint;

import java.util.Arrays;

public final class TlvTag extends Bytes {
	public static final TlvTag TAG_A5 = new TlvTag((byte) 0xA5);
	public static final TlvTag TAG_88 = new TlvTag((byte) 0x88);
	public static final TlvTag TAG_84 = new TlvTag((byte) 0x84);
	public static final TlvTag TAG_61 = new TlvTag((byte) 0x61);
	public static final TlvTag TAG_4F = new TlvTag((byte) 0x4F);

	public TlvTag(byte b) {
		this(new byte[] { b });
	}

	public TlvTag(byte[] data) {
		super(data);
	}

	public static int sizeAt(byte[] data, int pos) {
		int len = 1;
		if ((data[pos] & 0x1F) == 0x1F) { // tag consists of more than one byte
			// For 9F 38: 0x9F has low bits 1F, 0x38 has its top bit clear, so the loop stops and
			// len becomes 2.
			while ((data[pos + len] & 0x80) == 0x80) {
				len++;
			}

			len++;
		}

		return len;
	}

	@SuppressLint("NewApi")
	public static TlvTag parseAt(byte[] data, int pos) {
		return new TlvTag(Arrays.copyOfRange(data, pos, pos + sizeAt(data, pos)));
	}

	public boolean isConstructed() {
		return (data[0] & (byte) 0x20) == (byte) 0x20;
	}
}
