/*
 * Describes one word of a chapter: its number, the target word, letter count, moves, difficulty,
 * its Letter list and a completed flag. Session.selectCurrentLevel picks the first Level whose
 * isCompleted is false, so this flag drives progress through a chapter.
 */
package com.evvezo.wordtet.model;

import java.util.ArrayList;

public class Level extends BaseModel{

	private int wordNumber;
	/**
	 * While false, this level can still be chosen by Session.selectCurrentLevel.
	 */
	private boolean completed;
	private ArrayList<Letter> letters;
	/**
	 * Stored apart from word and letters; nothing here keeps it equal to word.length() or
	 * letters.size().
	 */
	private int letterCount;
	private int moves;
	private String word;
	private int difficulty;


	/**
	 * completed is unboxed by setCompleted, so null throws NullPointerException. The letters list
	 * is stored as given, so the caller's later changes show through.
	 */
	public Level(final int wordNumber, final int letterCount, final String word, final Boolean completed, final int moves, ArrayList<Letter> letters, final int difficulty) {
		setWordNumber(wordNumber);
		setLetterCount(letterCount);
		setLetters(letters);
		setWord(word);
		setMoves(moves);
		setCompleted(completed);
		setDifficulty(difficulty);
	}

	public int getWordNumber() {
			return wordNumber;
	}

	public void setWordNumber(int wordNumber) {
		this.wordNumber = wordNumber;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setLetters(ArrayList<Letter> letters) {
		this.letters = letters;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public int getLetterCount() {
		return letterCount;
	}

	public void setLetterCount(int letterCount) {
		this.letterCount = letterCount;
	}

	public void setMoves(int moves) {
		this.moves = moves;
	}

	public boolean isCompleted() {
		return completed;
	}

	public ArrayList<Letter> getLetters() {
		return letters;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public String getWord() {
		return word;
	}

	public int getDifficulty() {
		return difficulty;
	}
}
