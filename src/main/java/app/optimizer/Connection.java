package app.optimizer;

/**
 * An edge label.
 */
public interface Connection extends Endpoint {
  Constraint getConstraint();
}
