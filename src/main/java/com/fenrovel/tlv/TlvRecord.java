/*
 * One tag-length-value item parsed from a byte array, keeping its tag, length and value parts plus
 * a copy of the whole encoded item as its own data. parseAt reads tag, then length, then value,
 * moving pos past each; findChild scans the value of a constructed record item by item for a
 * matching tag, one level deep.
 */
package com.fenrovel.tlv;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Arrays;

public final class TlvRecord extends Bytes {
	public final TlvTag tag;
	public final TlvLength length;
	public final TlvValue value;

	public TlvRecord(TlvTag tag, TlvLength length, TlvValue value) {
		super();
		this.tag = tag;
		this.length = length;
		this.value = value;
	}

	public static TlvRecord fromBytes(Bytes value) {
		return parseAt(value.getData(), 0);
	}

	public static int sizeAt(byte[] data, int pos) {
		int tagSize = TlvTag.sizeAt(data, pos);
		// Total encoded size: 84 02 AA BB gives 1 tag byte + 1 length byte + 2 value bytes = 4.
		return tagSize + TlvLength.sizeAt(data, pos + tagSize)
				+ TlvLength.decodeLength(data, pos + tagSize);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static TlvRecord parseAt(byte[] data, int pos) {
		TlvTag tag = TlvTag.parseAt(data, pos);
		pos += tag.length();
		TlvLength length = TlvLength.parseAt(data, pos);
		pos += length.length();

		// Arrays.copyOfRange pads with zeros when the declared length runs past the end of data,
		// so the value always has the declared size.
		TlvValue value = TlvValue.slice(data, pos, length.getValue());

		pos += value.length();

		TlvRecord record = new TlvRecord(tag, length, value);
		// Steps back over value, length and tag to copy the whole encoded item.
		record.data = Arrays.copyOfRange(data, pos - value.length() - length.length() - tag.length(), pos);
		return record;
	}

	public TlvRecord findChild(TlvTag tag) {
		if (this.tag.isConstructed()) {
			byte[] vData = value.getData();

			int pos = 0;
			while (pos < vData.length) {
				// Tags are only compared at item boundaries, so bytes inside a child's value are
				// never taken for a tag; no match, or a primitive tag, gives null.
				if (tag.matchesAt(vData, pos)) {
					return parseAt(vData, pos);
				}

				pos += sizeAt(vData, pos);
			}
		}

		return null;
	}
}
