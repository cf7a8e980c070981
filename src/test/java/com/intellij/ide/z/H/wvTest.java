package com.intellij.ide.z.H;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class wvTest {

	/** Counts how many nodes of the table passed an update on to it. */
	static class Probe implements wi {
		int senders;

		public long a(long h) {
			for (StackTraceElement frame : new Throwable().getStackTrace()) {
				if (frame.getClassName().equals(wv.class.getName()) && frame.getMethodName().equals("a")) {
					senders++;
				}
			}
			return 0;
		}

		public void a(wi chain) {
		}

		public boolean b(wi n) {
			return true;
		}
	}

	@Test
	void makesTwoNodesAndChainsThem() {
		wi first = wv.a(1, 2, "attachment");
		Probe probe = new Probe();
		first.a(probe);
		first.a(5L);
		// the update ran through both new nodes before it reached the probe
		assertEquals(2, probe.senders);
	}

	@Test
	void refusesANonPositiveFirstHash() {
		assertThrows(IllegalArgumentException.class, () -> wv.a(0, 1, null));
	}
}
