/*
 * Runs the level map in two views chosen by screen.showMap. With the map hidden, a release on one
 * of two panels picks normal or hardcore mode and opens the map. With the map shown, a press
 * dismisses a hint or picks a planet, an X2 level or the solar system, drags scroll the camera,
 * and the release ends the drag. All handlers share LevelMapScreen's touchPoint, camera, batch,
 * scroll and drag fields and the global SnakeGame.settings. A level pick stores the chosen key and
 * X2 flag in the current mode's settings fields, switches to the game screen and, for the saved
 * level, hands it the saved world.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

/**
 * Touch and key input for LevelMapScreen. Every handler returns false, so no event is marked as
 * consumed.
 */
public class LevelMapInputProcessor implements InputProcessor {

	/**
	 * The map screen whose camera, batch, touchPoint, scroll and hint state these handlers mutate;
	 * fixed at construction.
	 */
	final LevelMapScreen screen;
	
	public LevelMapInputProcessor(LevelMapScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {		
		// The back key always goes to the main menu, even in map view, where the on-screen back
		// button only returns to the mode panels.
		if(keycode == Input.Keys.BACK){
			// Still returns false after changing screen.
			screen.game.setScreen(SnakeGame.mainMenuScreen);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Fills touchPoint from the raw screen position through the camera and viewport. Every hit
		// test below reads touchPoint, so this must come first.
		screen.camera.unproject(screen.touchPoint.set(screenX, screenY, 0), 
				screen.viewport.x, screen.viewport.y, 
				screen.viewport.width, screen.viewport.height);
		// In map view the back button returns to the mode panels; otherwise it leaves to the
		// main menu.
		if (Collisions.containsPointXY(screen.backButton, screen.touchPoint.x, screen.touchPoint.y)) {
			if (screen.showMap) {
				screen.showMap = false;
				// Clearing showMap here makes the map block below skip this touch.
				screen.scrollOffset = screen.screenHeight/2f;
				// A new unscrolled camera, centred on the screen, replaces the scrolled one, and
				// the batch is given its projection.
				screen.camera = new OrthographicCamera(screen.screenWidth, screen.screenHeight);
				screen.camera.position.set(screen.screenWidth/2f, screen.screenHeight/2f, 0f);
				screen.camera.update();
				screen.batch.setProjectionMatrix(screen.camera.combined);
			} else {
				// From the mode panels, back leaves for the main menu; showMap is false, so the
				// map block below is skipped.
				screen.game.setScreen(SnakeGame.mainMenuScreen);
			}
		}
		// Every map action happens on press; in the mode-panel view the only press action is the
		// back button, and the mode choice waits for touchUp.
		if (screen.showMap) {
			// A new press: records the start height and resets the drag counters that touchDragged
			// builds up.
			screen.touchStartY = screen.touchPoint.y;
			screen.touchPressed = true;
			screen.dragDistance = 0;
			screen.flingTimer = 0;
			screen.flingAmount = 0;
			// while one of these panels is shown, a touch only dismisses it
			if (screen.hints.size() > 0 && 
					(screen.hints.get(0).index == 0 
					|| screen.hints.get(0).index == 3
					|| screen.hints.get(0).index == 5
					|| screen.hints.get(0).index == 2 
					|| screen.hints.get(0).index == 4)) {
				// Panels with an OK button close only on a hit inside okBounds; others close on
				// any touch. In both cases the index is recorded as shown. The touch never reaches
				// the buttons behind.
				if (screen.hints.get(0).showOkButton) {
					if (Collisions.containsPointXY(screen.hints.get(0).okBounds, 
							screen.touchPoint.x, screen.touchPoint.y)) {
						SnakeGame.settings.hintsShownMissionScreen.add(screen.hints.get(0).index);
						screen.hints.remove(0);
					}
				} else {
					SnakeGame.settings.hintsShownMissionScreen.add(screen.hints.get(0).index);
					screen.hints.remove(0);
				}
				// Returns before any level test, so a press that dismisses a hint, or misses its
				// OK button, never starts a level; the drag counters were already reset above.
				return false;
			}
			
			// levelInProgressText stays null for any LANGUAGE other than 0 and 1.
			String levelInProgressText = null;
			if (SnakeGame.settings.LANGUAGE == 0) {
				levelInProgressText = "You have level in progress - you should finish it first";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				levelInProgressText = "Необходимо завершить начатый ранее уровень";
			}
			
			// Buttons are scanned in order. A hit on a locked planet does nothing and the scan
			// goes on, falling through to the X2 and solar-system buttons.
			for (int i = 0; i < screen.planetButtons.length; i++) {
				if (Collisions.containsPointXY(screen.planetButtons[i], screen.touchPoint.x, screen.touchPoint.y)) {
					// Planet 0 is always open; planet i opens once key i-1 is completed.
					if (i == 0 || screen.completedPlanets.contains(Settings.planetKeys[i-1])) {
						// In hardcore mode with a saved run, only the saved planet may start.
						if (SnakeGame.settings.isHardcore && screen.hasSavedProgress &&
								i != Settings.indexOfPlanetKey(screen.savedPlanetId)) {
							((SnakeGame)screen.game).actions.showToastText(levelInProgressText);
							return false;
						}
						// From index 3 on, key i-3 must also be done on X2. For example, i = 5
						// needs key 2 on X2, and the hint names level 3.
						if (i >= 3 && 
								!screen.completedX2Planets.contains(Settings.planetKeys[i-3])) {
							// The hint is anchored at the horizontal centre and at scrollOffset,
							// the camera's current y, so it shows mid-view however far the map is
							// scrolled. Its text stays empty for a LANGUAGE other than 0 or 1.
							String hintText = new String();
							if (SnakeGame.settings.LANGUAGE == 0) {
								hintText = "You should defend level " + (i-2) + " (" + Settings.planetNamesEn[i-3] + ") on X2 first";
							} else if (SnakeGame.settings.LANGUAGE == 1) {
								hintText = "Необходимо сначала пройти уровень " + (i-2) + " (" + Settings.planetNamesRu[i-3] + ") в режиме X2";
							}
							// Index 5 is in the list checked above, so the next touch closes this
							// hint.
							screen.hints.add(new DialogPanel(
									new Vector2(screen.screenWidth / 2f, screen.scrollOffset),
									hintText, true, false, false, 5));
							return false;
						}
						// Normal and hardcore runs keep separate world and choice fields; only the
						// current mode's fields are cleared and set.
						if (!SnakeGame.settings.isHardcore) {
							// The mode's stored world is cleared before the game screen opens;
							// only the saved-level branch below puts one back.
							Settings.normalWorld = null;
							SnakeGame.settings.planetChosen = Settings.planetKeys[i];
							SnakeGame.settings.isOnX2 = false;
						} else {
							Settings.hardcoreWorld = null;
							SnakeGame.settings.planetChosenHardcore = Settings.planetKeys[i];
							SnakeGame.settings.isOnX2Hardcore = false;
						}
						// Game.setScreen calls the new screen's show at once, so gameScreen.show
						// runs before the saved world is attached below.
						screen.game.setScreen(SnakeGame.gameScreen);
						// The saved game is restored only for the saved planet, and only when it
						// was not saved on X2. The renderer is pointed at that world and at the batch.
						if (screen.hasSavedProgress && i == Settings.indexOfPlanetKey(screen.savedPlanetId)
								&& !screen.savedX2IsOn) {
							
							((SnakeGame)screen.game).gameScreen.world = screen.savedGame;							
							((SnakeGame)screen.game).gameScreen.worldRenderer.batch = ((SnakeGame)screen.game).gameScreen.batch;
							((SnakeGame)screen.game).gameScreen.worldRenderer.world = ((SnakeGame)screen.game).gameScreen.world;
							Logger.log("Loaded saved world");
						}
						// A level pick ends the press, so no X2 or solar-system button is tested
						// for it.
						return false;
					}
				}
			}
			// An X2 button reacts only after its planet is completed normally, and after the
			// previous planet's X2 unless it is the first.
			for (int i = 0; i < screen.x2Buttons.length; i++) {
				if (Collisions.containsPointXY(screen.x2Buttons[i], screen.touchPoint.x, screen.touchPoint.y) &&
						screen.completedPlanets.contains(Settings.planetKeys[i])) {
					if (i == 0 || screen.completedX2Planets.contains(Settings.planetKeys[i-1])) {
						if (SnakeGame.settings.isHardcore && screen.hasSavedProgress &&
								i != Settings.indexOfPlanetKey(screen.savedPlanetId)) {
							((SnakeGame)screen.game).actions.showToastText(levelInProgressText);
							return false;
						}						
						// Same mode split as the planet branch, except that the mode's X2 flag is
						// set to true.
						if (!SnakeGame.settings.isHardcore) {
							Settings.normalWorld = null;
							SnakeGame.settings.planetChosen = Settings.planetKeys[i];
							SnakeGame.settings.isOnX2 = true;
						} else {
							Settings.hardcoreWorld = null;
							SnakeGame.settings.planetChosenHardcore = Settings.planetKeys[i];
							SnakeGame.settings.isOnX2Hardcore = true;
						}
						screen.game.setScreen(SnakeGame.gameScreen);
						// The mirror of the planet branch: the saved game is restored only when it
						// was saved on X2, and nothing is logged.
						if (screen.hasSavedProgress && i == Settings.indexOfPlanetKey(screen.savedPlanetId)
								&& screen.savedX2IsOn) {
							((SnakeGame)screen.game).gameScreen.world = screen.savedGame;							
							((SnakeGame)screen.game).gameScreen.worldRenderer.batch = ((SnakeGame)screen.game).gameScreen.batch;
							((SnakeGame)screen.game).gameScreen.worldRenderer.world = ((SnakeGame)screen.game).gameScreen.world;
						}
						return false;
					}
				}
			}
			// The solar system needs the second-to-last key completed and is never offered in
			// hardcore mode.
			if (!SnakeGame.settings.isHardcore && 
					Collisions.containsPointXY(screen.solarSystemButton, screen.touchPoint.x, screen.touchPoint.y) &&
					screen.completedPlanets.contains(Settings.planetKeys[Settings.planetKeys.length-2])) {
				// The solar system always starts without X2 and is chosen by its own key rather
				// than by an entry of planetKeys.
				SnakeGame.settings.isOnX2 = false;
				if (!SnakeGame.settings.isHardcore) {
					Settings.normalWorld = null;
					SnakeGame.settings.planetChosen = "SOLAR_SYSTEM";
				} else {
					Settings.hardcoreWorld = null;
					SnakeGame.settings.planetChosenHardcore = "SOLAR_SYSTEM";
				}
				screen.game.setScreen(SnakeGame.gameScreen);
				// Matched by the key itself and restored whatever savedX2IsOn holds; with no
				// return here, control reaches the final return.
				if (screen.hasSavedProgress && "SOLAR_SYSTEM".equals(screen.savedPlanetId)) {
					((SnakeGame)screen.game).gameScreen.world = screen.savedGame;							
					((SnakeGame)screen.game).gameScreen.worldRenderer.batch = ((SnakeGame)screen.game).gameScreen.batch;
					((SnakeGame)screen.game).gameScreen.worldRenderer.world = ((SnakeGame)screen.game).gameScreen.world;
				}
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// The release is re-mapped because the camera may have moved during the drag.
		screen.camera.unproject(screen.touchPoint.set(screenX, screenY, 0), 
				screen.viewport.x, screen.viewport.y, 
				screen.viewport.width, screen.viewport.height);
		if (screen.showMap) {
			// Releasing stops the fling timer; flingAmount and dragDistance keep their last
			// values.
			screen.flingTimer = 0;
			// touchPressed is set only on touch down, so bounceActive is set at most once per
			// press.
			if (screen.touchPressed) {
				screen.bounceActive = true;
			}
			// dragging ends with the press, so the next press counts as a tap until touchDragged
			// passes the threshold again.
			screen.touchPressed = false;
			screen.dragging = false;
		} else {
			// Both panels are tested. If they overlap, the hardcore test runs last and wins.
			if (Collisions.containsPointXY(screen.planetsPanel, screen.touchPoint.x, screen.touchPoint.y)) {
				SnakeGame.settings.isHardcore = false;
				screen.showMap = true;
				// reset runs after the mode flag and showMap are set, so anything it reads from
				// them sees the new choice.
				screen.reset();
			}
			if (Collisions.containsPointXY(screen.hardcorePanel, screen.touchPoint.x, screen.touchPoint.y)) {
				SnakeGame.settings.isHardcore = true;
				screen.showMap = true;
				screen.reset();
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {		
		screen.camera.unproject(screen.touchPoint.set(screenX, screenY, 0), 
				screen.viewport.x, screen.viewport.y, 
				screen.viewport.width, screen.viewport.height);
		if (screen.showMap) {
			// Keeps the signed distance from touchStartY.
			screen.flingAmount += screen.touchPoint.y - screen.touchStartY;
			// Moves of 1 unit or less from touchStartY are ignored.
			if (Math.abs(screen.touchPoint.y - screen.touchStartY) > 1) {
				// Both sums add the whole offset from touchStartY on every event, not the step
				// since the last one, because touchStartY moves only on clamping. For example, a
				// finger held 10 units away for three events adds 30.
				screen.dragDistance += Math.abs(screen.touchPoint.y - screen.touchStartY);
				// The press counts as a drag once the summed distance reaches 36 * scale, e.g. 72
				// when scale is 2.
				if (screen.dragDistance >= 36 * screen.scale) {
					screen.dragging = true;
				}
				// A finger moving up the screen lowers scrollOffset by the full offset on each
				// event. For example, touchStartY 300 and touchPoint.y 320 lower it by 20.
				screen.scrollOffset -= screen.touchPoint.y - screen.touchStartY;
				// Keeps the view centre within half a screen of either map end. For example,
				// screenHeight 800, mapHeight 2000 and scale 1 allow 400 to 1600. On clamping,
				// touchStartY moves to the finger so the next move is measured from the edge.
				if (screen.scrollOffset < screen.screenHeight / 2) {
					screen.scrollOffset = screen.screenHeight / 2;
					screen.touchStartY = screen.touchPoint.y;
				}
				if (screen.scrollOffset > screen.mapHeight*screen.scale - screen.screenHeight / 2) {
					screen.scrollOffset = screen.mapHeight*screen.scale - screen.screenHeight / 2;
					screen.touchStartY = screen.touchPoint.y;
				}

				// The camera is re-centred and the batch updated after every accepted move.
				screen.camera.position.set(screen.centerX, screen.scrollOffset, 0);
				screen.camera.update();
				screen.batch.setProjectionMatrix(screen.camera.combined);
			}			
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
