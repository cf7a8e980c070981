package core.graph;

import java.util.List;

/**
 * Cursor over edges: a fresh iterator stands on its first edge, hasNext()
 * tells whether it stands on one, current() reads it and advance() moves on.
 */
public class EdgeIterator{

	private final List edges;

	private int position;

	EdgeIterator(List edges){
		this.edges = edges;
	}

	public boolean hasNext(){
		return position < edges.size();
	}

	public Anchor current(){
		return (Anchor) edges.get(position);
	}

	public void advance(){
		position++;
	}
}
