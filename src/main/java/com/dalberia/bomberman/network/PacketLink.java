package com.dalberia.bomberman.network;

public class PacketLink {
	public void sendPacket(Packet packet) {
	}

	public void setPacketListener(PacketListener listener) {
	}

	public void tick() {
	}
}
