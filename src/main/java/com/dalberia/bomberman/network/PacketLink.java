package com.dalberia.bomberman.network;

import com.dalberia.bomberman.network.packet.ChangeKeyCommand;
import com.dalberia.bomberman.network.packet.StartGamePacket;
import com.dalberia.bomberman.network.packet.TurnPacket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The TCP link of a LAN game: the host listens, the joiner connects, in a thread of the link's own
 * that then reads the packets (a type byte, then the fields) into a queue; tick hands them to the
 * listener on the game's thread.
 */
public class PacketLink implements Runnable {
	public static final int PORT = 7845;
	private static final int START = 1, TURN = 2;

	// Read by the screen on the game's thread: the other device is there, or the link failed or ended.
	public volatile boolean connected, closed;
	private String host;
	private int port;
	private ServerSocket server;
	private Socket socket;
	private DataOutputStream out;
	private PacketListener listener;
	private Queue<Packet> received = new ConcurrentLinkedQueue<Packet>();

	// A null host listens on port; otherwise the link connects to host.
	public PacketLink(String host, int port) {
		this.host = host;
		this.port = port;
		try {
			if (host == null)
				server = new ServerSocket(port);
			else
				socket = new Socket();
			new Thread(this).start();
		} catch (IOException e) {
			closed = true;
		}
	}

	@Override
	public void run() {
		try {
			if (server != null) {
				socket = server.accept();
				// Frees the port for the next game.
				server.close();
			} else
				socket.connect(new InetSocketAddress(host, port), 5000);
			// A turn's packet is small and the other device waits for it.
			socket.setTcpNoDelay(true);
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			connected = true;
			while (true)
				received.add(read(in));
		} catch (IOException e) {
			closed = true;
		}
	}

	private Packet read(DataInputStream in) throws IOException {
		int type = in.readByte();
		if (type == START)
			return new StartGamePacket(in.readLong(), in.readInt());
		if (type != TURN)
			throw new IOException("unknown packet " + type);
		TurnPacket p = new TurnPacket(in.readByte(), new ArrayList<NetworkCommand>());
		for (int n = in.readShort(); n > 0; n--)
			p.commands.add(new ChangeKeyCommand(in.readByte(), in.readBoolean()));
		return p;
	}

	public void sendPacket(Packet packet) {
		try {
			if (packet instanceof StartGamePacket) {
				out.writeByte(START);
				out.writeLong(((StartGamePacket) packet).seed);
				out.writeInt(((StartGamePacket) packet).lev);
			} else {
				TurnPacket p = (TurnPacket) packet;
				out.writeByte(TURN);
				out.writeByte(p.playerId);
				out.writeShort(p.commands.size());
				for (NetworkCommand c : p.commands) {
					out.writeByte(((ChangeKeyCommand) c).key);
					out.writeBoolean(((ChangeKeyCommand) c).nextState);
				}
			}
			out.flush();
		} catch (IOException e) {
			// The game then stalls and returns to the menu.
			closed = true;
		}
	}

	public void setPacketListener(PacketListener listener) {
		this.listener = listener;
	}

	public void tick() {
		Packet p;
		while (listener != null && (p = received.poll()) != null)
			listener.handle(p);
	}

	public void close() {
		closed = true;
		try {
			if (server != null)
				server.close();
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
	}
}
