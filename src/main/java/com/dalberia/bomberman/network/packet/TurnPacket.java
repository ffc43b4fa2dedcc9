package com.dalberia.bomberman.network.packet;

import com.dalberia.bomberman.network.NetworkCommand;
import com.dalberia.bomberman.network.Packet;

import java.util.List;

/**
 * One player's commands for one turn. TCP keeps the packets in order, so the n-th packet of a
 * player is that player's n-th turn.
 */
public class TurnPacket extends Packet {
	public int playerId;
	public List<NetworkCommand> commands;

	public TurnPacket(int playerId, List<NetworkCommand> commands) {
		this.playerId = playerId;
		this.commands = commands;
	}
}
