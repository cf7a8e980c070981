/*
 * Checks that RankCalculator turns given ranks into ones where a tree of tight edges reaches every
 * node, using per-node rank and per-edge length arrays indexed in creation order.
 */
package graph.simplex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import core.graph.Bucket;
import core.graph.Graph;
import org.junit.jupiter.api.Test;

class RankCalculatorTest{

	@Test
	void growsATightTreeOverAllNodes(){
		// a->b->c plus d->c: the longest-path ranks leave d->c with slack 1, so d's side is shifted
		Graph graph = new Graph();
		Bucket a = graph.createNode(), b = graph.createNode(), c = graph.createNode(), d = graph.createNode();
		graph.createEdge(a, b);
		graph.createEdge(b, c);
		graph.createEdge(d, c);
		int[] ranks = {0, 1, 2, 0};
		new RankCalculator().run(graph, ranks, new int[]{1, 1, 1}, Long.MAX_VALUE);
		// Now a->b, b->c and d->c each span exactly length 1.
		assertArrayEquals(new int[]{-1, 0, 1, 0}, ranks);
		// infeasible ranks are raised first
		ranks = new int[]{0, 0, 0, 0};
		// Edge b->c needs length 2, and the result -2, -1, 1, 0 gives every edge exactly its
		// minimum length.
		new RankCalculator().run(graph, ranks, new int[]{1, 2, 1}, Long.MAX_VALUE);
		assertArrayEquals(new int[]{-2, -1, 1, 0}, ranks);
	}

	@Test
	void refusesADisconnectedGraph(){
		Graph graph = new Graph();
		graph.createNode();
		graph.createNode();
		// Two nodes with no edge can never be joined by one tree.
		assertThrows(IllegalArgumentException.class,
			() -> new RankCalculator().run(graph, new int[2], new int[0], Long.MAX_VALUE));
	}
}
