package com.dalberia.bomberman.input;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's keys. Input sets a key's nextState; tick makes it the key's state. The order of
 * getAll() is the index that a ChangeKeyCommand carries, the same on every device.
 */
public class Keyboard {
	public class Key {
		public boolean isPressed, nextState;
		// True for the one tick in which the key went down.
		public boolean clicked;

		Key() {
			all.add(this);
		}

		void tick() {
			clicked = nextState && !isPressed;
			isPressed = nextState;
		}
	}

	private List<Key> all = new ArrayList<Key>();
	public Key up = new Key(), down = new Key(), left = new Key(), right = new Key(), bomb = new Key();
	// pause toggles the pause; next, menu and options are the buttons of the pause, win and
	// game-over screens.
	public Key pause = new Key(), next = new Key(), menu = new Key(), options = new Key();

	public List<Key> getAll() {
		return all;
	}

	public void tick() {
		for (Key k : all)
			k.tick();
	}
}
