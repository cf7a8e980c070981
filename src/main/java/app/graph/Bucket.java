package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertex of a work graph. Its index stays valid while it is hidden and after it is removed.
 */
public class Bucket {

  final int index;

  final List out = new ArrayList();

  final List in = new ArrayList();

  boolean hidden;

  Bucket(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  /**
   * The number of visible anchors at this bucket, in either direction.
   */
  public int getCount() {
    return visible(out).size() + visible(in).size();
  }

  /**
   * The visible outgoing anchors.
   */
  public AnchorIterator anchors() {
    return Steps.anchors(visible(out));
  }

  /**
   * The visible anchors in either direction.
   */
  public AnchorIterator edges() {
    List all = visible(out);
    all.addAll(visible(in));
    return Steps.anchors(all);
  }

  public BucketIterator neighbors() {
    List all = new ArrayList();
    for (AnchorIterator it = edges(); it.hasNext(); it.advance()) {
      all.add(it.next().opposite(this));
    }
    return Steps.buckets(all);
  }

  private static List visible(List anchors) {
    List out = new ArrayList();
    for (int i = 0; i < anchors.size(); i++) {
      Anchor a = (Anchor) anchors.get(i);
      if (!a.hidden) {
        out.add(a);
      }
    }
    return out;
  }
}
