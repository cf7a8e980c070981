/*
 * Stores any object per bucket in a hash map keyed by the bucket object; the typed getters convert
 * on read, and setInt stores an Integer.
 */
package app.graph;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of buckets. A bucket with no value reads as 0, 0.0 or false.
 */
public class BucketMap {

  private final Map values = new HashMap();

  public void put(Bucket b, Object value) {
    values.put(b, value);
  }

  public Object get(Bucket b) {
    return values.get(b);
  }

  public int getInt(Bucket b) {
    Object v = get(b);
    // A stored Double is cut toward zero, so 2.7 reads as 2; a value that is not a Number makes
    // the cast throw ClassCastException.
    return v == null ? 0 : ((Number) v).intValue();
  }

  public void setInt(Bucket b, int value) {
    put(b, Integer.valueOf(value));
  }

  public double getDouble(Bucket b) {
    Object v = get(b);
    return v == null ? 0.0 : ((Number) v).doubleValue();
  }

  public boolean getBool(Bucket b) {
    // Only a stored Boolean.TRUE reads true; any other value reads false.
    return Boolean.TRUE.equals(get(b));
  }
}
