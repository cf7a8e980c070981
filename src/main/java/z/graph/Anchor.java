package z.graph;

/**
 * A directed edge of a {@link Graph}.
 */
public class Anchor {
  
  private final Bucket source;
  
  private final Bucket target;
  
  
  Anchor(Bucket source, Bucket target) {
    this.source = source;
    this.target = target;
  }
  
  
  public Bucket getSource() {
    return source;
  }
  
  
  public Bucket getTarget() {
    return target;
  }
}
