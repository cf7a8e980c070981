/*
 * Action that passes a node's index to set on the owner's state, then refreshes that node.
 */
package diagram.realizer;

import z.graph.Bucket;

final class ValueAssignAction implements BooleanAction{
  
  private final Bucket node;
  private final StateHolder owner;
  
  ValueAssignAction(StateHolder from, Bucket n){
    this.owner = from;
    this.node = n;
  }
  
  public boolean apply(){
    owner.state.set(node.getIndex());
    owner.refresh(node);
    // Always reports success.
    return true;
  }
}
