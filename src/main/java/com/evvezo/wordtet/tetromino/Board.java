/*
 * Keeps a rows-by-cols grid of Tile objects for the word game and runs the clearing cycle on it.
 * checkMatches, through findMatches, looks for the current Level's word running left-to-right or
 * top-to-bottom across tiles of pieces that have not landed, and also looks for fully occupied
 * rows. A found word sets running with phase 2 and a full row sets phase 1. While running, each
 * handleAction call blinks the affected cells. clearMatches or refillRow then empties those cells,
 * shifts the tiles above them down and adds to the Session scores. The match lists, level and
 * scoreRule are written by findMatches and read by clearMatches, so clearMatches depends on
 * findMatches having run first.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.model.Chapter;
import com.evvezo.wordtet.model.Level;
import com.evvezo.wordtet.model.Session;

import java.util.ArrayList;

public class Board implements Layout {
    /**
     * Word being searched for; it is assigned on each findMatches call and read by clearMatches
     * for its letter count, so it is null until the first check.
     */
    private Level level;
    private Tile[][] grid;
    private SpriteBatch batch;
    private Session state;
    /**
     * Scoring rule from the last findMatches call; its points multiply the word score in
     * clearMatches.
     */
    private Chapter scoreRule;
    /**
     * locked is the blink state flipped by every handleAction call in phases 1 and 2; playSound
     * lets the phase sound play only on the first of those calls.
     */
    private boolean paused, running, locked, playSound;
    private float speed;
    /**
     * phase 0 is idle, 1 clears the completed row activeRow, and 2 clears the cells in
     * cellsToClear.
     */
    private int rows, cols, phase;
    /**
     * Row chosen for a phase 1 clear; it stays null until a full row is found, so phase 1 must not
     * run before that.
     */
    private Integer activeRow;

    /**
     * verticalMatches and horizontalMatches hold the {row, col} of each word's first letter, and
     * cellsToClear holds every {row, col} those words cover. All three are created in findMatches,
     * so they are null before its first call.
     */
    private ArrayList<Integer[]> verticalMatches, horizontalMatches, cellsToClear;

    /**
     * rows and cols are set before the grid is allocated, and batch is set before fillGrid,
     * because both read them through the getters; the board starts idle at phase 0 with speed 0.5.
     */
    public Board(SpriteBatch batch, int rows, int cols, Session state) {
        setBatch(batch);
        setRows(rows);
        setCols(cols);
        setGrid(new Tile[getRows()][getCols()]);
        fillGrid();
        setPaused(false);
        setState(state);
        setRunning(false, 0);
        setSpeed(0.5f);
        setActiveRow(null);
        setLocked(false);
    }

    /**
     * Switches the board into a clearing phase in one step; each call overwrites whatever phase
     * and active row an earlier call set.
     */
    private void configure(boolean running, int phase, int activeRow, float speed, boolean locked, boolean playSound) {
        this.running = running;
        this.phase = phase;
        this.activeRow = activeRow;
        this.speed = speed;
        this.locked = false;
        this.playSound = playSound;
    }

    /**
     * Rebuilds the three match lists from scratch on each call. A start cell must hold a tile of a
     * piece that has not landed and must carry the word's first letter value. The run continuing
     * right or down then fails if any of its cells has a different value or belongs to a landed
     * piece.
     */
    private void findMatches(float alpha, Chapter s, Level w) {
        verticalMatches = new ArrayList<Integer[]>();
        horizontalMatches = new ArrayList<Integer[]>();
        cellsToClear = new ArrayList<Integer[]>();
        Boolean match;
        level = w;
        scoreRule = s;

        for (int currentRowIndex = 0; currentRowIndex < getRows(); currentRowIndex++) {
            for (int currentColIndex = 0; currentColIndex < getCols(); currentColIndex++) {
                // Only tiles that belong to a piece which has not landed can start a word; empty
                // cells and landed pieces are skipped.
                if (getGrid()[currentRowIndex][currentColIndex].getOwner() != null && !(getGrid()[currentRowIndex][currentColIndex].getOwner().isLanded())) {
                    if (getGrid()[currentRowIndex][currentColIndex].getValue() == w.getLetters().get(0).getValue()) {
                        // The bounds check uses getLetterCount() but the loop reads getLetters().size()
                        // cells, so a word must not have more letters than getLetterCount().
                        if ((w.getLetterCount() - 1) + currentColIndex < getCols()) { // if there are enough space for horizontal check
                            match = true;
                            for (int i = 0; i < w.getLetters().size(); i++) {
                                // Cells further along may belong to no piece at all; only a
                                // different value or a landed owner rejects them.
                                if (getGrid()[currentRowIndex][currentColIndex + i].getValue() != w.getLetters().get(i).getValue() || (getGrid()[currentRowIndex][currentColIndex + i].getOwner() != null && getGrid()[currentRowIndex][currentColIndex + i].getOwner().isLanded()))
                                    match = false;
                            }
                            if (match) {
                                // Only the start cell is stored; the expansion below and
                                // clearMatches rebuild the rest of the word from the letter count.
                                Integer[] tuple = {currentRowIndex, currentColIndex};
                                horizontalMatches.add(tuple);
                            }
                        }
                        // Same bound as the horizontal check, applied to rows: with 10 rows and a
                        // 4-letter word, start rows 0 to 6 are checked, since 3 + 6 = 9 < 10 but 3
                        // + 7 = 10 is not.
                        if ((w.getLetterCount() - 1) + currentRowIndex < getRows()) { // if there are enough space for vertical check
                            match = true;
                            for (int i = 0; i < w.getLetters().size(); i++) {
                                if (getGrid()[currentRowIndex + i][currentColIndex].getValue() != w.getLetters().get(i).getValue() || (getGrid()[currentRowIndex + i][currentColIndex].getOwner() != null && getGrid()[currentRowIndex + i][currentColIndex].getOwner().isLanded()))
                                    match = false;
                            }
                            if (match) {
                                Integer[] tuple = {currentRowIndex, currentColIndex};
                                verticalMatches.add(tuple);
                            }
                        }
                    }
                }
            }
        }
        // Any word match starts phase 2 with row 0 as the active row; checkMatches can still
        // replace this with phase 1 if it then finds a full row.
        if (horizontalMatches.size() > 0 || verticalMatches.size() > 0)
            configure(true, 2, 0, 0.3f, false, true);

        // Expands each match into its getLetterCount() cells. A cell in both a horizontal and a
        // vertical match is listed twice, which phase 2 handles by simply replacing it again.
        if (horizontalMatches.size() > 0) {
            for (int i = 0; i < horizontalMatches.size(); i++) {
                for (int k = 0; k < w.getLetterCount(); k++) {
                    Integer[] tuple = {horizontalMatches.get(i)[0], horizontalMatches.get(i)[1] + k};
                    cellsToClear.add(tuple);
                }
            }
        }
        if (verticalMatches.size() > 0) {
            for (int i = 0; i < verticalMatches.size(); i++) {
                for (int k = 0; k < w.getLetterCount(); k++) {
                    Integer[] tuple = {verticalMatches.get(i)[0] + k, verticalMatches.get(i)[1]};
                    cellsToClear.add(tuple);
                }
            }
        }
    }

    /**
     * Gives each cell its own value from 100 upward in row-major order, so on a 3-column board
     * cell [1][2] gets 100 + 3 + 2 = 105 and no two cells start equal.
     */
    public void fillGrid() {
        int count = 0;
        for (int y = 0; y < getRows(); y++) {
            for (int x = 0; x < getCols(); x++) {
                getGrid()[y][x] = new Tile(getBatch(), y, x);
                getGrid()[y][x].setValue(100 + count);
                count++; // distinct placeholder value per cell
            }
        }
    }

    /**
     * Runs the word search, then tests each row: a row counts as complete only if every cell has
     * an owner that has not landed. init(alpha) is applied to every tile along the way. When
     * several rows are complete, the last one scanned (the highest index) becomes the active row.
     * Because configure runs after findMatches, any complete row also replaces a phase 2 set for a
     * word.
     */
    public void checkMatches(float alpha, Chapter s, Level w) {
        findMatches(alpha, s, w);
        for (int y = 0; y < getRows(); y++) {
            boolean flag = true;
            for (int x = 0; x < getCols(); x++) {
                if (getGrid()[y][x].getOwner() == null || (getGrid()[y][x].getOwner() != null && getGrid()[y][x].getOwner().isLanded()))
                    flag = false; // if any one of the row elements are missing, the row is not completed
                getGrid()[y][x].init(alpha);
            }
            if (flag) { // if one of rows is completed
                configure(true, 1, y, 0.3f, false, true);
            }
        }
        getState().selectCurrentChapter();
    }

    /**
     * Drops tiles above a cleared word. A tile that has not landed moves one row down when the
     * cell under it has no owner: reset copies its sprite, owner and value into the lower tile,
     * and an empty Tile takes its place. hv selects 'H' or 'V'; any other char does nothing.
     */
    public void collapse(char hv, Level w, Integer[] tuple) {
        switch (hv) {
            case 'H': // if horizontal match found
                int tmpRow = tuple[0];
                int startingCol = tuple[1];
                // Scanning upward from the cleared row means each tile moves at most once per
                // pass: row r-1 drops into the slot row r just left, so the whole stack above the
                // word shifts down by one.
                while (tmpRow > 0) { // 0 is the highest position
                    for (int m = startingCol; m < startingCol + w.getLetterCount(); m++) {
                        if (getGrid()[tmpRow][m].getOwner() != null && !(getGrid()[tmpRow][m].getOwner().isLanded())) {
                            int tmpMove = (tmpRow + 1);
                            // tmpMove < getRows() keeps the bottom row from moving off the grid,
                            // and an occupied cell below keeps that tile in place.
                            if (tmpMove < getRows() && getGrid()[tmpMove][m].getOwner() == null) { // if next row is free to fill & current is filled
                                getGrid()[tmpMove][m].reset(tmpMove, m, getGrid()[tmpRow][m].getSprite(), getGrid()[tmpRow][m].getOwner(), getGrid()[tmpRow][m].getValue());
                                getGrid()[tmpRow][m] = new Tile(getBatch(), tmpRow, m); //no owner
                            }
                        }
                    }
                    tmpRow--;
                }
                break;
            case 'V':// if vertical match found
                // A vertical word leaves a gap as tall as the word, so the one-row shift is
                // repeated getLetterCount() times; after a 3-letter word is cleared from rows 4 to
                // 6, the tile at row 3 reaches row 6 on the third pass.
                for (int z2 = 0; z2 < w.getLetterCount(); z2++) {
                    // Each pass starts at the lowest cleared row, which is the start row plus the
                    // letter count minus one.
                    int tmpRow2 = tuple[0] + w.getLetterCount() - 1;
                    while (tmpRow2 > 0) {
                        int tmpCol = tuple[1];
                        if (getGrid()[tmpRow2][tmpCol].getOwner() != null && !(getGrid()[tmpRow2][tmpCol].getOwner().isLanded())) {
                            int tmpMove = (tmpRow2 + 1);
                            if (tmpMove < getRows() && getGrid()[tmpMove][tmpCol].getOwner() == null) {
                                getGrid()[tmpMove][tmpCol].reset(tmpMove, tmpCol, getGrid()[tmpRow2][tmpCol].getSprite(), getGrid()[tmpRow2][tmpCol].getOwner(), getGrid()[tmpRow2][tmpCol].getValue());
                                getGrid()[tmpRow2][tmpCol] = new Tile(getBatch(), tmpRow2, tmpCol);
                            }
                        }
                        tmpRow2--;
                    }
                }
                break;
        }
    }

    /**
     * Draws every tile; unlike checkMatches this does not call init on them.
     */
    public void updateTiles(float alpha) {
        for (int y = 0; y < getRows(); y++) {
            for (int x = 0; x < getCols(); x++) {
                getGrid()[y][x].draw(alpha);
            }
        }
    }

    /**
     * Empties the given row, then runs the same upward one-row shift as collapse across all
     * columns, so tiles above the cleared row drop by one. Scoring adds difficulty times 10 to the
     * high score and one to total points; with difficulty 3 that is 30.
     */
    public void refillRow(int row) {
        for (int k = 0; k < getCols(); k++) {
            getGrid()[row][k] = new Tile(getBatch(), row, k);
        }
        int tmpRow = row;
        while (tmpRow > 0) {
            for (int m = 0; m < getCols(); m++) {
                if (getGrid()[tmpRow][m].getOwner() != null && !(getGrid()[tmpRow][m].getOwner().isLanded())) {
                    int tmpMove = (tmpRow + 1);
                    if (tmpMove < getRows() && getGrid()[tmpMove][m].getOwner() == null) { // if next row is free to fill & current is filled
                        getGrid()[tmpMove][m].reset(tmpMove, m, getGrid()[tmpRow][m].getSprite(), getGrid()[tmpRow][m].getOwner(), getGrid()[tmpRow][m].getValue());
                        getGrid()[tmpRow][m] = new Tile(getBatch(), tmpRow, m); //no owner
                    }
                }
            }
            tmpRow--;
        }

        getState().setHighScore(getState().getHighScore() + (getState().getDifficulty() * 10));
        getState().setTotalPoints(getState().getTotalPoints() + 1);
    }
    public void setBatch(SpriteBatch batch) {
        this.batch = batch;
    }
    public void setState(Session state) {this.state = state;}
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
    /**
     * Plays only when the "soundon" preference is true; sfx is looked up by name in Assets.sounds.
     */
    public void playSoundEffect(String sfx, float volume) {if (Assets.prefs.getBoolean("soundon")) {
        Assets.sounds.get(sfx).play(volume);
    }}
    /**
     * Also sets the phase, so setRunning(false, 0) returns the board to idle.
     */
    public void setRunning(boolean running, int phase) {
        this.running = running;
        this.setPhase(phase);
    }
    public void setGrid(Tile[][] grid) {
        this.grid = grid;
    }

    /**
     * Each call while running flips locked and rebuilds the affected cells: locked calls create
     * Tiles with the extra true flag and unlocked calls create plain Tiles, so consecutive calls
     * alternate between the two. The first call of a phase plays its sound and clears playSound so
     * it does not repeat. When not running, the phase is forced back to 0.
     */
    public void handleAction() {
        if (isRunning()) {
            switch (getPhase()) {
                case 1:// execution phase
                    if (isPlaySound()) {playSoundEffect("swipe", 0.7f); setPlaySound(false);}
                    setLocked(!isLocked());
                    for (int a = 0; a < getCols(); a++) {
                        // getActiveRow() is unboxed here, so phase 1 needs activeRow to have been
                        // set by checkMatches finding a full row.
                        if (isLocked()) getGrid()[getActiveRow()][a] = new Tile(getBatch(), getActiveRow(), a, true);
                        else getGrid()[getActiveRow()][a] = new Tile(getBatch(), getActiveRow(), a);
                    }
                    break;
                case 2:// execution phase
                    if (isPlaySound()) {playSoundEffect("solve", 0.7f); setPlaySound(false);}
                    setLocked(!isLocked());
                    for (int k = 0; k < cellsToClear.size(); k++) {
                        if (isLocked())
                            getGrid()[cellsToClear.get(k)[0]][cellsToClear.get(k)[1]] = new Tile(this.batch, cellsToClear.get(k)[0], cellsToClear.get(k)[1], true);
                        else
                            getGrid()[cellsToClear.get(k)[0]][cellsToClear.get(k)[1]] = new Tile(this.batch, cellsToClear.get(k)[0], cellsToClear.get(k)[1]);
                    }
                    break;
            }
        } else setRunning(false, 0);
    }

    public void fillWithTiles(float alpha) {
        for (int row = 0; row < getRows(); row++) {
            for (int col = 0; col < getCols(); col++) {
                getGrid()[row][col] = new Tile(getBatch(), row, col, false);
                getGrid()[row][col].init(alpha);
            }
        }
    }
    public void setRows(int rows) {
        this.rows = rows;
    }
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    /**
     * Must follow findMatches, because the match lists and level are only created there. Each
     * stored word is emptied cell by cell and then collapsed. matchedColCount counts words, not
     * cells, so the score added is difficulty × scoreRule points × words; difficulty 2, 5 points,
     * one horizontal and one vertical word adds 20. Only the two match lists are cleared at the
     * end; cellsToClear is left for the next findMatches to replace.
     */
    public void clearMatches() {
        int matchedColCount = (horizontalMatches.size() + verticalMatches.size());
        if (horizontalMatches.size() > 0) {
            for (int k = 0; k < horizontalMatches.size(); k++) {
                for (int z = 0; z < level.getLetterCount(); z++) {
                    getGrid()[horizontalMatches.get(k)[0]][horizontalMatches.get(k)[1] + z] = new Tile(this.batch, horizontalMatches.get(k)[0], horizontalMatches.get(k)[1] + z);
                }
                // Collapse runs after each word is emptied and before the next word is processed,
                // so later words are cleared at the start positions recorded before any tiles
                // moved.
                collapse('H', this.level, horizontalMatches.get(k));
            }
        }
        if (verticalMatches.size() > 0) {
            for (int k2 = 0; k2 < verticalMatches.size(); k2++) {
                for (int z2 = 0; z2 < level.getLetterCount(); z2++) {
                    getGrid()[verticalMatches.get(k2)[0] + z2][verticalMatches.get(k2)[1]] = new Tile(this.batch, verticalMatches.get(k2)[0] + z2, verticalMatches.get(k2)[1]);
                }
                collapse('V', this.level, verticalMatches.get(k2));
            }
        }
        // check if new word created and add to score
        if (matchedColCount > 0) {
            getState().setHighScore(getState().getHighScore() + ((getState().getDifficulty() * this.scoreRule.getPoints()) * matchedColCount));
            // Any match marks the level completed and adds exactly one chapter point, however many
            // words were found.
            level.setCompleted(true);
            getState().setChapterPoints(getState().getChapterPoints() + 1);
        }
        this.verticalMatches.clear();
        this.horizontalMatches.clear();
    }

    public void setSpeed(float f) {
        this.speed = f;
    }
    public void setCols(int cols) {
        this.cols = cols;
    }
    public void setPlaySound(boolean b) {this.playSound = b;}
    public int getRows() {
        return this.rows;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }
    public int getCols() {
        return this.cols;
    }
    public Tile[][] getGrid() { return this.grid; }
    public SpriteBatch getBatch() {
        return this.batch;
    }
    public Session getState() {
        return this.state;
    }
    public boolean isRunning() {
        return this.running;
    }
    public int getPhase() {
        return this.phase;
    }
    public float getSpeed() {
        return this.speed;
    }
    public Integer getActiveRow() {
        return this.activeRow;
    }
    public boolean isLocked() {
        return this.locked;
    }
    public boolean isPlaySound() {
        return this.playSound;
    }
    /**
     * Returns the level from the most recent findMatches, or null before the first one.
     */
    public Level getWord() {
        return this.level;
    }
    public void setActiveRow(Integer row) {
        this.activeRow = row;
    }
}
