package diagram.realizer;

/**
 * An action that reports whether it succeeded.
 */
interface BooleanAction {
  
  boolean apply();
}
