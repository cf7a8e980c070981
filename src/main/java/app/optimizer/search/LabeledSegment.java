package app.optimizer.search;

/**
 * Segment endpoints copied, plus the edge the segment belongs to.
 */
class LabeledSegment extends app.geom.Segment {
	app.graph.Anchor position;
	
	/** Creates a new instance of LabeledSegment */
	LabeledSegment(app.geom.Segment segment, app.graph.Anchor position) {
		super(segment.getStart(), segment.getEnd());
		this.position = position;
	}
	
	app.graph.Anchor getPosition() {
		return position;
	}
	
}
