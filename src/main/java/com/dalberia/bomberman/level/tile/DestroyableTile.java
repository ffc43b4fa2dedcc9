package com.dalberia.bomberman.level.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.entity.Player;
import com.dalberia.bomberman.level.Level;

/**
 * A block that an explosion breaks. It may hide an upgrade, shown once the block is broken until a
 * player takes it, or the portal.
 */
public class DestroyableTile extends Tile {
	public Integer upgrade;
	public boolean hadPortal;
	public boolean broken;
	public int frames;

	public DestroyableTile(int row, int col, int frames) {
		super(row, col);
		this.frames = frames;
	}

	@Override
	public boolean blocks(Entity e, Level level) {
		return !broken;
	}

	/**
	 * An explosion breaks the block: ten points for the bomber, and a hidden portal takes its cell.
	 */
	public void destroy(Level level, Player by) {
		broken = true;
		if (by != null)
			by.points += 10;
		if (hadPortal) {
			level.destroyables.remove(this);
			level.portal = new PortalTile(row, col);
			level.map[row][col] = level.portal;
		}
	}

	public void render(SpriteBatch batch) {
		if (!broken)
			batch.draw(Assets.block, col * 32, row * 32);
		else if (upgrade != null)
			batch.draw(Assets.upgrades[upgrade], col * 32, row * 32);
	}
}
