/*
 * Shows a modal full-screen win dialog with the level's stored best score, the score just earned,
 * the level number, and buttons to return to the level list, replay the level or go to the next
 * one. The constructor reads the best score from MyGame.prefs and the static GameScreen.level when
 * it is built, while the earned score arrives later through setScore. Each button removes the
 * dialog before switching screens. Tapping the level panel below opens Swarm leaderboards.
 */
package com.telvelin.game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.telvelin.game.MyGame;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.screens.LevelScreen;
import com.telvelin.game.utils.Assets;
import com.swarmconnect.Swarm;

public class GameWin extends Window {
	/**
	 * Kept as a field because setScore updates it after construction; the other number displays
	 * are fixed once built.
	 */
	private ImageNum scoreframe_value;

	public GameWin(final MyGame game, WindowStyle ws) {
		super("win", ws);
		setWidth(MyGame.WIDTH);
		setHeight(MyGame.HEIGHT);
		// The window fills the screen, so this resolves to (0, 0).
		setPosition((MyGame.WIDTH - getWidth()) / 2, (MyGame.HEIGHT - getHeight()) / 2);
		setModal(true);

		Group top = new Group();
		top.setSize(440, 343);

		Image top_bg = new Image(Assets.skin.getRegion("winBg"));
		// The panel is centered and lifted 50 units, leaving room below it for the level panel.
		top.setPosition(getWidth() / 2 - top.getWidth() / 2, getHeight() / 2 - top.getHeight() / 2 + 50);

		Label.LabelStyle style = new Label.LabelStyle(new BitmapFont(),
				Color.BLACK);
		Label best_score = new Label("BEST SCORE: ", style);
		best_score.setPosition(100, 210);
		
		ImageNum best_score_value = new ImageNum(Assets.skin.getRegion("lvnumber"));
		// Best score is stored per level under a key built from the current level, such as
		// BEST_SCORE_3, and reads 0 if none was saved.
		best_score_value.setValue(MyGame.prefs.getInteger("BEST_SCORE_" + GameScreen.level, 0));
		best_score_value.setPosition(MyGame.WIDTH / 2f + 20, 220);

		Image scoreframe = new Image(Assets.skin.getRegion("Scoreframe"));
		// The frame is centered and placed 10 units below the best-score label.
		scoreframe.setPosition(MyGame.WIDTH / 2f - scoreframe.getWidth() / 2, best_score.getY() - scoreframe.getHeight() - 10);
		
		scoreframe_value = new ImageNum(Assets.skin.getRegion("bscore"));
		scoreframe_value.setPosition(scoreframe.getX() + scoreframe.getWidth() / 2 - scoreframe_value.getWidth() / 2, 
				scoreframe.getY() + scoreframe.getHeight() / 2 - scoreframe_value.getHeight() / 2);
		
		ImageButton retry = new ImageButton(new TextureRegionDrawable(
				Assets.skin.getRegion("mbtnRetry")), new TextureRegionDrawable(
				Assets.skin.getRegion("mbtnRetry2")));
		retry.setPosition(top.getWidth() / 2 - retry.getWidth() / 2, 30);
		retry.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.sound_click);
				// Each handler removes the dialog first, so it is not left on the stage of the
				// screen being replaced.
				remove();
				game.gameScreen = new GameScreen(game);
				// The retry flag and the state reset are set on GameScreen statics after the new
				// screen is built, and are left for that screen to read.
				GameScreen.retry = true;
				game.setScreen(game.gameScreen);
				GameScreen.state = 0;
			}
		});	

		ImageButton menu = new ImageButton(new TextureRegionDrawable(
				Assets.skin.getRegion("mbtnMenu")), new TextureRegionDrawable(
				Assets.skin.getRegion("mbtnMenu2")));
		// Menu sits 10 units left of retry and next sits 10 units right of it, all on the same
		// row.
		menu.setPosition(retry.getX() - menu.getWidth() - 10, retry.getY());
		menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.sound_click);
				remove();
				game.levelScreen = new LevelScreen(game);
				game.setScreen(game.levelScreen);
			}
		});

		ImageButton next = new ImageButton(new TextureRegionDrawable(
				Assets.skin.getRegion("mbtnNext")), new TextureRegionDrawable(
				Assets.skin.getRegion("mbtnNext2")));
		next.setPosition(retry.getRight() + 10, retry.getY());
		next.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.sound_click);
				remove();
				// The level is incremented before the new GameScreen is created, so finishing
				// level 4 leads to a screen built while level is 5.
				GameScreen.level++;
				game.gameScreen = new GameScreen(game);
				game.setScreen(game.gameScreen);
			}
		});

		top.addActor(top_bg);
		top.addActor(best_score);
		top.addActor(best_score_value);
		top.addActor(scoreframe);
		top.addActor(scoreframe_value);
		top.addActor(menu);
		top.addActor(retry);
		top.addActor(next);
		addActor(top);

		Group bottom = new Group();
		bottom.setSize(334, 106);
		// The level panel is centered and placed directly below the top panel's bottom edge.
		bottom.setPosition(getWidth() / 2 - bottom.getWidth() / 2, top.getY() - bottom.getHeight());
		
		Image level = new Image(Assets.skin.getRegion("rank"));
		level.setPosition(bottom.getWidth() / 2 - level.getWidth() / 2, bottom.getHeight() / 2 - level.getHeight() / 2);
		
		ImageNum level_value = new ImageNum(Assets.skin.getRegion("lvnumber"));
		// The number ignores touch so taps reach the actors beneath it, and the click bubbles up
		// to the panel's listener.
		level_value.setTouchable(Touchable.disabled);
		level_value.setValue(GameScreen.level);
		level_value.setPosition(level.getWidth() / 2 + 50, level.getHeight() / 2 - 10);
		
		bottom.addActor(level);
		bottom.addActor(level_value);
		addActor(bottom);
		
		// Any tap inside the level panel opens the leaderboards.
		bottom.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.sound_click);
				Swarm.showLeaderboards();
			}
		});

	}

	/**
	 * Updates the earned-score display, which starts at 0 until this is called.
	 */
	public void setScore(int score) {
		scoreframe_value.setValue(score);
	}
}
