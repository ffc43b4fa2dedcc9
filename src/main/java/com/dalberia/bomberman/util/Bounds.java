package com.dalberia.bomberman.util;

import com.badlogic.gdx.math.Rectangle;

/**
 * Touch areas of the on-screen controls in the 480x320 GUI camera: the pad at the bottom left
 * (its four arms), the bomb button at the bottom right and the pause button under the score bar.
 */
public class Bounds {
	public static Rectangle pad, up, down, left, right, bomb, pause;

	public static void load() {
		pad = new Rectangle(-230, -150, 128, 128);
		up = new Rectangle(-188, -64, 44, 42);
		down = new Rectangle(-188, -150, 44, 42);
		left = new Rectangle(-230, -108, 42, 44);
		right = new Rectangle(-144, -108, 42, 44);
		bomb = new Rectangle(160, -140, 64, 64);
		pause = new Rectangle(205, 85, 32, 32);
	}
}
