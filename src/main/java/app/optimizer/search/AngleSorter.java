/*
 * Orders points by angle around the centroid of the array passed to the constructor. compare turns
 * each point-to-center vector into an acos angle from (0, -1), and where Metrics.isClockwise is
 * false maps it to 2π minus that angle, so keys span [0, 2π).
 */
package app.optimizer.search;

import java.util.Comparator;

import app.geom.Point;

class AngleSorter implements Comparator {
	private Point center;

	AngleSorter(Point []points) {
		double mx = 0, my = 0;
		for (int i = 0; i < points.length; ++i) {
			mx += points[i].x;
			my += points[i].y;
		}
		center = new Point(mx / points.length, my / points.length);
	}

	public int compare(Object o1, Object o2) {
		Point v1 = (Point) o1;
		Point v2 = (Point) o2;
		double dx1 = center.x - v1.x;
		double dy1 = center.y - v1.y;
		double dx2 = center.x - v2.x;
		double dy2 = center.y - v2.y;
		double cs1 = -dy1 / Math.sqrt(dx1 * dx1 + dy1 * dy1);
		double cs2 = -dy2 / Math.sqrt(dx2 * dx2 + dy2 * dy2);
		double a1 = Math.acos(cs1);
		double a2 = Math.acos(cs2);
		if (!Metrics.isClockwise(0, -1.0, dx1, dy1)) {
			a1 = 2 * Math.PI - a1;
		}
		if (!Metrics.isClockwise(0, -1.0, dx2, dy2)) {
			a2 = 2 * Math.PI - a2;
		}
		if (a1 < a2) {
			return -1;
		} else if (a1 > a2) {
			return 1;
		} else {
			return 0;
		}
	}
}
