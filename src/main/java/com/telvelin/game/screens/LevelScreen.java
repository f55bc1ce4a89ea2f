/*
 * Shows the level selection screen: a background, the Level actor centred at the bottom, and top
 * and bottom bars, with keys reaching this screen before the stage. BACK builds a new MenuScreen
 * and switches to it.
 */
package com.telvelin.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telvelin.game.MyGame;
import com.telvelin.game.actors.Level;
import com.telvelin.game.utils.Assets;

public class LevelScreen extends BaseScreen {

	public LevelScreen(MyGame g) {
		super(g);
	}

	@Override
	public void show () {
		Image bg = new Image(Assets.skin.getRegion("levelbg"));
		
		Image top = new Image(Assets.skin.getRegion("top"));
		top.setPosition(0, MyGame.HEIGHT - top.getHeight());
		
		Image leveltitle = new Image(Assets.skin.getRegion("leveltitle"));
		leveltitle.setPosition(top.getWidth() / 2f - leveltitle.getWidth() / 2f, top.getY() + top.getHeight() / 2f - leveltitle.getHeight() / 2f);
		
		Image bottom = new Image(Assets.skin.getRegion("bottom"));
		
		Level level = new Level(game);
		level.setPosition(MyGame.WIDTH / 2f-level.getWidth() / 2f, 0);

		
		// Level is added before the top bar and title, so those draw over it.
		stage.addActor(bg);
		stage.addActor(level);
		stage.addActor(top);
		stage.addActor(leveltitle);
		stage.addActor(bottom);
		
		
		InputMultiplexer inputMultiplexer=new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		
	}

	@Override
	public boolean keyDown (int keycode) {
		switch (keycode) {
		case Keys.BACK:
			//back to menu
			game.menuScreen=new MenuScreen(game);
			game.setScreen(game.menuScreen);
		}
		// False lets the multiplexer also pass the key to the stage.
		return false;
	}


}
