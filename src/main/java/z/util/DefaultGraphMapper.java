package z.util;

import java.util.Map;

import z.graph.Anchor;
import z.graph.Bucket;
import z.graph.Graph;

/**
 * A mapper that copies nodes and edges plainly and does nothing before or after the copy.
 */
public class DefaultGraphMapper implements GraphMapper {
  
  public Anchor createEdge(Graph g, Bucket src, Bucket tgt, Anchor original) {
    return g.createEdge(src, tgt);
  }
  
  public Bucket createNode(Graph g, Bucket original) {
    return g.createNode();
  }
  
  public Graph getGraph() {
    return new Graph();
  }
  
  public void prepareMapping(Graph source, Graph target) {
  }
  
  public void mapGraphs(Graph source, Graph target, Map nodeMap, Map edgeMap) {
  }
}
