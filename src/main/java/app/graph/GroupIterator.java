package app.graph;

/**
 * hasNext() says the iterator stands on an element, next() returns it without moving, advance()
 * moves on. ok() and current() are the same calls as hasNext() and next().
 */
public interface GroupIterator {
  boolean hasNext();
  boolean ok();
  Object next();
  Object current();
  void advance();
}
