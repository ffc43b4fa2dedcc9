package com.dalberia.bomberman.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.level.Level;
import com.dalberia.bomberman.util.CR;

import java.util.List;

/**
 * Anything on the map that moves, burns or can be hit, at (x, y) in pixels, one 32x32 cell in
 * size. Level removes it (and calls die) once toRemove is set.
 */
public abstract class Entity {
	public float x, y;
	public boolean toRemove = false;

	public Entity(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void tick(Level level) {
	}

	public void die(Level level) {
	}

	// A flame reaches it; by is the player whose bomb it was, or null.
	public void hit(Level level, Player by) {
	}

	// Whether this stands in e's way.
	public boolean blocks(Entity e, Level level) {
		return false;
	}

	public CR getCR() {
		return new CR(this, x, y, 32, 32);
	}

	// The part that others collide with, a little smaller than the cell so that entities pass
	// each other in corridors.
	public CR getCollCR() {
		return new CR(this, x + 2, y + 2, 28, 28);
	}

	public abstract void render(SpriteBatch batch);

	public int getRow() {
		return (int) (y + 16) / 32;
	}

	public int getCol() {
		return (int) (x + 16) / 32;
	}

	/**
	 * Moves by (dx, dy) one axis at a time, stopping an axis that would run into what
	 * Level.getNearCR returns. Returns whether it moved at all.
	 */
	public boolean move(Level level, float dx, float dy) {
		List<CR> near = level.getNearCR(this);
		boolean moved = false;
		if (dx != 0 && free(near, dx, 0)) {
			x += dx;
			moved = true;
		}
		if (dy != 0 && free(near, 0, dy)) {
			y += dy;
			moved = true;
		}
		return moved;
	}

	private boolean free(List<CR> near, float dx, float dy) {
		CR next = getCollCR();
		next.x1 += dx;
		next.x2 += dx;
		next.y1 += dy;
		next.y2 += dy;
		CR now = getCollCR();
		for (CR c : near) {
			// What already overlaps (a bomb just dropped) is left behind, never walked into.
			if (next.overlaps(c) && !now.overlaps(c))
				return false;
		}
		return true;
	}
}
