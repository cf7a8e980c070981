package z.graph;

/**
 * A change of a {@link Graph}, told to its {@link GraphListener}s.
 */
public class GraphEvent {
  
  /** A node was added to the graph. */
  public static final int NODE_ADDED = 0;
  
  /** An edge was added to the graph. */
  public static final int EDGE_ADDED = 1;
  
  /** A batch of changes begins. */
  public static final int BEGIN_UPDATE = 12;
  
  /** A batch of changes ends. */
  public static final int END_UPDATE = 13;
  
  private final Graph subject;
  
  private final int type;
  
  
  GraphEvent(Graph subject, int type) {
    this.subject = subject;
    this.type = type;
  }
  
  
  public int getType() {
    return type;
  }
  
  
  /**
   * Returns the graph that changed.
   */
  public Graph getSubject() {
    return subject;
  }
}
