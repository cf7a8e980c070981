/*
 * Tests CostModel scoring of label candidates. Edge labels near their edge score higher than far
 * ones, and adding a conflict with the label's own edge takes off half as much as a conflict with
 * another edge. A distance cap makes far labels that want the edge's centre score the same. A node
 * label's candidates drop in score once addSpread records the node's box against one of them.
 * Candidates reach the model through Candidate wrappers whose groups hold them.
 */
package app.optimizer.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Box;
import app.geom.Point;
import app.geom.Segment;
import app.geom.Sorter;
import app.geom.Trajectory;
import app.graph.Anchor;
import app.graph.Bucket;
import app.graph.Group;
import app.optimizer.BasicJunction;
import app.optimizer.Connection;
import app.optimizer.Constraint;
import app.optimizer.Endpoint;
import app.optimizer.Graph;
import app.optimizer.Interaction;
import app.optimizer.Passage;
import app.optimizer.StandardLabelModel;
import org.junit.jupiter.api.Test;

class CostModelTest {

    /** A candidate of an edge label that asks for no particular place at its edge. */
    static class EdgeLabel implements Passage, Connection, Constraint {
        final Trajectory shape;

        EdgeLabel(Trajectory shape) {
            this.shape = shape;
        }

        /**
         * The object is its own endpoint and constraint, so the model reads its shape and its
         * all-false placement flags from one place.
         */
        public Endpoint getEndpoint() { return this; }
        public Trajectory getTrajectory() { return shape; }
        public Box getBox() { return Sorter.boxOf(shape); }
        public double getWidth() { return shape.getWidth(); }
        public double getLength() { return shape.getHeight(); }
        public double getOffset() { return 0; }
        public double getDistance() { return 1; }
        public double getAngle() { return 1; }
        public double getSpeed() { return 1; }
        public void refresh() {}
        public Constraint getConstraint() { return this; }
        public double getMargin() { return 0; }
        public boolean hasHorizontalStart() { return false; }
        public boolean hasHorizontalCenter() { return false; }
        public boolean hasHorizontalEnd() { return false; }
        public boolean hasVerticalStart() { return false; }
        public boolean hasVerticalCenter() { return false; }
        public boolean hasVerticalEnd() { return false; }
        public boolean allowsForward() { return false; }
        public boolean allowsBackward() { return false; }
        public boolean allowsReverse() { return false; }
    }

    /**
     * Wraps a group in a low-priority Candidate whose apply and reset do nothing, so the model
     * sees exactly the interactions given.
     */
    static Candidate holding(Group g) {
        Candidate c = new Candidate(Candidate.PRIORITY_LOW) {
            public void apply(Graph graph) {}
            public void reset() {}
        };
        c.setGroup(g);
        return c;
    }

    @Test
    void edgeLabelsScoreByNearnessAndCrossingTheirOwnEdgeCountsHalf() {
        Graph g = new Graph();
        // The nodes span x 0..30 and 100..130. Both edges follow the same path along y = 15.
        Bucket a = g.createNode(0, 0, 30, 30);
        Bucket b = g.createNode(100, 0, 30, 30);
        Point[] path = {new Point(30, 15), new Point(100, 15)};
        Anchor own = g.createEdge(a, b, path);
        Anchor other = g.createEdge(a, b, path);
        // The near box spans y 10..20 and straddles the path. The far box spans y 70..80.
        EdgeLabel near = new EdgeLabel(new Trajectory(55, 20, 20, 10, 0, -1));
        EdgeLabel far = new EdgeLabel(new Trajectory(55, 80, 20, 10, 0, -1));
        g.addLabel(own, near);
        g.addLabel(own, far);
        Group labels = new Group();
        labels.add(near);
        labels.add(far);
        CostModel model = new CostModel(new Candidate[] {holding(labels)}, g);
        double c0 = model.cost(near);
        assertTrue(c0 > model.cost(far), "the label on its edge scores higher");
        Segment segment = g.getLane(own).segmentAt(0);
        // A conflict with the label's own edge lowers the cost by some amount d. The conflict with
        // the other edge then lowers it by 2d, so a crossing of the own edge counts half.
        model.addConflictScore(near, own, segment);
        double c1 = model.cost(near);
        model.addConflictScore(near, other, segment);
        double c2 = model.cost(near);
        assertTrue(c1 < c0);
        assertEquals(2 * (c0 - c1), c1 - c2, 1e-9);

        EdgeLabel[] centred = new EdgeLabel[2];
        Group wanting = new Group();
        for (int i = 0; i < 2; i++) {
            // These labels sit at y 190..200 and 390..400, both well off the path, and ask for the
            // horizontal centre. Equal costs show that distance beyond the cap adds nothing more.
            centred[i] = new EdgeLabel(new Trajectory(55, 200 + 200 * i, 20, 10, 0, -1)) {
                public boolean hasHorizontalCenter() { return true; }
            };
            g.addLabel(own, centred[i]);
            wanting.add(centred[i]);
        }
        CostModel centre = new CostModel(new Candidate[] {holding(wanting)}, g);
        assertEquals(centre.cost(centred[0]), centre.cost(centred[1]), 1e-9, "past the range cap the distance counts no more");
    }

    @Test
    void aNodeLabelOverANodeScoresLower() {
        Graph g = new Graph();
        Bucket v = g.createNode(0, 0, 30, 30);
        BasicJunction label = new BasicJunction();
        label.setModel(new StandardLabelModel());
        label.setShape(new Trajectory(0, 10, 20, 10, 0, -1));
        g.addLabel(v, label);
        // Applying the item fills its group with the label's candidates. The first two entries are
        // read through the group's head and its next link.
        Candidate item = new ModelItem(Candidate.PRIORITY_LOW, label);
        item.apply(g);
        Interaction first = (Interaction) item.getGroup().getHead().getValue();
        Interaction second = (Interaction) item.getGroup().getHead().next().getValue();
        CostModel model = new CostModel(new Candidate[] {item}, g);
        // The first two candidates start with equal cost. Recording the node's box against the
        // first one through addSpread lowers only that one's cost.
        assertEquals(model.cost(first), model.cost(second), 1e-9);
        model.addSpread(first, v, first.getBox());
        assertTrue(model.cost(first) < model.cost(second));
    }
}
