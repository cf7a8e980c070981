package z.util;

import java.util.Map;

import z.graph.Anchor;
import z.graph.Bucket;
import z.graph.Graph;

/**
 * The steps of a graph copy, as run by a {@link MappingContext}.
 */
public interface GraphMapper {
  
  /**
   * Creates in g the copy of the edge original, from src to tgt.
   */
  Anchor createEdge(Graph g, Bucket src, Bucket tgt, Anchor original);
  
  /**
   * Creates in g the copy of the node original.
   */
  Bucket createNode(Graph g, Bucket original);
  
  /**
   * Returns a new empty graph.
   */
  Graph getGraph();
  
  /**
   * Called before the nodes and edges of source are copied into target.
   */
  void prepareMapping(Graph source, Graph target);
  
  /**
   * Called after the copy, with the maps from each node and edge of source to its copy.
   */
  void mapGraphs(Graph source, Graph target, Map nodeMap, Map edgeMap);
}
