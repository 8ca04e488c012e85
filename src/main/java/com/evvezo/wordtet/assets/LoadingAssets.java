/*
 * Loads into static fields the few assets the loading screen needs: a FreeType font generator,
 * background and logo textures wrapped in full-size sprites, and one generated font. Both sprites
 * are flipped on y and the font is generated with flip set, so they share one vertical
 * orientation. load must run before any of these fields is read.
 */
package com.evvezo.wordtet.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.evvezo.wordtet.tetromino.Layout;

public class LoadingAssets {
	public static Texture backgroundTexture;
	public static Texture logoTexture;
	
	public static Sprite backgroundSprite;
	public static Sprite logoSprite;
	

	public static BitmapFont font;
	public static FreeTypeFontGenerator fontGenerator;
	
	public static void load() {
		
		fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/BalooBhai-Regular.ttf"));

		backgroundTexture = new Texture(Gdx.files.internal("bg/bg.png"));
		// Linear filtering keeps the textures smooth when they are scaled.
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    	
		backgroundSprite = new Sprite(backgroundTexture, 0, 0, backgroundTexture.getWidth(), backgroundTexture.getHeight());
		backgroundSprite.flip(false, true);
		
		logoTexture = new Texture(Gdx.files.internal("ui/logo.png"));
		logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    	
		logoSprite = new Sprite(logoTexture, 0, 0, logoTexture.getWidth(), logoTexture.getHeight());
		logoSprite.flip(false, true);
		
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.flip = true;
		// Layout.scaleX is read at call time and the cast truncates; scaleX 1.1 gives 39.6, which
		// becomes size 39.
		parameter.size = (int)(Layout.scaleX * 36);
		font = fontGenerator.generateFont(parameter);
	}
	
}
