/*
 * Identifier bytes of a card tag, with the null-to-empty handling and hex printing of Bytes.
 */
package com.fenrovel.tlv;

public final class CardUid extends Bytes {

	public CardUid(byte[] data) {
		super(data);
	}

}
