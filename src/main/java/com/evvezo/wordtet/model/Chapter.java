/*
 * Holds one chapter: word count, drop interval, points, stars, difficulty, a completed flag and
 * its Level list, each set through its setter. Session walks Assets.levels as Chapters. It skips
 * those whose isCompleted is true, sums getWordCount over chapters before the start level, and
 * calls setCompleted(true) once no level inside is open.
 */
package com.evvezo.wordtet.model;

import java.util.ArrayList;

public class Chapter extends BaseModel{
	private int wordCount;
	private float dropInterval;
	private int points;
	/**
	 * List order matters: Session takes the first level in index order that is not completed.
	 */
	private ArrayList<Level> levels;
	private int levelNumber;
	private int stars;
	private boolean completed;
	private int difficulty;

	/**
	 * completed is unboxed by setCompleted, so null throws NullPointerException. The levels list
	 * is kept by reference, not copied.
	 */
	public Chapter(final int levelNumber, final int wordCount, final float dropInterval, final int points,
			final Boolean completed, int stars, final int difficulty, ArrayList<Level> levels) {
		setLevelNumber(levelNumber);
		setWordCount(wordCount);
		setDropInterval(dropInterval);
		setPoints(points);
		setStars(stars);
		setCompleted(completed);
		setDifficulty(difficulty);
		setLevels(levels);
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public void setDropInterval(float dropInterval) {
		this.dropInterval = dropInterval;
	}

	public void setLevelNumber(int levelNumber) {
		this.levelNumber = levelNumber;
	}

	public void setLevels(ArrayList<Level> levels) {
		this.levels = levels;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public float getDropInterval() {
		return dropInterval;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getPoints() {
		return points;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this chapter.
	 */
	public ArrayList<Level> getLevels() {
		return levels;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public boolean isCompleted() {
		return completed;
	}

	public int getWordCount() {
		return wordCount;
	}
}
