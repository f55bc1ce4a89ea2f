/*
 * Sets up the shared static AssetManager and the CONFIG preferences, then shows the loading screen
 * first. The other screens are held in fields so dispose can free any that were created. WIDTH and
 * HEIGHT are the virtual screen size that other code reads.
 */
package com.telvelin.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.screens.LevelScreen;
import com.telvelin.game.screens.LoadingScreen;
import com.telvelin.game.screens.MenuScreen;

public class MyGame extends Game {
	public static float WIDTH = 480;
	public static float HEIGHT = 800;
	public static boolean keepAspectRatio = true;
	public static AssetManager assetManager;
	public static Preferences prefs;

	public LoadingScreen loadingScreen;
	public MenuScreen menuScreen;
	public LevelScreen levelScreen;
	public GameScreen gameScreen;

	@Override
	public void create() {
		assetManager = new AssetManager();
		prefs = Gdx.app.getPreferences("CONFIG");
		loadingScreen = new LoadingScreen(this);
		setScreen(loadingScreen);
		// Catching the back key stops Android from closing the app on it, so screens can handle
		// it.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void dispose() {
		if (assetManager != null)
			assetManager.clear();
		if (prefs != null)
			prefs = null;
		// Each screen is disposed only if it was created; Game.dispose then hides the current
		// screen.
		if (loadingScreen != null)
			loadingScreen.dispose();
		if (menuScreen != null)
			menuScreen.dispose();
		if (levelScreen != null)
			levelScreen.dispose();
		
		if (gameScreen != null)
			gameScreen.dispose();
		 
		super.dispose();

	}

}
