package com.fenrovel.parser.model;

import java.io.Serializable;

/**
 * What CardParser read from a card. FirstActivity hands it to MainActivity under "data".
 */
public class Transaction implements Serializable {
	/**
	 * Fixed, so a Transaction written into an Intent extra reads back as long as the fields stay
	 * the same.
	 */
	private static final long serialVersionUID = 1L;

	/** The balance in yuan, two decimals. */
	public String balance;
	/** The newest trade's time as yyyy-MM-dd HH:mm, empty without trades. */
	public String time;
	/** A head line, one line a trade (time, then the amount in six characters), a tail line. */
	public String records;
}
