package app.optimizer.search;

import app.graph.Bucket;
import app.graph.BucketList;

/**
 * Buckets by priority; pop() takes the highest.
 */
interface Frontier {
  void addAll(BucketList buckets);
  boolean isEmpty();
  Bucket pop();
  void remove(Bucket b);

  /**
   * Sets the priority of a bucket in the frontier, higher or lower.
   */
  void updatePriority(Bucket b, double priority);
}
