package com.dalberia.bomberman.network.packet;

import com.dalberia.bomberman.network.NetworkCommand;

/**
 * Sets the nextState of the key at this index of Keyboard.getAll().
 */
public class ChangeKeyCommand extends NetworkCommand {
	public int key;
	public boolean nextState;

	public ChangeKeyCommand(int key, boolean nextState) {
		this.key = key;
		this.nextState = nextState;
	}
}
