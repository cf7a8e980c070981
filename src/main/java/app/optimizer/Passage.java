package app.optimizer;

/**
 * A candidate of an edge label.
 */
public interface Passage extends Interaction {
}
