/*
 * Builds one wave of enemies. The constructor places countOfStartPoints non-overlapping 4x4 start
 * areas on the field's four edges. generateEnemies then keeps spawning randomly typed enemies at
 * those areas until their summed power reaches powerOfWave. Each spawn takes the highest level
 * from 3 down to 1 whose power lies within minEnemyPower and maxEnemyPower, so the range and the
 * wave power must be set before generateEnemies runs. Spawned enemies, plus any boss from addBoss,
 * queue in arrayOfEnemies, and removeNextEnemy hands them out in order or, with randomEnemyPop, at
 * random.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class EnemyWave implements Serializable
{
    private static final long serialVersionUID = 1L;
    public float intensityOfWave;
    public float minEnemyPower;
    public float maxEnemyPower;

    public float powerOfWave;
    /**
     * Running total of spawned power, compared against powerOfWave. It is never reset here, so
     * calling generateEnemies again adds nothing once the total has been reached.
     */
    public float powerOfEnemiesInWave;

    ArrayList arrayOfEnemies = new ArrayList();
    
    int countOfStartPoints = 1;
    int delayForWave = 10000;
    int delayForEachEnemy = 5000;

    ArrayList arrayOfStartPoints = new ArrayList();
    /**
     * Placeholder not held in arrayOfStartPoints, so the first spawn may use any start point.
     */
    StartPoint prevStartPoint = new StartPoint(this, 0, 0, (byte) 1);
    public boolean randomEnemyPop = false;
    Random rand = new Random();
    World world;

    public int deltaForFading;

    public EnemyWave(int countOfStartPoints, World world)
    {
        this.countOfStartPoints = countOfStartPoints;
        this.world = world;
        createStartPoints();
    }
    
    public void setMinEnemyPower(float minPower)
    {
        minEnemyPower = minPower;
    }
    
    public void setMaxEnemyPower(float maxPower)
    {
        maxEnemyPower = maxPower;
    }
    
    public void setPowerOfWave(float powerOfWave)
    {
        this.powerOfWave = powerOfWave;
    }
    
    public void setIntensityOfWave(float intensityOfWave)
    {
        this.intensityOfWave = intensityOfWave;
    }
    
    public void setDelayForWave(int delayForWave)
    {
        this.delayForWave = delayForWave;
    }
    
    public void createStartPoints()
    {
        Random random = new Random();
        for (int i = 0; i < countOfStartPoints; i++)
        {
            boolean placeFound = false;
            StartPoint startPoint = new StartPoint(this, 0f, 0f, (byte)1);
            while (!placeFound)
            {
                // Side 0 sits at y = FIELD_HEIGHT-3.5, side 1 at y = -0.5, side 2 at x =
                // FIELD_WIDTH-3.5 and side 3 at x = -0.5. The other coordinate runs from 0 to
                // length-5, so the 4-wide area ends by length-1.
                int whichSide = random.nextInt(4);
                if (whichSide == 0)
                {
                    startPoint = new StartPoint(this, 
                    random.nextInt(World.FIELD_WIDTH - 4), 
                    World.FIELD_HEIGHT - 3.5f, (byte)0);
                }
                else if (whichSide == 1)
                {
                    startPoint = new StartPoint(this, 
                    random.nextInt(World.FIELD_WIDTH - 4), 
                    - 0.5f, (byte)1);
                }
                else if (whichSide == 2)
                {
                    startPoint = new StartPoint(this, 
                    World.FIELD_WIDTH - 3.5f, 
                    random.nextInt(World.FIELD_HEIGHT - 4), (byte)2);
                }
                else if (whichSide == 3)
                {
                    startPoint = new StartPoint(this, 
                    - 0.5f, 
                    random.nextInt(World.FIELD_HEIGHT - 4), (byte)3);
                }
                
                // A candidate is redrawn until its 4x4 box overlaps none already placed, as judged
                // by Collisions.overlaps.
                placeFound = true;
                for(StartPoint sp: (ArrayList<StartPoint>) arrayOfStartPoints)
                    if (Collisions.overlaps(
                            new Rectangle(sp.xCoord, sp.yCoord, 4, 4),
                            new Rectangle(startPoint.xCoord, startPoint.yCoord, 4, 4)))
                        placeFound = false;
            }
            arrayOfStartPoints.add(startPoint);
        }
    }
    
    public void generateEnemies()
    {
        Random random = new Random();
        // The check comes before each spawn, so the last enemy can overshoot: with powerOfWave 20,
        // a total of 15 and a level-2 EnemyElectric worth 15, the wave ends at 30.
        while (powerOfEnemiesInWave < powerOfWave)
        {
            // The four types are equally likely. A type with no level inside the power range
            // spawns nothing, and another type is drawn.
            int enemyType = random.nextInt(4);
            
            switch (enemyType)
            {
                // For every type, the getPowerForLevel value is both checked against
                // the range and added as power.
                case 0:
                    // Levels are tried from 3 down to 1, so the strongest fitting level wins; with
                    // a range of 5 to 20, EnemyElectric skips level 3 (44) and spawns level 2
                    // (15).
                    if(Enemy.getPowerForLevel(3) <= maxEnemyPower && Enemy.getPowerForLevel(3) >= minEnemyPower)
                    {
                        spawnEnemy(Enemy.class, 3);
                        break;
                    }
                    if(Enemy.getPowerForLevel(2) <= maxEnemyPower && Enemy.getPowerForLevel(2) >= minEnemyPower)
                    {
                        spawnEnemy(Enemy.class, 2);
                        break;
                    }
                    if(Enemy.getPowerForLevel(1) <= maxEnemyPower && Enemy.getPowerForLevel(1) >= minEnemyPower)
                    {
                        spawnEnemy(Enemy.class, 1);
                        break;
                    }
                    break;
                case 1:
                    if(EnemyDirectShooting.getPowerForLevel(3) <= maxEnemyPower && EnemyDirectShooting.getPowerForLevel(3) >= minEnemyPower)
                    {
                        spawnEnemy(EnemyDirectShooting.class, 3);
                        break;
                    }
                    if(EnemyDirectShooting.getPowerForLevel(2) <= maxEnemyPower && EnemyDirectShooting.getPowerForLevel(2) >= minEnemyPower)
                    {
                        spawnEnemy(EnemyDirectShooting.class, 2);
                        break;
                    }
                    if(EnemyDirectShooting.getPowerForLevel(1) <= maxEnemyPower && EnemyDirectShooting.getPowerForLevel(1) >= minEnemyPower)
                    {
                        spawnEnemy(EnemyDirectShooting.class, 1);
                        break;
                    }
                    break;
                case 2:
                    if(EnemyElectric.getPowerForLevel(3) <= maxEnemyPower && EnemyElectric.getPowerForLevel(3) >= minEnemyPower)
                    {
                        spawnEnemy(EnemyElectric.class, 3);
                        break;
                    }
                    if(EnemyElectric.getPowerForLevel(2) <= maxEnemyPower && EnemyElectric.getPowerForLevel(2) >= minEnemyPower)
                    {
                        spawnEnemy(EnemyElectric.class, 2);
                        break;
                    }
                    if(EnemyElectric.getPowerForLevel(1) <= maxEnemyPower && EnemyElectric.getPowerForLevel(1) >= minEnemyPower)
                    {
                        spawnEnemy(EnemyElectric.class, 1);
                        break;
                    }
                    break;
                case 3:
                    if(EnemyScate.getPowerForLevel(3) <= maxEnemyPower && EnemyScate.getPowerForLevel(3) >= minEnemyPower)
                    {
                        spawnEnemy(EnemyScate.class, 3);
                        break;
                    }
                    if(EnemyScate.getPowerForLevel(2) <= maxEnemyPower && EnemyScate.getPowerForLevel(2) >= minEnemyPower)
                    {
                        spawnEnemy(EnemyScate.class, 2);
                        break;
                    }
                    if(EnemyScate.getPowerForLevel(1) <= maxEnemyPower && EnemyScate.getPowerForLevel(1) >= minEnemyPower)
                    {
                        spawnEnemy(EnemyScate.class, 1);
                        break;
                    }
                    break;
            }
        }
    }
    
    /**
     * A boss's power counts against the same power budget as regular spawns.
     */
    public void addBoss(BossRounded boss)
    {
        arrayOfEnemies.add(boss);
        powerOfEnemiesInWave += BossRounded.getPowerForLevel(boss.level);
    }
    
    public void spawnEnemy(Class enemyType, int level)
    {
        Random random = new Random();
        StartPoint startPoint = null;
        boolean startPointFound = false;
        while (!startPointFound)
        {
            // Needs at least one start point, since nextInt(0) throws. A point equal to the
            // previous one is redrawn unless it is the only one, so with two or more points no two
            // spawns in a row share a point.
            startPoint = (StartPoint)arrayOfStartPoints.get(random.nextInt(arrayOfStartPoints.size()));
            if (startPoint == prevStartPoint && arrayOfStartPoints.size() != 1)
                continue;
            else
            {
                prevStartPoint = startPoint;
                startPointFound = true;
            }
        }
        
        // Centre of the 4x4 start area; 0.889 is half of 1.778, the value EnemyElectric and
        // EnemyScate pass to their superclass.
        Vector2 coord = new Vector2(startPoint.xCoord + 4f / 2, startPoint.yCoord + 4f / 2);
        
        // Enemies are built without the level; after the branches it is applied through setLevel
        // on the last element added.
        if(enemyType == Enemy.class)
        {
            arrayOfEnemies.add(new Enemy(coord.x - 0.889f, coord.y - 0.889f, world.delta));
            powerOfEnemiesInWave += Enemy.getPowerForLevel(level);
        }
        
        if(enemyType == EnemyElectric.class)
        {
            arrayOfEnemies.add(new EnemyElectric(coord.x - 0.889f, coord.y - 0.889f, world.delta));
            powerOfEnemiesInWave += EnemyElectric.getPowerForLevel(level);
        }
        
        if(enemyType == EnemyScate.class)
        {
            arrayOfEnemies.add(new EnemyScate(coord.x - 0.889f, coord.y - 0.889f, world.delta, world.snake));
            powerOfEnemiesInWave += EnemyScate.getPowerForLevel(level);
        }
        
        if(enemyType == EnemyDirectShooting.class)
        {
            int shootingDirection = 0;
            // Each side maps to a direction code: 0 and 1 swap, as do 2 and 3; any other side
            // value gets 2.
            if(startPoint.side == 0)
                shootingDirection = 1;
            else if(startPoint.side == 1)
                shootingDirection = 0;
            else if(startPoint.side == 2)
                shootingDirection = 3;
            else if(startPoint.side == 3)
                shootingDirection = 2;
            else
                shootingDirection = 2;
            arrayOfEnemies.add(new EnemyDirectShooting(coord.x - 0.889f, coord.y - 0.889f, world.delta, (byte) shootingDirection));
            powerOfEnemiesInWave += EnemyDirectShooting.getPowerForLevel(level);
        }
                
        ((AbstractEnemy) arrayOfEnemies.get(arrayOfEnemies.size() - 1)).setLevel(level);
    }
    
    public AbstractEnemy removeNextEnemy()
    {
        // Precondition: getEnemyCount() > 0. On an empty list remove(0) throws
        // IndexOutOfBoundsException and nextInt(0) throws IllegalArgumentException.
        return (randomEnemyPop) ? 
                (AbstractEnemy) arrayOfEnemies.remove(rand.nextInt(arrayOfEnemies.size())) :
                (AbstractEnemy) arrayOfEnemies.remove(0);
    }
    
    public int getEnemyCount()
    {
        return arrayOfEnemies.size();
    }
}
