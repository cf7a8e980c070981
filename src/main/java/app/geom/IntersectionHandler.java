package app.geom;

/**
 * Receives the pairs that Sorter finds, in either order.
 */
public interface IntersectionHandler {
    void accept(Object a, Object b);
}
