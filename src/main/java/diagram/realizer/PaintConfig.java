package diagram.realizer;

/**
 * Paint part of a realizer configuration, applied to each realizer that gets the configuration.
 */
public interface PaintConfig {
  
  void apply(NodeRealizer realizer);
}
