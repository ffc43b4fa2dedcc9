/*
 * Hosts a LAN co-op level through the menus, then acts as the joiner over a PacketLink to the
 * host's port: one turn presses RIGHT and 300 empty turns follow, and only the joiner's player may
 * move.
 */
package com.dalberia.bomberman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalberia.bomberman.input.Keyboard;
import com.dalberia.bomberman.network.NetworkCommand;
import com.dalberia.bomberman.network.PacketLink;
import com.dalberia.bomberman.network.packet.ChangeKeyCommand;
import com.dalberia.bomberman.network.packet.TurnPacket;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.screen.LevelScreen;
import com.dalberia.bomberman.screen.MenuScreen;
import com.dalberia.bomberman.screen.MultiplayerScreen;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MultiplayerTest extends DeviceTest {
	@Test
	public void theHostsGameMovesThePlayerOfAJoiner() {
		tap(button(((MenuScreen) device.screen()).buttons, "MULTIPLAYER LAN"));
		device.frames(30);
		tap(button(((MultiplayerScreen) device.screen()).buttons, "HOST CO-OP"));
		tap(button(((LevelScreen) device.screen()).buttons, "1"));
		// The joiner: the game's own link, sending its turns as the joiner's game would.
		PacketLink peer = new PacketLink("127.0.0.1", PacketLink.PORT);
		for (int i = 0; i < 500 && !(peer.connected && device.screen() instanceof GameScreen); i++)
			device.frames(1);
		GameScreen game = (GameScreen) device.screen();
		Keyboard k = new Keyboard();
		List<NetworkCommand> right = new ArrayList<NetworkCommand>();
		// The command carries the key as its index in Keyboard.getAll().
		right.add(new ChangeKeyCommand(k.getAll().indexOf(k.right), true));
		// Only the key-down is sent, so RIGHT stays held through every later turn.
		peer.sendPacket(new TurnPacket(1, right));
		// Sending the 300 empty turns ahead keeps the host from stalling on the joiner during the
		// frames below.
		for (int t = 0; t < 300; t++)
			peer.sendPacket(new TurnPacket(1, new ArrayList<NetworkCommand>()));
		// The countdown takes 200 turns before the players move.
		device.frames(300);
		assertTrue(game.players[1].x > game.players[1].spawnX);
		// The host's own player got no command, so it stays on its spawn.
		assertEquals(game.players[0].spawnX, game.players[0].x, 0);
		peer.close();
	}
}
