/*
 * Draws one line of text with a BitmapFont at a scaled position and recenters it when its text
 * changes. The GlyphLayout is re-measured with the new text before x is computed, because its
 * width drives the centering. Some labels are centered across the screen, gamePoint labels within
 * a fixed box, and placeText within a span the caller gives. The font colour is set from the
 * stored hex string just before each draw.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Label implements Layout {

    private SpriteBatch batch;
    private BitmapFont font;
    private float x;
    private float y;
    private String text;
    private GlyphLayout layout;
    private String kind;
    private String colorHex;

    /**
     * x and y are given in design units and are scaled to pixels here.
     */
    public Label(SpriteBatch batch, String kind, String text, BitmapFont font, String colorHex, float x, float y) {
        setBatch(batch);
        setKind(kind);
        setX(x*scaleX);
        setY(y*scaleY);
        setFont(font);
        setColorHex(colorHex);
        String level = "level", level_point = "level_point";
        if (getKind() == level || getKind() == level_point) {
            // This grey is only seen until the next draw, which sets the font colour from
            // colorHex.
            getFont().setColor(228f / 255f, 223f / 255f, 223f / 255f, 0.4f);
        }
        setText(text);
        setLayout(new GlyphLayout(getFont(), getText()));
    }

    public String getKind() {
        return this.kind;
    }

    /**
     * setColor acts on the BitmapFont object itself, so setting it on every draw stops labels that
     * share a font from taking each other's colour; Color.valueOf parses the hex string on each
     * call.
     */
    public void draw(float deltaTime) {
        getFont().setColor(Color.valueOf(getColorHex()));
        getFont().draw(getBatch(), getText(),  getX(), getY());
    }

    /**
     * Uses the given x and y rather than the stored ones, wraps at width design units and centers
     * that wrap box across the design screen width, while halign 1 centers each line inside it.
     * With screenWidth 480, scaleX 2, width 300 and x 0, the box is 600 pixels wide and starts at
     * (960 - 600) / 2 = 180.
     */
    public void drawWrapped(float deltaTime, float x, float y, int width, int align) {
        getLayout().width = width * scaleX; // GlyphLayout width serves as the wrap width
        getFont().setColor(Color.valueOf(getColorHex()));
        getFont().draw(getBatch(), getText(), x*scaleX + (((com.evvezo.wordtet.WordTetGame.screenWidth*scaleX) - getLayout().width)/2), y*scaleY, getLayout().width, 1, true);
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public void setLayout(GlyphLayout layout) {
        this.layout = layout;
    }

    public void setBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    /**
     * gamePoint text is centered inside a box 90 design units wide that starts at 120; with scaleX
     * 1 and text 50 pixels wide, x becomes 120 + (90 - 50) / 2 = 140. Other kinds are centered
     * across the full design width.
     */
    public void layoutText(String text) {
        if (getKind() == "gamePoint") {
            setText(text);
            getLayout().setText(getFont(), text);
            setX(scaleX * 120f + ((scaleX * 90f) - getLayout().width)/2);
        }else{
            setText(text);
            getLayout().setText(getFont(), text);
            setX((designWidthPx - getLayout().width) / 2); // reduce half of the scrWidth and half of the wrappedText width
        }
    }

    /**
     * Places the text the same way as layoutText, then stores the new colour for the next draw.
     */
    public void setTextAndColor(String text, String color) {
        if (getKind() == "gamePoint") {
            setText(text);
            getLayout().setText(getFont(), text);
            setX(scaleX * 120f + ((scaleX * 90f) - getLayout().width)/2);
        }else{
            setText(text);
            getLayout().setText(getFont(), text);
            setX((designWidthPx - getLayout().width) / 2); // reduce half of the scrWidth and half of the wrappedText width
        }
        setColorHex(color);
    }

    /**
     * Centers the text within totalWidth design units starting at offsetX; with offset 40, width
     * 200, scaleX 1 and text 60 wide, x = 40 + (200 - 60) / 2 = 110.
     */
    public void placeText(String text, String color, int offsetX, int totalWidth) {
        setText(text);
        setColorHex(color);
        getLayout().setText(getFont(), text);
        setX(offsetX*scaleX + ((totalWidth*scaleX) - getLayout().width)/2);
    }

    public String getText() {
        return this.text;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setText(String s) {
        this.text = s;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setColorHex(String color) {
        this.colorHex = color;
    }

    public String getColorHex() {
        return this.colorHex;
    }

    public SpriteBatch getBatch() {
        return this.batch;
    }

    public BitmapFont getFont() {
        return this.font;
    }

    public GlyphLayout getLayout() {
        return this.layout;
    }
}
