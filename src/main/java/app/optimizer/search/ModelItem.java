package app.optimizer.search;

import app.optimizer.Graph;
import app.optimizer.Junction;
import app.optimizer.LabelCandidate;
import app.optimizer.LabelModel;
import app.util.Debug;

class ModelItem extends Candidate {
	
    Junction labelModel;
	
    /** Creates a new instance of ModelItem */
public ModelItem(int id, Junction model) {
    super(id);
    this.rank = 0;
    this.labelModel = model;
}
	
/**
 * Selected: one candidate at the current parameter, or the model default when unset. Otherwise
 * every candidate the model offers.
 */
public void apply(Graph graph) {
    LabelModel l = this.labelModel.getModel();
    Object c = this.labelModel.getParameter();
    app.graph.Bucket n = graph.bucketOf(this.labelModel);

    if (isSelected()) {
        if (l != null) {
            if (c == null) c = l.getDefaultParameter();
            app.geom.Size t = this.labelModel.getShape().getSize();

            app.geom.Trajectory candSeg = l.createShape(t, graph.getNodeLayout(n), c);

            this.group = new app.graph.Group();
            this.group.add(new LabelCandidate(candSeg, c, this.labelModel, false));
        } else Debug.trace("Label Model null !");
    } else if (l != null) {
        this.group = l.getCandidates(this.labelModel, graph.getNodeLayout(n));
    }
}
	
/**
 * Restores the model's default parameter; a label without a model keeps its own.
 */
public void reset() {
    if (this.labelModel.getModel() != null)
        this.labelModel.setParameter(this.labelModel.getModel().getDefaultParameter());
}
	
public String toString() {
    return this.labelModel.toString();
}
}
