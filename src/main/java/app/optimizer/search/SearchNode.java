package app.optimizer.search;

import app.geom.Bounded;
import app.geom.Box;
import app.graph.Bucket;

/**
 * A node as an item of a sort.
 */
class SearchNode implements Bounded {

  final Bucket bucket;

  private final Box box;

  SearchNode(Bucket bucket, Box box) {
    this.bucket = bucket;
    this.box = box;
  }

  public Box getBox() {
    return box;
  }
}
