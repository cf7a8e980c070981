package app.util;

/**
 * Runs from its creation; toString gives the time elapsed.
 */
public class Stopwatch {

  private final long start = System.nanoTime();

  public String toString() {
    return (System.nanoTime() - start) / 1000000 + " ms";
  }
}
