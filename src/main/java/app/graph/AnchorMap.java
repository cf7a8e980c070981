package app.graph;

import java.util.HashMap;
import java.util.Map;

/**
 * Costs of anchors. An anchor with no cost reads as 0.0.
 */
public class AnchorMap {

  private final Map values = new HashMap();

  public void put(Anchor a, double value) {
    values.put(a, Double.valueOf(value));
  }

  public double getDouble(Anchor a) {
    Double v = (Double) values.get(a);
    return v == null ? 0.0 : v.doubleValue();
  }
}
