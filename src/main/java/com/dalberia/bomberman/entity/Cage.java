package com.dalberia.bomberman.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.level.Level;

/**
 * The cage of a boss level, holding the friend (Level.friend). It stands in everyone's way until
 * a flame breaks it, which frees the friend and gives the bomber 500 points.
 */
public class Cage extends Entity {
	public Cage(float x, float y) {
		super(x, y);
	}

	@Override
	public boolean blocks(Entity e, Level level) {
		return e != level.friend;
	}

	@Override
	public void hit(Level level, Player by) {
		toRemove = true;
		if (by != null)
			by.points += 500;
	}

	@Override
	public void die(Level level) {
		if (level.friend != null)
			level.friend.mode = 2;
	}

	@Override
	public void render(SpriteBatch batch) {
		batch.draw(Assets.cage, x, y);
	}
}
