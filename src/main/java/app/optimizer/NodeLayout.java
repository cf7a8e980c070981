package app.optimizer;

/**
 * A node's bounds as label models see them.
 */
public interface NodeLayout extends Footprint {
}
