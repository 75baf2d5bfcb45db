/*
 * A libGDX settings screen that draws toggle buttons for language, control type, accelerometer
 * sensitivity, resolution, smoothing, music, FPS display and vibration, all read from
 * SnakeGame.settings. loadStrings picks the label set for the current language, measures each
 * label with the shared font, and builds every hit rectangle from those widths, the virtual screen
 * size and uiScale. So updateScale must run before it, and show repeats both steps on each entry.
 * draw reads the settings every frame, so any change to them shows on the next frame. goBack saves
 * the settings and hands control back to the game screen or the main menu, depending on fromGame.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * Implements Screen, and SettingsInputProcessor receives this instance, so the rectangles and
 * popups below are the shared state between drawing and touch handling.
 */
public class SettingsScreen implements Screen {
	/**
	 * Always a SnakeGame at run time: every use casts it to reach the shared batch, font,
	 * saveSettings, transition and actions.
	 */
	Game game;
	/**
	 * Sized to the virtual screen (screenWidth by screenHeight), not to the window, so every
	 * rectangle here is in virtual units; resize maps that space onto the real window.
	 */
	OrthographicCamera camera;
	Vector3 touchPoint;
	SpriteBatch batch;
	/**
	 * Letterboxed area of the window that the virtual screen is drawn into, rebuilt on each
	 * resize.
	 */
	Rectangle viewportRect;
	BitmapFont font;
	Rectangle backRect;
	/**
	 * Hit and draw rectangles in virtual coordinates, all rebuilt by loadStrings; draw uses them
	 * to place the nine-patches and labels.
	 */
	Rectangle englishRect, russianRect, smallMenuRect, largeMenuRect, swipeRect, touchRect, 
				setControlsRect, setControlsAltRect, joypadRect, 
				swipeHelpRect, touchHelpRect, joypadHelpRect, fastRect, qualityRect,
				sensitivityLeftRect, sensitivityRightRect, sensitivityHelpRect, hdRect, sdRect, 
				musicOnRect, musicOffRect, fpsOnRect, fpsOffRect, vibrationOnRect, vibrationOffRect;
	/**
	 * Virtual screen size copied from the settings by updateScale; it is read before the camera or
	 * any rectangle is built.
	 */
	float screenWidth, screenHeight;
	/**
	 * Queue of dialogs; draw shows only the element at index 0, and show empties the list on each
	 * entry.
	 */
	ArrayList<DialogPanel> popups;
	/**
	 * Animation clock for the anchored popup's arrow; draw advances it only while a popup is
	 * queued, and show does not reset it.
	 */
	int elapsedMillis;
	SettingsInputProcessor inputProcessor;
	/**
	 * Factor from the settings that scales padding, arrow, icon and back-button sizes so they keep
	 * proportion across screen sizes.
	 */
	private float uiScale;
	/**
	 * Chooses the screen goBack returns to: the game screen when true, otherwise the main menu.
	 */
	public boolean fromGame;

	
	/**
	 * Gap between a label and the edge of its button, and between a button and its help button;
	 * set to 16*uiScale in loadStrings.
	 */
	float padding;
	
	String vibrationLabel=null;
	float vibrationWidth=0;
	String waitMessage = null;
	String controlTypeLabel = null;
	String swipeLabel = null;
	String touchLabel = null;
	String joypadLabel = null;
	String accelerometerLabel = null;
	String setControlsLabel = null;
	String hdLabel = "HD", sdLabel = "SD";
	String settingsTitle = null;
	String onLabel = null;
	String offLabel = null;
	String languageLabel = null;
	String resolutionLabel=null;
	String ruLabel = "RU", enLabel = "EN";
	String smoothingLabel=null;
	String fastLabel=null;
	String qualityLabel=null;
	String fpsLabel=null;
	float fpsWidth=0;
	float smoothingWidth=0;
	float fastWidth=0;
	float qualityWidth=0;
	String musicLabel = null;
	float musicWidth = 0;
	/**
	 * Cached label widths in font units, filled by loadStrings so the centring math in draw avoids
	 * laying out fixed labels every frame.
	 */
	float ruWidth=0, enWidth=0, 
			resolutionWidth=0, languageWidth=0, onWidth=0, 
			offWidth=0, controlTypeWidth=0, 
			swipeWidth=0, touchWidth=0, joypadWidth=0, accelerometerWidth=0, 
			setControlsWidth=0, hdWidth=0, sdWidth=0, settingsWidth=0;
	/**
	 * Height of a single capital glyph; each button's height is this plus two paddings, and labels
	 * are placed vertically from it.
	 */
	float textHeight=0;
	
	/**
	 * Builds the screen against the shared batch and font. updateScale comes first because the
	 * camera size and loadStrings both read screenWidth, screenHeight and uiScale.
	 */
	public SettingsScreen(Game game) {
		this.game = game;
		updateScale();
		camera = new OrthographicCamera(screenWidth, screenHeight);
		camera.position.set(screenWidth / 2f, screenHeight / 2f, 0f);
		touchPoint = new Vector3();
		batch = ((SnakeGame)game).batch;
		font = ((SnakeGame)game).arialFont;
		camera.update();
		// The batch belongs to SnakeGame, so its projection is set here and again in show and
		// draw; another screen may have changed it in between.
		batch.setProjectionMatrix(camera.combined);
		popups = new ArrayList<DialogPanel>();
		loadStrings();
	}
	
	/**
	 * Settings are saved before the transition, so the screen entered next already sees them
	 * stored.
	 */
	public void goBack()
	{
		((SnakeGame)game).saveSettings();
		if (fromGame)
			((SnakeGame)game).transition(this, SnakeGame.gameScreen);
		else
			((SnakeGame)game).transition(this, SnakeGame.mainMenuScreen);
	}
	
	
	/**
	 * Sets the label text for LANGUAGE 0 or 1, then measures it and lays out every rectangle. Any
	 * other LANGUAGE value leaves the labels from the previous call in place. It also creates a
	 * fresh SettingsInputProcessor on each call, and show registers that new processor.
	 */
	public void loadStrings() {	
		if (SnakeGame.settings.LANGUAGE==0) {
			waitMessage = "Please wait. This may take some seconds.";
			swipeLabel = "Swipe";
			touchLabel = "Screen touch";
			joypadLabel = "Joypad";
			controlTypeLabel = "Control type";
			accelerometerLabel = "Accelerometer sensitivity";
			setControlsLabel = "SET CONTROLS";
			settingsTitle = "SETTINGS";
			onLabel = "ON";
			offLabel = "OFF";
			languageLabel = "Language";
			resolutionLabel = "Resolution";
			musicLabel = "Music";
			smoothingLabel = "Smoothing";
			fastLabel = "FAST";
			qualityLabel = "QUALITY";
			fpsLabel = "FPS";
			vibrationLabel = "Vibration";
		}
		else if (SnakeGame.settings.LANGUAGE==1) {
			waitMessage = "Пожалуйста подождите. Это может занять несколько секунд.";
			swipeLabel = "Свайп";
			touchLabel = "Касание";
			joypadLabel = "Джойстик";
			controlTypeLabel = "Управление";
			accelerometerLabel = "Чувствительность акселерометра";
			setControlsLabel = "НАСТРОИТЬ";
			settingsTitle = "НАСТРОЙКИ";
			onLabel = "Вкл";
			offLabel = "Выкл";
			languageLabel = "Язык";
			resolutionLabel = "Разрешение";
			musicLabel = "Музыка";
			smoothingLabel = "Сглаживание";
			fastLabel = "БЫСТРОЕ";
			qualityLabel = "КАЧЕСТВЕННОЕ";
			fpsLabel = "FPS";
			vibrationLabel = "Вибрация";
		}


		// Padding scales with the UI; the rectangles below use it, so it must be set before them.
		padding = 16*uiScale;

		fpsWidth = new GlyphLayout(font, fpsLabel).width;
		vibrationWidth = new GlyphLayout(font, vibrationLabel).width;
		smoothingWidth = new GlyphLayout(font, smoothingLabel).width;
		fastWidth = new GlyphLayout(font, fastLabel).width;
		qualityWidth = new GlyphLayout(font, qualityLabel).width;
		musicWidth = new GlyphLayout(font, musicLabel).width;
		ruWidth = new GlyphLayout(font, ruLabel).width;
		enWidth = new GlyphLayout(font, enLabel).width;
		resolutionWidth = new GlyphLayout(font, resolutionLabel).width;
		languageWidth = new GlyphLayout(font, languageLabel).width;
		onWidth = new GlyphLayout(font, onLabel).width;
		offWidth = new GlyphLayout(font, offLabel).width; 
		controlTypeWidth = new GlyphLayout(font, controlTypeLabel).width;
		swipeWidth = new GlyphLayout(font, swipeLabel).width;
		touchWidth = new GlyphLayout(font, touchLabel).width;
		joypadWidth = new GlyphLayout(font, joypadLabel).width;
		accelerometerWidth = new GlyphLayout(font, accelerometerLabel).width;
		setControlsWidth = new GlyphLayout(font, setControlsLabel).width;
		hdWidth = new GlyphLayout(font, hdLabel).width;
		sdWidth = new GlyphLayout(font, sdLabel).width;
		settingsWidth = new GlyphLayout(font, settingsTitle).width;
		
		// A single capital letter gives a text height that is the same for all labels, so buttons
		// in a row share a height whatever their text.
		textHeight = new GlyphLayout(font, "A").height;
					
		// Buttons are centred on a fraction of the screen width: x = centre − (labelWidth +
		// 2·padding)/2. For example, with screenWidth 800, ruWidth 30 and padding 16, the button
		// is 62 wide at x = 280 − 31 = 249, centred on 35%.
		russianRect = new Rectangle(screenWidth*0.35f-(ruWidth+padding*2)/2, screenHeight*0.85f, ruWidth+padding*2, textHeight+padding*2);
		englishRect = new Rectangle(screenWidth*0.65f-(enWidth+padding*2)/2, screenHeight*0.85f, enWidth+padding*2, textHeight+padding*2);

		// The three control-type buttons sit at 25%, 50% and 75% of the width. swipeWidth/2 +
		// padding equals half the full button width, so this is the same centring as the language
		// row.
		swipeRect = new Rectangle(screenWidth*0.25f-(swipeWidth/2+padding), screenHeight*0.7f, swipeWidth+padding*2, textHeight+padding*2);
		touchRect = new Rectangle(screenWidth*0.5f-(touchWidth/2+padding), screenHeight*0.7f, touchWidth+padding*2, textHeight+padding*2);
		// Two positions for the same SET CONTROLS button, under touch (50%) or under joypad (75%);
		// draw picks one by CONTROL_TYPE.
		setControlsAltRect = new Rectangle(screenWidth*0.5f-(setControlsWidth/2+padding), screenHeight*0.6f, setControlsWidth+padding*2, textHeight+padding*2);
		joypadRect = new Rectangle(screenWidth*0.75f-(joypadWidth/2+padding), screenHeight*0.7f, joypadWidth+padding*2, textHeight+padding*2);
		setControlsRect = new Rectangle(screenWidth*0.75f-(setControlsWidth/2+padding), screenHeight*0.6f, setControlsWidth+padding*2, textHeight+padding*2);

		// Help buttons are squares of side textHeight + 2·padding, placed one padding to the right
		// of the button they explain.
		swipeHelpRect = new Rectangle(swipeRect.x+swipeRect.width + padding, swipeRect.y, 
				textHeight+padding*2, textHeight+padding*2);
		touchHelpRect = new Rectangle(touchRect.x+touchRect.width + padding, touchRect.y, 
				textHeight+padding*2, textHeight+padding*2);
		joypadHelpRect = new Rectangle(joypadRect.x+joypadRect.width + padding, joypadRect.y, 
				textHeight+padding*2, textHeight+padding*2);

		// The arrows' left edges sit at 30% and 70% of the width; the sensitivity number is drawn
		// centred between them. Their 39×44 size matches the arrow drawn on the back button.
		sensitivityLeftRect = new Rectangle(screenWidth*0.3f, screenHeight*0.45f, 39*uiScale, 44*uiScale);
		sensitivityRightRect = new Rectangle(screenWidth*0.7f, screenHeight*0.45f, 39*uiScale, 44*uiScale);
		sensitivityHelpRect = new Rectangle(sensitivityRightRect.x+sensitivityRightRect.width+padding, sensitivityRightRect.y, 
				textHeight+padding*2, textHeight+padding*2);

		// The resolution pair is centred on 17% (SD) and 37% (HD), below its title at 27%. The
		// smoothing pair on the same row is centred on 63% and 83%, below its title at 73%.
		hdRect = new Rectangle(screenWidth*0.37f-(hdWidth+padding*2)/2, screenHeight*0.3f, hdWidth+padding*2, textHeight+padding*2);
		sdRect = new Rectangle(screenWidth*0.17f-(sdWidth+padding*2)/2, screenHeight*0.3f, sdWidth+padding*2, textHeight+padding*2);
		
		fastRect = new Rectangle(screenWidth*0.63f-(fastWidth+padding*2)/2, screenHeight*0.3f, fastWidth+padding*2, textHeight+padding*2);
		qualityRect = new Rectangle(screenWidth*0.83f-(qualityWidth+padding*2)/2, screenHeight*0.3f, qualityWidth+padding*2, textHeight+padding*2);
		
		// Bottom row of three OFF/ON pairs: music at 17/31%, FPS at 43/57% and vibration at
		// 69/83%. OFF is always left of ON.
		musicOnRect = new Rectangle(screenWidth*0.31f-(onWidth+padding*2)/2, screenHeight*0.15f, onWidth+padding*2, textHeight+padding*2);
		musicOffRect = new Rectangle(screenWidth*0.17f-(offWidth+padding*2)/2, screenHeight*0.15f, offWidth+padding*2, textHeight+padding*2);
		
		fpsOnRect = new Rectangle(screenWidth*0.57f-(onWidth+padding*2)/2, screenHeight*0.15f, onWidth+padding*2, textHeight+padding*2);
		fpsOffRect = new Rectangle(screenWidth*0.43f-(offWidth+padding*2)/2, screenHeight*0.15f, offWidth+padding*2, textHeight+padding*2);
		
		vibrationOnRect = new Rectangle(screenWidth*0.83f-(onWidth+padding*2)/2, screenHeight*0.15f, onWidth+padding*2, textHeight+padding*2);
		vibrationOffRect = new Rectangle(screenWidth*0.69f-(offWidth+padding*2)/2, screenHeight*0.15f, offWidth+padding*2, textHeight+padding*2);

		// An 80×80 back button 40 units from the bottom-left corner, all scaled by uiScale.
		backRect = new Rectangle(40*uiScale, 40*uiScale, 80*uiScale, 80*uiScale);
		
		inputProcessor = new SettingsInputProcessor(this);
	}	

	@Override
	public void render(float delta) {
		update(delta);
		draw(delta);
	}

      /**
       * Does nothing; all state changes come from the input processor, and draw reads the settings
       * directly.
       */
      public void update (float delta) {
      }

      

	/**
	 * Temporarily multiplies the batch's alpha by the given factor, draws, then puts the old alpha
	 * back so later draws keep their own transparency. For example, a batch alpha of 1 and alpha
	 * 0.2 give a draw at 0.2.
	 */
	public void drawScaled(TextureRegion sprite, float x, float y, float width, float height, float alpha) {
	    Color color = batch.getColor();
	    float oldAlpha = color.a;
	    color.a *= alpha;
	    batch.setColor(color);
	    batch.draw(sprite, x, y, width, height);
	    color.a = oldAlpha;
	    batch.setColor(color);
	  }      

      public void draw (float delta) {
      		GL20 gl = Gdx.gl;
                  // Clears to the black set in show; the background below is drawn at 20% alpha
                  // over it, so it shows as a dimmed image.
                  gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                  camera.update();
                  batch.setProjectionMatrix(camera.combined);
                  batch.begin();
                  drawScaled(new TextureRegion(Assets.mainMenuBackground), 0, 0,
                		  screenWidth, screenHeight, 0.2f);
                  // Each section title is drawn 85·uiScale above the y of its button row, so
                  // titles move with their rows.
                  float titleOffset = 85*uiScale;
                  font.draw(batch, languageLabel, screenWidth*0.5f-languageWidth/2, russianRect.y+titleOffset);
                  // In every toggle group the uiSlotGUIWithBackground patch marks the current
                  // choice and rectangleUI marks the others. With LANGUAGE 0 (the English set) the
                  // EN button gets the slot patch.
                  if (SnakeGame.settings.LANGUAGE==0) {
                	  Assets.rectangleUINinePatch.draw(batch, russianRect.x, russianRect.y, russianRect.width, russianRect.height);
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, englishRect.x, englishRect.y, 
                	  		englishRect.width, englishRect.height);
                  }
                  else if (SnakeGame.settings.LANGUAGE==1) {
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, russianRect.x, russianRect.y, 
                	  		russianRect.width, russianRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, englishRect.x, englishRect.y, englishRect.width, englishRect.height);
                  }
                  // font.draw takes the top of the text as y, so y = centreY + textHeight/2 puts
                  // the glyphs in the middle of the button vertically; x subtracts half the label
                  // width from the button centre.
                  font.draw(batch, ruLabel, 
                  		russianRect.x+russianRect.width/2-ruWidth/2, 
                  		russianRect.y+russianRect.height/2+textHeight/2);
                  font.draw(batch, enLabel, 
                  		englishRect.x+englishRect.width/2-enWidth/2, 
                  		englishRect.y+englishRect.height/2+textHeight/2);
                  
                  font.draw(batch, controlTypeLabel, screenWidth*0.5f-controlTypeWidth/2, swipeRect.y+titleOffset);
                  // CONTROL_TYPE 0 marks the joypad button and shows SET CONTROLS under it; 1
                  // marks screen touch and shows the button under touch; 2 marks swipe and shows
                  // no SET CONTROLS button. The labels are drawn afterwards, over whichever
                  // patches were used.
                  if (SnakeGame.settings.CONTROL_TYPE==0) {
                	  Assets.rectangleUINinePatch.draw(batch, swipeRect.x, swipeRect.y, swipeRect.width, swipeRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, touchRect.x, touchRect.y, touchRect.width, touchRect.height);
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, joypadRect.x, joypadRect.y, joypadRect.width, joypadRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, setControlsRect.x, setControlsRect.y, setControlsRect.width, setControlsRect.height);
                	  font.draw(batch, setControlsLabel, setControlsRect.x+setControlsRect.width/2-setControlsWidth/2, 
                			  	setControlsRect.y+setControlsRect.height/2+textHeight/2);
                	  
                  }
                  else if (SnakeGame.settings.CONTROL_TYPE==1) {
                	  Assets.rectangleUINinePatch.draw(batch, swipeRect.x, swipeRect.y, swipeRect.width, swipeRect.height);
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, touchRect.x, touchRect.y, touchRect.width, touchRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, joypadRect.x, joypadRect.y, joypadRect.width, joypadRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, setControlsAltRect.x, setControlsAltRect.y, 
                			  					setControlsAltRect.width, setControlsAltRect.height);
                	  font.draw(batch, setControlsLabel, setControlsAltRect.x+setControlsAltRect.width/2-setControlsWidth/2, 
                			  	setControlsAltRect.y+setControlsAltRect.height/2+textHeight/2);
                  }
                  else if (SnakeGame.settings.CONTROL_TYPE==2) {
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, swipeRect.x, swipeRect.y, swipeRect.width, swipeRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, touchRect.x, touchRect.y, touchRect.width, touchRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, joypadRect.x, joypadRect.y, joypadRect.width, joypadRect.height);
                  }
                  font.draw(batch, swipeLabel, 
                  		swipeRect.x+swipeRect.width/2-swipeWidth/2, 
                  		swipeRect.y+swipeRect.height/2+textHeight/2);
                  font.draw(batch, touchLabel, 
                  		touchRect.x+touchRect.width/2-touchWidth/2, 
                  		touchRect.y+touchRect.height/2+textHeight/2);
                  font.draw(batch, joypadLabel, 
                  		joypadRect.x+joypadRect.width/2-joypadWidth/2, 
                  		joypadRect.y+joypadRect.height/2+textHeight/2);
                  
                  // question-sign buttons next to the control options
                  Assets.rectangleUINinePatch.draw(batch, swipeHelpRect.x, swipeHelpRect.y, 
                  		swipeHelpRect.width, swipeHelpRect.height);
                  // The 26×38 question sign is offset by half its size (13, 19) from the help
                  // button's centre, so it sits centred.
                  batch.draw(Assets.questionSign, swipeHelpRect.x+swipeHelpRect.width/2 -13*uiScale, 
                  		swipeHelpRect.y+swipeHelpRect.height/2 -19*uiScale, 26*uiScale, 38*uiScale);
                  Assets.rectangleUINinePatch.draw(batch, touchHelpRect.x, touchHelpRect.y, 
                  		touchHelpRect.width, touchHelpRect.height);
                  batch.draw(Assets.questionSign, touchHelpRect.x+touchHelpRect.width/2 -13*uiScale, 
                  		touchHelpRect.y+touchHelpRect.height/2 -19*uiScale, 26*uiScale, 38*uiScale);
                  Assets.rectangleUINinePatch.draw(batch, joypadHelpRect.x, joypadHelpRect.y, 
                  		joypadHelpRect.width, joypadHelpRect.height);
                  batch.draw(Assets.questionSign, joypadHelpRect.x+joypadHelpRect.width/2 -13*uiScale, 
                  		joypadHelpRect.y+joypadHelpRect.height/2 -19*uiScale, 26*uiScale, 38*uiScale);
                  
                  font.draw(batch, accelerometerLabel, screenWidth*0.5f-accelerometerWidth/2, sensitivityLeftRect.y+titleOffset);                  
                  batch.draw(Assets.leftArrow, sensitivityLeftRect.x, sensitivityLeftRect.y, 
                		  sensitivityLeftRect.width, sensitivityLeftRect.height);
                  batch.draw(Assets.rightArrow, sensitivityRightRect.x, sensitivityRightRect.y, 
                		  sensitivityRightRect.width, sensitivityRightRect.height);

                  // The sensitivity value changes while the screen is open, so its width is
                  // measured each frame to keep it centred on the screen; its baseline top sits at
                  // 60% of the arrow height.
                  font.draw(batch, String.valueOf(SnakeGame.settings.accelerometerSensitivity), 
                		  screenWidth*0.5f-new GlyphLayout(font, String.valueOf(SnakeGame.settings.accelerometerSensitivity)).width/2, 
                		  sensitivityLeftRect.y+sensitivityLeftRect.height*0.6f);
                  
                  Assets.rectangleUINinePatch.draw(batch, sensitivityHelpRect.x, sensitivityHelpRect.y, 
                  		sensitivityHelpRect.width, sensitivityHelpRect.height);
                  batch.draw(Assets.questionSign, sensitivityHelpRect.x+sensitivityHelpRect.width/2 -13*uiScale, 
                  		sensitivityHelpRect.y+sensitivityHelpRect.height/2 -19*uiScale, 26*uiScale, 38*uiScale);
                  
                  
                  font.draw(batch, resolutionLabel, screenWidth*0.27f-resolutionWidth/2, hdRect.y+titleOffset);                  
                  // DEFINITION_QUALITY 0 marks HD; any other value marks SD. Labels are drawn
                  // inside each branch here, unlike the other groups.
                  if (SnakeGame.settings.DEFINITION_QUALITY==0) {
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, hdRect.x, hdRect.y, hdRect.width, hdRect.height);
                	  font.draw(batch, hdLabel, 
                  		hdRect.x+hdRect.width/2-hdWidth/2, 
                  		hdRect.y+hdRect.height/2+textHeight/2);
                	  Assets.rectangleUINinePatch.draw(batch, sdRect.x, sdRect.y, sdRect.width, sdRect.height);
                	  font.draw(batch, sdLabel, 
                			  sdRect.x+sdRect.width/2-sdWidth/2, 
                    		  sdRect.y+sdRect.height/2+textHeight/2);
                  }
                  else {
                	  Assets.rectangleUINinePatch.draw(batch, hdRect.x, hdRect.y, hdRect.width, hdRect.height);
                	  font.draw(batch, hdLabel, 
                  		hdRect.x+hdRect.width/2-hdWidth/2, 
                  		hdRect.y+hdRect.height/2+textHeight/2);
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, sdRect.x, sdRect.y, sdRect.width, sdRect.height);
                	  font.draw(batch, sdLabel, 
                			  sdRect.x+sdRect.width/2-sdWidth/2, 
                    		  sdRect.y+sdRect.height/2+textHeight/2);
                  }
                  
                  font.draw(batch, smoothingLabel, screenWidth*0.73f-smoothingWidth/2, fastRect.y+titleOffset);                  
                  // FILTERING 0 marks FAST and 1 marks QUALITY; any other value draws neither
                  // patch, but both labels are still drawn below.
                  if (SnakeGame.settings.FILTERING==0) {
                	  Assets.rectangleUINinePatch.draw(batch, qualityRect.x, qualityRect.y, qualityRect.width, qualityRect.height);
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, fastRect.x, fastRect.y, fastRect.width, fastRect.height);
                  }
                  else if (SnakeGame.settings.FILTERING==1) {
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, qualityRect.x, qualityRect.y, qualityRect.width, qualityRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, fastRect.x, fastRect.y, fastRect.width, fastRect.height);
                  }
                  font.draw(batch, fastLabel, 
                    		fastRect.x+fastRect.width/2-fastWidth/2, 
                    		fastRect.y+fastRect.height/2+textHeight/2);
                  font.draw(batch, qualityLabel, 
                  		qualityRect.x+qualityRect.width/2-qualityWidth/2, 
                  		qualityRect.y+qualityRect.height/2+textHeight/2);
                 
                  font.draw(batch, musicLabel, screenWidth*0.24f-musicWidth/2, musicOffRect.y+titleOffset);                  
                  // musicOn marks ON, otherwise OFF; the FPS and vibration pairs below follow the
                  // same pattern with their own flags.
                  if (SnakeGame.settings.musicOn) {
                	  Assets.rectangleUINinePatch.draw(batch, musicOffRect.x, musicOffRect.y, musicOffRect.width, musicOffRect.height);
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, musicOnRect.x, musicOnRect.y, musicOnRect.width, musicOnRect.height);
                  }
                  else {
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, musicOffRect.x, musicOffRect.y, musicOffRect.width, musicOffRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, musicOnRect.x, musicOnRect.y, musicOnRect.width, musicOnRect.height);
                  }
                  font.draw(batch, onLabel, 
                    		musicOnRect.x+musicOnRect.width/2-onWidth/2, 
                    		musicOnRect.y+musicOnRect.height/2+textHeight/2);
                  font.draw(batch, offLabel, 
                    		musicOffRect.x+musicOffRect.width/2-offWidth/2, 
                    		musicOffRect.y+musicOffRect.height/2+textHeight/2);                 
                  
                  font.draw(batch, fpsLabel, screenWidth*0.5f-fpsWidth/2, fpsOnRect.y+titleOffset);                  
                  if (SnakeGame.settings.showFPS) {
                	  Assets.rectangleUINinePatch.draw(batch, fpsOffRect.x, fpsOffRect.y, fpsOffRect.width, fpsOffRect.height);
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, fpsOnRect.x, fpsOnRect.y, fpsOnRect.width, fpsOnRect.height);
                  }
                  else {
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, fpsOffRect.x, fpsOffRect.y, fpsOffRect.width, fpsOffRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, fpsOnRect.x, fpsOnRect.y, fpsOnRect.width, fpsOnRect.height);
                  }
                  font.draw(batch, onLabel, 
                    		fpsOnRect.x+fpsOnRect.width/2-onWidth/2, 
                    		fpsOnRect.y+fpsOnRect.height/2+textHeight/2);
                  font.draw(batch, offLabel, 
                    		fpsOffRect.x+fpsOffRect.width/2-offWidth/2, 
                    		fpsOffRect.y+fpsOffRect.height/2+textHeight/2);
                  
                  
                  font.draw(batch, vibrationLabel, screenWidth*0.76f-vibrationWidth/2, vibrationOnRect.y+titleOffset);                  
                  if (SnakeGame.settings.vibration) {
                	  Assets.rectangleUINinePatch.draw(batch, vibrationOffRect.x, vibrationOffRect.y, vibrationOffRect.width, vibrationOffRect.height);
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, vibrationOnRect.x, vibrationOnRect.y, vibrationOnRect.width, vibrationOnRect.height);
                  }
                  else {
                	  Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, vibrationOffRect.x, vibrationOffRect.y, vibrationOffRect.width, vibrationOffRect.height);
                	  Assets.rectangleUINinePatch.draw(batch, vibrationOnRect.x, vibrationOnRect.y, vibrationOnRect.width, vibrationOnRect.height);
                  }
                  font.draw(batch, onLabel, 
                    		vibrationOnRect.x+vibrationOnRect.width/2-onWidth/2, 
                    		vibrationOnRect.y+vibrationOnRect.height/2+textHeight/2);
                  font.draw(batch, offLabel, 
                    		vibrationOffRect.x+vibrationOffRect.width/2-offWidth/2, 
                    		vibrationOffRect.y+vibrationOffRect.height/2+textHeight/2);
                  
                  

                  // The back button reuses the left arrow, centred by subtracting about half its
                  // 39×44 size.
                  Assets.rectangleUINinePatch.draw(batch, backRect.x, backRect.y, backRect.width, backRect.height);
                  batch.draw(Assets.leftArrow, backRect.x+backRect.width/2-20*uiScale, 
                		  backRect.y+backRect.height/2-22*uiScale, 39*uiScale, 44*uiScale);
                  
                  // draw popups
                  if (popups.size() != 0) {
                        // Only the first popup is drawn; the rest wait their turn. The clock
                        // advances in milliseconds here, so it runs only while a popup is visible.
                        elapsedMillis += delta * 1000;
                        DialogPanel currentPopup = popups.get(0);
                        // An anchored popup draws an animated arrow over anchorBounds, rotated by
                        // angle around the centre of those bounds at scale 1.
                        if (currentPopup.anchored) {
                        	batch.draw(Assets.arrowHintAnimation.getKeyFrame(elapsedMillis, 0), 
                        			currentPopup.anchorBounds.x, currentPopup.anchorBounds.y, 
                        			currentPopup.anchorBounds.width/2, currentPopup.anchorBounds.height/2, 
                        			currentPopup.anchorBounds.width, currentPopup.anchorBounds.height, 1, 1, currentPopup.angle);
                        }
                        // The panel is drawn before its title, icon and buttons so they appear on
                        // top of it.
                        Assets.uiRectangleYellowWithBackgroundNinePatch.draw(batch, currentPopup.bounds.x, currentPopup.bounds.y, currentPopup.bounds.width, currentPopup.bounds.height);
                        // Title and button texts switch to highlightColor and must be set back to
                        // accentColor afterwards, because every other label on the screen is drawn
                        // with whatever color is left set, and show() sets accentColor only once on
                        // entry.
                        font.setColor(Settings.highlightColor);
                        // The title wraps within DialogPanel.panelWidth, is centred, starts
                        // padding in from the panel's left edge, and its top sits margin below the
                        // panel's top.
                        font.draw(batch, currentPopup.title, currentPopup.bounds.x+DialogPanel.padding, 
                                currentPopup.bounds.y+currentPopup.bounds.height-DialogPanel.margin,
                                DialogPanel.panelWidth, Align.center, true);
                        font.setColor(Settings.accentColor);
                        if (currentPopup.icon!=null) {
                              batch.draw(currentPopup.icon, 
                              		currentPopup.iconBounds.x, currentPopup.iconBounds.y, 
                                  	currentPopup.iconBounds.width, currentPopup.iconBounds.height);
                        }
                        // The OK and second buttons are drawn only when flagged; each label starts
                        // padding in from its button's left edge and margin below its top.
                        if (currentPopup.showOkButton) {
                              Assets.uiRectangleYellowNinePatch.draw(batch,
                                          currentPopup.okBounds.x,
                                          currentPopup.okBounds.y,
                                          currentPopup.okBounds.width,
                                          currentPopup.okBounds.height);
                              font.setColor(Settings.highlightColor);
                              font.draw(batch, "OK",
                                          currentPopup.okBounds.x+DialogPanel.padding,
                                          currentPopup.okBounds.y+currentPopup.okBounds.height-DialogPanel.margin);
                              font.setColor(Settings.accentColor);
                        }
                        if (currentPopup.showSecondButton) {
                              Assets.uiRectangleYellowNinePatch.draw(batch,
                                          currentPopup.secondBounds.x,
                                          currentPopup.secondBounds.y,
                                          currentPopup.secondBounds.width,
                                          currentPopup.secondBounds.height);
                              font.setColor(Settings.highlightColor);
                              font.draw(batch, currentPopup.secondLabel,
                                          currentPopup.secondBounds.x+DialogPanel.padding,
                                          currentPopup.secondBounds.y+currentPopup.secondBounds.height-DialogPanel.margin);
                              font.setColor(Settings.accentColor);
                        }
                  }                                    
                  batch.end();
		  gl.glDisable(GL20.GL_BLEND);
      }

      @Override
      public void resize (int width, int height) {
    	// Fits the virtual screen into the window while keeping its shape. A window wider than the
    	// settings' aspect ratio is scaled by height and centred with side bars; a taller one is
    	// scaled by width with bars at top and bottom.
    	float aspectRatio = (float) width / (float) height;
  		float scale = 1f;
  		Vector2 crop = new Vector2(0f, 0f);

  		if(aspectRatio > SnakeGame.settings.getAspectRatio())
  		{
  			// For example, with an 800×480 virtual screen, a settings ratio of 800/480 ≈ 1.667 and
  			// a 1920×1080 window (ratio ≈ 1.778): scale = 1080/480 = 2.25, the drawn width is
  			// 1800, and crop.x = (1920 − 1800)/2 = 60.
  			scale = (float) height / screenHeight;
  			crop.x = (width - screenWidth * scale) / 2f;
  		}
  		else if(aspectRatio < SnakeGame.settings.getAspectRatio())
  		{
  			scale = (float) width / screenWidth;
  			crop.y = (height - screenHeight * scale) / 2f;
  		}
  		else
  		{
  			scale = (float) width / screenWidth;
  		}
  		
  		float w = screenWidth * scale;
  		float h = screenHeight * scale;
  		viewportRect = new Rectangle(crop.x, crop.y, w, h);
  		camera.update();
  		// The viewport is cast to whole pixels; the camera still spans the virtual size, so
  		// drawing coordinates are unchanged and only the on-window area shrinks to the letterbox.
  		Gdx.gl.glViewport((int) viewportRect.x, (int) viewportRect.y, (int) viewportRect.width, (int) viewportRect.height);
  		
      }
      
      @Override
      public void pause () {
      }

      @Override
      public void resume () {
      }

      @Override
      public void show () {
    	  // Every time the screen is entered, it rereads the scale, rebuilds the camera and the
    	  // whole layout, and registers the input processor. A change to language or screen size
    	  // made elsewhere therefore takes effect here.
    	  Gdx.gl.glClearColor(0, 0, 0, 1); 
    	  updateScale();
    	  camera = new OrthographicCamera(screenWidth, screenHeight);
    	  camera.position.set(screenWidth / 2f, screenHeight / 2f, 0f);
    	  camera.update();
    	  batch.setProjectionMatrix(camera.combined);
    	  Gdx.input.setInputProcessor(inputProcessor);
    	  // Catching the back key delivers it to the input processor instead of letting the
    	  // platform close the app.
    	  Gdx.input.setCatchBackKey(true);	
    	  // Sets the default text colour once; draw returns to this colour after every highlighted
    	  // popup text.
    	  font.setColor(Settings.accentColor);
          // Must follow updateScale, because it lays out rectangles from the new sizes; it also
          // creates the processor that the call above registered.
          loadStrings();
          
          ((SnakeGame)game).actions.showAds(false);
          // Drops any popups left from an earlier visit so the screen opens with none.
          popups.clear();
          MainMenuScreen.updateMusic();
      }
      


      @Override
      public void hide () {
      }

      public void dispose() {
            
      }

	/**
	 * Copies the scale and virtual screen size from the settings; callers must run it before
	 * building the camera or the layout, both of which read these fields.
	 */
	public void updateScale() {
		uiScale = SnakeGame.settings.getScale();
		screenWidth = SnakeGame.settings.getScreenWidth();
		screenHeight = SnakeGame.settings.getScreenHeight();
	}
}
