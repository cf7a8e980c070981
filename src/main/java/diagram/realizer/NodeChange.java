package diagram.realizer;

/**
 * One node addition, removal or change, as told to a {@link NodeEventListener}.
 */
public class NodeChange {
}
