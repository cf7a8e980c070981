package app.optimizer;

/**
 * Rates an interaction; a larger value is better.
 */
public interface Scorer {
  double cost(Interaction i);
}
