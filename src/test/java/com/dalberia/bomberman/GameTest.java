package com.dalberia.bomberman;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.dalberia.bomberman.animation.BombExplosion;
import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.entity.Player;
import com.dalberia.bomberman.level.Level;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.ui.BaseScreen;

import java.util.function.BooleanSupplier;

/**
 * Starts a level the way a player does: SINGLE PLAYER, then the level's button.
 */
public abstract class GameTest extends DeviceTest {
	protected GameScreen game;
	protected Level level;
	protected Player player;

	protected void startLevel(int lev) {
		Preferences prefs = Gdx.app.getPreferences("Bomberman");
		prefs.putBoolean("lev-" + lev, true);
		prefs.flush();
		tap(button(((BaseScreen) device.screen()).buttons, "SINGLE PLAYER"));
		device.frames(10);
		tap(button(((BaseScreen) device.screen()).buttons, "" + lev));
		game = (GameScreen) device.screen();
		level = game.level;
		player = game.players[0];
	}

	/** Holds a key until the condition holds, for at most 300 frames. */
	protected void walk(int code, BooleanSupplier until) {
		device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		for (int i = 0; i < 300 && !until.getAsBoolean(); i++)
			device.frames(1);
		device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		device.frames(4);
	}

	/** A bomb of the player's about to burst in the cell of e. */
	protected void bombAt(Entity e) {
		BombExplosion b = new BombExplosion(e.getCol() * 32, e.getRow() * 32, player, 1, false);
		b.fuse = 1;
		level.addEntity(b);
		level.explosions.add(b);
		device.frames(3);
	}
}
