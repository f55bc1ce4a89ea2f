/*
 * Builds a vertical list of seven rows, each with a background, a name label and a button that
 * opens a store page for the matching package. initApps fills the two parallel arrays before the
 * constructor's loop reads them, so it must run first. Row i uses packageNames[i] as its label and
 * packages[i] as its store id. Rows are stacked from the bottom of the group upward.
 */
package com.telvelin.game.actors;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.telvelin.fruitsstar.MyActivity;
import com.telvelin.game.utils.Assets;

public class GameQuitApp extends Group {
	/**
	 * Row count. It sizes both arrays in initApps and divides the group's height, so a height of
	 * 700 gives rows 100 tall.
	 */
	private int appCount = 7;
	private String[] packageNames;
	private String[] packages;

	public GameQuitApp(float width, float height) {
		setWidth(width);
		setHeight(height);

		initApps();

		for (int i = 0; i < appCount; i++) {
			// A captured copy of i, so the click listener reads this row's package when it fires
			// later.
			final int index = i;
			
			final Image quit_ad_item_bg = new Image(Assets.quit_ad_item_bg);
			quit_ad_item_bg.setWidth(width);
			quit_ad_item_bg.setHeight(height / appCount);
			// Centered horizontally. Row i starts at y = i * height / appCount, so row 0 is at the
			// bottom and, with height 700, row 3 sits at y 300.
			quit_ad_item_bg.setPosition(getWidth() / 2 - quit_ad_item_bg.getWidth() / 2, i * height / appCount);

			addActor(quit_ad_item_bg);

			// Each row gets a new BitmapFont, so the 2x scale below affects only this label's
			// font.
			Label.LabelStyle style = new Label.LabelStyle(new BitmapFont(),
					Color.WHITE);
			style.font.getData().setScale(2, 2);
			Label quit_ad_item_value = new Label(packageNames[index], style);
			// Placed 20 units inside the row's left edge and centered vertically on the row.
			quit_ad_item_value.setPosition(quit_ad_item_bg.getX() + 20,
					quit_ad_item_bg.getY() + quit_ad_item_bg.getHeight() / 2
							- quit_ad_item_value.getHeight() / 2);

			addActor(quit_ad_item_value);
			
			final Image quit_ad_item_free = new Image(Assets.quit_ad_item_free);
			quit_ad_item_free.setOrigin(quit_ad_item_free.getWidth() / 2,
					quit_ad_item_free.getHeight() / 2);
			// Placed 10 units from the row's right edge and centered vertically; the origin set
			// above makes the click pulse scale around the button's center.
			quit_ad_item_free.setPosition(quit_ad_item_bg.getRight()
					- quit_ad_item_free.getWidth() - 10, quit_ad_item_bg.getY()
					+ quit_ad_item_bg.getHeight() / 2 - quit_ad_item_free.getHeight() / 2);
			
			quit_ad_item_free
					.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							Assets.playSound(Assets.sound_click);
							// The store opens only after the 0.2 s grow and 0.2 s shrink finish,
							// because Actions.run is the last step of the sequence.
							quit_ad_item_free.addAction(Actions.sequence(
									Actions.scaleTo(1.5f, 1.5f, 0.2f),
									Actions.scaleTo(1, 1, 0.2f),
									Actions.run(new Runnable() {
										@Override
										public void run() {
											try {
												MyActivity.context
														.startActivity(new Intent(
																Intent.ACTION_VIEW,
																Uri.parse("market://details?id="
																		+ packages[index])));
											} catch (ActivityNotFoundException anfe) {
												// No market app installed, fall back to the web store
												MyActivity.context
														.startActivity(new Intent(
																Intent.ACTION_VIEW,
																Uri.parse("http://play.google.com/store/apps/details?id="
																		+ packages[index])));
											}
										}
									})));
						}
					});

			addActor(quit_ad_item_free);
		}
	}

	/**
	 * Fills display names and package ids at matching indices. Both arrays must keep appCount
	 * entries or the constructor's loop indexes past them.
	 */
	private void initApps() {
		packageNames = new String[appCount];
		packages = new String[appCount];

		packageNames[0] = "Fruits Blitz 2";
		packages[0] = "com.samplestudio.fruitsblitz2";

		packageNames[1] = "Egg Five";
		packages[1] = "com.samplestudio.eggfive";

		packageNames[2] = "Fruits Link Legend";
		packages[2] = "com.samplestudio.fruitslinklegend";

		packageNames[3] = "Pop Star II";
		packages[3] = "com.samplestudio.popstar2";
		
		packageNames[4] = "Fruits Blast II";
		packages[4] = "com.samplestudio.fruitsblast2";
		
		packageNames[5] = "Touch Animal";
		packages[5] = "com.samplestudio.touchanimal";
		
		packageNames[6] = "Beyond Racing";
		packages[6] = "com.samplestudio.beyondracing";

	}
}
