package z.util;

/**
 * Helpers for double values.
 */
public final class Doubles {
  
  /**
   * Compares two doubles as {@link Double#compare(double, double)} does.
   */
  public static int compare(double d1, double d2) {
    return Double.compare(d1, d2);
  }
}
