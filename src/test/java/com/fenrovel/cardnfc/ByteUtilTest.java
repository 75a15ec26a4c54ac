/*
 * Checks ByteUtil's big-endian and reversed integer reads and its hex and money formatting on a
 * three-byte array.
 */
package com.fenrovel.cardnfc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilTest {
	private static final byte[] DATA = { 0x01, 0x02, (byte) 0xAB };

	@Test
	public void readsBigEndianAndReversed() {
		assertEquals(0x0102AB, ByteUtil.bytesToInt(DATA, 0, 3));
		assertEquals(0xAB, ByteUtil.bytesToInt(DATA, 2, 1));
		// The reversed read walks back from the offset, taking the byte at the offset as most
		// significant: 02 then 01 gives 0x0201.
		assertEquals(0x0201, ByteUtil.bytesToIntReversed(DATA, 1, 2));
		assertEquals(0x01, ByteUtil.bytesToIntReversed(DATA, 0, 2)); // stops at the array start
	}

	@Test
	public void formatsHexAndMoney() {
		assertEquals("02AB", ByteUtil.toHex(DATA, 1, 2));
		assertEquals("-2.00", ByteUtil.formatMoney(-2f));
		assertEquals("12.30", ByteUtil.formatMoney(12.3f));
	}
}
