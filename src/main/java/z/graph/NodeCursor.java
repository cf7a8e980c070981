package z.graph;

/**
 * A cursor that moves forward over nodes.
 */
public interface NodeCursor {
  
  /** Returns true while the cursor points at a node. */
  boolean valid();
  
  void next();
  
  Bucket current();
}
