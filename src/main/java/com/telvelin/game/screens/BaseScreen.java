package com.telvelin.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.telvelin.game.MyGame;

/**
 * Common base of the screens: a stage of MyGame.WIDTH x MyGame.HEIGHT, and the screen itself as
 * an input processor that the subclasses put ahead of the stage.
 */
public class BaseScreen extends InputAdapter implements Screen {
	protected MyGame game;
	protected Stage stage;

	public BaseScreen(MyGame g) {
		game = g;
		stage = new Stage(MyGame.keepAspectRatio ? new FitViewport(MyGame.WIDTH, MyGame.HEIGHT)
				: new StretchViewport(MyGame.WIDTH, MyGame.HEIGHT));
	}

	/**
	 * Called once a frame before the stage acts.
	 */
	public void update() {
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		update();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
