/*
 * Builds the full-screen modal pause menu as a table: a title, then resume, retry and menu stacked
 * one per row, then one row of three icons for music, leaderboards and rating. Resume hands
 * control back to the running game through GameScreen's static hasWindow and state fields. Retry
 * and menu replace the current screen on the shared MyGame with a new one. Each icon first plays a
 * 0.4-second pulse and does its work only when that pulse ends. The music icon keeps its on/off
 * setting in MyGame.prefs under "MUSIC", which counts as on when never stored.
 */
package com.telvelin.game.actors;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.telvelin.fruitsstar.MyActivity;
import com.telvelin.game.MyGame;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.screens.LevelScreen;
import com.telvelin.game.utils.Assets;
import com.swarmconnect.Swarm;

public class GamePause extends Window {

    public GamePause(final MyGame game, WindowStyle style) {
        super("pause", style);
        setWidth(MyGame.WIDTH);
        setHeight(MyGame.HEIGHT);
        setPosition(
                (MyGame.WIDTH-getWidth())/2,
                (MyGame.HEIGHT-getHeight())/2);
        setModal(true);

        Image title = new Image(Assets.skin.getRegion("titlepause"));

        ImageButton resume = new ImageButton(
                new TextureRegionDrawable(Assets.skin.getRegion("BtnResume")),
                new TextureRegionDrawable(Assets.skin.getRegion("BtnResume2")));
        resume.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                // Removes this window and restarts the background music before handing control
                // back.
                remove();
                Assets.playMusic(Assets.music_bg);
                // hasWindow and state are shared statics, so setting them here changes the running
                // GameScreen without needing a reference to it.
                GameScreen.hasWindow = false;
                GameScreen.state = 1;
            }
        });

        ImageButton retry = new ImageButton(
                new TextureRegionDrawable(Assets.skin.getRegion("BtnRetry")),
                new TextureRegionDrawable(Assets.skin.getRegion("BtnRetry2")));
        retry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                remove();
                // As in the game-over retry, a new GameScreen is made and retry is set before
                // setScreen, so the new screen's show() already sees it.
                game.gameScreen = new GameScreen(game);
                GameScreen.retry = true;
                game.setScreen(game.gameScreen);
                // Set after setScreen: the new screen stays in its intro until go.
                GameScreen.state = 0;
            }
        });

        ImageButton menu = new ImageButton(
                new TextureRegionDrawable(Assets.skin.getRegion("BtnMenu")),
                new TextureRegionDrawable(Assets.skin.getRegion("BtnMenu2")));
        menu.setOrigin(menu.getWidth()/2, menu.getHeight()/2);
        menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                remove();
                // A new LevelScreen is built on each visit and stored in game.levelScreen before
                // it is shown.
                game.levelScreen = new LevelScreen(game);
                game.setScreen(game.levelScreen);
            }
        });

        final TextureRegionDrawable music_on =
                new TextureRegionDrawable(Assets.skin.getRegion("musicon"));
        final TextureRegionDrawable music_off =
                new TextureRegionDrawable(Assets.skin.getRegion("musicoff"));
        // The starting icon follows the saved "MUSIC" preference, with true used when nothing is
        // stored.
        final Image music = new Image(MyGame.prefs.getBoolean("MUSIC", true)?
                        music_on: music_off);
        // Origin at the centre so the 1.5x pulse grows about the middle of the icon; the
        // leaderboard and rate icons do the same.
        music.setOrigin(music.getWidth()/2, music.getHeight()/2);
        music.setPosition(MyGame.WIDTH-music.getWidth()-20, MyGame.HEIGHT-music.getHeight()-20);
        music.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                // The toggle runs only after the 0.2 s grow and 0.2 s shrink, so the icon and
                // preference change 0.4 s after the tap.
                music.addAction(
                        Actions.sequence(
                                Actions.scaleTo(1.5f, 1.5f, 0.2f),
                                Actions.scaleTo(1f, 1f, 0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads the stored value again instead of the icon, so the
                                        // icon and preference both flip from whatever was saved
                                        // last.
                                        if (MyGame.prefs.getBoolean("MUSIC", true)) {
                                            music.setDrawable(music_off);
                                            MyGame.prefs.putBoolean("MUSIC", false);
                                        } else {
                                            music.setDrawable(music_on);
                                            MyGame.prefs.putBoolean("MUSIC", true);
                                        }
                                        // Flushed before Assets.playMusic is called, so the new
                                        // value is already written when it runs.
                                        MyGame.prefs.flush();
                                        Assets.playMusic(Assets.music_bg);
                                    }
                                })
                        )
                );



            }
        });

        final Image leaderboard = new Image(Assets.skin.getRegion("paihang"));
        leaderboard.setOrigin(leaderboard.getWidth()/2, leaderboard.getHeight()/2);
        leaderboard.setPosition(350-leaderboard.getWidth()/2, 150-leaderboard.getHeight()/2);
        leaderboard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                leaderboard.addAction(
                        Actions.sequence(
                                Actions.scaleTo(1.5f, 1.5f, 0.2f),
                                Actions.scaleTo(1f, 1f, 0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Swarm.showLeaderboards();
                                    }
                                })
                        )
                );
            }
        });

        final Image rate = new Image(Assets.skin.getRegion("rate"));
        rate.setOrigin(rate.getWidth()/2, rate.getHeight()/2);
        rate.setPosition(435-rate.getWidth()/2, 150-rate.getHeight()/2);
        rate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                rate.addAction(
                        Actions.sequence(
                                Actions.scaleTo(1.5f, 1.5f, 0.2f),
                                Actions.scaleTo(1f, 1f, 0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Opens this app's own store page by its package name
                                            // through the market: scheme, and falls back to the
                                            // web page when no activity handles that scheme.
                                            MyActivity.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id="+
                                                            MyActivity.context.getPackageName())));
                                        } catch (ActivityNotFoundException ex) {
                                            MyActivity.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("http://play.google.com/store/apps/details?id="+
                                                            MyActivity.context.getPackageName())));
                                        }
                                    }
                                })
                        )
                );
            }
        });

        // Window is a Table: each row() starts a new row, and colspan(3) lets each single-actor
        // row span the three icon columns of the last row.
        row();
        add(title).colspan(3);
        row();
        add(resume).colspan(3);
        row();
        add(retry).colspan(3);
        row();
        add(menu).colspan(3);
        row();
        add(music);
        add(leaderboard);
        add(rate);
    }
}
