/*
 * Tests whether a point, such as an unprojected tap, falls in a libGDX rectangle.
 */
package com.dalberia.bomberman.util;

import com.badlogic.gdx.math.Rectangle;

public class OverlapTester {
	// Edges count as inside.
	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
	}
}
