/*
 * Counts the scripted rotate, shuffle, left and right moves of one tutorial step and reports which
 * kind comes next through direction and moving.
 */
package com.evvezo.wordtet.model;

public class TutorialMove{
	private int leftMoves;
	private int rightMoves;
	private String direction;
	private boolean finished;
	private boolean moving;
	private int rotateMoves;
	private int shuffleMoves;	
	
	public TutorialMove(int left, int right, int rotate, int shuffle, String direction){
		leftMoves = left;
		rightMoves = right;
		rotateMoves = rotate;
		shuffleMoves = shuffle;
		this.direction = direction;
		// Starts false and no method here sets it true; moving starts true whatever the counts
		// are.
		this.finished = false;
		moving = true;
	}
	
	/**
	 * Priority is rotate, then shuffle, left, right, else "down" with moving false. For example,
	 * counts 0, 0, 2, 1 give "left". It only reads the counts, so the caller lowers them through
	 * the setters and calls this again.
	 */
	public void updateDirection(){
		moving = false;
		if(rotateMoves > 0){
			direction = "rotate";
			moving = true;
		}
		else if(shuffleMoves > 0){
			direction = "shuffle";
			moving = true;
		}
		else if(leftMoves > 0){
			direction = "left";
			moving = true;
		}
		else if(rightMoves > 0){
			direction = "right";
			moving = true;
		}
		else{
			direction = "down";
			moving = false;
		}
	}

	public void setLeftMoves(int leftMoves) {
		this.leftMoves = leftMoves;
	}

	public int getLeftMoves() {
		return leftMoves;
	}

	public void setRotateMoves(int rotateMoves) {
		this.rotateMoves = rotateMoves;
	}

	public int getRotateMoves() {
		return rotateMoves;
	}

	public void setShuffleMoves(int shuffleMoves) {
		this.shuffleMoves = shuffleMoves;
	}

	public int getShuffleMoves() {
		return shuffleMoves;
	}

	public void setRightMoves(int rightMoves) {
		this.rightMoves = rightMoves;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getRightMoves() {
		return rightMoves;
	}

	public String getDirection() {
		return direction;
	}

	public boolean isMoving() {
		return moving;
	}
}
