package graph.simplex;

import core.graph.Anchor;
import core.graph.Bucket;
import core.graph.EdgeIntMap;
import core.graph.EdgeIterator;
import core.graph.Graph;
import core.graph.NodeIntMap;
import core.graph.NodeIterator;
import core.graph.NodeQueue;
import core.util.heap.NodeHeap;
import java.util.ArrayList;

/**
 * Network simplex algorithm that assigns ranks (layers) to the nodes of a
 * graph, minimizing the weighted sum of the edge spans beyond their minimum
 * lengths.
 */
public class NetworkSimplex{

	/**
	 * input graph
	 */
	private Graph graph;

	/**
	 * edge weights (edge cost)
	 */
	private int[] edgeWeights;

	/**
	 * minimum edge lengths
	 */
	private int[] edgeLengths;

	/**
	 * node ranks (layers)
	 */
	private int[] nodeRanks;

	/**
	 * node to calculate the depth-first search from
	 */
	private Bucket root;


	/**
	 * depth-first search data
	 *
	 * visit order number for depth-first search (see renumberSubtree())
	 */
	private int[] lims;

	/**
	 * minimum visit order for nodes in a subtree (see renumberSubtree())
	 */
	private int[] lows;

	/**
	 * depth-first search interpretes the tree as a directed graph: the parent
	 * of a node is always the source.
	 */
	private Anchor[] parentEdges;

	/**
	 * depth of nodes in the depth-first search graph.
	 */
	private int[] depths;

	/**
	 * tree edges leading to the children of each node
	 */
	private EdgeList[] childLists;

	/**
	 * pointer to the next tree edge to scan (used by pickLeavingEdge())
	 */
	private Link searchCursor;


	/**
	 * marks the edges of the current spanning tree
	 */
	private boolean[] treeEdges;

	/**
	 * list of the current tree edges
	 */
	private EdgeList tightList;


	/**
	 * cut values for edges in {@link #treeEdges}
	 */
	private int[] cutValues;

	/**
	 * high words of the cut values, used when the sum of the edge weights
	 * overflows an int
	 */
	private int[] cutCounts;


	/**
	 * number of nodes and edges
	 */
	private int nodeCount, edgeCount;

	private boolean[] directions;

	private int[] visitStates, stack, offsets;

	private Anchor[] edges;

	private int[] tails, heads;

	private ArrayList cycleEdges, pathBuffer;
	// list cells of each edge, for the child lists and for the tree edge list
	private Link[] enterCells, leaveCells;
	private int[][] adjacency;
	private CostPair scratch;

	/**
	 * Number of picks between two full scans of the tree edges.
	 */
	private static int searchBudget = 100;

	/**
	 * Factor applied to the best cut value to get the early-stop limit for partial scans.
	 */
	private static double cutScale = 0.7;

	/**
	 * Larger values space the time checks further apart.
	 */
	private static float iterationScale = 30000f;

	private int budgetLeft = 0;
	private CostPair limit;


	public int solve(Graph graph, NodeIntMap idealRanks, EdgeIntMap edgeWeights, EdgeIntMap edgeLengths){
		return solve(graph, idealRanks, edgeWeights, edgeLengths, null, null, false, Long.MAX_VALUE);
	}

	public int solve(Graph graph, NodeIntMap idealRanks, EdgeIntMap edgeWeights, EdgeIntMap edgeLengths, long deadline){
		return solve(graph, idealRanks, edgeWeights, edgeLengths, null, null, false, deadline);
	}

	public int solve(Graph graph, NodeIntMap idealRanks, EdgeIntMap edgeWeights, EdgeIntMap edgeLengths,
					 EdgeIntMap treeEdges, Bucket root, boolean useInitialRanks){
		return solve(graph, idealRanks, edgeWeights, edgeLengths, treeEdges, root, useInitialRanks, Long.MAX_VALUE);
	}


	/**
	 * Generates an optimal ranking, minimizing the cost function.
	 *
	 * @param graph
	 *            the input graph
	 * @param idealRanks
	 *            the output node ranks (optimal layers) - index: node
	 * @param edgeWeights
	 *            edge weights (costs) - index: edge - optional: if null weight
	 *            1 is used for all edges
	 * @param edgeLengths
	 *            minimum edge lengths (minimum layer span) - index: edge -
	 *            optional: if null minimum length 1 is used for all edges
	 * @param treeEdges
	 *            edges of a feasible tree (if null, a tree is calculated)
	 * @param root
	 *            node to calculate the depth-first search from (root of the
	 *            tree)
	 * @param useInitialRanks
	 *            indicates whether initial node ranks are supplied via
	 *            idealRanks
	 * @param deadline
	 *            time limit in milliseconds
	 * @return the number of distinct ranks = layers
	 */
	public int solve(Graph graph,
					 NodeIntMap idealRanks,
					 EdgeIntMap edgeWeights,
					 EdgeIntMap edgeLengths,
					 EdgeIntMap treeEdges,
					 Bucket root,
					 boolean useInitialRanks, long deadline){


		boolean VOODOO = Cursor.DEBUG;
		int n = graph.nodeCount();
		// An empty graph has no layers, and a single node gets rank 0 without running the
		// algorithm.
		if(n < 1) return 0;
		if(n == 1){
			idealRanks.put(graph.anyNode(), 0);
			return 1;
		}

		long now = System.currentTimeMillis();

		ignoreTime(now);

		Cursor cursor = Cursor.of(graph);

		this.graph = graph;
		initialize(idealRanks, edgeWeights, edgeLengths, useInitialRanks, root, treeEdges, deadline, now);

		// number of iterations between two checks of the time limit
		int mod;
		// deadline counts milliseconds from now. For example, with 1000 nodes the check runs every
		// 1 + 100 * 30000 / 1000 = 3001 iterations.
		if(deadline == Long.MAX_VALUE && !VOODOO)
			mod = Integer.MAX_VALUE;
		else if(deadline <= 100 && !VOODOO)
			mod = 1;
		else
			mod = 1 + Math.min(10000, (int) (100f * iterationScale / nodeCount));
		int countdown = 0;
		while(!cursor.isDone()){
			// countdown starts at 0, so the time limit is checked before the first exchange.
			if(countdown-- < 1){
				if((System.currentTimeMillis() - now) < deadline) countdown = mod;
				else break;
			}


			Anchor edge = pickLeavingEdge();
			// The edge returned is the tree edge that leaves the tree. findReplacementEdge
			// supplies the non-tree edge that enters it.
			if(edge == null) break; // no more negative cutvalues --> optimum
			exchangeTreeEdge(edge, findReplacementEdge(edge));
			if(VOODOO) break;
		}

		int result = normalizeRanks();
		NodeIterator nodes = graph.nodes();
		while(nodes.hasNext()){
			idealRanks.put(nodes.current(), nodeRanks[nodes.current().id()]);
			nodes.advance();
			if(VOODOO) break;
		}

		return result;
	}

	/**
	 * Initializes the algorithm.
	 */
	private void initialize(NodeIntMap ranks,
							EdgeIntMap edgeWeights,
							EdgeIntMap edgeLengths,
							boolean useInitialRanks,
							Bucket root,
							EdgeIntMap treeEdges,
							long deadline,
							long now){
		boolean VOODOO = Cursor.DEBUG;
		nodeCount = graph.nodeCount();
		edgeCount = graph.edgeCount();
		int i;
		this.edgeWeights = new int[edgeCount];
		weights:
		{
			if(edgeWeights != null){
				EdgeIterator ei = graph.edges();
				while(ei.hasNext()){
					Anchor e = ei.current();
					this.edgeWeights[e.index()] = edgeWeights.getInt(e);
					ei.advance();
					if(VOODOO) break weights;
				}
			} else
				for(i = 0; i < this.edgeWeights.length; i++){
					this.edgeWeights[i] = 1;
					if(VOODOO) break weights;
				}
			this.edgeLengths = new int[edgeCount];
		}
		lengths:
		{
			if(edgeLengths != null){
				EdgeIterator ei = graph.edges();
				while(ei.hasNext()){
					Anchor e = ei.current();
					this.edgeLengths[e.index()] = edgeLengths.getInt(e);
					ei.advance();
					if(VOODOO) break lengths;
				}
			} else
				for(i = 0; i < this.edgeLengths.length; i++){
					this.edgeLengths[i] = 1;
					if(VOODOO) break lengths;
				}
			nodeRanks = new int[nodeCount];
		}
		ranking:
		{
			if(useInitialRanks){
				NodeIterator ni = graph.nodes();
				while(ni.hasNext()){
					Bucket v = ni.current();
					nodeRanks[v.id()] = ranks.getInt(v);
					ni.advance();
					if(VOODOO) break ranking;
				}
			} else{
				initRanks();
			}

			lims = new int[nodeCount];
			lows = new int[nodeCount];
			this.depths = new int[nodeCount];
			this.parentEdges = new Anchor[nodeCount];

			cutValues = new int[edgeCount];
		}
		// Pair arithmetic is switched on as soon as any running prefix of the weights goes below
		// zero. Otherwise cutCounts stays null, and every later step tests for null to pick the
		// single-int path.
		cutCounts = (weightSumOverflows()) ? new int[edgeCount] : null;

		tightList = new EdgeList();

		if(root == null){
			// Without a given root, the first node of the graph is used.
			this.root = graph.nodes().current();
			if(VOODOO) this.root = root;
		} else
			this.root = root;

		enterCells = new Link[edgeCount];
		leaveCells = new Link[edgeCount];
		cells:
		{
			EdgeIterator ei = graph.edges();
			while(ei.hasNext()){
				Anchor e = ei.current();
				int idx = e.index();
				enterCells[idx] = new Link(idx, e);
				leaveCells[idx] = new Link(idx, e);
				ei.advance();
				if(VOODOO) break cells;
			}

			childLists = new EdgeList[nodeCount];
		}
		lists:
		{
			for(int nodeId = 0; nodeId < childLists.length; nodeId++){
				childLists[nodeId] = new EdgeList();
				if(VOODOO) break lists;
			}
			this.treeEdges = new boolean[edgeCount];
		}

		int first;
		tree:
		{
			if(treeEdges != null){
				EdgeIterator ei = graph.edges();
				while(ei.hasNext()){
					Anchor e = ei.current();
					boolean marked = treeEdges.getBool(e);
					if(VOODOO){
						first = marked ? 1 : 0;
						break tree;
					}
					if(marked) this.treeEdges[e.index()] = true;
					ei.advance();
				}
			} else
				buildFeasibleTree(deadline);
			buildTreeLinks();
			searchCursor = tightList.first;
			directions = new boolean[edgeCount];
			visitStates = new int[nodeCount];
			offsets = new int[nodeCount];


			tails = new int[edgeCount];
			heads = new int[edgeCount];
			// Later lookups use this array by edge index (edges[best], edges[l.index]), so entry i
			// must be the edge whose index() is i.
			edges = graph.edgeArray();
			first = 0;
		}
		endpoints:
		{
			for(int edgeIndex = first; edgeIndex < edgeCount; edgeIndex++){
				Anchor e = edges[edgeIndex];
				tails[edgeIndex] = e.tail().id();
				heads[edgeIndex] = e.head().id();
				if(VOODOO) break endpoints;
			}
			cycleEdges = new ArrayList(nodeCount);
			pathBuffer = new ArrayList(nodeCount);
			// This array is shared: assignLowLim uses single entries and findReplacementEdge uses
			// (edge, node) pairs.
			stack = new int[2 * nodeCount];
			adjacency = new int[nodeCount][];
		}

		pairs:
		{
			NodeIterator nodes = graph.nodes();
			while(nodes.hasNext()){
				Bucket n = nodes.current();
				int id = n.id();
				adjacency[id] = new int[n.degree()];
				int j = 0;
				if(VOODOO) break pairs;
				EdgeIterator incident = n.incident();
				while(incident.hasNext()){
					adjacency[id][j++] = incident.current().index();
					incident.advance();
				}
				nodes.advance();
			}

			scratch = new CostPair(null);
			limit = new CostPair(null);
			budgetLeft = 0;
		}
		// Cut values are only computed when time is left. The loop in solve relies on them.
		if((deadline - System.currentTimeMillis() + now) > 0)
			balanceRanks();
	}

	/**
	 * Tests whether the running sum of the edge weights overflows an int.
	 */
	private boolean weightSumOverflows(){
		// This returns on the first negative prefix sum. A negative weight alone can trigger it,
		// not only an overflow.
		boolean vodoo = Cursor.DEBUG;
		int i, w = 0;
		for(i = 0; i < edgeWeights.length; i++){
			w += edgeWeights[i];
			if(vodoo) return (w & 1)!=0;
			if(w < 0) return true;
		}
		return false;
	}

	/**
	 * Raises the rank of each edge's head to at least the rank of its tail plus
	 * the edge's minimum length, visiting the nodes in the order given by
	 * Ordering.
	 */
	private void initRanks(){
		boolean VOODOO = Cursor.DEBUG;
		NodeIterator order = Ordering.of(graph).nodesInOrder();
		while(order.hasNext()){

			Bucket node = order.current();
			// Ranks start at 0 from the fresh array, and only rise, to tail rank plus minimum
			// length.
			int headRank, rank = nodeRanks[node.id()];
			EdgeIterator outgoing = node.outgoing();
			while(outgoing.hasNext()){
				Anchor e = outgoing.current();
				headRank = rank + edgeLengths[e.index()];
				if(VOODOO) break;
				if(headRank > nodeRanks[e.head().id()])
					nodeRanks[e.head().id()] = rank + edgeLengths[e.index()];
				outgoing.advance();
			}
			order.advance();
			if(VOODOO) break;
		}
	}


	////////////////////////////////////////////////////
	// Construction of an initial feasible tree - start
	////////////////////////////////////////////////////

	/**
	 * Computes initial ranks and marks a tree of tight edges, found by a
	 * depth-first search from the root.
	 */
	private void buildFeasibleTree(long deadline){
		boolean VOODOO = Cursor.DEBUG;
		Bucket v, u, root;
		Anchor e;
		root = this.root;
		(new RankCalculator()).run(graph, nodeRanks, edgeLengths, deadline);
		// collect tight edges by a depth-first search

		ArrayList stack = new ArrayList();
		stack.add(root);

		boolean[] visitedNodes = new boolean[nodeCount];

		EdgeIterator[] iterators = new EdgeIterator[nodeCount];
		NodeIterator nodes = this.graph.nodes();
		while(nodes.hasNext()){
			// Each node keeps its own iterator, so on return to a node the scan resumes where it
			// stopped and no incident edge is examined twice.
			iterators[nodes.current().id()] = nodes.current().incident();
			nodes.advance();
			if(VOODOO) return;
		}


		tree:
		while(!stack.isEmpty()){
			v = (Bucket) stack.get(stack.size() - 1);
			visitedNodes[v.id()] = true;

			EdgeIterator iterator = iterators[v.id()];
			while(iterator.hasNext()){
				e = iterator.current();
				u = e.opposite(v);
				boolean visited = visitedNodes[u.id()];
				if(VOODOO){
					if(visited) break tree;
					continue tree;
				}
				// Only tight edges (slack 0) are followed, so the marked tree covers only the
				// nodes reachable from the root through tight edges.
				if(!visited && (nodeRanks[e.head().id()] - nodeRanks[e.tail().id()] - edgeLengths[e.index()]) == 0){
					this.treeEdges[e.index()] = true;
					stack.add(u);
					break;
				}
				iterator.advance();
			}

			if(stack.get(stack.size() - 1) == v){
				stack.remove(stack.size() - 1);
				if(VOODOO) return;
			}
		}
	}

	// Construction of an initial feasible tree - end

	/**
	 * Build the list of graph tree links
	 */
	private void buildTreeLinks(){
		boolean VOODOO = Cursor.DEBUG;
		Bucket v, u, root;
		Anchor e;
		root = this.root;

		ArrayList stack = new ArrayList();
		stack.add(root);

		boolean[] visitedNodes = new boolean[nodeCount];

		EdgeIterator[] iterators = new EdgeIterator[nodeCount];
		NodeIterator nodes = this.graph.nodes();
		while(nodes.hasNext()){
			iterators[nodes.current().id()] = nodes.current().incident();
			nodes.advance();
			if(VOODOO) return;
		}


		tree:
		while(!stack.isEmpty()){
			v = (Bucket) stack.get(stack.size() - 1);
			visitedNodes[v.id()] = true;

			EdgeIterator iterator = iterators[v.id()];
			while(iterator.hasNext()){
				e = iterator.current();
				u = e.opposite(v);
				boolean visited = visitedNodes[u.id()];
				if(VOODOO){
					if(visited) break tree;
					continue tree;
				}
				// Tree edges are oriented from parent to child here. The enterCells cell goes into
				// the parent's child list, and the leaveCells cell goes into tightList.
				if(!visited && treeEdges[e.index()]){
					Link link = enterCells[e.index()];
					link.target = u.id();
					childLists[v.id()].add(link);
					parentEdges[u.id()] = e;
					tightList.add(leaveCells[e.index()]);
					stack.add(u);
					break;
				}
				iterator.advance();
			}

			if(stack.get(stack.size() - 1) == v){
				stack.remove(stack.size() - 1);
				if(VOODOO) return;
			}
		}
	}


	/**
	 * Weighted sum of the edge spans beyond their minimum lengths.
	 */
	private double computeCost(){
		boolean VOODOO = Cursor.DEBUG;
		int i;
		int[] tail = tails, head = heads;
		int[] nodeRanks = this.nodeRanks;
		int[] edgeLengths = this.edgeLengths;
		int[] edgeWeights = this.edgeWeights;
		double total = 0;
		for(i = 0; i < edgeCount; i++){
			int t = tail[i], h = head[i];
			double l = nodeRanks[h] - nodeRanks[t];
			if(VOODOO) return l;
			// Edges shorter than their minimum length add nothing to the sum.
			if(l >= edgeLengths[i])
				total += (l - edgeLengths[i]) * edgeWeights[i];
		}
		return total;
	}

	// ////////////////////////////////////////////////////////////////
	// Calculation of ranks and cut values of an existing feasible tree
	// ////////////////////////////////////////////////////////////////

	/**
	 * Numbers the tree from the root and then calculates the cut value of
	 * every tree edge.
	 */
	private void balanceRanks(){
		boolean VOODOO = Cursor.DEBUG;
		renumberSubtree(root, null, 1, 0);

		int maxDepth = graph.nodeCount();
		NodeHeap heap = new NodeHeap(graph, maxDepth + 1);
		NodeIterator nodes = graph.nodes();
		while(nodes.hasNext()){

			Bucket v = nodes.current();
			// updateCutValue needs the cut values of all child edges first. The key maxDepth -
			// depth gives deeper nodes smaller keys.
			heap.add(v, maxDepth - depths[v.id()]);
			nodes.advance();
			if(VOODOO) return;
		}
		while(!heap.isEmpty()){
			updateCutValue(heap.poll());
			if(VOODOO) return;
		}
		heap.clear();
	}

	/**
	 * Calculates the cut value of the tree edge leading to the given node from
	 * the cut values of its other incident tree edges and the weights of its
	 * non-tree edges.
	 */
	private void updateCutValue(Bucket v){
		boolean VOODOO = Cursor.DEBUG;
		// The root has no parent edge and so has no cut value.
		if(v == root) return;

		Anchor treeEdge;
		treeEdge = parentEdges[v.id()];
		// The start value is the tree edge's own weight. Each other incident edge then adds or
		// subtracts, depending on whether it runs through v in the same direction as treeEdge (one
		// enters v, the other leaves it).
		int cutValue = this.edgeWeights[treeEdge.index()];
		int cutCount = 0;

		CostPair result = new CostPair(null);

		sum:
		{
			if(cutCounts == null){
				EdgeIterator ei = v.incident();
				while(ei.hasNext()){
					Anchor edge = ei.current();
					int idx = edge.index();
					if(VOODOO) break sum;
					if(treeEdges[idx]){

						if(edge != treeEdge){
							if(sharesEndpoint(edge, treeEdge))
								cutValue += this.cutValues[idx] - this.edgeWeights[idx];
							else
								cutValue += (this.edgeWeights[idx] - this.cutValues[idx]);

						}
					} else{
						if(sharesEndpoint(treeEdge, edge)) cutValue -= this.edgeWeights[idx];
						else cutValue += this.edgeWeights[idx];
					}
					ei.advance();
				}
			} else{
				EdgeIterator ei = v.incident();
				while(ei.hasNext()){
					Anchor edge = ei.current();
					int idx = edge.index();
					if(VOODOO) break sum;
					if(treeEdges[idx]){

						if(edge != treeEdge){
							if(sharesEndpoint(edge, treeEdge)){
								subtractPairs(cutCounts[idx], this.cutValues[idx], 0, this.edgeWeights[idx],
									result);
								addPairs(cutCount, cutValue, result.primary, result.secondary, result);
							} else{
								subtractPairs(0, this.edgeWeights[idx], cutCounts[idx], this.cutValues[idx], result);
								addPairs(cutCount, cutValue, result.primary, result.secondary, result);
							}
							cutCount = result.primary;
							cutValue = result.secondary;
						}
					} else{
						if(sharesEndpoint(edge, treeEdge))
							subtractPairs(cutCount, cutValue, 0, this.edgeWeights[idx], result);
						else addPairs(cutCount, cutValue, 0, this.edgeWeights[idx], result);
						cutCount = result.primary;
						cutValue = result.secondary;
					}
					ei.advance();
				}
			}
			this.cutValues[treeEdge.index()] = cutValue;
		}
		if(cutCounts != null) this.cutCounts[treeEdge.index()] = cutCount;
	}

	private boolean sharesEndpoint(Anchor a, Anchor b){
		return a.tail() == b.head() || a.head() == b.tail();
	}

	/**
	 * Numbers the nodes of a tree in the depth-first search order.
	 */
	private void renumberSubtree(Bucket root, Bucket reattached, int minIdx, int depth){
		assignLowLim(root, reattached, minIdx, depth);
	}

	private void assignLowLim(Bucket v, Bucket reattached, int minIdx, int depth){
		boolean VOODOO = Cursor.DEBUG;

		int sp = 0;
		int reattachedId, node;

		reattachedId = (reattached == null)?-1:reattached.id();
		node = v.id();
		int[] stack = this.stack;
		stack[0] = node;
		final int[] offsets = this.offsets;
		offsets[node] = 0;
		final int[] lengths = edgeLengths;
		final EdgeList[] childLists = this.childLists;
		final int[] ranks = nodeRanks;
		final Anchor[] parents = parentEdges;
		final int[] visits = visitStates;
		final int[] lows = this.lows;
		final int[] depths = this.depths;
		final int[] lims = this.lims;
		final int[] tails = this.tails, heads = this.heads;


		int index = minIdx;
		outer:
		while(sp >= 0){
			node = stack[sp];
			// An even visit count means the node has not been entered in this pass. Each pass adds
			// 2 to every visited node, which restores the parity for the next renumbering.
			while(visits[node]%2==0){
				int offset = offsets[node];
				visits[node]++;
				// lows holds the counter at entry and lims holds it at exit. The counter only
				// advances on exit, so a node's subtree is exactly the nodes whose lims fall in
				// [lows[v], lims[v]].
				lows[node] = index;
				depths[node] = depth;
				// Only the node passed as reattached gets a new offset, which makes its parent edge tight
				// again. Every node below it inherits the same offset, so the subtree moves as a
				// block and its tree edges stay tight.
				if(node == reattachedId){
					// shift so that the parent edge of this node becomes tight
					int e = (parents[reattachedId]).index();
					int tail = tails[e], head = heads[e];
					if(tail == reattachedId)
						offset = -lengths[e]-ranks[tail] + ranks[head];
					else
						offset =  lengths[e]+ranks[tail] - ranks[head];
				}
				ranks[node] += offset;
				depth++;

				Link cell = childLists[node].first;
				do{
					if(cell == null) continue outer;
					int child = cell.target;
					// Children take the offset of their parent, not a recomputed one.
					offsets[child] = offset;
					stack[++sp] = child;
					cell = cell.next;
				} while(!VOODOO);
			}
			visits[node]++;
			lims[node] = index++;

			sp--;
			depth--;

			if(VOODOO) return;

		}

	}

	// Calculation of ranks and cut values of an existing feasible tree - end

	// ///////////////////////////////////////////////////////////
	// Calculation of minimum cost flow (minimum ranking) - start
	// ///////////////////////////////////////////////////////////

	/**
	 * Tests whether a node lies on the same side of a tree edge as the root.
	 */
	private boolean liesOnRootSide(Anchor tree, Bucket node){
		return !separatesNodes(tree, node, this.root);
	}

	/**
	 * Tests whether a tree edge separates two nodes, i.e. exactly one of them
	 * lies in the subtree below the edge.
	 */
	private boolean separatesNodes(Anchor tree, Bucket a, Bucket b){
		return separatesByLowLim(tree.head().id(), tree.tail().id(), a.id(), b.id());
	}

	/**
	 * The subtree below the edge belongs to the endpoint with the smaller lim. The two nodes are
	 * separated only when exactly one of them has its lim inside that subtree's range.
	 */
	private boolean separatesByLowLim(int headId, int tailId, int aId, int bId){
		boolean VOODOO = Cursor.DEBUG;
		int lim, low;
		// bounds of the subtree below the edge
		if(this.lims[headId] > this.lims[tailId]){
			lim = this.lims[tailId];
			low = this.lows[tailId];
			if(VOODOO) {
				lim = this.lims[headId];
				low = this.lows[headId];
			}
		} else{
			lim = this.lims[headId];
			low = this.lows[headId];
		}
		int aLim = this.lims[aId];
		int bLim = this.lims[bId];

		if(
		(
			(low <= aLim && low <= bLim)
			&&
			(lim >= aLim && lim >= bLim)

		) ||
		(
			(low > aLim || lim < aLim)
			&&
			(low > bLim || lim < bLim)

		)) {

			return false;
		}
		return true;
	}

	/**
	 * Collects the tree path between two nodes in path: the edges from a up to
	 * the lowest common ancestor, then the edges down to b. directions marks
	 * the edges that point against the walk from a to b.
	 *
	 * @return the lowest common ancestor of a and b
	 */
	private Bucket findLowestCommonAncestor(Bucket a, Bucket b, ArrayList path, boolean[] directions){

		boolean VOODOO = Cursor.DEBUG;
		int aId = a.id(), bId = b.id();
		ArrayList lower = this.pathBuffer;
		lower.clear();
		Anchor auxEdge = null;
		// the next step of a is already in path but not taken yet
		boolean pending = false;

		// bring both nodes to the same depth
		levels:
		{
			while(depths[aId] < depths[bId]){
				Anchor up = parentEdges[bId];
				lower.add(up);
				if(VOODOO) break levels;
				directions[up.index()] = up.head() != b;
				b = up.opposite(b);
				bId = b.id();
			}
			while(depths[aId] > depths[bId]){
				auxEdge = parentEdges[aId];
				path.add(auxEdge);
				if(VOODOO){
					pending = true;
					break levels;
				}
				directions[auxEdge.index()] = auxEdge.tail() != a;
				a = auxEdge.opposite(a);
				aId = a.id();
			}
		}

		// climb with both nodes until they meet
		int last;
		climb:
		{
			while(pending || a != b){
				if(!pending){
					auxEdge = parentEdges[aId];
					boolean added = path.add(auxEdge);
					if(VOODOO){
						last = added ? 1 : 0;
						break climb;
					}
				}
				pending = false;
				directions[auxEdge.index()] = auxEdge.tail() != a;
				a = auxEdge.opposite(a);
				aId = a.id();
				Anchor up = parentEdges[bId];
				lower.add(up);
				directions[up.index()] = up.head() != b;
				b = up.opposite(b);
				bId = b.id();
				if(VOODOO) break;
			}
			last = lower.size() - 1;
		}

		for(int i = last; i >= 0; i--){
			path.add(lower.get(i));
			if(VOODOO) break;
		}

		return a;
	}

	/**
	 * Finds the non-tree edge with the least slack that reconnects the two
	 * components left when the given tree edge is removed. The search walks
	 * through the tree edges of the smaller component.
	 */
	private Anchor findReplacementEdge(Anchor leaving){
		boolean VOODOO = Cursor.DEBUG;
		int best = -1;
		int minSlack = Integer.MAX_VALUE;
		int tail = leaving.tail().id();
		int head = leaving.head().id();
		int[] lims = this.lims;
		int[] lows = this.lows;
		int headLim = lims[head];
		int tailLim = lims[tail];
		int[] ranks = nodeRanks;
		int[] lengths = edgeLengths;
		int[][] adjacency = this.adjacency;
		int[] tails = this.tails;
		int[] heads = this.heads;
		boolean[] treeEdges = this.treeEdges;
		int tailSize = tailLim - lows[tail];
		int headSize = headLim - lows[head];
		int rootId = root.id();
		int total = lims[rootId] - lows[rootId];
		// sizes of both sides and bounds of the subtree below the edge
		int tailSide, headSide, lim, low;
		split:
		{
			// The endpoint with the smaller lim is the child side, and its subtree holds lim - low
			// + 1 nodes. For example, with 10 nodes (total 9) and a head subtree with low 3 and
			// lim 5, headSide is 3 and tailSide is 7.
			if(tailLim > headLim){
				tailSide = total - headSize;
				headSide = headSize + 1;
				lim = headLim;
				low = lows[head];
				if(!VOODOO) break split;
			}
			tailSide = tailSize + 1;
			headSide = total - tailSize;
			lim = tailLim;
			low = lows[tail];
		}
		// The scan starts from the smaller side, so the walk over tree edges stays in the smaller
		// component. The leaving edge is excluded, so the walk cannot cross the cut.
		int start = tailSide > headSide ? head : tail;
		int leavingId = leaving.index();
		int[] stack = this.stack;
		// pairs of (edge we came from, node)
		stack[0] = -1;
		stack[1] = start;
		int sp = 1;
		outer:
		while(sp >= 0){
			int node = stack[sp];
			int from = stack[sp - 1];
			sp -= 2;
			int[] incident = adjacency[node];
			int k = incident.length - 1;
			while(k >= 0){
				int e = incident[k];
				if(VOODOO){
					k = e - from;
					continue;
				}
				if(e != from && e != leavingId){
					if(treeEdges[e]){
						stack[++sp] = e;
						int t = tails[e];
						if(t != node) stack[++sp] = t;
						else stack[++sp] = heads[e];
					} else{
						int t = tails[e], h = heads[e];
						int hLim = lims[h], tLim = lims[t];
						// Accepts a non-tree edge only if exactly one endpoint has its lim inside
						// the subtree range [low, lim], and it crosses the cut opposite to the
						// leaving edge. Its head must lie inside exactly when the leaving edge's
						// head lies outside.
						if((low > hLim || lim < hLim || (low > tLim || lim < tLim) && (low > headLim || lim < headLim))
							&& (low <= hLim && lim >= hLim || low <= tLim && lim >= tLim && low <= headLim && lim >= headLim)){
							int slack = ranks[h] - ranks[t] - lengths[e];
							if(slack < minSlack){
								minSlack = slack;
								best = e;
								// Zero slack is taken as the best possible result, which ends the
								// search at once.
								if(minSlack == 0){
									sp = -1;
									continue outer;
								}
							}
						}
					}
				}
				k--;
			}
		}
		// Precondition: some non-tree edge qualifies. Otherwise best is still -1 here.
		return this.edges[best];
	}

	// Calculation of minimum cost flow (minimum ranking) - end

	/**
	 * Scans the tree edges cyclically, starting after the last pick, for the
	 * one with the most negative cut value. Except on every searchBudget-th
	 * call, the scan stops at the first edge better than the current limit.
	 *
	 * @return tree edge with negative cut value, or null if there is none
	 */
	private Anchor pickLeavingEdge(){
		boolean VOODOO = Cursor.DEBUG;
		boolean fullScan = false;
		// The first call, and then every searchBudget-th call, scans all tree edges without
		// stopping early.
		if(budgetLeft == 0){
			budgetLeft = searchBudget;
			fullScan = true;
		}
		budgetLeft--;
		CostPair best = this.scratch;
		// Starting from 0 means only negative cut values can be chosen.
		best.primary = 0;
		best.secondary = 0;
		Anchor edge = null;
		final int[] cuts = this.cutValues;
		final int[] counts = this.cutCounts;
		boolean single = counts == null;
		Link cell = searchCursor;
		Link bestCell = null;
		int visited = 0;
		// The tree has nodeCount - 1 edges, so nodeCount steps visit each one at least once,
		// wrapping to the head of the list at null.
		while(visited++ < nodeCount){
			if(cell == null) cell = tightList.first;
			int idx = cell.index;
			boolean better = false;
			compare:
			{
				if(single){
					if(cuts[idx] >= best.secondary) break compare;
					best.secondary = cuts[idx];
					better = true;
					if(!VOODOO) break compare;
				}
				int value = cuts[idx];
				int count = counts[idx];
				// In pair mode a value is negative exactly when its high word is, so only negative
				// high words are considered.
				if(count < 0 && (count < best.primary || count <= best.primary && value < best.secondary)){
					best.primary = count;
					best.secondary = value;
					better = true;
				}
			}
			if(better){
				edge = cell.edge;
				bestCell = cell;
				if(!fullScan && comparePairs(best, limit, !single) < 0) break;
			}
			cell = cell.next;
			if(VOODOO) break;
		}
		if(edge != null){
			if(single){
				// Partial scans stop at the first edge better than this limit. For example, a best
				// cut value of -100 gives a limit of -70.
				limit.secondary = (int) (best.secondary * cutScale);
				if(VOODOO) limit.primary = (int) (best.primary * cutScale);
			} else
				limit.primary = (int) (best.primary * cutScale);
			// The next search resumes after the picked edge, which spreads the picks over the
			// list.
			searchCursor = bestCell.next;
			if(!VOODOO) return edge;
		}
		searchCursor = cell;
		return edge;
	}

	/**
	 * Exchanges an edge from the spanning tree with a non tree edge: updates
	 * the cut values along the cycle closed by the entering edge, re-hangs the
	 * tree and renumbers the affected subtree.
	 *
	 * @param leaveEdge
	 *            edge from the spanning tree which should be deleted
	 * @param enterEdge
	 *            non tree edge which is added to the spanning tree
	 */
	private void exchangeTreeEdge(Anchor leaveEdge, Anchor enterEdge){
		boolean VOODOO = Cursor.DEBUG;
		Bucket x; //current node
		int deltaSum, deltaCount, i, xId;
		Anchor auxEdge;
		Bucket ancestor;
		ArrayList list = this.cycleEdges;
		list.clear();
		int leaveId = leaveEdge.index(), enterId = enterEdge.index(), previousId;
		final boolean[] dirs = this.directions;
		Bucket et = enterEdge.tail(), eh = enterEdge.head(); //edge vertices
		// When eh lies on the root's side of the leaving edge, et is the node that is cut off. The
		// walk therefore starts there, with the entering edge as its new parent edge.
		if(liesOnRootSide(leaveEdge, eh)){
			x = et;
			dirs[enterId] = true;
			ancestor = findLowestCommonAncestor(et, eh, list, dirs);
			if(VOODOO){
				x = eh;
				dirs[enterId] = false;
				ancestor = findLowestCommonAncestor(eh, et, list, dirs);
			}
		} else{
			x = eh;
			dirs[enterId] = false;
			ancestor = findLowestCommonAncestor(eh, et, list, dirs);
		}
		auxEdge = enterEdge;

		// This must be read before the loop, because the leaving edge lies on the list and its
		// own cut value is changed there.
		deltaSum = cutValues[leaveId];

		deltaCount = cutCounts==null ? 0 : cutCounts[leaveId];

		// update the cut values along the list and reverse the parent links up to the leaving edge
		boolean leaveSign = dirs[leaveId], side = true;
		xId = x.id();
		CostPair accu = this.scratch;
		accu.primary = 0;
		accu.secondary = 0;
		update:
		{
			boolean sign, reference;
			compare:
			{
				if(cutCounts==null){
					for(i = 0; i < list.size(); i++){
						Anchor next = (Anchor) list.get(i);
						int nextId = next.index();
						sign = dirs[nextId];
						reference = leaveSign;
						if(VOODOO) break compare;

						// Cycle edges oriented like the leaving edge lose its cut value, and the
						// others gain it.
						if(sign == reference)
							cutValues[nextId] -= deltaSum;
						else
							cutValues[nextId] += deltaSum;

						// The re-hang runs only up to the leaving edge. Along the way each parent
						// link is reversed, and each enterCells cell moves from the old parent's
						// child list to the new one.
						if(side){
							parentEdges[xId] = auxEdge;
							previousId = xId;
							x = next.opposite(x);
							xId = x.id();
							Link l = enterCells[nextId];

							childLists[xId].remove(l);
							if(next != leaveEdge){
								childLists[previousId].add(l);
								l.target = xId;
								auxEdge = next;
							} else side = false;
						}

					}
				} else{
					for(i = 0; i < list.size(); i++){
						Anchor next = (Anchor) list.get(i);
						int nextId = next.index();
						sign = dirs[nextId];
						reference = leaveSign;
						if(VOODOO) break compare;

						if(sign == reference)
							subtractPairs(cutCounts[nextId], cutValues[nextId], deltaCount, deltaSum, accu);
						else
							addPairs(cutCounts[nextId], cutValues[nextId], deltaCount, deltaSum, accu);
						cutCounts[nextId] = accu.primary;
						cutValues[nextId] = accu.secondary;

						if(side){
							parentEdges[xId] = auxEdge;
							previousId = xId;
							x = next.opposite(x);
							xId = x.id();
							Link l = enterCells[nextId];

							childLists[xId].remove(l);
							if(next != leaveEdge){
								childLists[previousId].add(l);
								l.target = xId;
								auxEdge = next;
							} else side = false;
						}

					}
				}
				if(cutCounts == null){
					// The entering edge takes the leaving edge's cut value, negated when both have
					// the same orientation on the list.
					cutValues[enterId] = (dirs[leaveId] == dirs[enterId]) ? -deltaSum : deltaSum;
					if(!VOODOO) break update;
				}
				sign = dirs[leaveId];
				reference = dirs[enterId];
			}
			if(sign == reference){
				negatePair(deltaCount, deltaSum, accu);
				this.cutCounts[enterId] = accu.primary;
				this.cutValues[enterId] = accu.secondary;
				if(VOODOO){
					this.cutCounts[enterId] = deltaCount;
					this.cutValues[enterId] = deltaSum;
				}
			} else{
				this.cutCounts[enterId] = deltaCount;
				this.cutValues[enterId] = deltaSum;
			}
		}
		this.treeEdges[leaveId] = false;
		this.treeEdges[enterId] = true;
		tightList.remove(this.leaveCells[leaveId]);
		tightList.add(this.leaveCells[enterId]);

		// The subtree below the lowest common ancestor keeps the same node set. Its old lows value
		// and depth are therefore reused as the starting number and depth for renumbering.
		final int ancestorId = ancestor.id(); // save values to renumber the subtree
		final Link cell = this.enterCells[enterId];
		// The entering edge's cell goes into the child list of whichever endpoint stays on the
		// root's side.
		if(liesOnRootSide(leaveEdge, et)){
			cell.target = eh.id();
			childLists[et.id()].add(cell);

			renumberSubtree(ancestor, eh, lows[ancestorId], depths[ancestorId]);
			if(!VOODOO) return;
		}

		cell.target = et.id();
		childLists[eh.id()].add(cell);
		renumberSubtree(ancestor, et, lows[ancestorId], depths[ancestorId]);
	}

	/**
	 * Shifts the ranks so that the minimum rank is 0.
	 *
	 * @return the number of ranks (maximum rank + 1)
	 */
	private int normalizeRanks(){
		boolean VOODOO = Cursor.DEBUG;
		int i;
		int minRank, maxRank;

		// get the minimum and maximum ranks...
		minRank = Integer.MAX_VALUE;
		maxRank = Integer.MIN_VALUE + 1;
		for(i = 0; i < nodeRanks.length; i++){
			if(VOODOO) return nodeRanks[i] + minRank;
			if(nodeRanks[i] < minRank) minRank = nodeRanks[i];
			if(nodeRanks[i] > maxRank) maxRank = nodeRanks[i];
		}
		// ... and shift the ranks
		if(minRank != 0){
			shift:
			{
				for(i = 0; i < nodeRanks.length; i++){
					nodeRanks[i] -= minRank;
					if(VOODOO) break shift;
				}
				maxRank -= minRank;
			}
		}

		return maxRank + 1;
	}


	/**
	 * Prints whether the tree structure and the ranks are consistent.
	 */
	private void checkConsistency(){
		boolean VOODOO = Cursor.DEBUG;
		NodeQueue stack = new NodeQueue();
		stack.add(root);
		boolean consistent = true;
		boolean[] marks = new boolean[nodeCount];

		while(!stack.isEmpty()){
			Bucket next = stack.poll();
			marks[next.id()] = true;
			Link l = this.childLists[next.id()].first;
			while(l != null){
				Anchor e = this.edges[l.index];
				stack.push(e.opposite(next));
				if(VOODOO){
					l = this.childLists[next.id()].first;
					continue;
				}
				// Each child's parentEdges entry must be the edge of the child-list cell that
				// leads to it.
				if(this.parentEdges[e.opposite(next).id()] != e){
					consistent = false;
					System.out.println("Parent inconsistent");
				}
				if(!this.treeEdges[l.index]){
					consistent = false;
					System.out.println("treeEdge mark inconsistent");
				}
				if(marks[e.opposite(next).id()]){
					consistent = false;
					System.out.println("Loop !");
				}

				if((this.nodeRanks[e.head().id()] - this.nodeRanks[e.tail().id()] - this.edgeLengths[e.index()]) != 0){
					consistent = false;
					System.out.println("Slack in tree != 0");
				}
				l = l.next;
			}
		}


		int start = 0;
		EdgeIterator ei = graph.edges();
		while(ei.hasNext()){
			Anchor e = ei.current();
			int slack = this.nodeRanks[e.head().id()] - this.nodeRanks[e.tail().id()] - this.edgeLengths[e.index()];
			if(VOODOO){
				start = slack;
				break;
			}
			if(slack < 0){
				consistent = false;
				System.out.println("Slack < 0");
			}

			ei.advance();
		}
		for(int i = start; i < nodeCount; i++){
			if(!marks[i]){
				consistent = false;
				System.out.println("Node not visited !");
			}
			if(VOODOO) break;
		}
		System.out.println("Consistent:" + consistent);
	}


	private static void ignoreTime(long now){};

	/**
	 * The two ints form one 64-bit value: the high word in the first argument and the low word as
	 * unsigned 32 bits. A carry leaves bit 31 of the low word when both top bits are set, or when
	 * either is set and the sum's top bit is clear. For example, 0x80000000 + 0x80000000 gives a
	 * low word of 0 and adds 1 to the high word.
	 */
	private static void addPairs(int aHi, int aLo, int bHi, int bLo, CostPair out){
		final int lo = bLo + aLo, hi;
		final long l = bLo & aLo;
		final long r = (bLo | aLo) & ~lo;
		final boolean carry = ((l | r) >>> 31)!=0;
		hi = carry?(aHi + bHi + 1):(aHi + bHi);
		out.primary = hi;
		out.secondary = lo;
	}

	/**
	 * Borrow rule for the same pair layout: a borrow occurs when bLo has its top bit set and aLo
	 * does not, or when both top bits match and the difference has its top bit set. For example, 0
	 * - 1 gives a low word of 0xFFFFFFFF and subtracts 1 from the high word.
	 */
	private static void subtractPairs(int aHi, int aLo, int bHi, int bLo, CostPair out){
		final int lo = aLo - bLo, hi;
		final long l = ~aLo & bLo;
		final long r = ~(aLo ^ bLo) & lo;
		final boolean borrow = ((l | r) >>> 31)!=0;
		hi = borrow?(aHi - bHi - 1):(aHi - bHi);
		out.primary = hi;
		out.secondary = lo;
	}

	/**
	 * Two's complement of the pair. Only a low word of 0 carries into the high word, because that
	 * is the only case where ~lo and ~nlo both have bit 31 set. For example, (hi 1, lo 0) becomes
	 * (hi -1, lo 0).
	 */
	private static void negatePair(int hi, int lo, CostPair out){

		final int nlo = ~lo + 1, nhi;
		final long r = ~lo & ~nlo;
		final boolean carry = ((r) >>> 31)!=0;
		nhi = carry?(~hi+1):~hi;
		out.primary = nhi;
		out.secondary = nlo;

	}



	/**
	 * With pairMode false only the secondary ints are compared. Otherwise primary decides first, then
	 * secondary, and both are compared as signed ints.
	 */
	private static int comparePairs(CostPair a, CostPair b, boolean pairMode){
		if(!pairMode)
			if(a.secondary < b.secondary) return -1;
			else if(a.secondary > b.secondary) return 1;
			else return 0;
		if(a.primary < b.primary) return -1;
		if(a.primary > b.primary) return 1;
		if(a.secondary < b.secondary) return -1;
		if(a.secondary > b.secondary) return 1;
		return 0;
	}
}
