package graph.simplex;

import core.graph.Anchor;

/**
 * A list cell for one edge.
 */
class Link{

	final int index;

	final Anchor edge;

	/**
	 * id of the child node that this tree edge leads to
	 */
	int target;

	Link next, prev;

	Link(int index, Anchor edge){
		this.index = index;
		this.edge = edge;
	}
}
