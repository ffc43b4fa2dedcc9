package com.dalberia.bomberman.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.input.button.MenuButton;
import com.dalberia.bomberman.ui.BaseScreen;
import com.dalberia.bomberman.ui.NotificationManager;
import com.dalberia.bomberman.util.Settings;

/**
 * Level select: levels 1 to Settings.lastLevel in rows of six, each with the stars of its best
 * result (lev-N-stars, -1 before it is played). A level is locked until lev-N is set; LAN games
 * read lev-multi-N instead.
 */
public class LevelScreen extends BaseScreen {

	private boolean multiplayer, battle;
	private String key;

	public LevelScreen(Game game, BaseScreen parent, NotificationManager notificationManager, boolean multiplayer,
			boolean battle) {
		super(game, parent, notificationManager);
		this.multiplayer = multiplayer;
		this.battle = battle;
		key = multiplayer ? "lev-multi-" : "lev-";
		primaryFont.setScale(0.5f);
		buttons.add(new MenuButton(280, -150, 155, 38, "BACK", 0, Assets.button, 85));
		for (int lev = 1; lev <= Settings.lastLevel; lev++) {
			float x = -225 + (lev - 1) % 6 * 58, y = 100 - (lev - 1) / 6 * 62;
			buttons.add(new MenuButton(x, y, 50, 34, "" + lev, lev,
					unlocked(lev) ? Assets.button : Assets.invButton, x));
		}
	}

	private boolean unlocked(int lev) {
		return prefs.getBoolean(key + lev);
	}

	@Override
	protected void tick() {
		super.tick();
		Vector3 tp = touched();
		if (tp == null)
			return;
		for (MenuButton btn : buttons) {
			if (!btn.isPressed(tp))
				continue;
			if (btn.id == 0) {
				parent.resetSlide();
				changeScreen(parent);
			} else if (unlocked(btn.id) && multiplayer) {
				// The host waits for the other device on the multiplayer screen.
				((MultiplayerScreen) parent).host(btn.id, battle);
				changeScreen(parent);
			} else if (unlocked(btn.id)) {
				if (Settings.music && Settings.soundsLoaded)
					Assets.menuSound.stop();
				changeScreen(new GameScreen(game, btn.id, notificationManager));
			}
			return;
		}
	}

	@Override
	public void renderScreen() {
		batch.draw(Assets.bg, -240, -160);
		for (MenuButton btn : buttons) {
			btn.render(batch, primaryFont);
			if (btn.id == 0)
				continue;
			int stars = prefs.getInteger(key + btn.id + "-stars", -1);
			for (int s = 0; s < 3; s++)
				batch.draw(Assets.stars[s < stars ? 0 : 1], btn.x + 2 + s * 16, btn.y - 14, 14, 14);
		}
	}
}
