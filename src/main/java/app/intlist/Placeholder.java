/*
 * An empty final class with no members or behaviour.
 */
package app.intlist;

public final class Placeholder {
}
