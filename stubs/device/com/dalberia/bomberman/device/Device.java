// Stand-in for the phone and its GL renderer, under Robolectric: it starts MainActivity, gives libGDX a GL10
// that draws nothing (zeros, and fresh ids from glGen*), does the GL thread's part (surface, frames), turns
// taps and keys into the touch and key events that the game view receives, and finishes the activity.
package com.dalberia.bomberman.device;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.zalvetor.bomberman.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public class Device {
	public static final int WIDTH = 800, HEIGHT = 480;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final Game game;
	private final AndroidGraphics graphics;
	private final View view;
	private final GL10 gl;
	private int ids = 1;
	private Screen shown;
	private boolean finished;
	private long nextFrame;

	public Device() {
		ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		view = graphics.getView();
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, m, args) -> {
					if (m.getName().startsWith("glGen"))
						for (Object a : args)
							if (a instanceof IntBuffer)
								while (((IntBuffer) a).hasRemaining())
									((IntBuffer) a).put(ids++);
							else if (a instanceof int[])
								for (int i = 0; i < ((int[]) a).length; i++)
									((int[]) a)[i] = ids++;
					Class<?> r = m.getReturnType();
					return r == String.class ? "" : r == boolean.class ? false : r == int.class ? 0 : null;
				});
		try {
			Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
			setupGL.setAccessible(true);
			setupGL.invoke(graphics, gl);
			Field listener = AndroidApplication.class.getDeclaredField("listener");
			listener.setAccessible(true);
			game = (Game) listener.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Creating the surface runs Bomberman.create().
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frames(1);
	}

	public Screen screen() {
		return game.getScreen();
	}

	/**
	 * Draws n frames, 60 a second at most as on a phone's display, printing the class of each screen
	 * that the game comes to show.
	 */
	public void frames(int n) {
		for (int i = 0; i < n && !finished; i++) {
			long wait = nextFrame - System.nanoTime();
			try {
				Thread.sleep(Math.max(0, wait / 1000000));
			} catch (InterruptedException e) {
			}
			nextFrame = Math.max(nextFrame, System.nanoTime()) + 16666667;
			graphics.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idle();
			if (screen() != shown) {
				shown = screen();
				System.out.println("screen: " + shown.getClass().getSimpleName());
			}
			if (activity.isFinishing())
				finish();
		}
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Holds a finger for n frames at (x, y) of the game's 480x320 view, whose centre is (0, 0). */
	public void hold(float x, float y, int n) {
		float sx = (x + 240) * WIDTH / 480, sy = (160 - y) * HEIGHT / 320;
		touch(MotionEvent.ACTION_DOWN, sx, sy);
		frames(n);
		if (!finished)
			touch(MotionEvent.ACTION_UP, sx, sy);
		frames(1);
	}

	public void tap(float x, float y) {
		hold(x, y, 3);
	}

	/** Holds a key (a KeyEvent code) for n frames. */
	public void key(int code, int n) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(n);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	public void type(String text) {
		view.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
		frames(text.length() * 2 + 1);
	}

	/**
	 * Runs the activity to its end. Pausing waits for the GL thread to draw a frame, so another
	 * thread draws them meanwhile.
	 */
	public void finish() {
		if (finished)
			return;
		finished = true;
		Thread drawer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted())
				graphics.onDrawFrame(gl);
		});
		drawer.start();
		controller.pause().stop().destroy();
		drawer.interrupt();
		System.out.println("activity finished");
	}

	/**
	 * Plays a script, one step a line: "wait N" frames, "tap X Y", "hold X Y N", "key NAME [N]" with
	 * a KeyEvent name such as BACK or DPAD_RIGHT, "type TEXT", "pref KEY true|false", "finish"; # starts a comment.
	 */
	public void run(List<String> script) {
		for (String line : script) {
			String[] w = line.trim().split("\\s+", 2);
			String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
			if (finished)
				break;
			switch (w[0]) {
			case "wait":
				frames(Integer.parseInt(a[0]));
				break;
			case "tap":
				tap(Float.parseFloat(a[0]), Float.parseFloat(a[1]));
				break;
			case "hold":
				hold(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Integer.parseInt(a[2]));
				break;
			case "key":
				key(KeyEvent.keyCodeFromString("KEYCODE_" + a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 3);
				break;
			case "type":
				type(w[1]);
				break;
			case "pref":
				// Saved progress on the phone, such as "pref lev-8 true".
				Preferences prefs = Gdx.app.getPreferences("Bomberman");
				prefs.putBoolean(a[0], Boolean.parseBoolean(a[1]));
				prefs.flush();
				break;
			case "finish":
				finish();
				break;
			}
		}
		if (!finished)
			System.out.println("script ended; activity still running");
	}

	public static void main(String path) throws Exception {
		new Device().run(Files.readAllLines(Paths.get(path)));
	}
}
