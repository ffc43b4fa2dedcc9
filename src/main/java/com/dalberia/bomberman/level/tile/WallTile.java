/*
 * A cell that blocks every entity on every level; its row and col never change.
 */
package com.dalberia.bomberman.level.tile;

import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.level.Level;

public class WallTile extends Tile {
	public WallTile(int row, int col) {
		super(row, col);
	}

	@Override
	public boolean blocks(Entity e, Level level) {
		return true;
	}
}
