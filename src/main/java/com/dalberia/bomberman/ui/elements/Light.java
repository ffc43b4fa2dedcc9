package com.dalberia.bomberman.ui.elements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;

/**
 * One bulb of the columns that frame the win and game-over screens.
 */
public class Light {
	public float x, y;
	public boolean power;

	public Light(float x, float y, boolean power) {
		this.x = x;
		this.y = y;
		this.power = power;
	}

	public void render(SpriteBatch batch) {
		batch.draw(power ? Assets.lightOn : Assets.lightOff, x, y);
	}
}
