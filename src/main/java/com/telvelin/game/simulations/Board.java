/*
 * Holds one level's grid in static 9-by-7 arrays shared by every caller: tile marks which cells
 * get pieces (value 0), block keeps JSON values that hasBlocks tests, squares holds the pieces,
 * and effects holds per-cell values that swap moves with them. init loads tile and block from the
 * level's JSON, then rolls pieces until the grid has no ready-made run and enough playable swaps.
 * check finds runs of three or more, solutions tries each neighbour swap through swap and check,
 * and after cells are set to type 0, calcFallMovements and fillSpaces plan the drops and refills.
 * The first index grows downward on screen.
 */
package com.telvelin.game.simulations;

import android.graphics.Point;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonValue;
import com.telvelin.game.actors.Boarder;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.utils.Assets;

import java.util.ArrayList;

public class Board
{
	/**
	 * The first index has 9 positions and the second 7; the arrays below are sized from these
	 * values once, when the class loads.
	 */
	public static int xCount = 9;
	public static int yCount = 7;
	public static int[][] tile = new int[xCount][yCount];
	public static int[][] block = new int[xCount][yCount];
	public static Square[][] squares = new Square[xCount][yCount];
	public static int[][] effects = new int[xCount][yCount];

	public static void init(int level)
	{
		// initTile must come first, because initBlock and initSquares both read tile.
		initTile(level);
		initBlock(level);
		initSquares();
	}

	private static void initTile(int level)
	{
		// Each entry of lv<level> fills one first index, and its string items, parsed as ints,
		// fill the second; data larger than 9 by 7 throws out of bounds.
		JsonValue iData = Assets.json_tile.get("lv" + level);
		for (int i = 0; i < iData.size; i++)
		{
			JsonValue jData = iData.get(i);
			for (int j = 0; j < jData.size; j++)
			{
				tile[i][j] = Integer.parseInt(jData.getString(j));
			}
		}
	}

	private static void initBlock(int level)
	{
		JsonValue iData = Assets.json_block.get("lv" + level);
		for (int i = 0; i < iData.size; i++)
		{
			JsonValue jData = iData.get(i);
			for (int j = 0; j < jData.size; j++)
			{
				// Block values are kept only on cells whose tile is 0.
				if (tile[i][j] == 0)
				{
					block[i][j] = Integer.parseInt(jData.getString(j));
				}
				else
				{
					block[i][j] = 0;
				}
			}
		}
	}

	public static void initSquares()
	{
		boolean goAgain;
		do
		{
			goAgain = false;
			for (int i = 0; i < xCount; i++)
			{
				for (int j = 0; j < yCount; j++)
				{
					if (tile[i][j] == 0)
					{
						// Types run from 1 to getCurrentCount inclusive; cells with a non-zero
						// tile get type 0, the empty type.
						squares[i][j] = new Square(MathUtils.random(1, getCurrentCount()));
					}
					else
					{
						squares[i][j] = new Square(0);
					}
				}
			}
			// A grid that already holds a run is rolled again. solutions adds one point for each
			// end of a good swap, so at least 5 points means at least three swaps.
			if (!check().isEmpty())
			{
				goAgain = true;
			}
			else if (solutions().size() < 5)
			{
				goAgain = true;
			}
		} while (goAgain == true);
	}

	public static void reGenSquares()
	{
		boolean goAgain;
		do
		{
			goAgain = false;
			for (int i = 0; i < xCount; i++)
			{
				for (int j = 0; j < yCount; j++)
				{
					// Same reroll loop as initSquares, except that squares of type 9 keep their
					// cell.
					if (squares[i][j].type != 9)
					{
						if (tile[i][j] == 0)
						{
							squares[i][j] = new Square(MathUtils.random(1, getCurrentCount()));
						}
						else
						{
							squares[i][j] = new Square(0);
						}
					}
				}
			}
			if (!check().isEmpty())
			{
				goAgain = true;
			}
			else if (solutions().size() < 5)
			{
				goAgain = true;
			}
		} while (goAgain == true);
	}

	public static MultipleMatch check()
	{
		MultipleMatch matches = new MultipleMatch();
		Match currentMatch;

		//check horizontally
		for (int row = 0; row < yCount; row++)
		{
			// Scans along the first index with the second fixed: k walks while the type matches
			// and is non-zero, and col then jumps to k, so each run is reported once; for example,
			// types 2,2,2,3 give one match over indices 0-2 and scanning resumes at 3.
			for (int col = 0; col < xCount - 2;)
			{
				currentMatch = new Match();
				currentMatch.add(new Point(col, row));
				int k = col + 1;
				while (k < xCount && squares[col][row].equals(squares[k][row]) && squares[col][row].type != 0)
				{
					currentMatch.add(new Point(k, row));
					k++;
				}
				if (currentMatch.size() > 2)
				{
					matches.add(currentMatch);
				}
				col = k;
			}
		}

		//check vertically
		for (int col = 0; col < xCount; col++)
		{
			// A cell that lies in runs in both directions appears in two Match objects.
			for (int row = 0; row < yCount - 2;)
			{
				currentMatch = new Match();
				currentMatch.add(new Point(col, row));
				int k = row + 1;
				while (k < yCount && squares[col][row].equals(squares[col][k]) && squares[col][row].type != 0)
				{
					currentMatch.add(new Point(col, k));
					k++;
				}
				if (currentMatch.size() > 2)
				{
					matches.add(currentMatch);
				}
				row = k;
			}
		}
		return matches;
	}

	//找到所有可行解法
	public static ArrayList<Point> solutions()
	{
		ArrayList<Point> results = new ArrayList<Point>();
		if (!check().isEmpty())
		{
			// When a run already exists, the result is the single marker point (-1, -1).
			results.add(new Point(-1, -1));
		}
		else
		{
			for (int x = 0; x < xCount; x++)
			{
				for (int y = 0; y < yCount; y++)
				{
					// A swap is tried only if neither cell has tile 1, and it is undone after
					// check, so squares and effects are unchanged on return.
					if (y > 0 && tile[x][y] != 1 && tile[x][y - 1] != 1)
					{
						Board.swap(x, y, x, y - 1);
						if (!Board.check().isEmpty())
							results.add(new Point(x, y));
						Board.swap(x, y, x, y - 1);
					}
					if (y < yCount - 1 && tile[x][y] != 1 && tile[x][y + 1] != 1)
					{
						Board.swap(x, y, x, y + 1);
						if (!Board.check().isEmpty())
							results.add(new Point(x, y));
						Board.swap(x, y, x, y + 1);
					}
					if (x > 0 && tile[x][y] != 1 && tile[x - 1][y] != 1)
					{
						Board.swap(x, y, x - 1, y);
						if (!Board.check().isEmpty())
							results.add(new Point(x, y));
						Board.swap(x, y, x - 1, y);
					}
					if (x < xCount - 1 && tile[x][y] != 1 && tile[x + 1][y] != 1)
					{
						Board.swap(x, y, x + 1, y);
						if (!Board.check().isEmpty())
							results.add(new Point(x, y));
						Board.swap(x, y, x + 1, y);
					}
				}
			}
		}
		return results;
	}

	public static void swap(int x1, int y1, int x2, int y2)
	{
		Square tmp = squares[x1][y1];
		squares[x1][y1] = squares[x2][y2];
		squares[x2][y2] = tmp;
		
		int tmp2 = effects[x1][y1];
		effects[x1][y1] = effects[x2][y2];
		effects[x2][y2] = tmp2;
	}

	//计算下落动画轨迹
	public static void calcFallMovements()
	{
		// Walks each second index from the bottom up; each empty tile-0 cell adds one step to
		// every non-empty, non-tile-1 square above it, so types A,B,0,0 at indices 0-3 give A and
		// B a destY of 2 and they end at 2 and 3.
		for (int row = 0; row < yCount; row++)
		{
			for (int col = xCount - 1; col >= 0; col--)
			{
				squares[col][row].origY = col;
				if (squares[col][row].type == 0 && tile[col][row] == 0)
				{
					for (int k = col - 1; k >= 0; k--)
					{
						if (squares[k][row].type != 0 && tile[k][row] != 1)
						{
							squares[k][row].mustFall = true;
							squares[k][row].destY++;
						}
					}
				}
			}
			// Each falling square steps down destY times. Every tile-1 cell it meets raises destY,
			// which adds one step, so origY ends at its start index plus the final destY.
			for (int col = xCount - 1; col >= 0; col--)
			{
				if (squares[col][row].destY > 0)
				{
					for (int k = 1; k <= squares[col][row].destY; k++)
					{
						squares[col][row].origY++;
						if (squares[col][row].origY < xCount)
						{
							if (tile[squares[col][row].origY][row] == 1)  //如果下落过程中遇到阻碍，则多次循环
							{
								squares[col][row].destY++;
							}
						}
					}
				}
			}
		}

		//下落总物件数量
		for (int i = 0; i < xCount; i++)
		{
			for (int j = 0; j < yCount; j++)
			{
				if (squares[i][j].mustFall && squares[i][j].destY > 0)
				{
					// fallSize is only added to here, never reset.
					Boarder.fallSize++;
				}
			}
		}
	}

	public static void fillSpaces()
	{
		// Reset here, then counts each empty tile-0 cell that gets a new random type and is marked
		// mustFill.
		Boarder.fillSize = 0;
		for (int row = 0; row < yCount; row++)
		{
			for (int col = 0; col < xCount; col++)
			{
				if (squares[col][row].type == 0 && tile[col][row] == 0)
				{
					squares[col][row].type = MathUtils.random(1, getCurrentCount());
					squares[col][row].mustFill = true;
					Boarder.fillSize++;
				}
			}
		}
	}

	public static Point name2point(String name)
	{
		// "35" gives Point(3, 5); names of any other length give null, and non-digit characters
		// make parseInt throw NumberFormatException.
		if (name == null || name.length() != 2)
		{
			return null;
		}
		return new Point(Integer.parseInt(name.substring(0, 1)), Integer.parseInt(name.substring(1, 2)));
	}

	public static String point2name(Point point)
	{
		// One digit per index is enough because the largest indices are 8 and 6.
		return point.x + "" + point.y;
	}

	public static Vector2 point2Postion(Point point)
	{
		// The second index sets screen x and the flipped first index sets screen y, so Point(8, 0)
		// lands at (31, 31).
		return new Vector2(point.y * Boarder.space + 31, (xCount - 1 - point.x) * Boarder.space + 31);
	}

	public static void del(Point point)
	{
		// Type 0 is what calcFallMovements and fillSpaces treat as an empty cell.
		squares[point.x][point.y].type = 0;
	}

	public static boolean hasBlocks()
	{
		for (int i = 0; i < xCount; i++)
		{
			for (int j = 0; j < yCount; j++)
			{
				if (block[i][j] > 0)
				{
					return true;
				}
			}
		}
		return false;
	}
	public static boolean isWin()
	{
		for (int row = 0; row < yCount; row++)
		{
			// Looks only at the last first index, the bottom line on screen.
			if (squares[xCount - 1][row].type == 9)
			{
				return true;
			}
		}
		return false;
	}
	
	//超变炸弹（大爆炸）
	public static void clear_bomb(Point c, MultipleMatch matched) {
		// Queues up to eight neighbours, skipping cells off the grid, cells of type 9 and cells
		// inside a run; points already in effetMorePoints are not checked.
		if (c.x + 1 < xCount&&squares[c.x+1][c.y].type!=9&&!matched.isMatched(new Point(c.x + 1, c.y)))
		{
				matched.effetMorePoints.add(new Point(c.x + 1, c.y));
		}
		if (c.x - 1 >= 0&&squares[c.x-1][c.y].type!=9&&!matched.isMatched(new Point(c.x - 1, c.y)))
		{
				matched.effetMorePoints.add(new Point(c.x - 1, c.y));
		}
		if (c.y + 1 < yCount&&squares[c.x][c.y+1].type!=9&&!matched.isMatched(new Point(c.x, c.y + 1)))
		{
				matched.effetMorePoints.add(new Point(c.x, c.y + 1));
		}
		if (c.y - 1 >= 0&&squares[c.x][c.y-1].type!=9&&!matched.isMatched(new Point(c.x, c.y - 1)))
		{
				matched.effetMorePoints.add(new Point(c.x, c.y - 1));
		}

		if (c.x + 1 < xCount && c.y + 1 < yCount&&squares[c.x+1][c.y+1].type!=9&&!matched.isMatched(new Point(c.x + 1, c.y + 1)))
		{
				matched.effetMorePoints.add(new Point(c.x + 1, c.y + 1));
		}
		if (c.x + 1 < xCount && c.y - 1 >= 0&&squares[c.x+1][c.y-1].type!=9&&!matched.isMatched(new Point(c.x + 1, c.y - 1)))
		{
				matched.effetMorePoints.add(new Point(c.x + 1, c.y - 1));
		}
		if (c.x - 1 >= 0 && c.y + 1 < yCount&&squares[c.x-1][c.y+1].type!=9&&!matched.isMatched(new Point(c.x - 1, c.y + 1)))
		{
				matched.effetMorePoints.add(new Point(c.x - 1, c.y + 1));
		}
		if (c.x - 1 >= 0 && c.y - 1 >= 0&&squares[c.x-1][c.y-1].type!=9&&!matched.isMatched(new Point(c.x - 1, c.y - 1)))
		{
				matched.effetMorePoints.add(new Point(c.x - 1, c.y - 1));
		}
	}

	//竖向闪电（爆列）
	public static void clear_column(Point c, MultipleMatch matched) {
		
		for (int i = 0; i < xCount; i++) {
			if (squares[i][c.y].type !=9&&!matched.isMatched(new Point(i, c.y)))
			{
				matched.effetMorePoints.add(new Point(i, c.y));
			}
		}
	}

	//横向闪电（爆行）
	public static void clear_row(Point c, MultipleMatch matched) {
		
		for (int j = 0; j < yCount; j++) {
			if (squares[c.x][j].type !=9&&!matched.isMatched(new Point(c.x, j)))
			{
				matched.effetMorePoints.add(new Point(c.x, j));
			}
		}
	}
	
	//十字闪电（爆十字）
	public static void clear_cross(Point c, MultipleMatch matched) {
				clear_row(c,matched);
				clear_column(c,matched);
	}
	
	public static int getCurrentCount()
	{
		int count = 0;
		// Levels up to 25 use 4 types, 26-50 use 5, 51-75 use 6 and later levels 7.
		if (GameScreen.level <= 25)
		{
			count = 4;
		}
		else if (GameScreen.level > 25 && GameScreen.level <= 50)
		{
			count = 5;
		}
		else if (GameScreen.level > 50 && GameScreen.level <= 75)
		{
			count = 6;
		}
		else
		{
			count = 7;
		}
		return count;
	}
}
