package graph.simplex;

/**
 * A 64-bit value in two ints: primary is the signed high word, secondary the
 * low word.
 */
class CostPair{

	int primary, secondary;

	/**
	 * A copy of the given pair, or (0, 0) for null.
	 */
	CostPair(CostPair copyOf){
		if(copyOf != null){
			primary = copyOf.primary;
			secondary = copyOf.secondary;
		}
	}
}
