/*
 * Wraps an ArrayDatabaseCore of index-keyed properties as an iterable array. length is derived in
 * the constructor from the largest index, and iteration walks the core's key list, unwrapping each
 * BigDBValue through getValue.
 */
package com.torsanex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class DatabaseArray implements Iterable<Object> {
	/**
	 * Largest index plus one, not the number of entries: keys 0 and 4 give length 5, and no keys
	 * give 0.
	 */
	public int length;
	public final DatabaseCore.ArrayDatabaseCore core;

	@Override
	public final Iterator<Object> iterator() {
		return new Iterator<Object>() {
			public int index = 0;
			// Fetched once when the iterator is created; hasNext and next both work over this same
			// list.
			public final ArrayList<Integer> keys = DatabaseArray.this.core.getKeys(true);

			@Override
			public final boolean hasNext() {
				return keys.size() > this.index;
			}

			@Override
			public final Object next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				// index advances before the lookup, so a read that fails still moves on to the
				// next key.
				int key = keys.get(index++);
				// A value that fails to read with a TorsaNexError is returned as null.
				try {
					DatabaseCore.ArrayDatabaseCore arrayCore = DatabaseArray.this.core;
					return (arrayCore.getProperties().containsKey(Integer.valueOf(key))
							? (BigDBValue) arrayCore.getProperties().get(Integer.valueOf(key)) : null).getValue();
				} catch (TorsaNexError torsaNexError) {
					return null;
				}
			}

			@Override
			public final void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public final String toString() {
		return this.core.toString();
	}

	public DatabaseArray(ArrayList<TorsaNexChannelGenerated.ArrayProperty> arrayProperties) {
		this.length = 0;
		this.core = new DatabaseCore.ArrayDatabaseCore(arrayProperties);
		// Every key is compared: keys {2, 0} give max(0, 3) = 3, then max(3, 1) = 3.
		Iterator<Integer> it = this.core.getProperties().keySet().iterator();
		while (it.hasNext()) {
			this.length = Math.max(this.length, it.next().intValue() + 1);
		}
	}

	/**
	 * Creates an empty array with length 0 and a core built without properties.
	 */
	public DatabaseArray() {
		this.length = 0;
		this.core = new DatabaseCore.ArrayDatabaseCore();
	}
}
