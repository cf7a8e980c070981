package z.util;

import java.util.HashMap;
import java.util.Map;

import z.graph.Anchor;
import z.graph.AnchorCursor;
import z.graph.Bucket;
import z.graph.Graph;
import z.graph.NodeCursor;

/**
 * Copies graphs through a {@link GraphMapper}.
 */
public class MappingContext {
  
  private GraphMapper mapper;
  
  
  public MappingContext(GraphMapper mapper) {
    this.mapper = mapper;
  }
  
  
  public GraphMapper getMapper() {
    return mapper;
  }
  
  
  public void setMapper(GraphMapper mapper) {
    this.mapper = mapper;
  }
  
  
  /**
   * Copies the nodes and edges of source into target. The mapper prepares the copy, creates each
   * node and edge, and then gets the maps from each original to its copy.
   * The maps are local, so the mapper may call this method again from its hooks.
   */
  public void apply(Graph source, Graph target) {
    mapper.prepareMapping(source, target);
    Map nodeMap = new HashMap();
    Map edgeMap = new HashMap();
    for (NodeCursor nc = source.getNodes(); nc.valid(); nc.next()) {
      nodeMap.put(nc.current(), mapper.createNode(target, nc.current()));
    }
    for (NodeCursor nc = source.getNodes(); nc.valid(); nc.next()) {
      for (AnchorCursor ec = nc.current().getEdges(); ec.valid(); ec.next()) {
        Anchor e = ec.current();
        // Each edge is copied once, from its source node.
        if (e.getSource() == nc.current()) {
          edgeMap.put(e, mapper.createEdge(target, (Bucket) nodeMap.get(e.getSource()),
              (Bucket) nodeMap.get(e.getTarget()), e));
        }
      }
    }
    mapper.mapGraphs(source, target, nodeMap, edgeMap);
  }
}
