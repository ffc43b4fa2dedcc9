/*
 * Drives the menus by taps, as a player would, to check that a locked level's button is refused
 * and that level 1 comes up with its map, portal, spawn and running clock. Unlike
 * GameTest.startLevel, it sets no lev-N preference first, so level 2 stays locked.
 */
package com.dalberia.bomberman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalberia.bomberman.level.tile.DestroyableTile;
import com.dalberia.bomberman.level.tile.FloorTile;
import com.dalberia.bomberman.level.tile.PortalTile;
import com.dalberia.bomberman.level.tile.WallTile;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.screen.LevelScreen;
import com.dalberia.bomberman.screen.MenuScreen;

import org.junit.Test;

public class LevelTest extends GameTest {
	@Test
	public void aLockedLevelRefusesAndLevelOneLoadsItsMap() {
		tap(button(((MenuScreen) device.screen()).buttons, "SINGLE PLAYER"));
		device.frames(10);
		LevelScreen levels = (LevelScreen) device.screen();
		tap(button(levels.buttons, "2"));
		// The refused tap leaves the very same LevelScreen instance shown.
		assertSame(levels, device.screen());

		tap(button(levels.buttons, "1"));
		game = (GameScreen) device.screen();
		assertEquals(1, GameScreen.LEV);
		// Cells of single_1.png, row by row from its top.
		assertTrue(game.level.map[0][0] instanceof WallTile);
		assertTrue(game.level.map[1][1] instanceof FloorTile);
		assertTrue(game.level.map[1][5] instanceof DestroyableTile);
		assertTrue(game.level.map[2][2] instanceof WallTile);
		assertTrue(game.level.map[5][3] instanceof PortalTile);
		assertSame(game.level.map[5][3], game.level.portal);
		// Positions are in pixels at 32 per cell, so (32, 32) is cell (1, 1), the floor cell
		// checked above.
		assertEquals(32, game.players[0].x, 0);
		assertEquals(32, game.players[0].y, 0);

		// 130 frames, just over two seconds at the device's cap of 60 frames a second, must take
		// at least one off the clock.
		int start = GameScreen.time;
		device.frames(130);
		assertTrue(GameScreen.time <= start - 1);
	}
}
