package com.dalberia.bomberman.level.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;

/**
 * The way out: it opens when no counted mob is left, and a player walking into it wins.
 */
public class PortalTile extends Tile {
	public boolean open;

	public PortalTile(int row, int col) {
		super(row, col);
	}

	public void render(SpriteBatch batch) {
		batch.draw(open ? Assets.portalOpen : Assets.portal, col * 32, row * 32);
	}
}
