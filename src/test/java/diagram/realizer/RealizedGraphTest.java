/*
 * Tests RealizedGraph copying and selection notifications. Mapping a graph through
 * DelegatingMapper must copy its top-level nodes and edges and give the target its own
 * RealizerSet, with a fresh nested node and the edge's ends remapped. A listener registered both
 * for graph and selection events gets one notification per update batch that changes the
 * selection, and none for an empty batch.
 */
package diagram.realizer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import z.graph.Anchor;
import z.graph.Bucket;
import z.graph.NodeCursor;
import z.util.DefaultGraphMapper;
import z.w.realizer.RealizerSet;

class RealizedGraphTest {

  @Test
  void copyKeepsNestedNodesAndEdgeEnds() {
    RealizedGraph source = new RealizedGraph();
    Bucket a = source.createNode();
    Bucket b = source.createNode();
    Anchor ab = source.createEdge(a, b);
    RealizerSet realizers = new RealizerSet(source);
    source.setRealizers(realizers);
    realizers.addNode(a);
    // c is nested in a's own node graph, and copyEdge sets c and b as ab's ends in the realizer
    // set.
    Bucket c = realizers.getNodeGraph(a).createNode();
    realizers.copyEdge(ab, c, b);

    RealizedGraph target = new RealizedGraph();
    new DelegatingMapper(new DefaultGraphMapper()).applyMapping(source, target);

    NodeCursor nodes = target.getNodes();
    Bucket a2 = nodes.current();
    nodes.next();
    Bucket b2 = nodes.current();
    nodes.next();
    // The target has exactly two top-level nodes; the nested c is not among them.
    assertFalse(nodes.valid());
    Anchor ab2 = a2.getEdges().current();
    assertSame(b2, ab2.getTarget());

    // The source keeps its own RealizerSet; the target's set holds copies whose ends are looked up
    // by the copied edge.
    assertSame(realizers, source.getRealizers());
    RealizerSet copied = target.getRealizers();
    Bucket c2 = copied.getNodeGraph(a2).getNodes().current();
    assertNotSame(c, c2);
    assertSame(c2, copied.sourceOf(ab2));
    assertSame(b2, copied.targetOf(ab2));
  }

  @Test
  void selectionChangesInOneBatchNotifyOnce() {
    RealizedGraph g = new RealizedGraph();
    List notified = new ArrayList();
    // The same listener is registered for graph events and for selection events.
    SelectionListener listener = new SelectionListener() {
      protected void onSelectionChanged(RealizedGraph graph) {
        notified.add(graph);
      }
    };
    g.addGraphListener(listener);
    g.addGraph2DSelectionListener(listener);

    // Creating a node and selecting it inside one batch gives a single notification, at endUpdate.
    g.beginUpdate();
    Bucket n = g.createNode();
    g.setSelected(n, true);
    g.endUpdate();
    assertEquals(List.of(g), notified);

    // A selection change outside a batch notifies once more, and an empty batch notifies no one.
    g.setSelected(n, false);
    assertEquals(2, notified.size());

    g.beginUpdate();
    g.endUpdate();
    assertEquals(2, notified.size());
  }
}
