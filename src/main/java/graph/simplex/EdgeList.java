package graph.simplex;

/**
 * A doubly linked list of edge cells. A cell is in at most one list at a time.
 */
class EdgeList{

	/**
	 * the first cell, null when the list is empty
	 */
	Link first;

	/**
	 * Puts the cell at the front of the list.
	 */
	void add(Link cell){
		cell.prev = null;
		cell.next = first;
		if(first != null) first.prev = cell;
		first = cell;
	}

	void remove(Link cell){
		if(cell.prev != null) cell.prev.next = cell.next;
		else first = cell.next;
		if(cell.next != null) cell.next.prev = cell.prev;
		cell.prev = null;
		cell.next = null;
	}
}
