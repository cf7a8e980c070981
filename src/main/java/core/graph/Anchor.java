package core.graph;

/**
 * A directed edge of a {@link Graph}, from tail to head.
 */
public class Anchor{

	private final int index;

	private final Bucket tail, head;

	Anchor(int index, Bucket tail, Bucket head){
		this.index = index;
		this.tail = tail;
		this.head = head;
	}

	public int index(){
		return index;
	}

	public Bucket tail(){
		return tail;
	}

	public Bucket head(){
		return head;
	}

	/**
	 * The endpoint that is not the given one.
	 */
	public Bucket opposite(Bucket v){
		return v == tail ? head : tail;
	}
}
