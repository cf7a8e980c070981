package diagram.realizer;

/** Applies the owner's updater and finishes the update. */
class UpdateTask implements Runnable{
  
  /**
   * The owning object.
   */
  private final UpdateOwner owner; 

  UpdateTask(UpdateOwner owner){
    this.owner = owner;
  }
  
  public void run(){
    // The updater runs only when the owner has a target. finish is called either way.
    if (UpdateOwner.getTarget(owner) != null) {
      UpdateOwner.getUpdater(owner).apply(owner.graph, UpdateOwner.getTarget(owner));
    }
    owner.finish(owner.graph);
  }
  
}
