/*
 * Turns a four-block piece, three blocks in a line plus a fourth beside one end, a quarter turn
 * about a pivot block. The constructor lays the blocks out through resetBlocks. isValid writes the
 * turned positions into the inherited cells array and checks them against the board grid. rotate
 * then moves each block to its cells entry, replaces the grid cell it left with a fresh Tile and
 * calls lockToBoard, so isValid must have filled cells first.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.model.Level;

public class JTetromino extends Tetromino {
	public JTetromino(SpriteBatch batch, Board board, char character, Level level) {
		super(batch, board, character, level);
		resetBlocks();
	}

	@Override
	public void rotate() {
		// Nothing is checked here: cells is used as the last isValid call left it, so isValid must
		// run, and return true, before each call.
		int row, col;
		// Move each block to its new cell and clear the cell it left
		for (int i = 0; i < 4; i++) {
			// The old position is read before reset moves the tile; read after, it would name the
			// new cell. getCol() feeds the grid's first index, as in isValid.
			row = this.getTiles()[i].getCol();
			col = this.getTiles()[i].getRow();
			this.getTiles()[i].reset(cells[i][0], cells[i][1], this.getTiles()[i].getSprite(), this, getTiles()[i].getValue());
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
			// The pivot has no branch of its own. Each branch keys on the block's offset from the
			// pivot before the turn and maps offset (dc, dr) to (dr, -dc); e.g. with the pivot at
			// col 6, row 1, a block at col 6, row 0 lands at col 5, row 1.
			if (i != getPivotIndex()) {
				if (getTiles()[i].getCol() == getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() < getTiles()[getPivotIndex()].getRow()) {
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
						shiftLeft(cells);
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
				} else if (getTiles()[i].getCol() < getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() > getTiles()[getPivotIndex()].getRow()) {
					if ((getTiles()[i].getCol() + 2) > (this.getBoard().getRows() - 1)) {
						shiftLeft(cells);
						if ((getTiles()[i].getCol() + 1) > (this.getBoard().getRows() - 1)) {
							shiftLeft(cells);
						}
					}
					// A diagonal block moves two steps along one axis: with the pivot at col 6,
					// row 1, a block at col 5, row 2 goes to col 7, row 2, so offset (-1, 1)
					// becomes (1, 1).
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
						if (((getTiles()[i].getRow() + 1) < (this.getBoard().getCols() - 1))) {
							shiftUp(cells);
						}
					}
					cells[i][1] = cells[i][1] + 2;
				}
			}
		}
		// Every cell must be on the board and either free or held by this piece
		for (int i = 0; i < 4; i++) {
			// cells[i][0] is bounded by getRows() and cells[i][1] by getCols(); an out-of-range
			// cell returns false before the grid lookup below could index past the array.
			if ((cells[i][0] > (this.getBoard().getRows() - 1)) || (cells[i][0] < 0) || (cells[i][1] > (this.getBoard().getCols() - 1)) || (cells[i][1] < 0)) {
				return false;
			}
			// A cell owned by this piece passes, so a block may turn into a cell that another of
			// its own blocks holds now.
			if ((this.getBoard().getGrid()[cells[i][0]][cells[i][1]].getOwner() != null) && (this.getBoard().getGrid()[cells[i][0]][cells[i][1]].getOwner() != this)) {
				return false;
			}
		}
		return true;
	}

	public void resetBlocks() {
		this.getTiles()[0] = new Tile(this.getBatch(), 1, 5, 0, false, this);
		this.getTiles()[1] = new Tile(this.getBatch(), 1, 6, 1, true, this);
		this.getTiles()[2] = new Tile(this.getBatch(), 1, 7, 2, false, this);
		this.getTiles()[3] = new Tile(this.getBatch(), 0, 7, 3, false, this);
		setPivotIndex(1);
		updateBounds();
		// Looks for the largest getCol(), starting from what updateBounds left in getExtremes():
		// [0] takes the tile's slot and [1] its getCol(). The strict > keeps the lower slot on a
		// tie.
		for (int i = 0; i < 4; i++) {
			if (this.getTiles()[i].getCol() > this.getExtremes()[1]) {
				this.getExtremes()[0] = i;
				this.getExtremes()[1] = this.getTiles()[i].getCol();
			}
		}
	}

}
