package com.dalberia.bomberman.util;

import com.badlogic.gdx.math.Vector2;

/**
 * A spawn cell of the map: pos is (row, col); type 0 for a player, 1 for a boss; id numbers the
 * bosses' spawns.
 */
public class SpawnPoint {
	public Vector2 pos;
	public int type;
	public int id;
	public boolean used;

	public SpawnPoint(Vector2 pos, int type, int id) {
		this.pos = pos;
		this.type = type;
		this.id = id;
	}
}
