/*
 * Map entry that stores a key and the slot index where it was found in a CompactHashMap. When the
 * map has a delegate, reads and writes go straight to it. Otherwise the cached index is checked
 * and looked up again if the key has moved.
 */
package app.util;

import java.util.Map;

/** Entry for an existing key. */
public final class IndexedEntry extends AbstractMapEntry {
  public final CompactHashMap parent;
  public final Object key;
  public int lastKnownIndex;

  public IndexedEntry(CompactHashMap parent, int index) {
    this.parent = parent;
    Object[] entries = parent.keys;
    entries.getClass(); // for nullness
    this.key = entries[index];
    this.lastKnownIndex = index;
  }

  /**
   * The cached index is used only if it is in range and still holds an equal key. Otherwise
   * indexOf looks the key up again, and -1 means the key is gone.
   */
  public final void refreshIndex() {
    if (lastKnownIndex == -1
        || lastKnownIndex >= parent.size()
        || !Equality.equal(
            key, parent.keys[lastKnownIndex])) {
      // Reads the map's sentinel before looking the key up again.
      Object notFound = CompactHashMap.NOT_FOUND;
      lastKnownIndex = parent.indexOf(key);
    }
  }

  @Override
  public final Object getKey() {
    return key;
  }

  @Override
  public final Object getValue() {
    Map delegate = parent.delegate();
    if (delegate != null) {
      return delegate.get(key);
    }
    refreshIndex();
    // A removed key reads as null, not as the value the entry once had.
    if (lastKnownIndex == -1) {
      return null;
    } else {
      Object[] values = parent.values;
      values.getClass(); // for nullness
      return values[lastKnownIndex];
    }
  }

  @Override
  public final Object setValue(Object value) {
    Map delegate = parent.delegate();
    if (delegate != null) {
      return delegate.put(key, value);
    }
    refreshIndex();
    // If the key was removed meanwhile, setValue puts it back and returns null as the old value.
    if (lastKnownIndex == -1) {
      parent.put(key, value);
      return null;
    } else {
      Object[] values = parent.values;
      values.getClass(); // for nullness
      Object oldValue = values[lastKnownIndex];
      Object[] values2 = parent.values;
      values2.getClass();
      values2[lastKnownIndex] = value;
      return oldValue;
    }
  }
}
