/*
 * Pairs a month number with an issue count through plain getters and setters, with no check on
 * either value.
 */
package com.raldavan.model;

public class Month {

	private int month; // 月（1-12）

	private int num; // 期数

	public int getMonth() {
		return month;
	}

	public int getNum() {
		return num;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
