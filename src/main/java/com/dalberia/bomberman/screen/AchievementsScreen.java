package com.dalberia.bomberman.screen;

import com.badlogic.gdx.Game;
import com.dalberia.bomberman.ui.BaseScreen;
import com.dalberia.bomberman.ui.NotificationManager;

public class AchievementsScreen extends BaseScreen {

	public AchievementsScreen(Game game, BaseScreen parent, NotificationManager notificationManager) {
		super(game, parent, notificationManager);
	}

	@Override
	public void renderScreen() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
