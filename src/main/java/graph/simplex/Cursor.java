package graph.simplex;

import core.graph.Graph;

/**
 * Tells a running ranking of a graph whether to stop before the next exchange.
 */
class Cursor{

	/**
	 * debug switch: must stay false, every branch on it cuts the algorithm short
	 */
	static boolean DEBUG = false;

	static Cursor of(Graph graph){
		return new Cursor();
	}

	/**
	 * Nothing stops a ranking from outside: it runs until the optimum or the
	 * time limit.
	 */
	boolean isDone(){
		return false;
	}
}
