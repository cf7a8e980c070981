package core.util.heap;

import core.graph.Bucket;
import core.graph.Graph;
import java.util.ArrayList;

/**
 * A priority queue of nodes with int keys in [0, size): poll() removes a node
 * with the smallest key.
 */
public class NodeHeap{

	private final ArrayList[] slots;

	private int count, min;

	public NodeHeap(Graph graph, int size){
		slots = new ArrayList[size];
		min = size;
	}

	public void add(Bucket v, int key){
		if(slots[key] == null) slots[key] = new ArrayList();
		slots[key].add(v);
		count++;
		if(key < min) min = key;
	}

	public boolean isEmpty(){
		return count == 0;
	}

	public Bucket poll(){
		while(slots[min] == null || slots[min].isEmpty()) min++;
		count--;
		return (Bucket) slots[min].remove(slots[min].size() - 1);
	}

	public void clear(){
		for(int i = 0; i < slots.length; i++) slots[i] = null;
		count = 0;
		min = slots.length;
	}
}
