/*
 * Starts a LAN game on the joiner with the host's random seed and level, sent as a long then an
 * int.
 */
package com.dalberia.bomberman.network.packet;

import com.dalberia.bomberman.network.Packet;

public class StartGamePacket extends Packet {
	public long seed;
	public int lev;

	public StartGamePacket(long seed, int lev) {
		this.seed = seed;
		this.lev = lev;
	}
}
