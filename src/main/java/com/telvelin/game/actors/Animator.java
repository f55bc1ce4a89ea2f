package com.telvelin.game.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that loops through its key frames, showing each for DURATION seconds.
 */
public class Animator extends Actor {
	private Animation<TextureRegion> walkAnimation; 
	private float stateTime = 0f;
	TextureRegion tmpRegion;

	public Animator(float DURATION, TextureRegion[] keyFrames) {
		walkAnimation = new Animation(DURATION, keyFrames);
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// Time only advances while the actor is drawn, so a hidden animator resumes where it
		// paused.
		stateTime += Gdx.graphics.getDeltaTime();
		tmpRegion = walkAnimation.getKeyFrame(stateTime, true);
		if (getRotation() != 0) {
			int size1 = tmpRegion.getRegionWidth();
			int size2 = tmpRegion.getRegionHeight();
			batch.draw(tmpRegion, -50, 50 + getY(), 0, 0, size1, size2, 1, 1,
					getRotation());
		} else
			batch.draw(tmpRegion, getX(), getY());
	}

}
