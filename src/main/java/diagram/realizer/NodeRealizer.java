package diagram.realizer;

/**
 * Plain stand-in for the node realizer of the viewer that hosts this part. It holds the named
 * configuration that {@link RealizerConfigRegistry} assigns; its refresh hooks do nothing here.
 */
public class NodeRealizer {
  
  RealizerConfig config = RealizerConfigRegistry.getInstance().getDefaultConfig();
  
  
  /**
   * Called after the configuration changed, so that a cached look is dropped.
   */
  void invalidate() {
  }
  
  
  /**
   * Called after the configuration changed, so that the bounds follow it.
   */
  void updateBounds() {
  }
}
