/*
 * Walks as a Mob and, every 120 started ticks, drops a mob flame on the floor cell straight ahead,
 * if that cell is on the map.
 */
package com.dalberia.bomberman.entity.mobs;

import com.badlogic.gdx.graphics.Texture;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.animation.Explosion;
import com.dalberia.bomberman.level.Level;
import com.dalberia.bomberman.level.tile.FloorTile;

/**
 * A mob that breathes a flame into the floor cell ahead of it every two seconds.
 */
public class Flamer extends Mob {
	private int breath = 0;

	public Flamer(float x, float y) {
		super(x, y);
	}

	@Override
	public void tick(Level level) {
		super.tick(level);
		if (!Level.started || ++breath < 120)
			return;
		breath = 0;
		// DIRS entries are {dx, dy}: dir 2, {0, 1}, targets row + 1 in the same column.
		int r = getRow() + DIRS[dir][1], c = getCol() + DIRS[dir][0];
		if (r >= 0 && r < level.mapRows && c >= 0 && c < level.mapCols && level.map[r][c] instanceof FloorTile)
			level.addEntity(new Explosion(c * 32, r * 32, null, true));
	}

	@Override
	protected Texture sprite() {
		return Assets.flamer;
	}
}
