/*
 * Records a spawn area's corner coordinates, the edge code it lies on, and the wave that owns it.
 */
package com.galbelix.snakedefender;

import java.io.Serializable;

class StartPoint implements Serializable
{
    private static final long serialVersionUID = 1L;
    final EnemyWave wave;
    float xCoord;
    float yCoord;
    byte side;

    public StartPoint(EnemyWave wave, float x, float y, byte side)
    {
        this.wave = wave;
        this.xCoord = x;
        this.yCoord = y;
        this.side = side;
    }
}
