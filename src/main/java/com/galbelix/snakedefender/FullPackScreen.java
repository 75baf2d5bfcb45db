/*
 * Runs the in-app shop screen, which offers a full pack, ad removal, risk-free death and three
 * gold modules, and keeps every snake's gold modules in step with what the player owns. The
 * constructor and show() build the camera and call layoutElements(), which computes the button
 * rectangles and picks strings by language. Each render() frame draws the boxes, queues text into
 * labels and flushes it with drawLabels(), then overlays owned items. syncModule() adds or strips
 * the shared static gold Module instances according to hasInAppItem(), and pendingModule lets a
 * purchase be requested half a second after show().
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

public class FullPackScreen implements Screen{

	/**
	 * Derived from scale in layoutElements: padding is 16*scale and iconSize equals scale, so
	 * every offset grows with the display scale.
	 */
	float padding, iconSize;

	/**
	 * Letterboxed area in window pixels computed by resize(); it feeds both glViewport and touch
	 * unprojection.
	 */
	Rectangle viewport;

	/**
	 * Chooses where exitScreen() returns to: the game screen when true, the main menu otherwise.
	 */
	public boolean fromGame;
	
	/**
	 * Milliseconds since construction, used as the animation clock for the gold module icons.
	 */
	int animationTime;
	/**
	 * Must be true together with Gdx.input.isTouched() before render() highlights a box under the
	 * finger.
	 */
	boolean isTouched;

	String fullPackTitle, disableAdsTitle, riskFreeTitle, goldModuleTitle;
	String riskFreeDescription, goldModuleDescription;
	
	Rectangle fullPackBounds, disableAdsBounds, riskFreeBounds;
	Rectangle goldModuleOneBounds, goldModuleTwoBounds, goldModuleThreeBounds;
	Rectangle backButtonBounds;
	String buyLabel, priceText, purchasedLabel;
	
	/**
	 * Per-frame text queue: render() appends TextItems and drawLabels() draws and removes them, so
	 * the list is empty again after each flush.
	 */
	ArrayList<TextItem> labels = new ArrayList<TextItem>();

	/**
	 * messageTimer counts seconds since show() reset it and gates the pendingModule purchase
	 * request.
	 */
	private float scale, messageTimer;
	
	Game game;

	SpriteBatch batch;
	
	BitmapFont font;
	
	/**
	 * Shared instances: syncModule adds these same objects to every snake that should hold them,
	 * identified by rarity types 100, 101 and 102.
	 */
	public static Module goldModuleOne = new Module(0, 0, 100, 0);
	public static Module goldModuleTwo = new Module(0, 0, 101, 0);
	public static Module goldModuleThree = new Module(0, 0, 102, 0);

	OrthographicCamera camera;
    Vector3 touchPoint;
    
    FullPackInputProcessor inputHandler;

	/**
	 * In-app item to request once messageTimer reaches 0.5 seconds; -1 means nothing is pending.
	 */
	public int pendingModule = -1;
    
	/**
	 * Shares the game's SpriteBatch rather than creating one, so the projection set here also
	 * applies to whatever else draws with that batch.
	 */
	public FullPackScreen(Game game){
		this.game = game;

		camera = new OrthographicCamera(SnakeGame.settings.getScreenWidth(), SnakeGame.settings.getScreenHeight());
		camera.position.set(SnakeGame.settings.getScreenWidth()/2, SnakeGame.settings.getScreenHeight()/2, 0);
		
		touchPoint = new Vector3();
		
		batch = ((SnakeGame)game).batch;
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		font = SnakeGame.arialFont;
		
		scale = SnakeGame.settings.getScale();
		
		SnakeGame.gameScreen.loadTexts();

		layoutElements();
	}

	/**
	 * Makes one snake's holdings match ownership of one gold module item; owning item 1 counts as
	 * owning every gold module. Example: with only item 1 owned and goldModuleTwo already in slot
	 * two, a call with item 5 finds it and adds nothing, while a call with item 4 appends
	 * goldModuleOne to the inventory.
	 */
	public void syncModule(Snake snake, int inAppItem){
		// in-app items 4, 5 and 6 are the gold modules with rarity types 100, 101 and 102
		int rarityType = -1;
		if(inAppItem == 4) rarityType = 100;
		else if(inAppItem == 5) rarityType = 101;
		else if(inAppItem == 6) rarityType = 102;

		// Any item other than 4, 5 or 6 leaves the snake untouched.
		if(rarityType == -1) return;
		
		// Owned path: search the inventory, then each of the three slots, so a module that is
		// equipped is not also given as a duplicate.
		if(SnakeGame.settings.hasInAppItem(inAppItem) || SnakeGame.settings.hasInAppItem(1)){
			boolean moduleFound = false;
			for(int i = 0; i < snake.inventoryModuleArray.size(); i++){
				if(snake.inventoryModuleArray.get(i).rarityType == rarityType){
					moduleFound = true;
					break;
				}
			}
			
			if(!moduleFound){
				if(snake.moduleSlotOne != null && snake.moduleSlotOne.rarityType == rarityType) moduleFound = true;
			}
			
			if(!moduleFound){
				if(snake.moduleSlotTwo != null && snake.moduleSlotTwo.rarityType == rarityType) moduleFound = true;
			}
			
			if(!moduleFound){
				if(snake.moduleSlotThree != null && snake.moduleSlotThree.rarityType == rarityType) moduleFound = true;
			}
			
			// Only one copy is ever added per call, and only when no module of that rarity was
			// found anywhere.
			if(moduleFound == false){
				if(rarityType == 100){
					snake.inventoryModuleArray.add(goldModuleOne);
					System.out.println("added goldmodule 1");
				}
				else if(rarityType == 101){
					snake.inventoryModuleArray.add(goldModuleTwo);
					System.out.println("added goldmodule 2");	
				}
				else if(rarityType == 102){
					snake.inventoryModuleArray.add(goldModuleThree);
					System.out.println("added goldmodule 3");
				}
			}
		}
		else{
			// Not-owned path: every module of this rarity is removed, including any duplicates,
			// using the iterator's remove so the list is not modified behind the loop.
			if(!SnakeGame.settings.hasInAppItem(inAppItem) && !SnakeGame.settings.hasInAppItem(1)){
				ListIterator<Module> iterator = snake.inventoryModuleArray.listIterator();
				while(iterator.hasNext()){
					Module module = iterator.next();
					if(module.rarityType == rarityType){
						iterator.remove();
					}
				}
				if(snake.moduleSlotOne != null && snake.moduleSlotOne.rarityType == rarityType) snake.moduleSlotOne = null;
				if(snake.moduleSlotTwo != null && snake.moduleSlotTwo.rarityType == rarityType) snake.moduleSlotTwo = null;
				if(snake.moduleSlotThree != null && snake.moduleSlotThree.rarityType == rarityType) snake.moduleSlotThree = null;
			}
		}
	}
	
	/**
	 * Checks all three gold items for the two snakes in settings, then for the normal, hardcore
	 * and current game worlds' snakes only when those worlds and snakes exist.
	 */
	public void syncAllSnakes(){
		syncModule(SnakeGame.settings.snake, 4);
		syncModule(SnakeGame.settings.snake, 5);
		syncModule(SnakeGame.settings.snake, 6);
		syncModule(SnakeGame.settings.snakeHardcore, 4);
		syncModule(SnakeGame.settings.snakeHardcore, 5);
		syncModule(SnakeGame.settings.snakeHardcore, 6);

		if(Settings.normalWorld != null && Settings.normalWorld.snake != null){
			syncModule(Settings.normalWorld.snake, 4);
			syncModule(Settings.normalWorld.snake, 5);
			syncModule(Settings.normalWorld.snake, 6);
		}
		if(Settings.hardcoreWorld != null && Settings.hardcoreWorld.snake != null){
			syncModule(Settings.hardcoreWorld.snake, 4);
			syncModule(Settings.hardcoreWorld.snake, 5);
			syncModule(Settings.hardcoreWorld.snake, 6);
		}
		if(SnakeGame.gameScreen.world != null && SnakeGame.gameScreen.world.snake != null){
			syncModule(SnakeGame.gameScreen.world.snake, 4);
			syncModule(SnakeGame.gameScreen.world.snake, 5);
			syncModule(SnakeGame.gameScreen.world.snake, 6);
		}
		System.out.println("checked all gold modules");
	}

	/**
	 * Settings are saved before the transition so module changes made by syncing are persisted
	 * whichever screen comes next.
	 */
	public void exitScreen(){
		SnakeGame.saveSettings();
		if(fromGame) ((SnakeGame) game).transition(this, SnakeGame.gameScreen);
		else ((SnakeGame) game).transition(this, SnakeGame.mainMenuScreen);
	}

	/**
	 * Recomputes all rectangles in layout units and rebuilds the input processor; it is called
	 * from the constructor and from every show().
	 */
	public void layoutElements(){
		iconSize = scale;
		
		padding = 16f*scale;

		// Worked example with scale 1 and a 1280x720 layout: padding is 16, shopButtonSize is
		// (720-64)/3 = 218.67, and each column is 1280/2 - 16 = 624 wide.
		float shopButtonSize = (SnakeGame.settings.getScreenHeight()-padding*4)/3;
		// Full pack sits at the top of the left column: height 218.67*1.15 = 251.47, y = 720 - (16
		// + 251.47) = 452.53.
		fullPackBounds = new Rectangle(padding/2, SnakeGame.settings.getScreenHeight()-(padding+shopButtonSize*1.15f), SnakeGame.settings.getScreenWidth()/2-padding*2/2, shopButtonSize*1.15f);
		// Ad removal fills the gap between the risk-free box and the full pack: y = 32 + 328 =
		// 360, height = 452.53 - (48 + 328) = 76.53 in the example.
		disableAdsBounds = new Rectangle(padding/2, 2*padding+1.5f*shopButtonSize, SnakeGame.settings.getScreenWidth()/2-padding*2/2, fullPackBounds.y-(3*padding+1.5f*shopButtonSize));
		// Risk-free box starts at 16 + 0.4*218.67 = 103.47, leaving room below for the back
		// button.
		riskFreeBounds = new Rectangle(padding/2, padding+shopButtonSize*0.4f, SnakeGame.settings.getScreenWidth()/2-padding*2/2, shopButtonSize*1.1f);
		
		// Gold buttons are 20*scale shorter than shop buttons, giving 198.67 in the example.
		float goldModuleButtonSize = (SnakeGame.settings.getScreenHeight()-padding*4)/3-20*scale;
		
		// The right column starts at half width plus half a padding; gold module one's top edge
		// sits one padding below the screen top (y = 505.33 in the example).
		goldModuleOneBounds = new Rectangle(SnakeGame.settings.getScreenWidth()/2 + padding/2, SnakeGame.settings.getScreenHeight()-padding-goldModuleButtonSize, SnakeGame.settings.getScreenWidth()/2-padding*2/2, goldModuleButtonSize);
		// Gold module two sits one padding below the first: y = 720 - 32 - 397.33 = 290.67.
		goldModuleTwoBounds = new Rectangle(SnakeGame.settings.getScreenWidth()/2 + padding/2, SnakeGame.settings.getScreenHeight()-padding*2-goldModuleButtonSize*2, SnakeGame.settings.getScreenWidth()/2-padding*2/2, goldModuleButtonSize);
		// The third box shares the risk-free box's bottom and stretches up to one padding below
		// the second: height = 290.67 - (87.47 + 32) = 171.2.
		goldModuleThreeBounds = new Rectangle(SnakeGame.settings.getScreenWidth()/2 + padding/2, padding+shopButtonSize*0.4f, SnakeGame.settings.getScreenWidth()/2-padding*2/2, goldModuleTwoBounds.y-(shopButtonSize*0.4f+padding*2));
		
		priceText = "<price>";
		
		// LANGUAGE 0 and 1 select the two string sets; for any other value the title strings keep
		// whatever they held before.
		if(SnakeGame.settings.LANGUAGE == 0){
			fullPackTitle = "Full pack";
			riskFreeTitle = "Risk-free death";
			disableAdsTitle = "Disable Ads";
			goldModuleTitle = "Gold module";
			buyLabel = "Get";
			goldModuleDescription = "*Gold modules appear in Normal and Hardcore mode. Don`t dissapear even if you die in Hardcore mode";
			riskFreeDescription = "If you die - you won`t loose collected experience, modules and 20% of score in current level.\n*Works only in Normal mode (not Hardcore)";
			purchasedLabel = "PURCHASED";
		}
		else if(SnakeGame.settings.LANGUAGE == 1){
			fullPackTitle = "Все сразу";
			riskFreeTitle = "Безопасное поражение";
			disableAdsTitle = "Отключить рекламу";
			goldModuleTitle = "Золотой модуль";
			buyLabel = "Купить";
			goldModuleDescription = "*Золотые модули появятся в Обычном и Хардкорном режиме. Не исчезают даже в случае смерти на Хардкоре";
			riskFreeDescription = "В случае смерти вы не потеряете набранный за уровень, опыт, модули, 20% очков.\n*Работает только в Обычном режиме (не Хардкор)";
			purchasedLabel = "КУПЛЕНО";
		}
		
		// Square back button, 80*scale on a side, in the bottom-left corner.
		backButtonBounds =  new Rectangle(padding/2, padding, 80*scale, 80*scale);
		
		// Handler is bound to this screen instance, so a relayout replaces it with a fresh one.
		inputHandler = new FullPackInputProcessor(this);
	}

	/**
	 * Multiplies the batch's current alpha by the given factor for one draw, then puts the
	 * previous alpha back so later draws are unaffected; 0.2 makes the background a faint
	 * backdrop.
	 */
	public void drawFaded(TextureRegion region, float x, float y, float width, float height, float alpha){
		Color tmp = batch.getColor();
		float oldAlpha = tmp.a;
		tmp.a *= alpha;
		batch.setColor(tmp);
		batch.draw(region, x, y, width, height);
		tmp.a = oldAlpha;
		batch.setColor(tmp);
	}
	
	@Override
	public void render(float delta) {
		// clear the color buffer
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);

		// Converts seconds to milliseconds; the compound assignment narrows to int, so each
		// frame's fractional milliseconds are dropped.
		animationTime += delta*1000;
		
		batch.begin();
		
		//background
		drawFaded(new TextureRegion(Assets.mainMenuBackground), 0, 0, SnakeGame.settings.getScreenWidth(), SnakeGame.settings.getScreenHeight(), 0.2f);
		
		//selector
		NinePatch uiSlotSelectedFull = Assets.rectangleUINinePatch;
		NinePatch uiSlotSelectedRiskFree = Assets.rectangleUINinePatch;
		NinePatch uiSlotSelectedDisableAds = Assets.rectangleUINinePatch;
		NinePatch uiSlotSelectedGoldOne = Assets.rectangleUINinePatch;
		NinePatch uiSlotSelectedGoldTwo = Assets.rectangleUINinePatch;
		NinePatch uiSlotSelectedGoldThree = Assets.rectangleUINinePatch;

		// Every box starts with the plain nine-patch and switches to the filled slot patch when
		// the first pointer is inside it; overlapping rectangles would all light up.
		if(Gdx.input.isTouched() && isTouched) {
			Vector3 touchPoint = new Vector3(Gdx.input.getX(0), Gdx.input.getY(0), 0);
			// viewport is assigned only in resize. The touch point is unprojected through the
			// same letterboxed area so it matches the layout coordinates.
			camera.unproject(touchPoint, viewport.x, viewport.y, viewport.width, viewport.height);
			if(Collisions.containsPoint(fullPackBounds, new Vector2(touchPoint.x, touchPoint.y))) uiSlotSelectedFull = Assets.uiSlotGUIWithBackgroundNinePatch;
			if(Collisions.containsPoint(disableAdsBounds, new Vector2(touchPoint.x, touchPoint.y))) uiSlotSelectedDisableAds = Assets.uiSlotGUIWithBackgroundNinePatch;
			if(Collisions.containsPoint(riskFreeBounds, new Vector2(touchPoint.x, touchPoint.y))) uiSlotSelectedRiskFree = Assets.uiSlotGUIWithBackgroundNinePatch;
			if(Collisions.containsPoint(goldModuleOneBounds, new Vector2(touchPoint.x, touchPoint.y))) uiSlotSelectedGoldOne = Assets.uiSlotGUIWithBackgroundNinePatch;
			if(Collisions.containsPoint(goldModuleTwoBounds, new Vector2(touchPoint.x, touchPoint.y))) uiSlotSelectedGoldTwo = Assets.uiSlotGUIWithBackgroundNinePatch;
			if(Collisions.containsPoint(goldModuleThreeBounds, new Vector2(touchPoint.x, touchPoint.y))) uiSlotSelectedGoldThree = Assets.uiSlotGUIWithBackgroundNinePatch;
		}
		uiSlotSelectedFull.draw(batch, fullPackBounds.x, fullPackBounds.y, fullPackBounds.width, fullPackBounds.height);
		
		// A local copy is extended with the price so the translated title field stays unchanged
		// between frames.
		String fullPackTitleCpy = fullPackTitle;
		if(Settings.buyAllAtOncePrice != null) fullPackTitleCpy += " - " + Settings.buyAllAtOncePrice;
		// Titles are centred by subtracting half the measured text width from the box centre and
		// placed one padding below the box top.
		labels.add(new TextItem(fullPackTitleCpy, fullPackBounds.x+fullPackBounds.width/2-new GlyphLayout(font, fullPackTitleCpy).width/2, fullPackBounds.y+fullPackBounds.height - padding));
		String fullPackDescription = "- " + goldModuleTitle + " 1" + "\n" + "- " + goldModuleTitle + " 2" + "\n" + "- " + goldModuleTitle + " 3" + "\n" + "- " + disableAdsTitle + "\n" + "- " + riskFreeTitle + "\n";
		// The item list starts below the title by two paddings plus the height of one capital
		// letter and wraps within the box minus a padding on each side.
		labels.add(new TextItem(fullPackDescription, fullPackBounds.x + padding, fullPackBounds.y + fullPackBounds.height - padding*2 - new GlyphLayout(font, "A").height, fullPackBounds.width - padding*2, Align.left));
		
		// Discount star is anchored to the right edge of the full pack box, about 8% of the box
		// height above its bottom.
		Rectangle starDiscountBounds = new Rectangle(fullPackBounds.x + fullPackBounds.width - padding - 199f*scale, fullPackBounds.y + fullPackBounds.height*0.08f, 194f*scale, 189f*scale);
		batch.draw(Assets.starDiscount, starDiscountBounds.x, starDiscountBounds.y, starDiscountBounds.width, starDiscountBounds.height);
		labels.add(new TextItem("-40%", starDiscountBounds.x + starDiscountBounds.width*0.34f, starDiscountBounds.y + starDiscountBounds.height*0.54f));
		// Colours the "-40%" label just queued, a near-pure yellow, by reaching the last list
		// entry.
		labels.get(labels.size()-1).color = new Color(249f/255f, 250f/255f, 2f/255f, 1.0f);
		
		uiSlotSelectedDisableAds.draw(batch, disableAdsBounds.x, disableAdsBounds.y, disableAdsBounds.width, disableAdsBounds.height);
		
		String disableAdsTitleCpy = disableAdsTitle;
		if(Settings.noAdsPrice != null)  disableAdsTitleCpy += " - " + Settings.noAdsPrice;
		// Vertically centred: half the height of "A" is added to the box middle because text is
		// drawn downward from its y.
		labels.add(new TextItem(disableAdsTitleCpy, disableAdsBounds.x + disableAdsBounds.width/2-new GlyphLayout(font, disableAdsTitleCpy).width/2, disableAdsBounds.y+disableAdsBounds.height/2 + new GlyphLayout(font, "A").height/2));
		
		uiSlotSelectedRiskFree.draw(batch, riskFreeBounds.x, riskFreeBounds.y, riskFreeBounds.width, riskFreeBounds.height);

		String riskFreeTitleCpy = riskFreeTitle;
		if(Settings.saveCollectedPrice != null)  riskFreeTitleCpy += " - " + Settings.saveCollectedPrice;
		labels.add(new TextItem(riskFreeTitleCpy, riskFreeBounds.x + riskFreeBounds.width/2-new GlyphLayout(font, riskFreeTitleCpy).width/2, riskFreeBounds.y+riskFreeBounds.height-padding));
		labels.add(new TextItem(riskFreeDescription, riskFreeBounds.x + padding, riskFreeBounds.y+riskFreeBounds.height-padding*2 - new GlyphLayout(font, "A").height, riskFreeBounds.width-padding*2, Align.left));

		uiSlotSelectedGoldOne.draw(batch, goldModuleOneBounds.x, goldModuleOneBounds.y, goldModuleOneBounds.width, goldModuleOneBounds.height);
		String goldModuleOneTitle = goldModuleTitle + " 1";
		if(Settings.goldModule1Price != null) goldModuleOneTitle += " - " + Settings.goldModule1Price;
		labels.add(new TextItem(goldModuleOneTitle, goldModuleOneBounds.x+goldModuleOneBounds.width/2-new GlyphLayout(font, goldModuleOneTitle).width/2, goldModuleOneBounds.y+goldModuleOneBounds.height-padding));
		// The extra 200 and 400 added to the time in the next icons put the three animations out
		// of phase; each icon is 72*iconSize square, centred vertically in its box.
		batch.draw(Assets.goldModuleAnimation.getKeyFrame(animationTime+0, 0), goldModuleOneBounds.x + padding, goldModuleOneBounds.y+goldModuleOneBounds.height/2 - 36f*iconSize, 72f*iconSize, 72f*iconSize);

		uiSlotSelectedGoldTwo.draw(batch, goldModuleTwoBounds.x, goldModuleTwoBounds.y, goldModuleTwoBounds.width, goldModuleTwoBounds.height);
		String goldModuleTwoTitle = goldModuleTitle + " 2";
		if(Settings.goldModule2Price != null) goldModuleTwoTitle += " - " + Settings.goldModule2Price;
		labels.add(new TextItem(goldModuleTwoTitle, goldModuleTwoBounds.x+goldModuleTwoBounds.width/2-new GlyphLayout(font, goldModuleTwoTitle).width/2, goldModuleTwoBounds.y+goldModuleTwoBounds.height-padding));
		batch.draw(Assets.goldModuleAnimation.getKeyFrame(animationTime+200, 0), goldModuleTwoBounds.x + padding, goldModuleTwoBounds.y+goldModuleTwoBounds.height/2 - 36f*iconSize, 72f*iconSize, 72f*iconSize);

		uiSlotSelectedGoldThree.draw(batch, goldModuleThreeBounds.x, goldModuleThreeBounds.y, goldModuleThreeBounds.width, goldModuleThreeBounds.height);
		String goldModuleThreeTitle = goldModuleTitle + " 3";
		if(Settings.goldModule3Price != null) goldModuleThreeTitle += " - " + Settings.goldModule3Price;
		labels.add(new TextItem(goldModuleThreeTitle, goldModuleThreeBounds.x+goldModuleThreeBounds.width/2-new GlyphLayout(font, goldModuleThreeTitle).width/2, goldModuleThreeBounds.y+goldModuleThreeBounds.height-padding));
		batch.draw(Assets.goldModuleAnimation.getKeyFrame(animationTime+400, 0), goldModuleThreeBounds.x + padding, goldModuleThreeBounds.y+goldModuleThreeBounds.height/2 - 36f*iconSize, 72f*iconSize, 72f*iconSize);

		int index = 1;
		
		// Lists the module's properties one per line via describeProperty, in the map's iteration
		// order; keys must be Integer and values Float or the casts throw.
		Iterator it = goldModuleOne.propertiesMap.entrySet().iterator();
	    StringBuilder sb = new StringBuilder();
	    while(it.hasNext()){
	    	Map.Entry pairs = (Map.Entry)it.next();
	    	int key = (Integer) pairs.getKey();
	    	float value = (Float) pairs.getValue();
	    	String propAsString = SnakeGame.gameScreen.describeProperty(key, value);
	    	sb.append(propAsString + "\n");
	    	index++;
	    }
		
		// Property text starts right of the icon (two paddings plus the icon width) and wraps to
		// the box width less three paddings and the icon.
		labels.add(new TextItem(sb.toString(), goldModuleOneBounds.x + padding*2 + 72f*iconSize, goldModuleOneBounds.y + goldModuleOneBounds.height - padding*2 - new GlyphLayout(font, "A").height, goldModuleOneBounds.width - padding*3 - 72f*iconSize, Align.left));
		
		labels.get(labels.size()-1).color = Color.GREEN;
		
		it = goldModuleTwo.propertiesMap.entrySet().iterator();
	    sb = new StringBuilder();
	    index = 1;
	    while(it.hasNext()){
	    	Map.Entry pairs = (Map.Entry)it.next();
	    	int key = (Integer) pairs.getKey();
	    	float value = (Float) pairs.getValue();
	    	String propAsString = SnakeGame.gameScreen.describeProperty(key, value);
	    	sb.append(propAsString + "\n");
	    	index++;
	    }
		
		labels.add(new TextItem(sb.toString(), goldModuleTwoBounds.x + padding*2 + 72f*iconSize, goldModuleTwoBounds.y + goldModuleTwoBounds.height - padding*2 - new GlyphLayout(font, "A").height, goldModuleTwoBounds.width - padding*3 - 72f*iconSize, Align.left));
		labels.get(labels.size()-1).color = Color.GREEN;
		
		it = goldModuleThree.propertiesMap.entrySet().iterator();
	    sb = new StringBuilder();
	    index = 1;
	    while(it.hasNext()){
	    	Map.Entry pairs = (Map.Entry)it.next();
	    	int key = (Integer) pairs.getKey();
	    	float value = (Float) pairs.getValue();
	    	String propAsString = SnakeGame.gameScreen.describeProperty(key, value);
	    	sb.append(propAsString + "\n");
	    	index++;
	    }
		
		labels.add(new TextItem(sb.toString(), goldModuleThreeBounds.x + padding*2 + 72f*iconSize, goldModuleThreeBounds.y + goldModuleThreeBounds.height - padding*2 - new GlyphLayout(font, "A").height, goldModuleThreeBounds.width - padding*3 - 72f*iconSize, Align.left));
		labels.get(labels.size()-1).color = Color.GREEN;
		
		// The footnote starts 14 paddings left of the third gold box, so it extends into the left
		// column, and hangs one padding below the box.
		labels.add(new TextItem(goldModuleDescription, goldModuleThreeBounds.x-padding*14, goldModuleThreeBounds.y-padding, goldModuleThreeBounds.width+padding*14, Align.left));
		
		//back button
		Assets.rectangleUINinePatch.draw(batch, backButtonBounds.x, backButtonBounds.y, backButtonBounds.width, backButtonBounds.height);
		// Arrow of 39x44 scaled units offset to sit roughly centred in the back button.
		batch.draw(Assets.leftArrow, backButtonBounds.x+backButtonBounds.width/2 - 20*scale, backButtonBounds.y+backButtonBounds.height/2 - 22*scale, 39f*scale, 44f*scale);
		
		// First flush draws all normal text before the owned overlays, so the dark overlays cover
		// it.
		drawLabels();
		
		//black areas
		Color blackColor = new Color(0.0f, 0.0f, 0.0f, 0.85f);
		
		// Owned items get an 85% opaque black panel inset by 5*scale on each side plus a centred
		// purchased label; owning item 1 covers all six boxes.
		if(SnakeGame.settings.hasInAppItem(1)){
			WorldRenderer.drawTinted(batch, Assets.whiteTextureNinePatch, fullPackBounds.x+5*scale, fullPackBounds.y+5*scale, fullPackBounds.width-10*scale, fullPackBounds.height-10*scale, blackColor);
			labels.add(new TextItem(purchasedLabel, fullPackBounds.x + fullPackBounds.width/2-new GlyphLayout(font, purchasedLabel).width/2, fullPackBounds.y + fullPackBounds.height/2 + new GlyphLayout(font, purchasedLabel).height/2));
		}
		if(SnakeGame.settings.hasInAppItem(2) || SnakeGame.settings.hasInAppItem(1)){
			WorldRenderer.drawTinted(batch, Assets.whiteTextureNinePatch, disableAdsBounds.x+5*scale, disableAdsBounds.y+5*scale, disableAdsBounds.width-10*scale, disableAdsBounds.height-10*scale, blackColor);
			labels.add(new TextItem(purchasedLabel, disableAdsBounds.x + disableAdsBounds.width/2-new GlyphLayout(font, purchasedLabel).width/2, disableAdsBounds.y + disableAdsBounds.height/2 + new GlyphLayout(font, purchasedLabel).height/2));
		}
		if(SnakeGame.settings.hasInAppItem(3) || SnakeGame.settings.hasInAppItem(1)){
			WorldRenderer.drawTinted(batch, Assets.whiteTextureNinePatch, riskFreeBounds.x+5*scale, riskFreeBounds.y+5*scale, riskFreeBounds.width-10*scale, riskFreeBounds.height-10*scale, blackColor);
			labels.add(new TextItem(purchasedLabel, riskFreeBounds.x + riskFreeBounds.width/2-new GlyphLayout(font, purchasedLabel).width/2, riskFreeBounds.y + riskFreeBounds.height/2 + new GlyphLayout(font, purchasedLabel).height/2));
		}
		if(SnakeGame.settings.hasInAppItem(4) || SnakeGame.settings.hasInAppItem(1)){
			WorldRenderer.drawTinted(batch, Assets.whiteTextureNinePatch, goldModuleOneBounds.x+5*scale, goldModuleOneBounds.y+5*scale, goldModuleOneBounds.width-10*scale, goldModuleOneBounds.height-10*scale, blackColor);
			labels.add(new TextItem(purchasedLabel, goldModuleOneBounds.x + goldModuleOneBounds.width/2-new GlyphLayout(font, purchasedLabel).width/2, goldModuleOneBounds.y + goldModuleOneBounds.height/2 + new GlyphLayout(font, purchasedLabel).height/2));
		}
		if(SnakeGame.settings.hasInAppItem(5) || SnakeGame.settings.hasInAppItem(1)){
			WorldRenderer.drawTinted(batch, Assets.whiteTextureNinePatch, goldModuleTwoBounds.x+5*scale, goldModuleTwoBounds.y+5*scale, goldModuleTwoBounds.width-10*scale, goldModuleTwoBounds.height-10*scale, blackColor);
			labels.add(new TextItem(purchasedLabel, goldModuleTwoBounds.x + goldModuleTwoBounds.width/2-new GlyphLayout(font, purchasedLabel).width/2, goldModuleTwoBounds.y + goldModuleTwoBounds.height/2 + new GlyphLayout(font, purchasedLabel).height/2));
		}
		if(SnakeGame.settings.hasInAppItem(6) || SnakeGame.settings.hasInAppItem(1)){
			WorldRenderer.drawTinted(batch, Assets.whiteTextureNinePatch, goldModuleThreeBounds.x+5*scale, goldModuleThreeBounds.y+5*scale, goldModuleThreeBounds.width-10*scale, goldModuleThreeBounds.height-10*scale, blackColor);
			labels.add(new TextItem(purchasedLabel, goldModuleThreeBounds.x + goldModuleThreeBounds.width/2-new GlyphLayout(font, purchasedLabel).width/2, goldModuleThreeBounds.y + goldModuleThreeBounds.height/2 + new GlyphLayout(font, purchasedLabel).height/2));
		}
		
		// Second flush draws only the purchased labels, on top of the overlays.
		drawLabels();
		
		batch.end();
		
		// Counted after drawing; show() resets it, so the delay is measured from each time the
		// screen appears.
		messageTimer += delta;
		// a pending purchase is requested once the screen has been shown for half a second
		if(pendingModule != -1){
			if(messageTimer >= 0.5f){
				// An already owned item is not bought again, and pendingModule is cleared in both
				// cases so the request runs at most once.
				if(SnakeGame.settings.hasInAppItem(pendingModule) == false){
					SnakeGame.actions.buyItem(pendingModule);
				}
				pendingModule = -1;
			}
		}
	}

	/**
	 * Same property listing as in render(), usable without a screen; an empty map yields an empty
	 * string and each line ends in a newline.
	 */
	public static String describeModule(Module module) {
        Iterator it = module.propertiesMap.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        while(it.hasNext()){
        	Map.Entry pairs = (Map.Entry)it.next();
        	int key = (Integer) pairs.getKey();
        	float value = (Float) pairs.getValue();
        	String propAsString = SnakeGame.gameScreen.describeProperty(key, value);
        	sb.append(propAsString + "\n");
        }
        
        return sb.toString();
    }
	
	/**
	 * Draws queued labels in insertion order and removes each one, leaving the queue empty for the
	 * next flush.
	 */
	public void drawLabels(){
		ListIterator<TextItem> it = labels.listIterator();
		while(it.hasNext()){
			TextItem textLabel = it.next();
			// Colour and scale are changed only when a label differs from the defaults and are
			// reset right after, so the shared font returns to accent colour and scale 1 for other
			// screens.
			if(textLabel.color != Settings.accentColor) font.setColor(textLabel.color);
			if(textLabel.scale != 1.0f) font.getData().setScale(textLabel.scale);
			if(textLabel.wrapped) font.draw(batch, textLabel.text, textLabel.position.x, textLabel.position.y, textLabel.lineWidth, textLabel.alignment, true);
			else font.draw(batch, textLabel.text, textLabel.position.x, textLabel.position.y);
			if(textLabel.scale != 1.0f) font.getData().setScale(1.0f);
			if(textLabel.color != Settings.accentColor) font.setColor(Settings.accentColor);
			it.remove();
		}
	}

	@Override
	public void resize(int width, int height) {
		// Fits the fixed layout into the window while keeping its aspect ratio, scaling by the
		// limiting side and centring the leftover as bars.
		float deviceRatio = (float)width/(float)height;
	    Vector2 viewportOffset = new Vector2(0,0);
	    float viewportScale = 1f;
	    // Wider window: height limits. Example with a 1280x720 layout, an aspect ratio of 1.78 and
	    // a 2000x1000 window: scale 1000/720 = 1.389 and offset x = (2000 - 1777.8)/2 = 111.1.
	    if (deviceRatio > SnakeGame.settings.getAspectRatio()){
	        viewportScale = (float)height / SnakeGame.settings.getScreenHeight();
	        viewportOffset.x = ((float)width - SnakeGame.settings.getScreenWidth()*viewportScale)/2f; // centered
	    }
	    else if (deviceRatio < SnakeGame.settings.getAspectRatio()){
	        viewportScale = (float)width / SnakeGame.settings.getScreenWidth();
	        viewportOffset.y = ((float)height - SnakeGame.settings.getScreenHeight()*viewportScale)/2f; // centered
	    }
	    else {
	        // Equal ratios fill the window with no offset.
	        viewportScale = (float)width / SnakeGame.settings.getScreenWidth();
	    }

	    float viewportWidth = SnakeGame.settings.getScreenWidth()*viewportScale;
	    float viewportHeight = SnakeGame.settings.getScreenHeight()*viewportScale;
	    
	    viewport = new Rectangle(viewportOffset.x, viewportOffset.y, viewportWidth, viewportHeight);
		camera.update();
		// Drawing is confined to the letterboxed area, and the casts truncate fractional pixels.
		Gdx.gl.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);
	}

	@Override
	public void show() {
		// Black clear colour shows in the bars outside the viewport.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		float gameWidth = SnakeGame.settings.getScreenWidth();
		float gameHeight = SnakeGame.settings.getScreenHeight();
		// A fresh camera is built on each show so the projection matches the current layout size.
		camera = new OrthographicCamera(gameWidth, gameHeight);
		camera.position.set(gameWidth/2, gameHeight/2, 0);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		
		// Back key is caught so the system back action reaches the handler instead of closing the
		// app.
		Gdx.input.setInputProcessor(inputHandler);
		Gdx.input.setCatchBackKey(true);
		
		font = SnakeGame.arialFont;
		font.setColor(Settings.accentColor);
		
		scale = SnakeGame.settings.getScale();
		
		SnakeGame.gameScreen.loadTexts();
		
		layoutElements();
		
		// Ads are hidden while the shop is open.
		SnakeGame.actions.showAds(false);
		
		MainMenuScreen.updateMusic();
		
		// Restarts the half-second delay used for pendingModule.
		messageTimer = 0.0f;
	}

	@Override
	public void pause() {
		
	}
	
	public void dispose(){
		
	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
	}
}
