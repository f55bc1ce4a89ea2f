package com.telvelin.fruitsstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.telvelin.game.actors.Boarder;
import com.telvelin.game.actors.ImageNum;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.screens.MenuScreen;
import com.telvelin.game.simulations.Board;
import com.telvelin.game.utils.Assets;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Launches the app through MyActivity and plays it as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Device device;

	@Before
	public void launch() throws Exception {
		// static, the flag outlives the app of the test before
		MenuScreen.hasdialog = false;
		device = new Device();
		assertTrue(device.waitFor(MenuScreen.class, 30));
		// Candies are dealt at random: a fixed seed plays each test the same way every time.
		MathUtils.random.setSeed(7);
	}

	protected void openLevelSelect() {
		device.tap(350, 400);
		device.waitSeconds(0.5f);
	}

	/** Opens level 1 from the menu and taps its tip away. */
	protected void enterLevel1() {
		openLevelSelect();
		device.tap(240, 629);
		skipIntro();
	}

	/** Waits out the ready/go intro of level 1 and taps its tip away: the clock starts then. */
	protected void skipIntro() {
		device.waitSeconds(1.1f);
		device.tap(240, 400);
		device.waitSeconds(0.3f);
	}

	/** Stage coordinates of the board cell x (row from the top), y (column). */
	protected static float[] cell(int x, int y) {
		return new float[] { 23 + y * 62 + 31, 90 + (8 - x) * 62 + 31 };
	}

	protected void drag(int x1, int y1, int x2, int y2) {
		float[] from = cell(x1, y1), to = cell(x2, y2);
		device.drag(from[0], from[1], to[0], to[1]);
	}

	/**
	 * Deals the board a pattern of 2 x 2 tiles of types 1 to 4, which holds no run and no move, so
	 * that the cells a test sets next make the only move; the star and blocked cells stay.
	 */
	protected static void deal() {
		for (int x = 0; x < Board.xCount; x++)
			for (int y = 0; y < Board.yCount; y++)
				if (Board.tile[x][y] == 0 && Board.squares[x][y].type != 9)
					Board.squares[x][y].type = x % 2 * 2 + y % 2 + 1;
	}

	/** Frames until the candies have fallen and refilled, then deals the board again at once. */
	protected void settle() {
		for (int i = 0; i < 100 && (i == 0 || Boarder.fillSize > 0); i++)
			device.frame();
		deal();
	}

	/** Plays the only move, which runs along the row through the candy at (x, y). */
	protected void matchThrough(int x, int y) {
		int d = y < 5 ? 1 : -1, from = x > 0 ? x - 1 : x + 1;
		set(7, x, y, x, y + d, from, y + 2 * d);
		drag(from, y + 2 * d, x, y + 2 * d);
	}

	protected Boarder boarder() {
		for (Actor actor : device.stage().getActors())
			if (actor instanceof Boarder)
				return (Boarder) actor;
		return null;
	}

	/** The candies now standing at the given cells, x then y. */
	protected List<Actor> candies(int... cells) {
		List<Actor> found = new ArrayList<Actor>();
		for (int i = 0; i < cells.length; i += 2)
			found.add(boarder().findActor(cells[i] + "" + cells[i + 1]));
		return found;
	}

	protected static void assertRemoved(List<Actor> actors) {
		for (Actor actor : actors)
			assertNull(actor.getParent());
	}

	protected static void set(int type, int... cells) {
		for (int i = 0; i < cells.length; i += 2)
			Board.squares[cells[i]][cells[i + 1]].type = type;
	}

	/** The images on the stage, at any depth, that show the named region of the atlas. */
	protected List<Image> shown(String region) {
		return shown(Assets.skin.getRegion(region));
	}

	protected List<Image> shown(TextureRegion region) {
		List<Image> found = new ArrayList<Image>();
		find(device.stage().getRoot(), region, found);
		return found;
	}

	private static void find(Group group, TextureRegion region, List<Image> found) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
				TextureRegion shows = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
				if (shows.getTexture() == region.getTexture() && shows.getRegionX() == region.getRegionX()
						&& shows.getRegionY() == region.getRegionY() && shows.getRegionWidth() == region.getRegionWidth())
					found.add((Image) actor);
			}
			if (actor instanceof Group)
				find((Group) actor, region, found);
		}
	}

	/** Taps the middle of an actor, as the player sees it on the screen. */
	protected void tap(Actor actor) {
		Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		device.tap(middle.x, middle.y);
	}

	/** Taps the only image that shows the named region, then lets its action run out. */
	protected void tap(String region) {
		tap(Assets.skin.getRegion(region));
	}

	protected void tap(TextureRegion region) {
		List<Image> found = shown(region);
		assertEquals(1, found.size());
		tap(found.get(0));
		device.waitSeconds(0.5f);
	}

	/** The numbers that the ImageNums cut from the named digit strip show on the stage. */
	protected List<Integer> numbers(String strip) {
		return numbers(device.stage().getRoot(), strip);
	}

	protected static List<Integer> numbers(Group root, String strip) {
		TextureRegion digits = Assets.skin.getRegion(strip);
		List<Integer> numbers = new ArrayList<Integer>();
		for (Actor group : allActors(root))
			if (group instanceof ImageNum && ((ImageNum) group).hasChildren()) {
				TextureRegion first = ((TextureRegionDrawable) ((Image) ((ImageNum) group).getChild(0)).getDrawable()).getRegion();
				if (first.getTexture() != digits.getTexture() || first.getRegionY() != digits.getRegionY()
						|| first.getRegionX() < digits.getRegionX() || first.getRegionX() >= digits.getRegionX() + digits.getRegionWidth())
					continue;
				int value = 0;
				for (Actor digit : ((ImageNum) group).getChildren()) {
					TextureRegion cell = ((TextureRegionDrawable) ((Image) digit).getDrawable()).getRegion();
					value = value * 10 + (cell.getRegionX() - digits.getRegionX()) / cell.getRegionWidth();
				}
				numbers.add(value);
			}
		return numbers;
	}

	private static List<Actor> allActors(Group group) {
		List<Actor> all = new ArrayList<Actor>();
		for (Actor actor : group.getChildren()) {
			all.add(actor);
			if (actor instanceof Group)
				all.addAll(allActors((Group) actor));
		}
		return all;
	}

	/** A sound that counts how often it is played, to stand in place of one of the game's. */
	protected static Sound counting(final AtomicInteger plays) {
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					if (method.getName().equals("play"))
						plays.incrementAndGet();
					return method.getReturnType() == long.class ? 1L : null;
				});
	}

	protected GameScreen gameScreen() {
		return (GameScreen) device.game.getScreen();
	}
}
