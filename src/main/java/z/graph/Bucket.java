package z.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a {@link Graph}.
 */
public class Bucket {
  
  /** The edges at this node, in the order of creation. */
  final List edges = new ArrayList();
  
  private final int index;
  
  
  Bucket(int index) {
    this.index = index;
  }
  
  
  /**
   * Returns a cursor over the edges at this node, incoming and outgoing.
   */
  public AnchorCursor getEdges() {
    return new ListCursor.Edges(edges);
  }
  
  
  /**
   * Returns the index of this node in its graph, from 0 up without gaps.
   */
  public int getIndex() {
    return index;
  }
}
