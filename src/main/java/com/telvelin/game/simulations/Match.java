/*
 * One run of grid points, in the order that Board.check scanned them.
 */
package com.telvelin.game.simulations;

import android.graphics.Point;

import java.util.ArrayList;

public class Match extends ArrayList<Point>
{

	private static final long serialVersionUID = 1L;

	public boolean isMatched(Point c)
	{
		return this.contains(c);
	}

	public Point getMidSquare()
	{
		// Index size / 2 gives 1 for a run of 3 and 2 for a run of 4; an empty run gives null.
		return this.size() > 0 ? this.get(this.size() / 2) : null;
	}

	public String toString()
	{
		String string = "Matches: ";
		for (int i = 0; i < this.size(); i++)
		{
			string += "(" + this.get(i).x + ", " + this.get(i).y + ")";
		}
		return string;
	}
}
