package z.w.realizer;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import z.graph.Anchor;
import z.graph.Bucket;
import z.graph.Graph;

/**
 * The realizer state of a graph hierarchy: the graph nested in each node, and the true end nodes of
 * each edge, which may lie inside nested graphs.
 */
public class RealizerSet {
  
  /** The set of each graph, registered by its constructor. */
  private static final Map SETS = new WeakHashMap();
  
  /** Node to nested graph. */
  private final Map nodeGraphs = new HashMap();
  
  /** Edge to its end nodes, source first. */
  private final Map edgeEnds = new HashMap();
  
  
  /**
   * Creates the state of the given graph, which {@link #of(Graph)} then returns.
   */
  public RealizerSet(Graph graph) {
    SETS.put(graph, this);
  }
  
  
  /**
   * Returns the state created for the given graph, or null.
   */
  public static RealizerSet of(Graph graph) {
    return (RealizerSet) SETS.get(graph);
  }
  
  
  public boolean containsNode(Bucket node) {
    return nodeGraphs.containsKey(node);
  }
  
  
  /**
   * Adds the node with a new, empty nested graph.
   */
  public void addNode(Bucket node) {
    nodeGraphs.put(node, new Graph());
  }
  
  
  /**
   * Returns the graph nested in the node, or null if the node was not added.
   */
  public Graph getNodeGraph(Bucket node) {
    return (Graph) nodeGraphs.get(node);
  }
  
  
  public boolean hasEdge(Anchor edge) {
    return edgeEnds.containsKey(edge);
  }
  
  
  public Bucket sourceOf(Anchor edge) {
    return ((Bucket[]) edgeEnds.get(edge))[0];
  }
  
  
  public Bucket targetOf(Anchor edge) {
    return ((Bucket[]) edgeEnds.get(edge))[1];
  }
  
  
  /**
   * Records source and target as the end nodes of the edge, replacing any ends recorded before.
   */
  public void copyEdge(Anchor edge, Bucket source, Bucket target) {
    edgeEnds.put(edge, new Bucket[] {source, target});
  }
}
