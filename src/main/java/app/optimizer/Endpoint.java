package app.optimizer;

/**
 * What a label belongs to: a Connection for an edge label, a Junction for a node label.
 */
public interface Endpoint {
}
