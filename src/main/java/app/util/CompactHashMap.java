/*
 * Keeps entries in parallel key, value and link arrays indexed by slot, with a bucket table whose
 * cells hold a chain head's slot plus one, or 0 when the bucket is empty. Each link packs the hash
 * bits above the table mask with the next slot plus one inside it, so lookups can reject a
 * mismatch before calling equals. metadata holds the expected size until the first put allocates
 * the arrays; after that its low five bits hold log2 of the table size and the bits above them
 * hold a change count. A put onto a chain already nine long moves everything into a LinkedHashMap
 * kept in table.
 */
package app.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Hash map keeping its entries in parallel arrays; once a bucket chain grows too long it moves
 * everything into a LinkedHashMap and delegates to it.
 */
public final class CompactHashMap extends AbstractMap implements Serializable {
    /**
     * Sentinel that removeInternal returns when nothing was removed, which tells a missing key
     * apart from a key mapped to null.
     */
    public static final Object ABSENT = new Object();
    /**
     * The bucket array, which clear treats as byte[], short[] or int[], or after conversion the
     * LinkedHashMap; null before the first put.
     */
    @CheckForNull
    public transient Object table;
    /**
     * For each slot, the hash bits above the mask plus, inside the mask, the next slot in the
     * chain plus one; next bits of 0 end the chain.
     */
    @CheckForNull
    public transient int[] links;
    @CheckForNull
    public transient Object[] keys;
    @CheckForNull
    public transient Object[] values;
    /**
     * Entry count in array form only; put and remove leave it alone once the map is converted, so
     * read size() instead.
     */
    public transient int size;
    /**
     * E.g. a 16-bucket table stores 4 in the low five bits, and readers rebuild the mask as (1 <<
     * 4) - 1 = 15.
     */
    public transient int metadata;
    @CheckForNull
    public transient KeySetView keySetView;
    @CheckForNull
    public transient EntrySetView entrySetView;
    @CheckForNull
    public transient MapValuesView valuesView;

    /**
     * Parks an expected size of 12 in metadata; the first put then makes 12-slot arrays and a
     * 16-bucket table.
     */
    public CompactHashMap() {
        metadata = Math.min(Math.max(1, 8 + 4), 1073741823);
    }

    /**
     * The fields are transient, so the entries are written one by one: their count, then each key
     * and its value.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        // Uses size() rather than the field, so the count is right after conversion to a
        // LinkedHashMap.
        stream.writeInt(size());
        for (Object entry : entrySet()) {
            stream.writeObject(((Map.Entry) entry).getKey());
            stream.writeObject(((Map.Entry) entry).getValue());
        }
    }

    /**
     * Reads back what writeObject wrote into a map expecting that many entries.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        int count = stream.readInt();
        // Deserialization does not run this class's constructor, so metadata would otherwise be 0;
        // the count becomes the expected size instead, and a count of 0 still gives 1.
        metadata = Math.min(Math.max(1, count), 1073741823);
        for (int i = 0; i < count; i++) {
            put(stream.readObject(), stream.readObject());
        }
    }

    /**
     * Frees slot index by moving the last entry into it, which keeps live slots at 0 to size-1;
     * the caller lowers size afterwards. Only the pointer that led to the last entry is
     * redirected: with five entries, removing slot 1 copies slot 4 there, and the pointer holding
     * 5 now holds 2.
     */
    public final void moveEntryToIndex(int index, int mask) {
        int entryIndex;
        Object tableRef = table;
        tableRef.getClass();
        int[] linkArray = links;
        linkArray.getClass();
        Object[] keyArray = keys;
        keyArray.getClass();
        Object[] valueArray = values;
        valueArray.getClass();
        int lastEntryIndex = size() - 1;
        if (index < lastEntryIndex) {
            Object lastKey = keyArray[lastEntryIndex];
            keyArray[index] = lastKey;
            valueArray[index] = valueArray[lastEntryIndex];
            keyArray[lastEntryIndex] = null;
            valueArray[lastEntryIndex] = null;
            linkArray[index] = linkArray[lastEntryIndex];
            linkArray[lastEntryIndex] = 0;
            // The moved key's bucket is recomputed with mask to find the pointer that still holds
            // lastEntryIndex + 1.
            int bucket = Hashing.hash(lastKey) & mask;
            int next = Equality.tableGet(bucket, tableRef);
            int lastEntry = lastEntryIndex + 1;
            if (next == lastEntry) {
                Equality.tableSet(bucket, index + 1, tableRef);
                return;
            }
            // The walk only stops when it finds that pointer, so the last entry must be on this
            // bucket's chain.
            while (true) {
                entryIndex = next - 1;
                int link = linkArray[entryIndex];
                next = link & mask;
                if (next == lastEntry) {
                    // Only the next bits change: index + 1 & mask groups as (index + 1) & mask,
                    // and the hash bits above the mask are kept.
                    linkArray[entryIndex] = (index + 1 & mask) | (link & (~mask));
                    return;
                }
            }
        } else {
            keyArray[index] = null;
            valueArray[index] = null;
            linkArray[index] = 0;
        }
    }

    @Override
    public final void clear() {
        if (isUninitialized()) {
            return;
        }
        metadata += 32;
        Map delegate = delegate();
        if (delegate != null) {
            // size() is read before delegate.clear() empties the map, so the next allocation is
            // sized to the old count, at least 3; nulling table makes the next put rebuild the
            // arrays.
            metadata = Math.min(Math.max(size(), 3), 1073741823);
            delegate.clear();
            table = null;
        } else {
            Object[] keyArray = keys;
            keyArray.getClass();
            Arrays.fill(keyArray, 0, size, null);
            Object[] valueArray = values;
            valueArray.getClass();
            Arrays.fill(valueArray, 0, size, null);
            Object tableRef = table;
            tableRef.getClass();
            if (tableRef instanceof byte[]) {
                Arrays.fill((byte[]) tableRef, (byte) 0);
            } else if (tableRef instanceof short[]) {
                Arrays.fill((short[]) tableRef, (short) 0);
            } else {
                Arrays.fill((int[]) tableRef, 0);
            }
            int[] linkArray = links;
            linkArray.getClass();
            Arrays.fill(linkArray, 0, size, 0);
        }
        size = 0;
    }

    @Override
    public final boolean containsValue(@CheckForNull Object value) {
        Map delegate = delegate();
        if (delegate == null) {
            for (int i = 0; i < size; i++) {
                Object[] valueArray = values;
                valueArray.getClass();
                if (Equality.equal(value, valueArray[i])) {
                    return true;
                }
            }
            return false;
        }
        return delegate.containsValue(value);
    }

    /**
     * Returns the slot holding key, or -1; get and containsKey check delegate() first. E.g. mask
     * 15 and hash 0x35 read bucket 5, and equals runs only where a link's upper bits equal 0x30.
     */
    public final int indexOf(@CheckForNull Object key) {
        if (isUninitialized()) {
            return -1;
        }
        int hash = Hashing.hash(key);
        int currentMetadata = metadata;
        int mask = (1 << (currentMetadata & 31)) - 1;
        Object tableRef = table;
        tableRef.getClass();
        int next = Equality.tableGet(hash & mask, tableRef);
        if (next == 0) {
            return -1;
        }
        int hashPrefixMask = ~mask;
        int hashPrefix = hash & hashPrefixMask;
        do {
            int entryIndex = next - 1;
            int[] linkArray = links;
            linkArray.getClass();
            int link = linkArray[entryIndex];
            if ((link & hashPrefixMask) == hashPrefix) {
                Object[] keyArray = keys;
                keyArray.getClass();
                if (Equality.equal(key, keyArray[entryIndex])) {
                    return entryIndex;
                }
            }
            next = link & mask;
        } while (next != 0);
        return -1;
    }

    /**
     * Rehashes every chain into a table of newCapacity buckets, rewriting only pointers and never
     * moving slots, then stores log2 of newCapacity in metadata and returns the new mask.
     */
    public final int resizeTable(int oldMask, int newCapacity, int targetHash, int targetEntryIndex) {
        Object newTable = Equality.createTable(newCapacity);
        int newMask = newCapacity - 1;
        if (targetEntryIndex != 0) {
            // The entry being added goes in first; later entries are pushed in front of each
            // bucket's head, so it stays a tail, which matches the zero next bits that put writes
            // for it.
            Equality.tableSet(targetHash & newMask, targetEntryIndex + 1, newTable);
        }
        Object oldTable = table;
        oldTable.getClass();
        int[] linkArray = links;
        linkArray.getClass();
        for (int bucket = 0; bucket <= oldMask; bucket++) {
            int next = Equality.tableGet(bucket, oldTable);
            while (next != 0) {
                int entryIndex = next - 1;
                int link = linkArray[entryIndex];
                int following = link & oldMask;
                // The old bucket supplies the low hash bits a link omits: oldMask 15, bucket 5 and
                // stored bits 0x30 give 0x35, which lands in bucket 21 under newMask 31 with 0x20
                // stored.
                int entryHash = (link & (~oldMask)) | bucket;
                int newBucket = entryHash & newMask;
                int newNext = Equality.tableGet(newBucket, newTable);
                Equality.tableSet(newBucket, next, newTable);
                linkArray[entryIndex] = (entryHash & (~newMask)) | (newNext & newMask);
                next = following;
            }
        }
        table = newTable;
        // newMask 31 has 27 leading zeros, so the low five bits become 5; the change count above
        // them is kept.
        metadata = ((32 - Integer.numberOfLeadingZeros(newMask)) & 31) | (metadata & (~31));
        return newMask;
    }

    /**
     * Returns the removed value, or ABSENT when the key is missing or nothing is allocated; remove
     * checks delegate() first. size drops only after moveEntryToIndex, because that method finds
     * the last slot through size().
     */
    public final Object removeInternal(@CheckForNull Object key) {
        boolean isUninitialized = isUninitialized();
        Object absent = ABSENT;
        if (isUninitialized) {
            return absent;
        }
        int mask = (1 << (metadata & 31)) - 1;
        Object tableRef = table;
        tableRef.getClass();
        int[] linkArray = links;
        linkArray.getClass();
        Object[] keyArray = keys;
        keyArray.getClass();
        int findEntry = Equality.findEntry(key, null, mask, tableRef, linkArray, keyArray, null);
        if (findEntry == -1) {
            return absent;
        }
        Object[] valueArray = values;
        valueArray.getClass();
        Object oldValue = valueArray[findEntry];
        moveEntryToIndex(findEntry, mask);
        size--;
        metadata += 32;
        return oldValue;
    }

    @Override
    @CheckForNull
    public final Object get(@CheckForNull Object key) {
        Map delegate = delegate();
        if (delegate != null) {
            return delegate.get(key);
        }
        int indexOf = indexOf(key);
        if (indexOf == -1) {
            return null;
        }
        Object[] valueArray = values;
        valueArray.getClass();
        return valueArray[indexOf];
    }

    @Override
    @CheckForNull
    public final Object put(Object key, Object value) {
        // The table gets the smallest power of two above the expected size, at least 4: metadata
        // 12 gives minCapacity 13, rounded up to 16, so mask 15 and 12-slot arrays.
        if (isUninitialized()) {
            if (isUninitialized()) {
                int expectedSize = metadata;
                int minCapacity = Math.max(expectedSize + 1, 2);
                int highestOneBit = Integer.highestOneBit(minCapacity);
                if (minCapacity > highestOneBit) {
                    int doubled = highestOneBit << 1;
                    highestOneBit = doubled <= 0 ? 1073741824 : doubled;
                }
                int capacity = Math.max(4, highestOneBit);
                table = Equality.createTable(capacity);
                int capacityMask = capacity - 1;
                metadata = (metadata & (~31)) | ((32 - Integer.numberOfLeadingZeros(capacityMask)) & 31);
                links = new int[expectedSize];
                keys = new Object[expectedSize];
                values = new Object[expectedSize];
            } else {
                throw new IllegalStateException("Arrays already allocated");
            }
        }
        Map delegate = delegate();
        if (delegate != null) {
            return delegate.put(key, value);
        }
        int[] linkArray = links;
        linkArray.getClass();
        Object[] keyArray = keys;
        keyArray.getClass();
        Object[] valueArray = values;
        valueArray.getClass();
        int newEntryIndex = size;
        int newSize = newEntryIndex + 1;
        int hash = Hashing.hash(key);
        int mask = (1 << (metadata & 31)) - 1;
        int bucket = hash & mask;
        Object tableRef = table;
        tableRef.getClass();
        int next = Equality.tableGet(bucket, tableRef);
        if (next == 0) {
            // A link's next bits are only mask wide, so newSize must not exceed mask: with 16
            // buckets, the 16th entry triggers a resize instead.
            if (newSize <= mask) {
                Object currentTable = table;
                currentTable.getClass();
                Equality.tableSet(bucket, newSize, currentTable);
            } else {
                mask = resizeTable(mask, Equality.nextSize(mask), hash, newEntryIndex);
            }
        } else {
            int hashPrefixMask = ~mask;
            int hashPrefix = hash & hashPrefixMask;
            int copyIndex = 0;
            int chainLength = 0;
            while (true) {
                int entryIndex = next - 1;
                int link = linkArray[entryIndex];
                int linkPrefix = link & hashPrefixMask;
                if (linkPrefix == hashPrefix && Equality.equal(key, keyArray[entryIndex])) {
                    Object oldValue = valueArray[entryIndex];
                    valueArray[entryIndex] = value;
                    return oldValue;
                }
                next = link & mask;
                chainLength++;
                if (next == 0) {
                    // A chain of up to eight entries gets the new one appended after its tail; a
                    // ninth existing entry sends everything to a LinkedHashMap.
                    if (chainLength < 9) {
                        if (newSize <= mask) {
                            // The tail's next bits now name the new slot, while linkPrefix keeps
                            // the tail's own hash bits.
                            linkArray[entryIndex] = (mask & newSize) | linkPrefix;
                        } else {
                            mask = resizeTable(mask, Equality.nextSize(mask), hash, newEntryIndex);
                        }
                        break;
                    } else {
                        // The chain got too long: move every entry into a LinkedHashMap.
                        int currentMask = (1 << (metadata & 31)) - 1;
                        Map linkedHashMap = new LinkedHashMap(currentMask + 1, 1.0f);
                        if (isEmpty()) {
                            copyIndex = -1;
                        }
                        // Copies slots in index order from 0 to size-1; a copyIndex of -1 ends the
                        // loop, and an empty map starts there.
                        while (copyIndex >= 0) {
                            Object[] currentKeys = keys;
                            currentKeys.getClass();
                            Object copiedKey = currentKeys[copyIndex];
                            Object[] currentValues = values;
                            currentValues.getClass();
                            linkedHashMap.put(copiedKey, currentValues[copyIndex]);
                            int following = copyIndex + 1;
                            copyIndex = following < size ? following : -1;
                        }
                        // From now on delegate() finds a Map in table; the arrays are dropped, the
                        // change count is bumped, and the new key is stored in the map.
                        table = linkedHashMap;
                        links = null;
                        keys = null;
                        values = null;
                        metadata += 32;
                        return linkedHashMap.put(key, value);
                    }
                }
            }
        }
        int length = linkArray.length;
        if (newSize > length) {
            // Grows by about half, forced odd, capped at 1073741823: 12 slots become (6 + 12) | 1
            // = 19, and 1 slot becomes 3.
            int newLength = Math.min(1073741823, Math.max(1, length >>> 1) + length | 1);
            if (newLength != length) {
                int[] currentLinks = links;
                currentLinks.getClass();
                links = Arrays.copyOf(currentLinks, newLength);
                Object[] currentKeys = keys;
                currentKeys.getClass();
                keys = Arrays.copyOf(currentKeys, newLength);
                Object[] currentValues = values;
                currentValues.getClass();
                values = Arrays.copyOf(currentValues, newLength);
            }
        }
        int[] newLinks = links;
        newLinks.getClass();
        // mask is the post-resize value here; the link holds the high hash bits and zero next
        // bits, which makes the entry a chain tail.
        newLinks[newEntryIndex] = (~mask) & hash;
        Object[] newKeys = keys;
        newKeys.getClass();
        newKeys[newEntryIndex] = key;
        Object[] newValues = values;
        newValues.getClass();
        newValues[newEntryIndex] = value;
        size = newSize;
        metadata += 32;
        return null;
    }

    @CheckForNull
    public final Map delegate() {
        Object tableRef = table;
        if (tableRef instanceof Map) {
            return (Map) tableRef;
        }
        return null;
    }

    public final boolean isUninitialized() {
        return table == null;
    }

    @Override
    public final boolean containsKey(@CheckForNull Object key) {
        boolean containsKey;
        Map delegate = delegate();
        if (delegate != null) {
            containsKey = delegate.containsKey(key);
        } else {
            containsKey = indexOf(key) != -1;
        }
        return containsKey;
    }

    @Override
    public final Set entrySet() {
        EntrySetView entrySetView = this.entrySetView;
        if (entrySetView == null) {
            entrySetView = new EntrySetView(this);
            this.entrySetView = entrySetView;
        }
        return entrySetView;
    }

    @Override
    public final boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public final Set keySet() {
        KeySetView keySetView = this.keySetView;
        if (keySetView == null) {
            keySetView = new KeySetView(this);
            this.keySetView = keySetView;
        }
        return keySetView;
    }

    /**
     * Maps the ABSENT sentinel back to null, so a missing key and a null value look the same to
     * callers.
     */
    @Override
    @CheckForNull
    public final Object remove(@CheckForNull Object key) {
        Map delegate = delegate();
        if (delegate != null) {
            return delegate.remove(key);
        }
        Object removeInternal = removeInternal(key);
        if (removeInternal == ABSENT) {
            return null;
        }
        return removeInternal;
    }

    @Override
    public final int size() {
        Map delegate = delegate();
        if (delegate != null) {
            return delegate.size();
        }
        return size;
    }

    @Override
    public final Collection values() {
        MapValuesView mapValuesView = this.valuesView;
        if (mapValuesView == null) {
            MapValuesView newValuesView = new MapValuesView(this);
            this.valuesView = newValuesView;
            return newValuesView;
        }
        return mapValuesView;
    }
}
