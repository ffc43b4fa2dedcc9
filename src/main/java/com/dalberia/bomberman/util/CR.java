package com.dalberia.bomberman.util;

/**
 * A collision rectangle from (x1, y1) to (x2, y2), with the tile or entity it belongs to.
 */
public class CR {
	public Object owner;
	public float x1, y1, x2, y2;

	public CR(Object owner, float x, float y, float w, float h) {
		this.owner = owner;
		x1 = x;
		y1 = y;
		x2 = x + w;
		y2 = y + h;
	}

	// Grows the rectangle by n on every side.
	public void increments(int n) {
		x1 -= n;
		y1 -= n;
		x2 += n;
		y2 += n;
	}

	// Rectangles that only touch at an edge do not overlap.
	public boolean overlaps(CR o) {
		return x1 < o.x2 && o.x1 < x2 && y1 < o.y2 && o.y1 < y2;
	}
}
