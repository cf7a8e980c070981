package app.graph;

/**
 * Collects objects, each with a flag.
 */
public interface OutputSet {
  void add(Object o, boolean flag);
}
