package com.evvezo.wordtet.model;

import java.util.ArrayList;

public class Level extends BaseModel{

	private int number;
	private boolean completed;
	private ArrayList<Letter> tiles;
	private int points;
	private int moves;
	private String title;
	private int par;


	/**
	 * completed is unboxed by setCompleted, so null throws NullPointerException. The tiles list is
	 * stored as given, so the caller's later changes show through.
	 */
	public Level(final int number, final int points, final String title, final Boolean completed, final int moves, ArrayList<Letter> tiles, final int par) {
		setNumber(number);
		setPoints(points);
		setTiles(tiles);
		setTitle(title);
		setMoves(moves);
		setCompleted(completed);
		setPar(par);
	}

	public int getNumber() {
			return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTiles(ArrayList<Letter> tiles) {
		this.tiles = tiles;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setMoves(int moves) {
		this.moves = moves;
	}

	public boolean isCompleted() {
		return completed;
	}

	public ArrayList<Letter> getTiles() {
		return tiles;
	}

	public void setPar(int par) {
		this.par = par;
	}

	public String getTitle() {
		return title;
	}

	public int getPar() {
		return par;
	}
}
