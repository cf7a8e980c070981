package app.graph;

/**
 * ok() says the cursor stands on an anchor, anchor() reads it and next() moves on.
 */
public interface AnchorCursor {
  boolean ok();
  Anchor anchor();
  void next();
}
