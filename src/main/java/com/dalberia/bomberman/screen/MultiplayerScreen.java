package com.dalberia.bomberman.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.input.button.MenuButton;
import com.dalberia.bomberman.network.PacketLink;
import com.dalberia.bomberman.ui.BaseScreen;
import com.dalberia.bomberman.ui.NotificationManager;
import com.dalberia.bomberman.util.Settings;
import com.dalberia.bomberman.util.TextInput;

import java.util.ArrayList;

/**
 * LAN game setup: the host picks co-op or battle and a level (LevelScreen hands it to host) and
 * waits for the other device; the joiner types the host's address and picks the same mode. Once
 * linked both open the game.
 */
public class MultiplayerScreen extends BaseScreen {

	public PacketLink link;
	public boolean isServer, battle;
	public int lev;
	public String address = "", status = "";
	public MenuButton addressBox;
	private ArrayList<Character> list = new ArrayList<Character>();
	private ArrayList<Integer> olist = new ArrayList<Integer>();
	private boolean canWrite;

	public MultiplayerScreen(Game game, BaseScreen parent, NotificationManager notificationManager) {
		super(game, parent, notificationManager);
		Gdx.input.setInputProcessor(new TextInput(list, olist));
		primaryFont.setScale(0.5f);
		buttons.add(new MenuButton(280, 80, 155, 38, "HOST CO-OP", 1, Assets.button, 85));
		buttons.add(new MenuButton(280, 35, 155, 38, "HOST BATTLE", 2, Assets.button, 85));
		buttons.add(new MenuButton(280, -10, 155, 38, "JOIN CO-OP", 3, Assets.button, 85));
		buttons.add(new MenuButton(280, -55, 155, 38, "JOIN BATTLE", 4, Assets.button, 85));
		buttons.add(new MenuButton(280, -120, 155, 38, "BACK", 0, Assets.button, 85));
		addressBox = new MenuButton(-445, -10, 155, 38, "", 5, Assets.invButton, -220);
		buttons.add(addressBox);
	}

	// The level picked in LevelScreen: listen for the other device.
	public void host(int lev, boolean battle) {
		this.lev = lev;
		open(null, battle, "WAITING FOR A PLAYER");
	}

	private void open(String host, boolean battle, String text) {
		if (link != null)
			link.close();
		this.battle = battle;
		isServer = host == null;
		// Co-op and battle use ports of their own, so a joiner links only with a host of its mode.
		link = new PacketLink(host, PacketLink.PORT + (battle ? 1 : 0));
		status = text;
		System.out.println(text);
	}

	@Override
	protected void tick() {
		super.tick();
		if (link != null && link.connected) {
			if (Settings.music && Settings.soundsLoaded)
				Assets.menuSound.stop();
			game.setScreen(new GameScreen(game, notificationManager, link, isServer, battle, lev));
			return;
		} else if (link != null && link.closed) {
			link = null;
			status = isServer ? "CANNOT HOST" : "NO GAME AT " + address;
			System.out.println(status);
		}
		// One key code or one typed character a frame, while the box is tapped; DEL is backspace.
		if (!canWrite) {
			list.clear();
			olist.clear();
		} else if (olist.size() > 0) {
			if (olist.remove(0) == Keys.DEL && address.length() > 0)
				address = address.substring(0, address.length() - 1);
		} else if (list.size() > 0) {
			char typed = list.remove(0);
			if (typed > ' ' && address.length() < 20)
				address += typed;
		}
		addressBox.text = canWrite ? address + "|" : address;
		Vector3 tp = touched();
		if (tp == null)
			return;
		canWrite = addressBox.isPressed(tp);
		Gdx.input.setOnscreenKeyboardVisible(canWrite);
		for (MenuButton btn : buttons) {
			if (!btn.isPressed(tp))
				continue;
			if (btn.id == 0) {
				if (link != null)
					link.close();
				parent.resetSlide();
				changeScreen(parent);
			} else if (btn.id <= 2) {
				changeScreen(new LevelScreen(game, this, notificationManager, true, btn.id == 2));
			} else if (btn.id <= 4) {
				open(address, btn.id == 4, "JOINING " + address);
			}
			return;
		}
	}

	@Override
	public void renderScreen() {
		batch.draw(Assets.bg, -240, -160);
		for (MenuButton btn : buttons)
			btn.render(batch, primaryFont);
		primaryFont.draw(batch, "HOST ADDRESS", addressBox.x, addressBox.y + 60);
		primaryFont.draw(batch, status, -220, -100);
	}

}
