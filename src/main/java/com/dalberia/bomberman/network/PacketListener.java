/*
 * Receives each packet the link read, on the game's thread during PacketLink.tick.
 */
package com.dalberia.bomberman.network;

public interface PacketListener {
	void handle(Packet packet);
}
