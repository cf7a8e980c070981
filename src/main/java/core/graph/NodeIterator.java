package core.graph;

import java.util.List;

/**
 * Cursor over nodes: a fresh iterator stands on its first node, hasNext()
 * tells whether it stands on one, current() reads it and advance() moves on.
 */
public class NodeIterator{

	private final List nodes;

	private int position;

	public NodeIterator(List nodes){
		this.nodes = nodes;
	}

	public boolean hasNext(){
		return position < nodes.size();
	}

	public Bucket current(){
		return (Bucket) nodes.get(position);
	}

	public void advance(){
		position++;
	}
}
