/*
 * Starts asset loading in show with a loading image shown, then polls the asset manager in update;
 * once loading finishes it sets up Assets and switches to a new menu screen.
 */
package com.telvelin.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telvelin.game.MyGame;
import com.telvelin.game.utils.Assets;

public class LoadingScreen extends BaseScreen {
	
	private Texture loading;

	public LoadingScreen(MyGame g) {
		super(g);
	}
	
	@Override
	public void update () {
		if(MyGame.assetManager.update()){
			Assets.init();
			game.menuScreen=new MenuScreen(game);
			game.setScreen(game.menuScreen);
		}
	}
	@Override
	public void show () {
		// load resources 
		Assets.load();
		
		loading=new Texture(Gdx.files.internal("data/bg/loading.png"));
		Image iLoading = new Image(loading);
		stage.addActor(iLoading);
	}

	@Override
	public void dispose () {
		super.dispose();
		// The loading texture is created only in show, so it may still be null here.
		if (loading != null)
			loading.dispose();
	}
}
