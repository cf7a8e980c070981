package app.geom;

/**
 * An item with an axis-parallel bounding box, as Sorter sorts it.
 */
public interface Bounded {
    Box getBox();
}
