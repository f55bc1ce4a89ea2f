/*
 * Builds a scrolling list of 100 level rows inside a fixed panel, unlocking each row by comparing
 * its number with the MAX_LEVEL preference. Unlocked rows show the level number, the stored best
 * score and filled stars, and start that level when tapped. Locked rows show lock images and take
 * no clicks. Rows 1-25, 26-50, 51-75 and 76-100 each draw from their own set of skin regions.
 */
package com.telvelin.game.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.telvelin.game.MyGame;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.utils.Assets;

public class Level extends Table {

	public Level(final MyGame game) {
		setWidth(380);
		setHeight(680);
		// x is 190 units left of the right edge, half the 380 width.
		setPosition(MyGame.WIDTH - 190, 132);
		Table table = new Table();
		ScrollPane scroll = new ScrollPane(table);
		
		// Highest reached level, or 0 if none was saved. Row i is open when max >= i - 1, so with
		// max 0 only level 1 is open, and with max 5 levels 1 to 6 are.
		final int max = MyGame.prefs.getInteger("MAX_LEVEL", 0);
		
		for (int i = 1; i < 101; i++) {
			// Each level goes on its own row of the inner table.
			table.row();
			final int current = i;
			
			Group index = new Group();
			index.setWidth(380);
			index.setHeight(102);
			if(max >= (current - 1)){
				index.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Assets.playSound(Assets.sound_click);
						// The new screen is created before GameScreen.level is set to this row's
						// number, and is then shown.
						game.gameScreen = new GameScreen(game);
						GameScreen.level = current;
						game.setScreen(game.gameScreen);
					}
				});
			}

			Image lock = new Image(Assets.skin.getRegion("lock"));
			
			Image level = null;
			Image locks = null;

			ImageNum f = null, s = null;
			TextureRegion starRgion = null;

			// Picks the band's regions. Unlocked rows get number displays f and s, locked rows get
			// the band's locks image, and every row gets its band's star region.
			if (i > 0 && i <= 25) {
				level = new Image(Assets.skin.getRegion("level1"));
				if(max >= (current - 1)){
					f = new ImageNum(Assets.skin.getRegion("f1"));
					s = new ImageNum(Assets.skin.getRegion("s1"));
				}else {
					locks = new Image(Assets.skin.getRegion("locks1"));
				}
				starRgion = Assets.skin.getRegion("stars1");
			} else if (i > 25 && i <= 50) {
				level = new Image(Assets.skin.getRegion("level2"));
				if(max >= (current - 1)){
					f = new ImageNum(Assets.skin.getRegion("f2"));
					s = new ImageNum(Assets.skin.getRegion("s2"));
				}else {
					locks = new Image(Assets.skin.getRegion("locks2"));
				}
				starRgion = Assets.skin.getRegion("stars2");
			} else if (i > 50 && i <= 75) {
				level = new Image(Assets.skin.getRegion("level3"));
				if(max >= (current - 1)){
					f = new ImageNum(Assets.skin.getRegion("f3"));
					s = new ImageNum(Assets.skin.getRegion("s3"));
				}else {
					locks = new Image(Assets.skin.getRegion("locks3"));
				}
				starRgion = Assets.skin.getRegion("stars3");
			} else if (i > 75 && i <= 100) {
				level = new Image(Assets.skin.getRegion("level4"));
				if(max >= (current - 1)){
					f = new ImageNum(Assets.skin.getRegion("f4"));
					s = new ImageNum(Assets.skin.getRegion("s4"));
				}else {
					locks = new Image(Assets.skin.getRegion("locks4"));
				}
				starRgion = Assets.skin.getRegion("stars4");
			}

			index.addActor(level);
			// Three star outlines are laid out at x 230 plus one star width per step; unlocked
			// rows later cover the same spots.
			for (int j = 0; j < 3; j++) {
				Image stars = new Image(starRgion);
				stars.setPosition(230 + j * stars.getWidth(), 30);
				index.addActor(stars);
			}
			
			if(max >= (current - 1)){
				// f shows the level number and s the stored best score for that level, read under
				// BEST_SCORE_ plus the number, with a default of 0.
				f.setValue(current);
				f.setPosition(50, 51 - f.getHeight() / 2);
				s.setValue(MyGame.prefs.getInteger("BEST_SCORE_" + current, 0));
				s.setPosition(160, 40);
				index.addActor(f);
				index.addActor(s);
	
				// Filled star images are added at the same positions as the outlines and drawn on
				// top of them.
				for (int j = 0; j < 3; j++) {
					starRgion = Assets.skin.getRegion("star");
					Image stars = new Image(starRgion);
					stars.setPosition(230 + j * stars.getWidth(), 30);
					index.addActor(stars);
				}
			}else {
				// Locked rows show the lock icon and the band's locks image instead. locks is
				// non-null here because this branch matches the one that created it.
				lock.setPosition(30, 51 - lock.getHeight() / 2);
				index.addActor(lock);
				
				locks.setPosition(120, 30);
				index.addActor(locks);
			}
			
			table.add(index);
		}

		// Only the scroll pane is added, so the rows scroll within this panel.
		add(scroll);
	}
	
	
}
