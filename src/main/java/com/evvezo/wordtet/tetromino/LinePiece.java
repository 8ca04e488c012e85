/*
 * A straight four-tile piece that spawns as a line along one col and turns a quarter at a time
 * around one of its middle tiles. Rotation takes two calls in order: isValid fills the inherited
 * cells buffer with the turned and, if needed, shifted positions and checks them against the
 * board, then rotate moves the tiles there, blanks their old cells, writes them back through
 * lockToBoard and advances the pivot, the reversed and mirrored flags and the rotation state. Grid
 * cells are addressed as [col][row], with col bounded by getRows() and row by getCols().
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.model.Level;

public class LinePiece extends Tetromino {

    /**
     * Cycles 0, 1, 2, 3 and back to 0 in rotate, and decides which of tiles 1 and 2 becomes the
     * next pivot.
     */
    private int rotationState;

    public LinePiece(SpriteBatch batch, Board board, char character, Level level) {
        super(batch, board, character, level);
        // spawn runs after super, so the Tile constructors, which read getOwner().getLevel(), find
        // the level already set.
        spawn();
    }

    public void spawn() {
        // Tiles sit at col 1, rows 5 to 8, with tiers 0 to 3; only tile 2, the starting pivot, is
        // built with locked true. spawn does not put them into the board grid.
        getTiles()[0] = new Tile(getBatch(), 1, 5, 0, false, this);
        getTiles()[1] = new Tile(getBatch(), 1, 6, 1, false, this);
        getTiles()[2] = new Tile(getBatch(), 1, 7, 2, true, this);
        getTiles()[3] = new Tile(getBatch(), 1, 8, 3, false, this);
        setPivotIndex(2);
        mirrored = false;
        reversed = false;
        setRotationState(0);
        updateBounds();
        // extremes keeps a running maximum and starts at {0, 0} from the Tetromino constructor, so
        // with all four tiles at col 1 the first tile wins and extremes becomes {0, 1}.
        for (int i = 0; i < 4; i++)
            if (getTiles()[i].getCol() > getExtremes()[1]) {
                getExtremes()[0] = i;
                getExtremes()[1] = getTiles()[i].getCol();
            }
    }

    // Moves the tiles to the positions computed by isValid() and advances the rotation state
    @Override
    public void rotate() {
        // This needs a preceding isValid() that returned true. cells is null before the
        // first call and stale after a false result. Each old cell, the pivot's included, is
        // replaced by an empty Tile after its tile moves, so lockToBoard then writes the tiles
        // back.
        for (int i = 0; i < 4; i++) {
            int x = getTiles()[i].getCol();
            int y = getTiles()[i].getRow();
            getTiles()[i].reset(cells[i][0], cells[i][1], getTiles()[i].getSprite(), this, getTiles()[i].getValue());
            getBoard().getGrid()[x][y] = new Tile(getBatch(), x, y);
        }
        // lockToBoard writes the tiles only while the landed flag is set.
        lockToBoard(0);
        // The pivot alternates 1, 2, 1, 2 across states 0 to 3; reversed flips on three of the
        // four turns, and mirrored flips only on the turn out of state 2. Example: from spawn
        // (state 0, pivot 2), one turn gives state 1, pivot 1 and reversed true.
        switch (getRotationState()) {
            case 0:
                setPivotIndex(1);
                reversed = !reversed;
                setRotationState(1);
                break;
            case 1:
                setPivotIndex(2);
                reversed = !reversed;
                setRotationState(2);
                break;
            case 2:
                setPivotIndex(1);
                mirrored = !mirrored;
                setRotationState(3);
                break;
            case 3:
                setPivotIndex(2);
                reversed = !reversed;
                setRotationState(0);
                break;
        }
    }

    // Computes the rotated cell positions around the pivot, shifting the whole piece back
    // inside the board when a cell would leave it, and reports whether they are free
    @Override
    public Boolean isValid() {
        xOffsetLeft = 0;
        xOffsetRight = 0;
        yOffsetDown = 0;
        yOffsetUp = 0;
        // cells starts as a copy of the current positions, so the pivot's entry changes only
        // through the whole-piece shifts below.
        cells = new int[4][2];
        for (int i = 0; i < 4; i++) {
            cells[i][0] = getTiles()[i].getCol();
            cells[i][1] = getTiles()[i].getRow();
        }
        // Each non-pivot tile at offset (dc, dr) from the pivot goes to offset (dr, -dc). Tiles
        // more than 2 from the pivot, or off both its col and its row, keep their copied
        // positions.
        for (int i = 0; i < 4; i++) {
            if (i != getPivotIndex()) {
                if (getTiles()[i].getCol() == getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() < getTiles()[getPivotIndex()].getRow()) {
                    if (getTiles()[getPivotIndex()].getRow() - getTiles()[i].getRow() == 2) {
                        // The edge tests use the tile's current col and row, not the shifted
                        // cells, and shiftRight raises every cell's col by 1. A tile at col 1 gets
                        // one shift and a tile at col 0 gets two, so in both cases its new col,
                        // col + shifts - 2, lands on 0.
                        if (getTiles()[i].getCol() - 2 < 0) {
                            shiftRight(cells);
                            if (getTiles()[i].getCol() - 1 < 0) {
                                shiftRight(cells);
                            }
                        }
                        // The row bound is getCols() - 1, because row is the second grid index.
                        if (getTiles()[i].getRow() + 2 > getBoard().getCols() - 1) {
                            shiftUp(cells);
                            if (getTiles()[i].getRow() + 1 > getBoard().getCols() - 1) {
                                shiftUp(cells);
                            }
                        }
                        // Spawn trace with getCols() of at least 9: pivot tile 2 is at (1, 7), and
                        // tile 0 at (1, 5) triggers one shiftRight. After all four tiles, cells
                        // holds (0, 7), (1, 7), (2, 7) and (3, 7), a line along cols 0 to 3 at row
                        // 7.
                        cells[i][0] -= 2;
                        cells[i][1] += 2;
                    } else if (getTiles()[getPivotIndex()].getRow() - getTiles()[i].getRow() == 1) {
                        if (getTiles()[i].getCol() - 1 < 0) {
                            shiftRight(cells);
                        }
                        if (getTiles()[i].getRow() + 1 > getBoard().getCols() - 1) {
                            shiftUp(cells);
                        }
                        cells[i][0] -= 1;
                        cells[i][1] += 1;
                    }
                } else if ((getTiles()[i].getCol() == getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() > getTiles()[getPivotIndex()].getRow())) {
                    if (getTiles()[getPivotIndex()].getRow() - getTiles()[i].getRow() == -2) {
                        if (getTiles()[i].getCol() + 2 > getBoard().getRows() - 1) {
                            shiftLeft(cells);
                            if (getTiles()[i].getCol() + 1 > getBoard().getRows() - 1) {
                                shiftLeft(cells);
                            }
                        }
                        if (getTiles()[i].getRow() - 2 < 0) {
                            shiftDown(cells);
                            if (getTiles()[i].getRow() - 1 < 0) {
                                shiftDown(cells);
                            }
                        }
                        cells[i][0] += 2;
                        cells[i][1] -= 2;
                    } else if (getTiles()[getPivotIndex()].getRow() - getTiles()[i].getRow() == -1) {
                        if (getTiles()[i].getCol() + 1 > getBoard().getRows() - 1) {
                            shiftLeft(cells);
                        }
                        if (getTiles()[i].getRow() - 1 < 0) {
                            shiftDown(cells);
                        }
                        cells[i][0] += 1;
                        cells[i][1] -= 1;
                    }
                } else if (getTiles()[i].getCol() < getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() == getTiles()[getPivotIndex()].getRow()) {
                    if (getTiles()[getPivotIndex()].getCol() - getTiles()[i].getCol() == 2) {
                        if (getTiles()[i].getCol() + 2 > getBoard().getRows() - 1) {
                            shiftLeft(cells);
                            if (getTiles()[i].getCol() + 1 > getBoard().getRows() - 1) {
                                shiftLeft(cells);
                            }
                        }
                        if (getTiles()[i].getRow() + 2 > getBoard().getCols() - 1) {
                            shiftUp(cells);
                            if (getTiles()[i].getRow() + 1 > getBoard().getCols() - 1) {
                                shiftUp(cells);
                            }
                        }
                        cells[i][0] += 2;
                        cells[i][1] += 2;
                    } else if (getTiles()[getPivotIndex()].getCol() - getTiles()[i].getCol() == 1) {
                        if (getTiles()[i].getCol() + 1 > getBoard().getRows() - 1) {
                            shiftLeft(cells);
                        }
                        if (getTiles()[i].getRow() + 1 > getBoard().getCols() - 1) {
                            shiftUp(cells);
                        }
                        cells[i][0] += 1;
                        cells[i][1] += 1;
                    }
                } else if (getTiles()[i].getCol() > getTiles()[getPivotIndex()].getCol() && getTiles()[i].getRow() == getTiles()[getPivotIndex()].getRow()) {
                    if (getTiles()[getPivotIndex()].getCol() - getTiles()[i].getCol() == -2) {
                        if (getTiles()[i].getCol() - 2 < 0) {
                            shiftRight(cells);
                            if (getTiles()[i].getCol() - 1 < 0) {
                                shiftRight(cells);
                            }
                        }
                        if (getTiles()[i].getRow() - 2 < 0) {
                            shiftDown(cells);
                            if (getTiles()[i].getRow() - 1 < 0) {
                                shiftDown(cells);
                            }
                        }
                        cells[i][0] -= 2;
                        cells[i][1] -= 2;
                    } else if (getTiles()[getPivotIndex()].getCol() - getTiles()[i].getCol() == -1) {
                        if (getTiles()[i].getCol() - 1 < 0) {
                            shiftRight(cells);
                        }
                        if (getTiles()[i].getRow() - 1 < 0) {
                            shiftDown(cells);
                        }
                        cells[i][0] -= 1;
                        cells[i][1] -= 1;
                    }
                }
            }
        }
        // Rejects any col outside 0..getRows() - 1, any row outside 0..getCols() - 1, or a cell
        // held by another piece. cells stays filled even when false is returned.
        for (int i = 0; i < 4; i++)
            if (cells[i][0] > getBoard().getRows() - 1 || cells[i][0] < 0)
                return false;
            else if (cells[i][1] > getBoard().getCols() - 1 || cells[i][1] < 0)
                return false;
            else if ((getBoard().getGrid()[cells[i][0]][cells[i][1]].getOwner() != null && getBoard().getGrid()[cells[i][0]][cells[i][1]].getOwner() != this))
                return false;
        // Reached only when all four cells are in bounds and each is free or held by this piece.
        return true;
    }

    public void setRotationState(int rotationState) {
        this.rotationState = rotationState;
    }

    public int getRotationState() {
        return this.rotationState;
    }
}
