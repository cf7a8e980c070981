package app.graph;

/**
 * Data per object; null where there is none.
 */
public interface DataMap {
  Object get(Object o);
}
