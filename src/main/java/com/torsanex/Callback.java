/*
 * Abstract, so each request brings its own subclass; T is the type that onSuccess receives.
 */
package com.torsanex;

/**
 * The outcome of an asynchronous library call: onSuccess with the result, or onError. Both are
 * called on a library thread, never on the caller's.
 */
public abstract class Callback<T> {
	public abstract void onSuccess(T result);

	public abstract void onError(TorsaNexError error);
}
