/*
 * Checks that a fresh device first shows the loading screen and reaches the menu within 30 seconds
 * of real time, since assets load on their own thread.
 */
package com.telvelin.fruitsstar;

import static org.junit.Assert.assertTrue;

import com.telvelin.game.screens.LoadingScreen;
import com.telvelin.game.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsLoadingThenMenu() throws Exception {
		Device device = new Device();
		assertTrue(device.game.getScreen() instanceof LoadingScreen);
		assertTrue(device.waitFor(MenuScreen.class, 30));
	}
}
