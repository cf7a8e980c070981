package diagram.realizer;

import java.util.Map;

import z.graph.Anchor;
import z.graph.Bucket;
import z.graph.Graph;
import z.util.GraphMapper;

/**
 * Stands in for a foreign mapper of a context during one nested copy of a {@link DelegatingMapper}.
 * The foreign mapper creates the copies; both it and the outer mapper run the hooks before and
 * after the copy, so that the outer mapper records the nested copies.
 */
final class MapperSwap implements GraphMapper {
  
  private final DelegatingMapper outer;
  
  /** The foreign mapper, put back into the context after the copy. */
  final GraphMapper previous;
  
  
  MapperSwap(DelegatingMapper outer, GraphMapper previous) {
    this.outer = outer;
    this.previous = previous;
  }
  
  public Anchor createEdge(Graph g, Bucket src, Bucket tgt, Anchor original) {
    return previous.createEdge(g, src, tgt, original);
  }
  
  public Bucket createNode(Graph g, Bucket original) {
    return previous.createNode(g, original);
  }
  
  public Graph getGraph() {
    return previous.getGraph();
  }
  
  public void prepareMapping(Graph source, Graph target) {
    previous.prepareMapping(source, target);
    outer.prepareMapping(source, target);
  }
  
  public void mapGraphs(Graph source, Graph target, Map nodeMap, Map edgeMap) {
    previous.mapGraphs(source, target, nodeMap, edgeMap);
    outer.mapGraphs(source, target, nodeMap, edgeMap);
  }
}
