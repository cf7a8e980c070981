package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A directed graph of buckets and anchors. Hiding a bucket hides its anchors too; showing it
 * again shows none of them, each anchor is shown on its own. Iterators see visible buckets only.
 */
public class WorkGraph {

  /** Every bucket made since the last clear, at its index; removed ones are null. */
  private final List buckets = new ArrayList();

  public void clear() {
    buckets.clear();
  }

  public Bucket newBucket() {
    Bucket b = new Bucket(buckets.size());
    buckets.add(b);
    return b;
  }

  /**
   * Removes the bucket with all its anchors; its index is not given out again.
   */
  public void removeBucket(Bucket b) {
    for (int i = 0; i < b.out.size(); i++) {
      ((Anchor) b.out.get(i)).getTo().in.remove(b.out.get(i));
    }
    for (int i = 0; i < b.in.size(); i++) {
      ((Anchor) b.in.get(i)).getFrom().out.remove(b.in.get(i));
    }
    buckets.set(b.index, null);
  }

  /**
   * Creates the anchor from a to b.
   */
  public Anchor connect(Bucket a, Bucket b) {
    Anchor e = new Anchor(this, a, b);
    a.out.add(e);
    b.in.add(e);
    return e;
  }

  public BucketIterator vertexIterator() {
    return Steps.buckets(visible());
  }

  /**
   * The visible anchors.
   */
  public AnchorIterator anchorIterator() {
    List out = new ArrayList();
    for (BucketIterator it = vertexIterator(); it.hasNext(); it.advance()) {
      for (AnchorIterator a = it.next().anchors(); a.hasNext(); a.advance()) {
        out.add(a.next());
      }
    }
    return Steps.anchors(out);
  }

  public BucketCursor bucketCursor() {
    return Steps.bucketCursor(visible());
  }

  private List visible() {
    List out = new ArrayList();
    for (int i = 0; i < buckets.size(); i++) {
      Bucket b = (Bucket) buckets.get(i);
      if (b != null && !b.hidden) {
        out.add(b);
      }
    }
    return out;
  }

  /**
   * One more than the largest index given out.
   */
  public int bucketCount() {
    return buckets.size();
  }

  public AnchorMap newCostMap() {
    return new AnchorMap();
  }

  public BucketMap newPropertyMap() {
    return new BucketMap();
  }

  /**
   * Hands back a map from newPropertyMap; the maps hold nothing of the graph, so nothing is freed.
   */
  public void release(BucketMap m) {
  }

  public void hide(Bucket b) {
    b.hidden = true;
    for (int i = 0; i < b.out.size(); i++) {
      hide((Anchor) b.out.get(i));
    }
    for (int i = 0; i < b.in.size(); i++) {
      hide((Anchor) b.in.get(i));
    }
  }

  public void unhide(Bucket b) {
    b.hidden = false;
  }

  public void hide(Anchor a) {
    a.hidden = true;
  }

  public void unhide(Anchor a) {
    a.hidden = false;
  }
}
