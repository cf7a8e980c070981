package app.optimizer.search;

import app.geom.Bounded;
import app.geom.Box;
import app.geom.Segment;
import app.geom.Sorter;
import app.geom.Trajectory;
import app.optimizer.Interaction;

/**
 * An item of the conflict sort. Kinds: 0 a node box, 3 a node margin box, 1 an edge segment, 2 an
 * interaction, boxed by its partner when it has one.
 */
class ConstraintEntry implements Bounded {

  private final Object owner;

  private final byte kind;

  private final Box box;

  private Segment segment;

  private Interaction interaction;

  private Trajectory partner;

  ConstraintEntry(Object owner, Box box, byte kind) {
    this.owner = owner;
    this.box = box;
    this.kind = kind;
  }

  ConstraintEntry(Object owner, Segment segment, byte kind) {
    this(owner, segment.getBox(), kind);
    this.segment = segment;
  }

  ConstraintEntry(Object owner, Interaction interaction, byte kind) {
    this(owner, interaction, kind, null);
  }

  ConstraintEntry(Object owner, Interaction interaction, byte kind, Trajectory partner) {
    this(owner, partner == null ? interaction.getBox() : Sorter.boxOf(partner), kind);
    this.interaction = interaction;
    this.partner = partner;
  }

  byte getKind() {
    return kind;
  }

  Object getOwner() {
    return owner;
  }

  public Box getBox() {
    return box;
  }

  Segment getSegment() {
    return segment;
  }

  Interaction getInteraction() {
    return interaction;
  }

  Trajectory getPartner() {
    return partner;
  }
}
