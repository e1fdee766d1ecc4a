package ch.epfl.lsir.nisb.tools.id;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide generator of fresh ids for graphs. The ids start at 1000, above the small ids
 * (0, 1, ...) that are given to graphs by hand, so both never collide.
 */
public class IDGenerator {

	private static final AtomicInteger nextID = new AtomicInteger(1000);

	/**
	 * @return a new id on every call; thread-safe
	 */
	public static int nextIntID() {
		// The atomic increment keeps ids unique across threads; wraps to negative after
		// Integer.MAX_VALUE.
		return nextID.getAndIncrement();
	}
}
