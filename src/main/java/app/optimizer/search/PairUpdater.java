/*
 * Counts conflicts between pairs of PairState objects passed in as an intersection handler,
 * raising the count of both members of each conflicting pair. Two segments conflict when
 * Segment.intersection returns non-null, and a segment and a point conflict when the segment
 * contains the point.
 */
package app.optimizer.search;

import app.geom.IntersectionHandler;
import app.geom.Segment;
import app.simplex.Throttle;

class PairUpdater implements IntersectionHandler {

    private final Throttle throttle;
    private final Owner owner;

    PairUpdater(final Owner owner) {
        this.owner = owner;
        this.throttle = Throttle.of(Owner.graphOf(owner));
    }

    public void accept(final Object a, final Object b) {
        // The throttle, built from the owner's graph, ticks once per pair before any test, so
        // pairs that prove not to conflict still count toward it.
        throttle.tick();
        final PairState p1 = (PairState) a;
        final PairState p2 = (PairState) b;
        // state 1: the pair state holds a segment; otherwise it stands for a point
        if (p1.state == 1
                && p2.state == 1) {
            if (null == Segment.intersection((Segment) p1.segment, (Segment) p2.segment)) return;
            p1.count++;
            p2.count++;
            return;
        } else if (p1.state == 1 || p2.state == 1) {
            if (!((Segment) (p1.state == 1 ? p1.segment : p2.segment))
                    .contains(p1.state != 1 ? p1.getPoint() : p2.getPoint())) {
                return;
            }
            p1.count++;
            p2.count++;
            return;
        }
        // two points conflict unless one is an endpoint of the other's segment
        if (p1.endpoint != p2.segment && p2.endpoint != p1.segment) {
            p1.count++;
            p2.count++;
        }
    }
}
