/*
 * Runs one match, either single player or two networked peers, as a libGDX Screen. render paces
 * the work: at most one tick per call at 60 Hz, then drawing, then short sleeps until the next
 * render or update is due. Each tick turns changes in local keys into ChangeKeyCommands for the
 * Synchronizer. Commands that reach handle(playerId, command) set key states on the per-player
 * synchKeyboard entries, and those keyboards are what the Player objects are built with. Level
 * logic advances only on ticks where preTurn allows a turn. Most game state is static and is reset
 * by loadGame and loadLevel, while level results and achievements are kept in the "Bomberman"
 * Preferences.
 */
package com.dalberia.bomberman.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.Bomberman;
import com.dalberia.bomberman.Renderer;
import com.dalberia.bomberman.entity.Player;
import com.dalberia.bomberman.input.Controls;
import com.dalberia.bomberman.input.Keyboard;
import com.dalberia.bomberman.input.KeyboardHandler;
import com.dalberia.bomberman.level.Level;
import com.dalberia.bomberman.network.CommandListener;
import com.dalberia.bomberman.network.NetworkCommand;
import com.dalberia.bomberman.network.Packet;
import com.dalberia.bomberman.network.PacketLink;
import com.dalberia.bomberman.network.PacketListener;
import com.dalberia.bomberman.network.Synchronizer;
import com.dalberia.bomberman.network.packet.ChangeKeyCommand;
import com.dalberia.bomberman.network.packet.StartGamePacket;
import com.dalberia.bomberman.network.packet.TurnPacket;
import com.dalberia.bomberman.ui.NotificationManager;
import com.dalberia.bomberman.ui.elements.Notification;
import com.dalberia.bomberman.util.Settings;
import com.dalberia.bomberman.util.TimerGame;

public class GameScreen implements Screen, CommandListener, PacketListener {

	/**
	 * Three-star threshold read by setLevelCompleted; nothing in this class assigns it.
	 */
	public static int SCORING;

	/**
	 * For the bomb, red bomb, mob and death achievements, true means still open: loadAchievements
	 * sets it from the stored counter and tickAchievements clears it when the goal is reached, so
	 * each notification fires once.
	 */
	public static boolean achtriggered100Bombs, achtriggered1000Bombs;
	public static boolean achtriggeredRedBombs;
	/**
	 * The achLevels flags have the opposite sense: they are copied from stored booleans and are
	 * true once that group of eight levels is complete.
	 */
	public static boolean achKill50Mob, achLevels1_8, achLevels9_16, achLevels17_24, achLevels25_32, achLevels33_40;
	public static boolean ach50Dies;

	//game states
	public static boolean win = false;
	public static boolean lose = false;
	public static boolean pause = false;
	public static boolean first = true;
	public static boolean sound = true;
	public static boolean music = true;
	public static boolean bossLevel = false;
	public static int ticksTime;
	/**
	 * Current level number, counted from 1; on a client a StartGamePacket overwrites it.
	 */
	public static int LEV = 1;

	//game setting
	public static TimerGame timer;
	public static int time = 120;
	/**
	 * Counts consecutive ticks on which preTurn refused a turn; above 3000 (about 50 s at 60 ticks
	 * per second) the game returns to the menu.
	 */
	public static int stalloTime = 0;

	public static int triggeredBombs = 0;
	public static int triggeredRedBombs = 0;
	public static int killedMobs = 0;
	public static int dies = 0;

	/**
	 * Ticks counted over the last full second, since frames is incremented in tick rather than in
	 * render.
	 */
	public int fps;
	private int frames;
	private long lastTimer1;

	public Controls controls;
	public boolean running = false;

	public boolean loaded = false;

	//players
	public Player[] players;
	/**
	 * 0 for the server or single player, 1 for the client; setLevelCompleted scores
	 * players[localId].
	 */
	public int localId = 0;
	public int renderId = 0;

	//keyboard stuff
	public Keyboard keyboard = new Keyboard();
	/**
	 * One keyboard per player id. Incoming commands are applied here, and players are built with
	 * these keyboards, not with the local one.
	 */
	public Keyboard[] synchKeyboard = {new Keyboard(), new Keyboard()};

	//my var
	public KeyboardHandler keyboardHandler;
	public Renderer renderer;
	public int songId = 1;
	/**
	 * Setup step for multiplayer: 0 means unused, 1 means setup is pending for the next tick, and
	 * 2 means setup is done.
	 */
	private int createServer = 0;
	private int createClient = 0;

	//game loop
	final double GAME_HERTZ = 60.0;
	/**
	 * 1e9 / 60 gives about 16,666,667 ns between ticks.
	 */
	final double TIME_BETWEEN_UPDATES = 1000000000 / GAME_HERTZ;
	final int MAX_UPDATES_BEFORE_RENDER = 1;
	double lastUpdateTime = System.nanoTime();
	double lastRenderTime = System.nanoTime();

	final double TARGET_FPS = 60;
	final double TARGET_TIME_BETWEEN_RENDERS = 1000000000 / TARGET_FPS;

	int lastSecondTime = (int) (lastUpdateTime / 1000000000);

	public Level level;
	public Synchronizer synchronizer;

	public Game maingame;
	public NotificationManager notificationManager;

	public boolean multiplayer;
	public boolean battle;
	public boolean isServer;

	private PacketLink packetLink;
	public int[] battleScore;

	public Preferences prefs;

	/**
	 * Single-player constructor: it turns vsync off because the sleep loop in render sets the
	 * pace.
	 */
	public GameScreen(Game game, int level, NotificationManager nm) {
		Gdx.graphics.setVSync(false);

		this.maingame = game;
		LEV = level;

		notificationManager = nm;

		loadGame();
	}

	/**
	 * The multiplayer fields must be set before loadGame, which branches on multiplayer and
	 * isServer; prefs exists only after loadGame, so the achievement check has to follow it.
	 */
	public GameScreen(Game game, NotificationManager nm, PacketLink networking, boolean isServer, boolean battle, int lev) {
		this.maingame = game;

		multiplayer = true;
		this.battle = battle;
		this.isServer = isServer;
		packetLink = networking;

		notificationManager = nm;

		LEV = lev;

		battleScore = new int[2];
		battleScore[0] = 0;
		battleScore[1] = 0;

		loadGame();

		if (!prefs.getBoolean("ach-playmultiplayer")) {
			prefs.putBoolean("ach-playmultiplayer", true);
			prefs.flush();
			notificationManager.addSlideNotification("PLAY IN MULTIPLAYER COMPLETED");
		}
	}


	public void tick(float delta) {

		frames++;
		// Adds exactly 1000 rather than resetting to the current time, so the one-second windows
		// do not drift.
		if (System.currentTimeMillis() - lastTimer1 > 1000) {
			lastTimer1 += 1000;
			fps = frames;
			frames = 0;
		}

		if (multiplayer) {
			// The server builds a two-player Synchronizer, loads its own level, then sends the
			// seed and LEV so the client's handle loads the same level; setting 2 keeps this block
			// to a single run.
			if (createServer == 1) {
				synchronizer = new Synchronizer(this, packetLink, localId, 2);

				loadLevel();

				packetLink.sendPacket(new StartGamePacket(Synchronizer.startGameSeed, LEV));
				packetLink.setPacketListener(this);

				synchronizer.setStarted(true);
				running = true;
				createServer = 2;
			} else if (createClient == 1) {
				synchronizer = new Synchronizer(this, packetLink, localId, 2);

				packetLink.setPacketListener(this);

				createClient = 2;
			}
		}

		if (packetLink != null) {
			packetLink.tick();
		}

		if (running) {
			// When preTurn refuses the turn, nothing advances and the stall counter grows instead.
			if (synchronizer.preTurn()) {
				if (stalloTime > 0)
					stalloTime = 0;

				synchronizer.postTurn();

				// Emits one ChangeKeyCommand per key whose isPressed differs from its nextState,
				// identified by list index; handle uses the same index in synchKeyboard, so key
				// order must match on both peers.
				for (int index = 0; index < keyboard.getAll().size(); index++) {
					boolean nextState = keyboard.getAll().get(index).nextState;
					if (keyboard.getAll().get(index).isPressed != nextState) {
						synchronizer.addCommand(new ChangeKeyCommand(index, nextState));
					}
				}

				keyboard.tick();

				for (Keyboard skeys : synchKeyboard)
					skeys.tick();

				// Pause stops controls but not the level tick.
				if (!pause)
					controls.tick();

				level.tick(delta);
			} else {
				stalloTime++;
				if (stalloTime > 3000) {
					maingame.setScreen(new MenuScreen(maingame));
				}
			}
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0, 0, 0, 0);

		Renderer.camera.apply(Gdx.gl10);
		Renderer.camera.update();

		double now = System.nanoTime();
		int updateCount = 0;

		// Runs at most one tick, because MAX_UPDATES_BEFORE_RENDER is 1, and only once more than
		// one interval has passed since lastUpdateTime.
		while (now - lastUpdateTime > TIME_BETWEEN_UPDATES
				&& updateCount < MAX_UPDATES_BEFORE_RENDER) {
			tick(delta);
			lastUpdateTime += TIME_BETWEEN_UPDATES;
			updateCount++;
		}

		// Drops any remaining backlog instead of catching up. Example: now 100 ms, lastUpdateTime
		// 50 ms; the tick moves it to 66.7 ms, and since that is still behind it becomes 83.3 ms,
		// so the next render ticks once.
		if (now - lastUpdateTime > TIME_BETWEEN_UPDATES) {
			lastUpdateTime = now - TIME_BETWEEN_UPDATES;
		}

		if (loaded) {
			renderer.render();
		}

		lastRenderTime = now;

		int thisSecond = (int) (lastUpdateTime / 1000000000);
		if (thisSecond > lastSecondTime) {
			lastSecondTime = thisSecond;
		}

		// Sleeps in 1 ms steps until either a render interval has passed since lastRenderTime or
		// the next update is due.
		while (now - lastRenderTime < TARGET_TIME_BETWEEN_RENDERS
				&& now - lastUpdateTime < TIME_BETWEEN_UPDATES) {
			Thread.yield();

			try {
				Thread.sleep(1);
			} catch (Exception e) {
			}

			now = System.nanoTime();
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	/**
	 * Order matters: the Level must exist before the timer starts and before loadPlayers reads its
	 * spawn points.
	 */
	public void loadLevel() {
		startMusic();

		level = new Level(this);

		renderer.reset();

		if (multiplayer) {
			if (isServer)
				renderId = 0;
			else
				renderId = 1;
		} else
			renderId = 0;

		timer = null;
		if (timer == null) {
			timer = new TimerGame();

			level.startTimer();
		}

		loadAchievements();

		loadPlayers();

		pause = false;
		win = false;
		lose = false;
		keyboard.next.nextState = false;

		renderer.font_stroke.setScale(0.9f);
		// Centres the banner by placing its left edge at minus half its measured width.
		BitmapFont.TextBounds w = renderer.font_stroke.getBounds("Level " + LEV);
		level.hudNotifications.add(new Notification(-w.width / 2, 15, 0.9f, 200, "Level " + LEV, false));

		// Restarts the tick-rate count from the moment the level loads.
		frames = 0;
		lastTimer1 = System.currentTimeMillis();

		loaded = true;
	}

	private void loadGame() {
		if (Bomberman.myRequestHandler != null)
			Bomberman.myRequestHandler.showAds(false);

		keyboardHandler = new KeyboardHandler(keyboard);
		Gdx.input.setInputProcessor(keyboardHandler);
		Gdx.input.setCatchBackKey(true);

		prefs = Gdx.app.getPreferences("Bomberman");
		prefs.flush();

		// When sounds are not loaded, sound and music stay off whatever the stored settings say.
		sound = Settings.soundsLoaded ? prefs.getBoolean("sound") : false;
		music = Settings.soundsLoaded ? prefs.getBoolean("music") : false;

		pause = false;
		win = false;
		lose = false;
		first = true;
		stalloTime = 0;

		bossLevel = false;

		renderer = new Renderer(this);

		controls = new Controls(multiplayer, keyboard);

		// A one-player local Synchronizer, so synchronizer is not null before tick replaces it
		// with the two-player version in multiplayer.
		synchronizer = new Synchronizer(this, null, 0, 1);
		synchronizer.setStarted(true);

		// Multiplayer only marks setup as pending; running stays false until tick (server) or the
		// StartGamePacket (client) starts play.
		if (multiplayer) {
			if (isServer) {
				createServer = 1;
				localId = 0;
				renderId = 0;
			} else {
				createClient = 1;
				localId = 1;
				renderId = 1;
			}
		} else {
			localId = 0;
			renderId = 0;

			running = true;
			synchronizer = new Synchronizer(this, null, 0, 1);
			synchronizer.setStarted(true);

			this.loadLevel();
		}
	}

	/**
	 * Pixel x comes from spawn pos.y * 32 and pixel y from pos.x * 32; for example, pos (3, 5)
	 * places a player at (160, 96). Players are created only while first is true; otherwise the
	 * existing ones are moved and reset.
	 */
	private void loadPlayers() {
		if (first) {
			players = new Player[2];

			if (multiplayer) {
				Vector2 spawnPoint = level.spawnPoints.get(0).pos;
				players[0] = new Player(spawnPoint.y * 32, spawnPoint.x * 32, 0, synchKeyboard[0]);

				spawnPoint = level.spawnPoints.get(1).pos;
				players[1] = new Player(spawnPoint.y * 32, spawnPoint.x * 32, 1, synchKeyboard[1]);
			} else {
				Vector2 spawnPoint = level.spawnPoints.get(0).pos;
				players[0] = new Player(spawnPoint.y * 32, spawnPoint.x * 32, 0, synchKeyboard[0]);
				players[0].team = 0;
			}

		} else {
			if (multiplayer) {
				Vector2 spawnPoint = level.spawnPoints.get(0).pos;
				players[0].x = spawnPoint.y * 32;
				players[0].y = spawnPoint.x * 32;
				players[0].reset();

				spawnPoint = level.spawnPoints.get(1).pos;
				players[1].x = spawnPoint.y * 32;
				players[1].y = spawnPoint.x * 32;
				players[1].reset();
			} else {
				Vector2 spawnPoint = level.spawnPoints.get(0).pos;
				players[0].x = spawnPoint.y * 32;
				players[0].y = spawnPoint.x * 32;
				players[0].reset();
			}
		}
	}

	//achievements and levels
	public void setLevelCompleted() {
		int oldStars = prefs.getInteger("lev-" + LEV + "-stars");
		int oldScore = prefs.getInteger("lev-" + LEV + "-score");

		// Score is the local player's points plus time. Example with SCORING 500: 460 reaches 450,
		// which gives 2 stars.
		int points = players[localId].points + time;

		int stars;
		if (points >= SCORING)
			stars = 3;
		else if (points >= SCORING - 50)
			stars = 2;
		else if (points >= SCORING - 100)
			stars = 1;
		else
			stars = 0;

		// Stored stars and score are only ever raised, never lowered.
		if (stars > oldStars)
			prefs.putInteger("lev-" + LEV + "-stars", stars);

		if (points > oldScore)
			prefs.putInteger("lev-" + LEV + "-score", points);

		prefs.flush();
	}

	private void loadAchievements() {
		prefs.flush();

		// Any counter below its goal reopens the matching achievement flag.
		triggeredBombs = prefs.getInteger("ach-triggeredbombs");
		if (triggeredBombs < 100)
			achtriggered100Bombs = true;
		if (triggeredBombs < 1000)
			achtriggered1000Bombs = true;

		triggeredRedBombs = prefs.getInteger("ach-triggeredredbombs");
		if (triggeredRedBombs < 1)
			achtriggeredRedBombs = true;

		killedMobs = prefs.getInteger("ach-killedmobs");
		if (killedMobs < 50)
			achKill50Mob = true;

		dies = prefs.getInteger("ach-dies");
		if (dies < 50)
			ach50Dies = true;

		achLevels1_8 = prefs.getBoolean("ach-levels1-8");
		achLevels9_16 = prefs.getBoolean("ach-levels9-16");
		achLevels17_24 = prefs.getBoolean("ach-levels17-24");
		achLevels25_32 = prefs.getBoolean("ach-levels25-32");
		achLevels33_40 = prefs.getBoolean("ach-levels33-40");
	}

	public void saveAchievements() {
		// Checks only the level group that LEV belongs to before saving the running counters.
		saveLevelAchievements(LEV);

		prefs.putInteger("ach-triggeredbombs", triggeredBombs);
		prefs.putInteger("ach-triggeredredbombs", triggeredRedBombs);
		prefs.putInteger("ach-killedmobs", killedMobs);
		prefs.putInteger("ach-dies", dies);

		prefs.flush();
	}

	public void saveLevelAchievements(int lev) {
		// (lev - 1) / 8 picks the group, so level 8 maps to 0 (levels 1-8) and level 9 maps to 1
		// (levels 9-16). A level counts when its "lev-i" boolean is set, and the group is awarded
		// when all 8 count. Groups already awarded and levels above 40 skip straight to the flush.
		int cont = 0;
		// levels are numbered from 1, groups of 8
		if ((lev - 1) / 8 == 0 && !achLevels1_8) {
			for (int i = 1; i <= 8; i++) {
				if (prefs.getInteger("lev-" + i + "-stars") >= 0 && prefs.getBoolean("lev-" + i))
					cont++;
			}

			if (cont == 8) {
				prefs.putBoolean("ach-levels1-8", true);

				achLevels1_8 = true;
				notificationManager.addSlideNotification("LEVELS 1-8 COMPLETED");
			}
		} else if ((lev - 1) / 8 == 1 && !achLevels9_16) {
			for (int i = 9; i <= 16; i++) {
				if (prefs.getInteger("lev-" + i + "-stars") >= 0 && prefs.getBoolean("lev-" + i))
					cont++;
			}

			if (cont == 8) {
				prefs.putBoolean("ach-levels9-16", true);

				achLevels9_16 = true;
				notificationManager.addSlideNotification("LEVELS 9-16 COMPLETED");
			}

		} else if ((lev - 1) / 8 == 2 && !achLevels17_24) {
			for (int i = 17; i <= 24; i++) {
				if (prefs.getInteger("lev-" + i + "-stars") >= 0 && prefs.getBoolean("lev-" + i))
					cont++;
			}

			if (cont == 8) {
				achLevels17_24 = true;

				prefs.putBoolean("ach-levels17-24", true);
				notificationManager.addSlideNotification("LEVELS 17-24 COMPLETED");
			}
		} else if ((lev - 1) / 8 == 3 && !achLevels25_32) {
			for (int i = 25; i <= 32; i++) {
				if (prefs.getInteger("lev-" + i + "-stars") >= 0 && prefs.getBoolean("lev-" + i))
					cont++;
			}

			if (cont == 8) {
				achLevels25_32 = true;

				prefs.putBoolean("ach-levels25-32", true);
				notificationManager.addSlideNotification("LEVELS 25-32 COMPLETED");
			}
		} else if ((lev - 1) / 8 == 4 && !achLevels33_40) {
			for (int i = 33; i <= 40; i++) {
				if (prefs.getInteger("lev-" + i + "-stars") >= 0 && prefs.getBoolean("lev-" + i))
					cont++;
			}

			if (cont == 8) {
				achLevels33_40 = true;

				prefs.putBoolean("ach-levels33-40", true);
				notificationManager.addSlideNotification("LEVELS 33-40 COMPLETED");
			}
		}

		prefs.flush();
	}

	/**
	 * Each open achievement fires once when its counter reaches the goal. The boolean is put but
	 * not flushed here, so it is written at the next prefs.flush().
	 */
	public void tickAchievements() {
		if (achtriggered100Bombs && triggeredBombs >= 100) {
			achtriggered100Bombs = false;

			prefs.putBoolean("ach-triggered100bombs", true);
			notificationManager.addSlideNotification("Achievement 100 bombs complete :");
		}

		if (achtriggered1000Bombs && triggeredBombs >= 1000) {
			achtriggered1000Bombs = false;

			prefs.putBoolean("ach-triggered1000bombs", true);
			notificationManager.addSlideNotification("Achievement 1000 bombs complete :");
		}

		if (achtriggeredRedBombs && triggeredRedBombs >= 1) {
			achtriggeredRedBombs = false;

			prefs.putBoolean("ach-triggeredredbomb", true);
			notificationManager.addSlideNotification("Achievement Red bomb complete");
		}

		if (achKill50Mob && killedMobs >= 50) {
			achKill50Mob = false;

			prefs.putBoolean("ach-50mob", true);
			notificationManager.addSlideNotification("Achievement 50 mobs complete");
		}

		if (ach50Dies && dies >= 50) {
			ach50Dies = false;

			prefs.putBoolean("ach-50die", true);
			notificationManager.addSlideNotification("Achievement 50 dies complete");
		}
	}

	public void resetInputProcessor() {
		Gdx.input.setInputProcessor(keyboardHandler);
	}

	public void startMusic() {
		if (music) {
			// Maps LEV to songs 1..3 with remainder 0 becoming 3: level 4 plays song 1 and level 6
			// plays song 3. songId changes only when music is on, and stopMusic relies on it to
			// pick the track.
			songId = LEV % 3;
			if (songId == 0)
				songId = 3;

			System.out.println("Song id:" + songId);

			if (songId == 1) {
				Assets.backgroundSound1.play();
				Assets.backgroundSound1.setLooping(true);
			} else if (songId == 2) {
				Assets.backgroundSound2.play();
				Assets.backgroundSound2.setLooping(true);
			} else {
				Assets.backgroundSound3.play();
				Assets.backgroundSound3.setLooping(true);
			}
		}
	}

	public void stopMusic() {
		if (music && Settings.soundsLoaded) {
			Assets.winSound.stop();
			Assets.gameOverSound.stop();

			if (songId == 1)
				Assets.backgroundSound1.stop();
			else if (songId == 2)
				Assets.backgroundSound2.stop();
			else
				Assets.backgroundSound3.stop();
		}
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		System.out.println("pause");
	}

	@Override
	public void resume() {
		System.out.println("resume");
	}

	@Override
	public void dispose() {

	}

	@Override
	public void handle(Packet packet) {
		// TurnPackets go to the synchronizer. A StartGamePacket gives the client the seed and
		// level, then loads that level and starts running.
		if (packet instanceof TurnPacket)
			synchronizer.onTurnPacket((TurnPacket) packet);
		else if (packet instanceof StartGamePacket) {
			synchronizer.setStartGameSeed((StartGamePacket) packet);
			LEV = ((StartGamePacket) packet).lev;
			loadLevel();
			running = true;
		}
	}

	@Override
	public void handle(int playerId, NetworkCommand command) {
		if (command instanceof ChangeKeyCommand) {
			ChangeKeyCommand ckc = (ChangeKeyCommand) command;
			// Commands whose player id or key index is out of range are ignored.
			if (playerId < 0 || playerId >= synchKeyboard.length)
				return;
			if (ckc.key < 0 || ckc.key >= synchKeyboard[playerId].getAll().size())
				return;
			synchKeyboard[playerId].getAll().get(ckc.key).nextState = ckc.nextState;
		}
	}
}
