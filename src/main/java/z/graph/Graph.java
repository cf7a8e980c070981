package z.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A directed graph of nodes ({@link Bucket}) and edges ({@link Anchor}).
 * Its listeners are told of each node or edge it creates, and of the begin and end of a batch of
 * changes.
 */
public class Graph {
  
  private final List nodes = new ArrayList();
  
  private final List listeners = new ArrayList();
  
  
  /**
   * Creates a new node in this graph. Its index is the number of nodes created before it.
   */
  public Bucket createNode() {
    Bucket node = new Bucket(nodes.size());
    nodes.add(node);
    fireGraphEvent(GraphEvent.NODE_ADDED);
    return node;
  }
  
  
  /**
   * Creates a new edge from source to target, two nodes of this graph.
   */
  public Anchor createEdge(Bucket source, Bucket target) {
    Anchor edge = new Anchor(source, target);
    source.edges.add(edge);
    // A self-loop is listed once at its node.
    if (target != source) {
      target.edges.add(edge);
    }
    fireGraphEvent(GraphEvent.EDGE_ADDED);
    return edge;
  }
  
  
  /**
   * Returns a cursor over the nodes, in the order of creation.
   */
  public NodeCursor getNodes() {
    return new ListCursor.Nodes(nodes);
  }
  
  
  public void addGraphListener(GraphListener listener) {
    listeners.add(listener);
  }
  
  
  /**
   * Opens a batch of changes. Batches may nest; each begin is closed by one {@link #endUpdate()}.
   */
  public void beginUpdate() {
    fireGraphEvent(GraphEvent.BEGIN_UPDATE);
  }
  
  
  /**
   * Closes the batch opened by the last {@link #beginUpdate()}.
   */
  public void endUpdate() {
    fireGraphEvent(GraphEvent.END_UPDATE);
  }
  
  
  /**
   * Tells every listener of an event of the given type, with this graph as its subject.
   */
  private void fireGraphEvent(int type) {
    GraphEvent event = new GraphEvent(this, type);
    for (int i = 0; i < listeners.size(); i++) {
      ((GraphListener) listeners.get(i)).onGraphEvent(event);
    }
  }
}
