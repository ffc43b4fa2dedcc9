/*
 * Receives each player's commands as the Synchronizer applies a turn, player 0 first.
 */
package com.dalberia.bomberman.network;

public interface CommandListener {
	void handle(int playerId, NetworkCommand command);
}
