/*
 * Lets game code ask the host platform to show or hide ads.
 */
package com.dalberia.bomberman;

public interface IActivityRequestHandler {
	public void showAds(boolean show);
}
