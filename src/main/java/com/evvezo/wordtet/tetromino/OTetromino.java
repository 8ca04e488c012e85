/*
 * Defines a 2x2 square piece whose turn only cycles its four blocks through the square's cells.
 * isValid fills the inherited cells array with that cycle and always returns true, and rotate
 * resets each block to its entry and calls lockToBoard without clearing any grid cell, since the
 * square covers the same four cells.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.model.Level;

public class OTetromino extends Tetromino {
	public OTetromino(SpriteBatch batch, Board board, char character, Level level) {
		super(batch, board, character, level);
		resetBlocks();
	}

	@Override
	public void rotate() {
		int row, col;
		for (int i = 0; i < 4; i++) {
			row = this.getTiles()[i].getCol();
			col = this.getTiles()[i].getRow();
			this.getTiles()[i].reset(cells[i][0], cells[i][1], this.getTiles()[i].getSprite(), this, this.getTiles()[i].getValue());
		}
		// The blocks are written into the cells they moved to.
		this.lockToBoard(0);
	}

	@Override
	public Boolean isValid() {
		// The square keeps its shape; its blocks only trade places
		this.cells = new int[4][2];
		// Slot 0 takes slot 1's cell, 1 takes 3's, 3 takes 2's and 2 takes 0's; from the starting
		// layout this walks each block one step round the square.
		cells[0][0] = this.getTiles()[1].getCol();
		cells[0][1] = this.getTiles()[1].getRow();
		cells[1][0] = this.getTiles()[3].getCol();
		cells[1][1] = this.getTiles()[3].getRow();
		cells[2][0] = this.getTiles()[0].getCol();
		cells[2][1] = this.getTiles()[0].getRow();
		cells[3][0] = this.getTiles()[2].getCol();
		cells[3][1] = this.getTiles()[2].getRow();
		return true;
	}

	public void resetBlocks() {
		this.getTiles()[0] = new Tile(this.getBatch(), 0, 5, 0, true, this);
		this.getTiles()[1] = new Tile(this.getBatch(), 0, 6, 1, false, this);
		this.getTiles()[2] = new Tile(this.getBatch(), 1, 5, 2, false, this);
		this.getTiles()[3] = new Tile(this.getBatch(), 1, 6, 3, false, this);
		setPivotIndex(0);
		updateBounds();
		for (int i = 0; i < 4; i++) {
			if (this.getTiles()[i].getCol() > this.getExtremes()[1]) {
				this.getExtremes()[0] = i;
				this.getExtremes()[1] = this.getTiles()[i].getCol();
			}
		}
	}

}
