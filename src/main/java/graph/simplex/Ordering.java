package graph.simplex;

import core.graph.Anchor;
import core.graph.Bucket;
import core.graph.EdgeIterator;
import core.graph.Graph;
import core.graph.NodeIterator;
import java.util.ArrayList;

/**
 * Topological order of the nodes of an acyclic graph: the tail of every edge
 * comes before its head.
 */
class Ordering{

	private final ArrayList order;

	private Ordering(ArrayList order){
		this.order = order;
	}

	static Ordering of(Graph graph){
		int[] inDegrees = new int[graph.nodeCount()];
		EdgeIterator ei = graph.edges();
		while(ei.hasNext()){
			inDegrees[ei.current().head().id()]++;
			ei.advance();
		}
		ArrayList order = new ArrayList(graph.nodeCount());
		NodeIterator ni = graph.nodes();
		while(ni.hasNext()){
			if(inDegrees[ni.current().id()] == 0) order.add(ni.current());
			ni.advance();
		}
		// nodes whose incoming edges have all been passed are appended behind
		for(int i = 0; i < order.size(); i++){
			EdgeIterator out = ((Bucket) order.get(i)).outgoing();
			while(out.hasNext()){
				Anchor e = out.current();
				if(--inDegrees[e.head().id()] == 0) order.add(e.head());
				out.advance();
			}
		}
		return new Ordering(order);
	}

	NodeIterator nodesInOrder(){
		return new NodeIterator(order);
	}
}
