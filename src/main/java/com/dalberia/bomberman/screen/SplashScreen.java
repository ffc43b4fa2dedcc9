/*
 * Shows a full-screen splash image for a fixed number of frames, then switches to the menu. It
 * uses its own 800x480 camera and sprite batch, which hide the inherited fields, and turns ads off
 * when a request handler is present.
 */
package com.dalberia.bomberman.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.Bomberman;
import com.dalberia.bomberman.ui.BaseScreen;

public class SplashScreen extends BaseScreen {

	/**
	 * Decremented once per tick; the menu opens when the count reaches exactly 0.
	 */
	private int splashTime = 150;
	private Game game;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private TextureRegion bg;

	public SplashScreen(Game game) {
		super(game);
		Gdx.graphics.setVSync(true);
		this.game = game;

		camera = new OrthographicCamera(800, 480);
		batch = new SpriteBatch();
		// The region matches the 800x480 camera and is drawn from its bottom-left corner at (-400,
		// -240).
		bg = new TextureRegion(Assets.splashScreen, 0, 0, 800, 480);
		if (Bomberman.myRequestHandler != null) {
			Bomberman.myRequestHandler.showAds(false);
		}
	}

	@Override
	protected void tick() {
		splashTime--;
		if (splashTime == 0) {
			// Only the step that reaches 0 fires, so a single MenuScreen is created.
			changeScreen(new MenuScreen(game));
		}
	}

	@Override
	public void renderScreen() {
		// BaseScreen.render runs tick once per frame, so 150 frames last about 2.5 s at 60 fps.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(bg, -400, -240);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

}
