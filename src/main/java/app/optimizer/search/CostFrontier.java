/*
 * Keeps queued buckets in a TreeSet ordered by a priority array indexed by bucket index, so pop()
 * takes the set's first element.
 */
package app.optimizer.search;

import java.util.Comparator;
import java.util.TreeSet;

import app.graph.Bucket;
import app.graph.BucketIterator;
import app.graph.BucketList;
import app.graph.BucketMap;
import app.graph.WorkGraph;

/**
 * Highest priority first; on equal priorities, the lower index. A bucket enters with its value in
 * the map given at construction.
 */
class CostFrontier implements Frontier {

  private final double[] priority;

  private final BucketMap start;

  private final TreeSet queue = new TreeSet(new Comparator() {
    public int compare(Object o1, Object o2) {
      Bucket a = (Bucket) o1;
      Bucket b = (Bucket) o2;
      int c = Double.compare(priority[b.getIndex()], priority[a.getIndex()]);
      // The index tie-break keeps distinct buckets from comparing equal; without it the TreeSet
      // would drop a bucket whose priority matches one already held.
      return c != 0 ? c : a.getIndex() - b.getIndex();
    }
  });

  CostFrontier(WorkGraph g, BucketMap priorities) {
    this.priority = new double[g.bucketCount()];
    this.start = priorities;
  }

  public void addAll(BucketList buckets) {
    for (BucketIterator it = buckets.buckets(); it.hasNext(); it.advance()) {
      priority[it.next().getIndex()] = start.getDouble(it.next());
      queue.add(it.next());
    }
  }

  public boolean isEmpty() {
    return queue.isEmpty();
  }

  public Bucket pop() {
    return (Bucket) queue.pollFirst();
  }

  public void remove(Bucket b) {
    queue.remove(b);
  }

  public void updatePriority(Bucket b, double p) {
    // The priority may change only while the bucket is out of the set, because the TreeSet finds
    // it by its old order; a bucket not queued keeps its old value.
    if (queue.remove(b)) {
      priority[b.getIndex()] = p;
      queue.add(b);
    }
  }
}
