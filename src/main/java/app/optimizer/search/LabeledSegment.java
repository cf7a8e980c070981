/*
 * A segment that also records the graph edge it came from, so overlap checks can recognize a
 * label's own edge.
 */
package app.optimizer.search;

class LabeledSegment extends app.geom.Segment {
	app.graph.Anchor edge;
	
	/** Creates a new instance of LabeledSegment */
	LabeledSegment(app.geom.Segment segment, app.graph.Anchor edge) {
		super(segment.getStart(), segment.getEnd());
		this.edge = edge;
	}
	
	app.graph.Anchor getEdge() {
		return edge;
	}
	
}
