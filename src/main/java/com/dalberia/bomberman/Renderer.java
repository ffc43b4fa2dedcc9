/*
 * Draws each game frame from a GameScreen's state. render eases the world camera toward the
 * followed player, draws level, entities and world notifications under it, then switches the batch
 * to the fixed GUI camera for HUD notifications, stats, controls and the pause, win or lose
 * overlay. The cameras, shape renderer and lights are static and shared across instances, and the
 * lights are built only once. createScreens or reset must run before render, as the overlay
 * screens start null.
 */
package com.dalberia.bomberman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.screen.GameOverScreen;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.screen.PauseScreen;
import com.dalberia.bomberman.screen.WinScreen;
import com.dalberia.bomberman.ui.elements.Light;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Renderer {

	public static OrthographicCamera camera;
	public static OrthographicCamera guiCamera;
	public static ShapeRenderer shapeRenderer;
	private GameScreen game;
	public SpriteBatch batch;
	private WinScreen winScreen;
	private GameOverScreen gameOverScreen;
	public PauseScreen pauseScreen;
	public static List<Light> lights = new ArrayList<Light>();
	// Static like lights, so that the lights are made once and not again for every game.
	private static boolean firstTime = true;
	private BitmapFont font;
	public BitmapFont font_stroke;
	private int lightTime = 0;

	public Renderer(GameScreen g) {
		camera = new OrthographicCamera(480, 320);
		guiCamera = new OrthographicCamera(480, 320);
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		this.game = g;
		font_stroke = new BitmapFont(Gdx.files.internal("data/fonts/superretro.fnt"),
				Gdx.files.internal("data/fonts/superretro.png"), false);
		font_stroke.setScale(1.7f);
		font_stroke.setColor(Color.WHITE);
		font = new BitmapFont(
				Gdx.files.internal("data/fonts/harabara.fnt"),
				Gdx.files.internal("data/fonts/harabara.png"), false);
		font.setScale(0.6f);

		// Two columns of 12 lamps at x -200 and 189, y from -155 in steps of 27 up to 142; power
		// alternates along each column and the columns start opposite, so facing lamps always
		// differ.
		if (firstTime) {
			firstTime = false;
			boolean power = true;

			 float ly = -155;
			 for (int i = 0; i < 12; i++) {
			 lights.add(new Light(-200, ly, power));
			 if (power)
			 power = false;
			 else
			 power = true;
			
			 ly+=27;
			 }
			 power = false;
			 ly = -155;
			 for (int i = 0; i < 12; i++) {
			 lights.add(new Light(189, ly, power));
			 if (power)
			 power = false;
			 else
			 power = true;
			
			 ly+=27;
			 }
		}

		// Moves the newly made static camera 100 right and 220 up from where its constructor
		// placed it, changing its position in place.
		Vector3 cam = Renderer.camera.position;
		cam.x += 100;
		cam.y += 220;


	}

	public void createScreens() {
		winScreen = null;
		gameOverScreen = null;
		pauseScreen = null;
		winScreen = new WinScreen(game);
		gameOverScreen = new GameOverScreen(game);
		pauseScreen = new PauseScreen(game);
	}

	public void render () {
		// Each frame the camera closes 10% of its gap to the target, so a gap of 50 becomes 45,
		// then 40.5, easing in without jumping.
		float SMOOTH_CAM = 0.1f;
		float camMoveX;
		float camMoveY;
		Vector3 cam = camera.position;
		// Once the local player has lost in multiplayer, follow the other player
		if(game.multiplayer && game.players[game.localId].lose) {
			// The other player's index is 0 when localId is 1, else 1.
			// The level draws what lies around renderId, so that follows too.
			game.renderId = (game.localId == 1)?0:1;
			camMoveX = (game.players[game.renderId].x-cam.x)*SMOOTH_CAM;
			camMoveY = (game.players[game.renderId].y-cam.y)*SMOOTH_CAM;
			cam.x+=camMoveX;
			cam.y+=camMoveY;
		} else {
				camMoveX = (game.players[game.localId].x-cam.x)*SMOOTH_CAM;
			camMoveY = (game.players[game.localId].y-cam.y)*SMOOTH_CAM;
			cam.x+=camMoveX;
			cam.y+=camMoveY;
		}

		game.level.render(batch);
		batch.setProjectionMatrix(camera.combined);
		
			batch.begin();
			game.level.renderTempMap(batch);
			game.level.renderEntities(batch);
			if(game.level.notifications.size() > 0) {
				for(int i = 0; i < game.level.notifications.size(); i++) {
					game.level.notifications.get(i).render(batch, font_stroke);
					// remove(i--) steps back so the element that slides into slot i is not
					// skipped.
					if(game.level.notifications.get(i).time <= 0)
						game.level.notifications.remove(i--);
				}
			}
			// The batch is closed around renderTopMap and reopened afterwards for the HUD.
			batch.end();
			game.level.renderTopMap(batch);
			batch.begin();
		
			batch.setProjectionMatrix(guiCamera.combined);
			if(game.level.hudNotifications.size() > 0) {
				for(int i = 0; i < game.level.hudNotifications.size(); i++) {
					game.level.hudNotifications.get(i).render(batch, font_stroke);
					if(game.level.hudNotifications.get(i).time <= 0)
						game.level.hudNotifications.remove(i--);
				}
			}
		
			font.setColor(Color.WHITE);
			font_stroke.setScale(0.4f);
			game.notificationManager.render(batch, font_stroke);
			// Stats and controls are hidden once the round is won or lost; controls are also
			// hidden while paused.
			if (!GameScreen.lose && !GameScreen.win) {
				renderStats();
				if(!GameScreen.pause)
					game.controls.render(batch);
			}

			if (GameScreen.pause && !GameScreen.win && !GameScreen.lose) {
				pauseScreen.render(batch, font);
			} else if (GameScreen.win) {
				winScreen.render(batch, font, font_stroke);
			} else if (GameScreen.lose) {
				gameOverScreen.render(batch, font, font_stroke);

			}
			batch.end();
		}

	private void renderStats() {
		batch.draw(Assets.scoreBar, -240, 123);
		font.setScale(0.6f);
		// A negative life count is drawn as 0.
		if(game.players[0].lifes < 0)
		font.draw(batch, 0 + "", -173, 149);
		else
		font.draw(batch, game.players[0].lifes + "", -173, 149);
		
		font.draw(batch, ""+((game.battle)?game.battleScore[0]:game.players[0].points), -130, 149);
		batch.draw(Assets.playersIcon[0], -213, 130);

		if(game.multiplayer) {
			if(game.players[1].lifes < 0)
			font.draw(batch, 0 + "", 166, 149);
			else
			font.draw(batch, game.players[1].lifes + "", 166, 149);
			
			font.draw(batch, ""+((game.battle)?game.battleScore[1]:game.players[1].points), 55, 149);
			batch.draw(Assets.playersIcon[1], 194, 130);
		}
		// A time of -2 or less draws the infinity symbol; otherwise 125 splits into 2 and 5, and
		// the "00" format pads the seconds to give "2:05".
		if(GameScreen.time <= -2)
			batch.draw(Assets.infiniteSymbol, -13, 134);
		else {
			font.setColor(Color.BLACK);
		    int minutes = GameScreen.time / 60;
		    int seconds = GameScreen.time % 60;
		    DecimalFormat myFormatter = new DecimalFormat("00");
		    String textSeconds = myFormatter.format(seconds);
		    font.draw(batch, minutes+":"+textSeconds, -15, 149);
		}
	}

	public void reset() {
		createScreens();
		winScreen.reset();
	}

	/**
	 * Steps a displayed count toward target by at most 8 per call: points 10 and target 20 give
	 * 18, points 15 give 20, and points at or above target come back unchanged.
	 */
	public int renderIncNumber(int target, int points) {
		if (points + 8 <= target) {
			points += 8;
		} else if (points < target)
			points += (target - points);
		return points;
	}

	public void renderLights() {
		for (Light l : lights) {
			l.render(batch);
			// Every tenth call (lightTime 0, 10, 20, ...) flips each lamp's power after drawing
			// it, alternating which lamps are lit.
			if(lightTime % 10 == 0) {
				if(l.power == true)
					l.power = false;
				else
					l.power = true;
			}
		}
		lightTime++;
	}
}
