/*
 * Taps the options screen's boxes at fixed view coordinates to check that music and sound
 * preferences change what plays, are drawn ticked, and survive a new Device; that music off in a
 * paused game stops its song; that the nickname field is capped; and that the achievements screen
 * marks only the options visit done.
 */
package com.dalberia.bomberman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Screen;
import com.dalberia.bomberman.device.Device;
import com.dalberia.bomberman.screen.AchievementsScreen;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.screen.MenuScreen;
import com.dalberia.bomberman.screen.OptionScreen;
import com.dalberia.bomberman.screen.PauseScreen;
import com.dalberia.bomberman.ui.BaseScreen;
import com.dalberia.bomberman.ui.elements.Notification;
import com.dalberia.bomberman.util.Settings;

import org.junit.Test;

import java.lang.reflect.Field;

public class OptionsTest extends DeviceTest {
	// The options screen's music on/off and sound on/off boxes, and its nickname box.
	static final float OFF = -5, ON = 54, MUSIC = -16, SOUND = -64, NICK_X = 23, NICK_Y = 64;

	/**
	 * Waits 30 frames, taps the named button on whichever BaseScreen is shown, and returns the
	 * screen that results.
	 */
	private Screen open(String button) {
		device.frames(30);
		tap(button(((BaseScreen) device.screen()).buttons, button));
		return device.screen();
	}

	// Whether the options screen draws music or sound ticked on.
	private boolean ticked(OptionScreen o, String name) throws Exception {
		// Reads OptionScreen's private boolean field by reflection, since the test has no other
		// way to see the ticked state.
		Field f = OptionScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getBoolean(o);
	}

	@Test
	public void musicAndSoundAreSavedShownAndKeptOnRestart() throws Exception {
		MenuScreen menu = (MenuScreen) device.screen();
		OptionScreen o = (OptionScreen) open("OPTIONS");
		assertTrue(Assets.menuSound.isPlaying());
		device.tap(OFF, MUSIC);
		device.tap(OFF, SOUND);
		assertFalse(Assets.menuSound.isPlaying() || o.prefs.getBoolean("music") || o.prefs.getBoolean("sound"));
		// BACK TO MENU returns to the same MenuScreen instance, not a new one.
		assertSame(menu, open("BACK TO MENU"));
		o = (OptionScreen) open("OPTIONS");
		assertFalse(ticked(o, "music") || ticked(o, "sound"));
		// Opening options twice still yields a single completion notice.
		int notices = 0;
		for (Notification n : menu.notificationManager.notifications)
			notices += n.text.equals("ENTER OPTIONS MENU COMPLETED") ? 1 : 0;
		assertEquals(1, notices);

		device.tap(ON, MUSIC);
		device.tap(ON, SOUND);
		assertTrue(Assets.menuSound.isPlaying() && o.prefs.getBoolean("music") && o.prefs.getBoolean("sound"));
		assertTrue(ticked(o, "music") && ticked(o, "sound"));

		// Off again, then a new process (whose Settings hold their defaults): the menu stays silent.
		device.tap(OFF, MUSIC);
		// Settings.music is put back to true after the finish so the new Device starts from that
		// default, and only the saved preference can keep the menu silent.
		device.finish();
		Settings.music = true;
		device = new Device();
		// 160 frames carry the new process past its splash to the menu.
		device.frames(160);
		assertTrue(device.screen() instanceof MenuScreen);
		assertFalse(Assets.menuSound.isPlaying());
	}

	@Test
	public void musicOffInAPausedGameStopsItsSongAndBackReturnsToTheGame() {
		open("SINGLE PLAYER");
		GameScreen game = (GameScreen) open("1");
		assertTrue(Assets.backgroundSound1.isPlaying());
		// (221, 101) is the spot whose tap pauses the game, as PlayTest.pauseAndResume also shows.
		device.tap(221, 101);
		// The pause screen's second button opens the options.
		tap(PauseScreen.buttons.get(1));
		OptionScreen o = (OptionScreen) device.screen();
		device.tap(OFF, MUSIC);
		// Going back from options opened in a game returns to that same GameScreen.
		assertSame(game, open("BACK TO MENU"));
		assertFalse(Assets.backgroundSound1.isPlaying() || GameScreen.music || o.prefs.getBoolean("music"));
	}

	@Test
	public void nicknameTakesThirteenCharactersAndBackspaceAndIsSavedOnATapOutside() {
		OptionScreen o = (OptionScreen) open("OPTIONS");
		device.tap(NICK_X, NICK_Y);
		device.type("Bob");
		// One held DEL is a single down/up pair and removes one character: the field's four
		// characters plus "Bob" less one give six.
		device.key(KeyEvent.KEYCODE_DEL, 3);
		// A tap at (0, 150), outside the box, saves the field.
		device.tap(0, 150);
		assertEquals("MarkBo", o.prefs.getString("nickname"));
		device.tap(NICK_X, NICK_Y);
		device.type("1234567890");
		device.tap(0, 150);
		// Six characters plus ten typed would be sixteen; the field stops at thirteen, dropping
		// the last three digits.
		assertEquals("MarkBo1234567", o.prefs.getString("nickname"));
	}

	@Test
	public void achievementsShowWhichAreDone() {
		open("OPTIONS");
		MenuScreen menu = (MenuScreen) open("BACK TO MENU");
		AchievementsScreen a = (AchievementsScreen) open("ACHIEVEMENTS");
		// Only the options menu's is granted.
		for (int i = 0; i < a.done.length; i++)
			assertEquals(AchievementsScreen.ACHIEVEMENTS[i][1], i == 0, a.done[i]);
		assertSame(menu, open("BACK"));
	}
}
