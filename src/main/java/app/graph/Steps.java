/*
 * Backs the iterators and cursors of the graph package: each factory copies the list into an array
 * once and wraps a position counter in the matching interface, so hasNext or ok compares the
 * position with the array length, next or item reads without moving, and advance steps on.
 */
package app.graph;

import java.util.List;

/**
 * Walks a copy of a list, so the list may change during the walk.
 */
class Steps {

  private final Object[] items;

  private int pos;

  private Steps(List items) {
    // toArray copies the current elements, so later changes to the list do not reach this walk,
    // though the elements themselves are shared.
    this.items = items.toArray();
  }

  boolean hasNext() {
    return pos < items.length;
  }

  Object item() {
    // Past the end this throws ArrayIndexOutOfBoundsException.
    return items[pos];
  }

  void advance() {
    pos++;
  }

  static BucketIterator buckets(List items) {
    final Steps s = new Steps(items);
    return new BucketIterator() {
      public boolean hasNext() { return s.hasNext(); }
      public Bucket next() { return (Bucket) s.item(); }
      public void advance() { s.advance(); }
    };
  }

  static AnchorIterator anchors(List items) {
    final Steps s = new Steps(items);
    return new AnchorIterator() {
      public boolean hasNext() { return s.hasNext(); }
      public Anchor next() { return (Anchor) s.item(); }
      public void advance() { s.advance(); }
    };
  }

  static BucketCursor bucketCursor(List items) {
    final Steps s = new Steps(items);
    return new BucketCursor() {
      public boolean ok() { return s.hasNext(); }
      public Bucket bucket() { return (Bucket) s.item(); }
      public void next() { s.advance(); }
    };
  }

  static AnchorCursor anchorCursor(List items) {
    final Steps s = new Steps(items);
    return new AnchorCursor() {
      public boolean ok() { return s.hasNext(); }
      public Anchor anchor() { return (Anchor) s.item(); }
      public void next() { s.advance(); }
    };
  }
}
