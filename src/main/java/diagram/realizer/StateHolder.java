package diagram.realizer;

import java.util.BitSet;

import z.graph.Bucket;

/**
 * Marks nodes of a graph, by their index.
 */
class StateHolder {
  
  /** The indices of the marked nodes. */
  final BitSet state = new BitSet();
  
  private final RealizedGraph graph;
  
  
  StateHolder(RealizedGraph graph) {
    this.graph = graph;
  }
  
  
  /**
   * Returns the action that marks the node.
   */
  BooleanAction markAction(Bucket node) {
    return new ValueAssignAction(this, node);
  }
  
  
  /**
   * Repaints the node, by repainting the graph's views.
   */
  void refresh(Bucket node) {
    graph.updateView();
  }
}
