/*
 * Turns a four-block piece, three blocks in a line plus a fourth beside the other end, a quarter
 * turn about the block in slot 2. The constructor places the blocks through resetBlocks. isValid
 * fills the inherited cells array with the turned layout and rejects it if any cell is off the
 * board or held by another owner. rotate applies cells, clears each left grid cell and calls
 * lockToBoard, and it depends on isValid having run first.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.model.Level;

public class LTetromino extends Tetromino {
	public LTetromino(SpriteBatch batch, Board board, char character, Level level) {
		super(batch, board, character, level);
		resetBlocks();
	}

	/**
	 * rotate checks nothing itself and reads cells as isValid left it, so it should only follow an
	 * isValid call that returned true.
	 */
	@Override
	public void rotate() {
		int row, col;
		// Move each block to its new cell and clear the cell it left
		for (int i = 0; i < 4; i++) {
			// row and col capture the tile's position before reset changes it, so the cell cleared
			// below is the one the block left.
			row = this.getTiles()[i].getCol();
			col = this.getTiles()[i].getRow();
			this.getTiles()[i].reset(cells[i][0], cells[i][1], this.getTiles()[i].getSprite(), this, this.getTiles()[i].getValue());
			this.getBoard().getGrid()[row][col] = new Tile(this.getBatch(), row, col);

		}
		// The blocks are written into their new cells last, so clearing a left cell can't wipe a
		// block that has just moved in.
		this.lockToBoard(0);
	}

	@Override
	public Boolean isValid() {
		// Slot [0] of each entry takes getCol() and slot [1] takes getRow(), matching the grid's
		// first and second index used below.
		this.cells = new int[4][2];
		for (int i = 0; i < 4; i++) {
			this.cells[i][0] = this.getTiles()[i].getCol();
			this.cells[i][1] = this.getTiles()[i].getRow();
		}
		// Work out the rotated cells around the pivot, pushing the piece away from the board edges
		for (int i = 0; i < 4; i++) {
			// Every branch turns offset (dc, dr) from the pivot into (dr, -dc); e.g. with the
			// pivot at col 6, row 1, a block at col 7, row 1 goes to col 6, row 0.
			if (i != getPivotIndex()) {
				if (getTiles()[i].getCol() == getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() < getTiles()[getPivotIndex()].getRow()) {
					// Edge tests read getTiles(), not cells, so they see each block's position
					// before the turn.
					if ((((getTiles()[i].getCol() - 1) < 0))) {
						shiftRight(cells);
					}
					if (((getTiles()[i].getRow() + 1) > (this.getBoard().getCols() - 1))) {
						shiftUp(cells);
					}
					cells[i][0]--;
					cells[i][1]++;
				} else if (getTiles()[i].getCol() == getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() > getTiles()[getPivotIndex()].getRow()) {
					if ((getTiles()[i].getCol() + 1) > (this.getBoard().getRows() - 1)) {
						shiftLeft(cells);
					}
					if ((getTiles()[i].getRow() - 1) < 0) {
						shiftDown(cells);
					}
					cells[i][0]++;
					cells[i][1]--;
				} else if (getTiles()[i].getRow() == getTiles()[getPivotIndex()].getRow() && getTiles()[i].getCol() > getTiles()[getPivotIndex()].getCol()) {
					if ((getTiles()[i].getCol() - 1) < 0) {
						shiftRight(cells);
					}
					if ((getTiles()[i].getRow() - 1) < 0) {
						shiftDown(cells);
					}
					cells[i][0]--;
					cells[i][1]--;
				} else if (getTiles()[i].getRow() == getTiles()[getPivotIndex()].getRow() && getTiles()[i].getCol() < getTiles()[getPivotIndex()].getCol()) {
					if ((getTiles()[i].getRow() + 1) > (this.getBoard().getCols() - 1)) {
						shiftUp(cells);
					}
					cells[i][0]++;
					cells[i][1]++;
				} else if (getTiles()[i].getCol() < getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() > getTiles()[getPivotIndex()].getRow()) {
					if ((getTiles()[i].getCol() + 2) > (this.getBoard().getRows() - 1)) {
						shiftLeft(cells);
						if ((getTiles()[i].getCol() + 1) > (this.getBoard().getRows() - 1)) {
							shiftLeft(cells);
						}
					}
					cells[i][0] = cells[i][0] + 2;
				} else if (getTiles()[i].getCol() > getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() > getTiles()[getPivotIndex()].getRow()) {
					if ((getTiles()[i].getRow() - 2) < 0) {
						shiftDown(cells);
						if ((getTiles()[i].getRow() - 1) < 0) {
							shiftDown(cells);
						}
					}
					cells[i][1] = cells[i][1] - 2;
				} else if (getTiles()[i].getCol() > getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() < getTiles()[getPivotIndex()].getRow()) {
					if ((getTiles()[i].getCol() - 2) < 0) {
						shiftRight(cells);
						if ((getTiles()[i].getCol() - 1) < 0) {
							shiftRight(cells);
						}
					}
					cells[i][0] = cells[i][0] - 2;
				} else if (getTiles()[i].getCol() < getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() < getTiles()[getPivotIndex()].getRow()) {
					if ((getTiles()[i].getRow() + 2) > (this.getBoard().getCols() - 1)) {
						shiftUp(cells);
						if (((getTiles()[i].getRow() + 1) > (this.getBoard().getCols() - 1))) {
							shiftUp(cells);
						}
					}
					// With the pivot at col 6, row 1, a block at col 5, row 0 moves to col 5, row
					// 2, so offset (-1, -1) becomes (-1, 1).
					cells[i][1] = cells[i][1] + 2;
				}
			}
		}
		// Every cell must be on the board and either free or held by this piece
		for (int i = 0; i < 4; i++) {
			// The range check comes first, so the grid lookup below never sees an index past
			// getRows() - 1 or getCols() - 1.
			if ((cells[i][0] > (this.getBoard().getRows() - 1)) || (cells[i][0] < 0) || (cells[i][1] > (this.getBoard().getCols() - 1)) || (cells[i][1] < 0)) {
				return false;
			}
			// Cells already owned by this piece count as free; only another owner blocks the turn.
			if ((this.getBoard().getGrid()[cells[i][0]][cells[i][1]].getOwner() != null) && (this.getBoard().getGrid()[cells[i][0]][cells[i][1]].getOwner() != this)) {
				return false;
			}
		}
		return true;
	}

	public void resetBlocks() {
		this.getTiles()[0] = new Tile(this.getBatch(), 0, 5, 0, false, this);
		this.getTiles()[1] = new Tile(this.getBatch(), 1, 5, 1, true, this);
		this.getTiles()[2] = new Tile(this.getBatch(), 1, 6, 2, true, this);
		this.getTiles()[3] = new Tile(this.getBatch(), 1, 7, 3, false, this);
		// Slot 2, the middle block of the three sharing a line, is the pivot.
		setPivotIndex(2);
		updateBounds();
		// Keeps the slot and getCol() of the tile with the largest getCol() in getExtremes(); with
		// a tie the lower slot stays.
		for (int i = 0; i < 4; i++) {
			if (this.getTiles()[i].getCol() > this.getExtremes()[1]) {
				this.getExtremes()[0] = i;
				this.getExtremes()[1] = this.getTiles()[i].getCol();
			}
		}
	}

}
