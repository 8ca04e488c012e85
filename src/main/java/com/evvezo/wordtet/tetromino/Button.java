/*
 * Represents one on-screen button as a sprite with a position, a size and a rectangle hit test.
 * Size and position come either from the shared Layout scale factors (the named constructor and
 * setBounds) or as raw pixels (setBoundsRaw). Every draw first moves the sprite to x and y. A
 * button built from a FileHandle loads its own texture, while one built with a SpriteBatch and a
 * name uses the sprite it is given.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Button implements Layout {

    private float x;
    private float y;
    private float width;
    private float height;
    private Sprite sprite;
    private Texture texture;
    private SpriteBatch batch;
    private String name;

    /**
     * This leaves batch null, so use drawWithBatch or call setBatch before draw.
     */
    public Button(FileHandle fileHandle) {
        loadTexture(fileHandle);
    }
    /**
     * The names change, rotate, play and rocketBtn get a tall 80 by 160 design-unit sprite and
     * every other name gets 80 by 80; with scaleX 1.5 and scaleY 2 that is 120 by 320 versus 120
     * by 160 pixels. x and y are taken as pixels, unscaled.
     */
    public Button(SpriteBatch batch, String name, Sprite buttons, float x, float y) {
        this.batch = batch;
        setName(name);
        setSprite(buttons);
        if (getName().equals("change") || getName().equals("rotate") || getName().equals("play") || getName().equals("rocketBtn")) {
            setWidth(80 * scaleX);
            setHeight(scaleY * 160f);
        }else{
            setWidth(80 * scaleX);
            setHeight(80 * scaleY);
        }
        setX(x);
        setY(y);
        getSprite().setSize(getWidth(), getHeight());
    }
    /**
     * Converts width and position from design units to pixels through the Layout scale factors,
     * resizes the sprite to match and returns this for chaining.
     */
    public Button setBounds(float wi, float he, float x, float y) {
        setWidth(wi * scaleX);
        setHeight((he) * scaleX);
        getSprite().setSize(getWidth(), getHeight());
        setX(x * scaleX);
        setY(y * scaleY);
        return this;
    }
    /**
     * The strict comparisons put points on the border outside the button; mx and my must be in the
     * same coordinates as x and y.
     */
    public Boolean contains(int mx, int my) {
        return getX() < mx && mx < (getX() + getWidth()) && getY() < my && my < (getY() + getHeight());
    }

    public String getName() {
        return this.name;
    }
    /**
     * Uses linear filtering for smooth scaling; the sprite covers the whole texture and is flipped
     * vertically.
     */
    public void loadTexture(FileHandle fileHandle) {
        setTexture(new Texture(fileHandle));
        getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setSprite(new Sprite(getTexture(), 0, 0, getTexture().getWidth(), getTexture().getHeight()));
        getSprite().flip(false, true);
    }
    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }
    public void setBatch(SpriteBatch batch) {
        this.batch = batch;
    }
    /**
     * Draws with the given batch instead of the stored one, which suits buttons built from a
     * FileHandle that have no batch.
     */
    public void drawWithBatch(SpriteBatch batch, float alpha) {
        getSprite().setPosition(x, y);
        this.sprite.draw(batch);
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void draw(float alpha) {
        getSprite().setPosition(x, y);
        this.sprite.draw(this.batch);
    }
    public Button setBoundsRaw(float wi, float he, float x, float y) {
        setWidth(wi);
        setHeight(he);
        getSprite().setSize(getWidth(), getHeight());
        setX(x);
        setY(y);
        return this;
    }

    public float getX() {
        return this.x;
    }
    public void setX(float x) {
        this.x = x;
    }
    public float getY() {
        return this.y;
    }
    public void setY(float y) {
        this.y = y;
    }
    public float getWidth() {
        return this.width;
    }
    /**
     * Changing width or height here only moves the hit area; the sprite keeps its size until
     * setBounds or setBoundsRaw runs.
     */
    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return this.height;
    }
    public void setHeight(float height) {
        this.height = height;
    }
    public Sprite getSprite() {
        return this.sprite;
    }
    public Texture getTexture() {
        return this.texture;
    }
}
