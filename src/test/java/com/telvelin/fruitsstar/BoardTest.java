/*
 * Tests of the static Board rules: runs, moves, swaps, falls and refills, special effects, the win
 * check, cell names and level setup. Board, Boarder and GameScreen keep their state in static
 * fields, so emptyBoard resets every cell before each test. Each test then writes types into
 * chosen cells with set, building exactly the run or move it needs. The board is 9 rows (x, top to
 * bottom) by 7 columns (y).
 */
package com.telvelin.fruitsstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.badlogic.gdx.utils.JsonReader;
import com.telvelin.game.actors.Boarder;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.simulations.Board;
import com.telvelin.game.simulations.Match;
import com.telvelin.game.simulations.MultipleMatch;
import com.telvelin.game.simulations.Square;
import com.telvelin.game.utils.Assets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rules of the board, its runs and its specials. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	@Before
	public void emptyBoard() {
		GameScreen.level = 1;
		Boarder.fallSize = 0;
		// Worked pattern: (0,0) gets 1, (0,1) gets 2, (1,0) gets 3 and (1,1) gets 4, so every row
		// alternates two types and every column two others.
		for (int x = 0; x < Board.xCount; x++)
			for (int y = 0; y < Board.yCount; y++) {
				Board.tile[x][y] = 0;
				Board.block[x][y] = 0;
				Board.effects[x][y] = 0;
				// a pattern of 2 x 2 tiles of types 1 to 4: no run and no move
				Board.squares[x][y] = new Square(x % 2 * 2 + y % 2 + 1);
			}
	}

	private static void set(int type, int... cells) {
		for (int i = 0; i < cells.length; i += 2)
			Board.squares[cells[i]][cells[i + 1]].type = type;
	}

	@Test
	public void checkFindsRunsOfThreeOrMoreEachWay() {
		assertTrue(Board.check().isEmpty());
		set(5, 2, 0, 2, 1, 2, 2, 2, 3, 2, 4);
		set(6, 4, 6, 5, 6, 6, 6);
		MultipleMatch matches = Board.check();
		assertEquals(2, matches.size());
		assertEquals(3, matches.get(0).size());
		assertEquals(new Point(4, 6), matches.get(0).get(0));
		assertEquals(5, matches.get(1).size());
		set(0, 4, 6, 5, 6, 6, 6);
		assertEquals(1, Board.check().size());
		set(5, 1, 2, 3, 2);
		// Types 5 at (1,2) and (3,2) make a column run through (2,2), crossing the row run: 5 + 3
		// = 8, so the shared cell counts once in each run.
		assertEquals(8, Board.check().getCount());
	}

	@Test
	public void solutionsCountEachMoveFromBothCellsAndSkipBlockedTiles() {
		assertTrue(Board.solutions().isEmpty());
		set(5, 4, 0, 4, 1, 3, 2);
		// Swapping (3,2) with (4,2) completes row 4 across columns 0 to 2, and that one move is
		// listed from both of its cells.
		assertEquals(Arrays.asList(new Point(3, 2), new Point(4, 2)), Board.solutions());
		Board.tile[4][2] = 1;
		assertTrue(Board.solutions().isEmpty());
		set(5, 4, 2);
		assertEquals(Arrays.asList(new Point(-1, -1)), Board.solutions());
	}

	@Test
	public void swapMovesSquaresWithTheirEffects() {
		Square a = Board.squares[0][0], b = Board.squares[0][1];
		Board.effects[0][0] = 3;
		Board.swap(0, 0, 0, 1);
		assertEquals(b, Board.squares[0][0]);
		assertEquals(a, Board.squares[0][1]);
		assertEquals(0, Board.effects[0][0]);
		assertEquals(3, Board.effects[0][1]);
	}

	@Test
	public void fallsStepOverBlockedTilesAndSpacesRefill() {
		Board.tile[7][0] = 1;
		set(0, 8, 0, 7, 0, 5, 0);
		// a column with two blocked tiles: the square above the first lands above the second
		Board.tile[4][2] = 1;
		Board.tile[7][2] = 1;
		set(0, 4, 2, 5, 2, 7, 2, 8, 2);
		Board.calcFallMovements();
		// destY is the number of rows a square drops: (6,2) passes blocked row 7 into row 8, two
		// rows, then (3,2) passes blocked row 4 into row 6, three rows.
		assertEquals(3, Board.squares[3][2].destY);
		assertEquals(3, Board.squares[2][2].destY);
		assertEquals(2, Board.squares[6][2].destY);
		assertTrue(Board.squares[6][0].mustFall);
		assertEquals(2, Board.squares[6][0].destY);
		assertEquals(2, Board.squares[4][0].destY);
		assertEquals(2, Board.squares[0][0].destY);
		assertFalse(Board.squares[0][1].mustFall);
		// The falling squares are rows 0 to 4 and 6 of column 0 (six) and rows 0 to 3 and 6 of
		// column 2 (five).
		assertEquals(6 + 5, Boarder.fallSize);

		Board.fillSpaces();
		// Each column has two open cells that are not blocked tiles (rows 5 and 8), so four
		// squares are filled, while the blocked cell (7,0) stays type 0.
		assertEquals(2 + 2, Boarder.fillSize);
		assertTrue(Board.squares[8][0].mustFill);
		assertTrue(Board.squares[5][0].type >= 1 && Board.squares[5][0].type <= 4);
		assertEquals(0, Board.squares[7][0].type);
	}

	@Test
	public void effectsClearTheirCellsButNotTheStarOrMatchedCells() {
		MultipleMatch matched = new MultipleMatch();
		Match match = new Match();
		match.add(new Point(4, 3));
		matched.add(match);
		set(9, 4, 0);
		// Row 4 spans columns 0 to 6: the star at (4,0) and the matched (4,3) are left out, while
		// the special's own cell (4,2) is listed.
		Board.clear_row(new Point(4, 2), matched);
		assertEquals(Arrays.asList(new Point(4, 1), new Point(4, 2), new Point(4, 4), new Point(4, 5), new Point(4, 6)),
				matched.effetMorePoints);

		matched.effetMorePoints.clear();
		set(9, 0, 3);
		Board.clear_column(new Point(2, 3), matched);
		assertEquals(7, matched.effetMorePoints.size());
		assertFalse(matched.effetMorePoints.contains(new Point(0, 3)));
		assertFalse(matched.effetMorePoints.contains(new Point(4, 3)));

		matched.effetMorePoints.clear();
		Board.clear_cross(new Point(2, 3), matched);
		// the whole row, the column but the star and the matched cell, and (2, 3) twice
		assertEquals(7 + 7, matched.effetMorePoints.size());

		matched.effetMorePoints.clear();
		set(9, 1, 1);
		// The bomb lists only its neighbours, not its own cell: at the corner (0,0) these are
		// (1,0), (0,1) and (1,1), and the star at (1,1) is left out. In the middle, the eight
		// neighbours of (5,3) less the matched (4,3) give 7.
		Board.clear_bomb(new Point(0, 0), matched);
		assertEquals(Arrays.asList(new Point(1, 0), new Point(0, 1)), matched.effetMorePoints);
		matched.effetMorePoints.clear();
		Board.clear_bomb(new Point(5, 3), matched);
		assertEquals(7, matched.effetMorePoints.size());
		assertFalse(matched.effetMorePoints.contains(new Point(4, 3)));
	}

	@Test
	public void winNeedsTheStarOnTheBottomRowAndBlocksAreCounted() {
		assertFalse(Board.isWin());
		set(9, 7, 3);
		assertFalse(Board.isWin());
		set(9, 8, 6);
		assertTrue(Board.isWin());

		assertFalse(Board.hasBlocks());
		Board.block[8][6] = 2;
		assertTrue(Board.hasBlocks());
	}

	@Test
	public void cellNamesAreRowThenColumn() {
		assertEquals(new Point(3, 6), Board.name2point("36"));
		assertEquals("36", Board.point2name(new Point(3, 6)));
		assertNull(Board.name2point("b36"));
		assertNull(Board.name2point(null));
		// Cell (8,6) sits at its centre from the board corner: x = 6 * 62 + 31 = 403 from column
		// 6, and y = 31 from bottom row 8.
		assertEquals(31, Board.point2Postion(new Point(8, 6)).y, 0);
		assertEquals(403, Board.point2Postion(new Point(8, 6)).x, 0);
	}

	@Test
	public void matchesKnowTheirCellsMiddleAndCount() {
		Match match = new Match();
		assertNull(match.getMidSquare());
		for (int y = 0; y < 4; y++)
			match.add(new Point(2, y));
		assertEquals(new Point(2, 2), match.getMidSquare());
		assertTrue(match.isMatched(new Point(2, 3)));
		assertFalse(match.isMatched(new Point(3, 2)));

		Match column = new Match();
		for (int x = 1; x < 4; x++)
			column.add(new Point(x, 1));
		MultipleMatch matches = new MultipleMatch();
		matches.add(match);
		matches.add(column);
		assertTrue(matches.isMatched(new Point(3, 1)));
		assertFalse(matches.isMatched(new Point(3, 3)));
		assertEquals(7, matches.getCount());
	}

	@Test
	public void levelDataBuildsTheBoardWithoutRunsAndWithMoves() {
		JsonReader reader = new JsonReader();
		Assets.json_tile = reader.parse("{lv60:[[1,0,0]]}");
		Assets.json_block = reader.parse("{lv60:[[2,0,3]]}");
		GameScreen.level = 60;
		Board.init(60);
		// The block value 2 given for (0,0) is not kept where the tile is 1, and that cell holds
		// no candy (type 0).
		assertEquals(0, Board.block[0][0]);
		assertEquals(3, Board.block[0][2]);
		assertEquals(0, Board.squares[0][0].type);
		assertTrue(Board.check().isEmpty());
		assertTrue(Board.solutions().size() >= 5);
		for (int x = 0; x < Board.xCount; x++)
			for (int y = 1; y < Board.yCount; y++)
				assertTrue(Board.squares[x][y].type >= 1 && Board.squares[x][y].type <= 6);

		int[] counts = new int[4];
		for (int level : new int[] { 25, 26, 50, 51, 75, 76 }) {
			GameScreen.level = level;
			// Counts are indexed from four types. The six levels give one level at four, two at
			// five, two at six and one at seven.
			counts[Board.getCurrentCount() - 4]++;
		}
		assertEquals(Arrays.toString(new int[] { 1, 2, 2, 1 }), Arrays.toString(counts));
	}
}
