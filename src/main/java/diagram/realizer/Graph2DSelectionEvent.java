package diagram.realizer;

/**
 * A selection change of a {@link RealizedGraph}.
 */
public class Graph2DSelectionEvent {
  
  private final RealizedGraph subject;
  
  
  Graph2DSelectionEvent(RealizedGraph subject) {
    this.subject = subject;
  }
  
  
  /**
   * Returns the graph whose selection changed.
   */
  public RealizedGraph getSubject() {
    return subject;
  }
}
