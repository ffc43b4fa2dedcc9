package com.dalberia.bomberman.ui;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.input.button.MenuButton;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.util.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu screen: a 480x320 camera centred on the origin, its buttons sliding in, and the slide
 * notifications drawn over it. Each frame runs tick, then renderScreen.
 */
public abstract class BaseScreen implements Screen {

	public Game game;
	public OrthographicCamera camera;
	public SpriteBatch batch;
	public BitmapFont primaryFont;
	public Preferences prefs;
	public List<MenuButton> buttons = new ArrayList<MenuButton>();
	public NotificationManager notificationManager;
	// The menu screen that opened this one, or the game that did (gameParent).
	public BaseScreen parent;
	public Screen gameParent;

	public BaseScreen(Game game) {
		this.game = game;
		camera = new OrthographicCamera(480, 320);
		batch = new SpriteBatch();
		primaryFont = new BitmapFont(Gdx.files.internal("data/fonts/harabara.fnt"),
				Gdx.files.internal("data/fonts/harabara.png"), false);
		prefs = Gdx.app.getPreferences("Bomberman");
	}

	public BaseScreen(Game game, Screen gameParent) {
		this(game);
		this.gameParent = gameParent;
		notificationManager = ((GameScreen) gameParent).notificationManager;
	}

	public BaseScreen(Game game, BaseScreen parent, NotificationManager notificationManager) {
		this(game);
		this.parent = parent;
		this.notificationManager = notificationManager;
	}

	protected void tick() {
		for (MenuButton btn : buttons)
			btn.slide();
	}

	public abstract void renderScreen();

	// Where this frame's tap fell, in the camera's units, or null without one.
	protected Vector3 touched() {
		if (!Gdx.input.justTouched())
			return null;
		Vector3 tp = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		camera.unproject(tp);
		return tp;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		tick();
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		renderScreen();
		if (notificationManager != null)
			notificationManager.render(batch, primaryFont);
		batch.end();
	}

	public void changeScreen(Screen screen) {
		if (Settings.sounds && Settings.soundsLoaded)
			Assets.btnPressed.play();
		game.setScreen(screen);
	}

	// The Screen calls that a menu screen has no use for.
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

	// The buttons slide in again the next time this screen shows.
	public void resetSlide() {
		for (MenuButton btn : buttons)
			btn.resetSlide();
	}
}
