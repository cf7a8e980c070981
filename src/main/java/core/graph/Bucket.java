package core.graph;

import java.util.ArrayList;

/**
 * A node of a {@link Graph}.
 */
public class Bucket{

	private final int id;

	final ArrayList incident = new ArrayList();

	final ArrayList outgoing = new ArrayList();

	Bucket(int id){
		this.id = id;
	}

	public int id(){
		return id;
	}

	/**
	 * The number of edges that incident() yields.
	 */
	public int degree(){
		return incident.size();
	}

	/**
	 * The edges whose tail or head is this node, each once.
	 */
	public EdgeIterator incident(){
		return new EdgeIterator(incident);
	}

	/**
	 * The edges whose tail is this node.
	 */
	public EdgeIterator outgoing(){
		return new EdgeIterator(outgoing);
	}
}
