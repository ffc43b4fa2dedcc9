package com.dalberia.bomberman.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.animation.BombExplosion;
import com.dalberia.bomberman.input.Keyboard;
import com.dalberia.bomberman.level.Level;
import com.dalberia.bomberman.level.tile.DestroyableTile;
import com.dalberia.bomberman.level.tile.FloorTile;
import com.dalberia.bomberman.level.tile.Tile;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.screen.LevelScreen;
import com.dalberia.bomberman.screen.MenuScreen;
import com.dalberia.bomberman.screen.OptionScreen;

/**
 * A player, driven only by its synchronized keyboard. It loses a life to a flame or a mob and
 * starts again at its spawn, unhurtable for two seconds; with no life left it has lost.
 */
public class Player extends Entity {
	// The upgrades, as DestroyableTile.upgrade and FloorTile.upgrade hold them.
	public static final int UP_BOMB = 0, UP_FLAME = 1, UP_RED_BOMB = 2, UP_LIFE = 3;

	public int id, team;
	public int lifes = 3, points = 0;
	public boolean win, lose;
	public int bombs = 1, flame = 1, redBombs = 0;
	public float speed = 2;
	public int invulnerable = 0;
	public float spawnX, spawnY;
	private Keyboard keyboard;

	public Player(float x, float y, int id, Keyboard keyboard) {
		super(x, y);
		this.id = id;
		this.team = id;
		this.keyboard = keyboard;
		spawnX = x;
		spawnY = y;
	}

	public void tick(Level level, float delta) {
		if (keyboard.pause.clicked) {
			GameScreen.pause = true;
			return;
		}
		if (!Level.started || win)
			return;
		if (invulnerable > 0)
			invulnerable--;

		float dx = 0, dy = 0;
		if (keyboard.left.isPressed)
			dx = -speed;
		else if (keyboard.right.isPressed)
			dx = speed;
		else if (keyboard.up.isPressed)
			dy = speed;
		else if (keyboard.down.isPressed)
			dy = -speed;
		// Walking along one axis lines the player up with the grid on the other, so it turns
		// into corridors without being exactly in place.
		if (dx != 0)
			y += align(y);
		if (dy != 0)
			x += align(x);
		if (dx != 0 || dy != 0)
			move(level, dx, dy);

		if (keyboard.bomb.clicked)
			dropBomb(level);
		pickUp(level);

		if (level.portal != null && level.portal.open && getRow() == level.portal.row
				&& getCol() == level.portal.col) {
			win = true;
			points += 100;
		}
	}

	private float align(float v) {
		float off = Math.round(v / 32) * 32 - v;
		return Math.max(-speed, Math.min(speed, off));
	}

	private void dropBomb(Level level) {
		int active = 0;
		for (BombExplosion b : level.explosions) {
			if (b.owner == this)
				active++;
			if (b.getRow() == getRow() && b.getCol() == getCol())
				return;
		}
		if (active >= bombs)
			return;
		boolean red = redBombs > 0;
		if (red) {
			redBombs--;
			GameScreen.triggeredRedBombs++;
		}
		BombExplosion b = new BombExplosion(getCol() * 32, getRow() * 32, this, flame, red);
		level.addEntity(b);
		level.explosions.add(b);
		GameScreen.triggeredBombs++;
		level.game.tickAchievements();
	}

	private void pickUp(Level level) {
		Tile t = level.map[getRow()][getCol()];
		Integer up = null;
		if (t instanceof DestroyableTile && ((DestroyableTile) t).broken) {
			up = ((DestroyableTile) t).upgrade;
			((DestroyableTile) t).upgrade = null;
		} else if (t instanceof FloorTile) {
			up = ((FloorTile) t).upgrade;
			((FloorTile) t).upgrade = null;
		}
		if (up == null)
			return;
		points += 50;
		if (up == UP_BOMB)
			bombs++;
		else if (up == UP_FLAME)
			flame++;
		else if (up == UP_RED_BOMB)
			redBombs++;
		else
			lifes++;
	}

	/**
	 * A flame (by is the bomb's owner, if a player's) or a mob reaches the player. In a battle a
	 * hit on the other team scores for the bomber.
	 */
	@Override
	public void hit(Level level, Player by) {
		if (invulnerable > 0 || win || lose)
			return;
		lifes--;
		GameScreen.dies++;
		level.game.tickAchievements();
		if (level.game.battle && by != null && by.team != team)
			level.game.battleScore[by.id]++;
		if (lifes < 0) {
			lose = true;
			return;
		}
		x = spawnX;
		y = spawnY;
		invulnerable = 120;
	}

	/**
	 * While paused or decided the keys work the buttons: on the pause screen next resumes (as does
	 * pause again), options opens the options on the device of this player, menu leaves; on the win
	 * screen menu goes to the level select and next to the next level; on the game-over screen menu
	 * goes to the menu and next plays the level again.
	 */
	public void tickPause(Level level) {
		GameScreen g = level.game;
		if (GameScreen.win) {
			if (keyboard.menu.clicked) {
				g.stopMusic();
				g.maingame.setScreen(g.multiplayer ? new MenuScreen(g.maingame)
						: new LevelScreen(g.maingame, new MenuScreen(g.maingame), g.notificationManager, false, false));
			} else if (keyboard.next.clicked) {
				GameScreen.LEV++;
				g.loadLevel();
			}
		} else if (GameScreen.lose) {
			if (keyboard.menu.clicked) {
				g.stopMusic();
				g.maingame.setScreen(new MenuScreen(g.maingame));
			} else if (keyboard.next.clicked) {
				g.loadLevel();
			}
		} else if (keyboard.next.clicked || keyboard.pause.clicked) {
			GameScreen.pause = false;
		} else if (keyboard.options.clicked && id == g.localId) {
			g.maingame.setScreen(new OptionScreen(g.maingame, g));
		} else if (keyboard.menu.clicked) {
			g.stopMusic();
			g.maingame.setScreen(new MenuScreen(g.maingame));
		}
	}

	public void reset() {
		spawnX = x;
		spawnY = y;
		win = false;
		lose = false;
		lifes = 3;
		points = 0;
		invulnerable = 0;
	}

	@Override
	public void render(SpriteBatch batch) {
		// Blinks while unhurtable.
		if (lose || (invulnerable / 8) % 2 == 1)
			return;
		batch.draw(Assets.players[id], x, y);
	}
}
