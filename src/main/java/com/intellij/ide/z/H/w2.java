package com.intellij.ide.z.H;

/**
 * Checks and joins the nodes of the hashed node table, and is told when the
 * table changes.
 */
public class w2 {

	/**
	 * Refuses a false argument.
	 */
	static void a(boolean valid) {
		if (!valid) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Appends the second node to the first one's chain.
	 *
	 * @return the first node
	 */
	static wi a(wi first, wi second) {
		first.a(second);
		return first;
	}

	/**
	 * Called when the table switched its shift table.
	 */
	void c() {
	}

	/**
	 * Called when the table fixed its initial size.
	 */
	void d() {
	}
}
