package com.telvelin.game.utils;

import com.swarmconnect.Swarm;
import com.telvelin.game.MyGame;
import com.telvelin.game.screens.GameScreen;

/**
 * Records kept in MyGame.prefs: the highest won level and each level's best score. A new record is
 * handed to the Swarm leaderboards.
 */
public class SwarmConsts {
	private static final String MAX_LEVEL = "MAX_LEVEL";
	private static final String BEST_SCORE = "BEST_SCORE_";

	/**
	 * Stores GameScreen.level as the highest won level when it is higher; true when it was.
	 */
	public static boolean isMaxLevel() {
		return record(MAX_LEVEL, GameScreen.level);
	}

	/**
	 * Stores GameScreen.score as the level's best when it is higher; true when it was.
	 */
	public static boolean isBestScore() {
		return record(BEST_SCORE + GameScreen.level, GameScreen.score);
	}

	private static boolean record(String key, int value) {
		if (value <= MyGame.prefs.getInteger(key, 0))
			return false;
		MyGame.prefs.putInteger(key, value);
		MyGame.prefs.flush();
		Swarm.submitScore(key, value);
		return true;
	}
}
