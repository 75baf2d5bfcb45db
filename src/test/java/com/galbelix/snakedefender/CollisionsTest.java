/*
 * Pins down the edge rules of the Collisions helpers. Rectangles that only share an edge do not
 * overlap, while a point lying on an edge counts as inside. overlapFraction measures how much of
 * the first rectangle's area the second covers, and a circle meets a rectangle through its centre,
 * an edge or a corner.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class CollisionsTest {
    private static final Rectangle TEN = new Rectangle(0, 0, 10, 10);

    @Test
    public void edgesTouchingDoNotOverlapButPointsOnAnEdgeAreInside() {
        assertFalse(Collisions.overlaps(TEN, new Rectangle(10, 0, 5, 5)));
        assertTrue(Collisions.overlaps(TEN, new Rectangle(9.9f, 9.9f, 5, 5)));
        assertTrue(Collisions.containsPoint(TEN, new Vector2(10, 0)));
        assertFalse(Collisions.containsPointXY(TEN, 10.01f, 5));
    }

    @Test
    public void overlapFractionIsTheShareOfTheFirstAreaCoveredWhicheverWayTheyLie() {
        // The 10x10 rectangle at (5,5) covers a 5x5 corner of TEN, which is 25 of 100 units, or
        // 0.25; the same square mirrored to (-5,-5) gives the same share.
        assertEquals(0.25f, Collisions.overlapFraction(TEN, new Rectangle(5, 5, 10, 10)), 1e-6f);
        assertEquals(0.25f, Collisions.overlapFraction(TEN, new Rectangle(-5, -5, 10, 10)), 1e-6f);
        // The second rectangle lies wholly inside TEN, so the covered area is its own 2x2 = 4 of
        // 100 units, which gives 0.04.
        assertEquals("b inside a", 0.04f, Collisions.overlapFraction(TEN, new Rectangle(2, 2, 2, 2)), 1e-6f);
        assertEquals("a inside b", 1f, Collisions.overlapFraction(new Rectangle(2, 2, 1, 1), TEN), 1e-6f);
        // The band is clipped to TEN's 10 units of width and keeps its height of 2, so it covers
        // 20 of 100 units, or 0.2.
        assertEquals("a band across", 0.2f, Collisions.overlapFraction(TEN, new Rectangle(-5, 4, 20, 2)), 1e-6f);
        // Meeting only at the corner (10,10) leaves no area at all, so the result is exactly zero
        // and the tolerance is zero.
        assertEquals(0f, Collisions.overlapFraction(TEN, new Rectangle(10, 10, 1, 1)), 0f);
    }

    @Test
    public void aCircleMeetsARectangleByItsCentreAnEdgeOrACorner() {
        assertTrue(Collisions.overlapsCircle(TEN, new Circle(5, 5, 1)));
        assertTrue("across the middle of an edge", Collisions.overlapsCircle(TEN, new Circle(5, 11, 1.5f)));
        // The corner (10,10) lies sqrt(2), about 1.414, from the centre (11,11), so a radius of
        // 1.5 reaches it and a radius of 1.4 falls short.
        assertTrue(Collisions.overlapsCircle(TEN, new Circle(11, 11, 1.5f)));
        assertFalse(Collisions.overlapsCircle(TEN, new Circle(11, 11, 1.4f)));
        assertFalse(Collisions.overlapsCircle(TEN, new Circle(20, 5, 3)));
    }
}
