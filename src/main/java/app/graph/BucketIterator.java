package app.graph;

/**
 * hasNext() says the iterator stands on a bucket, next() returns it without moving, advance()
 * moves on.
 */
public interface BucketIterator {
  boolean hasNext();
  Bucket next();
  void advance();
}
