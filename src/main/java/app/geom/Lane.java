package app.geom;

/**
 * The path of an edge: a polyline whose segments run between consecutive points. A lane of one
 * point has no segment, but segmentAt(0) gives the point as a segment of length 0.
 */
public class Lane {
    private final Point[] points;
    private final Segment[] segments;

    public Lane(Point[] points) {
        this.points = points;
        segments = new Segment[points.length > 1 ? points.length - 1 : points.length];
        for (int i = 0; i < segments.length; ++i) {
            segments[i] = new Segment(points[i], points[Math.min(i + 1, points.length - 1)]);
        }
    }

    /**
     * The number of points.
     */
    public int size() {
        return points.length;
    }

    public int segmentCount() {
        return Math.max(0, points.length - 1);
    }

    public Segment segmentAt(int index) {
        return segments[index];
    }

    public PointIterator points() {
        return new PointIterator() {
            private int index;

            public boolean hasNext() {
                return index < points.length;
            }

            public Point next() {
                return points[index];
            }

            public void advance() {
                ++index;
            }
        };
    }

    public LaneIterator segments() {
        return new LaneIterator() {
            private int index;

            public boolean hasNext() {
                return index < segmentCount();
            }

            public Segment next() {
                return segments[index];
            }

            public void advance() {
                ++index;
            }
        };
    }
}
