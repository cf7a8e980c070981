package app.graph;

/**
 * A directed edge of a work graph, from one bucket to another.
 */
public class Anchor {

  private final WorkGraph owner;

  private final Bucket from;

  private final Bucket to;

  boolean hidden;

  Anchor(WorkGraph owner, Bucket from, Bucket to) {
    this.owner = owner;
    this.from = from;
    this.to = to;
  }

  public Bucket getFrom() {
    return from;
  }

  public Bucket getTo() {
    return to;
  }

  public Bucket opposite(Bucket b) {
    return b == from ? to : from;
  }

  /**
   * The graph that holds this anchor.
   */
  public Object getOwner() {
    return owner;
  }
}
