/*
 * Tests whether a point lies in a polygon given as a vertex list in order.
 */
package vip.frendy.edit.operate;

import android.graphics.PointF;

import java.util.List;

/**
 * Point-in-polygon test for OperateItem.contains, by even-odd ray casting.
 */
class PolygonHitTester {
	/**
	 * Held by reference, so changes to the list change later answers.
	 */
	private final List<PointF> points;

	PolygonHitTester(List<PointF> points) {
		this.points = points;
	}

	/**
	 * Counts the edges a ray from (x, y) to the right crosses: an odd count is inside.
	 */
	boolean contains(float x, float y) {
		boolean inside = false;
		// j trails i by one and starts at the last vertex, so every edge is visited once,
		// including the closing edge from last to first. An empty list never enters the loop and
		// gives false.
		for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
			PointF a = points.get(i);
			PointF b = points.get(j);
			// The straddle test skips horizontal edges, so b.y - a.y is never 0 in the division.
			// For the square (0,0), (10,0), (10,10), (0,10) and the point (5,5), only the edges at
			// x = 10 and x = 0 straddle y = 5. Since 5 < 10 and not 5 < 0, there is one toggle and
			// the point is inside.
			if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
				inside = !inside;
			}
		}
		return inside;
	}
}
