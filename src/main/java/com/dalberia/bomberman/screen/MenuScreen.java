/*
 * Runs the main menu. On construction it writes first-run preferences, restores the sound and
 * music flags from preferences, lays out five buttons and starts the looping menu music when
 * allowed. Each frame, tick turns a fresh touch into world coordinates and acts on the pressed
 * button's id: it opens the level, multiplayer, options or achievements screen, or it quits. The
 * screens it opens get this screen as their parent and the same notification manager.
 */
package com.dalberia.bomberman.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.input.button.MenuButton;
import com.dalberia.bomberman.ui.BaseScreen;
import com.dalberia.bomberman.ui.NotificationManager;
import com.dalberia.bomberman.util.Settings;

public class MenuScreen extends BaseScreen {

	public MenuScreen(Game game) {
		super(game);
		// Each child screen opened from tick receives this instance, so they all push to one
		// notification queue.
		notificationManager = new NotificationManager();
		//Settings: first start, soundsLoaded, buttons
		setupFirstStart();
		// A new process starts with the Settings defaults, so the saved choices are read back.
		Settings.sounds = Settings.soundsLoaded && prefs.getBoolean("sound");
		Settings.music = prefs.getBoolean("music");
		loadButtons();
		// Music starts only when the saved flag is on and the sound assets loaded.
		if (Settings.music && Settings.soundsLoaded) {
			Assets.menuSound.play();
			Assets.menuSound.setLooping(true);
		}
		primaryFont.setScale(0.5f);
	}

	@Override
	protected void tick() {
		super.tick();
		if (Gdx.input.justTouched()) {
			// Touch coordinates have y pointing down; unproject maps them into the camera's world
			// space, which the button positions use.
			Vector3 tp = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(tp);
			// The ids tested here match those set in loadButtons: 1 single player, 2 multiplayer,
			// 3 options, 4 exit, 5 achievements.
			for (MenuButton btn : buttons) {
				if (btn.isPressed(tp)) {
					if (btn.id == 1) {
						changeScreen(new LevelScreen(game, this, notificationManager, false, false));
					} else if (btn.id == 2) {
						changeScreen(new MultiplayerScreen(game, this, notificationManager));
					} else if (btn.id == 3) {
						changeScreen(new OptionScreen(game, this, notificationManager));
					} else if (btn.id == 4) {
						Gdx.app.exit();
					} else if (btn.id == 5) {
						changeScreen(new AchievementsScreen(game, this, notificationManager));
					}
				}
			}
		}
	}

	@Override
	public void renderScreen() {
		// Drawn first so that the logo and buttons appear on top.
		batch.draw(Assets.bg, -240, -160);
		batch.draw(Assets.logo, -220, 0, 250, 128);

		for (MenuButton btn : buttons) {
			btn.render(batch, primaryFont);
		}
	}

	//first time play
	private void setupFirstStart() {
		//for multiplayer
		prefs.putBoolean("lev-multi-1", true);

		// firstGame reads false until this block sets and flushes it, so the defaults are written
		// only once.
		if (!prefs.getBoolean("firstGame")) {
			//Settings
			System.out.println("sounds loaded:" + Settings.soundsLoaded);
			// Sound defaults to on only if the sound assets loaded.
			prefs.putBoolean("sound", Settings.soundsLoaded);
			Settings.sounds = Settings.soundsLoaded;
			//Settings
			prefs.putInteger("controlType", 2);
			//Levels
			prefs.putBoolean("firstGame", true);
			// Only the first level is unlocked at the start.
			prefs.putBoolean("lev-1", true);
			//for multiplayer
			prefs.putBoolean("lev-multi-1", true);
			//Music
			prefs.putBoolean("music", true);
			Settings.music = true;

			//inform that the game has not started yet
			for (int i = 1; i <= Settings.lastLevel; i++)
				prefs.putInteger("lev-" + i + "-stars", -1);
			
			// A single flush saves all of the defaults together.
			prefs.flush();
		}
	}

	private void loadButtons() {
		// Four buttons are stacked 53 units apart at x 280 (y 60, 7, -46, -99); the achievements
		// button sits on the left and uses the invButton texture.
		buttons.add(new MenuButton(280, 60, 155, 38, "SINGLE PLAYER", 1,
				Assets.button, 85));
		buttons.add(new MenuButton(280, 7, 155, 38,
				"MULTIPLAYER LAN", 2, Assets.button, 85));
		buttons.add(new MenuButton(280, -46, 155, 38, "OPTIONS", 3,
				Assets.button, 85));
		buttons.add(new MenuButton(280, -99, 155, 38, "EXIT", 4,
				Assets.button, 85));
		buttons.add(new MenuButton(-445, -100, 155, 38, "ACHIEVEMENTS",
				5, Assets.invButton, -240));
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
