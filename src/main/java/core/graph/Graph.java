package core.graph;

import java.util.ArrayList;

/**
 * A directed graph. Nodes and edges are numbered densely in the order of their
 * creation.
 */
public class Graph{

	private ArrayList nodes = new ArrayList();

	private ArrayList edges = new ArrayList();

	public Bucket createNode(){
		Bucket v = new Bucket(nodes.size());
		nodes.add(v);
		return v;
	}

	/**
	 * Creates an edge from tail to head.
	 */
	public Anchor createEdge(Bucket tail, Bucket head){
		Anchor e = new Anchor(edges.size(), tail, head);
		edges.add(e);
		tail.outgoing.add(e);
		tail.incident.add(e);
		if(head != tail) head.incident.add(e);
		return e;
	}

	public int nodeCount(){
		return nodes.size();
	}

	public int edgeCount(){
		return edges.size();
	}

	public Bucket anyNode(){
		return (Bucket) nodes.get(0);
	}

	public NodeIterator nodes(){
		return new NodeIterator(nodes);
	}

	public EdgeIterator edges(){
		return new EdgeIterator(edges);
	}

	/**
	 * The edges by index: entry i is the edge whose index() is i.
	 */
	public Anchor[] edgeArray(){
		return (Anchor[]) edges.toArray(new Anchor[edges.size()]);
	}
}
