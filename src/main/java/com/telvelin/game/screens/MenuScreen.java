/*
 * Builds the main menu as scene2d actors on the inherited stage each time the screen is shown: a
 * background, an animated figure, a logo and five buttons. Four of the buttons play the click
 * sound, run a 1.5x grow-and-shrink, and do their work only in a run action queued after that
 * animation. show() ends by sending input through a multiplexer that puts this screen ahead of the
 * stage, so keyDown sees Back and toggles the quit window, keeping the static hasdialog flag in
 * step with it.
 */
package com.telvelin.game.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.telvelin.fruitsstar.MyActivity;
import com.telvelin.game.MyGame;
import com.telvelin.game.actors.Animator;
import com.telvelin.game.actors.GameQuit;
import com.telvelin.game.utils.Assets;
import com.swarmconnect.Swarm;

public class MenuScreen extends BaseScreen
{

	private Image play;
	private Image music;
	private Image leaderboard;
	private Image rate;
	private ImageButton more;
	private GameQuit gameQuit;
	/**
	 * Set and cleared only by keyDown in this class; being public and static, it outlives each
	 * MenuScreen object and other classes can change it.
	 */
	public static boolean hasdialog = false;

	public MenuScreen(final MyGame game)
	{
		super(game);
	}

	@Override
	public void show()
	{
		//开始界面音乐
		Assets.playMusic(Assets.music_bg);

		Image mainbg = new Image(Assets.skin.getRegion("mainbg"));

		// Regions are looked up as girl1 to girl4, so the skin must hold all four; Animator shows
		// each for 0.15 s.
		TextureRegion[] girlFrames = new TextureRegion[4];
		for (int i = 0; i < girlFrames.length; i++)
		{
			girlFrames[i] = Assets.skin.getRegion("girl" + (i + 1));
		}

		Animator girl = new Animator(0.15f, girlFrames);
		girl.setWidth(205);
		girl.setHeight(257);
		// Right-aligned and then pushed 30 px further right, so with width 205 the left edge sits
		// at WIDTH - 175 and 30 px hang past the screen edge.
		girl.setPosition(MyGame.WIDTH - girl.getWidth() + 30, MyGame.HEIGHT - girl.getHeight() - 90);

		Image logo = new Image(Assets.skin.getRegion("logo"));
		logo.setPosition(MyGame.WIDTH / 2f - logo.getWidth() / 2, MyGame.HEIGHT - logo.getHeight() - 50);
		//开始按钮
		play = new Image(new TextureRegionDrawable(new TextureRegion(Assets.skin.getRegion("btnplay"))));
		// Subtracting half the size makes (350, 400) the button's centre; the other buttons are
		// placed around their own centre points the same way.
		play.setPosition(350 - play.getWidth() / 2, 400 - play.getHeight() / 2);
		// With the origin at the centre, the scale actions grow the button in place instead of
		// from its lower-left corner.
		play.setOrigin(play.getWidth() / 2, play.getHeight() / 2);
		play.addListener(new ClickListener()
		{
			@SuppressWarnings("unused")
			public void clicked(InputEvent event, float x, float y)
			{
				Assets.playSound(Assets.sound_click);
				// The screen change waits until the 0.4 s bounce has finished, and then a fresh
				// LevelScreen replaces this one.
				play.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.run(new Runnable()
				{
					public void run()
					{
						game.levelScreen = new LevelScreen(game);
						game.setScreen(game.levelScreen);
					}
				})));

			}
		});
		// Idle pulse that runs while the actor lives: 2 s up to 1.2x, then 1 s back to 1x.
		play.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 2.0f), Actions.scaleTo(1.0f, 1.0f, 1.0f))));

		//更多游戏按钮
		more = new ImageButton(new TextureRegionDrawable(new TextureRegion(Assets.skin.getRegion("btnmore"))), new TextureRegionDrawable(new TextureRegion(Assets.skin.getRegion("btnmoreclick"))));
		// An ImageButton with separate up and down drawables, so it shows a pressed image instead
		// of scaling.
		more.setPosition(350 - more.getWidth() / 2, 300 - more.getHeight() / 2);
		more.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				Assets.playSound(Assets.sound_click);
				// If no installed app handles the market: scheme, startActivity throws
				// ActivityNotFoundException and the same search opens as a web page instead.
				try
				{
					MyActivity.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:examplestudio")));
				} catch (ActivityNotFoundException anfe)
				{
					MyActivity.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:examplestudio")));
				}

			}
		});

		// Both drawables are built once per show and captured by the listener, so a toggle only
		// swaps which one the image draws.
		final TextureRegionDrawable music_on = new TextureRegionDrawable(new TextureRegion(Assets.skin.getRegion("musicon")));
		final TextureRegionDrawable music_off = new TextureRegionDrawable(new TextureRegion(Assets.skin.getRegion("musicoff")));
		//音乐按钮
		music = new Image(MyGame.prefs.getBoolean("MUSIC", true) ? music_on : music_off);
		music.setOrigin(music.getWidth() / 2, music.getHeight() / 2);
		music.setPosition(260 - music.getWidth() / 2, 150 - music.getHeight() / 2);
		music.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				Assets.playSound(Assets.sound_click);
				music.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.run(new Runnable()
				{
					public void run()
					{
						// The stored MUSIC flag, defaulting to true, decides the icon; each click
						// inverts it and flushes it to storage before playMusic is called.
						if (MyGame.prefs.getBoolean("MUSIC", true))
						{
							music.setDrawable(music_off);
							MyGame.prefs.putBoolean("MUSIC", false);
						}
						else
						{
							music.setDrawable(music_on);
							MyGame.prefs.putBoolean("MUSIC", true);
						}
						MyGame.prefs.flush();
						Assets.playMusic(Assets.music_bg);
					}
				})));

			}
		});


		//排行榜按钮
		leaderboard = new Image(Assets.skin.getRegion("paihang"));
		leaderboard.setOrigin(leaderboard.getWidth() / 2, leaderboard.getHeight() / 2);
		leaderboard.setPosition(350 - leaderboard.getWidth() / 2, 150 - leaderboard.getHeight() / 2);
		leaderboard.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				Assets.playSound(Assets.sound_click);
				leaderboard.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.run(new Runnable()
				{
					public void run()
					{
						Swarm.showLeaderboards();
					}
				})));
			}
		});

		//评分按钮
		rate = new Image(Assets.skin.getRegion("rate"));
		rate.setOrigin(rate.getWidth() / 2, rate.getHeight() / 2);
		rate.setPosition(435 - rate.getWidth() / 2, 150 - rate.getHeight() / 2);
		rate.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				Assets.playSound(Assets.sound_click);
				rate.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.run(new Runnable()
				{
					public void run()
					{
						try
						{
							// The store link is built from the running package name, with the same
							// web fallback as the more-games button.
							MyActivity.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + MyActivity.context.getPackageName())));
						} catch (ActivityNotFoundException anfe)
						{
							MyActivity.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("http://play.google.com/store/apps/details?id=" + MyActivity.context.getPackageName())));
						}
					}
				})));
			}
		});

		// Created once per show; keyDown only adds and removes this same instance.
		Window.WindowStyle styleQuit = new Window.WindowStyle(new BitmapFont(), new Color(), new TextureRegionDrawable(new TextureRegion(
				Assets.quit_ad_dialog_bg)));
		gameQuit = new GameQuit(game, styleQuit);

		stage.addActor(mainbg);
		stage.addActor(girl);
		stage.addActor(logo);
		stage.addActor(play);
		stage.addActor(more);
		stage.addActor(music);
		stage.addActor(leaderboard);
		stage.addActor(rate);
		// This screen is registered before the stage, so keyDown sees keys first; because it
		// returns false, each key also reaches the stage.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public boolean keyDown(int keycode){
	   if (keycode == Keys.BACK){
		   // The first Back press pauses the music and adds the quit window, and the next one
		   // resumes the music and removes it.
		   if(!hasdialog){
			   Assets.pauseMusic(Assets.music_bg);
			   stage.addActor(gameQuit);
			   hasdialog = true;
		   }else{
			   Assets.playMusic(Assets.music_bg);
			   gameQuit.remove();
			   hasdialog = false;			   
		   }
	   }
	   return false;
	}
}
