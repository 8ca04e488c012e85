package com.evvezo.wordtet.model;

/**
 * One letter of a word: value is the 0-based index of the letter image that tile values are
 * compared with. Letters are kept in word order, so orderNo (from 1) is not stored.
 */
public class Letter {
	private int value;

	public Letter(int id, int orderNo) {
		this.value = id;
	}

	public int getValue() {
		return value;
	}
}
