/*
 * Loads all images, sounds and songs into static fields that screens and entities read directly,
 * such as Assets.players[id] or Assets.redBomb. loadTextures is meant to run once, before anything
 * draws. Images load first and outside the try, so a failure in audio still leaves every texture
 * set. Audio loads in one block, and Settings.soundsLoaded tells the rest of the game whether all
 * eight sounds and songs are there.
 */
package com.dalberia.bomberman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.dalberia.bomberman.util.Settings;

/**
 * Every image, sound and song of the game, loaded once the GL context exists.
 */
public class Assets {
	public static Texture bg, logo, button, invButton, bgOptions, tickOptions, bgWin, bgGameOver, buttonWin,
			scoreBar, infiniteSymbol, splashScreen;
	public static Texture[] playersIcon, stars;
	// Sprites of the level: players, bombs, flames, mobs, blocks, portal, upgrades and controls.
	public static Texture[] players, upgrades;
	public static Texture bomb, redBomb, flame, mob, flamer, dexter, cage, block, portal, portalOpen, pad,
			bombButton, pauseButton, lightOn, lightOff;

	/**
	 * Sound holds short effects in memory, while Music streams the longer songs, as libGDX splits
	 * them.
	 */
	public static Sound btnPressed, openPortal, winSound, gameOverSound;
	public static Music menuSound, backgroundSound1, backgroundSound2, backgroundSound3;

	public static void loadTextures() {
		bg = load("data/images/bg.png");
		logo = load("data/images/logo.png");
		button = load("data/images/button.png");
		invButton = load("data/images/invButton.png");
		bgOptions = load("data/images/bgOptions.png");
		tickOptions = load("data/images/tickOptions.png");
		bgWin = load("data/images/bgWin.png");
		bgGameOver = load("data/images/bgGameOver.png");
		buttonWin = load("data/images/buttonWin.png");
		scoreBar = load("data/images/scoreBar.png");
		infiniteSymbol = load("data/images/infiniteSymbol.png");
		splashScreen = load("data/images/splash.png");
		// Index 0 is the first player and 1 the second, matching Player.id in Player.render.
		players = new Texture[] { load("data/images/player1.png"), load("data/images/player2.png") };
		// Not a copy: playersIcon is the same array as players.
		playersIcon = players;
		// Index 0 is a full star, 1 an empty one.
		stars = new Texture[] { load("data/images/starFull.png"), load("data/images/starEmpty.png") };
		// Indexed by the upgrade kinds of Player: bomb, flame, red bomb, life.
		upgrades = new Texture[] { load("data/images/upBomb.png"), load("data/images/upFlame.png"),
				load("data/images/upRed.png"), load("data/images/upLife.png") };
		// bomb and redBomb are drawn by BombExplosion.render, which picks one by its red flag.
		bomb = load("data/images/bomb.png");
		redBomb = load("data/images/redBomb.png");
		flame = load("data/images/flame.png");
		mob = load("data/images/mob.png");
		flamer = load("data/images/flamer.png");
		dexter = load("data/images/dexter.png");
		cage = load("data/images/cage.png");
		block = load("data/images/block.png");
		portal = load("data/images/portal.png");
		portalOpen = load("data/images/portalOpen.png");
		pad = load("data/images/pad.png");
		bombButton = load("data/images/bombButton.png");
		pauseButton = load("data/images/pauseButton.png");
		lightOn = load("data/images/lightOn.png");
		lightOff = load("data/images/lightOff.png");

		// A device without audio still plays, muted: soundsLoaded stays false.
		try {
			btnPressed = Gdx.audio.newSound(Gdx.files.internal("data/sounds/btnPressed.wav"));
			openPortal = Gdx.audio.newSound(Gdx.files.internal("data/sounds/openPortal.wav"));
			winSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/win.wav"));
			gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/gameOver.wav"));
			menuSound = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/menu.wav"));
			backgroundSound1 = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/background1.wav"));
			backgroundSound2 = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/background2.wav"));
			backgroundSound3 = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/background3.wav"));
			// Reached only when all eight loads succeed; if one throws, those before it stay
			// assigned but the flag is false.
			Settings.soundsLoaded = true;
		} catch (Exception e) {
			Gdx.app.log("Assets", "sounds not loaded: " + e.getMessage());
			Settings.soundsLoaded = false;
		}
	}

	/**
	 * Reads the image from the application's internal files; each call creates a new Texture, so
	 * one path loaded twice gives two separate textures.
	 */
	public static Texture load(String path) {
		return new Texture(Gdx.files.internal(path));
	}
}
