/*
 * Checks that NodeHeap, built over a graph with argument 4, hands out nodes in ascending key
 * order, including a key lower than the ones already polled.
 */
package core.util.heap;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import core.graph.Bucket;
import core.graph.Graph;
import org.junit.jupiter.api.Test;

class NodeHeapTest{

	@Test
	void pollsTheSmallestKeyFirst(){
		Graph graph = new Graph();
		Bucket a = graph.createNode(), b = graph.createNode(), c = graph.createNode();
		NodeHeap heap = new NodeHeap(graph, 4);
		heap.add(a, 3);
		heap.add(b, 1);
		assertSame(b, heap.poll());
		// a key below the ones already taken comes out next
		heap.add(c, 0);
		assertSame(c, heap.poll());
		assertSame(a, heap.poll());
		assertTrue(heap.isEmpty());
	}
}
