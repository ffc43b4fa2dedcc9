package com.dalberia.bomberman.entity.boss;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.entity.Player;
import com.dalberia.bomberman.entity.mobs.Mob;
import com.dalberia.bomberman.level.Level;

/**
 * The boss of the boss levels (mode 0): it walks like a mob, twice as fast, and takes three
 * flames to die, each worth 300 points. Mode 1 is the friend held in a Cage, who neither moves
 * nor burns nor counts as a mob; freed (mode 2) it walks about and hurts no one.
 */
public class Dexter extends Mob {
	public int mode;
	public int lifes = 3;
	private int invulnerable = 0;

	public Dexter(float x, float y, int mode) {
		super(x, y);
		this.mode = mode;
		if (mode == 0)
			speed = 2;
	}

	@Override
	public void tick(Level level) {
		if (mode == 1)
			return;
		if (invulnerable > 0)
			invulnerable--;
		if (mode == 0) {
			super.tick(level);
		} else if (Level.started && !move(level, DIRS[dir][0] * speed, DIRS[dir][1] * speed)) {
			dir = (dir + 1) % 4;
		}
	}

	// One flame lasts 30 ticks, so it counts once.
	@Override
	public void hit(Level level, Player by) {
		if (mode != 0 || invulnerable > 0)
			return;
		invulnerable = 40;
		if (by != null)
			by.points += 300;
		if (--lifes <= 0)
			toRemove = true;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (invulnerable / 5 % 2 == 1)
			return;
		batch.draw(Assets.dexter, x, y);
		if (mode == 1)
			batch.draw(Assets.cage, x, y);
	}
}
