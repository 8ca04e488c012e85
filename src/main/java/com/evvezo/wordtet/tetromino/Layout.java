/*
 * Supplies screen-scaling constants to the UI classes that implement it. scaleX and scaleY map the
 * game's design size (WordTetGame.screenWidth and screenHeight) to the real size reported by
 * Gdx.graphics. The widthUnit and heightUnit values split the real size into whole-pixel
 * fractions. Interface fields are static and computed once when the interface is first
 * initialised, so Gdx.graphics must be ready by then, and the values do not follow later resizes.
 */
package com.evvezo.wordtet.tetromino;

import com.badlogic.gdx.Gdx;

public interface Layout {
    /**
     * With a design width of 480 on a screen 1080 pixels wide, scaleX is 2.25.
     */
    final float scaleX = (float) Gdx.graphics.getWidth() / com.evvezo.wordtet.WordTetGame.screenWidth;
    final float scaleY = (float) Gdx.graphics.getHeight() / com.evvezo.wordtet.WordTetGame.screenHeight;
    /**
     * Multiplying back by the design size gives the real width and height as floats.
     */
    final float designWidthPx = scaleX * com.evvezo.wordtet.WordTetGame.screenWidth;
    final float designHeightPx = scaleY * com.evvezo.wordtet.WordTetGame.screenHeight;

    /**
     * Integer division truncates: on a screen 1080 pixels wide, widthUnit480 is 2 and widthUnit240
     * is 4, and a unit is 0 on any screen narrower than its divisor.
     */
    final int widthUnit480 = (int)Gdx.graphics.getWidth() / 480;
    final int widthUnit240 = (int)Gdx.graphics.getWidth() / 240;
    final int widthUnit120 = (int)Gdx.graphics.getWidth() / 120;
    final int widthUnit60 = (int)Gdx.graphics.getWidth() / 60;
    final int widthUnit30 = (int)Gdx.graphics.getWidth() / 30;
    final int widthUnit15 = (int)Gdx.graphics.getWidth() / 15;
    final int widthUnit12 = (int)Gdx.graphics.getWidth() / 12;
    final int widthUnit6 = (int)Gdx.graphics.getWidth() / 6;
    final int widthUnit4 = (int)Gdx.graphics.getWidth() / 4;
    final int widthUnit3 = (int)Gdx.graphics.getWidth() / 3;
    final int widthUnit2 = (int)Gdx.graphics.getWidth() / 2;
    final int widthUnit1 = (int)Gdx.graphics.getWidth() / 1;

    /**
     * Same truncation for heights: a screen 1920 pixels high gives heightUnit800 = 2 and
     * heightUnit400 = 4.
     */
    final int heightUnit800 = (int)Gdx.graphics.getHeight() / 800;
    final int heightUnit400 = (int)Gdx.graphics.getHeight() / 400;
    final int heightUnit200 = (int)Gdx.graphics.getHeight() / 200;
    final int heightUnit100 = (int)Gdx.graphics.getHeight() / 100;
    final int heightUnit50 = (int)Gdx.graphics.getHeight() / 50;
    final int heightUnit25 = (int)Gdx.graphics.getHeight() / 25;
    final int heightUnit20 = (int)Gdx.graphics.getHeight() / 20;
    final int heightUnit10 = (int)Gdx.graphics.getHeight() / 10;
    final int heightUnit5 = (int)Gdx.graphics.getHeight() / 5;
    final int heightUnit4 = (int)Gdx.graphics.getHeight() / 4;
    final int heightUnit2 = (int)Gdx.graphics.getHeight() / 2;
    final int heightUnit1 = (int)Gdx.graphics.getHeight() / 1;
}
