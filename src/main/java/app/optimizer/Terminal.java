package app.optimizer;

/**
 * A candidate of a node label; a pinned one is never reported over a node.
 */
public interface Terminal extends Interaction {
  boolean isPinned();
}
