/*
 * Shows each achievement with a tick beside it when its flag is set in the preferences, plus a
 * BACK button. The flags are read into done once, when the screen is built. Each frame tick slides
 * the button in and returns to the parent on a tap of BACK, then renderScreen draws the rows top
 * to bottom.
 */
package com.dalberia.bomberman.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.input.button.MenuButton;
import com.dalberia.bomberman.ui.BaseScreen;
import com.dalberia.bomberman.ui.NotificationManager;

/**
 * Lists the achievements, each ticked once granted: the ach-* flags that OptionScreen and
 * GameScreen store.
 */
public class AchievementsScreen extends BaseScreen {

	/**
	 * Each row pairs the preferences key with its label; the row's index is its place on screen
	 * and in done.
	 */
	public static final String[][] ACHIEVEMENTS = { { "ach-optionsmenu", "ENTER OPTIONS MENU" },
			{ "ach-playmultiplayer", "PLAY IN MULTIPLAYER" }, { "ach-triggered100bombs", "100 BOMBS" },
			{ "ach-triggered1000bombs", "1000 BOMBS" }, { "ach-triggeredredbomb", "RED BOMB" },
			{ "ach-50mob", "KILL 50 MOBS" }, { "ach-50die", "DIE 50 TIMES" }, { "ach-levels1-8", "LEVELS 1-8" },
			{ "ach-levels9-16", "LEVELS 9-16" }, { "ach-levels17-24", "LEVELS 17-24" },
			{ "ach-levels25-32", "LEVELS 25-32" }, { "ach-levels33-40", "LEVELS 33-40" } };
	public boolean[] done = new boolean[ACHIEVEMENTS.length];

	public AchievementsScreen(Game game, BaseScreen parent, NotificationManager notificationManager) {
		super(game, parent, notificationManager);
		// The screen is made anew each time the menu opens it, so reading the flags once is enough.
		for (int i = 0; i < done.length; i++)
			done[i] = prefs.getBoolean(ACHIEVEMENTS[i][0]);
		buttons.add(new MenuButton(280, -150, 155, 38, "BACK", 0, Assets.button, 85));
	}

	@Override
	protected void tick() {
		super.tick();
		Vector3 tp = touched();
		if (tp == null)
			return;
		if (buttons.get(0).isPressed(tp)) {
			parent.resetSlide();
			changeScreen(parent);
		}
	}

	@Override
	public void renderScreen() {
		batch.draw(Assets.bg, -240, -160);
		primaryFont.setColor(Color.WHITE);
		primaryFont.setScale(0.5f);
		buttons.get(0).render(batch, primaryFont);
		for (int i = 0; i < done.length; i++) {
			// Rows are 22 units apart from y 150 down, so the twelfth row (i = 11) sits at 150 -
			// 242 = -92.
			float y = 150 - i * 22;
			primaryFont.draw(batch, ACHIEVEMENTS[i][1], -220, y);
			if (done[i])
				batch.draw(Assets.tickOptions, -100, y - 14);
		}
	}

}
