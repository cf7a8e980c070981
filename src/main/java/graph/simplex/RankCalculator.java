package graph.simplex;

import core.graph.Anchor;
import core.graph.Bucket;
import core.graph.EdgeIterator;
import core.graph.Graph;
import core.graph.NodeIterator;
import java.util.ArrayList;

/**
 * Computes a feasible ranking whose tight edges (slack 0) connect all nodes of
 * a connected graph.
 */
class RankCalculator{

	/**
	 * Changes the ranks (index: node id) in place: first every edge is made to
	 * span at least its minimum length (index: edge), then a tree of tight edges
	 * is grown from the first node, shifting the tree's ranks to make the
	 * crossing edge with the least slack tight, until the tree holds all nodes.
	 */
	void run(Graph graph, int[] ranks, int[] lengths, long deadline){
		NodeIterator ni = Ordering.of(graph).nodesInOrder();
		while(ni.hasNext()){
			EdgeIterator ei = ni.current().outgoing();
			while(ei.hasNext()){
				Anchor e = ei.current();
				ranks[e.head().id()] = Math.max(ranks[e.head().id()], ranks[e.tail().id()] + lengths[e.index()]);
				ei.advance();
			}
			ni.advance();
		}

		Anchor[] edges = graph.edgeArray();
		boolean[] inTree = new boolean[ranks.length];
		int size = grow(graph.nodes().current(), inTree, ranks, lengths);
		while(size < ranks.length){
			Anchor best = null;
			int minSlack = Integer.MAX_VALUE;
			for(int i = 0; i < edges.length; i++){
				Anchor e = edges[i];
				int slack = ranks[e.head().id()] - ranks[e.tail().id()] - lengths[i];
				if(inTree[e.tail().id()] != inTree[e.head().id()] && slack < minSlack){
					minSlack = slack;
					best = e;
				}
			}
			if(best == null) throw new IllegalArgumentException("graph is not connected");
			// moving the tree towards the outside endpoint makes the edge tight and keeps all
			// other slacks >= 0
			boolean tailInTree = inTree[best.tail().id()];
			for(int v = 0; v < ranks.length; v++)
				if(inTree[v]) ranks[v] += tailInTree ? minSlack : -minSlack;
			size += grow(tailInTree ? best.head() : best.tail(), inTree, ranks, lengths);
		}
	}

	/**
	 * Adds the given node and all nodes reachable from it through tight edges
	 * to the tree.
	 *
	 * @return the number of nodes added
	 */
	private int grow(Bucket start, boolean[] inTree, int[] ranks, int[] lengths){
		ArrayList stack = new ArrayList();
		stack.add(start);
		inTree[start.id()] = true;
		int added = 1;
		while(!stack.isEmpty()){
			Bucket v = (Bucket) stack.remove(stack.size() - 1);
			EdgeIterator ei = v.incident();
			while(ei.hasNext()){
				Anchor e = ei.current();
				Bucket u = e.opposite(v);
				if(!inTree[u.id()] && ranks[e.head().id()] - ranks[e.tail().id()] == lengths[e.index()]){
					inTree[u.id()] = true;
					stack.add(u);
					added++;
				}
				ei.advance();
			}
		}
		return added;
	}
}
