/*
 * Holds one card history entry, its time and its price, both as text cut from the records string
 * by MainActivity.
 */
package com.fenrovel.cardnfc;

public class HistoryRecord {
	private String time, price;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
