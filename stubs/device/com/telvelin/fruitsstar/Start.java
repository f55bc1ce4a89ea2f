/*
 * The start on the Robolectric host: launches MyActivity through the device stand-in and prints
 * what the screen shows. With -Dactions=FILE it plays the file's lines (tap X Y, drag X1 Y1 X2 Y2,
 * back, wait SECONDS; stage coordinates, origin bottom left) and prints the screen after each;
 * without it, it runs until the main menu shows. Candies are dealt from a fixed seed, so that an
 * actions file plays the same board every time.
 */
package com.telvelin.fruitsstar;

import com.badlogic.gdx.math.MathUtils;
import com.telvelin.game.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Device device = new Device();
		System.out.println(device.describe());
		device.waitFor(MenuScreen.class, 30);
		MathUtils.random.setSeed(1);
		System.out.println(device.describe());
		String actions = System.getProperty("actions", "");
		if (actions.isEmpty())
			return;
		for (String line : Files.readAllLines(Paths.get(actions))) {
			String[] word = line.trim().split("\\s+");
			if (word[0].isEmpty() || word[0].startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			switch (word[0]) {
			case "tap":
				device.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
				break;
			case "drag":
				device.drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3]),
						Float.parseFloat(word[4]));
				break;
			case "back":
				device.back();
				break;
			case "wait":
				device.waitSeconds(Float.parseFloat(word[1]));
				break;
			default:
				System.out.println("unknown action: " + word[0]);
				continue;
			}
			System.out.println(device.describe());
		}
	}
}
