package diagram.realizer;

/**
 * Change listener of a provider set, told when its set is activated on a graph.
 */
public interface ChangeListener {
  
  void changed(RealizedGraph graph);
}
