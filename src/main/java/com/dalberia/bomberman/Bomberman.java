package com.dalberia.bomberman;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.dalberia.bomberman.screen.SplashScreen;
import com.dalberia.bomberman.util.Bounds;

public class Bomberman extends Game implements ApplicationListener {
	/**
	 * Static so any game code can reach the activity; each new instance replaces it.
	 */
	public static IActivityRequestHandler myRequestHandler;
	
	// Constructor for declare the interface (IActivityRequest) into the Activity
	 public Bomberman(IActivityRequestHandler handler){
	      // store your handler here
	      myRequestHandler = handler;
	   }
	 
	@Override
	public void create() {
		// Runs once the GL context exists, so textures can load here.
		Assets.loadTextures();
		Bounds.load();
		setScreen(new SplashScreen(this));

	}
}
