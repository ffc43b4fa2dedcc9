package com.dalberia.bomberman.network;

/**
 * A message between the two devices of a LAN game.
 */
public abstract class Packet {
}
