/*
 * One board cell: either ownerless, with a value from 1000 to 10998 and a plain or alternate
 * sprite, or a letter tile owned by a Tetromino whose value picks its alphabet sprite. Its pixel
 * position is derived from col and row with the Layout scales whenever it is built or reset. draw
 * sizes the sprite and places it at that position in the shared SpriteBatch.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.assets.Assets;

import java.util.Random;

public class Tile implements Layout {

    private SpriteBatch batch;

    private Sprite sprite;

    /**
     * null marks an empty cell; Tetromino's movement and isValid treat any owner other than the
     * moving piece as blocking.
     */
    private Tetromino owner;

    private int value;

    private float pixelX;

    private float pixelY;

    private int row;

    private int col;

    private int tier;

    private Boolean locked;

    public Tile(SpriteBatch batch, int col, int row) {
        Random r = new Random();
        // A new Random is made for each tile. nextInt(9999) + 1000 yields 1000 to 10998, outside
        // the 0 to 25 drawn for random letters.
        setValue(r.nextInt(9999) + 1000);
        setOwner(null);
        setSprite(Assets.alphabetSprite);
        setBatch(batch);
        setCol(col);
        setRow(row);
        // Example at scaleX = scaleY = 1: col 1 and row 2 give pixelX = 2 * 31 + 25 = 87 and
        // pixelY = 1 * 31 + 90 = 121.
        setPixelX((row) * 31 * scaleX + (25.0F * scaleX));
        setPixelY((col) * 31 * scaleY + (90.0F * scaleY));
    }

    /**
     * The tetromino must be non-null, because its level's difficulty is read before anything else.
     */
    public Tile(SpriteBatch batch, int col, int row, int tier, Boolean locked, Tetromino tetromino) {
        Random r = new Random();
        setOwner(tetromino);
        setBatch(batch);
        int n;
        // Any difficulty other than "easy" or "medium" uses difficulty + 3. On easy with difficulty 2, n = 3, so
        // about one tile in three copies a level tile's value.
        if (Assets.prefs.getString("difficulty").equals("easy"))
            n = getOwner().getLevel().getDifficulty() + 1;
        else if (Assets.prefs.getString("difficulty").equals("medium"))
            n = getOwner().getLevel().getDifficulty() + 2;
        else
            n = getOwner().getLevel().getDifficulty() + 3;
        // Only when passedTutorial is stored as false and startLevel is 0 does the tile skip the
        // level's letters and draw a plain nextInt(26).
        if (!Assets.prefs.contains("passedTutorial") || Assets.prefs.getBoolean("passedTutorial") || Assets.prefs.getInteger("startLevel") != 0) {
            // n == 0 is tested first because nextInt(0) throws. The copied value comes from one of
            // the first getLetterCount() letters of the word.
            if ((getOwner().getLevel() != null && n == 0) || (getOwner().getLevel() != null && (r.nextInt(n) + 1) == 1))
                setValue(getOwner().getLevel().getLetters().get(r.nextInt(getOwner().getLevel().getLetterCount())).getValue());
            else if (getOwner().getLevel() != null)
                setValue(r.nextInt(26));
        } else
            setValue(r.nextInt(26));
        setCol(col);
        setRow(row);
        setPixelX((row) * 31 * scaleX + (25.0F * scaleX));
        setPixelY((col) * 31 * scaleY + (90.0F * scaleY));
        setTier(tier);
        setLocked(locked);
        // The sprite is chosen last because it depends on the value picked above.
        setSprite(Assets.getAlphabetSprite(getValue()));
    }

    // Ownerless cell drawn with the alternate tile sprite; the flag only selects this constructor
    public Tile(SpriteBatch batch, int col, int row, boolean alternateSprite) {
        Random r = new Random();
        setValue(r.nextInt(9999) + 1000);
        setOwner(null);
        setSprite(Assets.alternateTileSprite);
        setBatch(batch);
        setCol(col);
        setRow(row);
        setPixelX((row) * 31 * scaleX + (25.0F * scaleX));
        setPixelY((col) * 31 * scaleY + (90.0F * scaleY));
    }

    /**
     * delta is not read. Owned tiles are left as they are.
     */
    public void init(float delta) {
        if (getOwner() == null) {
            setSprite(Assets.alphabetSprite);
            setTier(0);
            setLocked(false);
        }
    }

    public void draw(float delta) {
        // At scale 1 the sprite is 30 by 30 on a 31-unit pitch, which leaves a one-unit gap
        // between neighbours.
        getSprite().setSize((31.0F * scaleX) - 1.0F, 30.0F * scaleY);
        getSprite().setPosition(getPixelX(), getPixelY());
        getSprite().draw(getBatch());
    }

    /**
     * Recomputes the pixel position from the new col and row, so a moved tile draws at its new
     * cell. Callers pass the tile's own sprite and value to keep them.
     */
    public void reset(int col, int row, Sprite sprite, Tetromino t, int value) {
        setValue(value);
        setCol(col);
        setRow(row);
        setSprite(sprite);
        setPixelX((row) * 31 * scaleX + (25.0F * scaleX));
        setPixelY((col) * 31 * scaleY + (90.0F * scaleY));
        setOwner(t);
    }

    public void setOwner(Tetromino t) {
        this.owner = t;
    }

    public void setPixelX(float x) {
        this.pixelX = x;
    }

    public void setPixelY(float y) {
        this.pixelY = y;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public Tetromino getOwner() {
        return owner;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public float getPixelX() {
        return pixelX;
    }

    public float getPixelY() {
        return pixelY;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public void setBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

}
