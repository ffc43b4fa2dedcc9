/*
 * Draws the end-of-level panel over a GameScreen: the level number, each player's score counting
 * up frame by frame, the bonus time outside battle mode, the buttons and, outside multiplayer,
 * three stars. Each displayed count is moved toward its target by the game's
 * renderer.renderIncNumber and stored back, and reset zeroes the counts so they count up from 0
 * again. The button list is static and each constructor rebuilds it.
 */
package com.dalberia.bomberman.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.input.button.GameButton;
import com.dalberia.bomberman.util.Settings;

import java.util.ArrayList;
import java.util.List;

public class WinScreen {

	/**
	 * Static, so all instances share it; the constructor clears it and rebuilds it.
	 */
	public static List<GameButton> winButtons = new ArrayList<GameButton>();

	/**
	 * The value shown so far, which counts up toward the real score over the frames.
	 */
	private int pointsP1 = 0;

	private int pointsP2 = 0;

	private int time = 0;

	public GameScreen game;

	public WinScreen(GameScreen game) {

		this.game = game;
		winButtons.clear();

		if (winButtons.size() == 0) {
			winButtons.add(new GameButton(-165, -120, Assets.buttonWin, 141, 55, " LEVELS"));
			// NEXT is offered only below the last level.
			if (GameScreen.LEV < Settings.lastLevel)
				winButtons.add(new GameButton(20, -120, Assets.buttonWin, 141, 55, "NEXT"));
		}
	}

	public void render(SpriteBatch batch, BitmapFont font, BitmapFont font_stroke) {

		font.setColor(Color.WHITE);
		font.setScale(0.5f);

		// render background
		batch.draw(Assets.bgWin, -240, -160);

		font.draw(batch, "LEVEL " + GameScreen.LEV, -120, 60 + 10);

		// pointsP1 render
		font.setScale(0.4f);
		batch.draw(Assets.playersIcon[0], -120, 25);
		font.draw(batch, "Score:  " + pointsP1, -120, 15);

		// In battle mode the battle score is shown in place of the player's points.
		pointsP1 = game.renderer
				.renderIncNumber((game.battle ? game.battleScore[0] : game.players[0].points), pointsP1);

		if (!game.battle) {
			time = game.renderer.renderIncNumber(GameScreen.time, time);
			// The bonus line is hidden when GameScreen.time is -2 or lower.
			if (GameScreen.time > -2)
				font.draw(batch, "Bonus time:  " + time, -120, -5);
		}
		// multiplayer
		if (game.multiplayer) {
			batch.draw(Assets.playersIcon[1], 20, 25);
			font.draw(batch, "Score:  " + pointsP2, 20, 15);
			pointsP2 = game.renderer
					.renderIncNumber((game.battle ? game.battleScore[1] : game.players[1].points), pointsP2);
			if (!game.battle) {
				if (GameScreen.time > -2)
					font.draw(batch, "Bonus time:  " + time, 20, -5);
			}
		}

		font_stroke.setScale(0.4f);
		font_stroke.setColor(1.0f, 1.0f, 1.0f, 1.f);
		// buttons
		for (GameButton b : winButtons)
			b.render(batch, font_stroke);
		game.renderer.renderLights();

		if (!game.multiplayer)
			renderStars(batch);
	}

	// one full star for each score threshold reached
	private void renderStars(SpriteBatch batch) {
		// Stars compare the local player's points plus the remaining time with GameScreen.SCORING;
		// with SCORING 1000, a total of 960 passes 900 and 950 for two full stars but misses 1000
		// for the third.
		int points = game.players[game.localId].points + GameScreen.time;
		batch.draw(Assets.stars[(points >= GameScreen.SCORING-100 ? 0 : 1)], 0, 0);
		batch.draw(Assets.stars[(points >= GameScreen.SCORING-50 ? 0 : 1)], 40, 0);
		batch.draw(Assets.stars[(points >= GameScreen.SCORING ? 0 : 1)], 80, 0);
	}

	/**
	 * Zeroes the displayed counts so that the next showing counts up from 0.
	 */
	public void reset() {
		pointsP1 = 0;
		pointsP2 = 0;
		time = 0;
	}

}
