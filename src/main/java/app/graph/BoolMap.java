package app.graph;

/**
 * Receives a mark per object.
 */
public interface BoolMap {
  void setBool(Object o, boolean value);
}
