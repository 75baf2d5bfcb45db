/*
 * Draws one frame of the snake game world with a libGDX SpriteBatch: two tiled star layers, a
 * cached grid, apples, the snake, bombs, enemies, missiles, explosions and a heads-up bar with
 * health, shield and drill timers. updateScale must run first to set unitScale (screen units per
 * field cell) and heightScale. buildGridCache must run after it, because the grid is baked into
 * the SpriteCache at that scale. draw() must be called while the batch is begun, since
 * renderBackgroundCache ends and restarts it, and it paints back to front so later calls cover
 * earlier ones. Most helpers change the batch colour briefly for alpha or tint and put it back
 * before returning.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;

public class WorldRenderer
{
    /**
     * Shared tint colours: the drawing code maps enemy levels 1, 2 and 3 to lightBlue, lime and
     * red, uses blue for the shield and drill bars, and uses red as the starting colour of the
     * damage pulse. libGDX Color fields are public and writable, so a change to any of these
     * objects affects every later draw that uses it.
     */
    public static final com.badlogic.gdx.graphics.Color lightBlue = new com.badlogic.gdx.graphics.Color(97f/255, 190f/255, 1, 1);
    public static final com.badlogic.gdx.graphics.Color lime = new com.badlogic.gdx.graphics.Color(166f/255, 1, 69f/255, 1);
    public static final com.badlogic.gdx.graphics.Color red = new com.badlogic.gdx.graphics.Color(1, 5f/255, 5f/255, 1);
    public static final com.badlogic.gdx.graphics.Color aqua = new com.badlogic.gdx.graphics.Color(99f/255, 250f/255, 254f/255, 1);
    public static final com.badlogic.gdx.graphics.Color blue = new com.badlogic.gdx.graphics.Color(0, 0, 1, 1);
    public static final com.badlogic.gdx.graphics.Color green = new com.badlogic.gdx.graphics.Color(0, 251f/255, 56f/255, 1);
    /**
     * Within this class game is read only by the constructor, which casts it to SnakeGame to fetch
     * the font; any other Game subtype makes that cast throw ClassCastException.
     */
    public Game game;
    World world;

    /**
     * Shared batch supplied by the caller. batch.draw needs it begun, and renderBackgroundCache
     * ends and restarts it mid-frame.
     */
    com.badlogic.gdx.graphics.g2d.SpriteBatch batch;

    /**
     * Holds only the grid built by buildGridCache; that method clears it first, so any other cache
     * stored in it is lost on rebuild.
     */
    com.badlogic.gdx.graphics.g2d.SpriteCache spriteCache;

    /**
     * Scratch rectangles in screen units, reused by drawBackground for the overlap test of each
     * star tile so the tile loops allocate no Rectangle.
     */
    Rectangle visibleArea = new Rectangle ();
    Rectangle tileArea = new Rectangle ();

    /**
     * Half of the playfield width in screen units; the HUD frame and bars are sized from it.
     * updateScale recomputes it with the current tile size, so the value set here is replaced on
     * the first updateScale call.
     */
    public float halfWidth = SnakeGame.settings.getTileSize()*world.FIELD_WIDTH / 2;

    BitmapFont font;

    /**
     * Screen units per field cell, copied from settings by updateScale. It stays 0 until then, so
     * anything drawn before the first updateScale call collapses to zero size at the origin.
     */
    public float unitScale;
    /**
     * Multiplier for fixed pixel sizes in the HUD, such as bar heights, margins and marker sizes,
     * copied from settings by updateScale. Example: with heightScale 2 the 24-pixel energy bar is
     * drawn 48 units tall.
     */
    public float heightScale;
    /**
     * gridCacheId holds the value returned when the grid cache is built and is only set in
     * buildGridCache.
     */
    private int gridCacheId;
    /**
     * Stores the shared batch, sprite cache and world and takes the font from the game. unitScale
     * and heightScale are not set here, so updateScale and then buildGridCache must run before the
     * first draw.
     */
    public WorldRenderer (com.badlogic.gdx.graphics.g2d.SpriteBatch batch, com.badlogic.gdx.graphics.g2d.SpriteCache spriteCache, World world, Game game)
    {
        this.game = game;
        this.world = world;

        this.batch = batch;

        this.spriteCache = spriteCache;

        this.font = ((SnakeGame)(game)).arialFont;

    }

    /**
     * Reads tile size and scale from settings and derives halfWidth. Example: tile size 40 with
     * FIELD_WIDTH 20 gives unitScale 40 and halfWidth 400. Run buildGridCache again after a tile
     * size change, because the cached grid keeps the coordinates it was built with.
     */
    public void updateScale()
    {
        unitScale = SnakeGame.settings.getTileSize();
        heightScale = SnakeGame.settings.getScale();
        halfWidth = unitScale*world.FIELD_WIDTH/2;
    }

    /**
     * Star tiles and grid are painted first, then everything in drawGameFrame on top of them.
     */
    public void draw()
    {
        drawBackgroundLayers();
        drawGameFrame();
    }

    /**
     * Draws two scrolling star layers, backgroundStars and then backgroundMovingStars, each from
     * its own grid of tiles 4 field units square; the second layer lies over the first. Each
     * rectangle, in field units, is the visible window into its tile sheet.
     */
    public void drawBackground()
    {
        // only the 4x4 tiles that overlap the visible part of the star layer are drawn
        int xIndexMin = (int) (world.backgroundStars.x / 4);
        // Column range: the column under the window's left edge plus enough columns to span
        // FIELD_WIDTH, and two spare for partial tiles. Example: x 10.5 with FIELD_WIDTH 20 gives
        // columns 2 up to but not including 9.
        int xIndexMax = world.FIELD_WIDTH / 4 + xIndexMin + 2;
        // Rows are counted down from the top, so the first row comes from the window's top edge as
        // 9 minus the tile index of y + height. Example: y + height 30 gives 9 - 7 = 2. The window
        // must keep these indices inside the bounds of the tile arrays.
        int yIndexMin = 9 - (int) ((world.backgroundStars.y + world.backgroundStars.height) / 4);
        int yIndexMax = world.FIELD_HEIGHT / 4 + yIndexMin + 2;

        // The window converted to screen units, for the overlap test against each tile's
        // rectangle.
        visibleArea.x = world.backgroundStars.x * unitScale;
        visibleArea.y = world.backgroundStars.y * unitScale;
        visibleArea.width = world.backgroundStars.width * unitScale;
        visibleArea.height = world.backgroundStars.height * unitScale;
        tileArea.x = 0;
        tileArea.y = 0;
        tileArea.width = 4 * unitScale;
        tileArea.height = 4 * unitScale;
        for (int y = yIndexMin; y < yIndexMax; y++) {

            for (int x = xIndexMin; x < xIndexMax; x++) {
                // Tile column x starts 4x units from the left. The bottom edge of row y sits
                // 4*(y+1) units below heightScale*1440, so row 0 is the top row.
                tileArea.x = 4 * x * unitScale;
                tileArea.y = heightScale*1440 - 4 * (y + 1) * unitScale;
                // Tiles in the loop range that fall outside the window are skipped, so the spare
                // rows and columns cost no draw.
                if (Collisions.overlaps (visibleArea, tileArea)) {
                    // Screen position is the tile position minus the window offset, so the
                    // window's bottom-left corner lands at screen (0, 0).
                    batch.draw(
                            Assets.starTiles[y][x],
                            4 * x * unitScale - world.backgroundStars.x * unitScale,
                            heightScale*1440 - 4 * (y + 1) * unitScale - world.backgroundStars.y * unitScale,
                            4 * unitScale,
                            4 * unitScale);
                }
            }

        }

        // The moving layer uses the same index limits, overlap test and placement, against its own
        // rectangle and movingStarTiles.
        int xIndexMin_movingStars = (int) (world.backgroundMovingStars.x / 4);
        int xIndexMax_movingStars = world.FIELD_WIDTH / 4 + xIndexMin_movingStars + 2;
        int yIndexMin_movingStars = 9 - (int) ((world.backgroundMovingStars.y + world.backgroundMovingStars.height) / 4);
        int yIndexMax_movingStars = world.FIELD_HEIGHT / 4 + yIndexMin_movingStars + 2;

        visibleArea.x = world.backgroundMovingStars.x * unitScale;
        visibleArea.y = world.backgroundMovingStars.y * unitScale;
        visibleArea.width = world.backgroundMovingStars.width * unitScale;
        visibleArea.height = world.backgroundMovingStars.height * unitScale;
        tileArea.x = 0;
        tileArea.y = 0;
        tileArea.width = 4 * unitScale;
        tileArea.height = 4 * unitScale;
        for (int y = yIndexMin_movingStars; y < yIndexMax_movingStars; y++) {
            for (int x = xIndexMin_movingStars; x < xIndexMax_movingStars; x++) {
                tileArea.x = 4 * x * unitScale;
                tileArea.y = heightScale*1440 - 4 * (y + 1) * unitScale;
                if (Collisions.overlaps (visibleArea, tileArea)) {
                    batch.draw(
                            Assets.movingStarTiles[y][x],
                            4 * x * unitScale - world.backgroundMovingStars.x * unitScale,
                            heightScale*1440 - 4 * (y + 1) * unitScale - world.backgroundMovingStars.y * unitScale,
                            4 * unitScale,
                            4 * unitScale);
                }
            }

        }
    }

    /**
     * Draws the cached grid in the middle of the batch's work. A SpriteBatch and a SpriteCache
     * cannot be drawing at the same time, so the batch is ended first, which also flushes the star
     * tiles so the grid appears over them.
     */
    public void renderBackgroundCache()
    {
        batch.end ();

        // Source-alpha blending is switched on so the transparency of the line sprites is honoured
        // by the cache draw; it is left enabled afterwards.
        Gdx.gl.glEnable (GL20.GL_BLEND);
        Gdx.gl.glBlendFunc (GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        spriteCache.begin ();
        spriteCache.draw (gridCacheId);
        spriteCache.end ();

        // Restarting the batch lets callers keep drawing as if it had never been interrupted;
        // anything drawn afterwards lies over the grid.
        batch.begin ();
    }

    /**
     * Bakes the grid lines into the SpriteCache at the current unitScale and keeps the cache id.
     * It needs unitScale from updateScale and must be rebuilt whenever unitScale changes.
     */
    public void buildGridCache()
    {
        // Clearing drops every earlier cache, so rebuilding never stacks old grids.
        spriteCache.clear ();

        spriteCache.beginCache();

        // Draws FIELD_HEIGHT + 1 horizontal lines, one on each cell boundary from 0 to
        // FIELD_HEIGHT inclusive; FIELD_HEIGHT 12 gives 13 lines.
        for (int y = 0; y < world.FIELD_HEIGHT + 1; y++)
        {
            // Each line is 0.112 units thick and is centred on its boundary by starting 0.056
            // below it. With unitScale 40, line y=3 spans 117.76 to 122.24.
            spriteCache.add(Assets.tileLineHorizontal, 0, (y - 0.056f) * unitScale, world.FIELD_WIDTH * unitScale, 0.112f * unitScale);
        }

        // Vertical lines follow the same rule on FIELD_WIDTH + 1 column boundaries, each spanning
        // the full field height.
        for (int x = 0; x < world.FIELD_WIDTH + 1; x++)
        {
            spriteCache.add(Assets.tileLineVertical, (x - 0.056f) * unitScale, 0, 0.112f * unitScale, world.FIELD_HEIGHT * unitScale);
        }

        // renderBackgroundCache draws gridCacheId, so this must run before the first background draw.
        gridCacheId = spriteCache.endCache();
    }

    /**
     * Stars go into the batch first and the grid is drawn after them, so the grid always lies
     * above both star layers.
     */
    public void drawBackgroundLayers()
    {
        drawBackground();
        renderBackgroundCache();
    }

    /**
     * Draws faded copies of the missiles kept in missileTrails while slow motion is on. Each copy
     * is drawn at one tenth of the current batch alpha and picks its sprite and size as
     * drawMissiles does, except that snake missiles always use the glow sprite here.
     */
    public void drawSlowMotionMissiles()
    {
        // Nothing is drawn and the batch colour is left alone unless slow motion is on and at
        // least one trail list exists.
        if (!world.isSlowMotionEnabled || world.missileTrails.size()==0)
        {
            return;
        }

        // Works on a copy of the batch colour, so lowering its alpha leaves the original
        // untouched; the end of the method sets it back with the saved alpha.
        com.badlogic.gdx.graphics.Color prevColor = new com.badlogic.gdx.graphics.Color(batch.getColor());
        float prevAlpha = prevColor.a;
        prevColor.a = prevAlpha*0.1f;
        batch.setColor(prevColor);

        // Each map value is a list of missile copies. The raw Iterator needs the unchecked cast
        // below, and a value that is not an ArrayList would throw ClassCastException.
        Iterator iterator = world.missileTrails.values().iterator();

        while (iterator.hasNext())
        {
            ArrayList<AbstractMissile> arrayList = (ArrayList<AbstractMissile>)iterator.next();

            for (int i=0;i<arrayList.size();i++)
            {
                AbstractMissile missile = arrayList.get(i);

                float angle = 0;
                com.badlogic.gdx.graphics.g2d.TextureRegion region = Assets.snakeBullet;
                float deltaXAdj = 0;
                float deltaYAdj = 0;

                // Sprites are chosen by exact runtime class, so a subclass of any of these missile
                // types falls through to the default snakeBullet region with angle 0.
                if (missile.getClass() == MissileOfSnake.class)
                {
                    region = Assets.missileGlowAnimation.getKeyFrame(missile.delta, 0);
                    angle = ((MissileOfSnake)missile).angle;
                    // The glow sprite is 1.112 by 1.389 units whatever the missile size. These
                    // adjustments add the difference, and the half-offsets in the draw below keep
                    // the larger sprite centred on the missile. Example: size 0.5 gives deltaXAdj
                    // 0.612, a sprite 1.112 wide starting 0.306 left of xCoord.
                    deltaXAdj = 1.112f - missile.size;
                    deltaYAdj = 1.389f - missile.size;
                }
                else if (missile.getClass() == MissileOfShootingNode.class)
                {
                    region = Assets.orangeMissileAnimation.getKeyFrame(missile.delta, 0);
                    angle = ((MissileOfShootingNode)missile).angle;
                }
                else if (missile.getClass() == MissileOfEnemy.class)
                {
                    // Enemy levels 1 to 3 choose blue, green or red; any other level keeps the
                    // default snakeBullet region.
                    if (((MissileOfEnemy)missile).enemy.level==1)
                    {
                        region = Assets.blueAsteroidMissileAnimation.getKeyFrame(missile.delta, 0);
                    }
                    else if (((MissileOfEnemy) missile).enemy.level==2)
                    {
                        region = Assets.greenAsteroidMissileAnimation.getKeyFrame(missile.delta, 0);
                    }
                    else if (((MissileOfEnemy)missile).enemy.level==3)
                    {
                        region = Assets.redAsteroidMissileAnimation.getKeyFrame(missile.delta, 0);
                    }

                    angle = ((MissileOfEnemy) missile).angle;
                }
                else if (missile.getClass() == MissileOfEnemyDirectShooting.class)
                {
                    region = Assets.directShootingMissileAnimation.getKeyFrame(missile.delta, 0);
                    // These tints carry alpha 0.1 directly rather than scaling the current alpha,
                    // and they replace the trail colour for this one draw.
                    if (((MissileOfEnemyDirectShooting) missile).enemy.level == 1) {
                        com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(97f / 255, 190f / 255, 1, 0.1f);
                        batch.setColor(color);
                    } else if (((MissileOfEnemyDirectShooting) missile).enemy.level == 2) {
                        com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(166f / 255, 1, 69f / 255, 0.1f);
                        batch.setColor(color);
                    } else if (((MissileOfEnemyDirectShooting) missile).enemy.level == 3) {
                        com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1, 5f / 255, 5f / 255, 0.1f);
                        batch.setColor(color);
                    }
                }
                else if (missile.getClass() == MissileOfRoundedBossSphere.class)
                {
                    region = Assets.violetMissileAnimation.getKeyFrame(missile.delta, 0);
                }
                else if (missile.getClass() == MissileOfBossRoundedCanon.class)
                {
                    region = Assets.blueAsteroidMissileAnimation.getKeyFrame(missile.delta, 0);
                    // Canon directions 3, 0 and 1 map to 90, 0 and 180 degrees; any other value
                    // leaves angle at 0.
                    if (((MissileOfBossRoundedCanon)missile).direction == 3)
                    {
                        angle = 90;
                    }
                    else if (((MissileOfBossRoundedCanon)missile).direction == 0)
                    {
                        angle = 0;
                    }
                    else if (((MissileOfBossRoundedCanon)missile).direction == 1)
                    {
                        angle = 180;
                    }
                }

                // The origin is half the drawn size, so the sprite rotates about its own centre;
                // scale stays 1 because size is already in the width and height.
                batch.draw(region,
                        unitScale*(missile.xCoord - deltaXAdj/2),
                        unitScale*(missile.yCoord - deltaYAdj/2),
                        unitScale *(missile.size + deltaXAdj)/2,
                        unitScale *(missile.size + deltaYAdj)/2,
                        unitScale *(missile.size + deltaXAdj),
                        unitScale *(missile.size + deltaYAdj),
                        1, 1,
                        angle);

                // Puts back the faded trail colour after a tinted direct-shooting missile, so the
                // next missile is drawn at the trail alpha again.
                if (missile.getClass() == MissileOfEnemyDirectShooting.class)
                {
                    batch.setColor(prevColor);
                }
            }
        }

        // Restores the saved alpha and applies it, so the batch colour ends as it was on entry.
        prevColor.a = prevAlpha;
        batch.setColor(prevColor);

    }

    /**
     * Draws faded copies of the enemies kept in enemyTrails at one tenth of the current batch
     * alpha. Unlike drawSlowMotionMissiles it does not check isSlowMotionEnabled, and draws
     * whenever trail lists exist.
     */
    public void drawSlowMotionEnemies()
    {
        if (world.enemyTrails.size()==0) {
            return;
        }

        // Works on the colour returned by getColor. The alpha lowered here is set back at the end,
        // so the batch leaves with the alpha it had on entry.
        com.badlogic.gdx.graphics.Color prevColor = batch.getColor();
        float prevAlpha = prevColor.a;
        prevColor.a = prevAlpha*0.1f;
        batch.setColor(prevColor);

        Iterator iterator = world.enemyTrails.values().iterator();

        while (iterator.hasNext())
        {
            ArrayList<AbstractEnemy> arrayList = (ArrayList<AbstractEnemy>)iterator.next();

            for (int i=0;i<arrayList.size();i++)
            {
                AbstractEnemy enemy = arrayList.get(i);

                float angle = 0;
                // The level 1 enemy animation is the fallback for any class or level not matched
                // below.
                com.badlogic.gdx.graphics.g2d.TextureRegion region = Assets.enemyLevel1Animation.getKeyFrame(enemy.deltaForAnimation, 0);
                // Classes are matched exactly. Within each class the level 3 test is a separate
                // if, but a level holds one value, so the result is the same as one else-if chain.
                if (enemy.getClass()==Enemy.class)
                {
                    if (enemy.level==1) {
                        region = Assets.enemyLevel1Animation.getKeyFrame(enemy.deltaForAnimation, 0);
                    } else if (enemy.level==2) {
                        region = Assets.enemyLevel2Animation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }
                    if (enemy.level==3) {
                        region = Assets.enemyLevel3Animation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }
                }
                else if (enemy.getClass()==EnemyDirectShooting.class)
                {
                    // Direction codes map to rotations 0→0, 3→90, 1→180 and 2→270 degrees, the
                    // same mapping drawEnemy uses for live enemies.
                    if (((EnemyDirectShooting)enemy).direction == 0)
                    {
                        angle = 0;
                    }
                    else if (((EnemyDirectShooting)enemy).direction == 3)
                    {
                        angle = 90;
                    }
                    else if (((EnemyDirectShooting)enemy).direction == 1)
                    {
                        angle = 180;
                    }
                    else if (((EnemyDirectShooting)enemy).direction == 2)
                    {
                        angle = 270;
                    }

                    if (enemy.level==1)
                    {
                        region = Assets.blueDirectShootingAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }
                    else if (enemy.level==2)
                    {
                        region = Assets.greenDirectShootingAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }

                    if (enemy.level==3)
                    {
                        region = Assets.redDirectShootingAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }
                }
                else if (enemy.getClass()==EnemyElectric.class)
                {
                    if (enemy.level==1)
                    {
                        region = Assets.blueElectricMoveAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }
                    else if (enemy.level==2)
                    {
                        region = Assets.greenElectricMoveAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }

                    if (enemy.level==3)
                    {
                        region = Assets.redElectricMoveAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }
                }
                else if (enemy.getClass()==EnemyScate.class)
                {
                    if (enemy.level==1)
                    {
                        region = Assets.blueScateBaseAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }
                    else if (enemy.level==2)
                    {
                        region = Assets.greenScateBaseAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }

                    if (enemy.level==3)
                    {
                        region = Assets.redScateBaseAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                    }
                    // Scate copies rotate by their stored angle; other classes keep their
                    // direction angle or 0.
                    angle = ((EnemyScate)enemy).angle;
                }

                // The origin is size/2 without enemy.scale, while width and height include it; at
                // scale 1 the pivot is the sprite's centre.
                batch.draw(
                        region,
                        unitScale*enemy.xCoord,
                        unitScale*enemy.yCoord,
                        unitScale*enemy.size/2,
                        unitScale*enemy.size/2,
                        unitScale *(enemy.size*enemy.scale),
                        unitScale*(enemy.size*enemy.scale),
                        1,1,
                        angle);
            }

        }

        prevColor.a = prevAlpha;
        batch.setColor(prevColor);
    }

    /**
     * Draws the snake's trail positions at one tenth of the current alpha, each as a node sprite
     * plus a connector.
     */
    public void drawSlowMotionSnake()
    {
        if (world.snakeTrail.size()==0)
        {
            return;
        }

        com.badlogic.gdx.graphics.Color prevColor = batch.getColor();
        float prevAlpha = prevColor.a;
        prevColor.a = prevAlpha*0.1f;
        batch.setColor(prevColor);

        for (int i=0; i < world.snakeTrail.size(); i++)
        {
            // Entries are cast to NodeOfSnake; any other element type in snakeTrail throws
            // ClassCastException.
            NodeOfSnake node = (NodeOfSnake)(world.snakeTrail.get(i));

            drawSnakeNode(node);
            drawSnakeConnector(node, world.snake.SnakeArray.size()-1);
        }

        prevColor.a = prevAlpha;
        batch.setColor(prevColor);
    }

    /**
     * Draws the live snake in four passes: node sprites, then half-alpha connectors for new or
     * turning nodes, then full-alpha connectors for the rest, then diving nodes on top. Each pass
     * walks SnakeArray from the last index down to 0, so index 0 is drawn last within a pass. The
     * first three passes skip diving and exploded nodes.
     */
    public void drawSnakeBody()
    {
        // The trail goes first, beneath the body, and only outside classic mode while the last
        // node in SnakeArray has not exploded. SnakeArray must not be empty here.
        if (! SnakeGame.settings.ClassicGameMode && !world.snake.SnakeArray.get(world.snake.SnakeArray.size()-1).exploded) {
            drawSlowMotionSnake();
        }
        for (int i=world.snake.SnakeArray.size()-1; i>=0; i--)
        {
            NodeOfSnake node = world.snake.SnakeArray.get(i);

            if (!node.isDiving && !node.exploded) {
                com.badlogic.gdx.graphics.Color prevColor = null;
                float prevAlpha = 0;
                // In classic mode a node created less than 500 ms ago is drawn at half alpha.
                // Example: node.delta 9800 and world.delta 10100 give 300, so it is faded. The
                // same test after the draw restores the alpha, and nothing between the two tests
                // changes the values they read.
                if ((world.delta - node.delta) < 500 && SnakeGame.settings.ClassicGameMode) {
                    prevColor = batch.getColor();
                    prevAlpha = prevColor.a;
                    prevColor.a = prevAlpha * 0.5f;
                    batch.setColor(prevColor);
                }
                drawSnakeNode(node);
                if ((world.delta - node.delta) < 500 && SnakeGame.settings.ClassicGameMode) {
                    prevColor.a = prevAlpha;
                    batch.setColor(prevColor);
                }
            }
        }

        // All connectors in this pass share half alpha; the original alpha is restored once after
        // the loop.
        com.badlogic.gdx.graphics.Color prevColor = batch.getColor();
        float prevAlpha = prevColor.a;
        prevColor.a = prevAlpha*0.5f;
        batch.setColor(prevColor);
        for (int i=world.snake.SnakeArray.size()-1; i>=0; i--)
        {
            NodeOfSnake node = world.snake.SnakeArray.get(i);

            if (!node.isDiving && !node.exploded) {
                boolean obtuseAngle = false;
                // A node whose next array entry (i + 1) is turning is treated like a turning node.
                // The last node has no next entry and never sets obtuseAngle.
                if (i != world.snake.SnakeArray.size() - 1) {
                    NodeOfSnake nodeAhead = world.snake.SnakeArray.get(i + 1);
                    if (nodeAhead.changeSnakeDirection) {
                        obtuseAngle = true;
                    }
                }
                // Connectors of new or turning nodes go in this half-alpha pass; the last node is
                // left to the next pass.
                if (((world.delta - node.delta) < 500 || node.changeSnakeDirection) || obtuseAngle) {
                    if (i != world.snake.SnakeArray.size() - 1)
                    {
                        drawSnakeConnector(node, i);
                    }
                }
            }
        }
        prevColor.a = prevAlpha;
        batch.setColor(prevColor);

        for (int i=world.snake.SnakeArray.size()-1; i>=0; i--)
        {
            NodeOfSnake node = world.snake.SnakeArray.get(i);
            if (!node.isDiving && !node.exploded) {
                boolean obtuseAngle = false;
                if (i != world.snake.SnakeArray.size() - 1) {
                    NodeOfSnake nodeAhead = world.snake.SnakeArray.get(i + 1);
                    if (nodeAhead.changeSnakeDirection) {
                        obtuseAngle = true;
                    }
                }
                // This is the exact opposite of the previous pass's test, plus the last node. So
                // every visible node except the last gets its connector in exactly one of the two
                // passes, and the last node gets it only here, where drawSnakeConnector picks the
                // flame sprite.
                if ((! ((world.delta - node.delta) < 500 || node.changeSnakeDirection) && !obtuseAngle) || i==world.snake.SnakeArray.size()-1)
                {
                    drawSnakeConnector(node, i);
                }
            }
        }

        // Diving nodes, left out of the earlier passes, are drawn last with their connectors so
        // they appear above the rest of the body.
        for (int i=world.snake.SnakeArray.size()-1; i>=0; i--)
        {
            NodeOfSnake node = world.snake.SnakeArray.get(i);
            if (node.isDiving) {
                drawSnakeNode(node);
                drawSnakeConnector(node, i);
            }
        }
    }

    /**
     * Draws each apple at its cell. Type 0 uses the small animation; type 1 uses the big one plus
     * a shrinking timer bar. Any other type is not drawn.
     */
    public void drawApples()
    {
        for (int i=0; i<world.AppleArray.size(); i++)
        {
            Apple apple = world.AppleArray.get(i);

            if (apple.type==0)
            {
                batch.draw (
                        Assets.smallAppleAnimation.getKeyFrame(apple.delta, 0),
                        unitScale*apple.x,
                        unitScale*apple.y,
                        unitScale*apple.size,
                        unitScale*apple.size);
            }
            else if (apple.type==1)
            {
                batch.draw (
                        Assets.bigAppleAnimation.getKeyFrame(apple.delta, 0),
                        unitScale*apple.x,
                        unitScale*apple.y,
                        unitScale*apple.size,
                        unitScale*apple.size);

                // The bar empties over maxTime ms of apple.delta. Outside classic mode that is
                // 5000; in classic mode difficulties 0, 1 and 2 give 10000, 5000 and about 3333,
                // and any other difficulty keeps 5000.
                float maxTime = 5000;

                if (SnakeGame.settings.ClassicGameMode) {
                    switch (SnakeGame.settings.classicModeDifficulty) {
                        case 0:
                            maxTime = 5000 / 0.5f;
                            break;
                        case 1:
                            maxTime = 5000 / 1;
                            break;
                        case 2:
                            maxTime = 5000 / 1.5f;
                            break;
                    }
                }

                // The bar sits 1.2 apple sizes above the apple's bottom edge, or 0.9 sizes for
                // apples in the top two rows.
                float coordY = unitScale*(apple.y + 1.2f*apple.size);
                if (apple.y >= world.FIELD_HEIGHT - 2)
                {
                    coordY = unitScale*(apple.y + 0.9f*apple.size);
                }
                // Width is size times the remaining fraction 1 - delta/maxTime. Example: size 1,
                // delta 2500 and maxTime 5000 give half a unit.
                batch.draw (
                        Assets.yellowTexture,
                        unitScale*apple.x,
                        coordY,
                        unitScale*(apple.size - apple.delta / maxTime*apple.size),
                        unitScale*0.1f);
            }
        }
    }

    /**
     * Draws live missiles over their slow-motion trails. Snake and shooting-node missiles rotate
     * by their angle, enemy missiles pick a colour by level, direct-shooting missiles are tinted
     * by level, and boss missiles use fixed sprites.
     */
    public void drawMissiles()
    {
        // Trails are drawn first so live missiles cover them.
        drawSlowMotionMissiles();

        com.badlogic.gdx.graphics.Color prevColor = null;

        for (int i=0;i<world.MissileArray.size();i++)
        {
            AbstractMissile missile = world.MissileArray.get(i);

            float angle = 0;
            com.badlogic.gdx.graphics.g2d.TextureRegion region = Assets.snakeBullet;
            float deltaXAdj = 0;
            float deltaYAdj = 0;

            if (missile.getClass() == MissileOfSnake.class)
            {
                region = Assets.missileAnimation.getKeyFrame(missile.delta, 0);
                // In slow motion the snake missile switches to the larger glow sprite, and the
                // size adjustments keep it centred on the same point.
                if (world.isSlowMotionEnabled) {
                    region = Assets.missileGlowAnimation.getKeyFrame(missile.delta, 0);
                    deltaXAdj = (1.112f - missile.size);
                    deltaYAdj = (1.389f - missile.size);
                }
                angle = ((MissileOfSnake)missile).angle;
            }
            else if (missile.getClass() == MissileOfShootingNode.class)
            {
                region = Assets.orangeMissileAnimation.getKeyFrame(missile.delta, 0);
                angle = ((MissileOfShootingNode)missile).angle;
                deltaXAdj = 0;
                deltaYAdj = 0;
            }
            else if (missile.getClass() == MissileOfEnemy.class)
            {
                if (((MissileOfEnemy)missile).enemy.level==1)
                {
                    region = Assets.blueAsteroidMissileAnimation.getKeyFrame(missile.delta, 0);
                }
                else if (((MissileOfEnemy) missile).enemy.level==2)
                {
                    region = Assets.greenAsteroidMissileAnimation.getKeyFrame(missile.delta, 0);
                }
                else if (((MissileOfEnemy)missile).enemy.level==3)
                {
                    region = Assets.redAsteroidMissileAnimation.getKeyFrame(missile.delta, 0);
                }

                angle = ((MissileOfEnemy) missile).angle;

                deltaXAdj = 0;
                deltaYAdj = 0;
            }
            else if (missile.getClass() == MissileOfEnemyDirectShooting.class)
            {
                region = Assets.directShootingMissileAnimation.getKeyFrame(missile.delta, 0);

                // A colour copy is kept only for direct-shooting missiles and restored right after
                // their draw; for other classes prevColor stays null and is not read.
                prevColor = new com.badlogic.gdx.graphics.Color(batch.getColor());
                if (((MissileOfEnemyDirectShooting)missile).enemy.level==1)
                {
                    // These tints have alpha 1, so they replace the batch alpha rather than
                    // scaling it; levels outside 1 to 3 keep the current colour.
                    batch.setColor(lightBlue);
                }
                else if (((MissileOfEnemyDirectShooting)missile).enemy.level==2)
                {
                    batch.setColor(lime);
                }
                else if (((MissileOfEnemyDirectShooting)missile).enemy.level==3)
                {
                    batch.setColor(red);
                }
            }
            else if (missile.getClass() == MissileOfRoundedBossSphere.class)
            {
                region = Assets.violetMissileAnimation.getKeyFrame(missile.delta, 0);
            }
            else if (missile.getClass() == MissileOfBossRoundedCanon.class)
            {
                region = Assets.blueAsteroidMissileAnimation.getKeyFrame(missile.delta, 0);
                if (((MissileOfBossRoundedCanon)missile).direction == 3)
                {
                    angle = 90;
                }
                else if (((MissileOfBossRoundedCanon)missile).direction == 0)
                {
                    angle = 0;
                }
                else if (((MissileOfBossRoundedCanon)missile).direction == 1)
                {
                    angle = 180;
                }
            }

            // The origin is half the drawn size, so every missile rotates about its centre,
            // including the enlarged glow sprite.
            batch.draw(region,
                    unitScale*(missile.xCoord - deltaXAdj/2),
                    unitScale*(missile.yCoord - deltaYAdj/2),
                    unitScale *(missile.size + deltaXAdj)/2,
                    unitScale *(missile.size + deltaYAdj)/2,
                    unitScale *(missile.size + deltaXAdj),
                    unitScale *(missile.size + deltaYAdj),
                    1,1,
                    angle);

            if (missile.getClass() == MissileOfEnemyDirectShooting.class)
            {
                batch.setColor(prevColor);
            }
        }
    }

    /**
     * Draws one enemy by exact class: plain, scate, electric, direct-shooting or the rounded boss.
     * An instance of any other class, including a subclass of these, draws nothing. The first four
     * branches draw the health bar at the batch's own colour, then fade the body by enemy.opacity
     * and restore the alpha.
     */
    public void drawEnemy(AbstractEnemy enemy)
    {
        if (enemy.getClass()==Enemy.class)
        {
            // The health bar appears only once the enemy is damaged. It sits 1.2 sizes above
            // yCoord, and its width is size times health / MAX_HEALTH.
            if (enemy.health < enemy.MAX_HEALTH)
            {
                batch.draw(Assets.healthBar,
                        unitScale*enemy.xCoord,
                        unitScale*(enemy.yCoord + 1.2f*enemy.size),
                        unitScale*(enemy.health / enemy.MAX_HEALTH*enemy.size),
                        unitScale*0.1f);
            }

            // Only the body is faded by opacity. Example: batch alpha 1 and opacity 0.25 draw it
            // at 0.25. The alpha is restored after the level sprite is drawn.
            com.badlogic.gdx.graphics.Color prevColor = batch.getColor();
            float prevAlpha = prevColor.a;
            prevColor.a = prevAlpha*enemy.opacity;
            batch.setColor(prevColor);

            if (enemy.level==1) {
                batch.draw(
                        Assets.enemyLevel1Animation.getKeyFrame(enemy.deltaForAnimation, 0),
                        unitScale * enemy.xCoord,
                        unitScale * enemy.yCoord,
                        unitScale * (enemy.size * enemy.scale),
                        unitScale * (enemy.size * enemy.scale));
            } else if (enemy.level==2) {
                batch.draw(
                        Assets.enemyLevel2Animation.getKeyFrame(enemy.deltaForAnimation, 0),
                        unitScale * enemy.xCoord,
                        unitScale * enemy.yCoord,
                        unitScale * (enemy.size * enemy.scale),
                        unitScale * (enemy.size * enemy.scale));
            }
            if (enemy.level==3) {
                batch.draw(
                        Assets.enemyLevel3Animation.getKeyFrame(enemy.deltaForAnimation, 0),
                        unitScale * enemy.xCoord,
                        unitScale * enemy.yCoord,
                        unitScale * (enemy.size * enemy.scale),
                        unitScale * (enemy.size * enemy.scale));
            }
            prevColor.a = prevAlpha;
            batch.setColor(prevColor);
        }

        if (enemy.getClass()==EnemyScate.class)
        {
            if (enemy.health < enemy.MAX_HEALTH)
            {
                batch.draw(Assets.healthBar,
                        unitScale*enemy.xCoord,
                        unitScale*(enemy.yCoord + 1.2f*enemy.size),
                        unitScale*(enemy.health / enemy.MAX_HEALTH*enemy.size),
                        unitScale*0.1f);
            }

            com.badlogic.gdx.graphics.Color prevColor = batch.getColor();
            float prevAlpha = prevColor.a;
            prevColor.a = prevAlpha*enemy.opacity;
            batch.setColor(prevColor);

            if (enemy.level==1) {
                // Scate bodies take their size from the collision rectangle, are scaled by
                // enemy.scale about the rectangle's centre, and are rotated by the scate's angle.
                batch.draw(
                        Assets.blueScateBaseAnimation.getKeyFrame(enemy.deltaForAnimation, 0),
                        unitScale * enemy.xCoord,
                        unitScale * enemy.yCoord,
                        unitScale * enemy.rectangle.width/2,
                        unitScale * enemy.rectangle.height/2,
                        unitScale * enemy.rectangle.width,
                        unitScale * enemy.rectangle.height,
                        enemy.scale,enemy.scale,
                        ((EnemyScate)enemy).angle);
            } else if (enemy.level==2) {
                batch.draw(
                        Assets.greenScateBaseAnimation.getKeyFrame(enemy.deltaForAnimation, 0),
                        unitScale * enemy.xCoord,
                        unitScale * enemy.yCoord,
                        unitScale * enemy.rectangle.width/2,
                        unitScale * enemy.rectangle.height/2,
                        unitScale * enemy.rectangle.width,
                        unitScale * enemy.rectangle.height,
                        enemy.scale, enemy.scale,
                        ((EnemyScate)enemy).angle);
            }
            if (enemy.level==3) {
                batch.draw(
                        Assets.redScateBaseAnimation.getKeyFrame(enemy.deltaForAnimation, 0),
                        unitScale * enemy.xCoord,
                        unitScale * enemy.yCoord,
                        unitScale * enemy.rectangle.width/2,
                        unitScale * enemy.rectangle.height/2,
                        unitScale * enemy.rectangle.width,
                        unitScale * enemy.rectangle.height,
                        enemy.scale, enemy.scale,
                        ((EnemyScate)enemy).angle);
            }
            prevColor.a = prevAlpha;
            batch.setColor(prevColor);

            // beam towards the target during the first second, when the target is close and roughly in front
            if (!enemy.dead && ((world.delta-enemy.delta>=0 && (world.delta-enemy.delta<=1000 )))&& ((EnemyScate)enemy).getDistanceToTarget()<=5 && Math.abs(((EnemyScate)enemy).getAngleDifference())<=20)
            {
                com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(batch.getColor());
                if (enemy.level==1)
                {
                    batch.setColor(lightBlue);
                }
                else if (enemy.level==2)
                {
                    batch.setColor(lime);
                }
                if (enemy.level==3)
                {
                    batch.setColor(red);
                }
                // The beam's bottom-left corner is 45 heightScale units left of the enemy's centre
                // line, at its top edge. Its origin (45h, -height/2) puts the pivot on the enemy's
                // centre, so the 90h-wide beam, as long as the distance to the target, turns with
                // the enemy's angle about that centre.
                batch.draw(Assets.whiteScateLightningAnimation.getKeyFrame(enemy.deltaForAnimation, 0),
                        unitScale*(enemy.xCoord + enemy.rectangle.width/2) - heightScale*45,
                        unitScale*(enemy.yCoord + enemy.rectangle.height),
                        heightScale*45, unitScale*(-enemy.rectangle.height/2),
                        heightScale*90,
                        unitScale*((EnemyScate)enemy).getDistanceToTarget(),
                        1,1,
                        ((EnemyScate)enemy).angle);

                batch.setColor(color);
            }
        }

        // Electric enemies draw their charged field first, tinted by level, then the health bar,
        // then the body faded by opacity, with a sprite chosen by level and state.
        if (enemy.getClass()==EnemyElectric.class)
        {
            // A copy, so the tint set next can be undone exactly after the field is drawn; levels
            // outside 1 to 3 leave the batch untinted.
            com.badlogic.gdx.graphics.Color prevColor = new com.badlogic.gdx.graphics.Color(batch.getColor());
            SpriteAnimation electricAnimation = null;
            if (enemy.level==1)
            {
                electricAnimation = Assets.blueElectricLightningAnimation;
                batch.setColor(lightBlue);
            }
            else if (enemy.level==2)
            {
                electricAnimation = Assets.greenElectricLightningAnimation;
                batch.setColor(lime);
            }
            else if (enemy.level==3)
            {
                electricAnimation = Assets.redElectricLightningAnimation;
                batch.setColor(red);
            }

            if (!enemy.dead) {
                // state 2: the field grows from the centre between 4500 and 5000
                if (((EnemyElectric) enemy).state==2) {
                    // Example: deltaForAnimation 4750 gives a growth fraction of 0.5, so the field
                    // is half its full width and height and starts a quarter of each in from the
                    // corner of electricFieldRectangle. At 4500 its size is 0; at 5000 it fills
                    // the rectangle.
                    batch.draw(Assets.whiteLightningElectricAnimation.getKeyFrame(enemy.deltaForAnimation, 0),
                            unitScale * (((EnemyElectric) enemy).electricFieldRectangle.x + ((EnemyElectric) enemy).electricFieldRectangle.width / 2 * (1 - (enemy.deltaForAnimation - 4500f) / 500f)),
                            unitScale * (((EnemyElectric) enemy).electricFieldRectangle.y + ((EnemyElectric) enemy).electricFieldRectangle.height / 2 * (1 - (enemy.deltaForAnimation - 4500f) / 500f)),
                            unitScale * (((EnemyElectric) enemy).electricFieldRectangle.width * ((enemy.deltaForAnimation - 4500f) / 500f)),
                            unitScale * (((EnemyElectric) enemy).electricFieldRectangle.height * ((enemy.deltaForAnimation - 4500f) / 500f)));

                }
                else if (((EnemyElectric) enemy).state==3) {
                    // State 3 draws the whole field rectangle.
                    batch.draw(Assets.whiteLightningElectricAnimation.getKeyFrame(enemy.deltaForAnimation, 0),
                            unitScale * ((EnemyElectric) enemy).electricFieldRectangle.x,
                            unitScale * ((EnemyElectric) enemy).electricFieldRectangle.y,
                            unitScale * ((EnemyElectric) enemy).electricFieldRectangle.width,
                            unitScale * ((EnemyElectric) enemy).electricFieldRectangle.height);
                }

            }
            // The colour is restored whether or not the enemy is dead, so the tint never reaches
            // the health bar or the body.
            batch.setColor(prevColor);

            if (enemy.health < enemy.MAX_HEALTH)
            {
                batch.draw(Assets.healthBar,
                        unitScale*enemy.xCoord,
                        unitScale*(enemy.yCoord + 1.2f*enemy.size),
                        unitScale*(enemy.health / enemy.MAX_HEALTH*enemy.size),
                        unitScale*0.1f);
            }

            // From here the body alpha is scaled by opacity and restored at the end, as in the
            // other enemy branches.
            prevColor = batch.getColor();
            float prevAlpha = prevColor.a;
            prevColor.a = prevAlpha*enemy.opacity;
            batch.setColor(prevColor);

            // The blue move frame is the fallback for any level or state not tested below.
            com.badlogic.gdx.graphics.g2d.TextureRegion region = Assets.blueElectricMoveAnimation.getKeyFrame(enemy.deltaForAnimation, 0);

            // States 0 to 3 choose the move, charge, final charge and fire sprites; the same
            // pattern repeats for each level colour.
            if (enemy.level==1) {
                if (((EnemyElectric) enemy).state==0)
                {
                    region = Assets.blueElectricMoveAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
                else if (((EnemyElectric) enemy).state==1)
                {
                    region = Assets.blueElectricChargeAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
                else if (((EnemyElectric) enemy).state==2)
                {
                    region = Assets.blueElectricFinalChargeAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
                else if (((EnemyElectric) enemy).state==3)
                {
                    region = Assets.blueElectricFireStateAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
            } else if (enemy.level==2) {
                if (((EnemyElectric) enemy).state==0)
                {
                    region = Assets.greenElectricMoveAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
                else if (((EnemyElectric) enemy).state==1)
                {
                    region = Assets.greenElectricChargeAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
                else if (((EnemyElectric) enemy).state==2)
                {
                    region = Assets.greenElectricFinalChargeAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
                else if (((EnemyElectric) enemy).state==3)
                {
                    region = Assets.greenElectricFireStateAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
            }
            if (enemy.level==3) {
                if (((EnemyElectric) enemy).state==0)
                {
                    region = Assets.redElectricMoveAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
                else if (((EnemyElectric) enemy).state==1)
                {
                    region = Assets.redElectricChargeAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
                else if (((EnemyElectric) enemy).state==2)
                {
                    region = Assets.redElectricFinalChargeAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
                else if (((EnemyElectric) enemy).state==3)
                {
                    region = Assets.redElectricFireStateAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
                }
            }

            batch.draw(region,
                    unitScale*enemy.xCoord,
                    unitScale*enemy.yCoord,
                    unitScale*(enemy.size*enemy.scale),
                    unitScale*(enemy.size*enemy.scale));

            prevColor.a = prevAlpha;
            batch.setColor(prevColor);
        }

        // Direct-shooting enemies rotate their level sprite by direction, with the same
        // code-to-degrees mapping as their slow-motion copies.
        if (enemy.getClass() == EnemyDirectShooting.class)
        {
            if (enemy.health < enemy.MAX_HEALTH)
            {
                batch.draw(Assets.healthBar,
                        unitScale*enemy.xCoord,
                        unitScale*(enemy.yCoord + 1.2f*enemy.size),
                        unitScale*(enemy.health / enemy.MAX_HEALTH*enemy.size),
                        unitScale*0.1f);
            }

            com.badlogic.gdx.graphics.Color prevColor = batch.getColor();
            float prevAlpha = prevColor.a;
            prevColor.a = prevAlpha*enemy.opacity;
            batch.setColor(prevColor);

            com.badlogic.gdx.graphics.g2d.TextureRegion region = null;
            if (enemy.level==1) {
                region = Assets.blueDirectShootingAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
            } else if (enemy.level==2) {
                region = Assets.greenDirectShootingAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
            }
            if (enemy.level==3) {
                region = Assets.redDirectShootingAnimation.getKeyFrame(enemy.deltaForAnimation, 0);
            }

            float angle = 0;
            if (((EnemyDirectShooting)enemy).direction == 0)
            {
                angle = 0;
            }
            else if (((EnemyDirectShooting)enemy).direction == 3)
            {
                angle = 90;
            }
            else if (((EnemyDirectShooting)enemy).direction == 1)
            {
                angle = 180;
            }
            else if (((EnemyDirectShooting)enemy).direction == 2)
            {
                angle = 270;
            }

            // An origin of size/2 turns the sprite about its centre when scale is 1; width and
            // height include enemy.scale.
            batch.draw(region,
                    unitScale*enemy.xCoord,
                    unitScale*enemy.yCoord,
                    unitScale*enemy.size/2,
                    unitScale*enemy.size/2,
                    unitScale *(enemy.size*enemy.scale),
                    unitScale*(enemy.size*enemy.scale),
                    1, 1,
                    angle);

            prevColor.a = prevAlpha;
            batch.setColor(prevColor);
        }

        // The boss is drawn in layers: core, rotating ring body, fixed ring centre, a connection
        // from the centre to each remaining sphere, links between neighbouring spheres, then the
        // spheres with their own health bars, and last the boss health bar.
        if (enemy.getClass()== BossRounded.class)
        {
            BossRounded boss = (BossRounded)enemy;

            // The core, 1.112 units square, is centred on centerPos by subtracting half its size;
            // rotation 0 keeps it upright.
            batch.draw(Assets.bossCoreAnimation.getKeyFrame(boss.deltaForAnimation, 0),
                    unitScale*(boss.centerPos.x - 0.556f),
                    unitScale*(boss.centerPos.y - 0.556f),
                    unitScale*0.556f,
                    unitScale*0.556f,
                    unitScale*1.112f,
                    unitScale*1.112f,
                    1, 1,
                    0);

            // The ring body is the boss rectangle rotated by boss.angle about its own centre.
            batch.draw(Assets.bossRingBody,
                    unitScale*boss.rectangle.x,
                    unitScale*boss.rectangle.y,
                    unitScale*boss.rectangle.width/2,
                    unitScale*boss.rectangle.height/2,
                    unitScale*boss.rectangle.width,
                    unitScale*boss.rectangle.height,
                    1, 1,
                    boss.angle);

            // The ring centre is not rotated. Its corner sits 1.181 left of and 1.31 below
            // centerPos, which centres the 2.362 by 2.62 sprite.
            batch.draw(Assets.bossRingCenter,
                    unitScale*(boss.centerPos.x - 1.181f),
                    unitScale*(boss.centerPos.y - 1.31f),
                    unitScale*2.362f,
                    unitScale*2.62f);

            // the five spheres sit 72 degrees apart around the centre
            for (int i=0;i<boss.sphereArray.length;i++)
            {
                if (boss.sphereArray[i]!=null) {
                    // The corner sits 1.45 units right of centerPos, and the origin (-1.45, 0.56)
                    // puts the pivot back on centerPos. Each connection, 1.67 units long, runs
                    // from 1.45 to 3.12 units out and turns by boss.angle + i*72. Null slots get
                    // no connection.
                    batch.draw(Assets.bossConnectionCenterAnimation.getKeyFrame(boss.deltaForAnimation, 0),
                            unitScale*(boss.centerPos.x + 1.45f),
                            unitScale*(boss.centerPos.y - 0.56f),
                            unitScale*(-1.45f),
                            unitScale*0.56f,
                            unitScale*1.67f,
                            unitScale*1.12f,
                            1, 1,
                            boss.angle + i * 72);
                }
            }

            for (int i=0;i<boss.sphereArray.length;i++)
            {
                // A link is drawn only when sphere i and the next one both exist. The index wraps
                // with % 5, so sphere 4 links back to sphere 0.
                if (boss.sphereArray[i]!=null && boss.sphereArray[(i+1)%5]!=null) {
                    // The pivot is again centerPos: the corner sits 2.084 left of and 4.05 below
                    // it, and the origin adds those back. Before rotation the link, 4.17 units
                    // wide, lies below the centre; each index adds its own 72-degree step, and i =
                    // 2 uses boss.angle - 90.
                    batch.draw(Assets.bossConnectionBallsAnimation.getKeyFrame(boss.deltaForAnimation, 0),
                            unitScale*(boss.centerPos.x - 2.084f),
                            unitScale*(boss.centerPos.y - 4.05f),
                            unitScale*2.084f,
                            unitScale*4.05f,
                            unitScale*4.17f,
                            unitScale*1.389f,
                            1,1,
                            boss.angle - 90 + (i - 2) * 72);
                }
            }

            for (int i=0;i<boss.sphereArray.length;i++)
            {
                if (boss.sphereArray[i]!=null)
                {
                    // Each sphere turns about its own rectangle centre by the same boss.angle +
                    // i*72 as its connection.
                    batch.draw(Assets.bossBallAnimation.getKeyFrame(boss.deltaForAnimation, 0),
                            unitScale*boss.sphereArray[i].rectangle.x,
                            unitScale*boss.sphereArray[i].rectangle.y,
                            unitScale*boss.sphereArray[i].rectangle.width/2,
                            unitScale*boss.sphereArray[i].rectangle.height/2,
                            unitScale*boss.sphereArray[i].rectangle.width,
                            unitScale*boss.sphereArray[i].rectangle.height,
                            1, 1,
                            boss.angle + i * 72);

                    // Each damaged sphere gets its own bar above its rectangle, sized by its own
                    // health fraction.
                    if (boss.sphereArray[i].health < boss.sphereArray[i].MAX_HEALTH)
                    {
                        batch.draw(Assets.healthBar,
                                unitScale*boss.sphereArray[i].rectangle.x,
                                unitScale*(boss.sphereArray[i].rectangle.y + 1.2f*boss.sphereArray[i].size),
                                unitScale*(boss.sphereArray[i].size*(boss.sphereArray[i].health / boss.sphereArray[i].MAX_HEALTH)),
                                unitScale*0.1f);
                    }
                }
            }

            // The boss bar sits 1.1 sizes above the boss rectangle's y and appears only once the
            // boss is damaged.
            if (enemy.health < boss.MAX_HEALTH)
            {
                batch.draw(Assets.healthBar,
                        unitScale*boss.rectangle.x,
                        unitScale*(boss.rectangle.y + 1.1f*boss.size),
                        unitScale*(boss.size*(boss.health / boss.MAX_HEALTH)),
                        unitScale*0.1f);
            }
        }
    }

    /**
     * Draws enemy trails, then live enemies, then killed enemies, so entries of killedEnemiesArray
     * cover live enemies where they overlap.
     */
    public void drawAllEnemies()
    {
        drawSlowMotionEnemies();

        for (int i=0; i<world.EnemyArray.size(); i++)
        {
            AbstractEnemy enemy = world.EnemyArray.get(i);

            drawEnemy(enemy);
        }

        for (int i=0; i<world.killedEnemiesArray.size(); i++) {
            AbstractEnemy enemy = world.killedEnemiesArray.get(i);

            drawEnemy(enemy);
        }
    }

    /**
     * Draws everything above the background: wave portals, apples and the snake in every mode, and
     * outside classic mode also bombs, enemies, missiles, the HUD bar, bonuses, target markers and
     * the low-health overlay. Explosions come last in both modes. Classic mode instead covers the
     * strip above the field with a black rectangle.
     */
    public void drawGameFrame()
    {
        // Portals appear only outside classic mode, when world.isPastMercuryTutorial() is true and
        // at least one wave is queued; their start points come from the first wave.
        if (! (SnakeGame.settings.ClassicGameMode) && world.isPastMercuryTutorial() && world.arrayOfEnemyWaves.size() != 0) {
            ArrayList<StartPoint> arrayList = world.arrayOfEnemyWaves.get(0).arrayOfStartPoints;
            for (StartPoint point : arrayList) {
                com.badlogic.gdx.graphics.Color prevColor = com.badlogic.gdx.graphics.Color.CLEAR;
                prevColor = batch.getColor();
                com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(prevColor);
                float prevAlpha = color.a;

                // The first wave's portals fade in over the first 800 ms of deltaForFading.
                // Example: 400 gives half the current alpha. From 800 on they are drawn at the
                // current alpha.
                if (world.arrayOfEnemyWaves.get(0).deltaForFading < 800)
                {
                    color.a = world.arrayOfEnemyWaves.get(0).deltaForFading / 800f*prevAlpha;
                    batch.setColor(color);
                }

                // Each portal is 4 by 4 units with its corner at the start point and is animated
                // by world.delta.
                batch.draw(Assets.blackHoleAnimation.getKeyFrame(world.delta,0),
                        unitScale*point.xCoord,
                        unitScale*point.yCoord,
                        unitScale*4,
                        unitScale*4);

                if (world.arrayOfEnemyWaves.get(0).deltaForFading < 800)
                {
                    color.a = prevAlpha;
                    batch.setColor(color);
                }
            }

            // The extra wave's portals scale alpha by deltaForFading / 800 while it is positive
            // (200 gives a quarter) and are drawn at the current alpha when it is 0 or less.
            if (world.tempEnemyWave!=null)
            {
                arrayList = world.tempEnemyWave.arrayOfStartPoints;
                for (StartPoint point: arrayList) {
                    com.badlogic.gdx.graphics.Color prevColor = com.badlogic.gdx.graphics.Color.CLEAR;
                    prevColor = batch.getColor();
                    com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(prevColor);
                    float prevAlpha = color.a;

                    if (world.tempEnemyWave.deltaForFading>0)
                    {
                        color.a = world.tempEnemyWave.deltaForFading/800f*prevAlpha;
                        batch.setColor(color);
                    }

                    batch.draw(Assets.blackHoleAnimation.getKeyFrame(world.delta,0),
                            unitScale *point.xCoord,
                            unitScale*point.yCoord,
                            unitScale*4,
                            unitScale*4);

                    if (world.tempEnemyWave.deltaForFading>0) {
                        color.a = prevAlpha;
                        batch.setColor(color);
                    }
                }
            }
        }

        // Apples and then the snake are drawn in both modes; the snake covers any apple it
        // overlaps.
        drawApples();

        drawSnakeBody();

        // The black strip covers the 2 units above FIELD_HEIGHT, where the HUD bar is drawn
        // outside classic mode.
        if (SnakeGame.settings.ClassicGameMode) {
            batch.draw(Assets.blackRectangle, 0, unitScale*world.FIELD_HEIGHT, unitScale*world.FIELD_WIDTH, unitScale*2);
        }

        if (!SnakeGame.settings.ClassicGameMode) {
            for (int i=0; i<world.BombArray.size(); i++)
            {
                Bomb bomb = world.BombArray.get(i);

                // Bombs not in state 1 draw their own sprite; state 1 draws the explosion
                // animation over rectangleOfExplosion instead.
                if (bomb.state!=1)
                {
                    com.badlogic.gdx.graphics.Color prevColor = com.badlogic.gdx.graphics.Color.CLEAR;
                    prevColor = batch.getColor();

                    com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color (prevColor);

                    float prevAlpha = color.a;
                    // fade the bomb during its last 500 ms
                    if (bomb.delta >= bomb.timeToExist - 500)
                    {
                        color.a = 0.4f * prevAlpha;
                        batch.setColor (color);
                    }

                    batch.draw(Assets.bombAnimation.getKeyFrame(bomb.delta, 0),
                            unitScale*bomb.xCoord,
                            unitScale*bomb.yCoord,
                            unitScale*bomb.size,
                            unitScale*bomb.size);

                    if (bomb.delta >= bomb.timeToExist - 500)
                    {
                        color.a = prevAlpha;
                        batch.setColor (color);
                    }
                }
                else if (bomb.state==1)
                {
                    batch.draw (Assets.snakeBombExplosionAnimation.getKeyFrame (bomb.delta, 1),
                            unitScale *bomb.rectangleOfExplosion.x,
                            unitScale *bomb.rectangleOfExplosion.y,
                            unitScale *bomb.rectangleOfExplosion.width,
                            unitScale *bomb.rectangleOfExplosion.height);
                }
            }

            // Enemies and missiles come after bombs, with missiles over enemies.
            drawAllEnemies();

            drawMissiles();

            // The same black strip as in classic mode, drawn after missiles so it lies over
            // anything reaching past FIELD_HEIGHT before the HUD is drawn on it.
            batch.draw(Assets.blackRectangle, 0, unitScale*world.FIELD_HEIGHT, unitScale*world.FIELD_WIDTH, unitScale*2);

            // Bar heights in pixels scaled by heightScale: 24 for the health and drill bars, 7 for
            // the thinner shield line.
            float energyBarHeight = 24*heightScale;
            float energyLinesHeight = 7*heightScale;

            // low energy: the bar background pulses with a 1200 ms period
            if (world.snake.getHealthOfSnake()/world.snake.getMaxHealthOfSnake()<0.3) {
                com.badlogic.gdx.graphics.Color prevColor = batch.getColor();
                float prevAlpha = prevColor.a;
                // alpha is a triangle wave that rises from 0 to 0.8 over 600 ms and falls back
                // over the next 600; adding 0.2 gives a range of 0.2 to 1.0. Example: world.delta
                // 900 gives 300/600*0.8 = 0.4, the flip in the second half keeps 0.4, and the bar
                // uses 0.6 of the current alpha.
                float alpha = 0.8f*(world.delta%600)/600;
                if (world.delta%1200>600) {
                    alpha = 0.8f - alpha;
                }
                prevColor.a =(0.2f + alpha)*prevAlpha;
                batch.setColor(prevColor);
                // The bar background spans halfWidth minus an 8-pixel margin, rounded down,
                // starting 4 pixels in and 13 pixels above the strip base at FIELD_HEIGHT + 0.5.
                batch.draw(Assets.healthBar, 4*heightScale,(world.FIELD_HEIGHT + 0.5f)*unitScale +13*heightScale,(float) Math.floor(halfWidth- 8 *heightScale), energyBarHeight);
                prevColor.a = prevAlpha;
                batch.setColor(prevColor);
            }

            if (world.snake.getHealthOfSnake()>0) {
                // The health bar is the same width scaled by the health fraction. Example:
                // halfWidth 400, heightScale 1 and half health give floor(392 * 0.5) = 196.
                drawTinted(batch, Assets.healthExperienceBarWhiteNinePatch, 4 * heightScale, (world.FIELD_HEIGHT + 0.5f) * unitScale + 13 * heightScale, (float) Math.floor((halfWidth - 8 * heightScale) * world.snake.getHealthOfSnake() / world.snake.getMaxHealthOfSnake()), energyBarHeight, new com.badlogic.gdx.graphics.Color(0,234f/255,50f/255,1));
            }
            if (world.snake.getShieldCapacity()>0 ) {
                // The secondary bar is also divided by getMaxHealthOfSnake, not by a secondary maximum.
                // It sits lower (+5h instead of +13h) and uses the thinner energyLinesHeight.
                drawTinted(batch, Assets.healthExperienceBarWhiteNinePatch, 4 * heightScale, (world.FIELD_HEIGHT + 0.5f) * unitScale + 5 * heightScale, (float) Math.floor((halfWidth - 8 * heightScale) *world.snake.getShieldCapacity() / world.snake.getMaxHealthOfSnake()), energyLinesHeight, blue);
            }
            if (world.snake.drillMode) {
                com.badlogic.gdx.graphics.Color oldColor = batch.getColor();
                com.badlogic.gdx.graphics.Color oldColorCopy = new com.badlogic.gdx.graphics.Color(oldColor);
                com.badlogic.gdx.graphics.Color newColor = new com.badlogic.gdx.graphics.Color(blue);
                newColor.a = 0.5f;
                // The drill bar shrinks linearly over 4500 ms plus 1000 ms per level of booster 9.
                // At level 2 that is 6500 ms, and 3250 ms after deltaForDrillMode the bar is half
                // width. oldColorCopy is a separate copy, so the restore below is unaffected by the
                // change above.
                batch.setColor(newColor);
                // remaining drill mode time
                Assets.healthExperienceBarWhiteNinePatch.draw(batch, 4 * heightScale, (world.FIELD_HEIGHT + 0.5f) * unitScale + 13 * heightScale, (int)Math.floor((halfWidth - 8 * heightScale) * (1-(double)(world.delta - world.snake.deltaForDrillMode) / (4500f + world.snake.getModuleBonus(9) * 1000f))), energyBarHeight);
                batch.setColor(oldColorCopy);
            }
            com.badlogic.gdx.graphics.Color snakePulseColor;
            // After 1500 ms without damage the frame uses the accent colour unchanged.
            if (world.snake.deltaSinceDamageTaken>=1500) {
                snakePulseColor = Settings.accentColor;
            }
            else {
                // shift from red back to the accent colour within 1500 ms of taking damage
                snakePulseColor = new com.badlogic.gdx.graphics.Color(red.r + (Settings.accentColor.r - red.r) * world.snake.deltaSinceDamageTaken / 1500, red.g + (Settings.accentColor.g - red.g) * world.snake.deltaSinceDamageTaken / 1500, red.b + (Settings.accentColor.b - red.b) * world.snake.deltaSinceDamageTaken / 1500, 1);
            }
            // Example: 750 ms after damage each channel is halfway between red and the accent
            // colour. The frame spans halfWidth and 40 pixels up from FIELD_HEIGHT + 0.5, and it
            // is drawn after the bars so it lies over them.
            drawTinted(batch, Assets.healthExperienceBarNinePatch, 0, (world.FIELD_HEIGHT+0.5f) * unitScale, halfWidth, 40 * heightScale,
                    snakePulseColor);

            // Bonuses are drawn in the field after the HUD bar. Type 0 is the drill icon, animated
            // by world.delta; type 1 is cast to Module and coloured by rarity 0, 1 or 2.
            for (int i = 0; i < world.BonusArray.size(); i++) {
                Bonus bonus = world.BonusArray.get(i);

                if (bonus.typeOfBonus == 0) {
                    batch.draw(
                            Assets.drillIconAnimation.getKeyFrame(world.delta, 0),
                            unitScale * bonus.xCoord,
                            unitScale * bonus.yCoord,
                            unitScale * bonus.size,
                            unitScale * bonus.size);
                }
                if (bonus.typeOfBonus == 1) {
                    com.badlogic.gdx.graphics.g2d.TextureRegion region = null;
                    if (((Module) bonus).rarityType == 0) {
                        region = Assets.blueModuleAnimation.getKeyFrame(((Module) bonus).delta, 0);
                    } else if (((Module) bonus).rarityType == 1) {
                        region = Assets.greenModuleAnimation.getKeyFrame(((Module) bonus).delta, 0);
                    } else if (((Module) bonus).rarityType == 2) {
                        region = Assets.redModuleAnimation.getKeyFrame(((Module) bonus).delta, 0);
                    }
                    batch.draw(region,
                            unitScale * bonus.xCoord,
                            unitScale * bonus.yCoord,
                            unitScale * bonus.size,
                            unitScale * bonus.size);
                }
            }

            if (world.enemySelected != null)
            {
                // four markers around the selected enemy, bouncing with a 700 ms period
                float constVertOffset = (float)(world.delta%700)/700 * 8;
                if (world.delta%(700*2)>700)
                {
                    constVertOffset = 8 - constVertOffset;
                }
                // Each marker's corner is 5 + offset pixels above the enemy's top edge and 4.5
                // pixels left of its centre line, and the origin brings the pivot to the enemy's
                // centre, half a pixel to the left. The four draws differ only in rotation, so the
                // markers sit a quarter turn apart around the enemy and all bounce outwards
                // together.
                batch.draw(Assets.targetMarker, unitScale*(world.enemySelected.rectangle.x + world.enemySelected.rectangle.width/2)-4.5f*heightScale, unitScale*(world.enemySelected.rectangle.y + world.enemySelected.rectangle.height)+(5 + constVertOffset)*heightScale, 4*heightScale, -unitScale*world.enemySelected.rectangle.height/2-(5 + constVertOffset)*heightScale, 9*heightScale, 33*heightScale, 1, 1, 0);
                batch.draw(Assets.targetMarker, unitScale*(world.enemySelected.rectangle.x + world.enemySelected.rectangle.width/2)-4.5f*heightScale, unitScale*(world.enemySelected.rectangle.y + world.enemySelected.rectangle.height)+(5 + constVertOffset)*heightScale, 4*heightScale, -unitScale*world.enemySelected.rectangle.height/2-(5 + constVertOffset)*heightScale, 9*heightScale, 33*heightScale, 1, 1, 90);
                batch.draw(Assets.targetMarker, unitScale*(world.enemySelected.rectangle.x + world.enemySelected.rectangle.width/2)-4.5f*heightScale, unitScale*(world.enemySelected.rectangle.y + world.enemySelected.rectangle.height)+(5 + constVertOffset)*heightScale, 4*heightScale, -unitScale*world.enemySelected.rectangle.height/2-(5 + constVertOffset)*heightScale, 9*heightScale, 33*heightScale, 1, 1, 180);
                batch.draw(Assets.targetMarker, unitScale*(world.enemySelected.rectangle.x + world.enemySelected.rectangle.width/2)-4.5f*heightScale, unitScale*(world.enemySelected.rectangle.y + world.enemySelected.rectangle.height)+(5 + constVertOffset)*heightScale, 4*heightScale, -unitScale*world.enemySelected.rectangle.height/2-(5 + constVertOffset)*heightScale, 9*heightScale, 33*heightScale, 1, 1, 270);
            }

            // Below 40% health a blood overlay fades in, with alpha 1 - fraction/0.4 of the
            // current alpha: 20% health gives 0.5 and 0 health gives full strength.
            if (! SnakeGame.settings.ClassicGameMode && world.snake.getHealthOfSnake()/world.snake.getMaxHealthOfSnake()<0.4) {
                com.badlogic.gdx.graphics.Color prevColor = batch.getColor();
                com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(prevColor);
                float prevAlpha = color.a;

                color.a = (float)(1 - (world.snake.getHealthOfSnake()/world.snake.getMaxHealthOfSnake())/0.4f)*prevAlpha;

                batch.setColor(color);

                // The overlay covers the full screen width and the screen height minus 2 cell
                // units.
                batch.draw(Assets.bloodScreen, 0, 0, SnakeGame.settings.getScreenWidth(), SnakeGame.settings.getScreenHeight() - 2*unitScale);

                color.a = prevAlpha;
                batch.setColor(color);
            }
        }

        // Explosion types 0, 4, 1, 2 and 3 use the enemy, snake bomb, missile, apple hit and
        // collision animations; other types draw nothing. Types 0 and 4 are not shown while their
        // delta is negative.
        for (int i=0; i<world.ExplosionArray.size(); i++)
        {
            Explosion explosion = world.ExplosionArray.get(i);

            if (explosion.type==0 && explosion.delta>=0) {
                batch.draw(Assets.enemyExplosionAnimation.getKeyFrame(explosion.delta, 1),
                        unitScale * explosion.rect.x,
                        unitScale * explosion.rect.y,
                        unitScale * explosion.rect.width,
                        unitScale * explosion.rect.height);
            }

            if (explosion.type==4 && explosion.delta>=0) {
                batch.draw(Assets.snakeBombExplosionAnimation.getKeyFrame(explosion.delta, 1),
                        unitScale * explosion.rect.x,
                        unitScale * explosion.rect.y,
                        unitScale * explosion.rect.width,
                        unitScale * explosion.rect.height);
            }

            if (explosion.type==1) {
                batch.draw(Assets.missileExplosionAnimation.getKeyFrame(explosion.delta, 1),
                        unitScale * explosion.rect.x,
                        unitScale * explosion.rect.y,
                        unitScale * explosion.rect.width,
                        unitScale * explosion.rect.height);
            }
            if (explosion.type==2) {
                batch.draw(Assets.appleHitExplosionAnimation.getKeyFrame(explosion.delta, 1),
                        unitScale * explosion.rect.x,
                        unitScale * explosion.rect.y,
                        unitScale * explosion.rect.width,
                        unitScale * explosion.rect.height);
            }
            if (explosion.type==3){
                batch.draw(Assets.collisionAnimation.getKeyFrame(explosion.delta, 0),
                        unitScale * explosion.rect.x,
                        unitScale * explosion.rect.y,
                        unitScale * explosion.rect.width,
                        unitScale * explosion.rect.height);
            }
        }
    }

    /**
     * Draws a nine-patch tinted with the given colour, then restores the batch colour from a copy.
     * The colour replaces the batch colour outright, so its own alpha applies instead of the
     * batch's current alpha.
     */
    public static void drawTinted(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, com.badlogic.gdx.graphics.g2d.NinePatch region, float x, float y, float width, float height, com.badlogic.gdx.graphics.Color color)
    {
        com.badlogic.gdx.graphics.Color oldColor = new com.badlogic.gdx.graphics.Color(batch.getColor());

        batch.setColor(color);

        region.draw(batch, x, y, width, height);
        batch.setColor(oldColor);
    }


    /**
     * Draws one snake node: a sprite chosen by typeOfNode, a copy at fantomPos when hasFantom is
     * set, a bomb overlay on type 4 nodes with bombCreated, and in drill mode a shield overlay on
     * top. Rotation and size offsets are worked out once and shared by all of these.
     */
    public void drawSnakeNode(NodeOfSnake node)
    {
        int currentTime = world.delta;
        com.badlogic.gdx.graphics.g2d.TextureRegion region;
        float deltaXAdj = 0;
        float deltaYAdj = 0;

        // base rotation from the direction, plus the turn angle while changing direction
        float angle = 0;
        // Base rotation per DIRECTION is 0→0, 1→180, 3→90 and 2→270 degrees. While turning, 90
        // minus beta (converted from radians) is added or subtracted depending on the turn
        // direction. Example: DIRECTION 0 turning to 3 with beta = π/4 gives 0 + 45 = 45 degrees,
        // while beta = π/2 adds nothing.
        if (node.DIRECTION==0)
        {
            if (node.changeSnakeDirection)
            {
                if (node.CHANGE_DIRECTION==3)
                {
                    angle = (float)(90 - node.beta/Math.PI*180);
                }
                else if (node.CHANGE_DIRECTION==2)
                {
                    angle = (float)(90 - node.beta/Math.PI*180)*(-1);
                }
            }
            angle = 0 + angle;
        }
        else if (node.DIRECTION==1)
        {
            if (node.changeSnakeDirection)
            {
                if (node.CHANGE_DIRECTION==3)
                {
                    angle = (float)(90 - node.beta/Math.PI*180)*(-1);
                }
                else if (node.CHANGE_DIRECTION==2)
                {
                    angle = (float)(90 - node.beta/Math.PI*180);
                }
            }
            angle = 180 + angle;
        }
        else if (node.DIRECTION==3)
        {
            if (node.changeSnakeDirection)
            {
                if (node.CHANGE_DIRECTION==0)
                {
                    angle = (float)(90 - node.beta/Math.PI*180)*(-1);
                }
                else if (node.CHANGE_DIRECTION==1)
                {
                    angle = (float)(90 - node.beta/Math.PI*180);
                }
            }
            angle = 90 + angle;
        }
        else if (node.DIRECTION==2)
        {
            if (node.changeSnakeDirection)
            {
                if (node.CHANGE_DIRECTION==0)
                {
                    angle = (float)(90 - node.beta/Math.PI*180);
                }
                else if (node.CHANGE_DIRECTION==1)
                {
                    angle = (float)(90 - node.beta/Math.PI*180)*(-1);
                }
            }
            angle = 270 + angle;
        }

        float deltaVerticalSizeAdj = 0;
        float deltaHorizontalSizeAdj = 0;

        // A node wider than one cell is shifted back by half its extra size on one axis so it
        // stays centred on the cell: vertically for directions 3 and 2, horizontally for 0 and 1.
        // Example: size 3 shifts by -1, so the sprite spans x - 1 to x + 2.
        if (node.size>1)
        {
            if (node.DIRECTION==3 || node.DIRECTION==2)
            {
                deltaVerticalSizeAdj = -(node.size - 1)/2;
            }
            else if (node.DIRECTION==0 || node.DIRECTION==1)
            {
                deltaHorizontalSizeAdj = -(node.size - 1)/2;
            }
        }

        if (node.typeOfNode==0)
        {
            region = Assets.headAnimation.getKeyFrame(currentTime, 0);
            // energyGear 1 to 3 swap in stronger glow heads. Gear 3 uses a larger sprite, 1.389
            // units square, and the adjustments keep it centred and turning about the same point.
            if (world.snake.energyGear==1)
            {
                region = Assets.headGlowAnimation.getKeyFrame(currentTime, 0);
            }
            else if (world.snake.energyGear==2)
            {
                region = Assets.headGlowStrongAnimation.getKeyFrame(currentTime, 0);
            }
            else if (world.snake.energyGear==3)
            {
                region = Assets.headGlowFullAnimation.getKeyFrame(currentTime, 0);

                deltaYAdj = (1.389f - node.size);
                deltaXAdj = (1.389f - node.size );
            }

            batch.draw(region,
                    unitScale *(node.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                    unitScale *(node.y + deltaVerticalSizeAdj - deltaYAdj/2),
                    unitScale *(node.size + deltaXAdj)/2,
                    unitScale *(node.size + deltaYAdj)/2,
                    unitScale*(node.size + deltaXAdj),
                    unitScale*(node.size + deltaYAdj),
                    1, 1,
                    0+angle);
            // The fantom copy uses the same sprite, size and rotation at fantomPos.
            if (node.hasFantom)
            {
                batch.draw(region,
                        unitScale *(node.fantomPos.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                        unitScale *(node.fantomPos.y + deltaVerticalSizeAdj - deltaYAdj/2),
                        unitScale *(node.size + deltaXAdj)/2,
                        unitScale *(node.size + deltaYAdj)/2,
                        unitScale*(node.size + deltaXAdj),
                        unitScale*(node.size + deltaYAdj),
                        1, 1,
                        0 + angle);
            }
        }
        else if (node.typeOfNode==1)
        {
            region = Assets.usualAnimation.getKeyFrame(currentTime, 0);
            // Usual nodes wider than one cell switch to the wide sprite.
            if (node.size > 1) {
                region = Assets.x3UsualAnimation.getKeyFrame(currentTime, 0);
            }

            batch.draw(region,
                    unitScale *(node.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                    unitScale *(node.y + deltaVerticalSizeAdj - deltaYAdj/2),
                    unitScale *(node.size + deltaXAdj)/2,
                    unitScale *(node.size + deltaYAdj)/2,
                    unitScale*(node.size + deltaXAdj),
                    unitScale*(node.size + deltaYAdj),
                    1, 1,
                    0+angle);
            if (node.hasFantom)
            {
                batch.draw(region,
                        unitScale *(node.fantomPos.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                        unitScale *(node.fantomPos.y + deltaVerticalSizeAdj - deltaYAdj/2),
                        unitScale *(node.size + deltaXAdj)/2,
                        unitScale *(node.size + deltaYAdj)/2,
                        unitScale*(node.size + deltaXAdj),
                        unitScale*(node.size + deltaYAdj),
                        1, 1,
                        0 + angle);
            }
        }
        else if (node.typeOfNode==2)
        {
            batch.draw(Assets.ephemerAnimation.getKeyFrame(currentTime, 0),
                    unitScale *(node.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                    unitScale *(node.y + deltaVerticalSizeAdj - deltaYAdj/2),
                    unitScale *(node.size + deltaXAdj)/2,
                    unitScale *(node.size + deltaYAdj)/2,
                    unitScale*(node.size + deltaXAdj),
                    unitScale*(node.size + deltaYAdj),
                    1, 1,
                    0+angle);
            if (node.hasFantom)
            {
                batch.draw(Assets.ephemerAnimation.getKeyFrame(currentTime, 0),
                        unitScale *(node.fantomPos.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                        unitScale *(node.fantomPos.y + deltaVerticalSizeAdj - deltaYAdj/2),
                        unitScale *(node.size + deltaXAdj)/2,
                        unitScale *(node.size + deltaYAdj)/2,
                        unitScale*(node.size + deltaXAdj),
                        unitScale*(node.size + deltaYAdj),
                        1, 1,
                        0+angle);
            }
        }
        else if (node.typeOfNode==3)
        {
            batch.draw(Assets.shootingAnimation.getKeyFrame(currentTime, 0),
                    unitScale *(node.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                    unitScale *(node.y + deltaVerticalSizeAdj - deltaYAdj/2),
                    unitScale *(node.size + deltaXAdj)/2,
                    unitScale *(node.size + deltaYAdj)/2,
                    unitScale*(node.size + deltaXAdj),
                    unitScale*(node.size + deltaYAdj),
                    1, 1,
                    0+angle);
            if (node.hasFantom)
            {
                batch.draw(Assets.shootingAnimation.getKeyFrame(currentTime, 0),
                        unitScale *(node.fantomPos.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                        unitScale *(node.fantomPos.y + deltaVerticalSizeAdj - deltaYAdj/2),
                        unitScale *(node.size + deltaXAdj)/2,
                        unitScale *(node.size + deltaYAdj)/2,
                        unitScale*(node.size + deltaXAdj),
                        unitScale*(node.size + deltaYAdj),
                        1, 1,
                        0 + angle);
            }
        }
        else if (node.typeOfNode==4)
        {
            batch.draw(Assets.fabricAnimation.getKeyFrame(currentTime, 0),
                    unitScale *(node.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                    unitScale *(node.y + deltaVerticalSizeAdj - deltaYAdj/2),
                    unitScale *(node.size + deltaXAdj)/2,
                    unitScale *(node.size + deltaYAdj)/2,
                    unitScale*(node.size + deltaXAdj),
                    unitScale*(node.size + deltaYAdj),
                    1, 1,
                    0+angle);

            if (node.bombCreated)
            {
                // The bomb overlay uses the animation frame at time 0. It is placed at node.x and
                // node.y without the size shifts above and turns about the node's centre.
                batch.draw(Assets.bombAnimation.getKeyFrame(0f, 0),
                        unitScale*node.x,
                        unitScale*node.y,
                        unitScale*node.size/2,
                        unitScale*node.size/2,
                        unitScale*node.size,
                        unitScale*node.size,
                        1, 1,
                        0+angle);
            }

            if (node.hasFantom)
            {
                batch.draw(Assets.fabricAnimation.getKeyFrame(currentTime, 0),
                        unitScale *(node.fantomPos.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                        unitScale *(node.fantomPos.y + deltaVerticalSizeAdj - deltaYAdj/2),
                        unitScale *(node.size + deltaXAdj)/2,
                        unitScale *(node.size + deltaYAdj)/2,
                        unitScale*(node.size + deltaXAdj),
                        unitScale*(node.size + deltaYAdj),
                        1, 1,
                        0 + angle);
                if (node.bombCreated)
                {
                    batch.draw(Assets.bombAnimation.getKeyFrame(0f, 0),
                            unitScale*node.fantomPos.x,
                            unitScale*node.fantomPos.y,
                            unitScale*node.size/2,
                            unitScale*node.size/2,
                            unitScale*node.size,
                            unitScale*node.size,
                            1, 1,
                            0+angle);
                }
            }
        }

        // The drill shield is drawn after the node so it lies over it: 1.389 by 1.667 units for
        // type 0 and 1.389 square for other nodes, centred by the same adjustments. It is drawn
        // only at the node's own position, not at fantomPos.
        if (world.snake.drillMode) {
            if (node.typeOfNode == 0) {
                region = Assets.drillHeadShieldAnimation.getKeyFrame(currentTime, 0);
                deltaYAdj = 1.667f - node.size;
                deltaXAdj = 1.389f - node.size;
            } else {
                region = Assets.drillNodeShieldAnimation.getKeyFrame(currentTime, 0);
                deltaYAdj = 1.389f - node.size;
                deltaXAdj = 1.389f - node.size;
            }
            batch.draw(region,
                    unitScale * (node.x + deltaHorizontalSizeAdj - deltaXAdj/2),
                    unitScale * (node.y + deltaVerticalSizeAdj - deltaYAdj/2),
                    unitScale * (node.size + deltaXAdj) / 2,
                    unitScale * (node.size + deltaYAdj) / 2,
                    unitScale * (node.size + deltaXAdj),
                    unitScale * (node.size + deltaYAdj),
                    1, 1,
                    0 + angle);
        }
    }

    /**
     * Draws the two connector pieces for one node, rotated and shifted as in drawSnakeNode. index
     * picks the sprite: any index but the last in SnakeArray uses the connection animation, and
     * the last uses the flame, which turns red in drill mode. A copy is drawn at fantomPos when
     * hasFantom is set.
     */
    public void drawSnakeConnector (NodeOfSnake node, int index)
    {
        int currentTime = world.delta;

        // Same rotation rule as drawSnakeNode, so the connector turns together with its node.
        float angle = 0;
        if (node.DIRECTION==0)
        {
            if (node.changeSnakeDirection)
            {
                if (node.CHANGE_DIRECTION==3)
                {
                    angle = (float)(90 - node.beta/Math.PI*180);
                }
                else if (node.CHANGE_DIRECTION==2)
                {
                    angle = (float)(90 - node.beta/Math.PI*180)*(-1);
                }
            }
            angle = 0 + angle;
        }
        else if (node.DIRECTION==1)
        {
            if (node.changeSnakeDirection)
            {
                if (node.CHANGE_DIRECTION==3)
                {
                    angle = (float)(90 - node.beta/Math.PI*180)*(-1);
                }
                else if (node.CHANGE_DIRECTION==2)
                {
                    angle = (float)(90 - node.beta/Math.PI*180);
                }
            }
            angle = 180 + angle;
        }
        else if (node.DIRECTION==3)
        {
            if (node.changeSnakeDirection)
            {
                if (node.CHANGE_DIRECTION==0)
                {
                    angle = (float)(90 - node.beta/Math.PI*180)*(-1);
                }
                else if (node.CHANGE_DIRECTION==1)
                {
                    angle = (float)(90 - node.beta/Math.PI*180);
                }
            }
            angle = 90 + angle;
        }
        else if (node.DIRECTION==2)
        {
            if (node.changeSnakeDirection)
            {
                if (node.CHANGE_DIRECTION==0)
                {
                    angle = (float)(90 - node.beta/Math.PI*180);
                }
                else if (node.CHANGE_DIRECTION==1)
                {
                    angle = (float)(90 - node.beta/Math.PI*180)*(-1);
                }
            }
            angle = 270 + angle;
        }

        float deltaVerticalSizeAdj = 0;
        float deltaHorizontalSizeAdj = 0;

        // Same size shift as drawSnakeNode, so the pieces stay aligned with wide nodes.
        if (node.size>1)
        {
            if (node.DIRECTION==3 || node.DIRECTION==2)
            {
                deltaVerticalSizeAdj = -(node.size - 1)/2;
            }
            else if (node.DIRECTION==0 || node.DIRECTION==1)
            {
                deltaHorizontalSizeAdj = -(node.size - 1)/2;
            }
        }

        // Any index other than the last one in SnakeArray gets the inner connector sprite.
        // drawSlowMotionSnake passes the last index for every trail node, so trail connectors always
        // take the lastConnector branch.
        if (index!=world.snake.SnakeArray.size()-1)
        {
            float pieceWidth = node.size / 4;
            float pieceHeight = node.size * 0.41f;
            com.badlogic.gdx.graphics.g2d.TextureRegion pieceRegion = Assets.connectionAnimation.getKeyFrame(currentTime, 0);

            // The two connector pieces are each node.size/4 wide and 0.41*size tall, and both
            // pivot on the node's centre. For the first piece, x + pieceWidth/2 plus the origin size/2 -
            // pieceWidth/2 gives x + size/2. For the second, x + size - 3*pieceWidth/2 plus -size/2 + 3*pieceWidth/2
            // also gives x + size/2. With size 1 the pieces start at x+0.125 and x+0.625 and span
            // y-0.205 to y+0.205, straddling the node's lower edge before rotation.
            batch.draw(pieceRegion,
                    unitScale *(node.x + deltaHorizontalSizeAdj + pieceWidth / 2),
                    unitScale *(node.y - pieceHeight/2 + deltaVerticalSizeAdj),
                    unitScale *(node.size / 2 - pieceWidth / 2),
                    unitScale *(node.size/2 + pieceHeight/2),
                    unitScale*pieceWidth,
                    unitScale*pieceHeight,
                    1,
                    1,
                    0+angle);
            batch.draw(pieceRegion,
                    unitScale *(node.x + deltaHorizontalSizeAdj + node.size - 3 * pieceWidth / 2),
                    unitScale *(node.y - pieceHeight/2 + deltaVerticalSizeAdj),
                    unitScale *(-node.size / 2 + 3 * pieceWidth/2),
                    unitScale *(node.size/2 + pieceHeight/2),
                    unitScale*pieceWidth,
                    unitScale*pieceHeight,
                    1,
                    1,
                    0+angle);

            if (node.hasFantom)
            {
                batch.draw(pieceRegion,
                        unitScale *(node.fantomPos.x + deltaHorizontalSizeAdj + pieceWidth / 2),
                        unitScale *(node.fantomPos.y - pieceHeight/2 + deltaVerticalSizeAdj),
                        unitScale *(node.size / 2 - pieceWidth / 2),
                        unitScale *(node.size/2 + pieceHeight/2),
                        unitScale*pieceWidth,
                        unitScale*pieceHeight,
                        1,
                        1,
                        0+angle);
                batch.draw(pieceRegion,
                        unitScale *(node.fantomPos.x + deltaHorizontalSizeAdj + node.size - 3 * pieceWidth / 2),
                        unitScale *(node.fantomPos.y - pieceHeight/2 + deltaVerticalSizeAdj),
                        unitScale *(-node.size / 2 + 3 * pieceWidth/2),
                        unitScale *(node.size/2 + pieceHeight/2),
                        unitScale*pieceWidth,
                        unitScale*pieceHeight,
                        1,
                        1,
                        0+angle);
            }
        }
        else
        {
            float pieceWidth = node.size / 4;
            float pieceHeight = node.size * 0.41f;

            com.badlogic.gdx.graphics.g2d.TextureRegion pieceRegion = Assets.flameAnimation.getKeyFrame(currentTime,  0);

            // Drill mode swaps the flame for its red version; only the end connector changes
            // sprite.
            if (world.snake.drillMode) {
                pieceRegion = Assets.flameRedAnimation.getKeyFrame(currentTime, 0);
            }

            batch.draw(pieceRegion,
                    unitScale *(node.x + deltaHorizontalSizeAdj + pieceWidth / 2),
                    unitScale *(node.y - pieceHeight/2 + deltaVerticalSizeAdj),
                    unitScale *(node.size / 2 - pieceWidth / 2),
                    unitScale *(node.size/2 + pieceHeight/2),
                    unitScale*pieceWidth,
                    unitScale*pieceHeight,
                    1,
                    1,
                    0+angle);
            batch.draw(pieceRegion,
                    unitScale *(node.x + deltaHorizontalSizeAdj + node.size - 3 * pieceWidth / 2),
                    unitScale *(node.y - pieceHeight/2 + deltaVerticalSizeAdj),
                    unitScale *(-node.size / 2 + 3 * pieceWidth/2),
                    unitScale *(node.size/2 + pieceHeight/2),
                    unitScale*pieceWidth,
                    unitScale*pieceHeight,
                    1,
                    1,
                    0+angle);

            if (node.hasFantom)
            {
                batch.draw(pieceRegion,
                        unitScale *(node.fantomPos.x + deltaHorizontalSizeAdj + pieceWidth / 2),
                        unitScale *(node.fantomPos.y - pieceHeight/2 + deltaVerticalSizeAdj),
                        unitScale *(node.size / 2 - pieceWidth / 2),
                        unitScale *(node.size/2 + pieceHeight/2),
                        unitScale*pieceWidth,
                        unitScale*pieceHeight,
                        1,
                        1,
                        0+angle);
                batch.draw(pieceRegion,
                        unitScale *(node.fantomPos.x + deltaHorizontalSizeAdj + node.size - 3 * pieceWidth / 2),
                        unitScale *(node.fantomPos.y - pieceHeight/2 + deltaVerticalSizeAdj),
                        unitScale *(-node.size / 2 + 3 * pieceWidth/2),
                        unitScale *(node.size/2 + pieceHeight/2),
                        unitScale*pieceWidth,
                        unitScale*pieceHeight,
                        1,
                        1,
                        0+angle);
            }
        }
    }
}
