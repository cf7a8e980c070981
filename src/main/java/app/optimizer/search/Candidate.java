/*
 * Abstract base for a scored option that holds a priority (PRIORITY_LOW or PRIORITY_HIGH), a Group
 * of interactions, a rank and a selection flag; subclasses define how it is applied to a Graph and
 * how it is reset.
 */
package app.optimizer.search;

import app.optimizer.Graph;
import app.graph.Group;

abstract class Candidate {
	public static final int PRIORITY_LOW = 0, PRIORITY_HIGH = 1;
	private int priority;
	protected Group group;
	protected int rank;
	private boolean selected;
	
	public Candidate(int priority) {
		this.priority = priority;
		this.selected = false;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public Group getGroup() {
		return group;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	void setGroup(Group group) {
		this.group = group;
	}

	public abstract void apply(Graph graph);
	public abstract void reset();
}
