package com.dalberia.bomberman.entity.mobs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.entity.Player;
import com.dalberia.bomberman.level.Level;
import com.dalberia.bomberman.network.Synchronizer;
import com.dalberia.bomberman.screen.GameScreen;

/**
 * A mob walks the free floor and turns where it is blocked, or now and then at a crossing. It
 * hurts a player it touches and dies in a flame, worth 100 points to the bomber.
 */
public class Mob extends Entity {
	protected static final int[][] DIRS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
	public int dir;
	public float speed = 1;

	public Mob(float x, float y) {
		super(x, y);
		dir = Synchronizer.synchRandom.nextInt(4);
	}

	@Override
	public void tick(Level level) {
		if (!Level.started)
			return;
		boolean onGrid = x % 32 == 0 && y % 32 == 0;
		if (!move(level, DIRS[dir][0] * speed, DIRS[dir][1] * speed)
				|| (onGrid && Synchronizer.synchRandom.nextInt(8) == 0))
			dir = Synchronizer.synchRandom.nextInt(4);
		hurtPlayers(level);
	}

	protected void hurtPlayers(Level level) {
		for (int i = 0; i < (level.game.multiplayer ? 2 : 1); i++) {
			Player p = level.game.players[i];
			if (!p.lose && getCollCR().overlaps(p.getCollCR()))
				p.hit(level, null);
		}
	}

	@Override
	public void hit(Level level, Player by) {
		toRemove = true;
		if (by != null)
			by.points += 100;
	}

	@Override
	public void die(Level level) {
		level.mobCount--;
		GameScreen.killedMobs++;
		level.game.tickAchievements();
	}

	protected Texture sprite() {
		return Assets.mob;
	}

	@Override
	public void render(SpriteBatch batch) {
		batch.draw(sprite(), x, y);
	}
}
