package com.dalberia.bomberman.animation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.entity.Player;
import com.dalberia.bomberman.level.Level;
import com.dalberia.bomberman.level.tile.DestroyableTile;
import com.dalberia.bomberman.level.tile.Tile;
import com.dalberia.bomberman.level.tile.WallTile;

/**
 * A dropped bomb, listed in Level.explosions while it burns its fuse. It then bursts in a cross of
 * flames flame cells long each way, stopped by walls; the first block on each arm breaks and stops
 * it too, unless the bomb is red, whose flames go through blocks.
 */
public class BombExplosion extends Entity {
	private static final int[][] ARMS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

	public Player owner;
	public int flame;
	public boolean red;
	public int fuse = 120;

	public BombExplosion(float x, float y, Player owner, int flame, boolean red) {
		super(x, y);
		this.owner = owner;
		this.flame = flame;
		this.red = red;
	}

	@Override
	public void tick(Level level) {
		if (--fuse <= 0)
			explode(level);
	}

	// A flame sets the bomb off at its next tick.
	@Override
	public void hit(Level level, Player by) {
		fuse = 0;
	}

	@Override
	public boolean blocks(Entity e, Level level) {
		return true;
	}

	private void explode(Level level) {
		toRemove = true;
		level.explosions.remove(this);
		int row = getRow(), col = getCol();
		level.addEntity(new Explosion(col * 32, row * 32, owner, false));
		for (int[] arm : ARMS) {
			for (int i = 1; i <= flame; i++) {
				int r = row + arm[0] * i, c = col + arm[1] * i;
				if (r < 0 || r >= level.mapRows || c < 0 || c >= level.mapCols)
					break;
				Tile t = level.map[r][c];
				if (t instanceof WallTile)
					break;
				level.addEntity(new Explosion(c * 32, r * 32, owner, false));
				if (t instanceof DestroyableTile && !((DestroyableTile) t).broken) {
					((DestroyableTile) t).destroy(level, owner);
					if (!red)
						break;
				}
			}
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		batch.draw(red ? Assets.redBomb : Assets.bomb, x, y);
	}
}
