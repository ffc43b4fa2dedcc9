package com.dalberia.bomberman.util;

/**
 * Settings shared by the screens. MenuScreen writes the first-start defaults into the prefs and
 * OptionScreen keeps sounds and music in step with them.
 */
public class Settings {
	public static boolean sounds = true;
	public static boolean music = true;
	// Set by Assets.loadTextures only when every sound and song loaded.
	public static boolean soundsLoaded = false;
	// Levels 1 to lastLevel are played; the win screen offers NEXT below it.
	public static int lastLevel = 24;
}
