package diagram.realizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.util.GraphMapper;
import z.util.MappingContext;
import z.graph.Anchor;
import z.graph.AnchorCursor;
import z.graph.Bucket;
import z.graph.Graph;
import z.graph.NodeCursor;
import z.w.realizer.RealizerSet;

/**
 * A simple mapper that uses a delegate for the actual mapping and
 * keeps track of mapped nodes and tries to restore them. 
 */
public class DelegatingMapper implements GraphMapper {
  private final GraphMapper delegate;
  /**
   * Counts transferNode calls in progress. The state fields below are set up only at nesting 0 and
   * cleared at nesting 0, so nested mappings share the top-level state.
   */
  private int nesting;
  private RealizerSet sourceState;
  private RealizerSet targetState;
  
  /**
   * Collects source-to-target node pairs across all nested mapGraphs calls of one top-level
   * operation. It is null between operations.
   */
  private Map nodeMap;
  private MappingContext context;
  
  public DelegatingMapper(GraphMapper delegate){
    this.delegate = delegate; 
    this.context = new MappingContext(this);
  }


  public Anchor createEdge(Graph target, Bucket source, Bucket targetNode,
      Anchor se) {
    return delegate.createEdge(target, source, targetNode, se);
  }



  public Bucket createNode(Graph target, Bucket node) {
    return delegate.createNode(target, node);
  }



  public void applyMapping(RealizedGraph source, RealizedGraph target)  {
    // Each call installs a new context before applying, replacing the one from the constructor or
    // from an earlier call.
    MappingContext c = new MappingContext(this);
    setContext(c);
    c.apply(source, target);
  }


  public Graph getGraph() {
    return delegate.getGraph();
  }



  public MappingContext getContext() {
    return context;
  }

  public void setContext(MappingContext newContext){
    this.context = newContext;
  }
  
  public void mapGraphs(Graph source, Graph target, Map nodeMap,
      Map edgeMap)  {
    delegate.mapGraphs(source, target, nodeMap, edgeMap);
    // Runs after the delegate, so nodeMap and edgeMap already hold the delegate's result for this
    // level.
    copyNodeMappings(source, nodeMap, edgeMap);
    // cleanup the state after top-level operation    
    if(nesting == 0){
      targetState = null;
      sourceState = null;
      this.nodeMap = null;
    }
  }


  public void prepareMapping(Graph source, Graph target) {
    delegate.prepareMapping(source, target);
    // set the fields for mapping restoration if we begin a top level operation 
    if(nesting == 0){      
      // Runs only at top level. Nested prepareMapping calls made during transferNode reuse this
      // map and these states.
      nodeMap = new HashMap();
      sourceState = extractState(source);
      targetState = extractState(target);
      if(sourceState != null && targetState == null) { 
        if (target instanceof RealizedGraph) {
          targetState = new RealizerSet(target);
          ((RealizedGraph)target).setRealizers(targetState);
        }
      }      
    }
  }

  /**
   * Updates the node copy map based on the mapping result,
   * and tries to reestablish visuals and edges.  
   */ 
  private void copyNodeMappings(Graph source, Map nodeMap, Map edgeMap) {
    // we need to record all mappings in the mapping result 
    for(NodeCursor ns = source.getNodes(); ns.valid(); ns.next()){
      Bucket n = ns.current(); 
      Object v = nodeMap.get(n);
      if(v != null){
        // The parameter holds only this call's result. The field collects pairs from every level,
        // so edge ends mapped at another level can still be found below.
        this.nodeMap.put(n, v);
      }
    }
    
    // without source state, target state and context the mapping results can't be handled
    if(sourceState == null || targetState == null || getContext() == null) return;
    
    // track the copied nodes in the current graph part
    List copies = new ArrayList();
    int nodeCount = 0;
    // create the new visuals based on the mapped nodes
    for(NodeCursor ns = source.getNodes(); ns.valid(); ns.next()){
      Bucket sourceNode = ns.current(); 
      Bucket targetNode = (Bucket) nodeMap.get(sourceNode);
      // Skips nodes without source visuals, and targets that already have state, so no target is
      // transferred twice.
      if(targetNode != null && sourceState.containsNode(sourceNode) && !targetState.containsNode(targetNode)){
        copies.add(sourceNode);
        nodeCount++;
        // Added before the transfer, so a nested mapping already sees this target as present.
        targetState.addNode(targetNode);
        // Raised so that prepareMapping and mapGraphs called during the transfer neither reset nor
        // clear the shared state. The finally restores it even if the transfer throws.
        nesting++;
        try{
          transferNode(sourceNode, sourceState, targetNode, targetState);
        }
        finally{
          nesting--;
        }
      }
    }
    // we now have all new nodes in place, so lets connect them if possible 
    if(nodeCount > 0){
      // iterate over the new nodes      
      for (int i = 0; i < copies.size(); i++) {
        Bucket sn = (Bucket) copies.get(i);        
        // determine the new endpoint candidates
        for (AnchorCursor se = sn.getEdges(); se.valid(); se.next()){
          Anchor e = se.current();
          Anchor et = (Anchor) edgeMap.get(e);
          // Both ends are looked up in the accumulated map, because the other end may have been
          // mapped at a different nesting level.
          if(et != null && sourceState.hasEdge(e)){
            Bucket s = sourceState.sourceOf(e);
            Bucket t = sourceState.targetOf(e);
            Bucket s2 = (Bucket) this.nodeMap.get(s);
            Bucket t2 = (Bucket) this.nodeMap.get(t);
            // ensure that both are mapped      
            if(s2 != null && t2 != null){
              // we have all the input, lets create the visuals
              transferEdge(e, targetState, et, s2, t2);
            }            
          }
        }
      }
    }
  }
  
 /**
  * Transfers a single edge.
  * By default, invokes {@link RealizerSet#copyEdge(Anchor, Bucket, Bucket)}.
  */
  protected void transferEdge(Anchor sourceEdge, RealizerSet targetState, Anchor targetEdge, Bucket source, Bucket target){
    targetState.copyEdge(targetEdge, source, target);
  }
  
  
  /**
   * Prefers the RealizedGraph's own realizers, then RealizerSet.of. Returns null if neither
   * exists.
   */
  private RealizerSet extractState(Graph graph){
    RealizerSet state = null;
    if(graph instanceof RealizedGraph){
      state = ((RealizedGraph)graph).getRealizers();
    }
    else if(RealizerSet.of(graph) != null) {
      state = RealizerSet.of(graph);
    }
    return state;
  }
  
  /**
   * Transfers a single node visualization.
   */
   protected void transferNode(Bucket sourceNode, RealizerSet sourceState, Bucket targetNode, RealizerSet targetState){
     Graph targetGraph = targetState.getNodeGraph(targetNode);
     MappingContext context = getContextFor(sourceNode, sourceState, targetNode, targetState);
     // A foreign mapper is wrapped in a MapperSwap only for this apply. The finally puts the
     // previous mapper back even on failure.
     if(context.getMapper() != this){
       MapperSwap swap = new MapperSwap(this, context.getMapper());
       context.setMapper(swap);
       try{
         context.apply(sourceState.getNodeGraph(sourceNode), targetGraph);
       }
       finally{
         context.setMapper(swap.previous);
       }
     }
     else{
       context.apply(sourceState.getNodeGraph(sourceNode), targetGraph);
     }
   }

   /**
    * Gets the MappingContext to use for transferring the visuals of a node.
    * This implementation just returns the context of this mapper. 
    */
   protected MappingContext getContextFor(Bucket sourceNode, RealizerSet sourceState, Bucket targetNode, RealizerSet targetState){
     return getContext();
   }  
}
