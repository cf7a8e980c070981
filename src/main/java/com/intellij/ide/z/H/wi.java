package com.intellij.ide.z.H;

/**
 * A hashed node that passes updates on along its chain.
 */
public interface wi {

	/**
	 * Updates this node and the nodes chained behind it with h.
	 */
	long a(long h);

	/**
	 * Appends the given node at the end of this node's chain.
	 */
	void a(wi chain);

	/**
	 * Order test used by the table's sort.
	 */
	boolean b(wi n);
}
