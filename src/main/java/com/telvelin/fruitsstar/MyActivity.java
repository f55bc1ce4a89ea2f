package com.telvelin.fruitsstar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.telvelin.game.MyGame;

/**
 * The Android start: runs MyGame and keeps itself in the static context that the screens use. The
 * two ad places, a banner below the game view and a full-screen one over it, are stand-ins for an
 * ad network: they show only the word "AD", and the full-screen one closes when the player taps it.
 */
public class MyActivity extends AndroidApplication {
	public static MyActivity context;
	public static TextView adBanner, adFull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(initializeForView(new MyGame(), config), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		adBanner = adPlace(Color.DKGRAY);
		column.addView(adBanner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));

		FrameLayout layout = new FrameLayout(this);
		layout.addView(column);
		adFull = adPlace(Color.BLACK);
		adFull.setVisibility(View.GONE);
		adFull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adFull.setVisibility(View.GONE);
			}
		});
		layout.addView(adFull, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
	}

	private TextView adPlace(int background) {
		TextView ad = new TextView(this);
		ad.setText("AD");
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(background);
		ad.setGravity(Gravity.CENTER);
		return ad;
	}

	public static void showAdBanner(final boolean show) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adBanner.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public static void showAdFull() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adFull.setVisibility(View.VISIBLE);
			}
		});
	}
}
