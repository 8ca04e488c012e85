/*
 * Bundles four int counters that a caller fills once and then reads or overwrites; nothing here
 * ties them together or saves them.
 */
package com.evvezo.wordtet.model;

/**
 * The best level, words, lines and score, as four plain int slots with no validation.
 */
public class Counters{
	private int level;
	private int wordCount;
	private int lineCount;
	private int score;
	
	/**
	 * All four parameters are int, so swapping two arguments still compiles; keep the order level,
	 * words, lines, score.
	 */
	public Counters(int level, int wordCount, int lineCount, int score){
		setLevel(level);
		setWordCount(wordCount);
		setLineCount(lineCount);
		setScore(score);
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public int getLineCount() {
		return lineCount;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}
}
