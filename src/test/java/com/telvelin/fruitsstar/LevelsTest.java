/*
 * Plays the real app through the Device of AppTest, tapping and dragging at stage coordinates. It
 * checks the level select, the board, specials, blocks and the star, the time limit and the pause
 * dialog. Between moves the tests write straight into the static Board and GameScreen fields: deal
 * and set make one chosen move the only one, and settle lets the falls finish before the next
 * move. Steps within a test run in order, each building on the board and score the previous one
 * left.
 */
package com.telvelin.fruitsstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;
import com.telvelin.game.MyGame;
import com.telvelin.game.actors.Candy;
import com.telvelin.game.actors.Effects;
import com.telvelin.game.actors.GameOver;
import com.telvelin.game.actors.GamePause;
import com.telvelin.game.actors.GameWin;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.screens.LevelScreen;
import com.telvelin.game.screens.MenuScreen;
import com.telvelin.game.simulations.Board;
import com.telvelin.game.utils.Assets;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The level select and the game screen, played from the start. */
public class LevelsTest extends AppTest {
	@Test
	public void levelSelectListsAHundredLevelsAndOpensOnlyTheFirst() {
		// Four level images together cover 100 levels, and 99 locks leave only the first open,
		// whose number reads 1 in the f1 digits.
		openLevelSelect();
		assertTrue(device.game.getScreen() instanceof LevelScreen);
		assertEquals(100, shown("level1").size() + shown("level2").size() + shown("level3").size()
				+ shown("level4").size());
		assertEquals(99, shown("lock").size());
		assertEquals(Arrays.asList(1), numbers("f1"));
		device.tap(240, 527);
		device.waitSeconds(0.2f);
		assertTrue(device.game.getScreen() instanceof LevelScreen);
		device.back();
		assertTrue(device.game.getScreen() instanceof MenuScreen);
		openLevelSelect();
		device.tap(240, 629);
		assertTrue(device.game.getScreen() instanceof GameScreen);
		assertEquals(1, GameScreen.level);
	}

	@Test
	public void boardFollowsTheLevelDataAndWaitsForTheTip() {
		openLevelSelect();
		device.tap(240, 629);
		assertEquals(1, shown("ready").size());
		assertEquals(1, shown("go").size());
		JsonValue tile = Assets.json_tile.get("lv1"), block = Assets.json_block.get("lv1");
		for (int x = 0; x < Board.xCount; x++)
			for (int y = 0; y < Board.yCount; y++) {
				assertEquals(tile.get(x).getInt(y), Board.tile[x][y]);
				assertEquals(block.get(x).getInt(y), Board.block[x][y]);
				assertTrue(boarder().findActor(x + "" + y) instanceof Candy);
			}
		assertEquals(3, shown("gold").size() + shown("white").size() + shown("lay").size());
		assertEquals(1, shown("lay").size());
		device.waitSeconds(1.1f);
		assertEquals(0, shown("ready").size() + shown("go").size());
		// the clock waits through the intro and the tip
		assertEquals(0, GameScreen.timePass, 0);
		deal();
		set(5, 4, 0, 4, 1, 3, 2);
		// The move is ignored while the tip is up; after the tip is tapped away, the same drag
		// clears three candies for 30.
		drag(3, 2, 4, 2);
		assertEquals(0, GameScreen.score);
		tap("tip1");
		drag(3, 2, 4, 2);
		assertEquals(30, GameScreen.score);
	}

	@Test
	public void swapsClearRunsOrGoBackAndABoardWithoutMovesIsDealtAgain() {
		enterLevel1();
		deal();
		set(5, 4, 0, 4, 1, 3, 2);
		// Candies are captured before the move, since afterwards findActor returns the candies
		// that replace them.
		List<Actor> run = candies(4, 0, 4, 1, 3, 2);
		drag(3, 2, 4, 2);
		assertEquals(30, GameScreen.score);
		assertRemoved(run);
		settle();
		for (int x = 0; x < Board.xCount; x++)
			for (int y = 0; y < Board.yCount; y++)
				assertTrue(boarder().findActor(x + "" + y) instanceof Candy);

		set(5, 4, 0, 4, 1, 3, 2);
		Actor first = candies(0, 0).get(0);
		float left = first.getX();
		// Types 1 and 2 swapped make no run, so the swap goes back: (0,0) still holds type 1, the
		// candy ends where it began and the score stays 30.
		drag(0, 0, 0, 1);
		device.waitSeconds(0.5f);
		assertEquals(1, Board.squares[0][0].type);
		assertEquals(left, first.getX(), 0.01f);
		assertEquals(30, GameScreen.score);

		// a drag straight along the diagonal up and right swaps with the candy above
		set(5, 2, 0, 2, 1, 3, 2);
		drag(3, 2, 2, 3);
		assertEquals(60, GameScreen.score);
		settle();

		deal();
		// With no move left after deal, the failed swap makes the board be dealt again, giving at
		// least five moves and a new candy actor at (0,0).
		drag(0, 0, 0, 1);
		assertTrue(Board.solutions().size() >= 5);
		assertNotSame(first, candies(0, 0).get(0));
	}

	@Test
	public void specialsAreMadeByLongRunsAndFireWhenMatched() {
		enterLevel1();
		deal();
		set(5, 4, 0, 4, 1, 4, 3, 3, 2);
		// A run of four scores 40 and leaves a ROW special at (4,2), where the swapped candy
		// landed.
		drag(3, 2, 4, 2);
		assertEquals(40, GameScreen.score);
		assertEquals(Effects.ROW, Board.effects[4][2]);
		settle();
		// (4,4) is left out because matchThrough swaps that candy up to row 3 to build the run.
		List<Actor> row = candies(4, 0, 4, 1, 4, 2, 4, 3, 4, 5, 4, 6);
		matchThrough(4, 2);
		assertRemoved(row);

		settle();
		set(5, 0, 2, 1, 2, 3, 2, 2, 3);
		drag(2, 3, 2, 2);
		// made at (2, 2), the special falls into the emptied cell below it
		assertEquals(Effects.COLUMN, Board.effects[3][2]);
		settle();
		int[] special = find(Effects.COLUMN);
		List<Actor> column = candies(0, 2, 1, 2, 2, 2, 3, 2, 4, 2, 5, 2, 6, 2, 7, 2, 8, 2);
		column.remove(special[0]);
		matchThrough(special[0], special[1]);
		assertRemoved(column);

		settle();
		set(5, 4, 0, 4, 1, 4, 3, 4, 4, 3, 2);
		drag(3, 2, 4, 2);
		assertEquals(Effects.CROSS, Board.effects[4][2]);
		settle();
		List<Actor> cross = candies(4, 0, 4, 1, 4, 5, 4, 6, 0, 2, 1, 2, 2, 2, 3, 2, 5, 2, 6, 2, 7, 2, 8, 2);
		matchThrough(4, 2);
		assertRemoved(cross);

		settle();
		set(5, 4, 0, 4, 1, 5, 2, 6, 2, 3, 2);
		set(6, 4, 2, 3, 0, 3, 1);
		int score = GameScreen.score;
		// this seed places the bomb and the time bonus apart and outside the runs
		MathUtils.random.setSeed(1);
		// The swap forms three runs: row 4 and column 2 of type 5, and row 3 of type 6 across
		// columns 0 to 2. Together they score 90 and leave a BOMB and a TIME special.
		drag(3, 2, 4, 2);
		assertEquals(score + 90, GameScreen.score);
		int[] bomb = find(Effects.BOMB);
		find(Effects.TIME);
		settle();
		int x = bomb[0], y = bomb[1];
		List<Actor> around = candies(x - 1, y - 1, x - 1, y, x - 1, y + 1, x, y - 1, x, y + 1, x + 1, y - 1, x + 1, y,
				x + 1, y + 1);
		// Neighbours off the board give names that findActor cannot find, so their null entries
		// are dropped.
		around.removeAll(Arrays.asList((Actor) null));
		matchThrough(x, y);
		assertRemoved(around);

		settle();
		int[] time = find(Effects.TIME);
		float timePass = GameScreen.timePass;
		matchThrough(time[0], time[1]);
		assertEquals(timePass - 2, GameScreen.timePass, 0.1f);
	}

	/**
	 * Returns the first cell, scanning rows from the top, that holds the effect; if no cell holds
	 * it, the test fails.
	 */
	private static int[] find(int effect) {
		for (int x = 0; x < Board.xCount; x++)
			for (int y = 0; y < Board.yCount; y++)
				if (Board.effects[x][y] == effect)
					return new int[] { x, y };
		throw new AssertionError("no special " + effect);
	}

	@Test
	public void blocksPeelThenTheStarFallsToWinAndTheWinDialogLeads() {
		enterLevel1();
		deal();
		set(5, 6, 3, 7, 3, 8, 4);
		drag(8, 4, 8, 3);
		assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(Board.block[6][3], Board.block[7][3], Board.block[8][3]));
		assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(shown("gold").size(), shown("white").size(), shown("lay").size()));
		for (int i = 0; i < 5 && Board.hasBlocks(); i++) {
			settle();
			set(5, 6, 3, 7, 3, 8, 4);
			drag(8, 4, 8, 3);
		}
		assertEquals(9, Board.squares[0][3].type);
		assertEquals(1, shown("tip2").size());
		tap("tip2");
		for (int i = 0; i < 8 && starRow() < 8; i++) {
			// The row is read before settle, while the star is still where the last move left it.
			// While it is in row 5 or above, a vertical run at rows 6 to 8 of column 3 drops it;
			// lower down, a run along row 8 over columns 2 to 4 clears the cell under it.
			boolean high = starRow() <= 5;
			settle();
			if (high) {
				set(5, 6, 3, 7, 3, 8, 4);
				drag(8, 4, 8, 3);
			} else {
				set(5, 8, 2, 8, 3, 7, 4);
				drag(7, 4, 8, 4);
			}
		}
		device.waitSeconds(1);
		assertTrue(device.dialog() instanceof GameWin);
		assertEquals(GameScreen.score, (int) numbers("bscore").get(0));
		assertEquals(1, MyGame.prefs.getInteger("MAX_LEVEL", 0));
		// The tap at the centre hides the full-screen ad shown with the dialog, so the dialog's
		// buttons can be reached.
		device.tap(240, 400);
		tap("mbtnNext");
		assertEquals(2, GameScreen.level);
		assertEquals(null, device.dialog());

		win();
		tap("mbtnRetry");
		assertEquals(2, GameScreen.level);
		assertEquals(null, device.dialog());
		win();
		tap("mbtnMenu");
		assertTrue(device.game.getScreen() instanceof LevelScreen);
	}

	private int starRow() {
		for (int x = 0; x < Board.xCount; x++)
			if (Board.squares[x][3].type == 9)
				return x;
		return -1;
	}

	/** Puts the star on the bottom row, waits for the win dialog and closes its ad. */
	private void win() {
		device.waitSeconds(1.5f);
		Board.squares[8][3].type = 9;
		device.waitSeconds(0.1f);
		assertTrue(device.dialog() instanceof GameWin);
		device.tap(240, 400);
	}

	@Test
	public void timeBarShrinksWarnsAndEndsInGameOver() {
		enterLevel1();
		AtomicInteger warnings = new AtomicInteger(), loses = new AtomicInteger();
		Assets.sound_timewarning = counting(warnings);
		Assets.sound_lose = counting(loses);
		Image bar = shown("time").get(0);
		// Worked timeline: at 150 seconds passed the bar is half wide. At 239 there is still no
		// rect, by 244 the rect and at least two warning sounds appear, and by 301 the level is
		// lost; 300 is the value set later to end a level at once.
		device.waitSeconds(150 - GameScreen.timePass);
		assertEquals(0.5f, bar.getScaleX(), 0.01f);
		device.waitSeconds(89);
		assertEquals(0, shown("rect").size());
		device.waitSeconds(5);
		assertEquals(1, shown("rect").size());
		assertTrue(warnings.get() >= 2);
		device.waitSeconds(57);
		assertTrue(device.dialog() instanceof GameOver);
		assertEquals(0, shown("rect").size());
		// Back does not take a lost level back into play
		device.back();
		device.back();
		device.waitSeconds(0.1f);
		assertEquals(1, loses.get());
		device.tap(240, 400);
		tap("mbtnRetry");
		assertEquals(null, device.dialog());
		assertEquals(0, GameScreen.timePass, 0);
		skipIntro();
		// Setting the clock to 300 ends the level at once.
		GameScreen.timePass = 300;
		device.waitSeconds(0.1f);
		device.tap(240, 400);
		tap("mbtnMenu");
		assertTrue(device.game.getScreen() instanceof LevelScreen);
	}

	@Test
	public void pauseStopsTheClockAndTheMusicUntilResumed() {
		enterLevel1();
		assertTrue(Assets.music_bg.isPlaying());
		tap("gamepause");
		assertTrue(device.dialog() instanceof GamePause);
		assertFalse(Assets.music_bg.isPlaying());
		float timePass = GameScreen.timePass;
		device.waitSeconds(2);
		assertEquals(timePass, GameScreen.timePass, 0.001f);
		device.tap(240, 400);
		tap("BtnResume");
		assertEquals(null, device.dialog());
		assertTrue(Assets.music_bg.isPlaying());
		assertTrue(GameScreen.timePass > timePass);

		device.back();
		assertTrue(device.dialog() instanceof GamePause);
		// Back also opens the pause dialog with the full-screen ad over it; once the ad is tapped
		// away, a second Back closes the dialog.
		assertEquals(View.VISIBLE, MyActivity.adFull.getVisibility());
		device.tap(240, 400);
		device.back();
		assertEquals(null, device.dialog());
		assertEquals(1, GameScreen.state);

		device.back();
		device.tap(240, 400);
		tap("BtnRetry");
		assertEquals(null, device.dialog());
		assertEquals(0, GameScreen.timePass, 0);
		skipIntro();
		device.back();
		device.tap(240, 400);
		tap("BtnMenu");
		assertTrue(device.game.getScreen() instanceof LevelScreen);
	}
}
