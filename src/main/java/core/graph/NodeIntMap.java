package core.graph;

/**
 * An int for each node of a graph, by node id, for the nodes the graph has
 * when the map is made.
 */
public class NodeIntMap{

	private final int[] values;

	public NodeIntMap(Graph graph){
		values = new int[graph.nodeCount()];
	}

	public void put(Bucket v, int value){
		values[v.id()] = value;
	}

	public int getInt(Bucket v){
		return values[v.id()];
	}
}
