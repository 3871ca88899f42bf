/*
 * Holds the single shared instance; the private constructor prevents any other from being made.
 */
package com.torsanex;

/**
 * The BigDB service. Nothing the app runs uses it: Client only makes sure the class is
 * initialized.
 */
public class BigDB {
	public static final BigDB sharedObject = new BigDB();

	private BigDB() {
	}
}
