/*
 * Builds a square marker the size of Boarder.space, with a glow image spinning continuously behind
 * a centered star image.
 */
package com.telvelin.game.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telvelin.game.utils.Assets;

public class Star extends Group{
	private Image bg;
	private Image star;
	
	public Star() {
		setWidth(Boarder.space);
		setHeight(Boarder.space);
		
		bg = new Image(Assets.skin.getRegion("guang"));
		bg.setPosition(getWidth() / 2 - bg.getWidth() / 2, getHeight() / 2 - bg.getHeight() / 2);
		bg.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
		// With the origin at the glow's center, it rotates in place, one full turn every 2
		// seconds, repeating forever.
		bg.addAction(Actions.forever(Actions.rotateBy(-360, 2)));
		
		star = new Image(Assets.skin.getRegion("xing"));
		star.setPosition(getWidth() / 2 - star.getWidth() / 2, getHeight() / 2 - star.getHeight() / 2);
		
		addActor(bg);
		addActor(star);
	}
}
