package z.graph;

/**
 * A cursor that moves forward over edges.
 */
public interface AnchorCursor {
  
  /** Returns true while the cursor points at an edge. */
  boolean valid();
  
  void next();
  
  Anchor current();
}
