package com.evvezo.wordtet.model;

import java.util.ArrayList;

public class Chapter extends BaseModel{
	private int totalScore;
	private float ratio;
	private int points;
	private ArrayList<Level> levels;
	private int index;
	private int stars;
	private boolean completed;
	private int rank;

	/**
	 * The argument names cross over: points is stored as totalScore and maxpoint as points.
	 * completed is unboxed by setCompleted, so null throws NullPointerException. The levels list
	 * is kept by reference, not copied.
	 */
	public Chapter(final int index, final int points, final float ratio, final int maxpoint,
			final Boolean completed, int stars, final int rank, ArrayList<Level> levels) {
		setIndex(index);
		setTotalScore(points);
		setRatio(ratio);
		setPoints(maxpoint);
		setStars(stars);
		setCompleted(completed);
		setRank(rank);
		setLevels(levels);
	}

	public int getIndex() {
		return index;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLevels(ArrayList<Level> levels) {
		this.levels = levels;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public float getRatio() {
		return ratio;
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

	public ArrayList<Level> getLevels() {
		return levels;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean isCompleted() {
		return completed;
	}

	public int getTotalScore() {
		return totalScore;
	}
}
