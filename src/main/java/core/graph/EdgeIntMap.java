package core.graph;

/**
 * An int for each edge of a graph, by edge index, for the edges the graph has
 * when the map is made. As a boolean, a value is true when it is not 0.
 */
public class EdgeIntMap{

	private final int[] values;

	public EdgeIntMap(Graph graph){
		values = new int[graph.edgeCount()];
	}

	public void put(Anchor e, int value){
		values[e.index()] = value;
	}

	public int getInt(Anchor e){
		return values[e.index()];
	}

	public boolean getBool(Anchor e){
		return values[e.index()] != 0;
	}
}
