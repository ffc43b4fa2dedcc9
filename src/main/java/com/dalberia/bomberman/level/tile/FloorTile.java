package com.dalberia.bomberman.level.tile;

/**
 * A free cell. A tube runs over some floors as decoration, the entrance being where it ends;
 * upgrade is the kind of upgrade hidden on the floor (see Player), found by walking over it.
 */
public class FloorTile extends Tile {
	public boolean tube, entrance;
	public Integer upgrade;

	public FloorTile(int row, int col) {
		super(row, col);
	}

	public FloorTile(int row, int col, boolean tube, boolean entrance) {
		super(row, col);
		this.tube = tube;
		this.entrance = entrance;
	}
}
