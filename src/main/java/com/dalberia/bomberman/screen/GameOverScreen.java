/*
 * Draws the game-over overlay: the background image at (-240, -160), then each lose button using
 * the stroke font at scale 0.4 and white, then the owning GameScreen's lights. The button list is
 * static, so the constructor fills it only on the first construction and later instances reuse
 * those two buttons.
 */
package com.dalberia.bomberman.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.input.button.GameButton;

import java.util.ArrayList;
import java.util.List;

public class GameOverScreen {
	//button
	public static List<GameButton> loseButtons = new ArrayList<>();
	//game

	public GameScreen game;

	
	public GameOverScreen(GameScreen game) {
		this.game = game;
		
		if (loseButtons.size() == 0) {
			loseButtons.add(new GameButton(-165, -120, Assets.buttonWin, 141, 55, " MENU"));
			loseButtons.add(new GameButton(20, -120, Assets.buttonWin, 141, 55, "RESTART"));
		}
	}
	
	
	public void render(SpriteBatch batch, BitmapFont font, BitmapFont font_stroke) {
		font.setColor(Color.WHITE);
		font.setScale(0.4f);
		batch.draw(Assets.bgGameOver, -240, -160);
		
		font_stroke.setScale(0.4f);
		font_stroke.setColor(1,1, 1, 1);
		
		for (GameButton b : loseButtons) {
			b.render(batch, font_stroke); 
		}
		
		this.game.renderer.renderLights();
	}
	
	
}
