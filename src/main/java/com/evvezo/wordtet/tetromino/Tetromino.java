/*
 * An abstract four-tile piece that moves over a shared Board grid addressed [col][row], where col
 * runs 0 to getRows() - 1 and row runs 0 to getCols() - 1. moveDown, moveRight and moveLeft check
 * that every target cell is free or held by this piece, shift the four tiles and replace the cells
 * they left with ownerless Tiles. Only lockToBoard writes the tiles into the grid, and only while
 * the landed flag is set. Subclasses supply rotation through isValid and rotate, sharing the
 * public cells buffer, the shift helpers and the offset and flag fields.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.model.Level;

import java.util.Arrays;

public abstract class Tetromino implements Layout {

    private Board board;

    private SpriteBatch batch;

    private Tile[] tiles;

    /**
     * Two entries: [0] is the index of the tile with the greatest col seen so far, and [1] is that
     * col.
     */
    private int[] extremes;

    /**
     * Set by land(). moveDown and lockToBoard act only while it is true, and a moveDown that
     * cannot move clears it.
     */
    private Boolean landed;

    private char letter;

    private Level level;

    /**
     * maxX and minX bound the tiles' cols, and maxY and minY bound their rows; all four are
     * refreshed by updateBounds.
     */
    private int maxX;

    private int minX;

    private int maxY;

    private int minY;

    /**
     * Index into tiles of the tile that rotation turns around.
     */
    private int pivotIndex;

    /**
     * Scratch positions for a pending rotation, one {col, row} pair per tile, filled by a
     * subclass's isValid and read by its rotate.
     */
    public int[][] cells;

    public int xOffsetLeft;

    public int xOffsetRight;

    public int yOffsetDown;

    public int yOffsetUp;

    /**
     * Set and toggled by subclasses on rotation; nothing in this class reads them.
     */
    public boolean reversed;

    public boolean mirrored;

    /**
     * tiles starts as four nulls, so a subclass must fill it before any method that reads
     * getTiles() runs; extremes starts as {0, 0}.
     */
    public Tetromino(SpriteBatch batch, Board board, char letter, Level level) {
        setBatch(batch);
        setBoard(board);
        setTiles(new Tile[4]);
        setLevel(level);
        setLanded(false);
        setLetter(letter);
        setExtremes(new int[2]);
    }

    public abstract void rotate();

    public abstract Boolean isValid();

    public void setLetter(char letter) {
        this.letter = letter;
    }

    /**
     * delta is not read. Each tile is stored at grid[col][row], the cell its own col and row name.
     * extremes is then raised if any tile's col passes the stored maximum, and it is never
     * lowered.
     */
    public void lockToBoard(float delta) {
        if (isLanded()) {
            getBoard().getGrid()[getTiles()[0].getCol()][getTiles()[0].getRow()] = getTiles()[0];
            getBoard().getGrid()[getTiles()[1].getCol()][getTiles()[1].getRow()] = getTiles()[1];
            getBoard().getGrid()[getTiles()[2].getCol()][getTiles()[2].getRow()] = getTiles()[2];
            getBoard().getGrid()[getTiles()[3].getCol()][getTiles()[3].getRow()] = getTiles()[3];
            for (int i = 0; i < 4; i++) {
                if (getTiles()[i].getCol() > getExtremes()[1]) {
                    getExtremes()[0] = i;
                    getExtremes()[1] = getTiles()[i].getCol();
                }
            }
        }
    }

    public void setPivotIndex(int index) {
        this.pivotIndex = index;
    }

    /**
     * temp holds the old values so that each write reads an unchanged source. Values [a, b, c, d]
     * become [d, a, b, c], and each sprite is looked up again to match its new value.
     */
    public void rotateValues() {
        int[] temp = new int[4];
        for (int i = 0; i < 4; i++)
            temp[i] = getTiles()[i].getValue();
        getTiles()[0].setValue(temp[3]);
        getTiles()[0].setSprite(Assets.getAlphabetSprite(temp[3]));
        getTiles()[1].setValue(temp[0]);
        getTiles()[1].setSprite(Assets.getAlphabetSprite(temp[0]));
        getTiles()[2].setValue(temp[1]);
        getTiles()[2].setSprite(Assets.getAlphabetSprite(temp[1]));
        getTiles()[3].setValue(temp[2]);
        getTiles()[3].setSprite(Assets.getAlphabetSprite(temp[2]));
    }


    public void setBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public void setLanded(Boolean landed) {
        this.landed = landed;
    }

    public void setExtremes(int[] extremes) {
        this.extremes = extremes;
    }

    public void setTiles(Tile[] tiles) {
        this.tiles = tiles;
    }

    /**
     * The shift helpers move all four {col, row} pairs of a cells-style array by one. shiftLeft
     * and shiftRight change the col by -1 and +1, and shiftDown and shiftUp change the row by +1
     * and -1. No bounds are checked.
     */
    public void shiftLeft(int[][] block) {
        block[0][0] -= 1;
        block[1][0] -= 1;
        block[2][0] -= 1;
        block[3][0] -= 1;
    }

    public void shiftRight(int[][] block) {
        block[0][0] += 1;
        block[1][0] += 1;
        block[2][0] += 1;
        block[3][0] += 1;
    }

    public void shiftDown(int[][] block) {
        block[0][1] += 1;
        block[1][1] += 1;
        block[2][1] += 1;
        block[3][1] += 1;
    }

    public void shiftUp(int[][] block) {
        block[0][1] -= 1;
        block[1][1] -= 1;
        block[2][1] -= 1;
        block[3][1] -= 1;
    }

    /**
     * Adds 1 to every tile's col when landed is set, there is room, and each target cell is free
     * or this piece's; otherwise it clears landed.
     */
    public void moveDown() {
        updateBounds();
        // The bound test comes before the grid reads, so the && chain stops before indexing col +
        // 1 past the last grid col. A cell blocks only when another piece owns it, which lets
        // tiles move into cells still held by their own piece.
        if (isLanded() &&
                getMaxX() + 1 <= getBoard().getRows() - 1 &&
                !(getBoard().getGrid()[getTiles()[0].getCol() + 1][getTiles()[0].getRow()].getOwner() != null &&
                        getBoard().getGrid()[getTiles()[0].getCol() + 1][getTiles()[0].getRow()].getOwner() != this) &&
                !(getBoard().getGrid()[getTiles()[1].getCol() + 1][getTiles()[1].getRow()].getOwner() != null &&
                        getBoard().getGrid()[getTiles()[1].getCol() + 1][getTiles()[1].getRow()].getOwner() != this) &&
                !(getBoard().getGrid()[getTiles()[2].getCol() + 1][getTiles()[2].getRow()].getOwner() != null &&
                        getBoard().getGrid()[getTiles()[2].getCol() + 1][getTiles()[2].getRow()].getOwner() != this) &&
                !(getBoard().getGrid()[getTiles()[3].getCol() + 1][getTiles()[3].getRow()].getOwner() != null &&
                        getBoard().getGrid()[getTiles()[3].getCol() + 1][getTiles()[3].getRow()].getOwner() != this)) {
            // Old positions are saved before reset changes the tiles, since the old cells are
            // blanked afterwards. The tiles are not written into their new cells here.
            int[][] pos = new int[4][2];
            pos[0][0] = getTiles()[0].getCol();
            pos[0][1] = getTiles()[0].getRow();
            pos[1][0] = getTiles()[1].getCol();
            pos[1][1] = getTiles()[1].getRow();
            pos[2][0] = getTiles()[2].getCol();
            pos[2][1] = getTiles()[2].getRow();
            pos[3][0] = getTiles()[3].getCol();
            pos[3][1] = getTiles()[3].getRow();
            getTiles()[0].reset(getTiles()[0].getCol() + 1, getTiles()[0].getRow(), getTiles()[0].getSprite(), this, getTiles()[0].getValue());
            getTiles()[1].reset(getTiles()[1].getCol() + 1, getTiles()[1].getRow(), getTiles()[1].getSprite(), this, getTiles()[1].getValue());
            getTiles()[2].reset(getTiles()[2].getCol() + 1, getTiles()[2].getRow(), getTiles()[2].getSprite(), this, getTiles()[2].getValue());
            getTiles()[3].reset(getTiles()[3].getCol() + 1, getTiles()[3].getRow(), getTiles()[3].getSprite(), this, getTiles()[3].getValue());
            getBoard().getGrid()[pos[0][0]][pos[0][1]] = new Tile(getBatch(), pos[0][0], pos[0][1]);
            getBoard().getGrid()[pos[1][0]][pos[1][1]] = new Tile(getBatch(), pos[1][0], pos[1][1]);
            getBoard().getGrid()[pos[2][0]][pos[2][1]] = new Tile(getBatch(), pos[2][0], pos[2][1]);
            getBoard().getGrid()[pos[3][0]][pos[3][1]] = new Tile(getBatch(), pos[3][0], pos[3][1]);
        } else {
            // A false landed flag also reaches this branch, so the flag stays false until land()
            // is called.
            setLanded(false);
        }
        updateBounds();
    }

    /**
     * Adds 1 to each tile's row when getMaxY() is below the last row index, getCols() - 1, and
     * every target cell is free or this piece's. The bound test runs first, so row + 1 is never
     * indexed past the grid. Unlike moveDown, it ignores the landed flag and does nothing on
     * failure.
     */
    public void moveRight() {
        updateBounds();
        if (getMaxY() < getBoard().getCols() - 1 &&
                (getBoard().getGrid()[getTiles()[0].getCol()][getTiles()[0].getRow() + 1].getOwner() == null ||
                        getBoard().getGrid()[getTiles()[0].getCol()][getTiles()[0].getRow() + 1].getOwner() == this) &&
                (getBoard().getGrid()[getTiles()[1].getCol()][getTiles()[1].getRow() + 1].getOwner() == null ||
                        getBoard().getGrid()[getTiles()[1].getCol()][getTiles()[1].getRow() + 1].getOwner() == this) &&
                (getBoard().getGrid()[getTiles()[2].getCol()][getTiles()[2].getRow() + 1].getOwner() == null ||
                        getBoard().getGrid()[getTiles()[2].getCol()][getTiles()[2].getRow() + 1].getOwner() == this) &&
                (getBoard().getGrid()[getTiles()[3].getCol()][getTiles()[3].getRow() + 1].getOwner() == null ||
                        getBoard().getGrid()[getTiles()[3].getCol()][getTiles()[3].getRow() + 1].getOwner() == this)) {
            getTiles()[0].reset(getTiles()[0].getCol(), getTiles()[0].getRow() + 1, getTiles()[0].getSprite(), this, getTiles()[0].getValue());
            getTiles()[1].reset(getTiles()[1].getCol(), getTiles()[1].getRow() + 1, getTiles()[1].getSprite(), this, getTiles()[1].getValue());
            getTiles()[2].reset(getTiles()[2].getCol(), getTiles()[2].getRow() + 1, getTiles()[2].getSprite(), this, getTiles()[2].getValue());
            getTiles()[3].reset(getTiles()[3].getCol(), getTiles()[3].getRow() + 1, getTiles()[3].getSprite(), this, getTiles()[3].getValue());
            // Each old cell is recovered as row - 1, because reset has already moved the tile.
            getBoard().getGrid()[getTiles()[0].getCol()][getTiles()[0].getRow() - 1] = new Tile(getBatch(), getTiles()[0].getCol(), getTiles()[0].getRow() - 1);
            getBoard().getGrid()[getTiles()[1].getCol()][getTiles()[1].getRow() - 1] = new Tile(getBatch(), getTiles()[1].getCol(), getTiles()[1].getRow() - 1);
            getBoard().getGrid()[getTiles()[2].getCol()][getTiles()[2].getRow() - 1] = new Tile(getBatch(), getTiles()[2].getCol(), getTiles()[2].getRow() - 1);
            getBoard().getGrid()[getTiles()[3].getCol()][getTiles()[3].getRow() - 1] = new Tile(getBatch(), getTiles()[3].getCol(), getTiles()[3].getRow() - 1);
        }
        updateBounds();
    }

    /**
     * Mirror of moveRight: getMinY() > 0 guards row - 1, the tiles go to row - 1, and the cells at
     * row + 1 of their new spot are blanked.
     */
    public void moveLeft() {
        updateBounds();
        if (getMinY() > 0 && (getBoard().getGrid()[getTiles()[0].getCol()][getTiles()[0].getRow() - 1].getOwner() == null ||
                getBoard().getGrid()[getTiles()[0].getCol()][getTiles()[0].getRow() - 1].getOwner() == this) &&
                (getBoard().getGrid()[getTiles()[1].getCol()][getTiles()[1].getRow() - 1].getOwner() == null ||
                        getBoard().getGrid()[getTiles()[1].getCol()][getTiles()[1].getRow() - 1].getOwner() == this) &&
                (getBoard().getGrid()[getTiles()[2].getCol()][getTiles()[2].getRow() - 1].getOwner() == null ||
                        getBoard().getGrid()[getTiles()[2].getCol()][getTiles()[2].getRow() - 1].getOwner() == this) &&
                (getBoard().getGrid()[getTiles()[3].getCol()][getTiles()[3].getRow() - 1].getOwner() == null ||
                        getBoard().getGrid()[getTiles()[3].getCol()][getTiles()[3].getRow() - 1].getOwner() == this)) {
            getTiles()[0].reset(getTiles()[0].getCol(), getTiles()[0].getRow() - 1, getTiles()[0].getSprite(), this, getTiles()[0].getValue());
            getTiles()[1].reset(getTiles()[1].getCol(), getTiles()[1].getRow() - 1, getTiles()[1].getSprite(), this, getTiles()[1].getValue());
            getTiles()[2].reset(getTiles()[2].getCol(), getTiles()[2].getRow() - 1, getTiles()[2].getSprite(), this, getTiles()[2].getValue());
            getTiles()[3].reset(getTiles()[3].getCol(), getTiles()[3].getRow() - 1, getTiles()[3].getSprite(), this, getTiles()[3].getValue());
            getBoard().getGrid()[getTiles()[0].getCol()][getTiles()[0].getRow() + 1] = new Tile(getBatch(), getTiles()[0].getCol(), getTiles()[0].getRow() + 1);
            getBoard().getGrid()[getTiles()[1].getCol()][getTiles()[1].getRow() + 1] = new Tile(getBatch(), getTiles()[1].getCol(), getTiles()[1].getRow() + 1);
            getBoard().getGrid()[getTiles()[2].getCol()][getTiles()[2].getRow() + 1] = new Tile(getBatch(), getTiles()[2].getCol(), getTiles()[2].getRow() + 1);
            getBoard().getGrid()[getTiles()[3].getCol()][getTiles()[3].getRow() + 1] = new Tile(getBatch(), getTiles()[3].getCol(), getTiles()[3].getRow() + 1);
        }
        updateBounds();
    }

    /**
     * Copies cols and rows into separate arrays and sorts them, so index 0 is the minimum and
     * index 3 the maximum. Example: cols {1, 1, 1, 1} and rows {5, 6, 7, 8} give minX = maxX = 1,
     * minY = 5 and maxY = 8.
     */
    public void updateBounds() {
        int[] xPositions = new int[4];
        int[] yPositions = new int[4];
        for (int i = 0; i < 4; i++) {
            xPositions[i] = getTiles()[i].getCol();
            yPositions[i] = getTiles()[i].getRow();
        }
        Arrays.sort(xPositions);
        Arrays.sort(yPositions);
        setMinX(xPositions[0]);
        setMinY(yPositions[0]);
        setMaxX(xPositions[xPositions.length - 1]);
        setMaxY(yPositions[yPositions.length - 1]);
    }

    public void setMinX(int i) {
        this.minX = i;
    }

    public void setMaxX(int i) {
        this.maxX = i;
    }

    public void setMinY(int i) {
        this.minY = i;
    }

    public void setMaxY(int i) {
        this.maxY = i;
    }

    public Boolean isLanded() {
        return this.landed;
    }

    public void land() {
        setLanded(true);
    }

    public char getLetter() {
        return letter;
    }

    public Tile[] getTiles() {
        return this.tiles;
    }

    public Board getBoard() {
        return this.board;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public int[] getExtremes() {
        return this.extremes;
    }

    public int getPivotIndex() {
        return pivotIndex;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getMinY() {
        return minY;
    }

    public Level getLevel() {
        return level;
    }

}
