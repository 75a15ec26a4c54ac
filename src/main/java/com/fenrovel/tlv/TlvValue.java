/*
 * Raw value bytes of a TLV item; slice copies from start to start + length and pads with zeros
 * past the end of the array.
 */
package com.fenrovel.tlv;

import android.annotation.SuppressLint;

import java.util.Arrays;

public final class TlvValue extends Bytes {
	public TlvValue(byte[] data) {
		super(data);
	}

	@SuppressLint("NewApi")
	public static TlvValue slice(byte[] data, int start, int length) {
		return new TlvValue(Arrays.copyOfRange(data, start, start + length));
	}
}
