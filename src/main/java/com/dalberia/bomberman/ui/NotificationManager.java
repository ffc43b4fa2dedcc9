package com.dalberia.bomberman.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalberia.bomberman.ui.elements.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues the achievement notices; one at a time slides in at the top left, shows for 3 seconds
 * and gives way to the next. Shared by the screens, so a notice outlives a change of screen.
 */
public class NotificationManager {
	public List<Notification> notifications = new ArrayList<Notification>();

	public void addSlideNotification(String text) {
		notifications.add(new Notification(-230, 150, 0.4f, 180, text, true));
	}

	public void render(SpriteBatch batch, BitmapFont font) {
		if (notifications.isEmpty())
			return;
		Notification n = notifications.get(0);
		n.render(batch, font);
		if (n.time <= 0)
			notifications.remove(0);
	}
}
