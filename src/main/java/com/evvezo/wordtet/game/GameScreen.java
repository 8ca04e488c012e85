/*
 * Base for the game's screens. It implements the libGDX Screen and InputProcessor interfaces with
 * empty defaults, so subclasses supply only update, draw, isTransparent and the input callbacks
 * they need. render drives each frame by calling update and then draw. Static scale factors
 * convert the design resolution from WordTetGame into real pixels, and a screen name string lets a
 * subclass signal which screen should follow.
 */
package com.evvezo.wordtet.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.evvezo.wordtet.WordTetGame;

public abstract class GameScreen implements Screen, InputProcessor {
	
	/**
	 * These static fields are computed once, when the class is first loaded. resize is empty, so
	 * they keep the window size of that moment.
	 */
	public static float scaleX                   = Gdx.graphics.getWidth() / WordTetGame.screenWidth;
	public static float scaleY                   = Gdx.graphics.getHeight() / WordTetGame.screenHeight;
	public static float designWidth              = WordTetGame.screenWidth * scaleX;
	public static float designHeight             = WordTetGame.screenHeight * scaleY;
	public static float touchScale               = 0.625f;
	public static float halfScale                = 0.5f;
	
	protected WordTetGame game;
	private String screenName;
	
	/**
	 * These are integer divisions of the window size taken at construction, so remainders are
	 * dropped. For example, a 1080-pixel width gives widthUnit480 = 2 and widthUnit30 = 36.
	 */
	public int widthUnit480  = Gdx.graphics.getWidth() / 480;
	public int widthUnit240  = Gdx.graphics.getWidth() / 240;
	public int widthUnit120  = Gdx.graphics.getWidth() / 120;
	public int widthUnit60   = Gdx.graphics.getWidth() / 60;
	public int widthUnit30   = Gdx.graphics.getWidth() / 30;
	public int widthUnit15   = Gdx.graphics.getWidth() / 15;
	public int widthUnit12   = Gdx.graphics.getWidth() / 12;
	public int widthUnit6    = Gdx.graphics.getWidth() / 6;
	public int widthUnit4    = Gdx.graphics.getWidth() / 4;
	public int widthUnit3    = Gdx.graphics.getWidth() / 3;
	public int widthUnit2    = Gdx.graphics.getWidth() / 2;
	public int widthUnit1    = Gdx.graphics.getWidth() / 1;
	public int heightUnit800 = Gdx.graphics.getHeight() / 800;
	public int heightUnit400 = Gdx.graphics.getHeight() / 400;
	public int heightUnit200 = Gdx.graphics.getHeight() / 200;
	public int heightUnit100 = Gdx.graphics.getHeight() / 100;
	public int heightUnit50  = Gdx.graphics.getHeight() / 50;
	public int heightUnit25  = Gdx.graphics.getHeight() / 25;
	public int heightUnit20  = Gdx.graphics.getHeight() / 20;
	public int heightUnit10  = Gdx.graphics.getHeight() / 10;
	public int heightUnit5   = Gdx.graphics.getHeight() / 5;
	public int heightUnit4   = Gdx.graphics.getHeight() / 4;
	public int heightUnit2   = Gdx.graphics.getHeight() / 2;
	public int heightUnit1   = Gdx.graphics.getHeight() / 1;
	
	public GameScreen(WordTetGame game) {
		this.game = game;
	}

	public abstract void update(float fpsDelta);
	
	@Override
	public void dispose() {}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	/**
	 * update runs before draw, so each frame is drawn from state already advanced by fpsDelta.
	 */
	@Override
	public void render(float fpsDelta) {
		this.update(fpsDelta);
		this.draw(fpsDelta);
	}

	@Override
	public void resize(int x, int y) {}

	@Override
	public void resume() {}

	@Override
	public void show() {}
	
	public abstract boolean isTransparent();

	public void setScreenName(String name) {
		screenName = name;
	}

	public String getScreenName() {
		return screenName;
	}

	public abstract void draw(float fpsDelta);

}
