package app.graph;

/**
 * hasNext() says the iterator stands on an anchor, next() returns it without moving, advance()
 * moves on.
 */
public interface AnchorIterator {
  boolean hasNext();
  Anchor next();
  void advance();
}
