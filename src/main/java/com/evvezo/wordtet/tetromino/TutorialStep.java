/*
 * Holds one tutorial panel: a background sprite, wrapped text centred on it and a "next" button,
 * all placed from design coordinates multiplied by the GameScreen scale factors. The full
 * constructor scales position and size, then builds the sprite, label and button from those
 * values. The short constructor keeps only a text label in Assets.font32. Each frame, render
 * redraws the sprite, re-lays the button by step id and draws the text and button. onTouch swaps
 * in the pressed button image, and checkTouch reports a hit or restores the idle image.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.game.GameScreen;

public class TutorialStep implements Layout {
	private float posX;
	private float posY;
	private float marginX;
	private float marginY;
	private float width;
	private float height;
	private float offsetX;
	private float offsetY;
	private String stepId;
	private String text;
	private SpriteBatch batch;
	private Sprite sprite;
	private Button button;
	private Label label;

	public TutorialStep(SpriteBatch batch, String stepId, float posX,
			float posY, float marginX, float marginY, Sprite sprite,
			String text, BitmapFont font, boolean flag) {
		this.setBatch(batch);
		this.setStepId(stepId);
		this.setOffsetX(posX);
		this.setOffsetY(posY);
		this.setMarginX(marginX);
		this.setMarginY(marginY);
		// X is scaled by scaleX and Y by scaleY, but setSize scales both width and height by
		// scaleX, so the panel keeps its design aspect ratio.
		this.setPosition(posX, posY);
		this.setSize(marginX, marginY);
		// initSprite, createLabel and createButton read the scaled posX, posY, width and height,
		// so position and size must be set before them.
		this.setText(text);
		this.initSprite(sprite);
		this.createLabel(font);
		this.createButton();
	}

	// Step without sprite and button
	public TutorialStep(SpriteBatch batch, String stepId, float posX,
			float posY, float marginX, float marginY, String text) {
		// Sprite and button stay null here. render, drawAt, onTouch and checkTouch dereference
		// them, so only steps built by the full constructor can use those methods.
		this.setBatch(batch);
		this.setStepId(stepId);
		this.setOffsetX(posX);
		this.setOffsetY(posY);
		this.setMarginX(marginX);
		this.setMarginY(marginY);
		this.setPosition(posX, posY);
		this.setSize(marginX, marginY);
		this.setText(text);
		this.createDefaultLabel();
	}

	public Sprite getSprite(){
	 return this.sprite;
	 } 

	public void render(float fpsDelta) {

		// Position and size are applied again each frame. layoutLabel then moves the button, and
		// the button is drawn last so it sits over the text.
		this.getSprite().setPosition(this.getPosX(), this.getPosY());
		this.getSprite().setSize(this.getWidth(), this.getHeight());
		this.getSprite().draw(this.getBatch());
		this.layoutLabel();
		renderText(fpsDelta);
		this.renderLabel(fpsDelta);
	}

	/**
	 * Both sides use scaleX. For example, with scaleX 2.25, a 300 by 200 design size becomes 675
	 * by 450 pixels.
	 */
	public void setSize(float width, float height) {
		this.setWidth(width * GameScreen.scaleX);
		this.setHeight(height * GameScreen.scaleX);
	}

	/**
	 * Draws the sprite at the given pixel rectangle without changing posX, posY or the stored
	 * size. renderText still places the text from the stored position and the sprite's new width
	 * and height.
	 */
	public void drawAt(float fpsDelta, float posX, float posY, float width,
			float height) {
		this.getSprite().setPosition(posX, posY);
		this.getSprite().setSize(width, height);
		this.getSprite().draw(this.getBatch());

		renderText(fpsDelta);
		this.renderLabel(fpsDelta);
	}

	/**
	 * A hit swaps in the pressed image through showButton, which also repositions the button for
	 * this step.
	 */
	public void onTouch(int x, int y, int pointer, int button) {
		if(this.getButton().contains(x, y)) {
			showButton(Assets.buttons.get("tutNextActive"));
		}
	}

	/**
	 * A hit returns true and leaves the pressed image in place. A miss restores the idle image and
	 * returns false.
	 */
	public boolean checkTouch(int x, int y, int pointer, int button) {
		if(this.getButton().contains(x, y)) {
			return true;
		} else {
			showButton(Assets.buttons.get("tutNext"));
			return false;
		}
	}

	public void createLabel(BitmapFont font) {
		this.setLabel(new Label(this.getBatch(), this.getStepId(),
				this.getText(), font, "FFFFFF", this.getPosX(),
				this.getPosY()));
	}

	/**
	 * Text wraps to three quarters of the sprite width and is drawn centre-aligned (align 1)
	 * inside that box, which starts one eighth of the sprite width in. For example, a 400-pixel
	 * sprite gives a 300-pixel box at posX + 50. Vertical centring uses whatever height the
	 * label's layout holds.
	 */
	public void renderText(float fpsDelta) {
		this.getLabel().getLayout().width = (this.getSprite().getWidth() - this
				.getSprite().getWidth() / 4);
		this.getLabel().getFont().setColor(Color.valueOf("EEEEEE"));
		this.getLabel()
				.getFont()
				.draw(this.getBatch(),
						this.getText(),
						(this.getPosX() + (this.getSprite().getWidth() - this
								.getLabel().getLayout().width) / 2),
						(this.getPosY() + (this.getSprite().getHeight() - this
								.getLabel().getLayout().height) / 2), this
								.getLabel().getLayout().width, 1, true);
	}

	public void createDefaultLabel() {
		this.setLabel(new Label(this.getBatch(), this.getStepId(), this
				.getText(), Assets.font32, "FFFFFF", this.getPosX(),
				this.getPosY()));
	}

	/**
	 * Draws only the button, and skips it when none has been set.
	 */
	public void renderLabel(float fpsDelta) {
		if (this.getButton() != null) {
			this.getButton().draw(fpsDelta);
		}
	}

	public void initSprite(Sprite sprite) {
		this.setSprite(sprite);
		this.getSprite().setPosition(this.getPosX(), this.getPosY());
		this.getSprite().setSize(this.getWidth(), this.getHeight());
	}

	/**
	 * The replacement button gets this step's batch and the same 73 by 31 size before layoutButton
	 * places it.
	 */
	public void showButton(Button button) {
		this.setButton(button);
		this.getButton().setBatch(this.getBatch());
		this.getButton().setWidth(73);
		this.getButton().setHeight(31);
		this.layoutButton();
	}

	// Places the "next" button in the lower right corner of the step
	public void createButton() {
		this.setButton(Assets.buttons.get("tutNext"));
		this.getButton().setBatch(this.getBatch());
		this.getButton().setWidth(73);
		this.getButton().setHeight(31);
		// Example: with scaleX 1, posX 40, width 400, posY 100 and height 300, the third and
		// fourth arguments are 40 + 400 - 146 = 294 and 100 + 300 - 62 = 338.
		this.getButton().setBoundsRaw(
				GameScreen.scaleX * 73f,
				GameScreen.scaleX * 31f,
				this.getPosX() + this.getWidth()
						- GameScreen.scaleX * 73f * 2f,
				this.getPosY() + this.getHeight()
						- GameScreen.scaleX * 31f * 2f);
	}

	/**
	 * Called from render, so the button's size and placement are restored every frame.
	 */
	public void layoutLabel() {
		this.getButton().setWidth(73);
		this.getButton().setHeight(31);
		this.layoutButton();
	}

	public void layoutButton() {
		// Each named step gets its own multiplier on the button size. The first three branches
		// offset from posY alone, not from the far edge at posY + height. Any other id falls to
		// the last branch; with the numbers above, its fourth argument is 100 + 300 - 62 - 10 =
		// 328.
		if (this.getStepId() == "level-no") {
			this.getButton().setBoundsRaw(
					GameScreen.scaleX * 73f,
					GameScreen.scaleX * 31f,
					this.getPosX() + this.getWidth()
							- GameScreen.scaleX * 73f * 2f,
					this.getPosY() + GameScreen.scaleX * 31f);
		} else if (this.getStepId() == "level-score") {
			this.getButton().setBoundsRaw(
					GameScreen.scaleX * 73f,
					GameScreen.scaleX * 31f,
					this.getPosX() + this.getWidth()
							- GameScreen.scaleX * 73f * 1.85f,
					this.getPosY() + GameScreen.scaleX * 31f * 1.4f);
		} else if (this.getStepId() == "next-block") {
			this.getButton().setBoundsRaw(
					GameScreen.scaleX * 73f,
					GameScreen.scaleX * 31f,
					this.getPosX() + this.getWidth()
							- GameScreen.scaleX * 73f * 1.7f,
					this.getPosY() + GameScreen.scaleX * 31f * 1.2f);
		} else if (this.getStepId() == "joker-clear"
				|| this.getStepId() == "joker-pass") {
			this.getButton().setBoundsRaw(
					GameScreen.scaleX * 73f,
					GameScreen.scaleX * 31f,
					this.getPosX() + this.getWidth()
							- GameScreen.scaleX * 73f * 1.7f,
					this.getPosY() + this.getHeight()
							- GameScreen.scaleX * 31f * 2.2f
							- GameScreen.scaleX * 10f);
		} else {
			this.getButton().setBoundsRaw(
					GameScreen.scaleX * 73f,
					GameScreen.scaleX * 31f,
					this.getPosX() + this.getWidth()
							- GameScreen.scaleX * 73f * 2f,
					this.getPosY() + this.getHeight()
							- GameScreen.scaleX * 31f * 2f
							- GameScreen.scaleX * 10f);
		}
	}

	/*
	 * Setters and Getters
	 */
	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getWidth() {
		return this.width;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public float getHeight() {
		return this.height;
	}

	public void setMarginX(float marginX) {
		// Margins are stored scaled by scaleX on both axes, the same as the size.
		this.marginX = marginX * GameScreen.scaleX;
	}

	public float getPosX() {
		return this.posX;
	}

	public void setMarginY(float marginY) {
		this.marginY = marginY * GameScreen.scaleX;
	}

	public float getPosY() {
		return this.posY;
	}

	public void setOffsetX(float posX) {
		// offsetX uses scaleX and offsetY uses scaleY, the same as setPosition.
		this.offsetX = posX * GameScreen.scaleX;
	}

	public Button getButton() {
		return this.button;
	}

	public void setOffsetY(float posY) {
		this.offsetY = posY * GameScreen.scaleY;
	}

	public String getStepId() {
		return this.stepId;
	}

	public void setStepId(String stepId) {
		this.stepId = stepId;
	}

	public SpriteBatch getBatch() {
		return this.batch;
	}

	public String getText() {
		return this.text;
	}

	public float getMarginX() {
		return this.marginX;
	}

	public float getMarginY() {
		return this.marginY;
	}

	public void setPosition(float posX, float posY) {
		// Turns design coordinates into pixels, scaling x by scaleX and y by scaleY.
		this.setPosX(posX * GameScreen.scaleX);
		this.setPosY(posY * GameScreen.scaleY);
	}

	public void setSprite(Sprite s) {
		this.sprite = s;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setBatch(SpriteBatch batch) {
		this.batch = batch;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setButton(Button b) {
		this.button = b;
	}

	public Label getLabel() {
		return this.label;
	}

	public void setLabel(Label l) {
		this.label = l;
	}
}
