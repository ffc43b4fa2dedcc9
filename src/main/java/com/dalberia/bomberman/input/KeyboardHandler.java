package com.dalberia.bomberman.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.Renderer;
import com.dalberia.bomberman.input.button.GameButton;
import com.dalberia.bomberman.screen.GameOverScreen;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.screen.PauseScreen;
import com.dalberia.bomberman.screen.WinScreen;

import java.util.List;

/**
 * The game's input processor: the device's keys (arrows, space or the centre key for a bomb,
 * BACK or P to pause) and taps on the buttons of the pause, win and game-over screens become key
 * states. The on-screen pad is read by Controls.
 */
public class KeyboardHandler extends InputAdapter {
	private Keyboard keyboard;

	public KeyboardHandler(Keyboard keyboard) {
		this.keyboard = keyboard;
	}

	private Keyboard.Key keyFor(int keycode) {
		switch (keycode) {
		case Keys.DPAD_UP:
			return keyboard.up;
		case Keys.DPAD_DOWN:
			return keyboard.down;
		case Keys.DPAD_LEFT:
			return keyboard.left;
		case Keys.DPAD_RIGHT:
			return keyboard.right;
		case Keys.SPACE:
		case Keys.DPAD_CENTER:
			return keyboard.bomb;
		case Keys.BACK:
		case Keys.P:
			return keyboard.pause;
		default:
			return null;
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		Keyboard.Key k = keyFor(keycode);
		if (k != null)
			k.nextState = true;
		return k != null;
	}

	@Override
	public boolean keyUp(int keycode) {
		Keyboard.Key k = keyFor(keycode);
		if (k != null)
			k.nextState = false;
		return k != null;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 tp = new Vector3(screenX, screenY, 0);
		Renderer.guiCamera.unproject(tp);
		// The left and right buttons of the win and game-over screens stand at the same places.
		List<GameButton> buttons = GameScreen.win ? WinScreen.winButtons
				: GameScreen.lose ? GameOverScreen.loseButtons : GameScreen.pause ? PauseScreen.buttons : null;
		if (buttons == null)
			return false;
		Keyboard.Key[] keys = GameScreen.win || GameScreen.lose ? new Keyboard.Key[] { keyboard.menu, keyboard.next }
				: new Keyboard.Key[] { keyboard.next, keyboard.options, keyboard.menu };
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).isPressed(tp))
				keys[i].nextState = true;
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		keyboard.next.nextState = false;
		keyboard.menu.nextState = false;
		keyboard.options.nextState = false;
		return false;
	}
}
