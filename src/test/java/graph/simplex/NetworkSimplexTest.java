/*
 * Checks NetworkSimplex, which ranks nodes so each edge spans at least its minimum length (1 when
 * lengths is null), minimising the sum of weight times length (weight 1 when weights is null). The
 * ranks are written to the map and shifted so the lowest is 0; solve returns the highest rank plus
 * 1. The helpers must run in order: build creates the graph, nodes and rank map that values and
 * ranks then read.
 */
package graph.simplex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import core.graph.Anchor;
import core.graph.Bucket;
import core.graph.EdgeIntMap;
import core.graph.Graph;
import core.graph.NodeIntMap;
import org.junit.jupiter.api.Test;

class NetworkSimplexTest{

	private Graph graph;
	private Bucket[] nodes;
	private NodeIntMap ranks;

	/** Builds a graph of n nodes with the edges {tail, head}, ... */
	private Anchor[] build(int n, int[][] edges){
		graph = new Graph();
		nodes = new Bucket[n];
		for(int i = 0; i < n; i++) nodes[i] = graph.createNode();
		Anchor[] result = new Anchor[edges.length];
		for(int i = 0; i < edges.length; i++) result[i] = graph.createEdge(nodes[edges[i][0]], nodes[edges[i][1]]);
		ranks = new NodeIntMap(graph);
		return result;
	}

	/**
	 * Puts values[i] on edges[i]; both arrays need the same length.
	 */
	private EdgeIntMap values(Anchor[] edges, int[] values){
		EdgeIntMap map = new EdgeIntMap(graph);
		for(int i = 0; i < edges.length; i++) map.put(edges[i], values[i]);
		return map;
	}

	private int[] ranks(){
		int[] result = new int[nodes.length];
		for(int i = 0; i < nodes.length; i++) result[i] = ranks.getInt(nodes[i]);
		return result;
	}

	@Test
	void ranksAChainWithUnitWeightsAndLengths(){
		build(3, new int[][]{{0, 1}, {1, 2}});
		// Ranks 0 to 2 give a return value of 3.
		assertEquals(3, new NetworkSimplex().solve(graph, ranks, null, null));
		assertArrayEquals(new int[]{0, 1, 2}, ranks());
	}

	@Test
	void weightsPullHeavyEdgesShort(){
		// a->b, b->c, a->c (weight 10), d->c, d->b (weight 5)
		Anchor[] e = build(4, new int[][]{{0, 1}, {1, 2}, {0, 2}, {3, 2}, {3, 1}});
		assertEquals(3, new NetworkSimplex().solve(graph, ranks, values(e, new int[]{1, 1, 10, 1, 5}), null));
		// a->c cannot be shorter than 2, since it spans a->b->c; d gets rank 0 so d->b, weight 5,
		// has length 1.
		assertArrayEquals(new int[]{0, 1, 2, 0}, ranks());
	}

	@Test
	void minimumLengthsAreKept(){
		Anchor[] e = build(2, new int[][]{{0, 1}});
		assertEquals(3, new NetworkSimplex().solve(graph, ranks, null, values(e, new int[]{2})));
		// The result is 3, not the count of distinct ranks, because node 1 sits at rank 2.
		assertArrayEquals(new int[]{0, 2}, ranks());
	}

	@Test
	void deadlineZeroGivesTheFeasibleRankingWithoutPivots(){
		Anchor[] e = build(6, new int[][]{{0, 1}, {1, 2}, {2, 3}, {1, 4}, {1, 5}, {4, 5}, {3, 5}});
		EdgeIntMap weights = values(e, new int[]{5, 5, 3, 3, 4, 5, 5});
		// With these weights the optimum has cost 5+5+3+3·2+4·3+5·1+5·1 = 41.
		new NetworkSimplex().solve(graph, ranks, weights, null);
		assertArrayEquals(new int[]{0, 1, 2, 3, 3, 4}, ranks());
		assertEquals(5, new NetworkSimplex().solve(graph, ranks, weights, null, 0));
		// Deadline 0 keeps the first feasible ranking, where node 4 has rank 2 and the cost is 43
		// because 4->5 has length 2 at weight 5.
		assertArrayEquals(new int[]{0, 1, 2, 3, 2, 4}, ranks());
	}

	@Test
	void warmStartFromAGivenTightTree(){
		Anchor[] e = build(3, new int[][]{{0, 1}, {1, 2}, {0, 2}});
		ranks.put(nodes[0], 5);
		ranks.put(nodes[1], 6);
		ranks.put(nodes[2], 7);
		// The map gives 1 for a->b and b->c, which are tight at the starting ranks 5, 6 and 7, and
		// 0 for a->c.
		EdgeIntMap tree = values(e, new int[]{1, 1, 0});
		assertEquals(3, new NetworkSimplex().solve(graph, ranks, null, null, tree, nodes[0], true));
		// The warm start still ends with the lowest rank shifted to 0.
		assertArrayEquals(new int[]{0, 1, 2}, ranks());
	}

	@Test
	void weightsPastTheIntRangeUseTwoIntCosts(){
		// the graph of the deadline test, whose optimum needs exchanges, with weights scaled past 2^31 - 1
		Anchor[] e = build(6, new int[][]{{0, 1}, {1, 2}, {2, 3}, {1, 4}, {1, 5}, {4, 5}, {3, 5}});
		int[] w = {5, 5, 3, 3, 4, 5, 5};
		// Each weight is at most 1500000000 and fits an int, but weighted sums such as
		// 41·300000000 do not, yet the optimum is the same.
		for(int i = 0; i < w.length; i++) w[i] *= 300000000;
		assertEquals(5, new NetworkSimplex().solve(graph, ranks, values(e, w), null));
		assertArrayEquals(new int[]{0, 1, 2, 3, 3, 4}, ranks());
	}

	@Test
	void emptyGraphAndSingleNode(){
		build(0, new int[0][]);
		assertEquals(0, new NetworkSimplex().solve(graph, ranks, null, null));
		build(1, new int[0][]);
		ranks.put(nodes[0], 7);
		// A lone node is moved from rank 7 to 0 and gives 1.
		assertEquals(1, new NetworkSimplex().solve(graph, ranks, null, null));
		assertArrayEquals(new int[]{0}, ranks());
	}
}
