package com.dalberia.bomberman.util;

import com.badlogic.gdx.InputAdapter;

import java.util.List;

/**
 * Queues what the keyboard types for a text box: typed characters into list and the codes of
 * pressed keys into olist, both read by the screen's tick.
 */
public class TextInput extends InputAdapter {
	private List<Character> list;
	private List<Integer> olist;

	public TextInput(List<Character> list, List<Integer> olist) {
		this.list = list;
		this.olist = olist;
	}

	@Override
	public boolean keyDown(int keycode) {
		olist.add(keycode);
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		list.add(character);
		return true;
	}
}
