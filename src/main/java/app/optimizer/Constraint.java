package app.optimizer;

/**
 * Where an edge label would like to sit: near the source, centre or target of its edge
 * (horizontal), on which side of it (vertical), and for which directions of the edge. A negative
 * margin means none.
 */
public interface Constraint {
  double getMargin();
  boolean hasHorizontalStart();
  boolean hasHorizontalCenter();
  boolean hasHorizontalEnd();
  boolean hasVerticalStart();
  boolean hasVerticalCenter();
  boolean hasVerticalEnd();
  boolean allowsForward();
  boolean allowsBackward();
  boolean allowsReverse();
}
