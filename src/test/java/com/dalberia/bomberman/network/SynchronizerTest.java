/*
 * Runs two synchronizers against each other on the loopback port and checks that a turn waits for
 * the other side's packets, that commands reach both in the same order, and that a joiner takes
 * the host's random seed.
 */
package com.dalberia.bomberman.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalberia.bomberman.network.packet.ChangeKeyCommand;
import com.dalberia.bomberman.network.packet.StartGamePacket;
import com.dalberia.bomberman.network.packet.TurnPacket;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The lockstep rules, without libGDX: two synchronizers over a loopback PacketLink.
public class SynchronizerTest {
	/**
	 * Builds a started synchronizer that logs each applied command as "player:key"; with no link
	 * it counts one player, otherwise two, and its link hands each TurnPacket to onTurnPacket.
	 */
	private Synchronizer sync(PacketLink link, int id, List<String> log) {
		Synchronizer s = new Synchronizer(null, link, id, link == null ? 1 : 2);
		s.listener = (p, c) -> log.add(p + ":" + ((ChangeKeyCommand) c).key);
		if (link != null)
			link.setPacketListener(packet -> s.onTurnPacket((TurnPacket) packet));
		s.setStarted(true);
		return s;
	}

	// Plays one turn, giving the other side's packets half a second to come.
	private boolean turn(Synchronizer s, PacketLink link) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			link.tick();
			if (s.preTurn()) {
				s.postTurn();
				return true;
			}
			Thread.sleep(2);
		}
		return false;
	}

	@Test
	public void aTurnWaitsForTheOtherPlayerAndBothApplyTheSameOrder() throws Exception {
		// The host's link has no address and listens on PORT, while the joiner connects to it; the
		// loop waits up to five seconds for both.
		PacketLink hostLink = new PacketLink(null, PacketLink.PORT);
		PacketLink joinLink = new PacketLink("127.0.0.1", PacketLink.PORT);
		for (int i = 0; i < 500 && !(hostLink.connected && joinLink.connected); i++)
			Thread.sleep(10);
		List<String> hostLog = new ArrayList<String>(), joinLog = new ArrayList<String>();
		Synchronizer host = sync(hostLink, 0, hostLog), join = sync(joinLink, 1, joinLog);
		host.addCommand(new ChangeKeyCommand(3, true));
		join.addCommand(new ChangeKeyCommand(5, true));
		// The host may run DELAY turns on its own; the next needs the joiner's packets, so it
		// times out.
		for (int t = 0; t < Synchronizer.DELAY; t++)
			assertTrue(turn(host, hostLink));
		assertFalse(turn(host, hostLink));
		// The joiner already has the host's packets for DELAY + 1 turns, and sending its own lets
		// the host go on.
		for (int t = 0; t <= Synchronizer.DELAY; t++)
			assertTrue(turn(join, joinLink));
		assertTrue(turn(host, hostLink));
		// Both commands applied in the same turn: player 0's first, then player 1's, on each side.
		assertEquals(Arrays.asList("0:3", "1:5"), hostLog);
		assertEquals(hostLog, joinLog);
		hostLink.close();
		joinLink.close();
	}

	@Test
	public void aSinglePlayerGetsItsCommandsAtTheNextTurn() {
		List<String> log = new ArrayList<String>();
		// With no link there is no one to wait for, so the command is applied at the very next
		// turn.
		Synchronizer s = sync(null, 0, log);
		s.addCommand(new ChangeKeyCommand(2, true));
		assertTrue(s.preTurn());
		s.postTurn();
		assertEquals(Arrays.asList("0:2"), log);
	}

	@Test
	public void theJoinerStartsWithTheHostsSeedAndDraws() {
		// Building the host (id 0 of 2) sets the shared seed and random; its first two draws are
		// kept to compare.
		new Synchronizer(null, null, 0, 2);
		long seed = Synchronizer.startGameSeed;
		int a = Synchronizer.synchRandom.nextInt(), b = Synchronizer.synchRandom.nextInt();
		Synchronizer join = new Synchronizer(null, null, 1, 2);
		// The joiner cannot start a turn before it has the host's seed.
		assertFalse(join.preTurn());
		join.setStartGameSeed(new StartGamePacket(seed, 3));
		// Reseeding from the packet makes the shared random repeat the host's draws.
		assertEquals(a, Synchronizer.synchRandom.nextInt());
		assertEquals(b, Synchronizer.synchRandom.nextInt());
		assertTrue(join.preTurn());
	}
}
