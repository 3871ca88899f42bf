/*
 * Singly linked node holding an optional string key and an optional value.
 */
package app.util;

import javax.annotation.CheckForNull;

public class ChainNode {
    @CheckForNull
    public ChainNode next;
    @CheckForNull public String key;
    @CheckForNull
    public Object value;
}
