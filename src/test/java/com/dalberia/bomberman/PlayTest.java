/*
 * Plays level 1 through walking and bombing, flames costing lives, winning through the portal,
 * running out of time, and pausing. Each test starts with GameTest.startLevel, and most first
 * clear the mobs and zero the start countdown so that only the player's moves matter.
 */
package com.dalberia.bomberman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Preferences;
import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.entity.mobs.Mob;
import com.dalberia.bomberman.level.tile.DestroyableTile;
import com.dalberia.bomberman.screen.GameOverScreen;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.screen.MenuScreen;
import com.dalberia.bomberman.screen.PauseScreen;
import com.dalberia.bomberman.screen.WinScreen;

import org.junit.Test;

import java.lang.reflect.Field;

public class PlayTest extends GameTest {

	/**
	 * Hits every mob with a null source, then runs two frames for the hits to take effect.
	 */
	private void clearMobs() {
		for (Entity e : level.entities)
			if (e instanceof Mob)
				e.hit(level, null);
		device.frames(2);
	}

	@Test
	public void walksAndABombBreaksABlock() {
		startLevel(1);
		clearMobs();
		level.ticksBeforeStart = 0;
		// Row 1 of single_1.png: the spawn at column 1, a block at column 5.
		walk(KeyEvent.KEYCODE_DPAD_RIGHT, () -> player.x >= 128);
		assertEquals(4, player.getCol());
		// With 99 bombs already counted, the bomb below is the hundredth.
		GameScreen.triggeredBombs = 99;
		device.key(KeyEvent.KEYCODE_SPACE, 3);
		assertEquals(1, level.explosions.size());
		// The hundredth bomb is an achievement, noticed at once.
		assertEquals("Achievement 100 bombs complete :", game.notificationManager.notifications.get(0).text);
		// Back to column 3 (x 96), then up off row 1, so the flame misses the player, as the lives
		// check requires.
		walk(KeyEvent.KEYCODE_DPAD_LEFT, () -> player.x <= 96);
		walk(KeyEvent.KEYCODE_DPAD_UP, () -> player.y >= 96);
		// 130 frames let the fuse burn and the flame clear, leaving no explosions.
		device.frames(130);
		assertTrue(((DestroyableTile) level.map[1][5]).broken);
		assertEquals(0, level.explosions.size());
		assertEquals(3, player.lifes);
		assertTrue(player.points >= 10);
	}

	@Test
	public void aFlameCostsALifeAndTheLastOneLoses() {
		startLevel(1);
		clearMobs();
		level.ticksBeforeStart = 0;
		device.frames(2);
		// The bomb is dropped on the spawn cell and the player stays there.
		device.key(KeyEvent.KEYCODE_SPACE, 3);
		device.frames(130);
		assertEquals(2, player.lifes);
		assertEquals(1, GameScreen.dies);
		// After losing a life the player is back at spawn x 32.
		assertEquals(32, player.x, 0);

		// No lives left and no invulnerability, so the next flame is the losing one.
		player.lifes = 0;
		player.invulnerable = 0;
		device.key(KeyEvent.KEYCODE_SPACE, 3);
		device.frames(130);
		assertTrue(player.lose && GameScreen.lose);
	}

	@Test
	public void winningThroughThePortalSavesAndNextOpensLevelTwo() throws Exception {
		startLevel(1);
		clearMobs();
		assertTrue(level.portal.open);
		level.ticksBeforeStart = 0;
		// Column and row times 32 put the player on the portal cell.
		player.x = level.portal.col * 32;
		player.y = level.portal.row * 32;
		device.frames(5);
		assertTrue(GameScreen.win);
		Preferences prefs = game.prefs;
		assertTrue(prefs.getBoolean("lev-2"));
		assertEquals(-1, prefs.getInteger("lev-2-stars"));
		assertTrue(prefs.getInteger("lev-1-stars") >= 0);
		// The saved score is points plus the time left when the portal was reached.
		assertEquals(player.points + GameScreen.time, prefs.getInteger("lev-1-score"));
		// The score shown counts up to the points alone; only the stars add the time.
		device.frames(30);
		// After 30 frames of counting, the private win screen's pointsP1 holds the points alone.
		Field win = Renderer.class.getDeclaredField("winScreen");
		Field shown = WinScreen.class.getDeclaredField("pointsP1");
		win.setAccessible(true);
		shown.setAccessible(true);
		assertEquals(player.points, shown.getInt(win.get(game.renderer)));

		// NEXT keeps the same GameScreen but gives it a new level 2 and clears win and pause.
		tap(button(WinScreen.winButtons, "NEXT"));
		assertSame(game, device.screen());
		assertEquals(2, GameScreen.LEV);
		assertFalse(GameScreen.win || GameScreen.pause);
		assertTrue(game.level != level);
	}

	@Test
	public void timeOutLosesAndRestartPlaysAgain() {
		startLevel(1);
		// With one unit on the clock, 70 frames run it out; after losing, the clock stays frozen.
		GameScreen.time = 1;
		device.frames(70);
		assertTrue(GameScreen.lose);
		int frozen = GameScreen.time;
		device.frames(70);
		assertEquals(frozen, GameScreen.time);

		tap(button(GameOverScreen.loseButtons, "RESTART"));
		assertFalse(GameScreen.lose);
		// RESTART sets the clock back to 124, give or take one, and lives to 3.
		assertEquals(124, GameScreen.time, 1);
		assertEquals(3, game.players[0].lifes);
	}

	@Test
	public void pauseAndResume() {
		startLevel(1);
		// The same pause spot that OptionsTest taps.
		device.tap(221, 101);
		assertTrue(GameScreen.pause);
		int frozen = GameScreen.time;
		device.frames(70);
		assertEquals(frozen, GameScreen.time);
		tap(button(PauseScreen.buttons, "RESUME"));
		assertFalse(GameScreen.pause);

		// BACK pauses, and again resumes.
		device.key(KeyEvent.KEYCODE_BACK, 3);
		assertTrue(GameScreen.pause);
		device.key(KeyEvent.KEYCODE_BACK, 3);
		assertFalse(GameScreen.pause);

		// MENU leaves; the next game keeps the win screen's 24 lights.
		device.key(KeyEvent.KEYCODE_BACK, 3);
		tap(button(PauseScreen.buttons, "MENU"));
		assertTrue(device.screen() instanceof MenuScreen);
		startLevel(1);
		// The second game, started after MENU, has 24 lights in Renderer.lights.
		assertEquals(24, Renderer.lights.size());
	}
}
