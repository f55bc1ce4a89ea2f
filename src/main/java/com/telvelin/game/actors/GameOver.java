/*
 * Builds the full-screen modal window shown when a game is lost: a top panel with three buttons
 * and a bottom panel showing the level number. Retry and menu remove this window and install a
 * fresh GameScreen or LevelScreen on the shared MyGame. More opens the publisher's store listing,
 * and a tap anywhere on the bottom panel opens the Swarm leaderboards. The level number is read
 * from the static GameScreen.level once, when the window is built, so a later change to it does
 * not show here.
 */
package com.telvelin.game.actors;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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

public class GameOver extends Window {
    public GameOver(final MyGame game, WindowStyle style) {
        super("over", style);
        setWidth(MyGame.WIDTH);
        setHeight(MyGame.HEIGHT);
        // Width and height were just set to the screen size, so this centring always gives (0, 0).
        setPosition(
                (MyGame.WIDTH - getWidth())/2,
                (MyGame.HEIGHT - getHeight())/2);
        // Modal, so input does not reach actors below the window while it is shown.
        setModal(true);

        Group top = new Group();
        top.setSize(440, 343);

        Image top_bg = new Image(Assets.skin.getRegion("failBg"));

        // The 440 by 343 panel is centred on the window and then raised 50 units; the bottom panel
        // is placed under it.
        top.setPosition(
                getWidth()/2 - top.getWidth()/2,
                getHeight()/2 - top.getHeight()/2 + 50
        );

        ImageButton more = new ImageButton(
                new TextureRegionDrawable(Assets.skin.getRegion("mbtnMore")),
                new TextureRegionDrawable(Assets.skin.getRegion("mbtnMore2")));

        // more is centred in the panel 30 units up; menu and retry are placed 10 units to its left
        // and right from its position, so more must be placed first.
        more.setPosition(
                top.getWidth()/2-more.getWidth()/2,
                30);
        more.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                // The market: scheme opens the store app; when no activity handles it,
                // startActivity throws ActivityNotFoundException and the web address is opened
                // instead.
                try {
                    MyActivity.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:examplestudio")));
                } catch (ActivityNotFoundException ex) {
                    MyActivity.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:examplestudio")));
                }
            }
        });

        ImageButton menu = new ImageButton(
                new TextureRegionDrawable(Assets.skin.getRegion("mbtnMenu")),
                new TextureRegionDrawable(Assets.skin.getRegion("mbtnMenu2")));

        menu.setPosition(
                more.getX()-menu.getWidth()-10,
                more.getY());
        menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                // Calls the window's own remove(), detaching this dialog before the new screen is
                // set.
                remove();
                game.levelScreen = new LevelScreen(game);
                game.setScreen(game.levelScreen);
            }
        });



        ImageButton retry = new ImageButton(
                new TextureRegionDrawable(Assets.skin.getRegion("mbtnRetry")),
                new TextureRegionDrawable(Assets.skin.getRegion("mbtnRetry2")));

        retry.setPosition(
                more.getRight()+10,
                more.getY());
        retry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                remove();
                game.gameScreen = new GameScreen(game);
                // setScreen calls the new screen's show(), so retry is already true there. state
                // stays 0, the intro, after show() returns, until go.
                GameScreen.retry = true;
                game.setScreen(game.gameScreen);
                GameScreen.state = 0;
            }
        });

        // Children draw in the order added, so the background goes first and the buttons draw over
        // it.
        top.addActor(top_bg);
        top.addActor(more);
        top.addActor(menu);
        top.addActor(retry);

        addActor(top);

        Group bottom = new Group();
        bottom.setSize(334, 106);
        // Centred horizontally and placed 20 units below the top panel's lower edge.
        bottom.setPosition(
                getWidth()/2 - bottom.getWidth()/2,
                top.getY() - bottom.getHeight() - 20);

        Image level = new Image(Assets.skin.getRegion("rank"));
        level.setPosition(
                bottom.getWidth()/2-level.getWidth()/2,
                bottom.getHeight()/2-level.getHeight()/2);

        ImageNum level_value = new ImageNum(Assets.skin.getRegion("lvnumber"));
        // With touch disabled the number never takes a hit; taps over it go to the actors below it
        // instead.
        level_value.setTouchable(Touchable.disabled);
        level_value.setValue(GameScreen.level);
        level_value.setPosition(
                level.getWidth()/2+50,
                level.getHeight()/2-10);

        bottom.addActor(level);
        bottom.addActor(level_value);
        addActor(bottom);

        // One listener on the whole group catches clicks on any of its children, since input
        // events bubble up from the hit actor to its parents.
        bottom.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                Swarm.showLeaderboards();
            }
        });
    }
}
