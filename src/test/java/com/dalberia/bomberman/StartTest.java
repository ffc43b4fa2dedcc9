/*
 * Checks that the splash comes before the menu, that the menu shows its five buttons in order,
 * that a tap off them changes nothing, and that EXIT finishes the activity.
 */
package com.dalberia.bomberman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalberia.bomberman.input.button.MenuButton;
import com.dalberia.bomberman.screen.MenuScreen;
import com.dalberia.bomberman.screen.SplashScreen;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends DeviceTest {
	@Test
	public void showsTheSplashThenTheMenuAndExitFinishes() {
		// splash is the first screen recorded by DeviceTest.
		assertTrue(splash instanceof SplashScreen);
		MenuScreen menu = (MenuScreen) device.screen();
		List<String> texts = new ArrayList<String>();
		for (MenuButton b : menu.buttons)
			texts.add(b.text);
		assertEquals(Arrays.asList("SINGLE PLAYER", "MULTIPLAYER LAN", "OPTIONS", "EXIT", "ACHIEVEMENTS"), texts);
		// (0, 120) hits no button, so the menu stays and the activity keeps running.
		device.tap(0, 120);
		assertTrue(device.screen() == menu && !device.activity.isFinishing());
		tap(button(menu.buttons, "EXIT"));
		assertTrue(device.activity.isFinishing());
	}
}
