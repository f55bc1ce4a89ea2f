/*
 * Device stand-in for the Robolectric host, which has no screen, GL driver or GL thread: it
 * launches MyActivity, gives libGDX a GL20 that draws nothing, sizes the surface 480 x 800, draws
 * frames on Robolectric's clock, passes taps, drags and the Back key to the game view, and tells
 * what the screen shows.
 */
package com.telvelin.fruitsstar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.telvelin.game.MyGame;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.simulations.Board;
import com.telvelin.game.utils.Assets;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

public class Device {
	public static final int WIDTH = 480, HEIGHT = 800, FRAME_MS = 20;

	public final MyActivity activity;
	public final MyGame game;
	private final AndroidGraphics graphics;
	private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					return null;
				}
			});
	private long time;

	public Device() {
		// Music lasts ten minutes here, so that no loop of it ends while a test plays.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		game = (MyGame) activity.getApplicationListener();
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20(gl20());
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
	}

	/** A GL20 that draws nothing: ids are fresh positive numbers, shaders and programs compile. */
	private static GL20 gl20() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				new InvocationHandler() {
					private int ids;

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
							int pname = (Integer) args[1];
							((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_ATTRIBUTES
									|| pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
						}
						if (name.equals("glGetString"))
							return "OpenGL ES 2.0";
						if (method.getReturnType() == int.class)
							return ++ids;
						if (method.getReturnType() == boolean.class)
							return false;
						if (method.getReturnType() == float.class)
							return 0f;
						return method.getReturnType() == String.class ? "" : null;
					}
				});
	}

	/** One frame: the clock moves FRAME_MS on, then the game handles its input and renders. */
	public void frame() {
		ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS));
		time += FRAME_MS;
		graphics.onDrawFrame(gl10);
		ShadowLooper.idleMainLooper();
	}

	public void waitSeconds(float seconds) {
		for (int ms = 0; ms < seconds * 1000; ms += FRAME_MS)
			frame();
	}

	/**
	 * Frames until the screen is of the given class, at most the given seconds of real time, since
	 * the asset manager loads on a thread of its own; false if it did not show.
	 */
	public boolean waitFor(Class<?> screen, float seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!screen.isInstance(game.getScreen()) && System.currentTimeMillis() < end) {
			frame();
			Thread.sleep(2);
		}
		return screen.isInstance(game.getScreen());
	}

	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, HEIGHT - y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	/** A tap at stage coordinates (origin bottom left); the full-screen ad, when shown, takes it. */
	public void tap(float x, float y) {
		if (MyActivity.adFull.getVisibility() == View.VISIBLE) {
			MyActivity.adFull.performClick();
			frame();
			return;
		}
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back() {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** The stage of the shown screen, found among the input processors that the screen set. */
	public Stage stage() {
		InputProcessor input = Gdx.input.getInputProcessor();
		if (input instanceof InputMultiplexer)
			for (InputProcessor processor : ((InputMultiplexer) input).getProcessors())
				if (processor instanceof Stage)
					return (Stage) processor;
		return null;
	}

	/** The open dialog of the shown screen, or null. */
	public Window dialog() {
		Stage stage = stage();
		if (stage != null)
			for (Actor actor : stage.getActors())
				if (actor instanceof Window)
					return (Window) actor;
		return null;
	}

	/** What the screen shows, the music, the ads and the activity started since the last call. */
	public String describe() {
		StringBuilder out = new StringBuilder("screen: " + game.getScreen().getClass().getSimpleName());
		Window dialog = dialog();
		if (dialog != null)
			out.append("\ndialog: ").append(dialog.getClass().getSimpleName());
		if (Assets.music_bg != null)
			out.append("\nmusic: ").append(Assets.music_bg.isPlaying() ? "playing" : "stopped");
		out.append("\nads:").append(MyActivity.adBanner.getVisibility() == View.VISIBLE ? " banner" : "")
				.append(MyActivity.adFull.getVisibility() == View.VISIBLE ? " full screen" : "");
		if (game.getScreen() instanceof GameScreen) {
			out.append("\nlevel ").append(GameScreen.level).append("  score ").append(GameScreen.score)
					.append(String.format("  time left %.1f s", 300 - GameScreen.timePass));
			out.append("\nboard (1-7 candy, * star, # blocked, b/w/l block under it):");
			for (int x = 0; x < Board.xCount; x++) {
				out.append("\n  ");
				for (int y = 0; y < Board.yCount; y++) {
					int type = Board.squares[x][y].type;
					out.append(Board.tile[x][y] == 1 ? '#' : type == 9 ? '*' : (char) ('0' + type));
					out.append(" gwl".charAt(Board.block[x][y]));
				}
			}
		}
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null)
			out.append("\nstarted: ").append(started.getAction()).append(' ').append(started.getData());
		if (activity.isFinishing())
			out.append("\napp: finished");
		return out.toString();
	}
}
