package com.dalberia.bomberman.input.button;

import com.badlogic.gdx.graphics.Texture;

/**
 * A menu button that starts at x and slides to slideToX; id tells the screen which was pressed.
 */
public class MenuButton extends GameButton {
	public int id;
	public float startX, slideToX;

	public MenuButton(float x, float y, float w, float h, String text, int id, Texture image, float slideToX) {
		super(x, y, image, w, h, text);
		this.id = id;
		this.startX = x;
		this.slideToX = slideToX;
	}

	// Closes a fifth of the gap each frame and snaps once within a unit.
	public void slide() {
		x += (slideToX - x) * 0.2f;
		if (Math.abs(slideToX - x) < 1)
			x = slideToX;
	}

	public void resetSlide() {
		x = startX;
	}
}
