package app.geom;

/**
 * Walks the points of a lane: hasNext() says the iterator stands on a point, next() returns that
 * point without moving, advance() moves on.
 */
public interface PointIterator {
    boolean hasNext();

    Point next();

    void advance();
}
