package com.dalberia.bomberman.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.input.button.GameButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay of a paused game. Its buttons, in this order, work the next, options and menu keys
 * (see KeyboardHandler and Player.tickPause).
 */
public class PauseScreen {
	public static List<GameButton> buttons = new ArrayList<GameButton>();

	public GameScreen game;

	public PauseScreen(GameScreen game) {
		this.game = game;
		if (buttons.size() == 0) {
			buttons.add(new GameButton(-70, 30, Assets.buttonWin, 141, 45, "RESUME"));
			buttons.add(new GameButton(-70, -25, Assets.buttonWin, 141, 45, "OPTIONS"));
			buttons.add(new GameButton(-70, -80, Assets.buttonWin, 141, 45, "MENU"));
		}
	}

	public void render(SpriteBatch batch, BitmapFont font) {
		font.setColor(Color.WHITE);
		font.setScale(0.6f);
		font.draw(batch, "PAUSE", -30, 110);
		font.setScale(0.4f);
		for (GameButton b : buttons)
			b.render(batch, font);
	}
}
