/*
 * Declares an empty, public, abstract generic type with parameter T.
 */
package com.torsanex;

public abstract class CallbackRegistration<T> {
}
