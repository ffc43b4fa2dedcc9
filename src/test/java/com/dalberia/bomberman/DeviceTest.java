package com.dalberia.bomberman;

import com.badlogic.gdx.Screen;
import com.dalberia.bomberman.device.Device;
import com.dalberia.bomberman.input.button.GameButton;

import org.junit.Assume;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Starts MainActivity on the stand-in device before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTest {
	protected Device device;
	// What shows 100 frames in: the splash, which lasts 150.
	protected Screen splash;

	@Before
	public void start() {
		// libGDX 0.9.9 ships its natives for x86_64 alone.
		Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
		device = new Device();
		device.frames(100);
		splash = device.screen();
		device.frames(80);
	}

	protected void tap(GameButton b) {
		device.tap(b.x + b.w / 2, b.y + b.h / 2);
	}

	protected GameButton button(List<? extends GameButton> buttons, String text) {
		for (GameButton b : buttons)
			if (b.text.trim().equals(text))
				return b;
		throw new AssertionError("no button " + text);
	}
}
