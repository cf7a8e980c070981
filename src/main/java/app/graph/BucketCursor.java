package app.graph;

/**
 * ok() says the cursor stands on a bucket, bucket() reads it and next() moves on.
 */
public interface BucketCursor {
  boolean ok();
  Bucket bucket();
  void next();
}
