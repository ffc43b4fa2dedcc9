/*
 * Checks mobs on levels 1 and 8: a flame kills a mob and opens the portal, a touch costs a life,
 * flamers are drawn in order, and the boss needs three flames while the cage frees the friend.
 * Flames come from GameTest.bombAt, which drops a one-frame-fuse explosion on an entity's cell and
 * runs three frames.
 */
package com.dalberia.bomberman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.entity.Cage;
import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.entity.boss.Dexter;
import com.dalberia.bomberman.entity.mobs.Flamer;
import com.dalberia.bomberman.entity.mobs.Mob;
import com.dalberia.bomberman.screen.GameScreen;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MobTest extends GameTest {
	/**
	 * Returns the first entity of the type, skipping any Dexter whose mode is not 0, or null when
	 * there is none, which the cage check relies on.
	 */
	private <T extends Entity> T find(Class<T> type) {
		for (Entity e : level.entities)
			if (type.isInstance(e) && (!(e instanceof Dexter) || ((Dexter) e).mode == 0))
				return type.cast(e);
		return null;
	}

	@Test
	public void aMobDiesInAFlameAndThePortalOpens() {
		startLevel(1);
		Mob mob = find(Mob.class);
		assertEquals(1, level.mobCount);
		assertFalse(level.portal.open);
		bombAt(mob);
		assertTrue(!level.entities.contains(mob));
		assertEquals(0, level.mobCount);
		assertEquals(1, GameScreen.killedMobs);
		assertTrue(player.points >= 100);
		assertTrue(level.portal.open);
	}

	@Test
	public void aMobTouchingThePlayerCostsALife() {
		startLevel(1);
		// Zeroing the start countdown lets the contact count within the three frames below.
		level.ticksBeforeStart = 0;
		Mob mob = find(Mob.class);
		mob.x = player.x;
		mob.y = player.y;
		device.frames(3);
		// Three lives at the start, as PlayTest asserts, less one.
		assertEquals(2, player.lifes);
	}

	@Test
	public void flamersAreDrawnLastAndTheHigherOneFirst() {
		startLevel(1);
		level.addEntity(new Flamer(64, 32));
		level.addEntity(new Flamer(96, 96));
		final List<Float> drawn = new ArrayList<Float>();
		// Records y for each flamer drawn with draw(Texture, x, y) and -1 for any other texture,
		// so the list's tail shows the flamers' order.
		level.renderEntities(new SpriteBatch() {
			@Override
			public void draw(Texture t, float x, float y) {
				drawn.add(t == Assets.flamer ? y : -1);
			}
		});
		// The flamer at y 96 comes before the one at 32, and both come after every other entity
		// drawn this way.
		assertEquals(Arrays.asList(96f, 32f), drawn.subList(drawn.size() - 2, drawn.size()));
	}

	@Test
	public void theBossTakesThreeFlamesAndTheCageFreesTheFriend() {
		startLevel(8);
		assertTrue(GameScreen.bossLevel);
		Dexter boss = find(Dexter.class);
		assertEquals(level.getBossSpawn(true, 0).pos.y * 32, boss.x, 0);
		assertEquals(1, level.friend.mode);
		// Two bosses and three mobs; the caged friend does not count.
		assertEquals(5, level.mobCount);

		bombAt(boss);
		// One flame leaves the boss in play.
		assertTrue(level.entities.contains(boss));
		bombAt(find(Cage.class));
		assertEquals(2, level.friend.mode);
		assertEquals(null, find(Cage.class));
		// Two more flames, 40 frames apart, make three in all, after which the boss is gone.
		for (int i = 0; i < 2; i++) {
			device.frames(40);
			bombAt(boss);
		}
		assertFalse(level.entities.contains(boss));
		// The flames may have taken a mob too: the count follows what is left.
		int left = 0;
		for (Entity e : level.entities)
			if (e instanceof Mob && e != level.friend)
				left++;
		// mobCount must match the mobs left, other than the friend.
		assertEquals(left, level.mobCount);
	}
}
