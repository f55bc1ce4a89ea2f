/*
 * Builds a full-screen modal window with a GameQuitApp panel, a quit title image, and yes, more
 * and no buttons in one row. Yes ends the application at once. No removes the dialog, shows the ad
 * banner again, clears the static MenuScreen.hasdialog flag and restarts the background music.
 * More opens the publisher's store listing, falling back to the web page when no activity handles
 * the store scheme.
 */
package com.telvelin.game.actors;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.telvelin.fruitsstar.MyActivity;
import com.telvelin.game.MyGame;
import com.telvelin.game.screens.MenuScreen;
import com.telvelin.game.utils.Assets;

public class GameQuit extends Window {


    public GameQuit(final MyGame game, WindowStyle style) {
        super("quit", style);
        setWidth(MyGame.WIDTH);
        setHeight(MyGame.HEIGHT);
        setPosition(
                (MyGame.WIDTH-getWidth())/2,
                (MyGame.HEIGHT-getHeight())/2);
        setModal(true);

        // The panel gets four fifths of the window width and three quarters of its height, and the
        // window is screen-sized.
        GameQuitApp apps = new GameQuitApp(
                getWidth()*4/5,
                getHeight()*3/4);

        Image title = new Image(Assets.quit);

        ImageButton yes = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(Assets.btn_yes)),
                new TextureRegionDrawable(new TextureRegion(Assets.btn_yes_click)));
        // Only yes is given a fixed 96 by 48 size; more and no are not resized here.
        yes.setWidth(96);
        yes.setHeight(48);
        yes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Exits straight away, without the click sound the other two buttons play.
                Gdx.app.exit();
            }
        });

        ImageButton more = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(Assets.btn_more)),
                new TextureRegionDrawable(new TextureRegion(Assets.btn_more_click)));
        more.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.sound_click);
                try {
                    MyActivity.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Example+Studio")));
                } catch (ActivityNotFoundException ex) {
                    MyActivity.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:Example+Studio")));
                }
            }
        });

        ImageButton no = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(Assets.btn_no)),
                new TextureRegionDrawable(new TextureRegion(Assets.btn_no_click)));
        no.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Shows the ad banner again, then removes the dialog and clears
                // MenuScreen.hasdialog so the menu knows no dialog is open.
                MyActivity.showAdBanner(true);
                Assets.playSound(Assets.sound_click);
                remove();
                MenuScreen.hasdialog = false;
                Assets.playMusic(Assets.music_bg);
            }
        });


        // row() returns the row's default cell, so colspan(3) makes the single actor in each of
        // the first two rows span the three button columns below.
        row().colspan(3);
        add(apps);
        row().colspan(3);
        add(title);
        row();
        add(yes);
        add(more);
        add(no);
    }
}
