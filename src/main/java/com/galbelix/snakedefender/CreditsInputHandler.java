/*
 * Turns input on the credits screen into actions. The Back key, or a touch on the back button,
 * returns to the main menu through SnakeGame.transition. A touch-down on any of the five text
 * boxes opens the web page for that box, and a touch-up on the rate button opens the store page on
 * Android only. Touch positions are unprojected through the screen's camera and letterbox viewport
 * into the same units as the rectangles built by CreditsScreen.layout(). Every handler returns
 * false, so no event is reported as consumed.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

public class CreditsInputHandler implements com.badlogic.gdx.InputProcessor {
	/**
	 * The screen whose camera, viewport, rectangles and scratch touchPoint are read and written
	 * here.
	 */
	final CreditsScreen credits;

	public CreditsInputHandler(CreditsScreen creditsScreen) {
		this.credits = creditsScreen;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Acts on release of Back; the key reaches this handler because CreditsScreen.show() turns
		// on catching it.
		if (keycode == Input.Keys.BACK) {
			((SnakeGame) credits.game).transition(credits.creditsScreen, ((SnakeGame) credits.game).mainMenuScreen);
		}

		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// Writes into the screen's shared touchPoint and needs viewport, which is only set once
		// the screen's resize() has run.
		credits.camera.unproject(credits.touchPoint.set(x, y, 0),
				credits.viewport.x, credits.viewport.y, credits.viewport.width,
				credits.viewport.height);

		// The checks are separate ifs, so one touch runs every action whose rectangle contains the
		// point.
		if (Collisions.containsPointXY(credits.backButton, credits.touchPoint.x, credits.touchPoint.y)){
			((SnakeGame) credits.game).transition(credits.creditsScreen, ((SnakeGame) credits.game).mainMenuScreen);
		}

		if (Collisions.containsPointXY(credits.creatorLink, credits.touchPoint.x, credits.touchPoint.y)) {
			Gdx.net.openURI("http://studio.example");
		}

		if (Collisions.containsPointXY(credits.artistLink, credits.touchPoint.x, credits.touchPoint.y)) {
			Gdx.net.openURI("https://www.fl.ru/users/sampleartist/");
		}

		if (Collisions.containsPointXY(credits.helperLink, credits.touchPoint.x, credits.touchPoint.y)) {
			Gdx.net.openURI("http://helper.example");
		}

		if (Collisions.containsPointXY(credits.facebookLink, credits.touchPoint.x, credits.touchPoint.y)) {
			Gdx.net.openURI("https://www.facebook.com/samplebandmusic");
		}

		if (Collisions.containsPointXY(credits.composerLink, credits.touchPoint.x, credits.touchPoint.y)) {
			Gdx.net.openURI("http://composer.example/downloads");
		}

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		credits.camera.unproject(credits.touchPoint.set(x, y, 0),
				credits.viewport.x, credits.viewport.y, credits.viewport.width,
				credits.viewport.height);

		// The rate button acts on touch-up, while CreditsScreen.render() draws it highlighted
		// during the touch itself.
		if (Collisions.containsPointXY(credits.rateButton, credits.touchPoint.x, credits.touchPoint.y)) {
			if (Gdx.app.getType() == ApplicationType.Android) {
				SnakeGame.actions.openUrl("market://details?id=YOUR_APP_ID");
			}
		}

		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
