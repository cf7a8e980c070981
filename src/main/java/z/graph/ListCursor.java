package z.graph;

import java.util.List;

/**
 * A cursor that moves forward over a list of nodes or edges.
 */
abstract class ListCursor {
  
  final List items;
  
  int index;
  
  
  ListCursor(List items) {
    this.items = items;
  }
  
  
  public boolean valid() {
    return index < items.size();
  }
  
  
  public void next() {
    index++;
  }
  
  
  /** Cursor over nodes. */
  static final class Nodes extends ListCursor implements NodeCursor {
    
    Nodes(List nodes) {
      super(nodes);
    }
    
    public Bucket current() {
      return (Bucket) items.get(index);
    }
  }
  
  
  /** Cursor over edges. */
  static final class Edges extends ListCursor implements AnchorCursor {
    
    Edges(List edges) {
      super(edges);
    }
    
    public Anchor current() {
      return (Anchor) items.get(index);
    }
  }
}
