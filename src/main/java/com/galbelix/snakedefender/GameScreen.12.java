package com.galbelix.snakedefender;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.d_2;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;

public class GameScreen implements com.badlogic.gdx.k {
    boolean nodeSelected = false;
    int selectedNodeIndex;
    World world;
    long startTime = System.currentTimeMillis();
    Rectangle dialogRect;
    Rectangle headRect;
    Rectangle bodyBounds;
    Rectangle foodBounds;
    GameRenderer hintRenderer;
    boolean dragged = false;
    Rectangle dragArea = new Rectangle();
    Rectangle TapParameter = new Rectangle();
    boolean actionAvailable = false;
    boolean canShoot = false;
    boolean canUpgradeHead = false;
    boolean canUpgradeDefense = false;
    boolean canBomb = false;
    String fragment102 = "f";
    com.badlogic.gdx.graphics.g2d.f batch2;
    c_2 game;

    ArrayList hints = new ArrayList();

    public void fireMissileRing()
    {
        // Adding 0.5 and then subtracting 0.42 shifts the launch point by 0.08 from the head's x
        // and y.
        float startX = (((NodeOfSnake) world.snake.SnakeArray.get(0)).x + 0.5f - 0.42f);
        float startY = (((NodeOfSnake) world.snake.SnakeArray.get(0)).y + 0.5f - 0.42f);
        int numberOfMissiles = NodeOfSnake.getDeltaForNodeLevel(0, ((NodeOfSnake) world.snake.SnakeArray.get(0)).level);
        for (int i = 0; i < numberOfMissiles; i++) {
            // Spreads the missiles evenly over a full circle and converts degrees to radians. With
            // 4 missiles the angles are 0, 90, 180 and 270 degrees. A count of 0 skips the loop,
            // so nothing is divided by it.
            float angle0 = i * 360.0f / numberOfMissiles % 360.0f / 360.0f * 2.0f * 3.1415927f;
            // The target only sets a direction: a point 100 units away along the angle.
            world.MissileArray.add(new MissileOfSnake(startX, startY, startX + 100 * (float) Math.cos(angle0), startY + 100 * (float) Math.sin(angle0), ((NodeOfSnake) world.snake.SnakeArray.get(0)).damage, world));
        }
        // Firing spends all energy and starts slow motion. The frame delta at the moment of firing
        // is kept in deltaForEnergyGear.
        startTime = System.currentTimeMillis();
        world.snake.energyGear = 0;
        world.deltaForEnergyGear = world.delta;
        world.isSlowMotionEnabled = true;
        if(hints.size() != 0 && ((Hint)hints.get(0)).highlighted && ((Hint)hints.get(0)).index==20)
        {
            ((Hint)hints.get(0)).dismissed = true;
        }
    }

    /**
     * In classic mode the special is always a dive. Otherwise the missile ring fires only at
     * energyGear 3.
     */
    final void activateSpecial()
    {
        if(Game.settings.ClassicGameMode) {
            dive();
        }
        else if(!Game.settings.ClassicGameMode && world.snake.energyGear ==3) {
            fireMissileRing();
        }
    }

    public void dive() {
        // No new dive starts while a turn is pending or the head is already diving, but the dive
        // hint (index 7) is still dismissed.
        if (world.snake.changeSnakeDirection || ((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving) {
            if(hints.size() != 0 && ((Hint)hints.get(0)).highlighted && ((Hint)hints.get(0)).index==7)
            {
                ((Hint)hints.get(0)).dismissed = true;
            }
        }
        else {
            world.snake.isDiving = true;
            ((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving = true;
            ((NodeOfSnake) world.snake.SnakeArray.get(0)).isGettingLarger = true;
            if(hints.size() != 0 && ((Hint)hints.get(0)).highlighted&& ((Hint)hints.get(0)).index==7)
            {
                ((Hint)hints.get(0)).dismissed = true;
            }
        }
    }

    /**
     * The colour's s component is scaled by alpha for this one draw. The saved value is then
     * restored, so later draws keep the previous colour.
     */
    public void drawWithAlpha(com.badlogic.gdx.graphics.g2d.o region, float x, float y, float width, float height, float alpha) {
        com.badlogic.gdx.graphics.b c = batch2.e();
        float oldAlpha = c.s;
        c.s *= alpha;
        batch2.a(c);
        batch2.a(region, x, y, width, height);
        c.s = oldAlpha;
        batch2.a(c);
    }

    /**
     * Directions 0/1 and 2/3 are opposite pairs, and a turn to the current direction or its
     * opposite is refused. Returns true only when a turn is set or queued.
     */
    public boolean tryTurn(int dir) {
        if(world.snake.changeSnakeDirection || ((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving) {
            // A turn is already pending: queue the next one
            if (((NodeOfSnake) world.snake.SnakeArray.get(0)).changeSnakeDirection && world.snake.changeSnakeDirection && !world.snake.changeSnakeDirectionNext && !((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving) {
                if(dir==3 && world.snake.DIRECTION != 2 && world.snake.DIRECTION != 3) {
                    world.snake.directionNext = 3;
                    world.snake.changeSnakeDirectionNext = true;
                    return true;
                }
                if(dir==2 && world.snake.DIRECTION != 3 && world.snake.DIRECTION != 2) {
                    world.snake.directionNext = 2;
                    world.snake.changeSnakeDirectionNext = true;
                    return true;
                }
                if(dir==0 && world.snake.DIRECTION != 1 && world.snake.DIRECTION != 0) {
                    world.snake.directionNext = 0;
                    world.snake.changeSnakeDirectionNext = true;
                    return true;
                }
                if(dir==1 && world.snake.DIRECTION != 0 && world.snake.DIRECTION != 1) {
                    world.snake.directionNext = 1;
                    world.snake.changeSnakeDirectionNext = true;
                    return true;
                }
            }
            return false;
        }
        else if(dir==3 && world.snake.DIRECTION != 2 && world.snake.DIRECTION != 3 && (hints.size()==0 || Game.settings.ClassicGameMode && ((Hint)hints.get(0)).index==1 || !Game.settings.ClassicGameMode && ((Hint)hints.get(0)).index==1)) {
            world.snake.DIRECTION=3;
            world.snake.changeSnakeDirection = true;
            if(hints.size()!=0)
            ((Hint)hints.get(0)).dismissed=true;
            return true;
        }
        else if(dir==2 && world.snake.DIRECTION != 3 && world.snake.DIRECTION != 2 && (hints.size()==0 || Game.settings.ClassicGameMode && ((Hint)hints.get(0)).index==2 || !Game.settings.ClassicGameMode && ((Hint)hints.get(0)).index==2)) {
            world.snake.DIRECTION=2;
            world.snake.changeSnakeDirection = true;
            if(hints.size()!=0)
            ((Hint)hints.get(0)).dismissed=true;
            return true;
        }
        else if(dir==0 && world.snake.DIRECTION != 1 && world.snake.DIRECTION != 0 && (hints.size()==0 || Game.settings.ClassicGameMode && ((Hint)hints.get(0)).index==3 || !Game.settings.ClassicGameMode && ((Hint)hints.get(0)).index==3)) {
            world.snake.DIRECTION=0;
            world.snake.changeSnakeDirection = true;
            if(hints.size()!=0)
            ((Hint)hints.get(0)).dismissed=true;
            return true;
        }
        else if(dir==1 && world.snake.DIRECTION != 0 && world.snake.DIRECTION != 1 && (hints.size()==0 || Game.settings.ClassicGameMode && ((Hint)hints.get(0)).index==4 || !Game.settings.ClassicGameMode && ((Hint)hints.get(0)).index==4)) {
            world.snake.DIRECTION=1;
            world.snake.changeSnakeDirection = true;
            if(hints.size()!=0)
            ((Hint)hints.get(0)).dismissed=true;
            return true;
        }
        return false;
    }

    /**
     * Picks the first node that isNotMaxed, then replaces it with the first isAffordable node if
     * there is one. If no node qualifies, the snake grows when affordable; otherwise the head is
     * selected.
     */
    final void chooseAction() {
        boolean emptyNodesExist = false;
        for (int i = 0; i < world.snake.SnakeArray.size(); i++) {
            if(isNotMaxed((NodeOfSnake)world.snake.SnakeArray.get(i))) {
                emptyNodesExist = true;
                nodeSelected = true;
                selectedNodeIndex = i;
                break;
            }
        }
        // Growing is also capped at 11 nodes.
        boolean canGrowSnake =  world.getScore()>=world.snake.getAddNodeCost() && world.snake.SnakeArray.size()<11;
        if(emptyNodesExist) {
            for (int i = 0; i < world.snake.SnakeArray.size(); i++) {
                if(isAffordable((NodeOfSnake)world.snake.SnakeArray.get(i))) {
                    nodeSelected = true;
                    selectedNodeIndex = i;
                    break;
                }
            }
            // Each branch sets exactly one can* flag. Level 6 nodes of types 0, 2, 3 and 4 get
            // none.
            if(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode==0 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level!=6) {
                actionAvailable = true;
                canUpgradeHead = true;
                canUpgradeDefense = false;
                canBomb = false;
                canShoot = false;
            }
            if(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode==3 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level!=6) {
                actionAvailable = true;
                canShoot = true;
                canUpgradeHead = false;
                canBomb = false;
                canUpgradeDefense = false;
            }
            if(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode==2 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level!=6) {
                actionAvailable = true;
                canUpgradeDefense = true;
                canUpgradeHead = false;
                canBomb = false;
                canShoot = false;
            }
            if(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode==4 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level!=6) {
                actionAvailable = true;
                canBomb = true;
                canUpgradeHead = false;
                canShoot = false;
                canUpgradeDefense = false;
            }
            // For type 1 the later checks override the earlier ones, so the fast upgrade wins when
            // affordable. If actionAvailable is still false afterwards, shooting is offered.
            if(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode==1) {
                if( world.getScore()>=((Integer)NodeOfSnake.baseUpgradeCosts.get(0)).intValue()) {
                    actionAvailable = true;
                    canUpgradeDefense = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canShoot = false;
                }
                if( world.getScore()>=((Integer)NodeOfSnake.slowUpgradeCosts.get(0)).intValue()) {
                    actionAvailable = true;
                    canBomb = true;
                    canUpgradeHead = false;
                    canShoot = false;
                    canUpgradeDefense = false;
                }
                if( world.getScore()>=((Integer)NodeOfSnake.fastUpgradeCosts.get(0)).intValue()) {
                    actionAvailable = true;
                    canShoot = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canUpgradeDefense = false;
                }
                if(!actionAvailable) {
                    actionAvailable = true;
                    canShoot = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canUpgradeDefense = false;
                }
            }
        }
        else if(canGrowSnake) {
            dragged = true;
        }
        else if(!emptyNodesExist) {
            nodeSelected = true;
            selectedNodeIndex = 0;
        }
    }

    public String saveScreenshot() {
        // flipY is true because the framebuffer rows are read bottom-up.
        com.badlogic.gdx.graphics.Pixmap pixmap = readFramebuffer(0, 0, d_2.b.e(), d_2.b.f(), true);
        // The millisecond timestamp keeps file names distinct between screenshots.
        String outFileName = "snake_defender" + Calendar.getInstance().getTimeInMillis() + ".png";
        com.badlogic.gdx.c.a file = d_2.e.c("SnakeDefender/" + outFileName);
        OutputStream outStream = file.a(false);

        com.badlogic.gdx.graphics.i.a(file, pixmap);

        try
        {
            byte[] array = PngEncoder.encode(pixmap);
            outStream.write(array);
            outStream.close();
            if (pixmap != null)
                pixmap.c();
        }
        catch (IOException e)
        {
            if (pixmap != null)
                pixmap.c();
            // On a write error the method returns null instead of a file name. The pixmap is
            // released on both paths.
            outFileName = null;
        }
        return outFileName;
    }


    public Pixmap readFramebuffer(int x, int y, int w, int h, boolean flipY) {
        // GL_PACK_ALIGNMENT is set to 1 so rows come back tightly packed; the row offsets below
        // assume exactly w * 4 bytes per row.
        d_2.g.glPixelStorei(0xD05, 1);
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        ByteBuffer pixels = pixmap.h();
        // Reads RGBA with one unsigned byte per channel (6408 = GL_RGBA, 5121 = GL_UNSIGNED_BYTE),
        // matching the RGBA8888 pixmap buffer.
        d_2.g.glReadPixels(x, y, w, h, 6408, 5121, pixels);

        byte[] lines = new byte[w * h * 4];
        if ( flipY ) {
            // Reverse the row order, since the framebuffer is read bottom-up
            int numBytes = w * 4;
            byte[] line = new byte[numBytes];
            for( int i = 0; i < h; i++ ) {
                // Output row i comes from source row h - i - 1. With w = 100 and h = 50, output
                // row 0 starts at source byte 49 * 400 = 19600.
                pixels.position( ( h - i - 1 ) * numBytes );
                pixels.get( line );
                System.arraycopy( line, 0, lines, i * numBytes, numBytes );
            }
            pixels.clear();
            pixels.put( lines );
        } else {
            pixels.clear();
            pixels.get( lines );
        }

        return pixmap;
    }

}
