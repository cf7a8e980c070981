/*
 * Collects nodes, edges and candidates for a ConflictGraphOptimizer and then pushes them into its
 * work graph and index map. indexNodes writes each candidate's position into owner.indexMap for
 * the vertices of all its interactions. PairConstraintHandler later reads those indices to skip
 * pairs from the same candidate. feedSolver sets work-graph visibility: all buckets hidden, then
 * the collected nodes shown, then the collected edges.
 */
package app.optimizer.search;

import app.graph.AnchorCursor;
import app.optimizer.Interaction;

class ModelBuilder {
    private final ConflictGraphOptimizer owner;
    private app.graph.BucketList nodes; // list of nodes in workgraph
    private app.graph.AnchorList edges; // list of edges in workgraph
    private app.graph.Group candidates; // list of candidate objects

    public ModelBuilder(ConflictGraphOptimizer o) {
        this.owner = o;
        this.nodes = new app.graph.BucketList();
        this.edges = new app.graph.AnchorList();
        this.candidates = new app.graph.Group();
    }

    public void addNode(app.graph.Bucket node) {
        this.nodes.add(node);
    }

    public void addEdge(app.graph.Anchor edge) {
        this.edges.add(edge);
    }

    public void addCandidate(Candidate candidate) {
        this.candidates.add(candidate);
    }

    public String toString() {
        Candidate[] candidates = getCandidates();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < candidates.length; i++) {
            b.append(candidates[i].toString()+"\n");
        }
        return b.toString();
    }

    /**
     * The array follows the group's cursor order, which is the order the index in indexNodes
     * counts.
     */
    public Candidate[] getCandidates() {
        Candidate[] cands = new Candidate[this.candidates.size()];
        int j = 0;
        app.graph.GroupIterator it = this.candidates.cursor();
        while (it.ok()) {
            cands[j++] = (Candidate) it.current();
            it.advance();
        }
        return cands;
    }
	
    /**
     * The counter i advances for every candidate, even one with a null group, so the indices match
     * the positions returned by getCandidates. All vertices of one candidate share a single index.
     */
    public void indexNodes() {
        // index lists and gather neighborhood information
        int i = 0;
        app.graph.GroupIterator sIter = this.candidates.cursor();
        while(sIter.ok()) {
            Candidate c = (Candidate) sIter.current();

            app.graph.GroupIterator iter = c.getGroup() == null ? null : c.getGroup().cursor();
            while(iter != null && iter.ok()) {
                Interaction a = (Interaction) iter.current();
                // vertexMap maps each Interaction to its work-graph vertex, and that vertex is the
                // key for the index.
                app.graph.Bucket v = (app.graph.Bucket) this.owner.vertexMap.get(a);
                this.owner.indexMap.setInt(v, i);
                iter.advance();
            }
            i += 1;
            sIter.advance();
        }
    }
	
    public void feedSolver() {
        // fill work-graph
        app.graph.BucketCursor iter = this.owner.workGraph.bucketCursor();
        // Hiding every bucket first ensures that only the collected nodes remain visible
        // afterwards.
        while(iter.ok()) {
            this.owner.workGraph.hide(iter.bucket());
            iter.next();
        }
        iter = this.nodes.cursor();
        while(iter.ok()) {
            this.owner.workGraph.unhide(iter.bucket());
            iter.next();
        }

        // Collected edges are shown after the node visibility is set.
        AnchorCursor edgeIter = this.edges.cursor();
        while(edgeIter.ok()) {
            this.owner.workGraph.unhide(edgeIter.anchor());
            edgeIter.next();
        }
    }
}
