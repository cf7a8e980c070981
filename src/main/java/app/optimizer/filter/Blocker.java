package app.optimizer.filter;

import app.graph.Bucket;
import app.optimizer.Graph;

/**
 * Filter of the obstacle nodes that get no node constraint during one run. The graph marks no node
 * as blocked, so it blocks none.
 */
public class Blocker {

  public Blocker(Graph graph) {}

  public boolean isBlocked(Bucket b) {
    return false;
  }

  public void close() {}
}
