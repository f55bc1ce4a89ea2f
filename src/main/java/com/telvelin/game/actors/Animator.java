/*
 * Draws a looping frame animation whose time advances by the frame delta on each draw call, so it
 * pauses whenever it isn't drawn.
 */
package com.telvelin.game.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that loops through its key frames, showing each for frameDuration seconds.
 */
public class Animator extends Actor {
	private Animation<TextureRegion> animation; 
	private float stateTime = 0f;

	public Animator(float frameDuration, TextureRegion[] keyFrames) {
		animation = new Animation<TextureRegion>(frameDuration, keyFrames);
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		stateTime += Gdx.graphics.getDeltaTime();
		TextureRegion region = animation.getKeyFrame(stateTime, true);
		// When rotated, it draws at x -50 and 50 above its own y, turning about the region's
		// lower-left corner. Otherwise it draws unscaled at its position.
		if (getRotation() != 0) {
			batch.draw(region, -50, 50 + getY(), 0, 0, region.getRegionWidth(),
					region.getRegionHeight(), 1, 1, getRotation());
		} else
			batch.draw(region, getX(), getY());
	}

}
