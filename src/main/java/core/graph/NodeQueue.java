package core.graph;

import java.util.LinkedList;

/**
 * A queue of nodes that also takes nodes at its front.
 */
public class NodeQueue{

	private final LinkedList nodes = new LinkedList();

	public void add(Bucket v){
		nodes.addLast(v);
	}

	public void push(Bucket v){
		nodes.addFirst(v);
	}

	public Bucket poll(){
		return (Bucket) nodes.removeFirst();
	}

	public boolean isEmpty(){
		return nodes.isEmpty();
	}
}
