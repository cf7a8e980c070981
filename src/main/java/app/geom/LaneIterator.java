package app.geom;

/**
 * Walks the segments of a lane: hasNext() says the iterator stands on a segment, next() returns
 * that segment without moving, advance() moves on.
 */
public interface LaneIterator {
    boolean hasNext();

    Segment next();

    void advance();
}
