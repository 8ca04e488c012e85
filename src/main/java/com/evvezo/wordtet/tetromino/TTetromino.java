/*
 * Turns a four-block piece, three blocks in a line with a fourth beside the middle one, a quarter
 * turn about that middle block. The constructor places the blocks through resetBlocks. isValid
 * fills the inherited cells array with the turned layout and checks bounds and ownership, and
 * rotate moves the blocks there, clears the cells they left and calls lockToBoard, so isValid has
 * to come first.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.model.Level;

public class TTetromino extends Tetromino {
	public TTetromino(SpriteBatch batch, Board board, char character, Level level) {
		super(batch, board, character, level);
		resetBlocks();
	}

	@Override
	public void rotate() {
		// rotate uses cells unchecked, as the last isValid call left them.
		int row, col;
		// Move each block to its new cell and clear the cell it left
		for (int i = 0; i < 4; i++) {
			// Read before reset, so the cleared cell is the one the block is leaving.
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
		this.cells = new int[4][2];
		for (int i = 0; i < 4; i++) {
			this.cells[i][0] = this.getTiles()[i].getCol();
			this.cells[i][1] = this.getTiles()[i].getRow();
		}
		// Work out the rotated cells around the pivot, pushing the piece away from the board edges
		for (int i = 0; i < 4; i++) {
			// Only the four straight-line offsets are handled: every other block starts one step
			// straight out from the pivot, and each branch maps such a block to another
			// straight-line offset, (dc, dr) to (dr, -dc). E.g. with the pivot at col 6, row 0, a
			// block at col 7, row 0 lands at col 6, row -1, which the shiftDown call above is
			// there to pull back.
			if (i != getPivotIndex()) {
				if (getTiles()[i].getCol() == getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() < getTiles()[getPivotIndex()].getRow()) {
					if (((getTiles()[i].getCol() - 1) < 0)) {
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
					if ((getTiles()[i].getCol() + 1) > (this.getBoard().getRows() - 1)) {
						shiftLeft(cells);
					}
					if ((getTiles()[i].getRow() + 1) > (this.getBoard().getCols() - 1)) {
						shiftUp(cells);
					}
					cells[i][0]++;
					cells[i][1]++;
				}
			}
		}
		// Every cell must be on the board and either free or held by this piece
		for (int i = 0; i < 4; i++) {
			// The first cell off the board ends the check with false, before any grid lookup.
			if ((cells[i][0] > (this.getBoard().getRows() - 1)) || (cells[i][0] < 0) || (cells[i][1] > (this.getBoard().getCols() - 1)) || (cells[i][1] < 0)) {
				return false;
			}
			// Cells owned by this piece count as free; any other owner makes the turn invalid.
			if ((this.getBoard().getGrid()[cells[i][0]][cells[i][1]].getOwner() != null) && (this.getBoard().getGrid()[cells[i][0]][cells[i][1]].getOwner() != this)) {
				return false;
			}
		}
		return true;
	}

	public void resetBlocks() {
		this.getTiles()[0] = new Tile(this.getBatch(), 0, 5, 0, false, this);
		this.getTiles()[1] = new Tile(this.getBatch(), 0, 6, 1, true, this);
		this.getTiles()[2] = new Tile(this.getBatch(), 0, 7, 2, false, this);
		this.getTiles()[3] = new Tile(this.getBatch(), 1, 6, 3, false, this);
		setPivotIndex(1);
		updateBounds();
		// getExtremes() ends with the slot and getCol() of the tile with the largest getCol(), the
		// lower slot winning a tie.
		for (int i = 0; i < 4; i++) {
			if (this.getTiles()[i].getCol() > this.getExtremes()[1]) {
				this.getExtremes()[0] = i;
				this.getExtremes()[1] = this.getTiles()[i].getCol();
			}
		}
	}

}
