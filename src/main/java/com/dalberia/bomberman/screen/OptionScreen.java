/*
 * Runs the options screen, which can be reached from the menu or from a running game. Construction
 * installs a TextInput processor that fills the list of typed characters and the olist of key
 * codes. It then loads sound, music and nickname from preferences and lays out the touch
 * rectangles. Each frame, a touch presses the back button, toggles sound or music through a pair
 * of off/on rectangles, or focuses or unfocuses the nickname field. While the field is focused,
 * queued characters and deletes are applied one per frame. Changes are written to preferences;
 * when the screen was opened from a game, they are also copied into GameScreen's static flags on
 * leaving.
 */
package com.dalberia.bomberman.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.input.button.MenuButton;
import com.dalberia.bomberman.ui.BaseScreen;
import com.dalberia.bomberman.ui.NotificationManager;
import com.dalberia.bomberman.util.OverlapTester;
import com.dalberia.bomberman.util.Settings;
import com.dalberia.bomberman.util.TextInput;

import java.util.ArrayList;

public class OptionScreen extends BaseScreen {

	private int controlType;
	/**
	 * In musicBounds and soundBounds, index 0 is the off box and index 1 the on box, as tick tests
	 * them.
	 */
	private Rectangle[] controlBounds, musicBounds, soundBounds;
	/**
	 * Local copies of the two settings; renderScreen draws them as tick marks and tick writes them
	 * to Settings and preferences when toggled.
	 */
	private boolean music, sound;

	private Rectangle textInput;
	private String nickname;
	/**
	 * TextInput fills this with typed characters, and tick takes them from the front.
	 */
	private ArrayList<Character> list = new ArrayList<Character>();
	/**
	 * Key codes from TextInput; while olist is not empty, no typed character is processed.
	 */
	private ArrayList<Integer> olist = new ArrayList<Integer>();
	private boolean canWrite = false;
	/**
	 * Frame counter that drives the caret blink in renderScreen.
	 */
	private int cursorTime = 0;

	/**
	 * Variant used from a game; a non-null gameParent sends the back button through the in-game
	 * branch.
	 */
	public OptionScreen(Game game, Screen gameParent) {
		super(game, gameParent);
		loadOptionScreen();
	}

	public OptionScreen(Game game, BaseScreen parent,
			NotificationManager notificationManager) {
		super(game, parent, notificationManager);
		loadOptionScreen();
	}

	private void loadOptionScreen() {
		// Replaces the current input processor, which is why the in-game back path calls
		// resetInputProcessor on the game screen.
		Gdx.input.setInputProcessor(new TextInput(list, olist));
		primaryFont.setScale(0.5f);

		loadOptions();
		loadButtons();
		loadBounds();
		
		// Granted on the first visit only; the immediate flush keeps it from firing again after a
		// restart.
		if(!prefs.getBoolean("ach-optionsmenu")){
			prefs.putBoolean("ach-optionsmenu", true);
			prefs.flush();
			notificationManager.addSlideNotification("ENTER OPTIONS MENU COMPLETED");
		}
	}

	@Override
	protected void tick() {
		super.tick();
		// Handle the user's click on back button
		if (Gdx.input.justTouched()) {
			Vector3 tp = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(tp);
			System.out.println("X:" + tp.x + "   Y:" + tp.y);

			for (MenuButton btn : buttons) {
				if (btn.isPressed(tp)) {
					// in-game
					if (btn.id == 1) {
						if (gameParent != null) {
							// stopMusic acts only while GameScreen.music is still on, so the level's
							// song stops before the new value is set.
							if (!music)
								((GameScreen) gameParent).stopMusic();
							GameScreen.sound = sound;
							GameScreen.music = music;
							((GameScreen) gameParent).controls.controlsChanged = true;
							((GameScreen) gameParent).resetInputProcessor();
							game.setScreen(gameParent);
						}
						// in-menu
						else {
							parent.resetSlide();
							changeScreen(parent);
						}

					}
				}
			}

			// OPTIONS
			for (int i = 0; i < 2; i++) {

				// SOUND
				if (OverlapTester.pointInRectangle(soundBounds[i], tp.x, tp.y)) {
					// turn off sound
					if (sound && i == 0) {
						// A toggle acts only when the tap hits the opposite choice: the off box (i
						// = 0) while on, or the on box (i = 1) while off; tapping the current
						// choice does nothing.
						sound = false;
						Settings.sounds = false;
						if (Settings.sounds)
							Assets.btnPressed.play();
						prefs.putBoolean("sound", false);
						prefs.flush();

					}
					// turn on sound
					else if (!sound && i == 1 && Settings.soundsLoaded) {
						// Turning sound on also needs loaded sound assets, so it stays off when
						// they failed to load.
						sound = true;
						Settings.sounds = true;
						if (Settings.sounds)
							Assets.btnPressed.play();
						prefs.putBoolean("sound", true);
						prefs.flush();

					}
				}

				// MUSIC
				else if (OverlapTester.pointInRectangle(musicBounds[i], tp.x,
						tp.y)) {
					// turn off music
					if (music && i == 0) {
						// The menu loop stops at once; a level's music is handled by the back
						// button through stopMusic.
						music = false;
						Settings.music = false;
						if (Settings.sounds)
							Assets.btnPressed.play();
						Assets.menuSound.stop();
						prefs.putBoolean("music", false);
						prefs.flush();
					}
					// turn on music
					else if (!music && i == 1 && Settings.soundsLoaded) {
						music = true;
						Settings.music = true;
						if (Settings.sounds)
							Assets.btnPressed.play();
						// The menu song restarts only when opened from the menu; in a game,
						// GameScreen.music takes the new value when back is pressed.
						if (gameParent == null) {
							Assets.menuSound.play();
							Assets.menuSound.setLooping(true);
						}
						prefs.putBoolean("music", true);
						prefs.flush();
					}
				}
			}

			// NICKNAME
			if (OverlapTester.pointInRectangle(textInput, tp.x, tp.y)) {
				// A tap on the field shows the on-screen keyboard; a tap anywhere else unfocuses
				// the field and saves the nickname.
				canWrite = true;
				if (Settings.sounds)
					Assets.btnPressed.play();
				Gdx.input.setOnscreenKeyboardVisible(true);
			}
			else {
				canWrite = false;
				prefs.putString("nickname", nickname);
				Gdx.input.setOnscreenKeyboardVisible(false);
			}
			// Runs on every touch, so all writes made during this tap reach storage together.
			prefs.flush();
		}
		
		// Counts every frame; the caret is hidden when the count is a multiple of 30.
		cursorTime++;
		// WRITE THE NICKNAME
		if (canWrite) {
			// process writed word
			if (list.size() > 0 && olist.size() == 0) {
				char typed = list.remove(0);
				// Character 8 is backspace, which is handled through olist instead; names stop at
				// 13 characters, so a name of length 12 still accepts one more.
				if (typed != 8 && nickname.length() < 13) {
					nickname += typed;
					prefs.putString("nickname", nickname);
				}
			}
			// process backspace action
			if (olist.size() > 0) {
				// Only DEL key codes delete, one character per frame, and nothing happens on an
				// empty name; other codes are dropped.
				if(olist.remove(0) == Keys.DEL)
					if(nickname.length() > 0)
				 nickname = nickname.substring(0, nickname.length() - 1);
			}
		}
	}

	@Override
	public void renderScreen() {
		batch.draw(Assets.bgOptions, -240, -160);
		primaryFont.setColor(Color.WHITE);
		primaryFont.setScale(0.5f);

		for (MenuButton btn : buttons)
			btn.render(batch, primaryFont);

		/** BUTTON OPTION SELECTED RENDER **/
		// music
		if (music) {
			// The tick goes over the on box at x 37 (25 + 12) or the off box at x -24 (25 - 49).
			batch.draw(Assets.tickOptions, 25 + 12, -48+14);
		} else {
			batch.draw(Assets.tickOptions, 25 - 49, -48+14);

		}
		// sound
		if (sound) {
			batch.draw(Assets.tickOptions, 25 + 12, -93+14);
		} else {
			batch.draw(Assets.tickOptions, 25 - 49, -93+14);
		}

		// nickname
		primaryFont.setScale(0.4f);
		primaryFont.setColor(Color.BLACK);
		String nicknameToWrite = nickname;
		
		// While focused, the caret is shown on 29 of every 30 frames.
		if(canWrite && cursorTime%30 != 0)
			nicknameToWrite+="|";
		primaryFont.draw(batch, nicknameToWrite, -45+25, 69);	

	}

	private void loadOptions() {
		// Load the configuration options
		controlType = prefs.getInteger("controlType");
		sound = prefs.getBoolean("sound");
		music = prefs.getBoolean("music");
		// An empty saved nickname, as on a first run, falls back to a default name.
		if ("".equals(prefs.getString("nickname")))
			prefs.putString("nickname", "Mark");
		// Prefs read back only what was flushed.
		prefs.flush();

		nickname = prefs.getString("nickname");

	}

	private void loadBounds() {
		// Calculate the bounds of check mark icon
		controlBounds = new Rectangle[2];
		controlBounds[0] = new Rectangle(-25, 33 - 24, 40, 40);
		controlBounds[1] = new Rectangle(9+25, 33 - 24, 40, 40);

		// music and sound bounds
		musicBounds = new Rectangle[2];
		// 82 - 118 puts the music boxes at y -36, next to the tick drawn at y -34; the off box
		// spans x -25 to 15 and the on box 34 to 74.
		musicBounds[0] = new Rectangle(-25, 82 - 118, 40, 40);
		musicBounds[1] = new Rectangle(9+25, 82 - 118, 40, 40);

		soundBounds = new Rectangle[2];
		soundBounds[0] = new Rectangle(-25, -84, 40, 40);
		soundBounds[1] = new Rectangle(9+25, -84, 40, 40);

		// nickname input
		textInput = new Rectangle(-25, 53, 97, 23);
	}

	private void loadButtons() {
		// Id 1 is the only id that tick handles.
		buttons.add(new MenuButton(280, -120, 155, 38,
				"BACK TO MENU", 1, Assets.button, 85));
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
