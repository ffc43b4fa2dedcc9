package com.dalberia.bomberman.animation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.entity.Player;
import com.dalberia.bomberman.level.Level;
import com.dalberia.bomberman.util.CR;

import java.util.ArrayList;
import java.util.List;

/**
 * One burning cell, for half a second. It hits every player, mob, bomb and cage it overlaps; a
 * mob's flame (mobFlame) hits only players.
 */
public class Explosion extends Entity {
	public int life = 30;
	public Player owner;
	public boolean mobFlame;

	public Explosion(float x, float y, Player owner, boolean mobFlame) {
		super(x, y);
		this.owner = owner;
		this.mobFlame = mobFlame;
	}

	@Override
	public void tick(Level level) {
		CR cr = getCollCR();
		List<Entity> targets = new ArrayList<Entity>();
		targets.add(level.game.players[0]);
		if (level.game.multiplayer)
			targets.add(level.game.players[1]);
		if (!mobFlame)
			targets.addAll(level.entities);
		for (Entity e : targets) {
			if (e != this && !e.toRemove && cr.overlaps(e.getCollCR()))
				e.hit(level, owner);
		}
		if (--life <= 0)
			toRemove = true;
	}

	@Override
	public void render(SpriteBatch batch) {
		batch.draw(Assets.flame, x, y);
	}
}
