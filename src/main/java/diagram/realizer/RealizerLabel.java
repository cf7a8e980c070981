package diagram.realizer;

/**
 * A label of a node realizer.
 */
class RealizerLabel {
  
  static final boolean debugFlag = false;
}
