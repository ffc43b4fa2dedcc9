package com.dalberia.bomberman.level.tile;

import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.level.Level;

/**
 * One cell of the map, at row (y / 32) and col (x / 32).
 */
public abstract class Tile {
	public int row, col;

	public Tile(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public boolean blocks(Entity e, Level level) {
		return false;
	}
}
