/*
 * Stand-in for the Swarm leaderboard service, which no registry serves. It keeps the best score
 * handed to each leaderboard in memory, and showLeaderboards() shows them in the log.
 */
package com.swarmconnect;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Swarm {
	private static final Map<String, Integer> leaderboards = new TreeMap<String, Integer>();

	public static void submitScore(String leaderboard, int score) {
		Integer best = leaderboards.get(leaderboard);
		if (best == null || score > best)
			leaderboards.put(leaderboard, score);
	}

	public static void showLeaderboards() {
		Log.i("Swarm", "leaderboards " + leaderboards);
	}
}
