/*
 * Holds buckets in insertion order and can sort them in place; its iterators and cursors walk a
 * snapshot, so later adds or sorts leave an open walk unchanged.
 */
package app.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BucketList {

  private final List items = new ArrayList();

  public BucketList() {}

  /**
   * Takes the buckets the iterator has not passed yet.
   */
  public BucketList(BucketIterator it) {
    // The loop leaves the given iterator at its end, with hasNext() false.
    for (; it.hasNext(); it.advance()) {
      add(it.next());
    }
  }

  public void add(Bucket b) {
    items.add(b);
  }

  public void sort(Comparator c) {
    Collections.sort(items, c);
  }

  public BucketIterator buckets() {
    return Steps.buckets(items);
  }

  public BucketCursor cursor() {
    return Steps.bucketCursor(items);
  }
}
