/*
 * Gives immutable sets the equality and hashing the Set interface requires, so they equal any
 * other Set with the same elements; the hash is the sum of element hashes, with null counting as
 * 0.
 */
package proto.encoding;

import java.util.Iterator;
import java.util.Set;

import javax.annotation.CheckForNull;

public abstract class ImmutableSet extends ImmutableCollection implements Set {
    @CheckForNull
    public transient ImmutableList asList;

    @Override
    public final boolean equals(@CheckForNull Object object) {
        if (object == this || object == this) {
            return true;
        }
        if (object instanceof Set) {
            Set set = (Set) object;
            try {
                int i = this.size();
                // Equal sizes plus containing every element of the other set mean both hold the
                // same elements; if containsAll throws NullPointerException or ClassCastException,
                // the sets count as unequal.
                if (i == set.size() && this.containsAll(set)) {
                    return true;
                }
                return false;
            } catch (NullPointerException unused) {
                return false;
            } catch (ClassCastException unused) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Iterator it = this.iterator();
        int hashCode = 0;
        while (it.hasNext()) {
            Object next = it.next();
            hashCode += next != null ? next.hashCode() : 0;
        }
        return hashCode;
    }
}
