package com.dalberia.bomberman.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.Renderer;
import com.dalberia.bomberman.util.Bounds;
import com.dalberia.bomberman.util.OverlapTester;

/**
 * The on-screen pad, bomb and pause controls: each tick a key is down while a finger is on it. A
 * LAN game has no pause control, since one player cannot stop the other's game.
 */
public class Controls {
	public boolean controlsChanged = false;
	private boolean multiplayer;
	private Keyboard keyboard;
	private boolean wasTouched;

	public Controls(boolean multiplayer, Keyboard keyboard) {
		this.multiplayer = multiplayer;
		this.keyboard = keyboard;
	}

	public void tick() {
		// Back from the options screen, the controls that were held are let go.
		if (controlsChanged) {
			controlsChanged = false;
			wasTouched = true;
		}
		boolean touched = false;
		boolean up = false, down = false, left = false, right = false, bomb = false, pause = false;
		for (int i = 0; i < 5; i++) {
			if (!Gdx.input.isTouched(i))
				continue;
			touched = true;
			Vector3 tp = new Vector3(Gdx.input.getX(i), Gdx.input.getY(i), 0);
			Renderer.guiCamera.unproject(tp);
			up |= in(Bounds.up, tp);
			down |= in(Bounds.down, tp);
			left |= in(Bounds.left, tp);
			right |= in(Bounds.right, tp);
			bomb |= in(Bounds.bomb, tp);
			pause |= !multiplayer && in(Bounds.pause, tp);
		}
		// Keys are only released by a lifted finger, so the device's keys still work.
		if (touched || wasTouched) {
			keyboard.up.nextState = up;
			keyboard.down.nextState = down;
			keyboard.left.nextState = left;
			keyboard.right.nextState = right;
			keyboard.bomb.nextState = bomb;
			keyboard.pause.nextState = pause;
		}
		wasTouched = touched;
	}

	private boolean in(Rectangle r, Vector3 tp) {
		return OverlapTester.pointInRectangle(r, tp.x, tp.y);
	}

	public void render(SpriteBatch batch) {
		batch.draw(Assets.pad, Bounds.pad.x, Bounds.pad.y);
		batch.draw(Assets.bombButton, Bounds.bomb.x, Bounds.bomb.y);
		if (!multiplayer)
			batch.draw(Assets.pauseButton, Bounds.pause.x, Bounds.pause.y);
	}
}
