package com.dalberia.bomberman.network.packet;

import com.dalberia.bomberman.network.Packet;

public class TurnPacket extends Packet {
}
