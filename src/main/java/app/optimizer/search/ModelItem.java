/*
 * A Candidate standing for one label Junction, whose apply step fills the inherited group with
 * placements from the label's model. A selected label gets a single candidate at its current
 * parameter, or the model's default when that is null. An unselected label gets every candidate
 * the model offers for its node layout. reset puts the label back on its model's default
 * parameter.
 */
package app.optimizer.search;

import app.optimizer.Graph;
import app.optimizer.Junction;
import app.optimizer.LabelCandidate;
import app.optimizer.LabelModel;
import app.util.Debug;

class ModelItem extends Candidate {
	
    Junction label;
	
    /** Creates a new instance of ModelItem */
public ModelItem(int priority, Junction label) {
    super(priority);
    this.rank = 0;
    this.label = label;
}
	
public void apply(Graph graph) {
    LabelModel model = this.label.getModel();
    Object parameter = this.label.getParameter();
    app.graph.Bucket node = graph.bucketOf(this.label);

    // A selected label without a model only logs a trace, leaving the group unchanged.
    if (isSelected()) {
        if (model != null) {
            if (parameter == null) parameter = model.getDefaultParameter();
            app.geom.Size size = this.label.getShape().getSize();

            app.geom.Trajectory shape = model.createShape(size, graph.getNodeLayout(node), parameter);

            this.group = new app.graph.Group();
            this.group.add(new LabelCandidate(shape, parameter, this.label, false));
        } else Debug.trace("Label Model null !");
    } else if (model != null) {
        // For an unselected label without a model, the group keeps whatever it held before.
        this.group = model.getCandidates(this.label, graph.getNodeLayout(node));
    }
}
	
/**
 * Restores the model's default parameter; a label without a model keeps its own.
 */
public void reset() {
    if (this.label.getModel() != null)
        this.label.setParameter(this.label.getModel().getDefaultParameter());
}
	
public String toString() {
    return this.label.toString();
}
}
