/*
 * Draws and animates the match-three grid held in the static Board model and turns swipes into
 * swaps. The constructor lays out tiles, blocks and candies; touchUp picks the neighbour in the
 * swipe direction, and doAction swaps it in the model and on screen. checkSquare removes matched
 * and effect-cleared squares, wears down blocks, reports effects through EffectListener, then runs
 * fall and refill. Actors are named by row then column so findActor can locate them, and every
 * move in Board has to be mirrored by renaming the actor. Grid row i is drawn at y
 * (xCount-1-i)*space, so row 0 is at the top.
 */
package com.telvelin.game.actors;

import android.graphics.Point;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telvelin.game.MyGame;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.simulations.Board;
import com.telvelin.game.simulations.Match;
import com.telvelin.game.simulations.MultipleMatch;
import com.telvelin.game.utils.Assets;

public class Boarder extends Group {
	public final static float space = 62;// square size
	/**
	 * These counters are shared by every board: each landing animation decrements one, and touchUp
	 * accepts a swipe only while fillSize is at most 1.
	 */
	public static int fillSize = 0;
	public static int fallSize = 0;

	private Actor start, end, square, tmpEnd, block;
	private Animator select;
	/**
	 * x1 and y1 keep the touch-down point so touchUp can work out the swipe direction; the other
	 * floats are scratch values reused across calls.
	 */
	private float x1, y1, startX, startY, endX, endY, tmpX, tmpY;
	private double angle;
	private Point tmp;
	private EffectListener effectListener;

	public Boarder() {
		// Width follows the column count and height the row count, because Board indexes squares
		// as [row][column]; for example, 8 columns give 8*62 = 496 pixels.
		this.setWidth(Board.yCount * space);
		this.setHeight(Board.xCount * space);

		this.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				x1 = x;
				y1 = y;
				// A Candy's hit returns the Candy itself rather than its image, so start carries
				// the grid name.
				start = hit(x, y, false);
				if (start != null) {
					select.toFront();
					select.setPosition(start.getX() - 3, start.getY() - 3);
					select.setVisible(true);
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				tmpEnd = hit(x, y, false); // actor under the release point
				if (start != null && tmpEnd != null && !start.equals(tmpEnd)) {

					// Names are row then column, so tmp.x is the row and tmp.y the column.
					tmp = Board.name2point(start.getName());
					if (tmp != null) {
						// This is the swipe angle in degrees with y pointing up. A drag from
						// (10,10) to (10,60) gives 90, which selects the row above (x - 1), since
						// row 0 is drawn at the top.
						angle = MathUtils.atan2(y - y1, x - x1) * 180
								/ MathUtils.PI;
						if (angle >= -45 && angle < 45) {
							end = findActor(tmp.x + "" + (tmp.y + 1));
						} else if (angle >= 45 && angle < 135) {
							end = findActor((tmp.x - 1) + "" + tmp.y);
						} else if ((angle >= 135 && angle <= 180)
								|| (angle > -180 && angle < -135)) {
							// A leftward swipe covers both sides of the ±180 wrap.
							end = findActor(tmp.x + "" + (tmp.y - 1));
						} else if (angle >= -135 && angle < -45) {
							// A downward swipe selects the row below.
							end = findActor((tmp.x + 1) + "" + tmp.y);
						}
						// A swap is made only while GameScreen.state is 1 and fillSize is at most
						// 1.
						if (end != null && GameScreen.state == 1
								&& fillSize <= 1)
							Boarder.this.doAction(Board.name2point(start
									.getName()), Board.name2point(end
									.getName()));

					}
				}
			}
		});

		// This order sets the drawing layers: tiles first, blocks over them, candies on top, and
		// the selection frame added last.
		this.renderTile();
		this.renderBlock();
		this.renderSquare();

		TextureRegion[] selectFrames = new TextureRegion[] {
				Assets.skin.getRegion("targeted"),
				Assets.skin.getRegion("targeted2") };
		// The selection frame alternates two regions once a second; it stays hidden until a
		// touch-down lands on an actor.
		this.select = new Animator(1f, selectFrames);
		select.setTouchable(Touchable.disabled);
		select.setVisible(false);
		this.addActor(select);

	}

	/**
	 * Swaps in the model first and asks Board.check for matches. On a match, the two actors trade
	 * places over 0.2 s and are renamed to their new cells. Otherwise the model swap is undone and
	 * each actor slides out and back, skipped for any actor that still has actions running.
	 * Afterwards, if Board.solutions finds no move, every candy except stars is removed and the
	 * board is regenerated and redrawn.
	 */
	synchronized private void doAction(Point pStart, Point pEnd) {

		select.setVisible(false);

		Board.swap(pStart.x, pStart.y, pEnd.x, pEnd.y);
		MultipleMatch matches = Board.check();
		if (matches.size() > 0) {
			tmpX = start.getX();
			tmpY = start.getY();
			start.addAction(Actions.moveTo(end.getX(), end.getY(), 0.2f));
			end.addAction(Actions.moveTo(tmpX, tmpY, 0.2f));
			start.setName(Board.point2name(pEnd));
			end.setName(Board.point2name(pStart));
		} else {
			Board.swap(pStart.x, pStart.y, pEnd.x, pEnd.y);
			startX = start.getX();
			startY = start.getY();
			endX = end.getX();
			endY = end.getY();
			if (start.getActions().size <= 0)
				start.addAction(Actions.sequence(
						Actions.moveTo(endX, endY, 0.2f),
						Actions.moveTo(startX, startY, 0.2f)));
			if (end.getActions().size <= 0)
				end.addAction(Actions.sequence(
						Actions.moveTo(startX, startY, 0.2f),
						Actions.moveTo(endX, endY, 0.2f)));
		}
		if (Board.solutions().isEmpty()) {
			// fillSize is reset because renderSquare draws the new candies directly, with no fill
			// animation to count down.
			fillSize = 0;
			// no move left: regenerate the board
			this.clearSquares();
			Board.reGenSquares();
			this.renderSquare();
		}
	}

	/**
	 * Shakes the board twice (-5, +10, -5 pixels per round, ending where it started). It then
	 * turns the first non-empty square of row 0, from column 3 onward, into a star (type 9). The
	 * star jumps at once to that cell, since its moveTo has no duration, while shrinking from 5x
	 * to 0.8x over one second.
	 */
	public void finshClearBlock() {

		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		this.addAction(Actions.repeat(2,
				Actions.sequence(Actions.moveBy(-5, 0, 0.1f),
						Actions.moveBy(10, 0, 0.2f),
						Actions.moveBy(-5, 0, 0.1f))));
		boolean tmp = true;

		// The loop has no bound of its own and stops only after converting a square, so row 0 must
		// hold a non-empty square at or after column 3.
		for (int i = 3; ; i++) {

			if (Board.squares[0][i].type != 0) {
				Actor tmpBlock = this.findActor("0" + i);
				if (tmpBlock != null)
					tmpBlock.remove();

				Assets.sound_blitz.play();
				Board.squares[0][i].type = 9;
				Star star = new Star();
				star.toFront();
				star.setName("0" + i);
				star.setPosition(this.getWidth() / 2 - star.getWidth() / 2,
						this.getHeight() / 2 - star.getHeight() / 2);
				star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
				star.addAction(Actions.parallel(
						Actions.sequence(Actions.scaleTo(5f, 5f),
								Actions.scaleTo(0.8f, 0.8f, 1f)),
						Actions.moveTo(i * space, (Board.xCount - 1) * space)));
				this.addActor(star);

				tmp = false;
			}

			if (!tmp)
				break;
		}

	}

	/**
	 * Consumes one MultipleMatch. It may give random candies a bomb or time effect and turns 4-
	 * and 5-matches into row, column or cross candies at their middle square. Other matched
	 * squares are removed, and effect squares are expanded through Board.clear_*, then fall and
	 * refill run. Effect squares are only recorded in effetMorePoints during the first pass and
	 * are removed in the second.
	 */
	public void checkSquare(MultipleMatch matches) {

		Assets.playSound(Assets.sound_combo);

		// more than two matches (bomb)
		if (matches.size() > 2) {
			int ix, iy;
			// Draws random cells until one has no effect and is not a star; the bomb is applied
			// only if that cell's actor is a Candy.
			do {
				ix = MathUtils.random(0, Board.xCount - 1);
				iy = MathUtils.random(0, Board.yCount - 1);
			} while (Board.effects[ix][iy] != 0
					|| Board.squares[ix][iy].type == 9);

			Candy candy;
			if (this.findActor(ix + "" + iy) instanceof Candy) {
				candy = this.findActor(ix + "" + iy);
				if (candy != null)
					candy.setEffect(Effects.BOMB);
			}
		}

		// 7 or more (pTime)
		if (matches.getCount() > 6) {
			int ix, iy;
			// This is the same random pick as above, this time giving a time effect.
			do {
				ix = MathUtils.random(0, Board.xCount - 1);
				iy = MathUtils.random(0, Board.yCount - 1);
			} while (Board.effects[ix][iy] != 0
					|| Board.squares[ix][iy].type == 9);

			Candy candy;
			if (this.findActor(ix + "" + iy) instanceof Candy) {
				candy = this.findActor(ix + "" + iy);
				if (candy != null)
					candy.setEffect(Effects.TIME);
			}
		}

		for (Match match : matches) {

			// The middle square is the point reported to the listener and the one that can become
			// a special candy.
			Point midPoint = match.getMidSquare();
			Candy candy = this.findActor(Board.point2name(midPoint));
			if (candy != null) {
				if (this.hasEffectListener())
					effectListener.effect_del(midPoint,
							Board.squares[midPoint.x][midPoint.y].type);// event
																		// for
																		// score
				if (this.hasEffectListener())
					effectListener.effect_score(midPoint, match.size());// +
																		// score
				if (Board.effects[midPoint.x][midPoint.y] == 0) {
				
					// A 4-match whose first two points share a row is horizontal and yields ROW,
					// otherwise COLUMN; for example, (5,2),(5,3),(5,4),(5,5) share x = 5. Removing
					// the middle point from the match keeps that candy on the board.
					if (match.size() == 4) {
						Assets.sound_jewelsstar.play();
						if (match.get(0).x == match.get(1).x)
							candy.setEffect(Effects.ROW);// light
						else
							candy.setEffect(Effects.COLUMN);// light
						match.remove(midPoint);
					} else if (match.size() >= 5) {
						Assets.sound_jewelsstar.play();
						candy.setEffect(Effects.CROSS);// jg
						match.remove(midPoint);
					}
				}
			}

			for (Point point : match) {
		
				Actor target = this.findActor(Board.point2name(point));
				if (target != null){
					if (Board.effects[point.x][point.y] > 0) {
						matches.effetMorePoints.add(point);
						// Board.clear_* is given matches so the effect can widen the clear.
						switch (Board.effects[point.x][point.y]) {
						case Effects.ROW:
							Board.clear_row(point, matches);
							break;
						case Effects.COLUMN:
							Board.clear_column(point, matches);
							break;
						case Effects.CROSS:
							Board.clear_cross(point, matches);
							break;
						case Effects.BOMB:
							Board.clear_bomb(point, matches);
							break;
						}
						// effect squares are removed with effetMorePoints below
						continue;
					}
					// Actor, model and block layer are updated together: the actor goes, Board.del
					// empties the cell and clearBlock wears one block layer.
					target.remove();
					Board.del(point);
					this.clearBlock(point);
				}
			}

		}

		// This second pass removes the deferred squares. Those whose effect value is still
		// positive go into effetPoints, so their effect is announced after removal.
		for (Point point : matches.effetMorePoints) {
			Actor target = this.findActor(Board.point2name(point));
			if (target != null){
				if (Board.effects[point.x][point.y] > 0)
					matches.effetPoints.add(point);
				target.remove();
				Board.del(point);
				this.clearBlock(point);
			}
		}

		// Effects are read here after the squares were deleted and are zeroed after the listener
		// call, so each point fires at most once. A time candy also takes 2 off
		// GameScreen.timePass.
		for (Point point : matches.effetPoints) {

			switch (Board.effects[point.x][point.y]) {
			case Effects.ROW:
				if (this.hasEffectListener())
					effectListener.effect_row(point);
				break;
			case Effects.COLUMN:
				if (this.hasEffectListener())
					effectListener.effect_column(point);
				break;
			case Effects.CROSS:
				if (this.hasEffectListener())
					effectListener.effect_cross(point);
				break;
			case Effects.BOMB:
				if (this.hasEffectListener())
					effectListener.effect_bomb(point);
				break;
			case Effects.TIME:
				GameScreen.timePass -= 2;
				if (this.hasEffectListener())
					effectListener.effect_time(point);
				break;
			}
			Board.effects[point.x][point.y] = 0;
		}

		// The order matters: the model marks falls, applyFall moves actors and cells down,
		// fillSpaces fills the emptied cells, and fillSquares drops new candies into them.
		Board.calcFallMovements();
		this.applyFall();
		Board.fillSpaces();
		this.fillSquares();

	}

	/**
	 * Every cell gets a background tile, and cells where Board.tile is 1 get the j8 overlay on
	 * top. Column maps to x and row to a flipped y; with 9 rows, row 0 sits at y 8*62 = 496.
	 */
	private void renderTile() {
		for (int j1 = 0; j1 < Board.xCount; j1++) {
			for (int j2 = 0; j2 < Board.yCount; j2++) {
				Image tile = new Image(Assets.skin.getRegion("tile"));
				tile.setPosition(j2 * space, (Board.xCount - 1 - j1) * space);
				this.addActor(tile);
				if (Board.tile[j1][j2] == 1) {
					Image tile2 = new Image(Assets.skin.getRegion("j8"));
					tile2.setPosition(j2 * space, (Board.xCount - 1 - j1)
							* space);
					this.addActor(tile2);
				}
			}
		}
	}

	/**
	 * Block values 1, 2 and 3 use the gold, white and lay images. Each is named b plus row and
	 * column so clearBlock can find it.
	 */
	private void renderBlock() {
		Image block;
		for (int j1 = 0; j1 < Board.xCount; j1++) {
			for (int j2 = 0; j2 < Board.yCount; j2++) {
				block = null;
				if (Board.block[j1][j2] != 0) {
					if (Board.block[j1][j2] == 1)
						block = new Image(Assets.skin.getRegion("gold"));
					else if (Board.block[j1][j2] == 2)
						block = new Image(Assets.skin.getRegion("white"));
					else if (Board.block[j1][j2] == 3)
						block = new Image(Assets.skin.getRegion("lay"));

					block.toBack();
					block.setName("b" + j1 + j2);
					block.setPosition(j2 * space, (Board.xCount - 1 - j1)
							* space);
					block.setTouchable(Touchable.disabled);
					this.addActor(block);
				}
			}
		}
	}

	/**
	 * Empty (0) and star (9) squares get no candy; the others use region j plus their type and are
	 * named by row and column.
	 */
	private void renderSquare() {
		Candy candy;
		for (int i = 0; i < Board.xCount; i++) {
			for (int j = 0; j < Board.yCount; j++) {
				if (Board.squares[i][j].type != 0
						&& Board.squares[i][j].type != 9) {
					candy = new Candy(Assets.skin.getRegion("j"
							+ Board.squares[i][j].type));
					candy.setName(i + "" + j);
					candy.setPosition(j * space, (Board.xCount - 1 - i) * space);
					this.addActor(candy);
				}
			}
		}
	}

	/**
	 * Removes one block layer at the cell. A value of 3 or 2 is redrawn as the next lower image at
	 * the same spot, then the value drops by one: 3 (lay) becomes 2 shown as white, and 1 leaves
	 * no image. The decrement happens even if no image named for the cell is found.
	 */
	private void clearBlock(Point point) {
		if (Board.block[point.x][point.y] > 0) {
			block = this.findActor("b" + Board.point2name(point));
			if (block != null) {
				tmpX = block.getX();
				tmpY = block.getY();
				block.remove();

				// multi-layer block: show the next lower layer
				if (Board.block[point.x][point.y] == 2
						|| Board.block[point.x][point.y] == 3) {
					block = new Image(Assets.skin
							.getRegion(Board.block[point.x][point.y] == 2 ? "gold"
									: "white"));
					block.setName("b" + Board.point2name(point));
					block.setPosition(tmpX, tmpY);
					block.setTouchable(Touchable.disabled);
					block.toBack();
					this.addActor(block);
				}

			}
			Board.block[point.x][point.y]--;
		}

	}

	/**
	 * Walks each column from the bottom row upward, so a square moves into a cell already vacated
	 * below it. destY is how many rows the square drops: row 2 with destY 3 moves to row 5, at y
	 * (xCount-1-5)*space. Type, effect and fall flags are copied to the target cell and cleared at
	 * the source, and each landing bounce decrements fallSize.
	 */
	private void applyFall() {
		int x0;
		for (int i = 0; i < Board.yCount; i++) {
			for (int j = Board.xCount - 1; j >= 0; j--) {
				if (Board.squares[j][i].type != 0
						&& Board.squares[j][i].mustFall) {

					x0 = Board.squares[j][i].destY;
					// A drop that would pass the bottom row is skipped.
					if (j + x0 <= Board.xCount - 1) {
						square = this.findActor(j + "" + i);
						if (square != null) {
							square.toFront();
							square.addAction(Actions.sequence(
									Actions.moveTo(i * space, (Board.xCount - 1
											- j - x0)
											* space, 0.2f), Actions.moveBy(0,
											20, 0.1f), Actions.moveBy(0, -20),Actions.run(new Runnable() {					 
										@Override
										public void run() {										 
											fallSize--;
										}
									})));
							square.setName((j + x0) + "" + i);
							Board.squares[j + x0][i].type = Board.squares[j][i].type;
							Board.effects[j + x0][i] = Board.effects[j][i];
							Board.squares[j + x0][i].destY = 0;
							Board.squares[j + x0][i].mustFall = false;
							Board.squares[j][i].type = 0;
							Board.squares[j][i].destY = 0;
							Board.squares[j][i].mustFall = false;
							Board.effects[j][i] = 0;
						}
					}
				}
			}
		}
	}

	/**
	 * Creates a candy for each cell the model marked mustFill and has already given a type. It
	 * starts at MyGame.HEIGHT and falls into place with the same bounce as applyFall, decrementing
	 * fillSize on landing.
	 */
	private void fillSquares() {
		Candy candy;
		for (int i = 0; i < Board.xCount; i++) {
			for (int j = 0; j < Board.yCount; j++) {
				if (Board.squares[i][j].mustFill) {
					if (Board.squares[i][j].type != 0) {
						Board.squares[i][j].mustFill = false;
						candy = new Candy(Assets.skin.getRegion("j"
								+ Board.squares[i][j].type));
						candy.toFront();
						candy.setName(i + "" + j);
						candy.setPosition(j * space, MyGame.HEIGHT);
						candy.addAction(Actions.sequence(
								Actions.moveTo(j * space, (Board.xCount - 1
										- i)
										* space, 0.2f), Actions.moveBy(0, 20,
										0.1f), Actions.moveBy(0, -20),Actions.run(new Runnable() {					 							
									@Override
									public void run() {										 
										fillSize--;
									}
								})));

						this.addActor(candy);
					}
				}
			}
		}
	}

	/**
	 * Stars (type 9) are kept; every other square actor is removed before the board is
	 * regenerated.
	 */
	private void clearSquares() {
		for (int i = 0; i < Board.xCount; i++) {
			for (int j = 0; j < Board.yCount; j++) {
				if (Board.squares[i][j].type != 9) {
					square = this.findActor(i + "" + j);
					if (square != null)
						square.remove();
				}
			}
		}
	}

	public boolean hasEffectListener() {
		return effectListener != null;
	}

	public void setEffectListener(EffectListener effectListener) {
		this.effectListener = effectListener;
	}

	/**
	 * These are callbacks from checkSquare, each taking the cell as a Point with x as row and y as
	 * column. effect_score receives the match size as its second argument.
	 */
	public static interface EffectListener {
		public void effect_score(Point point, int index);

		public void effect_del(Point point, int type);

		public void effect_cross(Point point);

		public void effect_row(Point point);

		public void effect_column(Point point);

		public void effect_bomb(Point point);

		public void effect_time(Point point);

	}

}
