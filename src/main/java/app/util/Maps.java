package app.util;

import app.graph.Bucket;
import app.graph.BucketMap;

public final class Maps {

  private Maps() {}

  /**
   * A map of int values kept in the array, at each bucket's index.
   */
  public static BucketMap fromArray(final int[] values) {
    return new BucketMap() {
      public void put(Bucket b, Object value) {
        values[b.getIndex()] = ((Number) value).intValue();
      }

      public Object get(Bucket b) {
        return Integer.valueOf(values[b.getIndex()]);
      }
    };
  }
}
