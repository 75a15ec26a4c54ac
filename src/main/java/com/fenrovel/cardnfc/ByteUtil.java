/*
 * Static helpers that turn card bytes into integers read forwards or backwards, into uppercase hex
 * text, and format a float as a two-decimal money string.
 */
package com.fenrovel.cardnfc;

public final class ByteUtil {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', };
	public static int counterA = 0, counterB = 0, counterC = 0;
	/**
	 * Big-endian: {0x01, 0x02} with offset 0 and n 2 gives 0x0102 = 258; with more than four bytes
	 * the first ones are shifted out.
	 */
	public static int bytesToInt(byte[] bs, int offset, int n) {
		int result = 0;
		for (int i = offset, end = offset + n; i < end; i++) {
			result <<= 8;
			result |= bs[i] & 0xFF;
		}
		return result;
	}

	public static String formatMoney(float price) {
		return String.format("%.2f", price);
	}

	/**
	 * Walks backward from offset, so {0x01, 0x02} with offset 1 and n 2 gives 0x0201; the loop
	 * also stops after index 0.
	 */
	public static int bytesToIntReversed(byte[] bs, int offset, int n) {
		int result = 0;
		for (int i = offset; i >= 0 && n > 0; i--, n--) {
			result <<= 8;
			result |= bs[i] & 0xFF;
		}
		return result;
	}

	public static String toHex(byte[] buf, int off, int len) {
		char[] chars = new char[2 * len];
		int charsCount = 0;
		for (int i = off, end = off + len; i < end; i++) {
			byte b = buf[i];
			// Masking after the shift drops the sign extension of negative bytes, so 0xA5 yields
			// 'A' instead of a negative index.
			chars[charsCount++] = HEX_DIGITS[(b >> 4) & 0x0F];
			chars[charsCount++] = HEX_DIGITS[b & 0x0F];
		}
		return new String(chars);
	}

}
