/*
 * Builds groups of LabelCandidate placements for one label Junction next to one graph bucket.
 * createCandidates first rebuilds the junction's current shape from its own model. It then returns
 * one of three things: that single placement, candidates from the junction's own model, or
 * candidates from a different model relocated back into the junction's model.
 * createModelCandidates chooses between a geometric sweep around the bucket's box and the model's
 * own getCandidates. The sweep is used for null models and for models that pass the template round
 * trip in isStandardModel.
 */
package app.optimizer.search;

import app.optimizer.BasicJunction;
import app.optimizer.Graph;
import app.optimizer.Junction;
import app.optimizer.LabelCandidate;
import app.optimizer.LabelModel;
import app.optimizer.NodeLayout;
import app.optimizer.SimpleNodeLayout;
import app.optimizer.StandardLabelModel;

class CandidateFactory {
    /**
     * Reference layout for isStandardModel only: every template is round-tripped through a model
     * against this fixed 30 by 30 layout, so the check does not depend on any real node.
     */
    private static final NodeLayout DEFAULT_BOUNDS =
        new SimpleNodeLayout(0,0,30,30);

    /**
     * Three fixed reference shapes for isStandardModel; a model counts as standard only when it
     * rebuilds all three within a tolerance of 1.0.
     */
    private static final app.geom.Trajectory[] TEMPLATES = {
        new app.geom.Trajectory(15, 5, 30, 10, 1, 0),
        new app.geom.Trajectory(-15, -15, 100, 30, 0.5, 0.5),
        new app.geom.Trajectory(50, 90, 40, 15, 0, -1)
    };

    private CandidateFactory() {}

    /**
     * With useSelection the result holds exactly one candidate at the current placement.
     * Otherwise, a non-null model that differs from the junction's own model produces the
     * positions. When model is null or is the junction's own model, the own model (or the sweep)
     * is used instead.
     */
    static app.graph.Group createCandidates(final Graph g,
            final app.graph.Bucket v,
            final Junction junction,
            final LabelModel model,
            boolean useSelection) {
        app.graph.Group group = new app.graph.Group();

        NodeLayout vBounds = g.getNodeLayout(v);

        LabelModel oModel = junction.getModel();
        // An explicit parameter always wins; the model's default is used only when the parameter
        // is null and a model exists, and with neither the offset stays null.
        Object offset = junction.getParameter() == null && oModel != null ? oModel.getDefaultParameter() : junction.getParameter();
        // Without a model the stored shape is used as is; with one, the shape is rebuilt from its
        // size, the node layout and the offset, so it sits where the model would put it.
        app.geom.Trajectory currentShape = oModel == null ?
                junction.getShape() :
                oModel.createShape(junction.getShape().getSize(), vBounds, offset);

        if (useSelection) {
            group.add(new LabelCandidate(currentShape, offset, junction, false));
            return group;
        }

        // The other model is given a parameter derived from the current shape, so its candidate
        // generation starts from where the label is now.
        if ((model != null) && (model != oModel)) {
            Object coffset = model.createParameter(currentShape, vBounds);
            // The temporary junction keeps the original shape but carries the other model and its
            // parameter; it only drives candidate generation, and relocate later binds each result
            // to the original junction.
            Junction alternate = makeJunction(junction.getShape(), model, coffset);
            app.graph.Group alternateCandidates = createModelCandidates(g, v, alternate, model);

            // map the candidates of the other model back onto the junction's own model
            app.graph.GroupIterator giter = alternateCandidates.cursor();
            while (giter.ok()) {
                LabelCandidate nCand = (LabelCandidate) giter.current();
                group.add(relocate(nCand, junction, oModel, vBounds));
                giter.advance();
            }
            return group;
        }
        // Same path as above but driven by the junction's own model, so no relocation is needed.
        group.addAll(createModelCandidates(g, v, junction, oModel));
        return group;
    }

    /**
     * Sweep with a fixed gap of 4 between the node box and each candidate.
     */
    private static app.graph.Group createSimpleCandidates(final Graph graph,
            final app.graph.Bucket node,
            final Junction junction) {
        return createSweepCandidates(graph, node, junction, 4);
    }

    /**
     * Places copies of the label shape in two passes: down the left and right sides of the
     * bucket's box, then across the top and bottom. Each step of a pass adds two candidates, so
     * the group holds twice the sum of both step counts. segmentOffsetStart is the gap kept
     * between the box and each label.
     */
    private static app.graph.Group createSweepCandidates(final Graph g,
            final app.graph.Bucket v,
            final Junction junction,
            double segmentOffsetStart) {
        app.graph.Group group = new app.graph.Group();
        app.geom.Trajectory currentShape = junction.getShape();
        app.geom.Size size = junction.getShape().getSize();
        LabelModel model = junction.getModel();
        NodeLayout vBounds = g.getNodeLayout(v);

        app.geom.Box shapeBounds = g.boxOf(v);

        // The cap from maxCandidates limits only the left and right sweep; the top and bottom
        // sweep has its own fixed cap of 15.
        int maxSteps = maxCandidates(g);

        // At least 3 steps, so the divisor below is at least 2. Example: box height 100 and label
        // height 20 give 5 steps and spacing (100 - 20) / 4 = 20. Labels then start at offsets 0,
        // 20, 40, 60 and 80, and the last one's bottom meets the box bottom.
        int boundarySteps = (int) Math.max(3, shapeBounds.height / size.height);
        boundarySteps = Math.min(boundarySteps, maxSteps);
        double clampedDistance =
                (shapeBounds.height - size.height) / (boundarySteps - 1);

        // startX puts the label's right edge segmentOffsetStart left of the box, and endX puts its
        // left edge segmentOffsetStart right of it.
        double startX = shapeBounds.getX() - segmentOffsetStart - size.width;
        double endX = shapeBounds.getX() + shapeBounds.width +
                segmentOffsetStart;
        double posY = shapeBounds.getY();

        for (int i = 0; i < boundarySteps; i++) {
            app.geom.Point point = new app.geom.Point(startX, posY);
            // A new Trajectory is built from currentShape for every candidate, and setCenter then
            // moves it so its top-left corner lands on point.
            app.geom.Trajectory shape = new app.geom.Trajectory(currentShape);
            // center
            shape.setCenter(point.getX() + size.getWidth() * 0.5,
                    point.getY() + size.getHeight() * 0.5);

            // A model, when present, turns the placed shape into the parameter stored with the
            // candidate; without a model the candidate carries null.
            Object offset = model == null ? null : model.createParameter(shape, vBounds);
            group.add(new LabelCandidate(shape, offset, junction, false));

            point = new app.geom.Point(endX, posY);
            shape = new app.geom.Trajectory(currentShape);
            // center
            shape.setCenter(point.getX() + size.getWidth() * 0.5,
                    point.getY() + size.getHeight() * 0.5);

            offset = model == null ? null : model.createParameter(shape, vBounds);
            group.add(new LabelCandidate(shape, offset, junction, false));
            posY += clampedDistance;
        }

        // The step count is about the number of label widths across the box, plus 2. Example: box
        // width 60 and label width 30 give 4 steps and spacing (60 + 30) / 3 = 30. posX then takes
        // x - 30, x, x + 30 and x + 60, so the first label ends at the box's left edge and the
        // last starts at its right edge.
        boundarySteps = (int) Math.max(3, shapeBounds.width / size.width + 2);
        boundarySteps = Math.min(boundarySteps, 15);
        clampedDistance = (shapeBounds.width + size.width) / (boundarySteps - 1);

        // startY puts the label's bottom edge segmentOffsetStart above the box, and endY puts its
        // top edge segmentOffsetStart below it.
        double startY = shapeBounds.getY() - segmentOffsetStart - size.height;
        double endY = shapeBounds.getY() + shapeBounds.height + segmentOffsetStart;
        double posX = shapeBounds.getX() - size.width;

        for (int i = 0; i < boundarySteps; i++) {
            app.geom.Point point = new app.geom.Point(posX, startY);
            app.geom.Trajectory shape = new app.geom.Trajectory(currentShape);
            // center
            shape.setCenter(point.getX() + size.getWidth() * 0.5,
                    point.getY() + size.getHeight() * 0.5);

            Object offset = model == null ? null : model.createParameter(shape, vBounds);
            group.add(new LabelCandidate(shape, offset, junction, false));

            point = new app.geom.Point(posX, endY);
            shape = new app.geom.Trajectory(currentShape);
            // center
            shape.setCenter(point.getX() + size.getWidth() * 0.5,
                    point.getY() + size.getHeight() * 0.5);

            offset = model == null ? null : model.createParameter(shape, vBounds);
            group.add(new LabelCandidate(shape, offset, junction, false));
            posX += clampedDistance;
        }

        return group;
    }

    private static app.graph.Group createModelCandidates(final Graph graph,
            final app.graph.Bucket node,
            final Junction junction,
            final LabelModel model) {
        app.graph.Group group;

        NodeLayout vBounds = graph.getNodeLayout(node);

        // Null models and standard-like models get the geometric sweep; any other model supplies
        // its own candidate group for the node layout.
        if (model == null || isStandardModel(model)) {
            group = createSimpleCandidates(graph, node, junction);
        } else {
            group = model.getCandidates(junction, vBounds);
        }

        return group;
    }

    /**
     * The limit is 15 up to 100 elements, 10 for 101 to 500, and 5 above 500; the second test runs
     * last, so it overrides the first for large graphs.
     */
    private static int maxCandidates(Graph g) {
        int maxCandidates = 15;
        if (g.getElementCount() > 100) {
            maxCandidates = 10;
        }

        if (g.getElementCount() > 500) {
            maxCandidates = 5;
        }
        return maxCandidates;
    }

    /**
     * A StandardLabelModel passes at once; any other model must round-trip every template (shape
     * to parameter to shape) against DEFAULT_BOUNDS. Any miss returns false.
     */
    private static boolean isStandardModel(LabelModel lm) {
        if (lm instanceof StandardLabelModel) {
            return true;
        }

        // the model is standard if it reproduces every template shape
        for (int i = 0; i < TEMPLATES.length; ++i) {
            Object offset = lm.createParameter(TEMPLATES[i], DEFAULT_BOUNDS);
            app.geom.Trajectory shape =
                    lm.createShape(TEMPLATES[i].getSize(), DEFAULT_BOUNDS, offset);

            boolean equal = app.geom.Trajectory.equalsWithin(TEMPLATES[i], shape, 1.0);

            if (!equal) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebinds a candidate from the other model to the original junction, with a parameter and
     * shape expressed in the junction's own model lm.
     */
    private static LabelCandidate relocate(final LabelCandidate candidate, final Junction junction, final LabelModel lm, final NodeLayout bounds) {
        // Round trip through lm snaps the shape to a position lm can express; without lm it stays.
        Object offset = lm == null ? null : lm.createParameter(candidate.getTrajectory(), bounds);
        app.geom.Trajectory shape = lm == null ? candidate.getTrajectory() : lm.createShape(candidate.getTrajectory().getSize(), bounds, offset);
        return new LabelCandidate(shape, offset, junction, false);
    }

    /**
     * Builds the temporary junction that createCandidates hands to another model; model, parameter
     * and shape are set on a new BasicJunction.
     */
    private static Junction makeJunction(app.geom.Trajectory shape, LabelModel lm, Object offset) {
        BasicJunction junction = new BasicJunction();
        junction.setModel(lm);
        junction.setParameter(offset);
        junction.setShape(shape);
        return junction;
    }
}
