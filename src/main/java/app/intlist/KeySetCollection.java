/*
 * A collection that also exposes its keys as a Set.
 */
package app.intlist;

import java.util.Collection;
import java.util.Set;

public interface KeySetCollection extends Collection {
    Set keySet();
}
