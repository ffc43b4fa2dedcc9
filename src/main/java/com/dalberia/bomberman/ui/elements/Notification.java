package com.dalberia.bomberman.ui.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A text shown for time frames at (x, y). A sliding one drops in from 60 units above its place.
 */
public class Notification {
	public float x, y, scale;
	public int time;
	public String text;
	private float offset;

	public Notification(float x, float y, float scale, int time, String text, boolean slide) {
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.time = time;
		this.text = text;
		offset = slide ? 60 : 0;
	}

	public void render(SpriteBatch batch, BitmapFont font) {
		font.setScale(scale);
		font.draw(batch, text, x, y + offset);
		offset *= 0.85f;
		time--;
	}
}
