package app.algo;

import java.util.ArrayList;
import java.util.List;

import app.graph.Bucket;
import app.graph.BucketIterator;
import app.graph.BucketMap;
import app.graph.WorkGraph;

/**
 * Connected components of the visible part of a graph; anchor directions are ignored.
 */
public final class Components {

  private Components() {}

  /**
   * Writes the component number, 0 to k - 1, of every visible bucket into the map and returns k.
   */
  public static int label(WorkGraph graph, BucketMap component) {
    BucketMap seen = graph.newPropertyMap();
    int count = 0;
    for (BucketIterator it = graph.vertexIterator(); it.hasNext(); it.advance()) {
      if (seen.getBool(it.next())) {
        continue;
      }
      List stack = new ArrayList();
      stack.add(it.next());
      seen.put(it.next(), Boolean.TRUE);
      while (!stack.isEmpty()) {
        Bucket b = (Bucket) stack.remove(stack.size() - 1);
        component.setInt(b, count);
        for (BucketIterator n = b.neighbors(); n.hasNext(); n.advance()) {
          if (!seen.getBool(n.next())) {
            seen.put(n.next(), Boolean.TRUE);
            stack.add(n.next());
          }
        }
      }
      count++;
    }
    graph.release(seen);
    return count;
  }
}
