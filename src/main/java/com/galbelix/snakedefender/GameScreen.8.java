package com.galbelix.snakedefender;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;

/**
 * Draws the in-game inventory and node-upgrade panels and the end-of-level summary, and applies
 * the level rewards.
 */
public class GameScreen implements com.badlogic.gdx.k
{    
	

	// GAME PROPERTIES
	public float scale;
	public int tileSize;
	public float screenWidth, screenHeight;
	private boolean finished;
	float stateTime;
	
	c_2 parentGame;
	com.badlogic.gdx.graphics.h camera;
	Vector3 touchPoint;
	Vector3 lastTouchPoint;
	
	
	// watches
	long startTime = System.currentTimeMillis();
	
		
	
	// RENDERERS
	GameRenderer hintRenderer;
	com.badlogic.gdx.graphics.g2d.f batch2;
	BitmapFont font;
				
	
	// INVENTORY SLOTS
	Rectangle equipArea = new Rectangle(); 
	Rectangle bottomArea = new Rectangle();	
	Rectangle centerPanel = new Rectangle();
	Rectangle moduleRarityArea;
	Rectangle continueButton;
	
	Module selectedModule;
	int selectedNodeIndex;
	/**
	 * Passed to drawPulse, whose pulse repeats every 1400 frames, and offset per slot for the
	 * module glow animations.
	 */
	int animationFrame;
	boolean slotOneSelected;
	boolean slotTwoSelected;
	
	boolean nodeSelected = false;
	boolean dragged = false;
	
	Rectangle inventoryPrevArea = new Rectangle();
	Rectangle bottomButtonRect = new Rectangle();
	/**
	 * Counts rows of two modules, not pages of six: page 1 shows inventory indices 2 to 7.
	 */
	int inventoryPage = 0;
	
	
	boolean actionAvailable = false;	
	boolean canShoot = false;
	boolean canBomb = false;
	boolean canUpgradeDefense = false;
	boolean canUpgradeHead = false;
	
	
	// NODE AREAS
	Rectangle pauseArea;
	Rectangle energeticNodeArea;
	Rectangle fabricNodeArea;
	Rectangle exitArea;
	Rectangle closeButton;
	Rectangle addSnakeRect;
	
	Rectangle frameRect;
	Rectangle panelRect;
	Rectangle boxRect;
	Rectangle zoneRect;
	
	Rectangle dragArea = new Rectangle();
	Rectangle secondButtonArea = new Rectangle();
	/**
	 * With the default 0, the result buttons are exactly the size of their labels.
	 */
	float labelPadding = 0.0f;
	
	
	World world;
	
	
	private ArrayList floatingTexts = new ArrayList();

	public void drawPanel()
	{	
		drawLayout();
				
		// Previous sits at the top edge of bottomArea and next at the bottom edge. The previous
		// arrow is the same texture turned 180 degrees about its centre.
		inventoryPrevArea = new Rectangle(bottomArea.x,bottomArea.y+bottomArea.height-40*scale,159*scale,40*scale);
		bottomButtonRect = new Rectangle(bottomArea.x,bottomArea.y,159*scale,40*scale);
		
		// inventory prev button
		batch2.a(Assets.inventoryArrow, inventoryPrevArea.x,inventoryPrevArea.y+inventoryPrevArea.height/2-22*scale/2,159*scale/2,22*scale/2,159*scale,22*scale,1,1,180);	// inventory prev button
	
		
		// inventory next button
		batch2.a(Assets.inventoryArrow, bottomButtonRect.x,bottomButtonRect.y+bottomButtonRect.height/2-22*scale/2,159*scale,22*scale);	// inventory next button
			
		
		
		// Draw inventory slots
		for (int i = 0; i < 6; i++)
		{
			// Six slots in two columns and three rows on an 80*scale pitch. A 76*scale slot leaves
			// a 4*scale gap. Example: i = 3 gives column 1, row 1.
			Assets.panelPatch.a(batch2, bottomArea.x + (i % 2) *80*scale,bottomArea.y+bottomArea.height-120*scale-(i/2)*80*scale,76*scale, 76*scale);
		}                			
	
		
		
				
		
		
		// draw scroll bar
		if (world.snake.inventoryModuleArray.size() > 6)
		{
				float areaY = bottomArea.y+bottomArea.height-300*scale;
				float areaHeight = 280*scale;
				
				Assets.scrollTrack.a(batch2, bottomArea.x+158*scale,areaY,16*scale,areaHeight);
				int arrayLength = world.snake.inventoryModuleArray.size();		
				// rows = (arrayLength+1)/2 with integer division, so the thumb is 3/rows of the
				// track, three visible rows out of all rows. Example: 9 modules give 5 rows and a
				// thumb of 3/5 * 280*scale = 168*scale. This runs only above 6 modules, so rows is
				// at least 4 and the divisor is never zero.
				float barHeight = (1.0f - ((((arrayLength+1)/2) - 3.0f) / ((arrayLength+1)/2))) * areaHeight;
				// Each step of inventoryPage moves the thumb down one row's share of the track.
				// Example: with 5 rows, page 1 moves it by 280*scale/5 = 56*scale.
				Assets.scrollThumb.a(batch2, bottomArea.x+158*scale,areaY+areaHeight-barHeight -1.0f / ((arrayLength+1)/2) * inventoryPage  * areaHeight,16*scale,barHeight);	// scroll	
		}
		
		
		
		
		// PAINT INVENTORY MODULES AT ANIMATION FRAME
		for (int i = 0; i < world.snake.inventoryModuleArray.size(); i++)
		{
			if (i < world.snake.inventoryModuleArray.size())
			{
				Module itemToDraw = (Module)world.snake.inventoryModuleArray.get(i);
					
						
				// draw inventory module Texture
				TextureRegion currentGlowingFrame = null;
								
				if (selectedModule != null)
				{		
						// The equip window is drawn only for a plain selection: no drag, no node
						// selected and no pending action.
						if (selectedModule == itemToDraw && !dragged && !nodeSelected)
						{							
							if (!actionAvailable && !canBomb && !canShoot && !canUpgradeHead && !canUpgradeDefense)
							{							
									// Visible window: indices from inventoryPage*2 up to, but not
									// including, inventoryPage*2 + 6.
									if (i >= inventoryPage*2 && i < (inventoryPage*2)+6)
									{
										Assets.selectionGlow.a(batch2, itemToDraw.rectangle.x-1, itemToDraw.rectangle.y-1, itemToDraw.rectangle.width+2,  itemToDraw.rectangle.height+2);	// selected module glow
									}
									
									
									Assets.panelPatch.a(batch2, centerPanel.x, centerPanel.y, centerPanel.width, centerPanel.height);	// center area of equip window
									
									// Rarity types 100, 101 and 102 share the apple animation and
									// get no rarity frame.
									if (selectedModule.rarityType != 100 && selectedModule.rarityType != 101 && selectedModule.rarityType != 102)	// draw rarity frame area of equip window
									{
										Assets.panelPatch.a(batch2, moduleRarityArea.x, moduleRarityArea.y, moduleRarityArea.width,  moduleRarityArea.height);
									}							
				
								
									Assets.panelPatch.a(batch2, equipArea.x, equipArea.y, equipArea.width, equipArea.height);  // equips area				
							}	
						}		
				}

						
				if (i >= inventoryPage*2 && i < (inventoryPage*2)+6)
				{

											
					if (itemToDraw.rarityType == 0)
					{
						// Adding i*200 puts each slot at a different point of the glow animation,
						// so neighbours don't pulse together.
						currentGlowingFrame = Assets.commonModuleAnimation.a(animationFrame + i*200,0);
					}							
					else if (itemToDraw.rarityType == 1)
					{
						currentGlowingFrame = Assets.rareModuleAnimation.a(animationFrame + i*200,0);
					}
					else if (itemToDraw.rarityType == 2)
					{
						currentGlowingFrame = Assets.epicModuleAnimation.a(animationFrame + i*200,0);
					}	
					else if (itemToDraw.rarityType == 100 || itemToDraw.rarityType == 101 || itemToDraw.rarityType == 102)
					{
						currentGlowingFrame = Assets.appleModuleAnimation.a(animationFrame + i*200,0);
					}
					
					// Module rectangles are rewritten only for visible items. Hidden items keep
					// the position from when they were last shown.
					itemToDraw.rectangle.x = bottomArea.x+(80*(i%2)+2)*scale;
					// The row is counted from the first visible row, (i - inventoryPage*2)/2. The
					// -2 and +2 inset the 72*scale module inside its 76*scale slot.
					itemToDraw.rectangle.y = bottomArea.y+bottomArea.height-120*scale-(80*((i-inventoryPage*2)/2)-2)*scale;
					itemToDraw.rectangle.width = 72*scale;
					itemToDraw.rectangle.height = 72*scale;
					
					batch2.a(currentGlowingFrame, itemToDraw.rectangle.x, itemToDraw.rectangle.y, itemToDraw.rectangle.width, itemToDraw.rectangle.height);
				}						

							
			}
		}
		
	
				
		
		
		// highlight adding button
		if (dragged)
		{
			// The pulse is sized from the first snake node, so SnakeArray must not be empty while
			// dragging.
			float snekWidth = ((NodeOfSnake)world.snake.SnakeArray.get(0)).rectangle.width;
			drawPulse(addSnakeRect.x + (addSnakeRect.width - snekWidth)/2,addSnakeRect.y + (addSnakeRect.height - snekWidth)/2,snekWidth,snekWidth,animationFrame);
			
			Assets.panelPatch.a(batch2, centerPanel.x, centerPanel.y, centerPanel.width, centerPanel.height);	// center area of equip window				
		
			// draw buy button if player has enough points
			if (world.getScore() >= world.snake.getAddNodeCost())
			{
				// The buy button appears only when the score covers the cost of adding a node.
				batch2.a(Assets.buyIcon, closeButton.x+closeButton.width/2-54*scale/2, closeButton.y+closeButton.height/2-50*scale/2, 52*scale, 53*scale);	
				Assets.buttonPatch.a(batch2, closeButton.x, closeButton.y, closeButton.width, closeButton.height);	// close equip area button			
			}	
			
		}
		
		
		
		if (nodeSelected)
		{
			// selectedNodeIndex must be a valid index into SnakeArray whenever nodeSelected is
			// set.
			drawPulse(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).rectangle.x,((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).rectangle.y,((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).rectangle.width,((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).rectangle.height, animationFrame);
			
			
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
			{
				batch2.a(Assets.energeticNodeAnimation.a(animationFrame, 0), energeticNodeArea.x, energeticNodeArea.y, energeticNodeArea.width/2, energeticNodeArea.height/2, energeticNodeArea.width, energeticNodeArea.height, 1, 1, -90);	// energetic node area
				
				// A type 1 node offers the three other node types at their first price, index 0.
				if (world.getScore() >= (Integer)NodeOfSnake.energeticNodePrices.get(0))
				{
					// The buy icon offsets scale with screenWidth, not with scale.
					batch2.a(Assets.buyIcon, energeticNodeArea.x + screenWidth * 0.010f, energeticNodeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}
			
			
				batch2.a(Assets.pauseNodeAnimation.a(animationFrame, 0), pauseArea.x, pauseArea.y, pauseArea.width/2, pauseArea.height/2, pauseArea.width, pauseArea.height, 1, 1, -90);	// pause node area
				
				if (world.getScore() >= (Integer)NodeOfSnake.pauseNodePrices.get(0))
				{
					batch2.a(Assets.buyIcon, pauseArea.x + screenWidth * 0.010f, pauseArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}
				
				
				batch2.a(Assets.fabricNodeAnimation.a(animationFrame, 0), fabricNodeArea.x, fabricNodeArea.y, fabricNodeArea.width/2, fabricNodeArea.height/2, fabricNodeArea.width, fabricNodeArea.height, 1, 1, -90);	// fabric node area
				batch2.a(Assets.fabricNodeOverlay.a(0.0f,0), fabricNodeArea.x, fabricNodeArea.y, fabricNodeArea.width/2, fabricNodeArea.height/2, fabricNodeArea.width, fabricNodeArea.height, 1, 1, -90);	// fabric node area				
				
				if (world.getScore() >= (Integer)NodeOfSnake.fabricNodePrices.get(0))
				{
					batch2.a(Assets.buyIcon, fabricNodeArea.x + screenWidth * 0.010f, fabricNodeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}

				
			}	
			
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 3 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level != 6)
			{
				batch2.a(Assets.pauseNodeAnimation.a(animationFrame, 0), pauseArea.x, pauseArea.y, pauseArea.width/2, pauseArea.height/2, pauseArea.width, pauseArea.height, 1, 1, -90);	// pause node area
				
				// Prices are indexed by the current level, which is the price of the next level.
				// Level 6 is excluded, so the pause, fabric and energetic lists are read only up
				// to index 5.
				if (world.getScore() >= (Integer)NodeOfSnake.pauseNodePrices.get(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level))
				{
					batch2.a(Assets.buyIcon, pauseArea.x + screenWidth * 0.010f, pauseArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}

			}
			
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 4 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level != 6)
			{				
				batch2.a(Assets.fabricNodeAnimation.a(animationFrame, 0), fabricNodeArea.x, fabricNodeArea.y, fabricNodeArea.width/2, fabricNodeArea.height/2, fabricNodeArea.width, fabricNodeArea.height, 1, 1, -90);	// fabric node area
				batch2.a(Assets.fabricNodeOverlay.a(0.0f,0), fabricNodeArea.x, fabricNodeArea.y, fabricNodeArea.width/2, fabricNodeArea.height/2, fabricNodeArea.width, fabricNodeArea.height, 1, 1, -90);	// fabric node area				
				
				if (world.getScore() >= (Integer)NodeOfSnake.fabricNodePrices.get(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level))
				{
					batch2.a(Assets.buyIcon, fabricNodeArea.x + screenWidth * 0.010f, fabricNodeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}

			}
						
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 2 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level != 6)
			{
				batch2.a(Assets.energeticNodeAnimation.a(animationFrame, 0), energeticNodeArea.x, energeticNodeArea.y, energeticNodeArea.width/2, energeticNodeArea.height/2, energeticNodeArea.width, energeticNodeArea.height, 1, 1, -90);	// energetic node area
				
				if (world.getScore() >= (Integer)NodeOfSnake.energeticNodePrices.get(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level))
				{
					batch2.a(Assets.buyIcon, energeticNodeArea.x + screenWidth * 0.010f, energeticNodeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}

			}
			
			
			
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 0 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level != 6)
			{
				batch2.a(Assets.exitNodeAnimation.a(animationFrame, 0), exitArea.x, exitArea.y, exitArea.width/2, exitArea.height/2, exitArea.width, exitArea.height, 1, 1, -90);	// exit node area
				
				// Exit prices are indexed one lower than the other types, by level - 1.
				if (world.getScore() >= (Integer)NodeOfSnake.exitNodePrices.get(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level-1))
				{
					batch2.a(Assets.buyIcon, exitArea.x + screenWidth * 0.010f, exitArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}

			}
			
						
			// draw continue button
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 2 || ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 4 || ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 3 || (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 0 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level > 1))
			{

				int neededScore = 0;
				// sum the prices of the node's levels
				for (int i = 0; i < ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level; i++)
				{
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 0)
					{
						if (i == 0)
						{
							i++;
						}
						neededScore += (Integer)NodeOfSnake.exitNodePrices.get(i-1);
					}					
					
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 2)
					{
						neededScore += (Integer)NodeOfSnake.energeticNodePrices.get(i);
					}
					
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 3)
					{
						neededScore += (Integer)NodeOfSnake.pauseNodePrices.get(i);
					}
										
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 4)
					{
						neededScore += (Integer)NodeOfSnake.fabricNodePrices.get(i);
					}						
				}
				
				// Shown for energetic, pause and fabric nodes at any level, and for exit nodes
				// only above level 1.
				Assets.panelPatch.a(batch2, continueButton.x, continueButton.y, continueButton.width, continueButton.height);
			}
			
			// draw rarity frame area
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
			{						
				// Only the last node, and only past index 3, gets the rarity frame.
				if (selectedNodeIndex == world.snake.SnakeArray.size()-1 && selectedNodeIndex > 3)
				{
					Assets.panelPatch.a(batch2, moduleRarityArea.x, moduleRarityArea.y, moduleRarityArea.width, moduleRarityArea.height);
				}
			}		
		}
		
		
		else if (!nodeSelected && !dragged && selectedModule == null && !slotOneSelected && !slotTwoSelected)
		{

		}
		
		
		
		// draw center equip area
		if (nodeSelected)
		{ 
			Assets.panelPatch.a(batch2, centerPanel.x, centerPanel.y, centerPanel.width, centerPanel.height);
			
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
			{
				
				
			}
				
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 2 || canUpgradeDefense)
			{
				// draw highlighted fields		
				if (actionAvailable)
				{
					drawPulse(energeticNodeArea.x,energeticNodeArea.y,energeticNodeArea.width,energeticNodeArea.height,animationFrame);							
				}
				
				
				int sumCount;
							
							
				// check and draw button if player has enough money to make action
				sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level;
				
				
			
				if (actionAvailable)
				{
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
					{
						sumCount = 1;
					}
					else
					{
						sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level + 1;	// level
					}
				}

				
				if (actionAvailable && world.getScore() >= (Integer)NodeOfSnake.energeticNodePrices.get(sumCount - 1))
				{
					batch2.a(Assets.buyIcon, closeButton.x+closeButton.width/2-54*scale/2, closeButton.y+closeButton.height/2-50*scale/2, 52*scale, 53*scale);	
					Assets.buttonPatch.a(batch2, closeButton.x, closeButton.y, closeButton.width, closeButton.height);	// close equip area button
				}
			}
			
								
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 4 || canUpgradeHead)
			{
				// draw highlighted fields		
				if (actionAvailable)
				{
					drawPulse(fabricNodeArea.x,fabricNodeArea.y,fabricNodeArea.width,fabricNodeArea.height,animationFrame);							
				}
				
				
				// Same price indexing as the energetic block, against fabricNodePrices.
				int sumCount;
							
							
				// check and draw button if player has enough money to make action
				sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level;
				
								
				if (actionAvailable)
				{
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
					{
						sumCount = 1;
					}
					else
					{
						sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level + 1;	// level
					}
				}

				
				if (actionAvailable && world.getScore() >= (Integer)NodeOfSnake.fabricNodePrices.get(sumCount - 1))
				{
					batch2.a(Assets.buyIcon, closeButton.x+closeButton.width/2-54*scale/2, closeButton.y+closeButton.height/2-50*scale/2, 52*scale, 53*scale);	
					Assets.buttonPatch.a(batch2, closeButton.x, closeButton.y, closeButton.width, closeButton.height);	// close equip area button
				}				
			}
			
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 3 || canBomb)
			{
				// draw highlighted fields		
				if (actionAvailable)
				{
					drawPulse(pauseArea.x,pauseArea.y,pauseArea.width,pauseArea.height,animationFrame);							
				}
				
				
				// Same price indexing as the energetic block, against pauseNodePrices.
				int sumCount;
							
							
				// check and draw button if player has enough money to make action
				sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level;
				
								
				if (actionAvailable)
				{
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
					{
						sumCount = 1;
					}
					else
					{
						sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level + 1;	// level
					}
				}

				
				if (actionAvailable && world.getScore() >= (Integer)NodeOfSnake.pauseNodePrices.get(sumCount - 1))
				{
					batch2.a(Assets.buyIcon, closeButton.x+closeButton.width/2-54*scale/2, closeButton.y+closeButton.height/2-50*scale/2, 52*scale, 53*scale);	
					Assets.buttonPatch.a(batch2, closeButton.x, closeButton.y, closeButton.width, closeButton.height);	// close equip area button
				}				
			}
			
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 0 || canShoot)
			{
				// draw highlighted fields		
				if (actionAvailable)
				{
					drawPulse(exitArea.x,exitArea.y,exitArea.width,exitArea.height,animationFrame);							
				}
				
				
				int sumCount;
							
							
				// check and draw button if player has enough money to make action
				sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level;
				
								
				if (actionAvailable)
				{
					sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level + 1;	// level				
				}
	
				
				// sumCount - 2 equals level - 1, the same exit price index used above. Example:
				// level 3 reads exitNodePrices index 2.
				if (actionAvailable && world.getScore() >= (Integer)NodeOfSnake.exitNodePrices.get(sumCount - 2))
				{
					batch2.a(Assets.buyIcon, closeButton.x+closeButton.width/2-54*scale/2, closeButton.y+closeButton.height/2-50*scale/2, 52*scale, 53*scale);	
					Assets.buttonPatch.a(batch2, closeButton.x, closeButton.y, closeButton.width, closeButton.height);	// close equip area button
				}
			}
		}
	}
	

	/**
	 * Draws two highlight bars below and above the given box. They drift outward and back as
	 * pulseFrame advances.
	 */
	public void drawPulse(float x,float y,float width, float height, long pulseFrame)
	{
		// Rises linearly from 0 to 0.055 over each 700 frames. Example: frame 350 gives 0.0275.
		double pulseFactor = 0.055 * ((pulseFrame % 700) / 700.0);
		
		// In the second half of every 1400-frame cycle the ramp is mirrored, so the bars move back
		// in. Example: frame 1050 gives 0.055 - 0.0275 = 0.0275.
		if (pulseFrame % (2 * 700) > 700)
		{
			pulseFactor = 0.055 - pulseFactor;
		}
		
		
		// The bottom bar is turned 180 degrees and moves down from y by
		// height*(0.015+pulseFactor). The top bar moves up from 0.895 of the height.
		batch2.a(Assets.pulseHighlight, x,(float)(y - (height * (0.015 + pulseFactor))), width/2,12 * scale/2,width, 17*scale, 1, 1, 180);	// bottom highlight
		batch2.a(Assets.pulseHighlight, x,(float)(y + (height * (0.895 + pulseFactor))) ,width, 17*scale);	// top highlight			
	}
	
	
	private String labelText8 = null;
	private String lineKeyA = null;
	private String branchZeroLabel = null;
	private String lineKeyC = null;
	private String alertIcon = null;
	private String commonRarityName = null;
	private String epicRarityName = null;
	private String levelAbbrev = null;
	private String bigAppleHint = null;
	private String mercuryHintText = null;


	private String doubleTapHint = null;
	private String planetNameText = null;
	private String collectedLabel = null;
	private String scoreWord = null;
	private String experienceLabel = null;
	private String secondButtonText = null;
	private String firstButtonText = null;
	
	/**
	 * Shows the level-cleared overlay with the reward summary and two buttons. Button texts are
	 * queued in floatingTexts rather than drawn here.
	 */
	private void showSafeMessage()
	{ 
		// Dims the whole field, FIELD_WIDTH by FIELD_HEIGHT tiles, at 60% opacity.
		drawWithAlpha(Assets.darkOverlay, 0,0,tileSize*World.FIELD_WIDTH,tileSize*World.FIELD_HEIGHT,0.6f);
		
		if (!Game.settings.ClassicGameMode)
		{		
			// These placeholder rectangles are replaced below, once the label sizes are measured.
			secondButtonArea = new Rectangle(screenWidth*0.25f,screenHeight*0.25f,scale*100,scale*100);
			dragArea = new Rectangle(screenWidth*0.55f,screenHeight*0.25f,scale*100,scale*100);
		}
		
		
		if (!Game.settings.ClassicGameMode)
		{			
			String text = null;

			if (Game.settings.LANGUAGE == 0)
			{
				text = "is safe now";
			}
			else if (Game.settings.LANGUAGE == 1)
			{
				text = "теперь в безопасности";
			}

			
			// Centred horizontally at 80% of the screen height.
			font.a(batch2, planetNameText + " " + text, screenWidth*0.5f - font.a(planetNameText + " " + text).a/2, screenHeight*0.8f);
			
			// write collected items
			addRewardLabels();

			
			// draw first button panel and text
			dragArea.x = screenWidth*0.7f - (font.a(firstButtonText).a/2 + labelPadding);
			// Both buttons share one baseline at 24% of the height. The first is centred at 70% of
			// the width, the second at 30%.
			dragArea.y = screenHeight*0.24f;
			dragArea.width = font.a(firstButtonText).a+labelPadding*2;
			dragArea.height = font.a(firstButtonText).b+labelPadding*2;
			Assets.panelPatch.a(batch2, dragArea.x,  dragArea.y, dragArea.width, dragArea.height);
			
			// The label is anchored inside the panel, labelPadding in from its left and top edges.
			floatingTexts.add(new TextItem(firstButtonText, dragArea.x+labelPadding, dragArea.y+dragArea.height-labelPadding));
		
			
			// draw second button panel and text
			secondButtonArea.x = screenWidth*0.3f - (font.a(secondButtonText).a/2 + labelPadding);
			secondButtonArea.y = screenHeight*0.24f;
			secondButtonArea.width = font.a(secondButtonText).a+labelPadding*2;
			secondButtonArea.height = font.a(secondButtonText).b+labelPadding*2;
			Assets.panelPatch.a(batch2, secondButtonArea.x,  secondButtonArea.y, secondButtonArea.width, secondButtonArea.height);
			
			floatingTexts.add(new TextItem(secondButtonText, secondButtonArea.x+labelPadding, secondButtonArea.y+secondButtonArea.height-labelPadding));	
		}
	}
	
	
	/**
	 * Each call adds the experience and the modules again, so it must run once per finished level.
	 */
	private void applyResults()
	{
		// add experience from the score the player received
		Game.settings.setExperience(Game.settings.getExperience() + (int)((world.smallApplesScore+world.bigApplesScore+world.scoreForKilling) * 0.2f));
		Game.settings.commander = world.commander;
		
				
		// add modules the player received
		for (Module module : (ArrayList<Module>)world.currentLevelModulesArray)
		{
			// Modules are appended without any duplicate check.
			Game.settings.snake.inventoryModuleArray.add(module);
		}
				
		Game.loadAllSaves();

		
		// Set only after the rewards have been applied.
		finished = true;			
	}
	
	private void addRewardLabels()
	{
		floatingTexts.add(new TextItem(collectedLabel,screenWidth*0.32f, screenHeight*0.7f));
		floatingTexts.add(new TextItem("- " + scoreWord + " " + (world.smallApplesScore+world.bigApplesScore+world.scoreForKilling),screenWidth*0.35f, screenHeight*0.63f));
		floatingTexts.add(new TextItem("- " + experienceLabel + " " + (world.experienceForKilling),screenWidth*0.35f, screenHeight*0.55f));			
		
		// collect modules amount
		int epicModules = 0; 
		int rareModules = 0;
		int commonModules = 0;
		
		for (Module module : (ArrayList<Module>)world.currentLevelModulesArray)
		{							
			// Only rarities 0, 1 and 2 are counted. Apple types 100 to 102 and any other value are
			// left out of the totals.
			if (module.rarityType == 0)
			{
				commonModules++;
			}
			else if (module.rarityType == 1)
			{
				rareModules++;
			}
			else if (module.rarityType == 2)
			{
				epicModules++;
			}						
		}
		
		// Each rarity icon is drawn 72*scale square, and its count is placed to the right of it.
		batch2.a(Assets.commonModuleAnimation.a(animationFrame + 0*200,0), screenWidth*0.35f, screenHeight*0.392f, scale*72, scale*72);
		floatingTexts.add(new TextItem("- " + commonModules, screenWidth*0.415f, screenHeight*0.46f));
		
		batch2.a(Assets.rareModuleAnimation.a(animationFrame + 1*200,0), screenWidth*0.46f, screenHeight*0.392f, scale*72, scale*72);
		floatingTexts.add(new TextItem("- " + rareModules, screenWidth*0.525f, screenHeight*0.46f));
		
		batch2.a(Assets.epicModuleAnimation.a(animationFrame + 1*200,0), screenWidth*0.57f, screenHeight*0.392f, scale*72, scale*72);
		floatingTexts.add(new TextItem("- " + epicModules, screenWidth*0.635f, screenHeight*0.46f));
	}
	

}
