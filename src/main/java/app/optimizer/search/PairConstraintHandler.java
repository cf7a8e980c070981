/*
 * Intersection callback over pairs of ConstraintEntry objects that turns geometric contacts into
 * constraints and conflict edges on a ConflictGraphOptimizer. The kind-2 entry supplies the label
 * interaction, and the other entry's kind picks the action. Kind 0 means a node box and kind 3 a
 * boundary box. Kind 2 means another interaction, joined by a weighted work-graph edge. Any other
 * kind is treated as an edge segment. In the weighted mode, results that miss can still be
 * forwarded through the source's partner.
 */
package app.optimizer.search;

import app.geom.IntersectionHandler;
import app.optimizer.Interaction;
import app.simplex.Throttle;

class PairConstraintHandler implements IntersectionHandler {

    private final Throttle throttle;
	private final ConflictGraphOptimizer owner;


public PairConstraintHandler(ConflictGraphOptimizer o) {
	this.owner = o;
    this.throttle = Throttle.of(this.owner.graph);
}

/**
 * The kind-2 element is the source. Pairs with no kind-2 element do nothing. The throttle ticks on
 * every call.
 */
public void accept(final Object pa, final Object pb) {
    this.throttle.tick();

    // Both objects are cast unchecked, so every pair delivered must consist of ConstraintEntry
    // instances.
    ConstraintEntry a = (ConstraintEntry) pa;
    ConstraintEntry b = (ConstraintEntry) pb;

    // determine the element of kind 2 and its counterpart
    ConstraintEntry source = null;
    ConstraintEntry sink = null;
    // When both entries are kind 2, a is taken as the source.
    if (a.getKind() == 2) {
        source = a; sink = b;
    } else if (b.getKind() == 2) {
        source = b; sink = a;
    }

    if (source != null) {
        Interaction item = source.getInteraction();
        if (sink.getKind() == 0) {
            // A label is never tested against its own owner's box; overlap adds a node constraint,
            // and a miss is forwarded only in weighted mode and only when the source has a
            // partner.
            if (source.getOwner() != null && source.getOwner() != sink.getOwner()) {
                app.geom.Box rect = sink.getBox();
                if (app.geom.Trajectory.intersectsBox(item.getTrajectory(), rect, 0.001)) {
                    this.owner.addNodeConstraint(item, (app.graph.Bucket)sink.getOwner(), rect);
                } else if (ConflictGraphOptimizer.isWeightedEdgesOf(owner) && source.getPartner() != null) {
                    ConflictGraphOptimizer.forwardNodeConstraint(this.owner, item, source.getPartner(), (app.graph.Bucket)sink.getOwner(), rect);
                }
            }
        } else if (sink.getKind() == 3) {
            // Boundary entries need no geometric test here: the constraint is added whenever the
            // owners differ.
            if ( source.getOwner() != null && source.getOwner() != sink.getOwner()) {
                this.owner.addBoundaryConstraint(item, (app.graph.Bucket)sink.getOwner(), sink.getBox());
            }
        } else if (sink.getKind() == 2) {
            // edges
            Interaction other = sink.getInteraction();

            app.graph.Bucket itemVertex = (app.graph.Bucket) this.owner.vertexMap.get(item);
            app.graph.Bucket otherVertex = (app.graph.Bucket) this.owner.vertexMap.get(other);
            // workGraph edges must have incident nodes with different ranks
            if (((Integer) this.owner.indexMap.get(itemVertex)).equals(this.owner.indexMap.get(otherVertex))) return;

            app.graph.Anchor wEdge = this.owner.workGraph.connect(itemVertex, otherVertex);
            // The weight is read from edgeCosts only after addEdgeWeight has been called for the
            // new edge.
            this.owner.addEdgeWeight(item, other, wEdge);

            // Pair constraints are forwarded only between entries of different owners.
            if (sink.getOwner() != source.getOwner()) {
                double weight = this.owner.edgeCosts.getDouble(wEdge);
                ConflictGraphOptimizer.forwardPairConstraint(this.owner, item, other, weight);
            }
        } else {
            // check segment and edge
            app.graph.Anchor edge = (app.graph.Anchor) sink.getOwner();
            app.geom.Segment seg = sink.getSegment();
            app.geom.Trajectory shape = item.getTrajectory();
            if (app.geom.Trajectory.intersectsSegment(shape, seg, 0.001)) {
                this.owner.addRelation(item, edge, seg);
            } else if (ConflictGraphOptimizer.isWeightedEdgesOf(owner)) {
                if ((sink.getOwner() != source.getOwner()) && (source.getPartner() != null)) {
                    ConflictGraphOptimizer.forwardBoxRelation(this.owner, item, source.getPartner(), seg);
                }
            }
        }

    }
}
}
