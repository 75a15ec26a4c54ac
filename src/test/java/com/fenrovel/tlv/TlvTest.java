/*
 * Tests TLV parsing and StatusWord. It covers two-byte tags and long-form lengths, and findChild
 * limited to direct children of constructed records. It also covers splitting a response into data
 * and status, including failing and short ones.
 */
package com.fenrovel.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TlvTest {
	private static byte[] bytes(int... values) {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			data[i] = (byte) values[i];
		}
		return data;
	}

	@Test
	public void multiByteTagAndLongFormLength() {
		// One padding byte, a two-byte tag, three length bytes and 300 value bytes; parsing starts
		// at offset 1.
		byte[] data = new byte[1 + 2 + 3 + 300];
		// 0x82 means two length bytes follow: 01 2C is 300.
		System.arraycopy(bytes(0x00, 0x9F, 0x36, 0x82, 0x01, 0x2C), 0, data, 0, 6);
		TlvRecord record = TlvRecord.parseAt(data, 1);
		assertArrayEquals(bytes(0x9F, 0x36), record.tag.getData());
		assertEquals(300, record.length.getValue());
		assertEquals(300, record.value.length());
		// The whole record is 2 + 3 + 300 = 305 bytes.
		assertEquals(305, record.length());
	}

	@Test
	public void findChildLooksAtDirectChildrenOfConstructedRecordsOnly() {
		TlvRecord fci = TlvRecord.fromBytes(new StatusWord(
				bytes(0x6F, 0x09, 0x84, 0x02, 0x84, 0x00, 0xA5, 0x03, 0x88, 0x01, 0x07, 0x90, 0x00)));
		TlvRecord template = fci.findChild(TlvTag.TAG_A5);
		assertArrayEquals(bytes(0x07), template.findChild(TlvTag.TAG_88).value.getData());
		// 88 is a grandchild of the FCI, not a child.
		assertNull(fci.findChild(TlvTag.TAG_88));
		// 84 is primitive, so its value bytes are not searched, even though they look like a TLV.
		assertNull(fci.findChild(TlvTag.TAG_84).findChild(TlvTag.TAG_84));
	}

	@Test
	public void failingOrShortResponsesGiveNoData() {
		StatusWord ok = new StatusWord(bytes(0x01, 0x02, 0x90, 0x00));
		assertArrayEquals(bytes(0x01, 0x02), ok.getData());
		StatusWord failed = new StatusWord(bytes(0x01, 0x02, 0x6A, 0x83));
		assertFalse(failed.isSuccess());
		// A failing status gives empty data even when bytes precede it.
		assertEquals(0, failed.getData().length);
		// One byte is too short for a status, so it reads as 6F00, as does null.
		assertEquals((short) 0x6F00, new StatusWord(bytes(0x90)).getStatus());
		assertEquals((short) 0x6F00, new StatusWord(null).getStatus());
	}
}
