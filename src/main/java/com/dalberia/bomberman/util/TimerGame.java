package com.dalberia.bomberman.util;

import com.dalberia.bomberman.screen.GameScreen;

/**
 * Counts GameScreen.time down by one for every 60 game ticks (a second) of play, while the game
 * is neither paused nor decided. A time of -2 or less is the clock turned off and stays.
 */
public class TimerGame {
	private int ticks;
	private boolean running;

	public void start() {
		ticks = 0;
		running = true;
	}

	public void tick() {
		if (!running || GameScreen.pause || GameScreen.win || GameScreen.lose || GameScreen.time <= -2)
			return;
		if (++ticks >= 60) {
			ticks = 0;
			GameScreen.time--;
		}
	}
}
