package com.dalberia.bomberman.network;

/**
 * A player's input for one turn, carried in a TurnPacket and applied on both devices.
 */
public abstract class NetworkCommand {
}
