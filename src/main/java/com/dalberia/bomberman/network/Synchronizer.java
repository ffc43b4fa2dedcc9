package com.dalberia.bomberman.network;

import com.dalberia.bomberman.network.packet.StartGamePacket;
import com.dalberia.bomberman.network.packet.TurnPacket;
import com.dalberia.bomberman.screen.GameScreen;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Lockstep turns: the commands queued during a turn are handed to the game at the next one (in a
 * LAN game DELAY turns later, once both players' commands for it are in), on every device in the
 * same order: player 0's, then player 1's. synchRandom is the only random source of the game
 * rules, seeded alike on both devices.
 */
public class Synchronizer {
	public static long startGameSeed;
	public static Random synchRandom = new Random();

	// Lets a device run this many turns ahead of the other before it waits for its commands.
	public static final int DELAY = 2;

	public CommandListener listener;
	private PacketLink link;
	private boolean started, sent;
	private List<NetworkCommand> queued = new ArrayList<NetworkCommand>();
	// Each player's commands of the turns to come, in turn order.
	private List<LinkedList<List<NetworkCommand>>> turns = new ArrayList<LinkedList<List<NetworkCommand>>>();
	private int localId;

	public Synchronizer(GameScreen game, PacketLink link, int localId, int players) {
		this.listener = game;
		this.link = link;
		this.localId = localId;
		for (int p = 0; p < players; p++) {
			turns.add(new LinkedList<List<NetworkCommand>>());
			for (int t = 0; players > 1 && t < DELAY; t++)
				turns.get(p).add(new ArrayList<NetworkCommand>());
		}
		startGameSeed = new Random().nextLong();
		synchRandom = new Random(startGameSeed);
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public boolean preTurn() {
		if (!started)
			return false;
		// The commands queued since the last turn go out once, however long this turn waits.
		if (!sent) {
			turns.get(localId).add(queued);
			if (link != null)
				link.sendPacket(new TurnPacket(localId, queued));
			queued = new ArrayList<NetworkCommand>();
			sent = true;
		}
		for (List<List<NetworkCommand>> t : turns)
			if (t.isEmpty())
				return false;
		return true;
	}

	public void postTurn() {
		for (int p = 0; p < turns.size(); p++)
			for (NetworkCommand c : turns.get(p).poll())
				listener.handle(p, c);
		sent = false;
	}

	public void addCommand(NetworkCommand command) {
		queued.add(command);
	}

	public void onTurnPacket(TurnPacket packet) {
		turns.get(packet.playerId).add(packet.commands);
	}

	public void setStartGameSeed(StartGamePacket packet) {
		startGameSeed = packet.seed;
		synchRandom = new Random(startGameSeed);
		// The joiner's game starts with the host's seed.
		started = true;
	}
}
