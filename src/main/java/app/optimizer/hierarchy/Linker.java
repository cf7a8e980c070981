package app.optimizer.hierarchy;

import app.graph.Bucket;

/**
 * Chains of buckets (a node, then the nodes that enclose it).
 */
public interface Linker {

  boolean covers(Bucket b);

  /**
   * The bucket after b in its chain, or null at the end.
   */
  Bucket nextLinked(Bucket b);
}
