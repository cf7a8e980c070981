package app.simplex;

import app.optimizer.Graph;

/**
 * A check that long loops call now and then: a run whose thread was interrupted stops there.
 */
public class Throttle {

  private Throttle() {}

  public static Throttle of(Graph graph) {
    return new Throttle();
  }

  public void tick() {
    if (Thread.currentThread().isInterrupted()) {
      throw new IllegalStateException("run interrupted");
    }
  }
}
