/*
 * Tests the parts of the label search that make and judge candidates. CandidateFactory turns a
 * node label's model into candidate places. OverlapHandler and VisibilityChecker report candidates
 * that cross a foreign edge or sit over a node while Sorter.sort sweeps a group. PairUpdater
 * counts crossings between segments and points. Each test builds a small Graph and checks counts,
 * coordinates or the objects collected through a lambda callback.
 */
package app.optimizer.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Box;
import app.geom.Point;
import app.geom.Segment;
import app.geom.Size;
import app.geom.Sorter;
import app.geom.Trajectory;
import app.graph.Anchor;
import app.graph.Bucket;
import app.graph.Group;
import app.graph.GroupIterator;
import app.optimizer.BasicJunction;
import app.optimizer.DataKeys;
import app.optimizer.Graph;
import app.optimizer.LabelCandidate;
import app.optimizer.LabelModel;
import app.optimizer.NodeLayout;
import app.optimizer.StandardLabelModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class CandidateAndMarkTest {

    /** A model with two places only, above and below the node; it reproduces no other box. */
    static class TwoPlaces implements LabelModel {
        public Object getDefaultParameter() {
            return Boolean.TRUE;
        }

        /**
         * With true the label's lower-left y is node top minus 1, so the box ends 1 unit above the
         * node. With false the lower-left y is node bottom + 1 + label height, so the box starts 1
         * unit below the node. Both boxes start at the node's x.
         */
        public Trajectory createShape(Size size, NodeLayout node, Object above) {
            double y = ((Boolean) above).booleanValue() ? node.getY() - 1 : node.getY() + node.getHeight() + 1 + size.height;
            return new Trajectory(node.getX(), y, size.width, size.height, 0, -1);
        }

        /**
         * The above shape's centre lies above the node's top and the below shape's centre lies
         * under it, so each shape maps back to the parameter that made it.
         */
        public Object createParameter(Trajectory shape, NodeLayout node) {
            return Boolean.valueOf(shape.getCenter().y < node.getY());
        }

        /**
         * Yields the above place first, then the below place, both sized from the label's current
         * shape; the false argument is the pinned flag, as in the at helper.
         */
        public Group getCandidates(app.optimizer.Junction label, NodeLayout node) {
            Group g = new Group();
            for (int i = 0; i < 2; i++) {
                Boolean p = Boolean.valueOf(i == 0);
                g.add(new LabelCandidate(createShape(label.getShape().getSize(), node, p), p, label, false));
            }
            return g;
        }
    }

    static Group group(Object... items) {
        Group g = new Group();
        for (int i = 0; i < items.length; i++) {
            g.add(items[i]);
        }
        return g;
    }

    /** A 20x10 node label candidate whose lower left corner is (x, y). */
    static LabelCandidate at(double x, double y, boolean pinned) {
        return new LabelCandidate(new Trajectory(x, y, 20, 10, 0, -1), null, null, pinned);
    }

    /**
     * Collects each candidate's trajectory box in group order, so a test can compare the places of
     * two groups by index.
     */
    static List boxes(Group g) {
        List out = new ArrayList();
        for (GroupIterator it = g.iterator(); it.hasNext(); it.advance()) {
            out.add(Sorter.boxOf(((LabelCandidate) it.next()).getTrajectory()));
        }
        return out;
    }

    @Test
    void candidatesSweepTheSidesKeepTheSelectionOrMapAnotherModelBack() {
        Graph g = new Graph();
        Bucket v = g.createNode(100, 100, 60, 30);
        BasicJunction label = new BasicJunction();
        label.setModel(new StandardLabelModel());
        label.setShape(new Trajectory(0, 10, 20, 10, 0, -1));
        g.addLabel(v, label);

        // The node spans x 100..160 and y 100..130. With no replacement model and false, the
        // label's StandardLabelModel gives 16 places around it.
        List sweep = boxes(CandidateFactory.createCandidates(g, v, label, null, false));
        assertEquals(6 + 10, sweep.size());
        int columns = 0;
        int rows = 0;
        for (int i = 0; i < sweep.size(); i++) {
            Box b = (Box) sweep.get(i);
            // The side columns sit 4 units clear of the node: 76 = 100 - 4 - 20 on the left and
            // 164 = 160 + 4 on the right. All 6 column boxes stay within the node's height.
            if (b.x == 76 || b.x == 164) {
                columns++;
                assertTrue(b.y >= 100 && b.y + b.height <= 130);
            } else {
                rows++;
                // The rows also keep a 4-unit gap: 86 = 100 - 4 - 10 above the node and 134 = 130
                // + 4 below it. Their x range of 80..180 lets a box overhang a corner by at most
                // the label's width.
                assertTrue(Math.abs(b.y - 86) < 1e-9 || Math.abs(b.y - 134) < 1e-9, "row at " + b.y);
                assertTrue(b.x >= 80 && b.x + b.width <= 180);
            }
        }
        assertEquals(6, columns);
        assertEquals(10, rows);

        // With true, only the label's current place comes back; x 164 puts it in the east column.
        List current = boxes(CandidateFactory.createCandidates(g, v, label, null, true));
        assertEquals(1, current.size());
        assertEquals(164, ((Box) current.get(0)).x, 1e-9);

        // Given TwoPlaces, the factory builds that model's two places. After refresh, though, the
        // label's parameter is a StandardLabelModel.Position, so each place is expressed in the
        // label's own model.
        Group mapped = CandidateFactory.createCandidates(g, v, label, new TwoPlaces(), false);
        List other = boxes(new TwoPlaces().getCandidates(label, g.getNodeLayout(v)));
        List back = boxes(mapped);
        assertEquals(2, back.size());
        for (GroupIterator it = mapped.iterator(); it.hasNext(); it.advance()) {
            ((LabelCandidate) it.next()).refresh();
            assertTrue(label.getParameter() instanceof StandardLabelModel.Position);
        }
        // The mapped candidates keep the exact coordinates TwoPlaces gives, in its
        // above-then-below order.
        for (int i = 0; i < 2; i++) {
            Box a = (Box) other.get(i);
            Box b = (Box) back.get(i);
            assertEquals(a.x, b.x, 1e-9);
            assertEquals(a.y, b.y, 1e-9);
        }

        // A label with no model. With true, its candidate reuses the label's own shape object. The
        // sweep still yields 16 places, the same count as the standard model, and TwoPlaces still
        // yields 2.
        BasicJunction bare = new BasicJunction();
        bare.setShape(new Trajectory(0, 10, 20, 10, 0, -1));
        g.addLabel(v, bare);
        Group kept = CandidateFactory.createCandidates(g, v, bare, null, true);
        assertSame(bare.getShape(), ((LabelCandidate) kept.first()).getTrajectory());
        assertEquals(16, CandidateFactory.createCandidates(g, v, bare, null, false).size());
        assertEquals(2, CandidateFactory.createCandidates(g, v, bare, new TwoPlaces(), false).size());
    }

    @Test
    void aCandidateCrossingAForeignEdgeIsMarked() {
        Graph g = new Graph();
        // The edge runs diagonally from (0,0) to (100,100) along y = x.
        Bucket a = g.createNode(-10, -10, 10, 10);
        Bucket b = g.createNode(100, 100, 10, 10);
        Anchor edge = g.createEdge(a, b, new Point[] {new Point(0, 0), new Point(100, 100)});
        // This box spans x 40..60 and y 40..50, which the diagonal crosses. The box at (60, 20)
        // spans y 10..20, while the diagonal is at y 60..80 over its x range, so it stays clear.
        LabelCandidate crossing = at(40, 50, false);
        Group items = group(new LabeledSegment(g.getLane(edge).segmentAt(0), edge), crossing, at(60, 20, false));
        final List marked = new ArrayList();
        Sorter.sort(items, new OverlapHandler(g, false, (o, value) -> marked.add(o)));
        assertEquals(1, marked.size());
        assertSame(crossing, marked.get(0));

        // The second sweep gives the edge a primary group, uses a candidate owned by a
        // BasicJunction, and passes true to the handler. The same crossing box is marked again, as
        // the second entry.
        g.setData(DataKeys.PRIMARY_GROUP, edge, "group");
        LabelCandidate nodeLabel = new LabelCandidate(crossing.getTrajectory(), null, new BasicJunction(), false);
        Sorter.sort(group(new LabeledSegment(g.getLane(edge).segmentAt(0), edge), nodeLabel),
            new OverlapHandler(g, true, (o, value) -> marked.add(o)));
        assertSame(nodeLabel, marked.get(1));
    }

    @Test
    void aCandidateOverANodeIsReportedUnlessPinned() {
        Graph g = new Graph();
        // The node covers 0..30 on both axes.
        Bucket v = g.createNode(0, 0, 30, 30);
        // This box spans x 20..40 and y 10..20 and overlaps the node. The pinned box in the same
        // place is not reported. The box at x 30..50 only touches the node's right side and is not
        // reported either.
        LabelCandidate over = at(20, 20, false);
        Group items = group(new SearchNode(v, g.boxOf(v)), over, at(20, 20, true), at(30, 20, false));
        final List reported = new ArrayList();
        Sorter.sort(items, new VisibilityChecker(g, null, (o, flag) -> reported.add(o)));
        assertEquals(1, reported.size());
        assertSame(over, reported.get(0));
    }

    @Test
    void crossingsCountOneOnEachSide() {
        Owner owner = new Owner();
        // The owner is applied to an empty graph before a PairUpdater is built from it.
        owner.apply(new Graph(), null);
        PairUpdater updater = new PairUpdater(owner);
        // The two diagonals of a 10x10 square cross at (5, 5), so each side counts one crossing.
        PairState s1 = new PairState(new Segment(new Point(0, 0), new Point(10, 10)));
        PairState s2 = new PairState(new Segment(new Point(0, 10), new Point(10, 0)));
        updater.accept(s1, s2);
        assertEquals(1, s1.count);
        assertEquals(1, s2.count);
        // A point lying on a segment counts once for each of the two.
        PairState on = new PairState(new Point(5, 5), null);
        PairState s3 = new PairState(new Segment(new Point(0, 0), new Point(10, 10)));
        updater.accept(on, s3);
        assertEquals(1, on.count);
        assertEquals(1, s3.count);
        // Parallel segments one unit apart never meet, so neither count grows.
        PairState p1 = new PairState(new Segment(new Point(0, 0), new Point(10, 10)));
        PairState p2 = new PairState(new Segment(new Point(1, 0), new Point(11, 10)));
        updater.accept(p1, p2);
        assertEquals(0, p1.count + p2.count);
    }
}
