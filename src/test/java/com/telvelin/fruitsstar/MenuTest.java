/*
 * Drives the game through the inherited device, from the main menu into level 1 and its dialogs,
 * and checks what each action leaves behind. It checks the saved MUSIC, MAX_LEVEL and BEST_SCORE_1
 * preferences, whether background music plays, which dialog class is open, the visibility of the
 * banner and full-screen ad views, the data of each started activity, and the leaderboard lines
 * logged under the Swarm tag. Levels are ended on purpose by planting a star or by using up the
 * time.
 */
package com.telvelin.fruitsstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telvelin.game.MyGame;
import com.telvelin.game.actors.GameOver;
import com.telvelin.game.actors.GamePause;
import com.telvelin.game.actors.GameQuit;
import com.telvelin.game.actors.GameWin;
import com.telvelin.game.screens.GameScreen;
import com.telvelin.game.screens.LevelScreen;
import com.telvelin.game.screens.MenuScreen;
import com.telvelin.game.simulations.Board;
import com.telvelin.game.utils.Assets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The menu, the records, the leaderboards, the store links, the quit dialog and the ads. */
public class MenuTest extends AppTest {
	private static final String PACKAGE = "com.telvelin.fruitsstar";

	@Test
	public void musicButtonsSwitchTheMusicAndTheChoiceLasts() throws Exception {
		assertTrue(Assets.music_bg.isPlaying());
		tap("musicon");
		assertFalse(MyGame.prefs.getBoolean("MUSIC", true));
		assertFalse(Assets.music_bg.isPlaying());
		assertEquals(1, shown("musicoff").size());
		// The click sound is swapped for a counter, and turning the music back on plays no click,
		// so the count stays 0.
		AtomicInteger clicks = new AtomicInteger();
		Assets.sound_click = counting(clicks);
		tap("musicoff");
		assertEquals(0, clicks.get());
		assertTrue(Assets.music_bg.isPlaying());
		assertEquals(1, shown("musicon").size());

		enterLevel1();
		// The count reaches 2 on the way into level 1, so clicks sound again once the music is on.
		assertEquals(2, clicks.get());
		device.back();
		// Back opens the pause dialog with the full-screen ad, and tap() sends this centre tap to
		// the ad, which closes it and leaves the pause dialog's buttons reachable.
		device.tap(240, 400);
		tap("musicon");
		assertFalse(MyGame.prefs.getBoolean("MUSIC", true));
		assertEquals(1, shown("musicoff").size());
		tap("BtnResume");
		// The music stays off after resuming, so the choice made in the pause dialog holds in
		// play.
		assertFalse(Assets.music_bg.isPlaying());

		// After a relaunch, the saved choice still keeps the music off.
		launch();
		assertEquals(1, shown("musicoff").size());
		assertFalse(Assets.music_bg.isPlaying());
	}

	@Test
	public void recordsOpenTheNextLevelAndKeepTheBestScore() {
		enterLevel1();
		// One run and a win set MAX_LEVEL to 1 and the best score to 30, so one run scores 30
		// here.
		scoreAndEnd(1, true);
		assertEquals(1, MyGame.prefs.getInteger("MAX_LEVEL", 0));
		assertEquals(30, MyGame.prefs.getInteger("BEST_SCORE_1", 0));
		tap("mbtnRetry");
		// Two runs make 60, and the score is kept even though the level is lost.
		scoreAndEnd(2, false);
		assertEquals(60, MyGame.prefs.getInteger("BEST_SCORE_1", 0));
		tap("mbtnRetry");
		// A win with no runs scores 0, yet the win dialog and the saved best stay at 60.
		scoreAndEnd(0, true);
		assertTrue(numbers(device.dialog(), "lvnumber").contains(60));
		assertEquals(60, MyGame.prefs.getInteger("BEST_SCORE_1", 0));
		tap("mbtnMenu");
		assertEquals(98, shown("lock").size());
		assertEquals(Arrays.asList(60, 0), numbers("s1"));
		// This tap opens level 2, which MAX_LEVEL 1 has unlocked.
		device.tap(240, 527);
		assertEquals(2, GameScreen.level);
		assertTrue(device.game.getScreen() instanceof GameScreen);
	}

	/** Makes the given number of three-candy runs, then wins or loses and closes the ad. */
	private void scoreAndEnd(int runs, boolean win) {
		// After 1.1 s of frames, a shown tip1 image is tapped away before the drags.
		device.waitSeconds(1.1f);
		if (!shown("tip1").isEmpty())
			tap("tip1");
		for (int i = 0; i < runs; i++) {
			// The board settles before each run and before the end is forced.
			settle();
			set(5, 4, 0, 4, 1, 3, 2);
			drag(3, 2, 4, 2);
		}
		settle();
		// A type-9 square, drawn as a star by describe(), wins at once, while timePass 300 leaves
		// 0 s of the 300 and loses.
		if (win)
			Board.squares[8][3].type = 9;
		else
			GameScreen.timePass = 300;
		device.waitSeconds(0.1f);
		// A win needs a GameWin, and a loss passes with any other dialog.
		assertTrue(device.dialog() instanceof GameWin == win);
		// Closes the full-screen ad that the end dialog brings, leaving the dialog itself to tap.
		device.tap(240, 400);
	}

	@Test
	public void leaderboardsShowTheRecords() {
		tap("paihang");
		enterLevel1();
		scoreAndEnd(1, true);
		tap(shown("rank").get(0));
		tap("mbtnRetry");
		scoreAndEnd(0, false);
		tap(shown("rank").get(0));
		tap("mbtnRetry");
		skipIntro();
		device.back();
		device.tap(240, 400);
		tap("paihang");
		List<String> shown = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Swarm"))
			shown.add(item.msg);
		// the stand-in keeps the best record of every test run so far
		assertEquals(4, shown.size());
		// The four opens logged four lines: the menu, two end-dialog rank buttons and the pause
		// dialog. The last line holds a BEST_SCORE_1 of two or more digits, such as 30 from the
		// single run.
		assertTrue(shown.get(3).matches(".*BEST_SCORE_1=\\d\\d+.*MAX_LEVEL=\\d+.*"));
	}

	@Test
	public void storeLinksOpenTheMarketOrTheWebStore() throws Exception {
		List<String> market = links(), web;
		// From here an activity starts only if something resolves it, and the browser below
		// resolves only http views, so market links fail and the game opens the web store instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "Browser");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
		http.addCategory(Intent.CATEGORY_DEFAULT);
		http.addDataScheme("http");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, http);
		// A relaunch starts the second pass from the menu.
		launch();
		web = links();
		String[] apps = { "fruitsblitz2", "eggfive", "fruitslinklegend", "popstar2", "fruitsblast2", "touchanimal",
				"beyondracing" };
		List<String> expected = new ArrayList<String>(Arrays.asList("details?id=" + PACKAGE, "search?q=pub:examplestudio",
				"details?id=" + PACKAGE, "search?q=pub:examplestudio", "search?q=pub:Example+Studio"));
		for (String app : apps)
			expected.add("details?id=com.samplestudio." + app);
		for (int i = 0; i < expected.size(); i++) {
			assertEquals("market://" + expected.get(i), market.get(i));
			// Entries 0, 2 and 5 onward are app detail pages and get apps/, while entries 1, 3 and
			// 4 are searches without it.
			assertEquals("http://play.google.com/store/" + (i == 0 || i == 2 || i > 4 ? "apps/" : "") + expected.get(i),
					web.get(i));
		}
	}

	/** Follows every store link: menu Rate and More, pause Rate, game-over More, quit More and apps. */
	private List<String> links() {
		List<String> links = new ArrayList<String>();
		tap("rate");
		links.add(started());
		tap(shown("btnmore").get(0));
		links.add(started());
		enterLevel1();
		// Back pauses the game, and the centre tap closes the ad so that Rate on the pause dialog
		// can be tapped.
		device.back();
		device.tap(240, 400);
		tap("rate");
		links.add(started());
		device.back();
		// Resuming and then using up the time brings game over, and the tap closes its ad.
		GameScreen.timePass = 300;
		device.waitSeconds(0.1f);
		device.tap(240, 400);
		tap("mbtnMore");
		links.add(started());
		tap("mbtnMenu");
		// After Menu, two Backs lead to the quit dialog, whose More button and app images are
		// followed next.
		device.back();
		device.back();
		tap(new TextureRegion(Assets.btn_more));
		links.add(started());
		for (Image app : shown(new TextureRegion(Assets.quit_ad_item_free))) {
			tap(app);
			device.waitSeconds(0.5f);
			links.add(started());
		}
		return links;
	}

	private String started() {
		Intent intent = shadowOf(device.activity).getNextStartedActivity();
		// Gives null when nothing started since the last read, which fails the comparison.
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void quitDialogPausesTheMusicAndEndsTheAppOrGoesBack() {
		// Back on the menu opens the quit dialog and pauses the music, and Back again closes it
		// and resumes.
		device.back();
		assertTrue(device.dialog() instanceof GameQuit);
		assertFalse(Assets.music_bg.isPlaying());
		device.back();
		assertNull(device.dialog());
		assertTrue(Assets.music_bg.isPlaying());

		// The banner is hidden first, so No must show it again, clear hasdialog and resume the
		// music.
		MyActivity.showAdBanner(false);
		device.back();
		tap(new TextureRegion(Assets.btn_no));
		assertNull(device.dialog());
		assertFalse(MenuScreen.hasdialog);
		assertTrue(Assets.music_bg.isPlaying());
		assertEquals(View.VISIBLE, MyActivity.adBanner.getVisibility());

		device.back();
		tap(new TextureRegion(Assets.btn_yes));
		assertTrue(device.activity.isFinishing());
	}

	@Test
	public void pauseWinAndGameOverDialogsShowTheFullScreenAd() {
		enterLevel1();
		// No full-screen ad shows during play.
		assertEquals(View.GONE, MyActivity.adFull.getVisibility());
		device.back();
		assertTrue(device.dialog() instanceof GamePause);
		assertEquals(View.VISIBLE, MyActivity.adFull.getVisibility());
		device.tap(240, 400);
		// The tap closes only the ad, and the pause dialog stays.
		assertEquals(View.GONE, MyActivity.adFull.getVisibility());
		assertTrue(device.dialog() instanceof GamePause);
		device.back();
		// Back resumes, and using up the time opens game over with the ad.
		GameScreen.timePass = 300;
		device.waitSeconds(0.1f);
		assertTrue(device.dialog() instanceof GameOver);
		assertEquals(View.VISIBLE, MyActivity.adFull.getVisibility());
		device.tap(240, 400);
		tap("mbtnRetry");
		skipIntro();
		// After the retry, a planted star wins, and the win dialog shows the ad too.
		Board.squares[8][3].type = 9;
		device.waitSeconds(0.1f);
		assertTrue(device.dialog() instanceof GameWin);
		assertEquals(View.VISIBLE, MyActivity.adFull.getVisibility());
	}
}
