package example;

import core.graph.Bucket;
import core.graph.Graph;
import core.graph.NodeIntMap;
import graph.simplex.NetworkSimplex;

/**
 * Shows each part of the library at work, through public calls only.
 */
public class Example{

	public static void main(String[] args){
		// graph.simplex: rank a -> b -> c plus d -> c
		Graph graph = new Graph();
		Bucket a = graph.createNode(), b = graph.createNode(), c = graph.createNode(), d = graph.createNode();
		graph.createEdge(a, b);
		graph.createEdge(b, c);
		graph.createEdge(d, c);
		NodeIntMap ranks = new NodeIntMap(graph);
		int layers = new NetworkSimplex().solve(graph, ranks, null, null);
		System.out.println("ranks: a=" + ranks.getInt(a) + " b=" + ranks.getInt(b) + " c=" + ranks.getInt(c)
			+ " d=" + ranks.getInt(d) + ", layers: " + layers);
	}
}
