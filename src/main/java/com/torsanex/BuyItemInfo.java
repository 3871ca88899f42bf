/*
 * Declares BuyItemInfo as iterable over entries with String keys and Object values, overriding
 * iterator and toString.
 */
package com.torsanex;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class BuyItemInfo implements Iterable<Map.Entry<String, Object>> {

	@Override
	public final Iterator<Map.Entry<String, Object>> iterator() {
		new Iterator<Map.Entry<String, Object>>() {
			@Override
			public final boolean hasNext() {
				throw null;
			}

			@Override
			public final Map.Entry<String, Object> next() {
				if (hasNext()) {
					throw null;
				}
				throw new NoSuchElementException();
			}

			@Override
			public final void remove() {
				throw new UnsupportedOperationException();
			}
		};
		throw null;
	}

	@Override
	public final String toString() {
		throw null;
	}
}
