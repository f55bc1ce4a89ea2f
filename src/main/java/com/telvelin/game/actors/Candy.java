/*
 * Draws one grid piece as a group around its image and can mark it with an effect, recording the
 * effect in Board.effects for the cell its name encodes. hit reports the group itself, so a touch
 * on any child yields the named Candy.
 */
package com.telvelin.game.actors;

import android.graphics.Point;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telvelin.game.simulations.Board;
import com.telvelin.game.utils.Assets;

public class Candy extends Group {

	public int type;
	public int origY;
	public int destY;
	public boolean mustFall;
	public boolean mustFill;
	private Image item;

	public Candy(TextureRegion skin) {
		// Width is used for both sides, so a candy is square.
		this.setSize(skin.getRegionWidth(), skin.getRegionWidth());
		item = new Image(skin);
		this.addActor(item);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		Actor hit = super.hit(x, y, touchable);
		if (hit == null)
			return null;
		return this;
	}

	/**
	 * ROW and COLUMN share the light animation. The four animated effects use frames prefix1 to
	 * prefix4 at 0.25 s each. TIME sets count to 1 and takes the else branch, adding a clock
	 * badge. The candy must already be named by its cell.
	 */
	public void setEffect(int type) {
		String strEffectName=null;
		int count=0;
		switch (type) {	 
		case Effects.ROW:
			strEffectName="light";
			count=4;
			break;
		case Effects.COLUMN:
			strEffectName="light";
			count=4;
			break;
		case Effects.CROSS:
			strEffectName="jg";
			count=4;
			break;
		case Effects.BOMB:
			strEffectName="bomb";
			count=4;
			break;
		case Effects.TIME:
			count=1;
			break;
		}
		
		if (count==4) {
			TextureRegion[] selectFrames = new TextureRegion[count];
			for (int i = 0; i < selectFrames.length; i++)
				selectFrames[i] = Assets.skin
						.getRegion(strEffectName + (i + 1));

			Animator ani = new Animator(0.25f, selectFrames);
			ani.setPosition(
					this.getWidth() / 2 - ani.getWidth() / 2 ,
					this.getHeight() / 2 - ani.getHeight() / 2 );
			this.addActor(ani);
		}else{
		  
			Image time0 = new Image(Assets.skin.getRegion("pTime0"));
			Image time1 = new Image(Assets.skin.getRegion("pTime1"));		
			// The badge overlaps the top-right corner by a quarter of its size, and the second
			// image spins a full clockwise turn every 2 seconds.
			time0.setPosition(this.getWidth() - time0.getWidth()*3/4, this.getHeight()  - time0.getHeight()*3/4);
			time1.setPosition(time0.getX() + time0.getWidth()/2, time0.getY() + time0.getHeight()/2);
			time1.addAction(Actions.forever(Actions.rotateBy(-360, 2.0f)));			
			this.addActor(time0);
			this.addActor(time1);
		}

		Point point = Board.name2point(this.getName());
		Board.effects[point.x][point.y] = type;
	}

}
