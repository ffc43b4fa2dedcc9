package com.dalberia.bomberman.input.button;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

/**
 * A button of the overlays drawn over the game: the image stretched to w by h, the text centred.
 */
public class GameButton {
	public float x, y, w, h;
	public String text;
	public Texture image;

	public GameButton(float x, float y, Texture image, float w, float h, String text) {
		this.x = x;
		this.y = y;
		this.image = image;
		this.w = w;
		this.h = h;
		this.text = text;
	}

	public void render(SpriteBatch batch, BitmapFont font) {
		batch.draw(image, x, y, w, h);
		BitmapFont.TextBounds b = font.getBounds(text);
		font.draw(batch, text, x + (w - b.width) / 2, y + (h + b.height) / 2);
	}

	public boolean isPressed(Vector3 tp) {
		return tp.x >= x && tp.x <= x + w && tp.y >= y && tp.y <= y + h;
	}
}
