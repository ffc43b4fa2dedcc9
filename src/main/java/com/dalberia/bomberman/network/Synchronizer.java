package com.dalberia.bomberman.network;

import com.dalberia.bomberman.network.packet.StartGamePacket;
import com.dalberia.bomberman.network.packet.TurnPacket;
import com.dalberia.bomberman.screen.GameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lockstep turns: the commands queued during a turn are handed to the game at the next one, on
 * every device in the same order. synchRandom is the only random source of the game rules, seeded
 * alike on both devices.
 */
public class Synchronizer {
	public static long startGameSeed;
	public static Random synchRandom = new Random();

	private CommandListener listener;
	private boolean started;
	private List<NetworkCommand> queued = new ArrayList<NetworkCommand>();
	private List<NetworkCommand> turnCommands = new ArrayList<NetworkCommand>();
	private int localId;

	public Synchronizer(GameScreen game, PacketLink link, int localId, int players) {
		this.listener = game;
		this.localId = localId;
		startGameSeed = new Random().nextLong();
		synchRandom = new Random(startGameSeed);
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public boolean preTurn() {
		if (!started)
			return false;
		turnCommands = queued;
		queued = new ArrayList<NetworkCommand>();
		return true;
	}

	public void postTurn() {
		for (NetworkCommand c : turnCommands)
			listener.handle(localId, c);
	}

	public void addCommand(NetworkCommand command) {
		queued.add(command);
	}

	public void onTurnPacket(TurnPacket packet) {
	}

	public void setStartGameSeed(StartGamePacket packet) {
		startGameSeed = packet.seed;
		synchRandom = new Random(startGameSeed);
	}
}
